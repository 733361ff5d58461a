/*
 * Loads the activity integral times rows flagged valid and turns each one into an
 * ActivityIntegralTimesCalcEntity, keyed by the row's type.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.entity.activity.integral.ActivityIntegralTimesCalcEntity;
import com.crm.rely.backend.core.pojo.table.ActivityIntegralTimesTable;
import com.google.common.collect.Maps;
import com.shop.task.dao.shop.mapper.ActivityIntegralTimesDao;
import com.shop.task.service.ActivityIntegralTimesService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityIntegralTimesServiceImpl implements ActivityIntegralTimesService {

    @Autowired
    private ActivityIntegralTimesDao activityIntegralTimesDao;

    @Override
    public Map<Integer, ActivityIntegralTimesCalcEntity> getAllValidTimes() throws Exception {
        Map<Integer, ActivityIntegralTimesCalcEntity> calcEntityMap = Maps.newHashMap();
        // The literal 1 selects only the rows whose valid flag is set; when there are no such rows
        // the method returns an empty map, not null.
        List<ActivityIntegralTimesTable> tables = activityIntegralTimesDao.getAllByValid(1);
        for (ActivityIntegralTimesTable table : tables) {
            ActivityIntegralTimesCalcEntity calcEntity = new ActivityIntegralTimesCalcEntity();
            // Spring copies each readable property onto a writable property with the same name and
            // an assignable type, so table properties with no counterpart on the entity are
            // dropped.
            BeanUtils.copyProperties(table, calcEntity);
            // Rows that share a type overwrite one another, so only the last such row returned
            // survives; for example, two rows of type 2 leave only the second in the map.
            calcEntityMap.put(table.getType(), calcEntity);
        }
        return calcEntityMap;
    }
}
