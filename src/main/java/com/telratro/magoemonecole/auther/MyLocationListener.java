package com.telratro.magoemonecole.auther;

import android.location.Location;
import android.location.LocationListener;

/**
 * Garde la dernière position reçue (PointageActivity lui passe la position lue au démarrage).
 */
public class MyLocationListener implements LocationListener {

    /**
     * Null until the first fix arrives. Each new fix replaces the previous one.
     */
    private Location derniereLocation;

    @Override
    public void onLocationChanged(Location location) {
        derniereLocation = location;
    }
}
