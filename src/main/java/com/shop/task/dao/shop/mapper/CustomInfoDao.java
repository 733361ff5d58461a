/*
 * Data-access interface for shop-side customer info, offering id-keyed reads, batch inserts and
 * batch updates. CustomSyncServiceImpl reads ids and rows here and writes CRM-derived rows back,
 * and CustomInfoServiceImpl reads the integral view.
 */
package com.shop.task.dao.shop.mapper;

import com.crm.rely.backend.core.pojo.table.CustomInfoTable;
import com.crm.rely.backend.core.pojo.view.CustomInfoIntegralView;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface CustomInfoDao {
    List<CustomInfoIntegralView> getAllIntegralView();

    void batchUpdateById(List<CustomInfoTable> arr);

    void batchUpdateTempById(List<CustomInfoTable> updateTempArr);

    List<Long> getAllCId();

    void batchSave(List<CustomInfoTable> customInfoTables);

    List<CustomInfoTable> getAll();

    void batchUpdateBelong(List<CustomInfoTable> updateArr);
}
