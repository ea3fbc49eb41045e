/*
 * Integer property ids 0 and 1, turned back into names by
 * DataBinderMapperImpl.convertBrIdToString.
 */
package com.albevex.hzgotz;

public class BR {
  public static final int _all = 0;

  public static final int m = 1;
}
