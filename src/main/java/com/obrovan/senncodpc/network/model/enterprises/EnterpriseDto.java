/*
 * Id and name pair, built through a Lombok builder or set field by field.
 */
package com.obrovan.senncodpc.network.model.enterprises;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class EnterpriseDto {

    private String id;
    private String name;
}
