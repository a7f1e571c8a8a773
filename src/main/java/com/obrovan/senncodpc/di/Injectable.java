package com.obrovan.senncodpc.di;

/**
 * Marker interface.
 */
public interface Injectable {}
