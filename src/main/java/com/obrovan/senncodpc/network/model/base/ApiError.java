/*
 * Error body of an API response with status, timestamp, message and debug text; Lombok adds
 * accessors, equality and toString.
 */
package com.obrovan.senncodpc.network.model.base;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Setter
@ToString
@Getter
public class ApiError {

  private String status;
  private String timestamp;
  private String message;
  private String debugMessage;
}
