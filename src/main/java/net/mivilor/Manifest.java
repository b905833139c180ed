/*
 * Holds the app's custom permission name as a constant for code lookups.
 */
package net.mivilor;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "net.mivilor.permission.MAPS_RECEIVE";
    }

}
