#!/usr/bin/env bash
# Installs MariaDB when missing, starts it, creates the databases and the login that persistence.xml uses,
# and loads the schema; on a machine with no sound card, installs the null sound device. Safe to run again.
set -e
cd "$(dirname "$0")/.."
if [ ! -x /etc/init.d/mariadb ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb status >/dev/null || service mariadb start
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS erp;
CREATE DATABASE IF NOT EXISTS ecafe;
CREATE USER IF NOT EXISTS 'erp'@'localhost' IDENTIFIED BY 'erp';
GRANT ALL ON erp.* TO 'erp'@'localhost';
GRANT ALL ON ecafe.* TO 'erp'@'localhost';
SQL
mariadb erp < src/main/sql/schema.sql
if [ ! -e /etc/asound.conf ] && [ ! -e /proc/asound/cards ]; then
    cp stubs/asound.conf /etc/asound.conf
fi
