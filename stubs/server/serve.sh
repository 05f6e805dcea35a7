#!/usr/bin/env bash
# Stand-in for the content server: serves this folder (the JSON lists and the map files) on 127.0.0.1:8080.
exec python3 -m http.server 8080 --bind 127.0.0.1 --directory "$(cd "$(dirname "$0")" && pwd)"
