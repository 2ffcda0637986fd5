/*
 * Gives each bindable property name a fixed integer id from 0 to 9; the mapper's reverse table
 * turns these ids back into the same names.
 */
package com.mimevex.xiangkucun;

public class BR {
  public static final int _all = 0;

  public static final int callback = 1;

  public static final int member = 2;

  public static final int message = 3;

  public static final int model = 4;

  public static final int order = 5;

  public static final int product = 6;

  public static final int team = 7;

  public static final int timer = 8;

  public static final int txApply = 9;
}
