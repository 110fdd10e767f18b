/*
 * Holds the custom permission names generated from the app manifest for the push channels, each
 * string prefixed with the application package so it matches only this app.
 */
package com.wellador;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "cn.melonmobile.ttfq.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "cn.melonmobile.ttfq.permission.JPUSH_MESSAGE";
    public static final String MESSAGE = "cn.melonmobile.ttfq.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "cn.melonmobile.ttfq.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "cn.melonmobile.ttfq.permission.PROCESS_PUSH_MSG";
  }
}
