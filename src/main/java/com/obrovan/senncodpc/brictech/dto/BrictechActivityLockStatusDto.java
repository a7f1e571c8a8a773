/*
 * Holds a lock's type, state and unlock PIN, with Lombok-generated accessors and builder.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BrictechActivityLockStatusDto {
    private String  LockType;
    private boolean Active;
    private boolean Triggered;
    private String  UnlockPin;
}
