/*
 * Carries a user's id, cId, pid and its role and level codes, with Lombok accessors.
 */
package com.crm.rely.backend.core.pojo.view;

import lombok.Data;

@Data
public class UserIntegralView {
    private Long id;
    private Long cId;
    private Long pid;
    private String roleCode;
    private String levelCode;
}
