/*
 * Declares the push-message permission name as a string constant.
 */
package com.talrario.bl_ixdetia;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.allatro.app.permission.JPUSH_MESSAGE";
  }
}
