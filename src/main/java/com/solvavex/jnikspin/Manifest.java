package com.solvavex.jnikspin;

public final class Manifest {
    public static final class permission {

        /**
         * Prefixed with the app package so the name stays unique to this app.
         */
        public static final String C2D_MESSAGE = "com.solvavex.jnikspin.permission.C2D_MESSAGE";
    }
}
