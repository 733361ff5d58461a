/*
 * Data-access interface with one count query that returns an Integer.
 */
package com.shop.task.dao.crm.mapper;

import org.springframework.stereotype.Component;

@Component
public interface TestCrmDao {

    Integer count();

}
