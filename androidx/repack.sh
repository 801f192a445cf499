#!/usr/bin/env bash
# Unpacks the AndroidX artifacts copied to <target>/deps: the classes of every AAR and jar go to
# <target>/classes (packed into this module's jar), each AAR's res/ to <target>/aar-res/<name>/res,
# and the AARs' package names, colon-separated, to <target>/aar-res/packages.txt.
set -euo pipefail
target=$1
rm -rf "$target/aar-res" "$target/unpacked"
mkdir -p "$target/classes" "$target/aar-res" "$target/unpacked"
packages=()
for dep in "$target"/deps/*; do
  name=$(basename "${dep%.*}")
  case "$dep" in
    *.aar)
      dir="$target/unpacked/$name"
      unzip -q -o "$dep" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        mkdir -p "$target/aar-res/$name"
        cp -r "$dir/res" "$target/aar-res/$name/res"
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
      ;;
    *.jar)
      unzip -q -o "$dep" -d "$target/classes" -x 'META-INF/*'
      ;;
  esac
done
(IFS=:; echo "${packages[*]}") > "$target/aar-res/packages.txt"
