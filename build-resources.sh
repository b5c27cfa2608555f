#!/usr/bin/env bash
# Run by Maven in target/ (generate-sources): puts the aars' classes into classes/, compiles the app's
# and the aars' res into resources.ap_ with aapt, and compiles the libraries' R classes from that same
# run. The app's own R.java is committed and is not generated again.
# Arguments: the project's root, then aapt's -I (Debian's framework-res.apk).
set -e
root=$1
rm -rf aar r && mkdir -p aar r classes
res=''; packages=''
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then
    # aapt 1 reads <id name="x"/> only when written as <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res="$res -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $res \
  -I "$2" -F resources.ap_ -m -J r --custom-package androidx.appcompat --extra-packages "${packages#:}"
javac -nowarn -d classes $(find r -name R.java)
