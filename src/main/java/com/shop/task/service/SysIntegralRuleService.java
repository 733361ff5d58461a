/*
 * Contract that returns SysIntegralRuleTable rows grouped in a two-level map keyed by integers at
 * both levels.
 */
package com.shop.task.service;

import com.crm.rely.backend.core.pojo.table.SysIntegralRuleTable;

import java.util.Map;

public interface SysIntegralRuleService {

    Map<Integer, Map<Integer, SysIntegralRuleTable>> getRuleMap() throws Exception;

}
