#!/usr/bin/env bash
# Readies MariaDB for the service on this machine (run as root; safe to run again):
# installs Debian's mariadb-server when it is missing, starts it, creates the
# databases crm and shop and the service's user, and loads the schema.
set -e
cd "$(dirname "$0")"
if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS crm DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS shop DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'shop_task'@'localhost' IDENTIFIED BY 'shop_task';
GRANT ALL ON crm.* TO 'shop_task'@'localhost';
GRANT ALL ON shop.* TO 'shop_task'@'localhost';
SQL
mariadb crm < src/main/resources/db/crm.sql
mariadb shop < src/main/resources/db/shop.sql
