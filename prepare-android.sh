#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the classes of the AAR libraries into
# target/classes and makes R.java plus target/resources.ap_ (the compiled resources Robolectric reads).
set -euo pipefail
repo=$1                                   # ${settings.localRepository}
aar() { echo "$repo/$1"; }
SUPPORT=$(aar com/android/support/support-v4/21.0.3/support-v4-21.0.3.aar)
FACEBOOK=$(aar com/facebook/android/facebook-android-sdk/3.23.1/facebook-android-sdk-3.23.1.aar)
MONITOR=$(aar androidx/test/monitor/1.8.0/monitor-1.8.0.aar)
mkdir -p target/aar/facebook target/generated-sources/r target/classes
unzip -qo "$FACEBOOK" 'res/*' -d target/aar/facebook
for jar in "$SUPPORT:classes.jar" "$SUPPORT:libs/internal_impl-21.0.3.jar" "$FACEBOOK:classes.jar"; do
  unzip -p "${jar%%:*}" "${jar#*:}" > target/aar/lib.jar
  unzip -qo target/aar/lib.jar -x 'META-INF/*' -d target/classes
done
unzip -p "$MONITOR" classes.jar > target/aar/monitor.jar  # test class path only
aapt package -f -m --auto-add-overlay --extra-packages com.gardania.masafi.activities:com.facebook.android \
  -M src/main/AndroidManifest.xml -S src/main/res -S target/aar/facebook/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
rm -f target/generated-sources/r/com/gardania/masafi/activities/Manifest.java  # the first commit holds this class itself
