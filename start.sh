#!/usr/bin/env bash
# Starts the app in its host (Robolectric): ./start.sh [ACTIVITY_CLASS] [NAME=value|NAME=int:5|NAME=json:CLASS:{..}|ACTION=action|PREF.NAME=value ...]
# Without a class it opens the launcher activity. Prints the visible texts; saves target/screen.png on x86_64.
set -euo pipefail
cd "$(dirname "$0")"
activity="${1:-}"
[ $# -gt 0 ] && shift
extras=$(IFS=';'; echo "$*")
graphics=()
[ "$(uname -m)" = x86_64 ] && graphics=(-Drobolectric.graphicsMode=NATIVE)
exec mvn -B test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="$activity" -Dstart.extras="$extras" "${graphics[@]}"
