#!/usr/bin/env bash
# Builds and tests against the local databases (see setup.sh), under Xvfb when there is no display.
set -e
cd "$(dirname "$0")/.."
scripts/setup.sh
if [ -n "$DISPLAY" ]; then
    exec mvn -B test
fi
if ! command -v xvfb-run >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y xvfb xauth
fi
exec xvfb-run -a mvn -B test
