/*
 * Lets callers read an int lock delay from any implementing type.
 */
package com.obrovan.senncodpc.brictech.contract;

public interface canDelay {
    public int getLockDelay();
}
