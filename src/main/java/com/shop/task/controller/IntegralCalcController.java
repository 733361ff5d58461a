/*
 * Exposes two GET endpoints that build a TradeIntegralEntity from query parameters and pass it to
 * IntegralCalcService.calc, returning a plain string. Both endpoints parse their dates with the
 * yyyy-MM-dd pattern, and the second also limits the run to one login. The shared calc helper
 * turns any service exception into its message as the response body, so failures still reach the
 * caller as a normal response.
 */
package com.shop.task.controller;

import com.crm.rely.backend.core.entity.integral.trade.TradeIntegralEntity;
import com.shop.task.service.IntegralCalcService;

import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/integral/calc")
public class IntegralCalcController {
    private final Logger logger = LoggerFactory.getLogger(IntegralCalcController.class);

    @Autowired
    private IntegralCalcService integralCalcService;

    /**
     * 补算时间段内用户的交易积分
     */
    @GetMapping(value = "/manual")
    public String manualCalc(@RequestParam(value = "startDate") String startDate,
                             @RequestParam(value = "endDate") String endDate) throws Exception {

        // A new formatter is built for each request because SimpleDateFormat is not thread-safe
        // and must not be shared between concurrent requests; a date that cannot be parsed throws
        // ParseException out of the handler before any calculation runs.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        TradeIntegralEntity entity = new TradeIntegralEntity();
        entity.setStartDate(sdf.parse(startDate));
        entity.setEndDate(sdf.parse(endDate));
        return calc(entity);

    }

    /**
     * 补算指定登录号用户在时间段内的交易积分
     */
    @GetMapping(value = "/login")
    public String loginCalc(@RequestParam(value = "startDate") String startDate,
                            @RequestParam(value = "endDate") String endDate,
                            @RequestParam(value = "login") Long login ) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        TradeIntegralEntity entity = new TradeIntegralEntity();
        entity.setStartDate(sdf.parse(startDate));
        entity.setEndDate(sdf.parse(endDate));
        // This is the only difference from manualCalc, which leaves login unset on the entity.
        entity.setLogin(login);
        return calc(entity);
    }

    private String calc(TradeIntegralEntity entity) {
        try {
            integralCalcService.calc(entity);
        } catch (Exception e) {
            // Only the message is logged, without the stack trace, and the same message (which may
            // be null) becomes the response body instead of an error status.
            logger.error(e.getMessage());
            return e.getMessage();
        }

        // This literal is returned only when calc completes without throwing.
        return "success";
    }

}
