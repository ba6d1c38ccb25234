#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AndroidX libraries that Maven copied to
# target/libs into the class folders (Maven puts no AAR on a class path), links the app's and the
# libraries' resources with Debian's aapt, with the app's numbers pinned to those of R.java,
# compiles the libraries' R classes and tells Robolectric where the linked app is.
set -euo pipefail
T=target U=target/unpacked APP=com/syvefen/readersmotivation
rm -rf $U $T/gen && mkdir -p $T/classes $T/test-classes $U $T/gen $T/res/values
RES=(-S src/main/res -S $T/res) PKGS=()
for lib in $T/libs/main/* $T/libs/test/*; do
  out=$T/classes; [[ $lib == */test/* ]] && out=$T/test-classes
  jars=("$lib")
  if [[ $lib == *.aar ]]; then
    d=$U/$(basename "$lib" .aar); unzip -qo "$lib" -d "$d"
    jars=("$d"/classes.jar "$d"/libs/*.jar)
    if [[ $out == $T/classes && -d $d/res ]]; then
      # aapt1 knows neither <id name=".."/> nor android:lStar (API 31), which it links against.
      find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
      RES+=(-S "$d/res")
    fi
    [[ -s $d/R.txt ]] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
  for j in "${jars[@]}"; do
    if [[ -f $j ]]; then unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d $out &>/dev/null; fi
  done
done
# R.java's numbers, pinned: <public> for every entry, and the ids declared as values.
awk '/static final class/ { t = $5 }
     /public static int/ { sub(";", "", $6); printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, $4, $6
                           if (t == "id") printf "<item type=\"id\" name=\"%s\"/>\n", $4 }' \
  src/main/java/$APP/R.java | sed '1i <resources>' | sed '$a </resources>' > $T/res/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -m -J $T/gen -F $T/resources.ap_
rm $T/gen/$APP/R.java   # the app's own R.java is the hand-written one
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syvefen.readersmotivation
PROPS
