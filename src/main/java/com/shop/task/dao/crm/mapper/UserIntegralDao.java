/*
 * Data-access interface with a single getAll query that returns UserIntegralView records as a
 * list.
 */
package com.shop.task.dao.crm.mapper;

import com.crm.rely.backend.core.pojo.view.UserIntegralView;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface UserIntegralDao {

    List<UserIntegralView> getAll();
}
