#!/usr/bin/env bash
# Unzips the AARs that Maven copied (target/aar/main, target/aar/test) and links the app's
# resources with theirs through Debian's aapt, writing R for the app and for every library package.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar/x"
res_args=() packages=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar/x/$name"
  # Test-only AARs (in test but not in main) go to test-classes.
  out="$target/classes"
  [[ $aar == */aar/test/* ]] && { [ -e "$target/aar/main/$name.aar" ] && continue; out="$target/test-classes"; }
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && { unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  [[ $out == "$target/classes" ]] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
# The project keeps its own Manifest.java; aapt's copy would clash with it.
rm -f "$target/generated-sources/r/com/syvozo/getyou/Manifest.java"
