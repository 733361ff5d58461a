/*
 * Contract with a single lookup that returns a Long company sale id and may throw.
 */
package com.shop.task.service;

public interface SysConfigService {
    Long getCompanySaleId() throws Exception;
}
