#!/usr/bin/env bash
# Build steps Maven has no plugin for, run at generate-resources:
#  - aapt packages src/main/res, the manifest and src/main/assets into target/myKyat.ap_. R.java is
#    kept as written: a public.xml (and an ids.xml for the view ids) generated from it gives every
#    resource that res/ defines the numeric id R.java holds.
#  - the AARs' classes.jar: support-compat into target/classes, androidx.test monitor into target/test-classes.
#  - the "iconv" native library stand-in (stubs/iconv) into target/native.
#  - Robolectric's com/android/tools/test_config.properties pointing at the above.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=$PWD/target
R=src/main/java/com/VALVOLIA/myKyat/R.java

rm -rf "$t/res"; mkdir -p "$t/res" "$t/classes" "$t/test-classes/com/android/tools" "$t/native"
cp -r src/main/res/. "$t/res/"
mkdir -p "$t/res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '/public static final class/ {type=$5} /public static final int/ {sub(";","",$7); print type, $5, $7}' "$R" |
  while read -r type name id; do
    case $type in
      id) grep -rqE "@\+?id/$name\"" src/main/res || continue
          echo "  <item type=\"id\" name=\"$name\"/>" >> "$t/ids.tmp" ;;
      string|color|dimen|style|array|bool|integer)
          grep -qsE "name=\"$name\"" src/main/res/values/*.xml || continue ;;
      *)  compgen -G "src/main/res/$type*/$name.*" > /dev/null || continue ;;
    esac
    echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
  done
  echo '</resources>'
} > "$t/res/values/public.xml"
{ echo '<resources>'; cat "$t/ids.tmp" 2>/dev/null || true; echo '</resources>'; } > "$t/res/values/ids_public.xml"
rm -f "$t/ids.tmp"
aapt package -f -M src/main/AndroidManifest.xml -S "$t/res" -A src/main/assets -I "$framework" -F "$t/myKyat.ap_"

(cd "$t/classes" && jar xf "$t/aar/support-compat.aar" classes.jar && jar xf classes.jar && rm classes.jar)
(cd "$t/test-classes" && jar xf "$t/aar/monitor.aar" classes.jar && jar xf classes.jar && rm classes.jar)

gcc -shared -fPIC -o "$t/native/libiconv.so" stubs/iconv/iconv.c

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/myKyat.ap_
android_custom_package=com.VALVOLIA.myKyat
PROPS
