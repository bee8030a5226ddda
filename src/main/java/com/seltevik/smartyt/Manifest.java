/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class so other code can refer to them by name.
 */
package com.seltevik.smartyt;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.seltevik.smartyt.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.seltevik.smartyt.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.seltevik.smartyt.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_MSG = "com.seltevik.smartyt.permission.RECEIVE_MSG";
  }
}
