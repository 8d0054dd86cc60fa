#!/bin/bash
# Build step (run by Maven at generate-sources): puts the AARs' classes on the class paths,
# links the app's and the AARs' resources with Debian's aapt, generates R for the app and the
# support packages, and writes the file that tells Robolectric where the linked resources are.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar-res" "$target/generated-sources/r" \
         "$target/generated-test-resources/com/android/tools"
res_args=()
for kind in main test; do
  dest="$target/classes"; [ "$kind" = test ] && dest="$target/test-aar-classes"
  for aar in "$target/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    tmp="$target/aar-res/$name"
    rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -q -o "$aar" 'classes.jar' 'res/*' -d "$tmp" 2>/dev/null || true
    if [ -f "$tmp/classes.jar" ]; then unzip -q -o "$tmp/classes.jar" '*.class' -d "$dest" 2>/dev/null || [ $? -eq 11 ]; fi
    if [ "$kind" = main ] && [ -d "$tmp/res" ]; then res_args+=(-S "$tmp/res"); fi
  done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" \
  --extra-packages android.support.compat:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.mediacompat:android.support.fragment:android.support.coreui:android.support.coreutils:android.support.graphics.drawable:android.support.swiperefreshlayout:android.support.drawerlayout:android.support.viewpager:android.support.customview \
  -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.gardatix.dho.doc
PROPS
