#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that target/aar holds, makes R and the resource
# APK with Debian's aapt, writes the config through which Robolectric finds them, and builds the
# MakSekure stand-in library with gcc. $1 is the JDK home (for the JNI headers).
set -euo pipefail
T=target
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/native $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 reads none of: <id name=".."/>, format= on android: attrs, @id/ forward references
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=wifiauto.onebillion.connect
EOF
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" stubs/native/MakSekure.c -o $T/native/libMakSekure.so
