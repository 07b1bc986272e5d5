/*
 * Holds permission name strings as constants in a nested class, so code can refer to them by field
 * instead of by literal.
 */
package com.selmedor.tyhz;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

    public static final class permission {

        public static final java.lang.String MIPUSH_RECEIVE = "com.selmedor.tyhz.permission.MIPUSH_RECEIVE";

        public static final java.lang.String permission = "com.tyhz.download.broadcast.permission";
    }
}
