#!/usr/bin/env bash
# Paso de la compilacion (lo llama pom.xml): desempaqueta las AAR que Maven copio
# en target/aars, pone sus clases en target/classes, hace R.java y resources.ap_
# con aapt2 desde los recursos de cada AAR y los de la app, y escribe la
# configuracion que Robolectric lee para usar el manifiesto y esos recursos.
set -e
t=target
rm -rf $t/aar $t/res $t/r
mkdir -p $t/aar $t/res $t/r $t/classes $t/test-classes/com/android/tools
paquetes=""
libs=()
for aar in $t/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$t/aar/$n
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  if [ -n "$(ls "$d"/res 2>/dev/null)" ]; then
    aapt2 compile --dir "$d"/res -o $t/res/$n.zip
    libs+=(-R $t/res/$n.zip)
  fi
  if [ -s "$d"/R.txt ]; then
    paquetes=$paquetes:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml)
  fi
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -o $t/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java $t/r --extra-packages "${paquetes#:}" \
  --auto-add-overlay "${libs[@]}" -R $t/res/app.zip
cat > $t/test-classes/com/android/tools/test_config.properties <<FIN
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.miderix.almacenbc
FIN
