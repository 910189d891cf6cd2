/*
 * Three distinct integer codes for the states of a location lookup.
 */
package com.belvodex.fengdream_parents.citypicker.model;

public class LocateState {

    public static final int LOCATING=111;//定位中...
    public static final int SUCCESS=888;
    public static final int FAILED=666;
}
