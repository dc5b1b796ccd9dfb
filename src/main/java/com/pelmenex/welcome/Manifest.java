/*
 * Holds the app's permission name strings as constants that code can refer to.
 */
package com.pelmenex.welcome;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pelmenex.welcome.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.pelmenex.welcome.permission.MAPS_RECEIVE";
    }
}
