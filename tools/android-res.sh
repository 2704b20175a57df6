#!/bin/bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class paths,
# links the app's and the libraries' resources with Debian's aapt (making R for the app,
# for com.bytedance.gromore and for each library package) and writes Robolectric's test config.
set -euo pipefail
BASE="$1"; T="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EX="$T/aar-unpacked"
mkdir -p "$EX" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"

unpack() { # aar dir, classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$T/aars" ] && [ -e "$T/aars/$(basename "$aar")" ] && continue
    d="$EX/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      if [ -d "$d/res" ]; then fix_res "$d/res"; fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    done
  done
}

fix_res() { # the three rewrites Debian's aapt v1 needs on library resources
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<attr (format="[^"]*" )?name="android:([^"]*)"( format="[^"]*")?/>#<attr name="android:\2"/>#g' \
    -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' {} +
  find "$1" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
}

unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

RES=(-S "$BASE/src/main/res")
PKGS=com.bytedance.gromore
for aar in "$T"/aars/*.aar; do
  d="$EX/$(basename "$aar" .aar)"
  # support-compat and design 28 are there for SmartRefreshLayout's classes; androidx core and
  # material hold their resources.
  case "$d" in *support-compat-*|*/design-28*) ;; *) if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi ;; esac
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  PKGS="$PKGS:$pkg"
done
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${RES[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.elvitro.zjtq
PROPS
