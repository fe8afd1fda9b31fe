#!/usr/bin/env bash
# Android resource step of the Maven build: jetify and unpack the AARs, run aapt, write R and Robolectric's config.
# usage: android-prep.sh <target dir> <app package>; JETIFIER_CP holds the jetifier class path.
set -euo pipefail
T=$1 PKG=$2
STAMP=$T/android-prep.stamp
FW=/usr/share/android-framework-res/framework-res.apk
if [ -f "$STAMP" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets src/build pom.xml -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-prep: up to date"; exit 0
fi
rm -rf "$T/aars" "$T/jetified" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/jetified" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"

# 1. Jetify the AARs that are not AndroidX (android.support.* becomes androidx.*).
jet=()
for a in "$T"/aar-all/*.aar; do
  case $(basename "$a") in androidx.*|com.google.android.material.*) ;; *) jet+=("$a" "$T/jetified/$(basename "$a")");; esac
done
java -cp "$JETIFIER_CP" src/build/Jetify.java "${jet[@]}"

# 2. Unpack; classes of runtime AARs go to target/classes, of test-only AARs to target/test-classes.
resdirs=()
for a in "$T"/aar-all/*.aar; do
  name=$(basename "$a" .aar); src=$a
  [ -f "$T/jetified/$name.aar" ] && src=$T/jetified/$name.aar
  d=$T/aars/$name; mkdir -p "$d"; unzip -qo "$src" -d "$d"
  out=$T/test-classes; [ -f "$T/aar/$name.aar" ] && out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ "$out" = "$T/classes" ]; then
    # 3. AAPT2-era resources made acceptable to aapt1.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$d/res")
  fi
done
find "$T" -name '*.kotlin_module' -path '*test-classes*' -delete

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I "$FW" -J "$T/generated-sources/r" --extra-packages com.zenvivel.procommon \
  --output-text-symbols "$T" -F "$T/app.ap_"

# R of each library package: its own symbols with the app's values.
for d in "$T"/aars/*/; do
  [ -s "$d/R.txt" ] && [ -f "$T/aar/$(basename "$d").aar" ] || continue
  lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$lp" ] && [ "$lp" != "$PKG" ] || continue
  mkdir -p "$T/generated-sources/r/${lp//.//}"
  awk -v pkg="$lp" -f src/build/lib-r.awk "$T/R.txt" "$d/R.txt" > "$T/generated-sources/r/${lp//.//}/R.java"
done

# 4. Robolectric reads the resources from the apk (what AGP writes for includeAndroidResources).
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(realpath "$T/app.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_custom_package=$PKG
P
touch "$STAMP"
