/*
 * Declares the package-scoped C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.obtenor.washington.apps.passwordlock;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obtenor.washington.apps.passwordlock.permission.C2D_MESSAGE";
    }
}
