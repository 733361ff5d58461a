/*
 * Contract for two operations that copy CRM customer info into shop rows; the implementation
 * returns 200 when it finishes.
 */
package com.shop.task.service;

public interface CustomSyncService {
    Integer syncDismiss() throws Exception;

    Integer syncUpdateAndDismiss() throws Exception;
}
