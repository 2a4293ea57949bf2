#!/bin/sh
# Run by Maven (generate-sources): puts the AARs' classes on the class paths, then links the app's
# resources with theirs into R.java and a resource apk for Robolectric.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf $t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=""
packages=""
for scope in compile test; do
	for aar in $t/aar/$scope/*.aar; do
		dir=$t/aar/unpacked/$(basename $aar .aar)
		rm -rf $dir && mkdir -p $dir
		unzip -qo $aar -d $dir
		out=$t/classes
		[ $scope = test ] && out=$t/test-classes
		[ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $out
		if [ $scope = compile ] && [ -d $dir/res ]; then
			res="$res -S $dir/res"
			packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
		fi
	done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages ${packages#:} \
	-J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.melvinor.real.talking.battery
EOF
