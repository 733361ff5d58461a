/*
 * Contract that returns SymbolIntegralView records in a map keyed by a string.
 */
package com.shop.task.service;

import com.crm.rely.backend.core.pojo.view.SymbolIntegralView;

import java.util.Map;

public interface SymbolIntegralService {

    Map<String, SymbolIntegralView> getAllMap() throws Exception;
}
