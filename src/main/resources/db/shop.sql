-- shop database: rules, multipliers, customers and their points
CREATE TABLE IF NOT EXISTS custom_info (
    id       BIGINT AUTO_INCREMENT PRIMARY KEY,
    c_id     BIGINT NOT NULL UNIQUE,
    agent_id BIGINT,
    ib_id    BIGINT,
    email    VARCHAR(128),
    integral DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS custom_integral (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    custom_id  BIGINT NOT NULL,
    c_id       BIGINT,
    ticket     BIGINT,
    login      BIGINT,
    symbol     VARCHAR(32),
    volume     DOUBLE,
    point      DOUBLE,
    times      DOUBLE,
    integral   DOUBLE,
    ib_no      VARCHAR(32),
    channel_id BIGINT,
    open_time  DATETIME,
    close_time DATETIME,
    add_time   DATETIME
);

CREATE TABLE IF NOT EXISTS sys_integral_rule (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    symbol_type INT NOT NULL,
    belong_type INT NOT NULL,
    custom      DOUBLE,
    level_one   DOUBLE,
    level_two   DOUBLE,
    level_three DOUBLE,
    level_four  DOUBLE
);

CREATE TABLE IF NOT EXISTS activity_integral_times (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    type       INT NOT NULL,
    start_time DATETIME,
    end_time   DATETIME,
    times      DOUBLE,
    valid      INT NOT NULL DEFAULT 1
);
