/*
 * Wraps one policy record in a single field.
 */
package com.obrovan.senncodpc.network.model.policies;

import lombok.Data;

@Data
public class PolicyResponse {

  private PolicyDto policyDto;
}
