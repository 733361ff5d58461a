/*
 * Carries a symbol type and belong type pair with a custom amount and four level amounts.
 */
package com.crm.rely.backend.core.pojo.table;

import lombok.Data;

@Data
public class SysIntegralRuleTable {
    private Integer symbolType;
    private Integer belongType;
    private Double custom;
    private Double levelOne;
    private Double levelTwo;
    private Double levelThree;
    private Double levelFour;
}
