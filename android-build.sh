#!/usr/bin/env bash
# Run by Maven before compiling, with the build folder ($1), in which the dependency plugin has
# copied the AARs to aar/main and aar/test. It puts their classes on the class paths (main in
# classes, test in test-classes), links the app's resources with the main AARs' res/ into R
# sources (an R class for every AAR's package) and the resource apk, and writes the file by
# which Robolectric finds the manifest and that apk.
set -e
target=$(cd "$1" && pwd)

unpack() { # the AAR, where its classes go
    mkdir -p "${1%.aar}" "$2"
    (cd "${1%.aar}" && jar xf "$1")
    (cd "$2" && jar xf "${1%.aar}/classes.jar")
}

for aar in "$target"/aar/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done
res=() packages=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    [ -d "${aar%.aar}/res" ] && res+=(-S "${aar%.aar}/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar%.aar}/AndroidManifest.xml")")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.valrirel.reminder
END
