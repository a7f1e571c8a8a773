package com.obrovan.senncodpc;

/**
 * Ids of the bindable variables and properties, as the binding classes use them.
 */
public class BR {
  public static final int _all = 0;

  public static final int aboutItemData = 1;

  public static final int agreementsViewModel = 2;

  public static final int handler = 3;

  public static final int isLoading = 4;

  public static final int items = 5;

  public static final int presenter = 6;

  public static final int signInViewModel = 7;

  public static final int spinnerAdapter = 8;

  public static final int title = 9;

  public static final int viewModel = 10;
}
