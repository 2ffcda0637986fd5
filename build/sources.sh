# Copies src/main/java into target/src, less the files in build/not-compiling.txt (paths under
# src/main/java, one a line, # for comments): the build compiles what is there.
set -e
rm -rf target/src; mkdir -p target/src
cp -r src/main/java/. target/src/
grep -v '^\s*\(#\|$\)' build/not-compiling.txt | while read -r f; do rm -rf "target/src/$f"; done
