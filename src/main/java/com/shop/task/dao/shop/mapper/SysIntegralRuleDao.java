/*
 * Data-access interface with a single getAll query that returns SysIntegralRuleTable rows as a
 * list.
 */
package com.shop.task.dao.shop.mapper;

import com.crm.rely.backend.core.pojo.table.SysIntegralRuleTable;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface SysIntegralRuleDao {

    List<SysIntegralRuleTable> getAll();

}
