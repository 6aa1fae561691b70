#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar onto the class path (target/classes), runs Debian's
# aapt to make R and the resource APK, and writes the config through which Robolectric finds them.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
t="$base/target"
x="$t/aar-x"
mkdir -p "$x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
packages=()
res_args=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d="$x/$name"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qqo "$jar" -x "META-INF/*" -d "$t/classes" || [ $? -eq 1 ]; fi
    done
    touch "$d/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
  case "$name" in
    com.android.support.*|android.arch.*) ;;   # their resources clash with AndroidX's of the same names
    *) [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res") ;;
  esac
done
packages+=(com.jaltalor.updater.apk)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.jaltalor.app.smarttv$' | paste -sd: -)
res_main=()
[ -d "$base/src/main/res" ] && res_main=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_main[@]}" "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
# The update that the stand-in server ships (/media/app.apk): this app's APK with the version that
# its data set announces, made by aapt from the same manifest and resources.
update=$(tr -d '\n' < "$base/stubs/src/test/resources/stub-server/content.json" | grep -o '"update": *{[^}]*}')
mkdir -p "$t/update"
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_main[@]}" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/update/app.apk" --replace-version \
  --version-code "$(sed 's/.*"versionCode": *\([0-9]*\).*/\1/' <<<"$update")" \
  --version-name "$(sed 's/.*"versionName": *"\([^"]*\)".*/\1/' <<<"$update")"
# Signed, as every APK is, with the build's own debug key (made once under target/); the start's host
# installs the app with the same certificate, so the updater's signature check compares like with like.
key="$t/update/debug.keystore"
[ -f "$key" ] || keytool -genkeypair -keystore "$key" -storepass android -keypass android -alias androiddebugkey \
  -keyalg RSA -keysize 2048 -validity 10000 -dname "CN=Android Debug,O=Android,C=US" >/dev/null
jarsigner -keystore "$key" -storepass android -sigalg SHA256withRSA -digestalg SHA-256 "$t/update/app.apk" androiddebugkey >/dev/null
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.jaltalor.app.smarttv
PROPS
