/*
 * Carries a single id field, with Lombok-generated accessors.
 */
package com.crm.rely.backend.core.pojo.view;

import lombok.Data;

@Data
public class UserRoleIntegerView {
    private Long id;
}
