/*
 * Contract that returns UserIntegralView records in a map keyed by a Long.
 */
package com.shop.task.service;

import com.crm.rely.backend.core.pojo.view.UserIntegralView;

import java.util.Map;

public interface UserIntegralService {
    Map<Long, UserIntegralView> getAllMap() throws Exception;
}
