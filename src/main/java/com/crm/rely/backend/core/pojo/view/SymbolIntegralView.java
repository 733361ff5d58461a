/*
 * Pairs a symbol code with its integer type, with Lombok accessors.
 */
package com.crm.rely.backend.core.pojo.view;

import lombok.Data;

@Data
public class SymbolIntegralView {
    private String code;
    private Integer type;
}
