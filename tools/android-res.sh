#!/usr/bin/env bash
# Turns the AAR dependencies (copied by maven-dependency-plugin to target/aar-files)
# into (1) classes on the compile/test classpath (unzipped into target/classes),
# (2) one binary resource APK built by aapt1 against framework-res.apk (API 29),
# (3) R.java for the app package and every AAR package that has resources,
# (4) test_config.properties for Robolectric.
set -euo pipefail
BASE=${1:?basedir}; APP_PKG=${2:?app package}; FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
# The app's R.java is given (src/main/java); aapt writes R only for the chat library's package and
# the AAR packages, so that no second R for the app package reaches the compiler.
LIB_PKG=com.fh.lib_androidchatwootweb
T=${4:-$BASE/target}
# works in a scratch dir of its own and moves the results into place at the end, so that two
# builds sharing one build dir do not pull each other's files away
mkdir -p "$T"; TMP=$(mktemp -d "$T/android-res.XXXXXX"); trap 'rm -rf "$TMP"' EXIT
AARS=$T/aar-files; WORK=$TMP/aar; RES=$TMP/aar-res; GEN=$TMP/gen; CLASSES=$T/classes
APPRES=$TMP/app-res
mkdir -p "$WORK" "$RES" "$GEN" "$CLASSES"
# the app's res plus a public.xml that pins each resource to the id the given R.java holds
cp -r "$BASE/src/main/res" "$APPRES"
python3 "$BASE/tools/public_xml.py" "$BASE/src/main/java/${APP_PKG//.//}/R.java" "$BASE/src/main/res" "$APPRES"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

S_ARGS=(); PKGS=()
for aar in "$AARS"/*.aar; do
  n=$(basename "$aar" .aar); d=$WORK/$n
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  # classes.jar + libs/*.jar -> target/classes (so kotlinc, javac and surefire all see them)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLASSES"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$RES/$n"
    # aapt1 compatibility filters:
    #  - aapt2-only shorthand <id name="x"/>  ->  <item name="x" type="id"/>
    #  - android:lStar (API 31 attr) is unknown to API-29 framework-res.apk: drop the reference
    find "$RES/$n" -path '*/values*' -name '*.xml' -exec sed -E -i \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    S_ARGS+=(-S "$RES/$n")
  fi
  # an R class is needed for every AAR package that has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$CLASSES"/META-INF/MANIFEST.MF "$CLASSES"/META-INF/*.SF "$CLASSES"/META-INF/*.RSA "$CLASSES"/META-INF/*.DSA
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$APPRES" "${S_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" --custom-package "$LIB_PKG" --extra-packages "$EXTRA" \
  -J "$GEN" -F "$TMP/resources.ap_"
# core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar; alias it to
# the library's own lStar attr index (same semantics) since android:lStar was dropped above.
[ -n "${NO_LSTAR_ALIAS:-}" ] || find "$GEN" -name R.java -exec sed -E -i \
  's/^([[:space:]]*)public static (final )?int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/' {} +
mkdir -p "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
cp -r "$GEN"/. "$T/generated-sources/aapt/"
mv -f "$TMP/resources.ap_" "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: ${#S_ARGS[@]} res args, R for $LIB_PKG + ${#PKGS[@]} library packages"
