/*
 * Contract for the trade integral calculation, which the controller triggers with a date-range
 * entity.
 */
package com.shop.task.service;

import com.crm.rely.backend.core.entity.integral.trade.TradeIntegralEntity;

public interface IntegralCalcService {
    void calc(TradeIntegralEntity entity)  throws Exception;
}
