/*
 * Carries a start time, an end time and a times factor, with Lombok-generated getters, setters,
 * equals and toString.
 */
package com.crm.rely.backend.core.entity.activity.integral;

import java.util.Date;

import lombok.Data;

@Data
public class ActivityIntegralTimesCalcEntity {
    private Date startTime;
    private Date endTime;
    private Double times;
}
