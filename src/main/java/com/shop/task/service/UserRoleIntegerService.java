/*
 * Contract that returns UserRoleIntegerView records in a map keyed by a Long.
 */
package com.shop.task.service;

import com.crm.rely.backend.core.pojo.view.UserRoleIntegerView;

import java.util.Map;

public interface UserRoleIntegerService {

    Map<Long, UserRoleIntegerView> getAllMap() throws Exception;
}
