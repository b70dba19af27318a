package com.telratro.magoemonecole.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Toast;

/**
 * Receives the proximity alert that PointageActivity sets around the school's position, and tells
 * the user whether the device has come into the school's area or left it.
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as false, so any intent without it is reported as leaving the
        // zone.
        boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
        if (entering) {
            Toast.makeText(context, "Vous êtes dans la zone de l'école", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Vous avez quitté la zone de l'école", Toast.LENGTH_LONG).show();
        }
    }
}
