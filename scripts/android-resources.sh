#!/usr/bin/env bash
# Android resource step for a Maven build without Gradle or the Android SDK.
# Called by exec-maven-plugin in generate-sources, after dependency:build-classpath
# wrote the AAR lists target/aar/main.txt and target/aar/test.txt (in POM order).
#   1. unpacks every AAR; classes.jar (and libs/*.jar) go to target/classes
#      (test-scope AARs: target/test-classes), since Maven puts no AAR on a class path;
#   2. copies each AAR's res/ and rewrites the few aapt2-only forms that Debian's
#      aapt (Android 10) rejects;
#   3. merges the library manifests' <application> children and permissions into
#      the app manifest;
#   4. runs aapt: R.java for the app package, R.txt, and resources.ap_ (binary
#      resources + assets) for Robolectric;
#   5. writes an R class for every library package whose nested classes extend the
#      app's (so androidx.appcompat.R.attr.x resolves to the app's merged id);
#   6. writes com/android/tools/test_config.properties for Robolectric.
# Needs: bash, unzip, perl, sed, aapt and android-framework-res (Debian packages).
set -euo pipefail

BASEDIR=$1
TARGET=$2
PKG=$3
EXCLUDED=${4:-$BASEDIR/excluded-sources.txt}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

WORK=$TARGET/aar
OUT=$TARGET/aapt
GEN=$TARGET/generated-sources/aapt
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
APP_MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

# sources to compile: src/main/java less the files named in excluded-sources.txt (paths below the app's package folder)
SRC=$TARGET/src-main
rm -rf "$SRC" && cp -r "$BASEDIR/src/main/java" "$SRC"
if [ -f "$EXCLUDED" ]; then
  sed -e 's/#.*//' -e '/^[[:space:]]*$/d' "$EXCLUDED" | while read -r f; do rm -rf "$SRC/${PKG//.//}/$f"; done
fi

rm -rf "$WORK/x" "$WORK/res" "$OUT" "$GEN"
mkdir -p "$WORK/x" "$WORK/res" "$OUT/assets" "$GEN" "$CLASSES" "$TEST_CLASSES"

# build-classpath writes one line, entries separated by ':'
list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | sed '/^[[:space:]]*$/d'; fi; }

unpack_classes() { # <unpacked aar> <dest>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

RES_ARGS=()
PKGS=()
: > "$OUT/lib-application.xml"
: > "$OUT/lib-permissions.xml"
i=0
while read -r aar; do
  i=$((i + 1))
  name=$(printf '%03d-%s' "$i" "$(basename "$aar" .aar)")
  d=$WORK/x/$name
  unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$CLASSES"

  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != "$PKG" ]; then PKGS+=("$pkg"); fi

  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    r=$WORK/res/$name
    cp -r "$d/res" "$r"
    # aapt (v1) does not know the <id name=".."/> shorthand, nor a format on android: attrs in a styleable
    find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt (v1) wants @+id for an id first referenced before the view that defines it
    find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$r")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi

  # library manifest: children of <application> and <uses-permission> elements
  perl -0777 -ne 's/<!--.*?-->//gs; print "$1\n" if m{<application\b[^>]*?(?<!/)>(.*?)</application>}s' \
    "$d/AndroidManifest.xml" >> "$OUT/lib-application.xml"
  perl -0777 -ne 's/<!--.*?-->//gs; while (m{(<uses-permission\b.*?/>)}gs) { (my $p = $1) =~ s/\s+/ /g; print "$p\n" }' \
    "$d/AndroidManifest.xml" >> "$OUT/lib-permissions.xml"
done < <(list "$WORK/main.txt")

while read -r aar; do
  d=$WORK/x/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$TEST_CLASSES"
done < <(list "$WORK/test.txt")

if [ -d "$APP_ASSETS" ]; then cp -r "$APP_ASSETS/." "$OUT/assets/"; fi

# merged manifest: app manifest + library components and permissions (those the app lacks)
sort -u "$OUT/lib-permissions.xml" | while read -r line; do
  perm=$(sed -n 's/.*android:name="\([^"]*\)".*/\1/p' <<<"$line")
  if ! grep -q "android:name=\"$perm\"" "$APP_MANIFEST"; then echo "    $line"; fi
done > "$OUT/lib-permissions.tmp"
mv "$OUT/lib-permissions.tmp" "$OUT/lib-permissions.xml"
LIBAPP=$OUT/lib-application.xml LIBPERM=$OUT/lib-permissions.xml PKG=$PKG perl -0777 -pe '
  BEGIN { local $/; open my $a, "<", $ENV{LIBAPP} or die; $app = <$a>; open my $p, "<", $ENV{LIBPERM} or die; $perm = <$p>; }
  s{(\s*<application\b)}{\n$perm$1}s;
  s{(\s*</application>)}{\n$app$1}s;
  s/\$\{applicationId\}/$ENV{PKG}/g;
  s/\s+tools:\w+="[^"]*"//g;
' "$APP_MANIFEST" > "$OUT/AndroidManifest.xml"

"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  -A "$OUT/assets" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

APP_R=$GEN/${PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
TYPES=$(sed -n 's/^[[:space:]]*public static class \([A-Za-z_]*\) {.*/\1/p' "$APP_R")

for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  dir=$GEN/${p//.//}
  mkdir -p "$dir"
  {
    echo "package $p;"
    echo "/** Generated by scripts/android-resources.sh: the library's resource ids are the app's merged ids. */"
    echo "public final class R {"
    echo "  private R() {}"
    for t in $TYPES; do echo "  public static final class $t extends $PKG.R.$t {}"; done
    echo "}"
  } > "$dir/R.java"
done

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
echo "android-resources: $i AARs, ${#PKGS[@]} library packages, R classes in $GEN"
