#!/usr/bin/env bash
# Called by the build (pom.xml): unpacks the AARs that Maven copied to target/aars (their classes
# onto the class path), then makes R with Debian's aapt from the app's and the libraries'
# resources, and tells Robolectric where the manifest and the compiled resources are.
set -euo pipefail
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $t/generated-sources/r $t/tmp
res=()
pkgs=()
for a in $t/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aar/$n
    unzip -qo "$a" -d "$d"
    # Robolectric's own AARs go on the test class path only (apart from the tests, which surefire
    # looks for in test-classes).
    case $n in androidx.test*) out=$t/test-aar-classes ;; *) out=$t/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.obrenia.sanliuser
END
