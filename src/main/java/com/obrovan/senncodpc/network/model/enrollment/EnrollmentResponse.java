/*
 * Wraps a single enrollment record in one field, with Lombok-generated accessors.
 */
package com.obrovan.senncodpc.network.model.enrollment;

import lombok.Data;

@Data
public class EnrollmentResponse {

    private EnrollmentDto enrollmentDto;
}
