/*
 * Holds an error code and its description as two plain strings.
 */
package com.obrovan.senncodpc.network.model.enrollment;

import lombok.Data;

@Data
public class ErrorDto {
    private String error;
    private String error_description;
}
