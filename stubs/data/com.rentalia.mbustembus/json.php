{
  "iklan": {
    "startapp": "200000001",
    "native_admob_besar": "ca-app-pub-0000000000000000/1000000001",
    "banner_admob_besar": "ca-app-pub-0000000000000000/1000000002",
    "startapp_besar": false,
    "native_admob_kecil": "ca-app-pub-0000000000000000/1000000003",
    "banner_admob_kecil": "ca-app-pub-0000000000000000/1000000004",
    "startapp_kecil": false,
    "nativeinter_admob_next": "ca-app-pub-0000000000000000/1000000005",
    "inter_admob_next": "ca-app-pub-0000000000000000/1000000006",
    "startapp_next": true,
    "nativeinter_admob_prev": "ca-app-pub-0000000000000000/1000000007",
    "inter_admob_prev": "ca-app-pub-0000000000000000/1000000008",
    "startapp_prev": true,
    "nativeinter_admob_splash": "-",
    "inter_admob_splash": "-",
    "startapp_splash": true,
    "tampil_rate": true,
    "jeda_inter": 2,
    "tampil_rate_konten_ke": 2,
    "cek_store": false,
    "rilis": true
  },
  "konten": ["satu.html", "dua.html", "tiga.html"]
}
