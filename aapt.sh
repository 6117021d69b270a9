#!/bin/bash
# Called by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has put
# every AAR into target/aar/. For each AAR: unzip it to target/aar/<name>/ and its classes.jar and
# libs/*.jar into target/classes. Then compile the app's resources together with those of all AARs
# with Debian's aapt: R.java for the app package, io.fruitful.aussiecabs and each library package
# that has resources (into target/generated-sources/r), target/resources.ap_, and the
# com/android/tools/test_config.properties through which Robolectric finds them.
# usage: aapt.sh <project basedir> <build directory>
set -euo pipefail
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $fw ] ||
  { echo "aapt.sh: needs apt-get install aapt android-framework-res unzip" >&2; exit 1; }
manifest=$base/src/main/AndroidManifest.xml
args=(-S "$base/src/main/res")
pkgs=io.fruitful.aussiecabs:io.fruitful.zippy.passenger
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
mkdir -p "$target/classes"
for f in "$target"/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -q -o "$f" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    pkgs+=:$pkg
    # aapt (v1) knows <item type="id" name=".."/> but not AAPT2's <id name=".."/>
    sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
    sed -i '/<attr name="android:lStar"\/>/d' "$d"/res/values*/*.xml 2>/dev/null || true
    # Every resource of the old support libraries exists, same name, in their androidx successors;
    # aapt cannot take an <attr> with enum/flag values twice, so only their R classes are made.
    case $pkg in android.support.*) ;; *) args+=(-S "$d/res") ;; esac
  fi
  if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then args+=(-A "$d/assets"); fi
done
rm -rf "$target/classes/META-INF"   # the libraries' manifests, licences, proguard files
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I $fw \
  "${args[@]}" --extra-packages "$pkgs" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# android:lStar (API 31) is unknown to API-29 aapt: androidx.core reads it only where it is set, so
# its index points at the unset app attribute lStar.
sed -i "s/\(public static final int ColorStateListItem_\)lStar = \([0-9]*\);/&\n        \1android_lStar = \2;/" $(grep -rl ColorStateListItem_lStar "$target/generated-sources/r")
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=net.jmango.geelongtaxi
EOF
