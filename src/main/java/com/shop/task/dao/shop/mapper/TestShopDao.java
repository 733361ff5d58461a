/*
 * Data-access interface with one count query that returns an Integer.
 */
package com.shop.task.dao.shop.mapper;

import org.springframework.stereotype.Component;

@Component
public interface TestShopDao {

    Integer count();

}
