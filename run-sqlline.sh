#!/usr/bin/env bash
# Opens sqlline with the driver against the local Pardot stand-in (stubs/stubs/PardotStandIn.java): builds if needed,
# starts the stand-in in the background (HTTPS on 127.0.0.1:443, so run as root) unless one is already listening, and
# passes extra arguments to sqlline, e.g.  ./run-sqlline.sh -e "SELECT Id, Email FROM Prospects WHERE Id = 3"
# URL=... overrides the connection URL (the default uses the token and business unit of stubs/pardot-data.json).
set -e
cd "$(dirname "$0")"
JAR=target/salesforcepardot-1.0-SNAPSHOT.jar
if [ ! -f "$JAR" ] || [ ! -f target/cp.txt ] || [ -n "$(find src stubs pom.xml -newer "$JAR" -print -quit)" ]; then
	mvn -q -B -DskipTests package
	mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
fi
CP="$JAR:target/test-classes:$(cat target/cp.txt)"
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
	java -cp "$CP" stubs.PardotStandIn >target/standin.log 2>&1 &
	STANDIN=$!
	trap 'kill $STANDIN; wait $STANDIN 2>/dev/null' EXIT
	for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
fi
URL=${URL:-"jdbc:salesforcepardot:Schema=SalesforcePardotV4;OAuthAccessToken=00DSTANDIN000001!apitoken;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*"}
java -Djdk.net.hosts.file=stubs/hosts -cp "$CP" sqlline.SqlLine -d cdata.jdbc.salesforcepardot.SalesforcePardotDriver -u "$URL" -n "" -p "" "$@"
