#!/usr/bin/env bash
# Resource step of the Maven build (exec-maven-plugin, generate-sources):
# unpacks the AARs that dependency:copy-dependencies put in target/aar-files*, puts their classes on the
# classpath (target/classes, test AARs into target/test-classes), compiles their res/ and src/main/res with
# Debian's aapt2, links them against framework-res.apk, writes R for the app and for each library package,
# the resource apk, and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
pkg=com.example.nazemi.atiranhamrah
mkdir -p "$t/aars" "$t/aapt/flat" "$t/classes" "$t/test-classes" "$t/generated-test-resources/aapt/com/android/tools"
rm -rf "$t/generated-sources/r" "$t/aapt/assets"; mkdir -p "$t/generated-sources/r" "$t/aapt/assets"

unpack() { # $1 = aar dir, $2 = classes output
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$t/aars/$name
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; touch "$d"; fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    echo "$name"
  done
}
libs=$(unpack "$t/aar-files" "$t/classes")
unpack "$t/aar-files-test" "$t/test-classes" > /dev/null

res_args=()
for name in $libs; do
  d=$t/aars/$name
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$t/aapt/flat/$name.zip
    [ -f "$z" ] && [ "$z" -nt "$d" ] || aapt2 compile --dir "$d/res" -o "$z"
    res_args+=(-R "$z")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/aapt/assets/"
done
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$t/aapt/flat/app.zip"
  res_args+=(-R "$t/aapt/flat/app.zip")
fi
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/aapt/assets/"

aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" "${res_args[@]}" --auto-add-overlay \
  -A "$t/aapt/assets" --java "$t/generated-sources/r" --output-text-symbols "$t/aapt/R.txt" \
  -o "$t/aapt/resources.apk"

# An R class for each library package with only that library's symbols, values from the linked table.
for name in $libs; do
  d=$t/aars/$name
  [ -s "$d/R.txt" ] || continue
  lpkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$lpkg" ] && [ "$lpkg" != "$pkg" ] || continue
  out=$t/generated-sources/r/${lpkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$lpkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; typ[k] = $1; next }
    { k = $2 " " $3; if (!(k in val)) next; c = $2; if (!(c in seen)) { seen[c] = 1; order[++n] = c }
      body[c] = body[c] "    public static " typ[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' "$t/aapt/R.txt" "$d/R.txt" > "$out"
done

cat > "$t/generated-test-resources/aapt/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/aapt/resources.apk
android_custom_package=$pkg
PROPS
