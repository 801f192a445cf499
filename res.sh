#!/usr/bin/env bash
# Runs aapt once over the app's resources and the AndroidX ones: R.java for the app, the frame
# library and the AndroidX packages, and the resource table that Robolectric loads; then writes
# Robolectric's test_config.properties, whose paths are those of this checkout.
set -euo pipefail
base=$1 target=$2
aars="$base/androidx/target/aar-res"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=()
for res in "$aars"/*/res; do args+=(-S "$res"); done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" \
  --extra-packages "com.ixdarel.android.frame:$(cat "$aars/packages.txt")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ixdarel.userdvehicleguest
PROPS
