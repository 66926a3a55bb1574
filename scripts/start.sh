#!/usr/bin/env bash
# Sets up the databases, builds, and opens the time clock with the stand-in reader's finger on finger.dat.
set -e
cd "$(dirname "$0")/.."
scripts/setup.sh
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -Duareu.reader.file=finger.dat -cp "target/classes:$(cat target/classpath.txt)" form.transaction.DtrEntry
