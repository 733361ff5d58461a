/*
 * Contract that returns the valid ActivityIntegralTimesCalcEntity settings in a map keyed by their
 * integer type.
 */
package com.shop.task.service;

import com.crm.rely.backend.core.entity.activity.integral.ActivityIntegralTimesCalcEntity;

import java.util.Map;

public interface ActivityIntegralTimesService {
    Map<Integer, ActivityIntegralTimesCalcEntity> getAllValidTimes() throws Exception;
}
