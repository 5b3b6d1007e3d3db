#!/usr/bin/env bash
# Run by maven-antrun in generate-sources: unpacks the AARs that maven-dependency copied, puts their
# classes on the class path (Robolectric's androidx.test:monitor on the test class path) and runs
# Debian's aapt to make R for the app and for each library package that carries resources.
# Arguments: aar-dir classes-dir test-classes-dir r-dir resource-apk r-package
set -euo pipefail
aars=$1 classes=$2 test_classes=$3 rdir=$4 apk=$5 rpackage=$6
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$aars/unpacked"
mkdir -p "$classes" "$test_classes" "$rdir"
# design and appcompat-v7 first: aapt takes a resource from the first folder that holds it.
ordered=("$aars/com.android.support.design.aar" "$aars/com.android.support.appcompat-v7.aar")
for aar in "$aars"/*.aar; do
  [[ " ${ordered[*]} " == *" $aar "* ]] || ordered+=("$aar")
done
args=() packages=()
for aar in "${ordered[@]}"; do
  out=$aars/unpacked/$(basename "$aar" .aar)
  mkdir -p "$out" && unzip -qo "$aar" -d "$out"
  target=$classes
  [[ $(basename "$aar") == androidx.test.* ]] && target=$test_classes
  [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$target"
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    args+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package "$rpackage" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$rdir" -F "$apk"
