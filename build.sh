#!/bin/sh -e
command -v aapt || (apt-get update && apt-get install -y aapt)
[ -d node_modules ] || npm ci
C=../node_modules/@capacitor/android/capacitor/src/main
cd target; mkdir -p pub/values gen; cp -r ../src/main/java/. $C/java/. gen
S="-S ../src/main/res -S $C/res -S pub"
for a in dependency/*.aar; do d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
[ -d $d/res ] && S="$S -S $d/res" P="$P $(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)"
done
sed -i 's/<id name=/<item type="id" name=/' dependency/*/res/values/values.xml
awk 'BEGIN{print "<resources>"} /class /{t=$5} / int /{n=$4; if(t=="style")gsub("_",".",n); print "<public type=\""t"\" name=\""n"\" id=\""substr($6,1,10)"\"/>"} END{print "</resources>"}' gen/in/telrolio/app/R.java > pub/values/public.xml
aapt package -f -m -M ../src/main/AndroidManifest.xml -I dependency/android-all-*.jar $S -A ../src/main/assets -A $C/assets --auto-add-overlay --custom-package com.getcapacitor.android --extra-packages $(echo $P | tr ' ' :) -J gen -F res.apk
