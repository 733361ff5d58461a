/*
 * Carries one trade's scoring record: customer and trade identifiers, the symbol and volume, the
 * point, times and integral amounts, the ib number and channel, and open, close and add
 * timestamps.
 */
package com.crm.rely.backend.core.pojo.table;

import java.util.Date;

import lombok.Data;

@Data
public class CustomIntegralTable {
    private Long customId;
    private Long cId;
    private Long ticket;
    private Long login;
    private String symbol;
    private Double volume;
    private Double point;
    private Double times;
    private Double integral;
    private String ibNo;
    private Long channelId;
    private Date openTime;
    private Date closeTime;
    private Date addTime;
}
