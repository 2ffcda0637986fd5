# Links the app's resources with every library's (libs/target/aar/*/res), writes R for the app and
# each library package, and the test_config.properties that Robolectric reads.
set -e
S=""; P=""
for d in libs/target/aar/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  pk=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -s "$d/R.txt" ] && P="$P:$pk"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.mimevex.xiangkucun\n' \
  "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
