#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: unpacks every AAR (its classes onto the class path,
# its res and assets for aapt), jetifies the SmartRefreshLayout AARs, links the app's and the AARs'
# resources with Debian's aapt into one resource apk with the R of every package, and writes the
# test_config.properties through which Robolectric loads that apk.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
U=$T/aar
rm -rf "$U" "$T/generated-sources/r" "$T/merged-assets" "$T/jetified"
mkdir -p "$U" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/merged-assets" "$T/jetified"

# SmartRefreshLayout's AARs are built against the old support library.
jet=()
for f in "$T"/aars/refresh-*.aar; do jet+=("$f" "$T/jetified/$(basename "$f")"); done
java -cp "$T/jetifier/*" "$B/build/Jetify.java" "${jet[@]}"
cp "$T"/jetified/*.aar "$T/aars/"

cp -r "$B/src/main/assets/." "$T/merged-assets/"
res=()
pkgs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$U/$n
  mkdir -p "$d"
  (cd "$d" && unzip -qo "$f")
  # Test-only AARs go to the test class path.
  case "$n" in monitor-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && unzip -qo "$j" -x 'META-INF/*')
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/merged-assets/"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 rejects some newer syntax in library res.
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+name="(android:[^"]*")/<attr name="$1/g' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -A "$T/merged-assets" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$T/merged-assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.ciyun.peipeisongs
PROPS
