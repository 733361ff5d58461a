/*
 * Calls the scheduled calculation and the customer sync directly as beans, with trades dated
 * yesterday and today by the real clock. The checks cover which tickets are stored, which agent's
 * belong type sets the amount, and which copy of a customer the shop keeps after the sync.
 */
package com.shop.task;

import com.google.common.collect.ImmutableMap;
import com.shop.task.service.CustomSyncService;
import com.shop.task.service.IntegralCalcTask;

import java.time.LocalDate;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;

public class IntegralCalcTaskTest extends DatabaseTest {
    @Autowired
    private IntegralCalcTask integralCalcTask;
    @Autowired
    private CustomSyncService customSyncService;

    /**
     * Returns the matching rows as text, for example [{agent_id=101, email=c1@crm}], showing which
     * copy of a customer the shop holds.
     */
    private String agentAndEmail(long cId) {
        return shop.queryForList("SELECT agent_id, email FROM custom_info WHERE c_id = ?", cId).toString();
    }

    @Test
    public void calcTaskSyncsCustomersAndStoresYesterdaysPoints() throws Exception {
        String yesterday = LocalDate.now().minusDays(1).toString();
        String today = LocalDate.now().toString();
        crmCustomer(1, 101, OLD, 0);
        crmCustomer(2, 103, OLD, 0);
        crmCustomer(3, 101, OLD, 0);
        // Customer 1 exists only in the CRM; the task is expected to insert it and then store its
        // points.
        shopCustomer(2, 101, 0);
        shopCustomer(3, 101, 0);
        trade("MT4", 11, 1, "EURUSD", 1, yesterday + " 10:00:00", yesterday + " 10:10:00");
        trade("MT5", 21, 2, "EURUSD", 1, yesterday + " 10:00:00", yesterday + " 10:10:00");
        // Closes at today's midnight, outside yesterday, so it is expected to store nothing.
        trade("MT4", 31, 3, "EURUSD", 1, yesterday + " 23:55:00", today + " 00:00:00");

        integralCalcTask.calcTask();

        // Ticket 21 earns 4 from CRM agent 103 (belong type 3 + 1), not 3 from the shop's agent
        // 101.
        assertEquals(ImmutableMap.of(11L, 3d, 21L, 4d), storedPoints());
        assertEquals(3, total(1), 1e-9);
        assertEquals("[{agent_id=101, email=c1@crm}]", agentAndEmail(1));
        assertEquals("[{agent_id=103, email=c2@crm}]", agentAndEmail(2));
        // Existing shop customers keep their shop agent and email; only missing ones are copied
        // from the CRM.
        assertEquals("[{agent_id=101, email=c3@shop}]", agentAndEmail(3));
    }

    @Test
    public void syncDismissInsertsOnlyTheMissingCustomers() throws Exception {
        crmCustomer(1, 101, OLD, 0);
        crmCustomer(2, 103, OLD, 0);
        shopCustomer(2, 101, 5);

        // syncDismiss returns an Integer, and 200 is the expected value.
        assertEquals(200, (int) customSyncService.syncDismiss());

        assertEquals("[{agent_id=101, email=c1@crm}]", agentAndEmail(1));
        assertEquals("[{agent_id=101, email=c2@shop}]", agentAndEmail(2));
        // A newly inserted customer starts with 0 points.
        assertEquals(0, total(1), 1e-9);
    }
}
