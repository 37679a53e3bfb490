#!/usr/bin/env bash
# Maven runs this in generate-sources, after it has copied every AAR into target/aar. It unpacks
# them into target/aar/<artifact> and puts their classes on the class path (target/classes). Then
# Debian's aapt packages the app's resources with the AARs' into target/resources.ap_, and each
# library with resources gets an R class in target/gen: the fields of its R.txt, with aapt's
# numbers. The app keeps its own R.java.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/libres" "$T/gen"
mkdir -p "$T/libres" "$T/gen" "$T/aapt" "$T/classes" "$T/assets"

res_args=()
r_classes=()  # "package dir" of each library with resources
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name/"
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  [ -s "$dir"R.txt ] && r_classes+=("$(grep -o 'package="[^"]*"' "$dir"AndroidManifest.xml | head -1 | cut -d'"' -f2) $dir")
  [ -d "$dir"res ] || continue
  cp -r "$dir"res "$T/libres/$name"
  # What Debian's aapt (framework-res of API 29) cannot read in the libraries' resources.
  find "$T/libres/$name" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
  find "$T/libres/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res_args+=(-S "$T/libres/$name")
done

# API 29 has no camera foreground service type; Robolectric reads the service's type from
# src/main/AndroidManifest.xml itself.
sed 's| android:foregroundServiceType="camera"||' src/main/AndroidManifest.xml > "$T/AndroidManifest.xml"
aapt package -f --auto-add-overlay -M "$T/AndroidManifest.xml" -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/aapt" --output-text-symbols "$T" -F "$T/resources.ap_"

for entry in "${r_classes[@]}"; do
  package=${entry% *}
  mkdir -p "$T/gen/${package//.//}"
  awk -v package="$package" '
    NR == FNR { value[$2 " " $3] = substr($0, index($0, $4)); next }
    ($2 " " $3) in value { fields[$2] = fields[$2] "    public static final " $1 " " $3 " = " value[$2 " " $3] ";\n" }
    END {
      print "package " package ";\npublic final class R {"
      for (type in fields) print "  public static final class " type " {\n" fields[type] "  }"
      print "}"
    }' "$T/R.txt" "${entry#* }R.txt" > "$T/gen/${package//.//}/R.java"
done
