#!/usr/bin/env bash
# Android steps that Maven lacks: puts each AAR's classes on the class path (target/classes),
# makes R with Debian's aapt for the app and every AAR that has resources, writes the config
# that Robolectric reads, the hosts file that points the app's API hosts at the stub server's
# address, and the stub server's self-signed certificate.
set -euo pipefail
target=$1
ip=${2:-127.0.0.1}
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.selvino
PROPS
sed "s/^127\.0\.0\.1 /$ip /" "$root/stubs/hosts" > "$target/hosts"
if [ ! -f "$target/stub.jks" ]; then
  san=$(awk '{printf "%sdns:%s", (NR > 1 ? "," : ""), $2}' "$root/stubs/hosts")
  keytool -genkeypair -keystore "$target/stub.jks" -storepass stubstub -keypass stubstub \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "san=$san" >/dev/null
fi
