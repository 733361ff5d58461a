/*
 * Data-access interface that returns ActivityIntegralTimesTable rows filtered by a valid flag;
 * ActivityIntegralTimesServiceImpl always passes 1.
 */
package com.shop.task.dao.shop.mapper;

import com.crm.rely.backend.core.pojo.table.ActivityIntegralTimesTable;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface ActivityIntegralTimesDao {

    List<ActivityIntegralTimesTable> getAllByValid(Integer valid);

}
