#!/bin/bash
# Starts the app here: the stand-in backend (stubs/backend) on 127.0.0.1:18080, then the app under
# Robolectric (src/start/java/start/StartApp.kt), which prints the screen's texts and saves target/start.png.
cd "$(dirname "$0")"
mkdir -p target
java stubs/backend/Backend.java 18080 stubs/backend/demo-users.json > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend' EXIT
mvn -q -B -Pstart test "$@" | grep -E "^(SCREEN|TEXT|SCREENSHOT)|ERROR|FAIL"
