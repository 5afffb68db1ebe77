#!/usr/bin/env bash
# Links the app's resources with Debian's aapt2 (run by Maven in generate-sources, after tools/android-prep.sh):
# merged manifest, library resources overlaid by src/main/res, ids pinned to the hand-written R.java files,
# library R classes, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target/android; GEN=$PWD/target/generated-sources/aapt; FW=/usr/share/android-framework-res/framework-res.apk
PKG=com.dalvirel.app_cps; RES=tools/android-res.py
mkdir -p "$T/flat" "$GEN"
[ -f target/aar/libs.txt ] || { echo "run tools/android-prep.sh first" >&2; exit 1; }
filter() { grep -v -e 'entry count inconsistent' -e '^$' >&2 || true; }

# framework resources newer than Debian's framework-res (API 29), as a stub package 0x01
if [ ! -f "$T/fwext.apk" ]; then
  JAR=${1:-$HOME/.m2/repository}/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
  rm -rf "$T/fwext"; python3 $RES fwext "$T/fwext/res" "$JAR" "$FW"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$T/fwext/AndroidManifest.xml"
  aapt package -x -f -M "$T/fwext/AndroidManifest.xml" -S "$T/fwext/res" -I "$FW" -F "$T/fwext.apk" 2>&1 | filter
fi

# manifest: the app's with the libraries' components
python3 $RES manifest src/main/AndroidManifest.xml "$T/AndroidManifest.xml" target/aar/libs.txt $PKG

# compile: each library once (cached), the app every time; overlays go deepest library first, app last
OVERLAYS=(); ASSETS=()
while read -r gav pkg dir; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ]; then
    [ -f "$T/flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    OVERLAYS=(-R "$T/flat/$name.zip" "${OVERLAYS[@]}")
  fi
  [ -d "$dir/assets" ] && ASSETS+=(-A "$dir/assets")
done < target/aar/libs.txt
rm -f "$T/flat/app.zip"
[ -d src/main/res ] && aapt2 compile --dir src/main/res -o "$T/flat/app.zip" && OVERLAYS+=(-R "$T/flat/app.zip")
[ -d src/main/assets ] && ASSETS=(-A src/main/assets "${ASSETS[@]}")
R_JAVA=(src/main/java/com/dalvirel/app_cps/R.java src/main/java/com/dalvirel/lib_ui/R.java src/main/java/com/dalvirel/lib_ble/R.java)

link() {
  aapt2 link --auto-add-overlay --non-final-ids --no-version-vectors --manifest "$T/AndroidManifest.xml" \
    -I "$FW" -I "$T/fwext.apk" "${OVERLAYS[@]}" "$@" "${ASSETS[@]}" \
    --java "$T/java" --output-text-symbols "$T/R.txt" -o "$T/resources.ap_" 2>&1 | filter
}
# 1st link: which resources exist; 2nd link: the same with the ids of the R.java files pinned
rm -rf "$T/java"; link
mkdir -p "$T/pins/values"; python3 $RES pins "$T/R.txt" "$T/pins/values/public.xml" "${R_JAVA[@]}"
aapt2 compile --dir "$T/pins" -o "$T/flat/pins.zip"
rm -rf "$T/java"; link -R "$T/flat/pins.zip"
cp "$T/java/${PKG//.//}/R.java" "$T/R-app-generated.java"   # the hand-written R.java is compiled; this one is for diffing

# library R classes (AGP-style: their own symbols, final ids); the project's three packages keep their R.java
rm -rf "$GEN"; mkdir -p "$GEN"
python3 $RES libr "$T/R.txt" "$GEN" "$PKG,com.dalvirel.lib_ui,com.dalvirel.lib_ble" target/aar/libs.txt

# Robolectric reads the merged manifest and the linked resources from here
mkdir -p target/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$T/AndroidManifest.xml" "$T/resources.ap_" $PKG > target/test-classes/com/android/tools/test_config.properties
