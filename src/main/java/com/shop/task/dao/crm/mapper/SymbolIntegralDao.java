/*
 * Data-access interface with a single getAll query that returns SymbolIntegralView records as a
 * list.
 */
package com.shop.task.dao.crm.mapper;

import com.crm.rely.backend.core.pojo.view.SymbolIntegralView;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface SymbolIntegralDao {

    List<SymbolIntegralView> getAll();
}
