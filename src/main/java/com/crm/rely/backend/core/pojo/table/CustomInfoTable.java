/*
 * Carries the same customer fields plus a row id and an integral total, with Lombok accessors.
 */
package com.crm.rely.backend.core.pojo.table;

import lombok.Data;

@Data
public class CustomInfoTable {
    private Long id;
    private Long cId;
    private Long agentId;
    private Long ibId;
    private String email;
    private Double integral;
}
