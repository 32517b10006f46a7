/*
 * Holds the app's C2D_MESSAGE permission name as a code constant.
 */
package com.jalrario.ultimatefanandroid;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalrario.ultimatefanandroid.permission.C2D_MESSAGE";
    }

}
