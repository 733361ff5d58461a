/*
 * Reads the company account id from the config value stored under COMPANY_ACCOUNT_SUPER. A null or
 * empty value returns 0.
 */
package com.shop.task.service.impl;

import com.shop.task.dao.crm.mapper.SysConfigDao;
import com.shop.task.service.SysConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SysConfigServiceImpl implements SysConfigService {
    @Autowired
    private SysConfigDao sysConfigDao;

    private final String companySaleCode = "COMPANY_ACCOUNT_SUPER";

    @Override
    public Long getCompanySaleId() throws Exception {
        String companySaleIdString = sysConfigDao.getValueByCode(companySaleCode);
        // Returning 0 is the signal calc treats as unconfigured. A non-numeric value throws
        // NumberFormatException from parseLong instead.
        if (StringUtils.isEmpty(companySaleIdString)) return 0L;
        return Long.parseLong(companySaleIdString);
    }
}
