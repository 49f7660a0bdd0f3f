#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) against the price backend's stand-in, which
# this starts on port 8080 with stubs/backend/prices.txt and stops at the end. Arguments: ids of
# views to tap, in order, once the app has settled (e.g. rightButton rightButton).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/backend/PriceServer.java stubs/backend/prices.txt &
backend=$!
trap 'kill $backend' EXIT
java -Djdk.net.hosts.file=stubs/backend/hosts -Duser.timezone=Europe/Helsinki \
  -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  com.minotix.powerderivaapp.host.Start "$@"
