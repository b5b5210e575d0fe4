#!/usr/bin/env bash
# Android resource step of the Maven build: unpacks the AARs that Maven copied, pins the numbers of the
# committed R.java (values/public.xml), then runs Debian's aapt to write cn.drabevex.android.R, the AndroidX
# R classes and the resource table (target/resources.ap_) that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aars=$target/aars
out=$target/aars-unpacked
gen=$target/generated-sources/aapt
rm -rf "$out" "$gen" "$target/res-public"
mkdir -p "$out" "$gen" "$target/classes" "$target/res-public/values"
res=()
pkgs=()
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  name=$(basename "$aar" .aar)
  d=$out/$name
  [ -d "$d" ] && continue
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$target/classes"; fi
  for jar in "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$target/classes/META-INF"
python3 "$base/build/public.py" "$base/src/main/java/cn/drabevex/vibrate/R.java" \
  "$target/res-public/values/public.xml" "$base/src/main/res" "${res[@]/#-S/}"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$target/res-public" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --custom-package cn.drabevex.android \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$target/resources.ap_"
