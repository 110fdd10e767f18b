#!/usr/bin/env bash
# Puts the classes of the AARs on the class path ($1) into target/classes, for javac and the
# tests, and makes R and the resource APK (target/app.apk, read by Robolectric) with aapt.
set -e
cd "$(dirname "$0")/.."
# react-native-update's Java sources come from npm.
[ -d target/npm/package ] || (mkdir -p target/npm && cd target/npm && npm pack -q react-native-update@5.5.5 && tar xzf *.tgz)
mkdir -p target/classes target/aar target/generated-sources/r
res=() packages=()
for aar in ${1//:/ }; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 reads <item type="id"> where some AARs write <id>.
    sed -i 's/<id name=/<item type="id" name=/' "$dir"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
# react-native-update, built from npm's sources, reads its R.string.pushy_build_time.
packages+=(cn.reactnative.modules.update)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.wellador \
  --extra-packages "$extra" -J target/generated-sources/r -F target/app.apk
