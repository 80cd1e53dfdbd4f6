#!/bin/bash
# Resources for the Maven build (no Android Gradle plugin here): unpacks each AAR that Maven copied into
# target/aars, puts its classes on the class path (target/classes), and runs Debian's aapt over the app's
# res/ and every AAR's res/ to write R.java (the app's and each AAR package's) and the resources apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
T=$(realpath -m "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
for f in $T/aars/*.aar; do
  n=$(basename $f .aar); rm -rf $T/aar/$n; mkdir -p $T/aar/$n; unzip -q -o $f -d $T/aar/$n
  [ -f $T/aar/$n/classes.jar ] && unzip -q -o $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
  for j in $T/aar/$n/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true; done
done
# aapt reads no <id name="x"/>, and framework-res is API 29: drop the attributes that came after it
grep -rl '<id name=' $T/aar/*/res 2>/dev/null | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
grep -rlE 'android:lStar' $T/aar/*/res 2>/dev/null | xargs -r sed -i -E '/<attr name="android:lStar"\s*\/>/d; s/ android:lStar="[^"]*"//g; /<item name="android:lStar">/d'
# old aapt also wants no format on android: attributes, and @+id where a layout names an id before declaring it
grep -rl '<attr format="[^"]*" name="android:' $T/aar/*/res 2>/dev/null | xargs -r sed -i 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
for d in $T/aar/*/res/layout*; do [ -d $d ] && sed -i 's|"@id/|"@+id/|g' $d/*.xml; done
pk=$(for m in $T/aar/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' $m | cut -d'"' -f2; done | sort -u | paste -sd:)
S=""; for d in $T/aar/*/res; do [ -d $d ] && [ -n "$(ls $d)" ] && S="$S -S $d"; done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I $FW --extra-packages $pk -F $T/resources.ap_
# android:lStar (API 31) was dropped above; core's code still reads R.styleable.ColorStateListItem_android_lStar:
# let it read the library's own lStar attribute instead
grep -rl 'ColorStateListItem_lStar' $T/generated-sources/r | xargs -r sed -i -E 's/^(\s*public static (final )?int )ColorStateListItem_lStar(\s*=\s*[^;]+;)/&\n\1ColorStateListItem_android_lStar\3/'
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.heartland.mobiletime
EOP
