/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.ralsaro.mebox_ebox;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.ralsaro.mebox_ebox.permission.C2D_MESSAGE";
    }
}
