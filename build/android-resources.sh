#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aars, puts their classes into the class folder and
# runs aapt over the app's res/ and every AAR's res/: it writes R for the app and each AAR package,
# and the resource APK that Robolectric reads.
# Usage: android-resources.sh <target folder> <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
framework=$2
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
resources=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
  if [ -d "$dir/res" ]; then
    resources+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" "${resources[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
