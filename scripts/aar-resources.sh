#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and links the app's
# and the libraries' resources with aapt 1, writing R for the app and for every library package.
set -euo pipefail
T="$1"; APP_PKG="$2"; BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r"

unpack() { # $1 aar, $2 class output folder
  local name; name="$(basename "$1" .aar)"; local dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt 1 rejects <id name=".."/>, format on android: attrs and "@id/" used before it is declared
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && unzip -qo "$dir/classes.jar" && rm -rf META-INF); fi
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && unzip -qo "$j" && rm -rf META-INF); done
  true
}

RES_ARGS=(); PKGS=()
for aar in "$T"/aars/main/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for aar in "$T"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA="$(IFS=:; echo "${PKGS[*]}")"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
