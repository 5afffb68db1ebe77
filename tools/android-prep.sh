#!/usr/bin/env bash
# Prepares the Android libraries for a Maven-only build:
#  1. installs the aar-as-jar extension (.mvn/extensions.xml) into the local repository;
#  2. finds every AAR in the dependency tree, downloads it, and puts its classes next to it as <a>-<v>.jar;
#  3. unpacks each AAR's res/, assets/, AndroidManifest.xml and R.txt to target/aar/<g>-<a>/ (list: target/aar/libs.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
MVN="mvn -B -q"
REPO=$(cd / && mvn -B -q help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null | sed 's/\x1b\[[0-9;]*m//g' | tail -1)
TMP=$(mktemp -d); trap 'rm -rf "$TMP"' EXIT

# 1. the extension: an ArtifactHandler that resolves type aar to the .jar file and adds it to the class path
EXT=$REPO/local/build/aar-as-jar/1.0
if [ ! -f "$EXT/aar-as-jar-1.0.jar" ]; then
  mkdir -p "$TMP/ext/META-INF/plexus" "$EXT"
  cat > "$TMP/ext/META-INF/plexus/components.xml" <<'XML'
<component-set><components><component>
  <role>org.apache.maven.artifact.handler.ArtifactHandler</role><role-hint>aar</role-hint>
  <implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
  <configuration><type>aar</type><extension>jar</extension><language>java</language><addedToClasspath>true</addedToClasspath></configuration>
</component></components></component-set>
XML
  (cd "$TMP/ext" && jar cf "$EXT/aar-as-jar-1.0.jar" META-INF)
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId><artifactId>aar-as-jar</artifactId><version>1.0</version></project>' > "$EXT/aar-as-jar-1.0.pom"
fi

# 2. every artifact of the tree (the 3.x tree goal only collects poms)
$MVN org.apache.maven.plugins:maven-dependency-plugin:3.6.1:tree -DoutputType=text -DoutputFile="$TMP/tree.txt" >/dev/null
grep -oE '[a-zA-Z0-9_.-]+:[a-zA-Z0-9_.-]+:[a-z]+:[a-zA-Z0-9_.-]+' "$TMP/tree.txt" | awk '!seen[$0]++' > "$TMP/gav.txt"
: > "$TMP/aars.txt"
while IFS=: read -r g a t v; do
  pom=$REPO/${g//.//}/$a/$v/$a-$v.pom
  if [ "$t" = aar ] || { [ -f "$pom" ] && grep -q '<packaging>aar</packaging>' "$pom"; }; then echo "$g:$a:$v" >> "$TMP/aars.txt"; fi
done < "$TMP/gav.txt"

# 3. download the AARs themselves through a throw-away pom outside the project (no extension there)
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < "$TMP/aars.txt"
  echo '</dependencies></project>'
} > "$TMP/pom.xml"
(cd "$TMP" && $MVN org.apache.maven.plugins:maven-dependency-plugin:3.6.1:resolve >/dev/null)

# 4. classes.jar (+ libs/*.jar) as <a>-<v>.jar, and the Android parts unpacked
mkdir -p target/aar; : > target/aar/libs.txt
while IFS=: read -r g a v; do
  dir=$REPO/${g//.//}/$a/$v; aar=$dir/$a-$v.aar; out=$ROOT/target/aar/$g-$a
  if [ ! -f "$dir/$a-$v.jar" ] || [ "$aar" -nt "$dir/$a-$v.jar" ]; then
    rm -rf "$TMP/x" "$TMP/c"; mkdir -p "$TMP/x" "$TMP/c"
    (cd "$TMP/x" && unzip -qo "$aar")
    for j in "$TMP/x/classes.jar" "$TMP"/x/libs/*.jar; do [ -f "$j" ] && (cd "$TMP/c" && unzip -qo "$j"); done
    rm -rf "$TMP/c/META-INF/"*.SF "$TMP/c/META-INF/"*.RSA
    (cd "$TMP/c" && jar cf "$dir/$a-$v.jar" .)
  fi
  if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    (cd "$out" && unzip -qo "$aar" 'res/*' 'assets/*' AndroidManifest.xml R.txt 2>/dev/null || true)
    [ -d "$out/res" ] && python3 tools/aar-res-fix.py "$out/res"
    touch "$out/.done"
  fi
  pkg=$(grep -oE 'package="[^"]+"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  echo "$g:$a:$v $pkg $out" >> target/aar/libs.txt
done < "$TMP/aars.txt"
echo "android-prep: $(wc -l < target/aar/libs.txt) AARs ready"
