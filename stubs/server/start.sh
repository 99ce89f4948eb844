#!/bin/sh
# Starts the stand-in for the app's backend (TonesServer.java) in the background and waits until it listens.
# Usage: sh stubs/server/start.sh [port] [catalogue.json]   (port 8089 by default; its log: target/tones-server.log)
cd "$(dirname "$0")/../.." || exit 1
port=${1:-8089}
mkdir -p target
java stubs/server/TonesServer.java "$port" ${2:+"$2"} > target/tones-server.log 2>&1 &
echo $! > target/tones-server.pid
for i in $(seq 1 100); do
  grep -q "tones-server stand-in on" target/tones-server.log && { cat target/tones-server.log; exit 0; }
  sleep 0.2
done
cat target/tones-server.log
exit 1
