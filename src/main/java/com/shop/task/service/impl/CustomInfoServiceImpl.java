/*
 * Indexes the shop database's customer integral views by customer id so callers can look up one
 * customer's view.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.pojo.view.CustomInfoIntegralView;
import com.google.common.collect.Maps;
import com.shop.task.dao.shop.mapper.CustomInfoDao;
import com.shop.task.service.CustomInfoService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CustomInfoServiceImpl implements CustomInfoService {
    private final Logger logger = LoggerFactory.getLogger(CustomInfoServiceImpl.class);

    @Autowired
    private CustomInfoDao customInfoDao;

    @Override
    public Map<Long, CustomInfoIntegralView> getAllIntegralMap() throws Exception {
        List<CustomInfoIntegralView> views = customInfoDao.getAllIntegralView();
        // Callers get null, not an empty map, when the query returns no rows, so they must check
        // for null before using the result.
        if (CollectionUtils.isEmpty(views)) {
            return null;
        }
        Map<Long, CustomInfoIntegralView> map = Maps.newHashMap();
        logger.error("CustomInfoServiceImpl:" + views.size());
        for (CustomInfoIntegralView view : views) {
            // A later view with the same customer id replaces an earlier one, so the map can hold
            // fewer entries than views.size().
            map.put(view.getCId(), view);
        }
        return map;
    }
}
