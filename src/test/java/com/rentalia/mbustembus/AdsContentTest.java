/*
 * Checks what AdsContent reports after init against served settings. Each test serves settings,
 * runs init, then requests the ad ids and the content list through one recording listener. It then
 * compares the reports in the order they arrived.
 */
package com.rentalia.mbustembus;

import static org.junit.Assert.assertEquals;

import com.rentalia.mbustembus.admob.ListenerAdsContent;
import com.rentalia.mbustembus.helper.AdsContent;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsContentTest extends AppTest {

    /**
     * Each overridden callback appends one string, so a test can check both the order and the
     * values of the reports in one list.
     */
    private final List<String> heard = new ArrayList<>();
    private final ListenerAdsContent listener = new ListenerAdsContent() {
        @Override
        public void gagal() {
            heard.add("gagal");
        }

        @Override
        public void startapp(String id) {
            heard.add("startapp " + id);
        }

        @Override
        public void startappNext(boolean enabled) {
            heard.add("next " + enabled);
        }

        @Override
        public void listKonten(String[] konten) {
            // Example: ".../com.rentalia.mbustembus/satu.html" is recorded as "satu.html".
            heard.add(konten[0].substring(konten[0].lastIndexOf('/') + 1));
        }
    };

    private List<String> admobId() {
        heard.clear();
        AdsContent.getAdmobId(app, listener);
        // The ids and the list are requested back to back, and their reports land in heard in
        // arrival order.
        AdsContent.getListContent(listener);
        // Waits for at least two reports, the fewest any test here expects.
        waitFor(() -> heard.size() > 1);
        return heard;
    }

    @Test
    public void idsCountOnlyWhileReleased() throws Exception {
        serve();
        init();
        assertEquals(Arrays.asList("startapp 200000001", "next true", "satu.html"), admobId());
        // After the same kind of init that gave ids before, rilis false makes both requests report
        // gagal.
        serve("rilis", false);
        init();
        assertEquals(Arrays.asList("gagal", "gagal"), admobId());
    }

    @Test
    public void jsonErrorKeepsTheValuesReadBeforeTheFailingKey() throws Exception {
        serve("konten", new JSONArray("['lama.html']"));
        init();
        // jeda_inter set to null drops that key. The expected result shows that startapp, read
        // before it, takes the new value, while konten keeps the list from the first init.
        serve("startapp", "999", "jeda_inter", null, "konten", new JSONArray("['baru.html']"));
        init();
        assertEquals(Arrays.asList("startapp 999", "next true", "lama.html"), admobId());
    }

    @Test
    public void failedStoreCheckGivesNoAds() throws Exception {
        serve("cek_store", true);
        init();
        // The list does not wait for the store check.
        assertEquals(Arrays.asList("satu.html", "gagal"), admobId());
        heard.clear();
        // Asserted with no waiting, so after the failed store check gagal is reported at once.
        AdsContent.getStartApp(listener);
        assertEquals(Arrays.asList("gagal"), heard);
    }

    @Test
    public void startappIsXWhenNoPlacementEnablesIt() throws Exception {
        serve("startapp_besar", false, "startapp_kecil", false, "startapp_next", false,
                "startapp_prev", false, "startapp_splash", false);
        init();
        // When every startapp_ placement is false, "x" is reported in place of the id, and
        // startappNext reports false.
        assertEquals(Arrays.asList("startapp x", "next false", "satu.html"), admobId());
        serve();
        init();
        assertEquals(Arrays.asList("startapp 200000001", "next true", "satu.html"), admobId());
    }

    @Test
    public void adsComeEveryJedaInterThTime() throws Exception {
        serve("jeda_inter", 3);
        init();
        List<Boolean> allowed = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            allowed.add(AdsContent.bolehTampilIklan());
        }
        // jeda_inter 3 gives answers that repeat in cycles of three.
        assertEquals(allowed.subList(0, 3), allowed.subList(3, 6));
        // Exactly one call in each cycle allows an ad; the test does not fix which one.
        assertEquals(1, allowed.subList(0, 3).stream().filter(b -> b).count());
    }
}
