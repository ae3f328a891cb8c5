#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars, puts their classes on the class path
# (TARGET/classes), and makes R (for the app and for each library package that reads its own R)
# and the resource package that Robolectric loads, with Debian's aapt, from src/main/res, every
# AAR's res and the res of each stand-in in stubs/.
# Usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$base/src/main/res"); extra=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ]; then
    unzip -q -o "$file" -d "$aar"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; }
    done
  fi
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    extra+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# A stand-in in stubs/ that has resources holds them in its own res/, its package in its AndroidManifest.xml.
for stub in "$base"/stubs/*/; do
  if [ -d "$stub/res" ]; then
    res+=(-S "$stub/res")
    extra+=("$(grep -o 'package="[^"]*"' "$stub/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fenvitia.BeanLife
PROPS
