#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar-files (classes to target/classes, res to aapt)
# and runs Debian's aapt: R for the app and every R package, and the resource apk that Robolectric reads.
# usage: android-prepare.sh <basedir> <target> <generated R dir> <framework-res.apk> <extra R packages> <excluded sources list>
set -e
base=$1; target=$2; rdir=$3; framework=$4; own=$5; excluded=$6
mkdir -p "$target/aar" "$target/classes" "$rdir"
res=""; pkgs="$own"
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -x "META-INF/*" -d "$target/classes" || [ $? = 11 ]; }; done
  fi
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res="$res -S $d/res"
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  $([ -d "$base/src/main/assets" ] && echo "-A $base/src/main/assets") -I "$framework" -J "$rdir" -F "$target/resources.ap_" --extra-packages "$pkgs"
# first-commit R classes with fixed ids stay as written
rm -f "$rdir/com/obbelio/android/data/R.java" "$rdir/com/obbelio/androidapp/tracking/R.java"
# the sources that the build compiles: src/main/java less the paths in the excluded list (build/excluded-sources.txt)
rm -rf "$target/generated-sources/src" && mkdir -p "$target/generated-sources/src"
(cd "$base/src/main/java" && find . -type f | sed 's#^\./##' | { grep -vxFf "$excluded" || true; } | tar -cf - -T - | tar -xf - -C "$target/generated-sources/src")
