/*
 * Loads all users with their level, role, parent and customer ids, and indexes them by user id for
 * belong-type lookup in calc.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.pojo.view.UserIntegralView;
import com.google.common.collect.Maps;
import com.shop.task.dao.crm.mapper.UserIntegralDao;
import com.shop.task.service.UserIntegralService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserIntegralServiceImpl implements UserIntegralService {
    private final Logger logger = LoggerFactory.getLogger(UserIntegralServiceImpl.class);
    @Autowired
    private UserIntegralDao userIntegralDao;

    @Override
    public Map<Long, UserIntegralView> getAllMap() throws Exception {
        try {
            List<UserIntegralView> views = userIntegralDao.getAll();
            Map<Long, UserIntegralView> maps = Maps.newHashMap();
            // If ids repeat, the later row overwrites the earlier one; an empty result gives an
            // empty map rather than null.
            for (UserIntegralView view : views) {
                maps.put(view.getId(), view);
            }
            return maps;
        } catch (Exception e) {
            // Logs the failure message and rethrows it, so calc fails and its transaction rolls
            // back.
            logger.error(e.getMessage());
            throw e;
        }
    }
}
