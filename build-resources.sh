#!/usr/bin/env bash
# Run by Maven before javac: puts the AARs' classes on the class path, lets Debian's aapt write
# net.tallaLia.R (with the appcompat and gms R classes) and the resource apk, and tells Robolectric
# where they are.
set -euo pipefail
cd "$(dirname "$0")"
t="$PWD/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
for a in "$t"/aar/*.aar; do
	d="$t/aar/$(basename "$a" .aar)"
	rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
	[ -f "$d/classes.jar" ] && (cd "$t/classes" && unzip -qo "$d/classes.jar")
	[ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat:com.google.android.gms \
	-M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=net.tallaLia
EOF
