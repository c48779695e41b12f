#!/usr/bin/env bash
# Android build step for the Maven build (run by exec-maven-plugin in generate-sources).
#
#  1. unpacks every AAR listed by `dependency:list` (target/android/aars.txt) into target/android/aars/
#  2. copies each AAR's classes.jar (and libs/*.jar) into target/classes (test-scoped AARs, e.g.
#     androidx.test:monitor pulled in by Robolectric, into target/test-classes), so that kotlinc,
#     javac and surefire see them: Maven itself never puts an .aar on a classpath
#  3. runs Debian's aapt over the app's res/ plus every AAR's res/, producing
#       target/generated-sources/aapt/**/R.java   (app package + every library package with an R.txt)
#       target/android/resources.ap_              (binary resources for Robolectric)
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
#
# Needs: apt-get install -y aapt android-framework-res   (unzip is used when present, else the JDK's jar)
set -euo pipefail

BASEDIR=${BASEDIR:-$(pwd)}
BUILD_DIR=${BUILD_DIR:-$BASEDIR/target}
CLASSES_DIR=${CLASSES_DIR:-$BUILD_DIR/classes}
TEST_CLASSES_DIR=${TEST_CLASSES_DIR:-$BUILD_DIR/test-classes}
APP_PACKAGE=${APP_PACKAGE:?APP_PACKAGE not set}
MIN_SDK=${MIN_SDK:-21}
TARGET_SDK=${TARGET_SDK:-35}
MANIFEST_SRC=${MANIFEST_SRC:-$BASEDIR/src/main/AndroidManifest.xml}
RES_SRC=${RES_SRC:-$BASEDIR/src/main/res}
ASSETS_SRC=${ASSETS_SRC:-$BASEDIR/src/main/assets}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

ANDROID_DIR=$BUILD_DIR/android
AAR_LIST=$ANDROID_DIR/aars.txt
AAR_DIR=$ANDROID_DIR/aars
GEN_DIR=$BUILD_DIR/generated-sources/aapt
RES_APK=$ANDROID_DIR/resources.ap_
MANIFEST=$ANDROID_DIR/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "android-prepare: '$AAPT' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }
[ -f "$AAR_LIST" ] || { echo "android-prepare: $AAR_LIST missing (dependency:list did not run?)" >&2; exit 1; }

# extract ZIP DEST
extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

mkdir -p "$AAR_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR"
res_args=()
packages=()
# lines look like:  "   androidx.core:core:aar:1.6.0:compile:/root/.m2/repository/.../core-1.6.0.aar"
while IFS= read -r line; do
  line=${line#"${line%%[![:space:]]*}"}        # trim leading blanks
  case $line in *:aar:*:/*) ;; *) continue ;; esac
  file="/${line#*:/}"; file=${file%% *}          # path after the first ":/", drop any " -- module" suffix
  coords=${line%%:/*}                             # group:artifact:aar[:classifier]:version:scope
  scope=${coords##*:}
  IFS=: read -r group artifact _ <<<"$coords"
  dir=$AAR_DIR/$group-$artifact
  if [ "$(cat "$dir/.source" 2>/dev/null)" != "$file" ]; then
    rm -rf "$dir"
    extract "$file" "$dir"
    # aapt v1 does not know AAPT2's <id name="x"/> shorthand
    if [ -d "$dir/res" ]; then
      # and the API-31 framework attribute android:lStar (androidx.core >= 1.7): R gets it back as an alias below
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
    fi
    echo "$file" > "$dir/.source"
  fi
  if [ "$scope" = test ]; then dest=$TEST_CLASSES_DIR; else dest=$CLASSES_DIR; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  if [ "$scope" = test ]; then continue; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
  fi
done < "$AAR_LIST"

# The manifest handed to aapt and Robolectric: the app's own, with package="" added if it has none
# (AGP 7+ projects keep the package in build.gradle's `namespace`).
mkdir -p "$ANDROID_DIR"
if grep -q 'package="' "$MANIFEST_SRC"; then
  cp "$MANIFEST_SRC" "$MANIFEST"
else
  sed "0,/<manifest /s//<manifest package=\"$APP_PACKAGE\" /" "$MANIFEST_SRC" > "$MANIFEST"
fi

rm -rf "$GEN_DIR"; mkdir -p "$GEN_DIR"
extra=$(IFS=:; echo "${packages[*]}")
aapt_args=(package -f -m --auto-add-overlay
  -M "$MANIFEST" -I "$FRAMEWORK_RES"
  -S "$RES_SRC" "${res_args[@]}"
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK"
  -J "$GEN_DIR" --output-text-symbols "$ANDROID_DIR"
  -F "$RES_APK")
if [ -n "$extra" ]; then aapt_args+=(--extra-packages "$extra"); fi
if [ -d "$ASSETS_SRC" ]; then aapt_args+=(-A "$ASSETS_SRC"); fi
echo "android-prepare: $AAPT ${aapt_args[*]}" > "$ANDROID_DIR/aapt-command.txt"
"$AAPT" "${aapt_args[@]}"
# androidx.core reads ColorStateListItem_android_lStar; without the framework attribute it falls back to its own lStar
core_r=$GEN_DIR/androidx/core/R.java
if [ -f "$core_r" ] && ! grep -q ColorStateListItem_android_lStar "$core_r"; then
  sed -i 's#\(public static final int ColorStateListItem_lStar *= *[0-9]*;\)#\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#' "$core_r"
fi
# Robolectric (binary resources): read by org.robolectric.internal.DefaultManifestFactory
mkdir -p "$TEST_CLASSES_DIR/com/android/tools"
cat > "$TEST_CLASSES_DIR/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$RES_APK
android_custom_package=$APP_PACKAGE
EOF
echo "android-prepare: $(( ${#res_args[@]} / 2 )) AAR res dirs, R for $APP_PACKAGE + ${#packages[@]} library packages, $RES_APK"
