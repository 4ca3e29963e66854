#!/usr/bin/env bash
# Unpacks the AARs and links src/main/res with theirs by Debian's aapt: R.java for the app and each library, and resources.ap_.
set -euo pipefail
T=${1:-target}; FW=${2:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/generated-sources/r" "$T/aars"
for f in "$T"/aar-files/*.aar; do [ -e "$f" ] || continue
  d="$T/aars/$(basename "$f" .aar)"; [ -d "$d" ] && continue; unzip -q -o "$f" -d "$d"
  # aapt v1 reads neither <id name=".."/> nor a format on an android: attr; say both its way
  [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
    's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{(<attr) format="[^"]*" (name="android:)}{$1 $2}g' {} +
  [ -d "$d/res" ] && find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
done
S=(-S src/main/res); PKGS=(com.chad.library cn.jzvd io.github.rockerhieu.emojicon com.mbridge.msdk)
for d in "$T"/aars/*/; do d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi; done
EXTRA=$(IFS=:; echo "${PKGS[*]}"); A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" -I "$FW" \
  -J "$T/generated-sources/r" ${EXTRA:+--extra-packages "$EXTRA"} -F "$T/resources.ap_"
