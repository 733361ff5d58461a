/*
 * Copies customer info from the CRM database into the shop database. syncDismiss inserts the CRM
 * customers whose cId is missing on the shop side. syncUpdateAndDismiss does the same in batches
 * and also rewrites agent, IB and email on existing shop rows whose agent or IB differs. Each
 * method runs in one transaction that rolls back on any Exception, and each returns 200 when it
 * finishes, including when there is nothing to do.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.pojo.table.CrmCustomInfoTable;
import com.crm.rely.backend.core.pojo.table.CustomInfoTable;
import com.crm.rely.backend.util.ListSplitUtil;
import com.google.common.collect.Maps;
import com.shop.task.dao.crm.mapper.CrmCustomInfoDao;
import com.shop.task.dao.shop.mapper.CustomInfoDao;
import com.shop.task.service.CustomSyncService;

import java.util.List;
import java.util.Map;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class CustomSyncServiceImpl implements CustomSyncService {
    @Autowired
    private CrmCustomInfoDao crmCustomInfoDao;
    @Autowired
    private CustomInfoDao customInfoDao;

    /**
     * With rollbackFor set to Exception, checked exceptions also roll back the transaction, not
     * only the runtime exceptions Spring rolls back for by default, so such a failure also undoes
     * the inserted rows.
     */
    @Transactional(rollbackFor = {Exception.class})
    @Override
    public Integer syncDismiss() throws Exception {
        try {
            // Shop ids are read first, and when the shop side is empty the method returns before
            // reading CRM, so nothing at all is copied in that case.
            List<Long> shopCIdArr = customInfoDao.getAllCId();
            if (CollectionUtils.isEmpty(shopCIdArr)) {
                return 200;
            }
            List<CrmCustomInfoTable> crmCustomInfoTables = crmCustomInfoDao.getAll();
            if (CollectionUtils.isEmpty(crmCustomInfoTables)) {
                return 200;
            }
            List<CustomInfoTable> customInfoTables = Lists.newArrayList();
            for (CrmCustomInfoTable crmCustomInfoTable : crmCustomInfoTables) {
                // List.contains scans the whole id list, so the number of comparisons grows with
                // CRM rows times shop ids; for example, 1,000 CRM rows against 5,000 shop ids can
                // take up to 5,000,000 comparisons.
                if (!shopCIdArr.contains(crmCustomInfoTable.getCId())) {
                    CustomInfoTable customInfoTable = new CustomInfoTable();
                    // Each same-named property is copied, so the new shop row carries the CRM cId
                    // and the other matching values.
                    BeanUtils.copyProperties(crmCustomInfoTable, customInfoTable);
                    customInfoTables.add(customInfoTable);
                }
            }
            if (!CollectionUtils.isEmpty(customInfoTables)) {
                // All new rows go into one batchSave call here, while syncUpdateAndDismiss splits
                // its inserts into batches.
                customInfoDao.batchSave(customInfoTables);
            }
            return 200;
        } catch (Exception e) {
            // Rethrowing lets the exception leave the transactional method, which triggers the
            // rollback.
            throw e;
        }
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public Integer syncUpdateAndDismiss() throws Exception {
        // Only an empty CRM side returns early; when the shop side is empty, every CRM row falls
        // through to the insert list below.
        List<CrmCustomInfoTable> crmCustomInfoTables = crmCustomInfoDao.getAll();
        if (CollectionUtils.isEmpty(crmCustomInfoTables)) {
            return 200;
        }
        List<CustomInfoTable> customInfoTables = customInfoDao.getAll();
        // Shop rows are indexed by cId so each CRM row is found with one map lookup; when two shop
        // rows share a cId, the later one wins.
        Map<Long, CustomInfoTable> customInfoTableHashMap = Maps.newHashMap();
        for (CustomInfoTable customInfoTable : customInfoTables) {
            customInfoTableHashMap.put(customInfoTable.getCId(), customInfoTable);
        }
        List<CustomInfoTable> dismissArr = Lists.newArrayList();
        List<CustomInfoTable> updateArr = Lists.newArrayList();
        for (CrmCustomInfoTable crmCustomInfoTable : crmCustomInfoTables) {
            CustomInfoTable cit = customInfoTableHashMap.get(crmCustomInfoTable.getCId());
            // When the shop side has no row for this cId, the whole CRM row is copied for
            // insertion and the change check is skipped.
            if (cit == null) {
                cit = new CustomInfoTable();
                BeanUtils.copyProperties(crmCustomInfoTable, cit);
                dismissArr.add(cit);
                continue;
            }
            // agent and IB unchanged: nothing to update
            if (cit.getAgentId() != null && cit.getIbId() != null
                    && cit.getAgentId().equals(crmCustomInfoTable.getAgentId())
                    && cit.getIbId().equals(crmCustomInfoTable.getIbId())) {
                continue;
            }
            // This point is reached when a shop agent or IB is null or differs from CRM. For
            // example, shop agent 5 and IB 7 against CRM agent 5 and IB 8 produce an update. A
            // null shop agent always produces an update, even when the CRM agent is also null.
            CustomInfoTable update = new CustomInfoTable();
            // The update row holds only the id plus agent, IB and email. Email is never compared;
            // it is rewritten only when agent or IB triggers the update.
            update.setId(cit.getId());
            update.setAgentId(crmCustomInfoTable.getAgentId());
            update.setIbId(crmCustomInfoTable.getIbId());
            update.setEmail(crmCustomInfoTable.getEmail());
            updateArr.add(update);

        }
        if (!CollectionUtils.isEmpty(dismissArr)) {
            // The rows are passed to ListSplitUtil.split with 100, and each resulting sublist is
            // inserted in its own batchSave call.
            List<List<CustomInfoTable>> batchList = ListSplitUtil.split(dismissArr, 100);
            for (List<CustomInfoTable> infoTables : batchList) {
                customInfoDao.batchSave(infoTables);
            }
        }
        // Updates run after all inserts in the same transaction, so a failed update batch also
        // rolls back the rows inserted above.
        if (!CollectionUtils.isEmpty(updateArr)) {
            List<List<CustomInfoTable>> batchList = ListSplitUtil.split(updateArr, 100);
            for (List<CustomInfoTable> infoTables : batchList) {
                customInfoDao.batchUpdateBelong(infoTables);
            }
        }
        // 200 is returned whether or not any rows were inserted or updated; failures surface only
        // as thrown exceptions.
        return 200;
    }
}
