#!/bin/bash
# Android build steps that Maven has no plugin for here: unpacks the AARs that Maven copied into
# target/aar-files (classes into target/classes, res kept for aapt), makes R and the binary
# resources with Debian's aapt, extracts OpenCV's native library for this machine, and writes the
# config that tells Robolectric where the resources are.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/natives $T/classes/com/android/tools

# 1. AARs: classes.jar into target/classes, res and manifest into target/aar/<name>.
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    if [ -f "$dir/classes.jar" ]; then
      unzip -qo "$dir/classes.jar" -x 'META-INF/*' 'module-info.class' -d $T/classes 2>/dev/null || [ $? -eq 11 ]
    fi
    touch "$dir/.done"
  fi
done

# 2. Resources. API-29 aapt refuses attributes newer than its framework: such lines are dropped
#    from the AARs' res (they only matter on newer devices), and its older syntax is used for ids.
RES_ARGS=(-S src/main/res)
PKGS=()
for dir in $T/aar/*/; do
  [ -d "$dir/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  grep -rlE 'android:(lStar|fontVariationSettings|ttcIndex)' "$dir/res" \
    | xargs -r sed -i -E '/android:(lStar|fontVariationSettings|ttcIndex)/d' || true
  grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
  RES_ARGS+=(-S "$dir/res")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A src/main/assets \
  -I "$FRAMEWORK_RES" -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$EXTRA"

# 3. OpenCV's native library for this machine, under the name the code loads.
case "$(uname -m)" in
  x86_64|amd64) ARCH=x86_64 ;;
  aarch64|arm64) ARCH=ARMv8 ;;
  *) echo "no OpenCV native library for $(uname -m)" >&2; exit 1 ;;
esac
if [ ! -f $T/natives/libopencv_java4.so ]; then
  unzip -qo -j $T/opencv/opencv.jar "nu/pattern/opencv/linux/$ARCH/libopencv_java490.so" -d $T/natives
  mv $T/natives/libopencv_java490.so $T/natives/libopencv_java4.so
fi

# 4. Where Robolectric finds the binary resources, manifest and assets.
ROOT=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.dalvonix.stitch.client
PROPS
