/*
 * Drives the calculation over HTTP and checks which tickets get stored points, their amounts and
 * the customers' totals afterwards. The expected amounts equal the matching rule value times the
 * volume, for example ticket 12: US30 rule 100 × 0.5 lots = 50.
 */
package com.shop.task;

import com.google.common.collect.ImmutableMap;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IntegralCalcControllerTest extends DatabaseTest {
    private static final String PERIOD = "startDate=2026-12-01&endDate=2026-12-02";

    @Autowired
    private TestRestTemplate rest;

    private String get(String url) {
        return rest.getForObject(url, String.class);
    }

    /** customer 1 (unknown agent, 5 points stored) and customer 2 (sale) with trades in and around the period */
    private void customersWithTrades() {
        // Agent 999 matches no user, so customer 1's expected amounts follow belong type 0: ticket
        // 11 earns 1 per lot × 2 lots = 2.
        crmCustomer(1, 999, OLD, 0);
        crmCustomer(2, 101, OLD, 0);
        shopCustomer(1, 999, 5);
        shopCustomer(2, 101, 0);
        trade("MT4", 11, 1, "EURUSD", 2, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        trade("MT5", 12, 1, "US30", 0.5, "2026-12-01 10:00:00", "2026-12-01 11:00:00");
        trade("MT4", 21, 2, "EURUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        // Closes exactly at the endDate midnight and is expected to store nothing, so the end of
        // the period is excluded.
        trade("MT4", 22, 2, "EURUSD", 1, "2026-12-01 23:00:00", "2026-12-02 00:00:00");
        // Closes the day before startDate, so it is also expected to store nothing.
        trade("MT5", 23, 2, "EURUSD", 1, "2026-11-30 23:00:00", "2026-11-30 23:59:59");
    }

    @Test
    public void manualStoresThePointsOfEveryLoginInThePeriod() {
        customersWithTrades();
        assertEquals("success", get("/integral/calc/manual?" + PERIOD));
        assertEquals(ImmutableMap.of(11L, 2d, 12L, 50d, 21L, 3d), storedPoints());
        // Customer 1 had 5 stored, plus 2 + 50 = 57; customer 2 had 0, plus 3 from its sale agent
        // (belong type 2 + 1).
        assertEquals(57, total(1), 1e-9);
        assertEquals(3, total(2), 1e-9);
    }

    @Test
    public void loginStoresThePointsOfThatLoginOnly() {
        customersWithTrades();
        // Login 1001 is customer 1's account (1000 + 1).
        assertEquals("success", get("/integral/calc/login?" + PERIOD + "&login=1001"));
        assertEquals(ImmutableMap.of(11L, 2d, 12L, 50d), storedPoints());
        assertEquals(57, total(1), 1e-9);
        // Customer 2 is not scored, so its total stays 0.
        assertEquals(0, total(2), 1e-9);
    }

    @Test
    public void pointsFollowSymbolBelongTypeHoldingGroupAndRegistration() {
        // agents 100 (company account) to 106: belong types 1, 2 (sale), 0 (other role), 3 to 6 (agent levels)
        for (long agent = 100; agent <= 106; agent++) {
            // cIds 30 to 36, one EURUSD lot each; the expected 2, 3, 1, 4, 5, 6, 7 points are each
            // agent's belong type + 1.
            crmCustomer(agent - 70, agent, OLD, 0);
            shopCustomer(agent - 70, agent, 0);
            trade("MT4", agent, agent - 70, "EURUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        }
        crmCustomer(37, 999, OLD, 0);
        // Group type 8: ticket 381 is expected to store 0.01 instead of the belong type 0 value of
        // 1.
        crmCustomer(38, 999, OLD, 8);
        // Registered exactly seven days before ticket 391 closes; it is expected to store 2, twice
        // the belong type 0 value.
        crmCustomer(39, 999, "2026-11-24 10:10:00", 0);
        for (long cId = 37; cId <= 39; cId++) {
            shopCustomer(cId, 999, 0);
        }
        trade("MT4", 371, 37, "US30", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        trade("MT4", 372, 37, "EURUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:03:00");
        // Held 2:59, against ticket 372's 3:00; only 372 is expected, so a holding under three
        // minutes earns nothing.
        trade("MT4", 373, 37, "EURUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:02:59");
        // XAUUSD has no symbol row, so no points are expected.
        trade("MT4", 374, 37, "XAUUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        // Customer 30's agent is the company account (belong type 1) and no US30 rule exists for
        // that type, so ticket 375 is expected to store nothing.
        trade("MT5", 375, 30, "US30", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        trade("MT5", 381, 38, "EURUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        trade("MT5", 391, 39, "EURUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");

        assertEquals("success", get("/integral/calc/manual?" + PERIOD));
        assertEquals(ImmutableMap.builder().put(100L, 2d).put(101L, 3d).put(102L, 1d).put(103L, 4d)
                .put(104L, 5d).put(105L, 6d).put(106L, 7d).put(371L, 100d).put(372L, 1d)
                .put(381L, 0.01).put(391L, 2d).build(), storedPoints());
    }

    @Test
    public void customerMissingFromTheShopStoresNothing() {
        crmCustomer(1, 999, OLD, 0);
        crmCustomer(2, 999, OLD, 0);
        shopCustomer(2, 999, 5);
        trade("MT4", 11, 1, "EURUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        trade("MT4", 21, 2, "EURUSD", 1, "2026-12-01 10:00:00", "2026-12-01 10:10:00");
        // Customer 1 exists only in the CRM; the run answers CUSTOM_INFO_INCOMPLETE and does not
        // store customer 2's valid trade either, so the whole run is all or nothing.
        assertEquals("CUSTOM_INFO_INCOMPLETE", get("/integral/calc/manual?" + PERIOD));
        assertTrue(storedPoints().isEmpty());
        // Customer 2 keeps the 5 points it started with.
        assertEquals(5, total(2), 1e-9);
    }

    @Test
    public void badRequestIsRefusedWithoutTouchingTheTables() {
        customersWithTrades();
        // A slash-separated date is expected to fail with 500 and a missing login with 400;
        // neither request changes any row.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
                rest.getForEntity("/integral/calc/manual?startDate=2026/12/01&endDate=2026-12-02", String.class).getStatusCode());
        assertEquals(HttpStatus.BAD_REQUEST,
                rest.getForEntity("/integral/calc/login?" + PERIOD, String.class).getStatusCode());
        assertTrue(storedPoints().isEmpty());
        assertEquals(5, total(1), 1e-9);
    }
}
