/*
 * Holds this package's custom permission names for cloud-to-device messages and map reception.
 */
package com.gardania.masafi.activities;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.gardania.masafi.activities.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.gardania.masafi.activities.permission.MAPS_RECEIVE";
    }
}
