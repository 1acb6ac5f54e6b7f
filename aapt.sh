#!/usr/bin/env bash
# Makes R (target/generated-sources/r) and target/resources.ap_ from src/main/res and every AAR's res,
# and copies each AAR's classes onto the class path (target/classes).
set -euo pipefail
list=$1 t=target
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
IFS=: read -r -a aars <<< "$(cat "$list")"
for aar in "${aars[@]}"; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  # aapt v1 lacks <id name=../> and rejects a format on android: attrs
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt v1 resolves no forward @id/ reference inside a file
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$t/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
python3 jetify.py "$t/classes/com/scwang"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$fw" -J "$t/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$t/resources.ap_"
abs=$(pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$abs/src/main/AndroidManifest.xml" "$abs/$t/resources.ap_" \
  > "$t/test-classes/com/android/tools/test_config.properties"
