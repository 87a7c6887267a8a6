#!/bin/bash
# Compiles the app's and the libraries' resources with aapt, makes R.java for each package, and
# unpacks the libraries' classes beside the app's.
set -e
cd "$(dirname "$0")"
T=target
S="-S src/main/res"; PK=""
mkdir -p $T/generated-sources/r $T/classes/com/android/tools
for f in $T/aar/*.aar; do mkdir -p "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; done
for d in $T/aar/*/; do
  case "$d" in */com.android.support.*|*/com.yalantis.*) ;; *) [ -d "$d/res" ] && S="$S -S $d/res";; esac
  [ -f "$d/AndroidManifest.xml" ] && p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  PK="$PK:$p"
  [ -f "$d/classes.jar" ] && (mkdir -p $T/aar-classes && cd $T/aar-classes && unzip -qo "../../$d/classes.jar")
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${PK#:}" -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/classes/com/android/tools/test_config.properties
