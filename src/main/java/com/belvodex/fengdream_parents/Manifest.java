/*
 * Two custom permission names, prefixed with the app's package, kept as string constants in a
 * nested holder.
 */
package com.belvodex.fengdream_parents;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.belvodex.fengdream_parents.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG = "com.belvodex.fengdream_parents.permission.RECEIVE_MSG";
  }
}
