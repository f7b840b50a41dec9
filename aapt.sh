#!/bin/bash
# Unpacks the AARs' classes onto the class path and compiles the resources with aapt: R classes and the resource APK.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
S=(-S src/main/res); pk=(com.dranotix.presencesdk app common core res resources sdk)
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a) classes.jar "res/*" AndroidManifest.xml 2>/dev/null || true)
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true)
  [ -d $d/res ] && { find $d/res -name "*.xml" -path "*values*" -exec sed -i -e "s|<id name=\"\([^\"]*\)\"/>|<item type=\"id\" name=\"\1\"/>|g" -e "s|<attr format=\"[^\"]*\" name=\"android:|<attr name=\"android:|g" {} +;
    find $d/res -name "*.xml" -path "*layout*" -exec sed -i "s|\"@id/|\"@+id/|g" {} +; S+=(-S $d/res); }
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ $([ -d src/main/assets ] && echo -A src/main/assets) ${extra:+--extra-packages $extra}
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obrenor.mobile.android.na
P
