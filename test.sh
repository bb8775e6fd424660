#!/usr/bin/env bash
# Builds the mod and runs every test on a Debian machine: installs the packages they need, starts
# a WordPress blog on this machine (Debian's package on PHP's built-in server, over MariaDB) for the
# WordPress tests, then runs Maven under Xvfb so that the stand-in game can make its GL context.
set -euo pipefail
cd "$(dirname "$0")"
port=8642
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq maven curl liblwjgl-java-jni xvfb xauth x11-xserver-utils libgl1-mesa-dri \
    wordpress php-cli php-mysql php-xml mariadb-server >/dev/null

# A fresh blog each run: database, settings for this address, uploads served under the web root
service mariadb start >/dev/null
mysql -e "DROP DATABASE IF EXISTS wordpress; CREATE DATABASE wordpress;
    CREATE USER IF NOT EXISTS wordpress@localhost IDENTIFIED BY 'wordpress';
    GRANT ALL ON wordpress.* TO wordpress@localhost"
cat > /etc/wordpress/config-default.php <<PHP
<?php
define('DB_PASSWORD', 'wordpress');
define('WP_HOME', 'http://127.0.0.1:$port');
define('WP_SITEURL', 'http://127.0.0.1:$port');
PHP
ln -sfn /var/lib/wordpress/wp-content/uploads /usr/share/wordpress/wp-content/uploads
PHP_CLI_SERVER_WORKERS=4 setsid php -S 127.0.0.1:$port -t /usr/share/wordpress >/tmp/wordpress.log 2>&1 &
wordpress=$!
trap 'kill -- -$wordpress 2>/dev/null || true' EXIT
until curl -s -o /dev/null http://127.0.0.1:$port/readme.html; do sleep 0.5; done
curl -s -o /dev/null http://127.0.0.1:$port/wp-admin/install.php?step=2 \
    --data 'weblog_title=Blog&user_name=blogger&admin_password=blogpass&admin_password2=blogpass' \
    --data 'admin_email=blogger@example.com&blog_public=0'
hello='<methodCall><methodName>demo.sayHello</methodName></methodCall>'
until curl -s http://127.0.0.1:$port/xmlrpc.php --data "$hello" | grep -q 'Hello!'; do sleep 0.5; done

xvfb-run -a mvn -B --no-transfer-progress verify
