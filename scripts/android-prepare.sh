#!/usr/bin/env bash
# Does the Android build steps that Maven lacks: unpacks the AARs that copy-dependencies left in
# target/aar/{main,all}, generates R with Debian's aapt and writes Robolectric's test config.
# Run by maven-antrun-plugin in generate-sources, from the project's root.
set -euo pipefail
root=$(pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/robolectric" "$t/aar/x"
res_args=() packages=()
for aar in "$t"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/x/$name"
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  # test-only AARs (those not in the compile/runtime set) go to the test class path
  dest="$t/classes"; [[ -f "$t/aar/main/$name.aar" ]] || dest="$t/test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
  done
  [[ -f "$t/aar/main/$name.aar" ]] || continue
  [[ -d "$dir/res" ]] && res_args+=(-S "$dir/res")
  if [[ -s "$dir/R.txt" ]]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/robolectric/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/robolectric/resources.ap_
android_custom_package=com.brivevio.mazbox
PROPS
