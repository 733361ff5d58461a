/*
 * Data-access interface whose getAll returns a list of CrmCustomInfoTable rows, which
 * CustomSyncServiceImpl reads as the CRM side.
 */
package com.shop.task.dao.crm.mapper;

import com.crm.rely.backend.core.pojo.table.CrmCustomInfoTable;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface CrmCustomInfoDao {
    List<CrmCustomInfoTable> getAll();
}
