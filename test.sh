#!/usr/bin/env bash
# Builds the project and runs all its tests on a clean checkout: starts MariaDB when it isn't
# running, creates the database and user that settings.properties names and, beside that database, the
# tests' own (its name with _test), loads the schemas in sql/ into both, starts the stand-ins in
# stubs/, runs mvn -B test and stops what it started.
set -u
cd "$(dirname "$0")"
prop() { sed -n "s/^$1=//p" settings.properties; }
port() { prop "$1" | sed -E 's#^[a-z]+://[^:/]+:([0-9]+).*#\1#'; }

db=$(prop db.url); db=${db##*/}; user=$(prop db.user); password=$(prop db.password)
pids=()
started_db=
cleanup() {
  [ ${#pids[@]} -gt 0 ] && kill "${pids[@]}" 2>/dev/null
  [ -n "$started_db" ] && service mariadb stop >/dev/null 2>&1
}
trap cleanup EXIT

if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null || { echo "cannot start MariaDB" >&2; exit 1; }
  started_db=1
fi
for d in "$db" "${db}_test"; do
  mariadb -e "CREATE DATABASE IF NOT EXISTS \`$d\`;
    CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
    CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$password';
    GRANT ALL ON \`$d\`.* TO '$user'@'localhost';
    GRANT ALL ON \`$d\`.* TO '$user'@'127.0.0.1';" || exit 1
  for schema in sql/*.sql; do mariadb "$d" < "$schema" || exit 1; done
done

python3 -m http.server "$(port nfl.down.website)" --bind 127.0.0.1 --directory stubs/nfl-site >/dev/null 2>&1 & pids+=($!)
python3 -m http.server "$(port bikes.down.website)" --bind 127.0.0.1 --directory stubs/bikes-site >/dev/null 2>&1 & pids+=($!)
python3 stubs/peoplesearch/server.py "$(port csChallenge.freebase.url)" >/dev/null 2>&1 & pids+=($!)
for p in $(port nfl.down.website) $(port bikes.down.website) $(port csChallenge.freebase.url); do
  for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$p) 2>/dev/null && break; sleep 0.2; done
done

mvn -B test
