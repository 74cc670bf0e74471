#!/bin/bash
# Re-resolve deps.txt (Gradle semantics, served versions only) and rebuild pom.xml = head + flat deps + tail.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
python3 tools/resolve-deps.py deps.txt > target/deps-fragment.xml 2> target/resolve.log || { cat target/resolve.log; exit 1; }
grep -E "not served|dropped|NOT SERVED|no version" target/resolve.log || true
(cat pom-head.xml; sed 's/^/    /' target/deps-fragment.xml; cat pom-tail.xml) > pom.xml
echo "pom.xml: $(grep -c '<dependency>' target/deps-fragment.xml) flat dependencies"
