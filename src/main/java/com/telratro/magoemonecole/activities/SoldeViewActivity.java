/*
 * Shows a logged-in user's commission balance. On start it checks the session, reads the user's
 * name, email and id from the local SQLite store, fills the collapsing header, and posts the email
 * to the balance endpoint. Each returned record becomes a Dessert row in the RecyclerView, and its
 * commission is added to the unpaid or paid sum; a dialog then shows the total, paid and remaining
 * amounts. The floating button opens a payment-request form whose fields are sent as an HTML
 * message through a second POST. The unpaid sum filled by the first request gates both the button
 * and the form, so the button only leads to the form once the balance has loaded.
 */
package com.telratro.magoemonecole.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.DessertAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.Dessert;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the DessertAdapter item listener, so a tap on any balance row reopens the summary
 * dialog.
 */
public class SoldeViewActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DessertAdapter.ItemListener {

    /**
     * This is cleared once the app bar scrolls more than 200 px from its top and set again below
     * that. The options menu is rebuilt when it flips.
     */
    private boolean appBarExpanded = true;


    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Holds the menu inflated in onCreateOptionsMenu; null until the framework first builds the
     * options menu.
     */
    private Menu collapsedMenu;
    /**
     * Looked up in onCreate and again in showContent; hidden whenever the balance turns out too
     * small to request payment, and nothing in this class shows it again.
     */
    FloatingActionButton fab;
    private RecyclerView recyclerView;
    /**
     * Rows for the adapter; replaced by a new list at the start of each GetContent call, so
     * showContent only gets rows from the latest response.
     */
    ArrayList<Dessert> arrayList;

    /**
     * Empty until onCreate copies them from the SQLite user record; userEmail is both the key of
     * the balance request and the sender of payment requests.
     */
    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";

    /**
     * Commission sums in GNF: unpaid rows go to soldeImpaye and every other state to soldePaye.
     * soldeTotal is their sum, recomputed before each summary. GetContent adds to these without
     * resetting them.
     */
    int soldeImpaye = 0;
    int soldePaye = 0;
    int soldeTotal = 0;
    /**
     * Gives displayed amounts French digit grouping, e.g. 12500 shows as 12 500 with a space-like
     * separator.
     */
    NumberFormat formatter = NumberFormat.getNumberInstance(Locale.FRANCE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animate_toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        // The spinner stays visible until the balance request answers; without a connection that
        // request is never sent, so the spinner is never hidden.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        SessionManager2 session = new SessionManager2(getApplicationContext());
        // checkLoggedIn must run before IS_LOGGEDING is read. When the user is not logged in, the
        // logout helper gets a LoginActivity intent and this screen finishes without building any
        // views or sending requests.
        session.checkLoggedIn();



        if (!session.IS_LOGGEDING) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            AppController.logoutUser(getApplicationContext(), intent, this, session);

            finish();
        }else {
            // SQLite database handler
            SQLiteHandler db = new SQLiteHandler(getApplicationContext());
            // Fetching user details from sqlite
            HashMap<String, String> user = db.getUserDetails();

            // These keys must match the user record's fields; the values feed the header title,
            // the header image path and every request.
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");


            Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

            String title = userSurname + " " + userName;
            collapsingToolbar.setTitle(title);

            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.header);

            // Palette works asynchronously, but the listener sets the status bar scrim to the
            // fixed btn_login colour instead of one taken from the palette.
            Palette.from(icon).generate(new Palette.PaletteAsyncListener() {
                public void onGenerated(Palette palette) {
                    collapsingToolbar.setStatusBarScrimColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.btn_login));

                }
            });

            ImageView imageView = (ImageView) findViewById(R.id.header);

            // The header photo path is built from the user id plus a _262.png suffix. Glide shows
            // the user_30 placeholder until it loads and keeps the image in its disk cache.
            String imageLink = AppConfig.ROOT_LINK + "/telratroMembre/membre"+userId+"_262.png";


            Glide.with(this)
                    .load(imageLink)
                    .crossFade()
                    .thumbnail(0.f)
                    .placeholder(R.drawable.user_30)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

            recyclerView = (RecyclerView) findViewById(R.id.scrollableview);


            // The adapter is only attached later, in showContent, once the balance response has
            // been handled.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                    boolean wasExpanded = appBarExpanded;
                    // The offset is negative while collapsing, so its absolute value is compared:
                    // scrolling 250 px clears the flag, and 150 px sets it again.
                    if (Math.abs(verticalOffset) > 200){
                        appBarExpanded = false;
                    }
                    else{
                        appBarExpanded = true;
                    }
                    // Only when the expanded state flips: rebuilding the menu lays the bar out
                    // again, which reports its offset again.
                    if (appBarExpanded != wasExpanded) invalidateOptionsMenu();
                }
            });

        // Still inside the logged-in branch. Here the AppController check is used, while the
        // button handler uses this class's own isInternetConnected; without a connection no
        // request is sent and the list stays empty.
        boolean isInternetConnected = AppController. isInternetConnected ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        if (isInternetConnected) {
            GetContent(""+userEmail);
        }
        else {
            Toast.makeText(getApplicationContext(),
                    "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
        }

        fab = (FloatingActionButton) findViewById(R.id.sendMessageButton);

        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean isInternet = isInternetConnected ();
                if (isInternet) {
                    // soldeImpaye starts at 0 and only the balance response raises it. A tap
                    // before that response, or with nothing unpaid, shows the empty-balance toast
                    // and hides the button.
                    if (soldeImpaye > 0) {
                        showAddQuizDialog();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Vous n'avez pas d'argent sur notre site!", Toast.LENGTH_LONG).show();
                        fab.hide();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                }

            }
        });
        }
    }

    /**
     * Renders the message as HTML in the dialog_msg layout with a single close button; callers
     * pass text marked up with line breaks, strong and em.
     */
    private void showDialoMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.dialog_msg, null);
        TextView messageTextView = (TextView) dialog_layout.findViewById(R.id.messageTextView);

        // The flagged fromHtml overload exists from API 24 on; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= 24) {
            messageTextView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));

        } else {
            messageTextView.setText(Html.fromHtml(message));

        }


        builder.setView(dialog_layout).setNegativeButton("FERMER", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Payment form: the user types a phone number and picks a payment method in the radio group,
     * and both go into an HTML message to the configured address. The checks run in order: method
     * chosen, phone not empty, then unpaid balance above 1000.
     */
    private void showAddQuizDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.ask_payement, null);
        final EditText telephoneTextView = (EditText) dialog_layout.findViewById(R.id.telephoneTextView);
        final RadioGroup listLiensParente = (RadioGroup) dialog_layout.findViewById(R.id.lienParenteButton);

        builder.setView(dialog_layout).setPositiveButton("ENVOYER LA DEMANDE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                String telephone = telephoneTextView.getText().toString();

                // getCheckedRadioButtonId returns -1 when nothing is picked, so the lookup below
                // finds no button; its text is only read after the test for a positive id.
                int selectedRediobD = listLiensParente.getCheckedRadioButtonId();
                RadioButton radioSexButton = (RadioButton) dialog_layout.findViewById(selectedRediobD);

                if (selectedRediobD > 0) {
                    String moyen = radioSexButton.getText().toString();

                    // Only emptiness is checked; any non-empty text is accepted as the phone
                    // number.
                    if (!telephone.isEmpty()) {

                        dialog.dismiss();

                        // Phone and method go into the HTML body exactly as entered.
                        String contenuMessage = "Je solicite le payement de la commission dont j'ai bénéficiée grâce à votre généreux plan marketing: " +
                                "<br>" +
                                "<strong>Téléphone: <em>" + telephone + "</em></strong>" +
                                "<br>" +
                                "<strong>Moyen de payement: <em>" + moyen + "</em></strong>";

                        String objetMessage = "Payement de la commission dont j'ai bénéficié grâce à votre généreux plan marketing";

                        String emailEditeur = userEmail;
                        String emailDestinataire = AppConfig.EMAIL_SEND_SMS;

                        //Envoyer le message

                        if (soldeImpaye > 1000) {
                            // Sent only when the unpaid balance is over 1000 GNF. The button opens
                            // this form for any positive balance, so a balance of 800 gets past
                            // the button but lands in the else branch, which shows a toast and
                            // hides the button.
                            sendMessage("" + objetMessage, "" + contenuMessage, "" + emailEditeur, "" + emailDestinataire);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Votre solde doit être supérieure à 1000 GNF pour être payé!", Toast.LENGTH_LONG).show();
                            fab.hide();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Erreur. Veuillez saisir le numéro de payement!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Erreur. Veuillez précier le type de payement!", Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts subject, HTML body, sender and recipient to the message endpoint behind a modal
     * progress dialog that cannot be cancelled, then shows the server's reply text in a dialog.
     */
    private void sendMessage(final String objetMessage,
                             final String contenuMessage,
                             final String emailEditeur,
                             final String emailDestinataire) {


        // Pre Progress Dialog

        final ProgressDialog loading = ProgressDialog.show(SoldeViewActivity.this, "Patienter SVP...", "Envoie en cours...", false, false);


        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_SEND_MESSAGE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed first on both the success and the failure path, so the progress
                // dialog, which cannot be cancelled, never stays on screen.
                loading.dismiss();

                String dialogMessage;
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws if error is missing or not a boolean, which sends control
                    // to the generic connection message.
                    boolean error = jObj.getBoolean("error");

                        // The server's error_msg text is what the user sees in the dialog.
                        dialogMessage = jObj.getString("error_msg");

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    dialogMessage = "Erreur! Problème de connexion";
                }
                showDialoMessage (""+dialogMessage);


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley calls this when it builds the form-encoded POST body; the four values are
            // captured from the enclosing call.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to  url.
                Map<String, String> params = new HashMap<String, String>();

                params.put("objetMessage", objetMessage);
                params.put("contenuMessage", contenuMessage);
                params.put("emailEditeur", emailEditeur);
                params.put("emailDestinataire", emailDestinataire);

                return params;
            }

        };

        // Uses the same req_login tag as the balance request.
        AppController.getInstance().addToRequestQueue(strReq, "req_login");


    }


    /**
     * Loads the balance rows for one marketer email. The response must carry a boolean error and a
     * string error_msg, plus, on success, a user array whose objects hold the fields read below.
     */
    private void GetContent(final String emailMarketeur) {

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);


        arrayList = new ArrayList<>();


        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_SEARCH_SOLDE_DETAIL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                String dessertName;
                String dessertNumber;
                String dessertDescription;
                String dessertColor;
                String levelColor;
                String typeServiceDessert;

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    // Read before the error test, so a response lacking error_msg fails as a whole
                    // even when error is false.
                    String errorMsg = jObj.getString("error_msg");

                    // Check for error node in json
                    if (!error) {

                        JSONArray car = jObj.getJSONArray("user");


                        int x;

                        // Each record is parsed in its own try, so a malformed object shows a
                        // toast and is skipped while the rest still load and count.
                        for (x = 0; x < car.length(); x++) {

                            try {


                                int carLength = car.length();
                                JSONObject carObj = car.getJSONObject(x);
                                String idPayeDessert = carObj.getString("idPayeAbonnement");
                                int commissionDessert = carObj.getInt("commission");
                                String etatDessert = carObj.getString("etat");
                                String emailParrainDessert = carObj.getString("emailParain");
                                String niveauDessert = carObj.getString("niveau");
                                String datePayeDessert = carObj.getString("dateSav");
                                String clientIdDessert = carObj.getString("id");
                                String clientNameDessert = carObj.getString("nom");
                                String clientSurNameDessert = carObj.getString("prenom");
                                String telephoneDessert = carObj.getString("telephone");
                                String typeServiceDessert2 = carObj.getString("typeService");

                                String couleurEtat, couleurNiveau;


                                // Exact text match: any other state value, including another
                                // spelling, counts as paid. Example: a commission of 5000 marked
                                // Non payé and one of 3000 marked otherwise give soldeImpaye 5000,
                                // soldePaye 3000 and a total of 8000.
                                if (etatDessert.equals("Non payé")) {

                                    couleurEtat = "#009688";

                                    soldeImpaye += commissionDessert;
                                }
                                else {

                                    couleurEtat = "#FFC107";

                                    soldePaye += commissionDessert;

                                }

                                // Levels 1 and 2 get their own colours; any other level string
                                // falls to the last colour.
                                if (niveauDessert.equals("1")) couleurNiveau = "#009688";
                                else if (niveauDessert.equals("2")) couleurNiveau = "#ff9800";
                                else couleurNiveau = "#e91e63";


                                dessertName = "" + clientSurNameDessert + " " + clientNameDessert;
                                dessertNumber = "" + clientIdDessert;
                                // The row text is HTML: the date, a colon, the amount in bold with
                                // GNF, then pour and the service type.
                                dessertDescription = "" + datePayeDessert + ": <b>" + formatter.format(commissionDessert) + " GNF</b> pour " + typeServiceDessert2;
                                dessertColor = "" + couleurNiveau;
                                levelColor = "" + couleurEtat;
                                typeServiceDessert = "" + typeServiceDessert2;


                                // dessertColor carries the level colour and levelColor the
                                // payment-state colour; the last two arguments are a fixed label
                                // and 0.
                                Dessert dessert = new Dessert(
                                        "" + idPayeDessert,
                                        "" + dessertName,
                                        "" + dessertNumber,
                                        dessertDescription,
                                        "" + dessertColor,
                                        "" + typeServiceDessert,
                                        "" + levelColor,
                                        "" + "Numérotation",
                                        0

                                );

                                arrayList.add(dessert);


                            } catch (JSONException e) {
                                // JSON error
                                Toast.makeText(getApplicationContext(), "Erreur: ", Toast.LENGTH_LONG).show();


                            }
                        }
                        // After the loop x equals the array length, so this fires only for an
                        // empty user array, not when every record failed to parse.
                        if (x==0){
                            Toast.makeText(getApplicationContext(), "Votre colde est vide", Toast.LENGTH_LONG).show();
                        }

                        // The summary dialog appears after every successful response, even an
                        // empty one, where a first load shows three zeros.
                        soldeTotal = soldeImpaye + soldePaye;
                        String detailMessage = "<br>Solde total: <stong><em>"+formatter.format(soldeTotal)+" GNF</em></strong>"+
                                "<br>Déjà payé: <stong><em>"+formatter.format(soldePaye)+" GNF</em></strong>"+
                                "<br>Reste à payé: <stong><em>"+formatter.format(soldeImpaye)+" GNF</em></strong>"+
                                "<br>";
                        showDialoMessage(detailMessage);

                    }else {
                        Toast.makeText(getApplicationContext(),
                                "" + errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(getApplicationContext(), "Erreur de récupératoon!", Toast.LENGTH_LONG).show();


                }

                // Runs after success, a server error and a JSON failure alike, so the list is
                // attached with whatever rows were collected; a Volley error skips it and leaves
                // the RecyclerView without an adapter.
                showContent ();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only hides the spinner; the sums keep their previous values.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to  url.
                Map<String, String> params = new HashMap<String, String>();

                params.put("emailMarketeur", emailMarketeur);

                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }
    //==============LISTE DESSERTS=============================================================
    void showContent (){
        // The activity is passed as the item listener, so row taps reach onItemClick.
        DessertAdapter adapter = new DessertAdapter(this, arrayList, this);
        recyclerView.setAdapter(adapter);
        fab = (FloatingActionButton) findViewById(R.id.sendMessageButton);


    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (collapsedMenu != null
                && (!appBarExpanded || collapsedMenu.size() != 1)) {
            //collapsed
        }
        return super.onPrepareOptionsMenu(collapsedMenu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Refreshed each time the menu is rebuilt, which includes the rebuilds requested by the
        // app bar offset listener.
        collapsedMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Logout builds a fresh session object and the same LoginActivity intent as onCreate, then
        // closes this screen.
        if (item.getItemId() == R.id.action_deconnecter) {
            SessionManager2 session = new SessionManager2(this);
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            AppController.logoutUser(this.getApplicationContext(), intent, this, session);

            finish();
        }
        if (item.getTitle() == "Add")
            Toast.makeText(this, "clicked add", Toast.LENGTH_SHORT).show();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // No drawer item is handled here; returning false tells NavigationView not to mark the
        // item as selected.
        return false;
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Any row tap shows the same overall summary as the one shown after loading, rebuilt from the
     * current sums.
     */
    @Override
    public void onItemClick(Dessert dessert) {

        soldeTotal = soldeImpaye + soldePaye;
        String detailMessage = "<br>Solde total: <stong><em>"+formatter.format(soldeTotal)+" GNF</em></strong>"+
                "<br>Déjà payé: <stong><em>"+formatter.format(soldePaye)+" GNF</em></strong>"+
                "<br>Reste à payé: <stong><em>"+formatter.format(soldeImpaye)+" GNF</em></strong>"+
                "<br>";
        showDialoMessage(detailMessage);

    }
}
