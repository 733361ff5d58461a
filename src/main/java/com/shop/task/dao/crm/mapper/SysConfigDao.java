/*
 * Data-access interface that looks up a single string value by its code key.
 */
package com.shop.task.dao.crm.mapper;

import org.springframework.stereotype.Component;

@Component
public interface SysConfigDao {

    String getValueByCode(String key);

}
