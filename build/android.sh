#!/usr/bin/env bash
# Unpacks the AAR dependencies and runs Debian's aapt over the app's and the AARs' resources.
#   $1 build directory   $2 framework-res.apk   $3 extra packages that get the app's R (a:b:c)
# Main AARs (target/aars/main): classes.jar into classes/, res into aapt, R for their packages.
# Test-only AARs (the rest of target/aars/all, e.g. androidx.test:monitor): classes into test-classes/.
set -euo pipefail
out=$1; framework=$2; rpkgs=$3
base=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aar"
res_args=(); pkgs=$rpkgs
unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar)
  local dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
  echo "$dir"
}
for aar in "$out"/aars/main/*.aar; do
  [ -e "$aar" ] || continue
  dir=$(unpack "$aar" "$out/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
for aar in "$out"/aars/all/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$out/aars/main/$(basename "$aar")" ] && continue
  unpack "$aar" "$out/test-classes" >/dev/null
done
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$out/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$pkgs" \
  -F "$out/resources.ap_"
