-- CRM database: what the service reads
CREATE TABLE IF NOT EXISTS custom_info (
    c_id         BIGINT PRIMARY KEY,
    agent_id     BIGINT,
    ib_id        BIGINT,
    ib_no        VARCHAR(32),
    email        VARCHAR(128),
    registration DATETIME
);

CREATE TABLE IF NOT EXISTS trade_account (
    login      BIGINT PRIMARY KEY,
    c_id       BIGINT NOT NULL,
    group_type INT    NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS trade (
    platform   VARCHAR(8)  NOT NULL,
    ticket     BIGINT      NOT NULL,
    login      BIGINT      NOT NULL,
    symbol     VARCHAR(32) NOT NULL,
    volume     DOUBLE      NOT NULL,
    open_time  DATETIME    NOT NULL,
    close_time DATETIME,
    PRIMARY KEY (platform, ticket)
);

CREATE TABLE IF NOT EXISTS user (
    id         BIGINT PRIMARY KEY,
    c_id       BIGINT,
    pid        BIGINT,
    role_code  VARCHAR(32),
    level_code VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS sys_config (
    code  VARCHAR(64) PRIMARY KEY,
    value VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS symbol (
    code VARCHAR(32) PRIMARY KEY,
    type INT
);
