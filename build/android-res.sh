#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): puts the classes of every AAR dependency on the
# class path (target/classes, test AARs in target/test-classes), links the app's res/ and the AARs'
# res/ with Debian's aapt into R classes and a resource APK, and tells Robolectric where they are.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
pkg="$1"
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools

unpack() { # aar-folder classes-dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    [ "$1" != $T/aars ] && [ -e $T/aars/"$(basename "$a")" ] && continue
    d=$T/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$a" -d "$d"
      # This aapt rejects some newer syntax in AAR res/: rewrite the unpacked copies.
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*' >/dev/null && unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
    done
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

res=() extra=(app com.adlib.admob)
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -J $T/generated-sources/r -F $T/app.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$pkg
EOF

# The backend stand-in's TLS certificate (stubs/server/BackendStub.java); tests trust it (surefire argLine).
[ -f $T/stub-tls.p12 ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=vpn-backend.example" -ext "SAN=dns:vpn-backend.example,dns:www.google.com,dns:ip-api.com,dns:localhost" \
  -storetype PKCS12 -keystore $T/stub-tls.p12 -storepass changeit -keypass changeit >/dev/null 2>&1
