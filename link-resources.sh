#!/usr/bin/env bash
# Run by the build (generate-sources) in target/: unpacks each AAR that target/aar holds, puts its classes
# in target/classes, and links the app's resources with the AARs' through aapt, making every R class
# in target/generated-sources/r and the resource apk target/resources.ap_ that Robolectric loads.
set -e
base=$1
mkdir -p classes generated-sources/r
res=
packages=
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d classes; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 takes ids in values files only as <item type="id">
    find "$dir/res" -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|' {} +
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -F resources.ap_ -J generated-sources/r --extra-packages "${packages#:}"
