#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/<scope>/ (their classes onto
# the class paths), then has Debian's aapt make R and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/tmp $t/aar-res
res=(-S src/main/res)
pkgs=()
for scope in compile test; do
	out=$t/classes
	[ $scope = test ] && out=$t/test-classes
	for aar in $t/aar/$scope/*.aar; do
		[ -e "$aar" ] || continue
		name=$(basename "$aar" .aar)
		dir=$t/aar-res/$name
		rm -rf "$dir" && mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -e "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*' >/dev/null 2>&1 || true
		done
		if [ $scope = compile ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
			res+=(-S "$dir/res")
		fi
		if [ $scope = compile ]; then
			pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
		fi
	done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
	--extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
# the project keeps its own Manifest.java (permission names)
rm -f $t/generated-sources/r/com/dravotia/sign/mm/Manifest.java
