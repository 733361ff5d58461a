/*
 * Base class for the integration tests: before each test it empties both databases through
 * JdbcTemplate and loads the shared reference rows. Subclasses use its helpers to insert CRM
 * customers, shop customers and trades, then read back the stored points and totals. The crm and
 * shop templates are rebuilt before every test, so subclasses must use them only from test methods
 * or later @Before steps.
 */
package com.shop.task;

import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Runs the service's context on the MariaDB of setup-db.sh, with both databases emptied and the
 * company account, users, symbols and rules that the calculation reads.
 * Rule points: other symbols (99) belong type b earns b + 1, index symbols (3) belong type 0 earns 100.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "eureka.client.enabled=false")
public abstract class DatabaseTest {
    /**
     * A registration date long before the 2026 test periods, used wherever a test does not check
     * registration-based points.
     */
    protected static final String OLD = "2020-01-01 00:00:00";

    /**
     * Qualifiers pick each pool by bean name; an unqualified field would receive the primary shop
     * pool.
     */
    @Autowired
    @Qualifier("crmDataSource")
    private DataSource crmDataSource;
    @Autowired
    @Qualifier("shopDataSource")
    private DataSource shopDataSource;

    protected JdbcTemplate crm;
    protected JdbcTemplate shop;

    @Before
    public void fillDatabases() {
        crm = new JdbcTemplate(crmDataSource);
        shop = new JdbcTemplate(shopDataSource);
        // Every row of these tables is removed before each test, so rows written by one test never
        // reach the next.
        for (String table : new String[]{"custom_info", "trade_account", "trade", "user", "sys_config", "symbol"}) {
            crm.update("DELETE FROM " + table);
        }
        for (String table : new String[]{"custom_info", "custom_integral", "sys_integral_rule", "activity_integral_times"}) {
            shop.update("DELETE FROM " + table);
        }
        // Marks user 100 as the company account, which the point test expects to map to belong
        // type 1.
        crm.update("INSERT INTO sys_config VALUES ('COMPANY_ACCOUNT_SUPER', '100')");
        // Users 100 to 106 (cIds 900 to 906) give one sale role, one IB role, one user with
        // neither, and one user per level code, covering each belong type the tests check.
        crm.update("INSERT INTO user (id, c_id, role_code, level_code) VALUES (100, 900, NULL, NULL),"
                + " (101, 901, 'ROLE_SALE', NULL), (102, 902, 'ROLE_IB', NULL), (103, 903, NULL, 'LEVEL_PRIMARY'),"
                + " (104, 904, NULL, 'LEVEL_SECONDARY'), (105, 905, NULL, 'LEVEL_THIRD'), (106, 906, NULL, 'LEVEL_FOURTH')");
        // XAUUSD is left out on purpose, so a trade in it has no symbol type.
        crm.update("INSERT INTO symbol VALUES ('EURUSD', 1), ('US30', 3)");
        shop.update("INSERT INTO sys_integral_rule (symbol_type, belong_type, custom) VALUES (99, 0, 1), (99, 1, 2),"
                + " (99, 2, 3), (99, 3, 4), (99, 4, 5), (99, 5, 6), (99, 6, 7), (3, 0, 100)");
    }

    /** A CRM customer with one trading account (login = 1000 + cId). */
    protected void crmCustomer(long cId, long agentId, String registration, int groupType) {
        // ib_id 7 and ib_no IB7 are fixed; the @crm email, unlike shopCustomer's @shop one, lets
        // sync tests tell which copy of a customer the shop kept.
        crm.update("INSERT INTO custom_info (c_id, agent_id, ib_id, ib_no, email, registration) VALUES (?, ?, 7, 'IB7', ?, ?)",
                cId, agentId, "c" + cId + "@crm", registration);
        // Positional insert of login, cId and group type, so it depends on the column order of
        // trade_account.
        crm.update("INSERT INTO trade_account VALUES (?, ?, ?)", 1000 + cId, cId, groupType);
    }

    protected void shopCustomer(long cId, long agentId, double integral) {
        shop.update("INSERT INTO custom_info (c_id, agent_id, ib_id, email, integral) VALUES (?, ?, 7, ?, ?)",
                cId, agentId, "c" + cId + "@shop", integral);
    }

    protected void trade(String platform, long ticket, long cId, String symbol, double volume, String open, String close) {
        // Positional insert of platform, ticket, login, symbol, volume, open and close time in the
        // table's column order.
        crm.update("INSERT INTO trade VALUES (?, ?, ?, ?, ?, ?, ?)", platform, ticket, 1000 + cId, symbol, volume, open, close);
    }

    /** ticket to points of the stored custom_integral rows */
    protected Map<Long, Double> storedPoints() {
        // A TreeMap keeps tickets sorted; Map.equals compares entries only, so it equals an
        // ImmutableMap with the same pairs. A ticket stored twice keeps the last row read.
        Map<Long, Double> points = new TreeMap<>();
        shop.query("SELECT ticket, integral FROM custom_integral", rs -> {
            points.put(rs.getLong(1), rs.getDouble(2));
        });
        return points;
    }

    protected double total(long cId) {
        // queryForObject throws when the customer has no row or several rows, so a missing shop
        // customer fails the test instead of reading as zero.
        return shop.queryForObject("SELECT integral FROM custom_info WHERE c_id = ?", Double.class, cId);
    }
}
