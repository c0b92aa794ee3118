/*
 * Holds the app's message permission name as a constant inside a nested permission class.
 */
package com.fm.android.studentscard;

/** Permission definitions go here */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.fm.android.studentscard.permission.C2D_MESSAGE";
    }
}
