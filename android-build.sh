#!/usr/bin/env bash
# The Android build's part, run by Maven in generate-sources: unpacks the AARs onto the class
# path, links all resources with Debian's aapt2 into R classes and a resource table, and tells
# Robolectric where they are.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")" && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
res=$out/res-zips
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$res" "$out/generated-sources/r"
links=() packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar) dir=$out/aar/$name
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  [ -d "$dir/res" ] || continue
  # Debian's framework table is API 29: drop newer qualifiers and names it lacks.
  rm -rf "$dir"/res/*-v3[0-9]
  values=$dir/res/values/values.xml
  [ -f "$values" ] && sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$values"
  aapt2 compile --dir "$dir/res" -o "$res/$name.zip"
  links+=(-R "$res/$name.zip")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt2 compile --dir "$root/src/main/res" -o "$res/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$out/resources.ap_" -I "$fw" --manifest "$root/src/main/AndroidManifest.xml" \
  --auto-add-overlay --extra-packages "$extra" --java "$out/generated-sources/r" "${links[@]}" "$res/app.zip"
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$package
PROPS
