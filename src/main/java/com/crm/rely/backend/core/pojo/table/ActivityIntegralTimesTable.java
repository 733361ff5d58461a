/*
 * Carries an integer type, a start and end time and a times factor, with Lombok accessors.
 */
package com.crm.rely.backend.core.pojo.table;

import java.util.Date;

import lombok.Data;

@Data
public class ActivityIntegralTimesTable {
    private Integer type;
    private Date startTime;
    private Date endTime;
    private Double times;
}
