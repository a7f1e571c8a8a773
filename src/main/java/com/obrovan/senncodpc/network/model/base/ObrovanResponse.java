/*
 * Generic response wrapper holding an embedded payload of type T and an ApiError, of which only
 * the payload has a setter.
 */
package com.obrovan.senncodpc.network.model.base;

public class ObrovanResponse<T> {

  private ApiError apierror;

  public T getEmbedded() {
    return _embedded;
  }

  public void setEmbedded(T embedded) {
    this._embedded = embedded;
  }

  private T _embedded;



  public ApiError getApiError() {
    return apierror;
  }
}
