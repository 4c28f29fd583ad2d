#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied into target/aar: puts their classes
# on the class path, builds the resource package with Debian's aapt (the app's res and assets with
# the AARs' res) and the R classes of the library packages, and tells Robolectric where the app is.
set -euo pipefail
t=$PWD/target gen=$PWD/target/generated-sources/r
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$gen"
res=() pkgs=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  out=$t/classes
  [[ $d =~ /(monitor|espresso-idling-resource)$ ]] && out=$t/test-classes # Robolectric's, for the tests
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$out" = "$t/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt (v1) rejects <id name="x"/> in values
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm "$gen/moe/zalsatia/sleep/R.java" # the committed R.java is the app's R
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=moe.zalsatia.sleep
END
