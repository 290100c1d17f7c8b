# Unpacks the support AARs (Maven puts no AAR on a class path) and builds R and the resource APK with aapt.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-res
mkdir -p target/classes target/test-classes target/r target/aar-res
res=
packages=
for aar in target/aar/*.aar; do
    dir=target/aar-res/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    case "$aar" in
        *monitor*|*espresso*) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    unzip -qo "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J target/r -F target/app.ap_
