/*
 * Data-access interface with one batch insert that takes a list of CustomIntegralTable rows.
 */
package com.shop.task.dao.shop.mapper;

import com.crm.rely.backend.core.pojo.table.CustomIntegralTable;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface CustomIntegralDao {

    void batchSave(List<CustomIntegralTable> arr);
}
