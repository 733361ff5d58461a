/*
 * Combines one trade's ticket, login, symbol, volume, open and close times with customer-side
 * fields: cId, agent, ib number, group type and registration date.
 */
package com.crm.rely.backend.core.pojo.view;

import java.util.Date;

import lombok.Data;

@Data
public class TradeIntegralView {
    private Long ticket;
    private Long login;
    private String symbol;
    private Double volume;
    private Date openTime;
    private Date closeTime;
    private Long cId;
    private Long agentId;
    private String ibNo;
    private Integer groupType;
    private Date registration;
}
