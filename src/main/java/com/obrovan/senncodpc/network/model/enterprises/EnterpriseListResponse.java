/*
 * Wraps a list of enterprise records, which stays null until set.
 */
package com.obrovan.senncodpc.network.model.enterprises;

import java.util.List;

import lombok.Data;

@Data
public class EnterpriseListResponse {

    private List<EnterpriseDto> androidEnterpriseDtoList;

}
