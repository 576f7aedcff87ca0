#!/bin/sh
# Runs in generate-sources (cwd = project basedir). Needs Debian's aapt + android-framework-res, unzip.
set -e
command -v aapt >/dev/null || { echo "android-res.sh: no aapt; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES="-S src/main/res"
PKGS=""
rm -rf $T/assets
mkdir -p $T/classes $T/generated-sources/r $T/assets
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d" 'classes.jar' 'libs/*.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true  # exit 11 = a pattern matched nothing
  # AAR classes (and bundled libs) go straight into target/classes: on the compile + test class path
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
  done
  # AAR assets (e.g. libphonenumber's metadata) are packed beside the app's
  if [ -d "$d/assets" ]; then cp -R "$d/assets/." $T/assets/; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 gaps: <id name=x/> (write <item type="id">), format= on an android: attr,
    # a forward @id/x before its @+id/x (write @+id/x everywhere)
    find "$d/res" -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#"@id/#"@+id/#g' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
if [ -d src/main/assets ]; then cp -R src/main/assets/. $T/assets/; fi
ASSETS="-A $T/assets"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK $RES $ASSETS \
  -J $T/generated-sources/r --extra-packages "${PKGS#:}" \
  -F $T/resources.ap_
