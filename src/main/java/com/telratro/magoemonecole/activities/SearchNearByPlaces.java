/*
 * Shows a school's stored coordinates and the phone's last known altitude on three buttons. Each
 * button sends the same geo URI to whatever map application can open it. All setup happens once in
 * onCreate; ouvrirCarte only starts the view intent and reports when nothing can handle it.
 */
package com.telratro.magoemonecole.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.databinding.ActivitySearchNearByPlacesBinding;

/**
 * Localisation d'une école: the school's latitude and longitude (extras named after
 * ECOLE_TABLE_ROW, columns 22 and 23 as PointageActivity reads them) and the phone's altitude;
 * a tap on a button opens the school's place in the map application.
 */
public class SearchNearByPlaces extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySearchNearByPlacesBinding binding = ActivitySearchNearByPlacesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras();
        // The coordinates default to "0" so the geo URI still has a valid form when the extras are
        // missing.
        String labelEcole = "", latitude = "0", longitude = "0";
        if (extras != null) {
            labelEcole = extras.getString(AppConfig.ECOLE_TABLE_ROW[2], "");
            latitude = extras.getString(AppConfig.ECOLE_TABLE_ROW[22], "0");
            longitude = extras.getString(AppConfig.ECOLE_TABLE_ROW[23], "0");
        }
        setTitle(labelEcole);
        binding.btnLatitude.setText("Latitude: " + latitude);
        binding.btnLongitude.setText("Longitude: " + longitude);

        String altitude = "-";
        // No permission is requested here; without either one the altitude stays "-".
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Only enabled providers are asked. When several have an altitude, the last one in the
            // list wins because each overwrites the previous value.
            for (String fournisseur : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(fournisseur);
                // String.format uses the default locale, so the decimal separator may be a comma.
                if (location != null && location.hasAltitude()) altitude = String.format("%.1f m", location.getAltitude());
            }
        }
        binding.btnAltitude.setText("Altitude: " + altitude);

        // The label is encoded so that spaces or parentheses in the school name do not break the
        // query, which places a labelled marker at the coordinates.
        Uri geo = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(labelEcole) + ")");
        binding.btnLatitude.setOnClickListener(v -> ouvrirCarte(geo));
        binding.btnLongitude.setOnClickListener(v -> ouvrirCarte(geo));
        binding.btnAltitude.setOnClickListener(v -> ouvrirCarte(geo));
    }

    /**
     * ActivityNotFoundException means no installed application handles ACTION_VIEW for a geo URI,
     * so a toast is shown in place of a crash.
     */
    private void ouvrirCarte(Uri geo) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, geo));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Aucune application de carte installée", Toast.LENGTH_LONG).show();
        }
    }
}
