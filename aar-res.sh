#!/usr/bin/env bash
# Runs in generate-sources after maven-dependency-plugin copy-dependencies has put every AAR into target/aars/.
#  0. unzips each AAR into target/aars-x/<name>/
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes so javac and surefire see them
#  2. runs aapt v1 over src/main/res + every AAR's res -> R.java for app + library packages, and a resource apk
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
t=$base/target
aars=$t/aars
mkdir -p "$t/aars-x"
for a in "$aars"/*.aar; do n=$(basename "$a" .aar); rm -rf "$t/aars-x/$n"; unzip -qo "$a" -d "$t/aars-x/$n"; done
aars=$t/aars-x
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
resargs=(); pkgs=()
for d in "$aars"/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    case "$p" in
      # old support-library res duplicates androidx's with incompatible attr formats: keep only their R package
      android.support.*|android.arch.*) ;;
      *)
        # aapt2-only syntax that aapt v1 rejects: <id name=".."/> and a format on a framework (android:) attr
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
          -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        # aapt v1 wants an id declared (@+id) before a forward reference (@id) in a layout
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        resargs+=(-S "$d/res") ;;
    esac
  fi
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_resource_apk=$t/resources.ap_
android_custom_package=com.obmerel.cuvas
PROPS
# TLS material for the portal stand-in (stubs/portal): a self-signed certificate for every host the
# app names, and a hosts file that maps those hosts to this machine (surefire's argLine uses both)
hosts="records.example portal.example exam.example exams.example exams.university.example finance.portal.example challan.example"
mkdir -p "$t/tls"
if [ ! -f "$t/tls/portal.p12" ]; then
  keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=records.example" -ext "SAN=$(printf 'dns:%s,' $hosts | sed 's/,$//')" \
    -keystore "$t/tls/portal.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
printf '127.0.0.1 localhost %s\n' "$hosts" > "$t/tls/hosts"
echo "aar-res.sh: ${#pkgs[@]} AARs, R for: com.obmerel.cuvas:$extra"
