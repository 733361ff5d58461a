/*
 * Carries a date range, a trading login and a platform string, with Lombok-generated accessors.
 */
package com.crm.rely.backend.core.entity.integral.trade;

import java.util.Date;

import lombok.Data;

@Data
public class TradeIntegralEntity {
    private Date startDate;
    private Date endDate;
    private Long login;
    private String platform;
}
