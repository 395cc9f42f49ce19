#!/usr/bin/env bash
# The start: builds the stand-in host and the mod, then runs the stand-in launcher (FML's part),
# which reads typed lines from standard input; the stubs jar is the agent that applies the mixins. Options: --mods kobolds,icarus,... --dist client|server
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -f stubs/pom.xml install
mvn -q -B package -DskipTests
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -javaagent:stubs/target/homebreworigins-host-stubs-1.0.0.jar -cp "target/homebreworigins-1.0.0.jar:$(cat target/classpath.txt)" \
    net.neoforged.fml.loading.Launcher "$@"
