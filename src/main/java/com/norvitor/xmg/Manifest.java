/*
 * Holds the custom permission names declared for this package as string constants.
 */
package com.norvitor.xmg;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String RECEIVE = "com.norvitor.xmg.permission.xenv.RECEIVE";
    public static final String TT_PANGOLIN = "com.norvitor.xmg.openadsdk.permission.TT_PANGOLIN";
  }
}
