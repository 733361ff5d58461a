/*
 * Carries only a row id and a cId, with Lombok-generated accessors.
 */
package com.crm.rely.backend.core.pojo.view;

import lombok.Data;

@Data
public class CustomInfoIntegralView {
    private Long id;
    private Long cId;
}
