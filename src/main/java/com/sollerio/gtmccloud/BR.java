/*
 * Property ids that DataBinderMapperImpl's BR_NAMES table maps back to names.
 */
package com.sollerio.gtmccloud;

public class BR {
  public static final int _all = 0;

  public static final int date = 3;

  public static final int id = 14;

  public static final int title = 5;
}
