#!/bin/bash
# Creates the database (first argument, default visualstore) if it is absent and loads the schema.
# Every connection of the settings points at this one database; the databases that given SQL names
# as a prefix (VM_LOG, VM_DATABSP, VM_TESOURARIA) are schemas of it.
set -e
DB=${1:-visualstore}
PSQL="psql -h ${PGHOST:-127.0.0.1} -U ${PGUSER:-postgres} -v ON_ERROR_STOP=1 -q"
cd "$(dirname "$0")"
if [ -z "$($PSQL -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname='$DB'")" ]; then
  $PSQL -d postgres -c "CREATE DATABASE $DB"
fi
$PSQL -d $DB -c "CREATE SCHEMA IF NOT EXISTS vm_databsp; CREATE SCHEMA IF NOT EXISTS vm_log;
  CREATE SCHEMA IF NOT EXISTS vm_tesouraria; CREATE SCHEMA IF NOT EXISTS vm_estatistica; CREATE SCHEMA IF NOT EXISTS vm_mdb; ALTER DATABASE $DB SET search_path = vm_databsp, vm_log, vm_tesouraria, public"
for f in principal.sql log.sql tesouraria.sql estatistica.sql parametros_pdv.sql ../../../../stubs/db/rms.sql; do $PSQL -d $DB -f $f; done
echo "database $DB ready"
