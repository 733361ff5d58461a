/*
 * Loads all user role rows and indexes them by user id, returning null instead of an empty map
 * when there are none.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.pojo.view.UserRoleIntegerView;
import com.google.common.collect.Maps;
import com.shop.task.dao.crm.mapper.UserRoleIntegerDao;
import com.shop.task.service.UserRoleIntegerService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class UserRoleIntegerServiceImpl implements UserRoleIntegerService {
    @Autowired
    private UserRoleIntegerDao userRoleIntegerDao;

    @Override
    public Map<Long, UserRoleIntegerView> getAllMap() throws Exception {
        List<UserRoleIntegerView> views = userRoleIntegerDao.getAll();
        // Callers must check for null, because an empty table does not give an empty map.
        if (CollectionUtils.isEmpty(views)) return null;
        Map<Long, UserRoleIntegerView> maps = Maps.newHashMap();
        for (UserRoleIntegerView view : views) {
            // If ids repeat, the last row read for an id is the one kept.
            maps.put(view.getId(), view);
        }
        return maps;
    }
}
