#!/usr/bin/env bash
# The Android build steps that Maven lacks: unpacks the AARs that copy-dependencies put in
# target/aar (their classes into the class path), links the resources with aapt, compiles every
# R, and writes Robolectric's test config, the key of the server stand-in, and the hosts file that
# resolves localhost alone, so that no run looks up another host.
set -e
t=target
rm -rf $t/aar-x $t/r
mkdir -p $t/classes $t/test-classes/com/android/tools $t/r
res=()
pkgs=()
for scope in main test; do
    [ $scope = main ] && out=$t/classes || out=$t/test-classes
    for aar in $(ls $t/aar/$scope/*.aar 2>/dev/null | sort); do
        d=$t/aar-x/$scope/$(basename $aar .aar)
        mkdir -p $d
        unzip -qo $aar -d $d
        [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
        if [ $scope = main ] && [ -d $d/res ]; then
            res+=(-S $d/res)
            pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/r -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
[ -f $t/localhost.p12 ] || keytool -genkeypair -alias localhost -keyalg RSA -dname CN=localhost \
    -ext SAN=dns:localhost -validity 3650 -storetype PKCS12 -keystore $t/localhost.p12 \
    -storepass changeit -keypass changeit
printf '127.0.0.1 localhost\n' > $t/hosts
