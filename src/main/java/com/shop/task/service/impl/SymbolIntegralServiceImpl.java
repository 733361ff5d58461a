/*
 * Loads all symbol integral settings and indexes them by symbol code for calc's per-trade lookup.
 * An empty result gives an empty map, not null, so calc keeps running and every trade is skipped.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.pojo.view.SymbolIntegralView;
import com.google.common.collect.Maps;
import com.shop.task.dao.crm.mapper.SymbolIntegralDao;
import com.shop.task.service.SymbolIntegralService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SymbolIntegralServiceImpl implements SymbolIntegralService {
    @Autowired
    private SymbolIntegralDao symbolIntegralDao;

    @Override
    public Map<String, SymbolIntegralView> getAllMap() throws Exception {
        List<SymbolIntegralView> views = symbolIntegralDao.getAll();
        Map<String, SymbolIntegralView> maps = Maps.newHashMap();
        for (SymbolIntegralView view : views) {
            // If two rows share a code, the later row overwrites the earlier one.
            maps.put(view.getCode(), view);
        }
        return maps;
    }
}
