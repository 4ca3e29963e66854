#!/usr/bin/env bash
# Lays the sources that the build compiles into one folder (arg 1): src/main/java and stubs/, less the
# files and folders on tools/excluded-sources.txt (one path under src/main/java a line, then "# why").
set -euo pipefail
OUT=${1:-target/src-main}
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r src/main/java/. "$OUT"/
[ -d stubs ] && find stubs -type f \( -name '*.java' -o -name '*.kt' \) | while read -r f; do
  rel=${f#stubs/*/}; mkdir -p "$OUT/$(dirname "$rel")"; cp "$f" "$OUT/$rel"; done
sed -e 's/#.*//' -e 's/[[:space:]]*$//' tools/excluded-sources.txt | while read -r p; do
  [ -n "$p" ] && rm -rf "${OUT:?}/$p"; done
exit 0
