#!/usr/bin/env bash
# Unpacks the support AARs that Maven copied, puts their classes on the class paths, and makes R
# and the resource file (resources.ap_) that Robolectric reads, with Debian's aapt.
# Usage: scripts/android-res.sh <target dir>
set -euo pipefail
t=$1
res=() pkgs=()
unpack() { # $1 = AAR, $2 = where its classes go
  local d="$t/aar/$(basename "$1" .aar)"
  mkdir -p "$d" "$2"
  (cd "$d" && jar xf "$1")
  (cd "$2" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do unpack "$aar" "$t/test-classes"; done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
