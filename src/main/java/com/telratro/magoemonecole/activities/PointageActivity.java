/*
 * Records a user's attendance check-in at a school. The school id comes from the launching intent,
 * the user's identity from local SQLite, and the device position from the last known location. It
 * also sets a proximity alert around the school's stored coordinates. The check-in is a Volley
 * POST, and the server's message or a mapped network error is shown in a single text view. When
 * location permission is missing, the same position read and POST run again from
 * onRequestPermissionsResult once the user answers the system prompt.
 */
package com.telratro.magoemonecole.activities;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.MyLocationListener;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.service.AlertReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the full-screen launch layout, hides its button and progress bar, and drives the check-in
 * from onCreate or from the permission callback.
 */
public class PointageActivity extends AppCompatActivity {
    private Context context_this;
    private Activity activity_this;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    private static final String[] PERMISSIONS_REQUIRED = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Becomes true only when initialiserLocalisation gets a non-null last known location. While
     * false, onCreate shows txtAff_2 as a toast.
     */
    boolean localisationAutorisee = false;

    String txtLocation = "Impossible d'acceder à votre position";
    private String fournisseur;
    LocationManager locationManager = null;
    MyLocationListener myLocationListener;

    /**
     * Every coordinate starts at 0.0, so a POST sent without a location fix carries "0.0" for
     * latitude and longitude.
     */
    Double latitude_position=0.0, longitude_position=0.0, altitude_position=0.0, latitudeEcole=0.0, longitudeEcole=0.0, altitudeEcole=0.0;
    TextView txtViewNumSimAndLocation;
    String txtAff="";
    Button btn_follow;

    /**
     * Defaults to "0" when the launching intent has no idEcole extra. The permission callback
     * reads it later, so it must be set before that callback runs.
     */
    String idEcole="0";
    /**
     * Last location status message, overwritten by each initialiserLocalisation branch.
     */
    String txtAff_2 = "Impossible d'acceder à votre position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context_this = this;
        activity_this = this;

        // On API 21 and later, content is drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        try {
            setContentView(R.layout.activity_launch_screen);
            btn_follow = findViewById(R.id.btn_follow);
            btn_follow.setVisibility(View.GONE);
            findViewById(R.id.progressBar).setVisibility(View.GONE);

            txtViewNumSimAndLocation = findViewById(R.id.txtViewNumSimAndLocation);
            txtViewNumSimAndLocation.setVisibility(View.VISIBLE);
            txtViewNumSimAndLocation.setText(txtAff);

            SQLiteHandler db = new SQLiteHandler(getApplicationContext());
            // session manager
            final SessionManager2 session = new SessionManager2(getApplicationContext());

            // IS_LOGGEDING is read right after this call. When false, the user is sent to
            // LoginActivity and this activity finishes.
            session.checkLoggedIn();

            // Check if user is already logged in or not
            if (session.IS_LOGGEDING) {

                idEcole = "0";
                Bundle b = getIntent().getExtras();
                if (b != null) {
                    if (b.containsKey("idEcole")) {
                        // The default "0" also covers a key that is present but mapped to null.
                        idEcole = b.getString("idEcole", "0");
                    }
                }

                // Fetching user details from sqlite
                HashMap<String, String> user_pseudo_2 = db.getUserDetails();
                String pseudo_item = user_pseudo_2.get("Nom");
                String prenom = user_pseudo_2.get("Prenom");
                String email = user_pseudo_2.get("E_Mail");
                String userId = user_pseudo_2.get("id");

                // Passes the user's email, id and the chosen school id to the session before
                // checkDroit.
                session.setDroit(context_this, email, userId, "" + idEcole, "", "");
                session.checkDroit();

                // The permission dialog is asynchronous. When it is shown, the position is read
                // again and the request is sent from onRequestPermissionsResult.
                checkPermissions();

                initialiserLocalisation();
                // When no location was obtained, txtAff_2 holds the reason, for example that
                // permission is missing or both providers are off.
                if(!localisationAutorisee) Toast.makeText(getApplicationContext(), txtAff_2, Toast.LENGTH_LONG).show();

                // Final copy so the anonymous click listener can capture the school id.
                final String finalIdEcole = idEcole;
                btn_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PointageActivity.this, PresenceActivity.class);
                        intent.putExtra("idEcole", finalIdEcole);
                        startActivity(intent);
                    }
                });

                txtAff = "Pointage en cours. Patientez SVP...";
                txtViewNumSimAndLocation.setText(txtAff);

                // The POST is sent here only if both permissions are already granted. Otherwise it
                // waits for onRequestPermissionsResult, so a user who already granted access is
                // not checked in twice.
                if (checkPermission(PERMISSIONS_REQUIRED)) checkLogin_2("" + userId, "" + email, "" + idEcole);

            } else {
                Intent i_login = new Intent(this, LoginActivity.class);
                startActivity(i_login);
                finish();
            }
        }catch (Exception e){
            Toast.makeText(PointageActivity.this, "Erreur! "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * True only when an active network exists and reports connected. A null NetworkInfo, meaning
     * no active network, gives false.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Shows the progress bar and hides the follow button until a response or error arrives, then
     * posts the check-in with the current coordinate fields.
     */
    private void checkLogin_2(final String userId, final String userEmail, final String idEcole) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        txtAff = "Pointage en cours !";
        btn_follow.setVisibility(View.GONE);
        txtViewNumSimAndLocation.setText(txtAff);


        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.stop();

        final StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_POINTAGE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Volley calls this on the main thread, so the views can be updated directly.
                btn_follow.setVisibility(View.VISIBLE);
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                try {
                    JSONObject jObj = new JSONObject(response);
                    // The server's error_msg text is shown whatever the outcome. A reply that is
                    // not JSON, or lacks that key, throws JSONException, and the exception message
                    // is shown instead.
                    txtAff = jObj.getString("error_msg");
                } catch (JSONException e) {
                    // JSON error
                    txtAff = "Erreur! "+e.getMessage();
                }
                txtViewNumSimAndLocation.setText(txtAff);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                btn_follow.setVisibility(View.VISIBLE);
                // Concatenating with "" turns a null message into the string "null". For example,
                // a timeout with no message reaches the first branch, and the user sees a network
                // error with the coordinates sent.
                String txtAff_end = "" + error.getMessage();
                if (txtAff_end.equalsIgnoreCase("null")) {
                    // Built as HTML because the text is rendered through Html.fromHtml below. The
                    // div and b tags put the coordinates on their own line in bold.
                    txtAff_end = "<div>Erreur! Problème de connexion réseau</div><div>latitude: <b>" + latitude_position + "</b>; longitude: <b>" + longitude_position + "</b>; altitude: <b>" + altitude_position + "</b></div>";
                } else if (txtAff_end.contains("java.net.NoRouteToHostException")) {
                    txtAff_end = "Erreur! Vous n'êtes pas à l'école";
                } else if (txtAff_end.contains("No address associated")) {
                    txtAff_end = "Erreur! Vous n'êtes pas en classe";
                }
                // Html.fromHtml with a mode flag exists only from API 24. Older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FROM_HTML_MODE_LEGACY: html text in legacy mode
                    txtViewNumSimAndLocation.setText(Html.fromHtml(txtAff_end, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    txtViewNumSimAndLocation.setText(Html.fromHtml(txtAff_end));
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to login url
                Map<String, String> params = new HashMap<String, String>();
                params.put("idEcole", idEcole);
                params.put("userEmail", userEmail);
                params.put("userId", userId);
                params.put("latitude_posistion", "" + latitude_position);
                params.put("longitude_position", "" + longitude_position);
                return params;
            }
        };

// Adding request to request queue
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Returns false at the first permission not granted, and true if all are granted or the array
     * is empty. An exception while checking a permission is swallowed, and the loop moves on.
     */
    private boolean checkPermission(String[] permissions){
        boolean flag = true;
        for(String permission: permissions){
            try{
                if(ContextCompat.checkSelfPermission(getApplicationContext(), permission)!= PackageManager.PERMISSION_GRANTED){
                    flag = false;
                    return flag;
                }
            }catch (Exception e){
            }
        }

        return flag;

    }

    /**
     * Shows a non-cancelable dialog only when some permission is missing. Its OK button starts the
     * system permission request.
     */
    private void checkPermissions(){
        if(!checkPermission(PERMISSIONS_REQUIRED)){
            boolean flag = true;
            for(String permission: PERMISSIONS_REQUIRED){
                // flag stays true only if a rationale should be shown for every permission. It
                // breaks at the first false.
                flag = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if(!flag) break;
            }


            String message = "";
            // A rationale result of false for some permission selects the message asking the user
            // to allow the actions again.
            if(!flag){
                message = "Vous avez interdit cetaines actions. Prière de les autoriser";
            }
            new AlertDialog.Builder(this)
                    .setTitle("Autorisation réquise")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The result arrives with code REQUEST_PERMISSIONS (100) in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(PointageActivity.this, PERMISSIONS_REQUIRED, REQUEST_PERMISSIONS);
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            try {
                initialiserLocalisation();
                // User details are reloaded because the values read in onCreate were locals. A
                // missing key becomes the string "null" through the "" concatenation.
                HashMap<String, String> user = new SQLiteHandler(getApplicationContext()).getUserDetails();
                checkLogin_2("" + user.get("id"), "" + user.get("E_Mail"), "" + idEcole);
            } catch (Exception e) {
                Toast.makeText(PointageActivity.this, "Erreur! " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fills the coordinate fields from the last known location, loads the school's coordinates and
     * sets the proximity alert. It returns early with only a message when permission or both
     * providers are missing.
     */
    private void initialiserLocalisation()
    {
        // Holding either fine or coarse permission is enough to continue.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            localisationAutorisee = false;
            txtAff_2 = "Veuillez autoriser l'accès à votre position";
        } else {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {
                txtAff_2 = "La localisation GPS ou réseau est désactivée";
                txtLocation = "  Fournisseur: " + fournisseur + "\n" + txtAff_2 + " ";
            } else {

                // The network provider is chosen over GPS when both are on.
                if (isNetworkEnabled) {
                    fournisseur = LocationManager.NETWORK_PROVIDER;
                } else {
                    fournisseur = LocationManager.GPS_PROVIDER;
                }
                // Returns a cached fix only, and no new fix is requested. A null result leaves the
                // coordinates as they were and localisationAutorisee false.
                Location location = locationManager.getLastKnownLocation(fournisseur);

                if (location != null) {
                    localisationAutorisee = true;
                    latitude_position = location.getLatitude();
                    longitude_position = location.getLongitude();
                    altitude_position = location.getAltitude();
                    // Uses the default locale's %f format with six decimals.
                    txtAff_2 = String.format("  Latitude : %f - Longitude : %f\n", latitude_position, longitude_position);
                    String infosAltitude = String.format(" Altitude : %f\n", altitude_position);
                    SimpleDateFormat simple = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    java.util.Date resultdate = new Date(location.getTime());

                    txtLocation = "  Fournisseur: " + fournisseur + "\n" + txtAff_2 + " " + infosAltitude;

                    myLocationListener = new MyLocationListener();

                    // The listener is fed the cached fix directly instead of being registered with
                    // the LocationManager.
                    myLocationListener.onLocationChanged(location);

                    HashMap<String, String> infoEcole = EcoleActivity.getListeEcole(context_this, "" + idEcole);
                    // The lookup for this school id reports its row count in nbrData. A missing
                    // count parses "null" and throws NumberFormatException, which reaches the
                    // caller's catch and its toast. With zero rows, the school coordinates keep
                    // their earlier values.
                    if(Integer.parseInt(infoEcole.get("nbrData")+"")>0){
                        // The school's coordinates are read from columns 22 and 23 of the first
                        // row, with the suffix _0.
                        latitudeEcole = Double.parseDouble("" + infoEcole.get(AppConfig.ECOLE_TABLE_ROW[22]+"_0"));
                        longitudeEcole = Double.parseDouble("" + infoEcole.get(AppConfig.ECOLE_TABLE_ROW[23]+"_0"));
                    }

                    Intent intent = new Intent(this, AlertReceiver.class);
                    // A fixed request code of 0 with FLAG_UPDATE_CURRENT means a second run, such
                    // as from the permission callback, gets an equal PendingIntent rather than a
                    // new one.
                    PendingIntent pendingintent = PendingIntent.getBroadcast(this,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Proximity alert around the school, radius in meters, no expiration
                    locationManager.addProximityAlert(latitudeEcole, longitudeEcole, 36000f, -1, pendingintent);

                }else{
                    // The provider is on but has no cached fix, so only the message changes.
                    txtAff_2 = "Impossible d'acceder à votre position !";
                }
            }
        }
    }

}
