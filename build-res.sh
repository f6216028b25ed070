#!/usr/bin/env bash
# Run by the build from target/: unpacks the AARs in $AARS, makes R with Debian's aapt, puts the
# AARs' classes into classes/ and tells Robolectric where the resources are.
set -e
mkdir -p aars classes r classes/com/android/tools
res="-S ../src/main/res" pkgs=""
for aar in $AARS; do
    dir=aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        # aapt v1 does not know the <id name=...> form, a format on android: attributes, or ids
        # that a layout names before it defines them.
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' | xargs -r sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g'
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d classes -x 'META-INF/*'
        done
    fi
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ $res --extra-packages "${pkgs#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" \
    "$(cd .. && pwd)/src/main/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
