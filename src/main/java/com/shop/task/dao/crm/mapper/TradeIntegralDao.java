/*
 * Data-access interface that returns TradeIntegralView rows for a TradeIntegralEntity filter, the
 * same entity type the controller fills with a date range and an optional login.
 */
package com.shop.task.dao.crm.mapper;

import com.crm.rely.backend.core.entity.integral.trade.TradeIntegralEntity;
import com.crm.rely.backend.core.pojo.view.TradeIntegralView;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface TradeIntegralDao {

    List<TradeIntegralView> getTradeIntegral(TradeIntegralEntity entity);
}
