#!/bin/bash
# The README's start command: builds the app, then runs the host runner (StartScreen) that launches
# the launcher activity under Robolectric, prints the screen that shows and writes target/start-screen.png.
set -e
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests package
if [ ! -f target/classes/com/gardatix/dho/doc/activity/SplashActivity.class ] \
   || [ ! -f target/classes/com/gardatix/dho/doc/HealthyApplication.class ]; then
  echo "The launcher (SplashActivity in HealthyApplication) is not built yet: its classes are still on the pom's exclusion list."
  exit 1
fi
mvn -q -B test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false "$@"
