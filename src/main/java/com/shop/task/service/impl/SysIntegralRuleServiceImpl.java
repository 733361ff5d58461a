/*
 * Groups integral rules into a two-level map, first by symbol type and then by belong type, so
 * calc can pick one rule per trade.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.pojo.table.SysIntegralRuleTable;
import com.google.common.collect.Maps;
import com.shop.task.dao.shop.mapper.SysIntegralRuleDao;
import com.shop.task.service.SysIntegralRuleService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SysIntegralRuleServiceImpl implements SysIntegralRuleService {
    @Autowired
    private SysIntegralRuleDao sysIntegralRuleDao;

    @Override
    public Map<Integer, Map<Integer, SysIntegralRuleTable>> getRuleMap() throws Exception {
        List<SysIntegralRuleTable> tables = sysIntegralRuleDao.getAll();
        // With no rules at all it returns null, and calc ends the run without writing anything.
        if (CollectionUtils.isEmpty(tables)) return null;

        Map<Integer, Map<Integer, SysIntegralRuleTable>> rules = Maps.newHashMap();
        for (SysIntegralRuleTable table : tables) {
            Map<Integer, SysIntegralRuleTable> belongRulesMap;
            if ((belongRulesMap = rules.get(table.getSymbolType())) == null) {
                belongRulesMap = Maps.newHashMap();
                rules.put(table.getSymbolType(), belongRulesMap);
            }

            // Only the first rule read for each symbol type and belong type pair is kept; later
            // duplicates are ignored, so the DAO's row order decides which one wins.
            if (!belongRulesMap.containsKey(table.getBelongType())) {
                belongRulesMap.put(table.getBelongType(), table);
            }
        }
        return rules;
    }
}
