#!/usr/bin/env bash
# Unpacks the androidx AARs that Maven copied to target/aars, puts their classes on the class
# path (target/classes, or target/test-classes for test-scope ones) and runs Debian's aapt to make
# R for the app and for each library whose classes use its own R, and the resource package that
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/generated-sources/aapt
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/aapt
res_args=() pkgs=()
for aar in $(find $t/aars -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  dest=$t/classes
  [[ $aar == */test/* ]] && dest=$t/test-classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$dest"
  done
  [[ $aar == */test/* ]] && continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [[ -d $dir/res ]]; then
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [[ -f $dir/classes.jar ]] && unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\\$" >/dev/null; then
    pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages $extra} \
  -J $t/generated-sources/aapt -F $t/app.ap_
