/*
 * Pairs a power flag with a boxed Timestamp that stays null when unset.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BrictechActivityPowerChangeDto {
    private Double  Timestamp;
    private boolean Power;
}
