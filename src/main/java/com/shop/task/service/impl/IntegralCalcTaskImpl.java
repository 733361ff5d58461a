/*
 * Runs the nightly integral job: it first syncs customer data, then calls calc for the one-day
 * window ending at the current date. If calc fails with CUSTOM_INFO_INCOMPLETE, it runs
 * syncDismiss and retries calc once, but only when the sync returns 200.
 */
package com.shop.task.service.impl;

import com.crm.rely.backend.core.entity.integral.trade.TradeIntegralEntity;
import com.crm.rely.backend.exception.ServiceException;
import com.crm.rely.backend.util.DateUtil;
import com.shop.task.service.CustomSyncService;
import com.shop.task.service.IntegralCalcService;
import com.shop.task.service.IntegralCalcTask;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class IntegralCalcTaskImpl implements IntegralCalcTask {
    private final Logger logger = LoggerFactory.getLogger(IntegralCalcTaskImpl.class);

    @Autowired
    private IntegralCalcService integralCalcService;

    @Autowired
    private CustomSyncService customSyncService;

    /**
     * Spring cron fields are seconds, minutes, hours, so this fires every day at 00:00:30.
     */
    @Override
    @Scheduled(cron = "30 0 0 * * ?")
    public void calcTask() throws Exception {
        //先同步数据
        customSyncService.syncUpdateAndDismiss();
        calcIntegral();
    }


    private void calcIntegral() throws Exception {
        // The window ends at the date DateUtil.getPureDate derives from now and starts one
        // calendar day earlier.
        Date now = DateUtil.getPureDate(new Date());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);

        TradeIntegralEntity entity = new TradeIntegralEntity();
        entity.setEndDate(now);

        calendar.add(Calendar.DATE, -1);
        entity.setStartDate(calendar.getTime());

        try {
            integralCalcService.calc(entity);
        } catch (ServiceException e) {
            // Only this message triggers the resync; any other ServiceException is rethrown to the
            // scheduler.
            if (e.getMessage().equals("CUSTOM_INFO_INCOMPLETE")) {
                //同步拒绝
                Integer syncResult = customSyncService.syncDismiss();
                //如果ok继续执行
                if (syncResult == 200) {
                    // The retry runs inside the catch block, so an exception it throws is not
                    // caught by the clause below and propagates out of calcTask.
                    integralCalcService.calc(entity);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        } catch (Exception e) {
            // Exceptions other than ServiceException are logged and swallowed, so the scheduled
            // run ends normally.
            e.printStackTrace();
            logger.error(e.getMessage());
        }

    }
}
