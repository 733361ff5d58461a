/*
 * Contract that returns CustomInfoIntegralView records keyed by customer id; the implementation
 * returns null when there are none.
 */
package com.shop.task.service;

import com.crm.rely.backend.core.pojo.view.CustomInfoIntegralView;

import java.util.Map;

public interface CustomInfoService {
    Map<Long, CustomInfoIntegralView> getAllIntegralMap() throws Exception;
}
