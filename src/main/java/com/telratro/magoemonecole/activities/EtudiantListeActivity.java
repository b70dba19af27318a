/*
 * Shows one class's student list for one school year as an HTML table in a WebView. The activity
 * also carries a navigation drawer, an options menu, a comment dialog that posts to a server, and
 * an image download task that saves bitmaps to internal storage. onCreate copies intent extras
 * into static fields and checks the login. It then computes the estProf and estResponsable flags
 * and calls getNoteOnLine, which fills the static row string and counters that setUpWebView
 * assembles into a page. That order matters, because the row filter in getNoteOnLine reads those
 * flags. Static state also outlives this activity instance.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.ProgressDialogFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EtudiantListeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    static ProgressDialog loading;
    Context context_this;
    Activity activity_this;
    private DrawerLayout drawer;
    Toolbar toolbar;

    /**
     * Static so that the static setUpWebView can reach it; it holds the WebView of the most
     * recently created instance.
     */
    private static WebView mwebView;
    private TextView errorTextView_webView;

    String userId ="", userName ="", userSurname ="", userEmail ="",
                idItem ="", contenuItem ="", idParentItemLevel1 ="";
    /**
     * These statics are overwritten only by extras that are present, so a launch that omits a key
     * keeps the value from an earlier launch, or these defaults.
     */
    private static String typeApprenant = "", anneeUniv="0000", idNiveau = "0", labelNiveau="", groupePedag="Groupe 1",
            idEcole = "0", labelEcole = "", idProfil = "", labelProfil = "", labelItem = "", labelParentItemLevel2 = "";

    private SQLiteHandler db;
    private SessionManager2 sessionManager2;

    /**
     * nbrFille and nbrGarcon are reset and nbrTotal is reassigned on each getNoteOnLine call;
     * numEtudiant holds the last row position written.
     */
    private static int numEtudiant = 0, nbrTotal=0, nbrFille=0, nbrGarcon=0;
    private static String data = "", nameColor ="";

    private static float [] tblMax = new float[30];
    private static float [] tblMin = new float[30];
    private static float [] tblSommeNote = new float[30];
    private static float sommeMoyenne =0.0f, moyenMax =0.0f, moyenMin =10.0f, moyenne =0;
    private static int spanMatiere = 0, nbrAdmis =0, nbrNonAdmis=0, nbrAdmisGarcon=0, nbrNonAdmisGarcon=0,
                        nbrAdmisFille=0, nbrNonAdmisFille=0;
    private static String rang="", rangClassement = "", rangMax = "1er",
                    observation = "", imgProfil = "";

    /**
     * Header cells of the list table; onCreate replaces this with four headers matching the four
     * cells written per row in getNoteOnLine.
     */
    private static String rowMatiere1 = "<td>Matières</td>";
    private static int numMatiereM1=0;
    private static String[] tLabelMatiereM1 =  new String[30];
    private static String bgColor ="";
    private static String txtAddNote = "";

    /**
     * Receives progress from DownloadTask.onProgressUpdate.
     */
    private ImageDownloaderListener mDownloaderListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context_this = this;
        activity_this = this;
        // Any exception during setup, including a number parse failure in getNoteOnLine or
        // setUpWebView, ends up here and is shown as a message instead of crashing the activity.
        try{
            setContentView(R.layout.activity_webview);

            drawer = findViewById(R.id.drawer_layout);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            mwebView = findViewById(R.id.webView1);
            errorTextView_webView = findViewById(R.id.errorTextView_webView);


            ProgressBar mProgressBar = findViewById(R.id.progressBar); mProgressBar.setVisibility(View.GONE);


            Intent i_ = getIntent();
            Bundle extras = i_.getExtras();
            // Each key is read only when present; a key present with a null value becomes the
            // empty string because of the default argument.
            if (extras != null) {
                if (extras.containsKey("anneeUniv")) anneeUniv = extras.getString("anneeUniv", "");

                if (extras.containsKey("idNiveau")) idNiveau = extras.getString("idNiveau", "");
                if (extras.containsKey("labelNiveau")) labelNiveau = extras.getString("labelNiveau", "");
                if (extras.containsKey("groupePedag")) groupePedag = extras.getString("groupePedag", "");

                if (extras.containsKey("idEcole")) idEcole = extras.getString("idEcole", "");
                if (extras.containsKey("labelEcole")) labelEcole = extras.getString("labelEcole", "");

                if (extras.containsKey("idProfil")) idProfil = extras.getString("idProfil", "");
                if (extras.containsKey("labelProfil")) labelProfil = extras.getString("labelProfil", "");

                if (extras.containsKey("typeApprenant")) typeApprenant = extras.getString("typeApprenant", "");
            }

            db = new SQLiteHandler(getApplicationContext());
            // checkLoggedIn is called before IS_LOGGEDING is read on the next line, which decides
            // between building the page and logging out.
            sessionManager2 = new SessionManager2(getApplicationContext()); sessionManager2.checkLoggedIn();

            if (sessionManager2.IS_LOGGEDING) {
                // The local user record is read through the keys "Nom", "Prenom", "E_Mail" and
                // "id"; userEmail then drives the access checks below.
                HashMap<String, String> user = db.getUserDetails();
                userName = user.get("Nom");
                userSurname = user.get("Prenom");
                userEmail = user.get("E_Mail");
                userId = user.get("id");

                // Rights are registered for this school, profile and level before the list is
                // built, because getNoteOnLine reads sessionManager2.apprenantVoir.
                sessionManager2.setDroit(context_this, userEmail, userId, idEcole+"", idProfil+"", idNiveau+"");
                sessionManager2.checkDroit();

                rowMatiere1 = "<td><b>N°</b></td><td><b>Prenom et Nom</b></td><td><b>Matricule</b></td><td><b>Téléphone</b></td>";

                // True when the user teaches this level as either Titulaire or Assistant, except
                // for one fixed account, which is excluded here and in estResponsable.
                estProf = (EnseignantActivity.isProf_niveau(context_this, userEmail+"", idNiveau+"", "Titulaire")
                        || EnseignantActivity.isProf_niveau(context_this, userEmail+"", idNiveau+"", "Assistant"))
                        && !userEmail.equalsIgnoreCase("admin@ecole.example");
                estResponsable = AdministrationActivity.estResponsable(context_this, idEcole+"", userEmail+"")
                        && !userEmail.equalsIgnoreCase("admin@ecole.example");

                // Must run after estProf and estResponsable are set, since the row filter reads
                // both.
                getNoteOnLine(context_this);

                // The progress bar is shown when a page starts and hidden when it finishes or
                // fails; errors also call invalidateOptionsMenu, so onCreateOptionsMenu runs
                // again.
                mwebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, java.lang.String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                    }

                    public void onPageFinished(WebView view, String url) {
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // The default WebViewClient handling of an SSL error cancels the load, so
                        // the page is not shown over a bad certificate.
                        super.onReceivedSslError(view, handler, error);
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        invalidateOptionsMenu();
                    }
                });

                // The button starts hidden; its listener opens the comment dialog only when a
                // network is connected.
                FloatingActionButton fab = findViewById(R.id.fab_webView);
                fab.hide();
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isInternetConnected()) {
                            showNoteDialog();
                        } else {
                            Toast.makeText(context_this, "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                        drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                toggle.syncState();

                NavigationView navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);

            }else{
                // Users who are not logged in are handed to AppController.logoutUser with an
                // intent for the login screen, and no page is built.
                Intent loginI = new Intent(context_this, LoginActivity.class);
                AppController.logoutUser(context_this, loginI, activity_this, sessionManager2);
            }
        }
        catch(Exception e) {
            AppController.showMessage(context_this, ""+e.getMessage());
        }

    }

    boolean estProf = false;
    boolean estResponsable = false;
    boolean estParent_ = false;
    boolean isStudent_ = false;
    boolean accessAllowed = false;

    /**
     * Builds one HTML table row per student of the level and year into the static data string,
     * counts girls and boys, and then renders the page through setUpWebView.
     */
    public void getNoteOnLine(Context context) {
        data = "";
        String fullName = "";
        nameColor = "";

        nbrFille =0; nbrGarcon =0;

        String valNiveau = "" + idNiveau;
        // The returned map holds the row count under "nbrData" and each field under "<column
        // name>_<index>", with column names taken from AppConfig.ETUDIANT_TABLE_ROW_2.
        HashMap<String, String> itemsInfos = NiveauActivity.getListeEtudiant(context, valNiveau+"", anneeUniv+"");
        String nbrS = ""+itemsInfos.get("nbrData");
        // If "nbrData" is missing, nbrS becomes "null" and parseInt throws NumberFormatException,
        // which the catch in onCreate reports.
        nbrTotal = Integer.parseInt(nbrS+"");
        for (int i = 0; i < nbrTotal; i++) {
            // Prefixing with "" turns a missing entry into the text "null" rather than a null
            // reference, so the htmlEncode calls below never receive null.
            String matricule = ""+ itemsInfos.get(AppConfig.ETUDIANT_TABLE_ROW_2[2] + "_" + i);
            String apprenantSurname = ""+ itemsInfos.get(AppConfig.ETUDIANT_TABLE_ROW_2[4] + "_" + i);
            String apprenantName = ""+ itemsInfos.get(AppConfig.ETUDIANT_TABLE_ROW_2[5] + "_" + i);
            fullName = apprenantName + " " + apprenantSurname;
            String telSecondaire = "" + itemsInfos.get(AppConfig.ETUDIANT_TABLE_ROW_2[12] + "_" + i);
            String email = "" + itemsInfos.get(AppConfig.ETUDIANT_TABLE_ROW_2[14] + "_" + i);
            String sexe = "" + itemsInfos.get(AppConfig.ETUDIANT_TABLE_ROW_2[17] + "_" + i);

            // Numbering follows the position in the full list, not among shown rows; if rows 0 and
            // 1 are hidden, the first shown row is numbered 3.
            numEtudiant = (i + 1);
            // The comparison ignores case; any other value, including "null", counts as a boy, so
            // nbrFille + nbrGarcon always equals nbrTotal.
            if (sexe.equalsIgnoreCase("Feminin")) {
                nameColor = "#f44336";
                nbrFille++;
            } else {
                nameColor = "";
                nbrGarcon++;
            }

            boolean isMe = userEmail.equalsIgnoreCase(email+"");
            boolean isMyParent = ParentListeActivity.isParent(context, matricule+"", "" + userEmail, "" + idEcole);
            // A row is shown if it is the user's own, the user is a parent of that matricule, the
            // user is a teacher or responsible here, or the session allows viewing students; the
            // counters were already incremented, so the totals include hidden rows.
            if(!isMe && !isMyParent && !estProf && !estResponsable && !sessionManager2.apprenantVoir) continue;

            // Text fields are HTML-encoded before going into the markup; the row number and the
            // colour come from this code and are inserted as they are.
            data += "<tr style=\"color:"+nameColor+";\">" +
                    "<td>" + numEtudiant + "</td>" +
                    "<td>" + TextUtils.htmlEncode(fullName) + "</td>" +
                    "<td>" + TextUtils.htmlEncode(matricule) + "</td>" +
                    "<td>" + TextUtils.htmlEncode(telSecondaire) + "</td>" +
            "</tr>";

        }


        setUpWebView();
    }

    /**
     * Reads only static fields, so getNoteOnLine must have filled data and the counters first.
     */
    private static void setUpWebView() {
        WebSettings webSettings = mwebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        mwebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//.NORMAL ou .HIGH
        // Cached content is used whenever present, even when it is stale, and the network is used
        // only on a cache miss.
        mwebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mwebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);

        // anneeUniv must parse as an integer to print the year range; with the default "0000" it
        // prints "0000 - 1", and non-numeric text throws NumberFormatException.
        String css = "<html>" +
                "<head>" +
                AppConfig.HTML_HEAD_META +
                AppConfig.cssLinks +
                "</head>" +
                "<body class=\"main-container-pn row\">" +
                "<div id=\"outer-wrapper-page\">" +
                "<div id=\"page\">" +
                "<div id=\"main\">" +
                "<hr>" +
                "<div id=\"content-below\" class=\"col-xs-12\">" +
                "<div class=\"bgcolor-pronote-a\">" +
                "<h2 style=\"color:white_\">Liste des "+TextUtils.htmlEncode(typeApprenant)+"s</h2>" +
                "<div style=\"color:white_\"><b>" + TextUtils.htmlEncode(labelEcole) + "</b></div>" +
                "<div style=\"color:white_\"><b>Année Scolaire:</b> " + TextUtils.htmlEncode(anneeUniv) + " - "+((Integer.parseInt(anneeUniv) + 1))+"</div>" +
                "<div style=\"color:white_\"><b>Classe</b>: " + TextUtils.htmlEncode(labelNiveau) + "; "+TextUtils.htmlEncode(groupePedag)+"</div>" +
                "</div>" +
                "<div class=\"\" style=\"font-size:15px;\">" +
                "<table border=\"1\" cellpadding=\"1\" cellspacing=\"1\">" +
                "<thead><tr>" + rowMatiere1 + "</tr></thead>" +
                data +
                "</table>" +
                "</div>" +
                "<div class=\"\" style=\"font-size:15px;\">" +
                "<table  border=\"1\" cellpadding=\"1\" cellspacing=\"1\">" +
                "<tr><td align=\"center\" ><h3>Effectif total</h3></td><td align=\"center\" ><h3>Nombre de fille</h3></td><td align=\"center\" ><h3>Nombre de garçon</h3></td></tr>" +
                "<tr><td align=\"center\" ><h3>" + nbrTotal + "</h3></td><td align=\"center\" ><h3>" + nbrFille + "</h3></td><td align=\"center\" ><h3>" + nbrGarcon + "</h3></td></tr>" +
                "</table>" +
                "</div>" +
                "</div>" +
                "</div>" +
                "</div>" +
                "</div>" +
                "</body>" +
                "</html>";

        // The page is loaded from this string as UTF-8 HTML, with a null base URL and history URL,
        // so no network fetch is needed for the page itself.
        mwebView.loadDataWithBaseURL(null, css, "text/html", "UTF-8", null);
    }


    /**
     * Queries the t_note_cours table through the shared database manager, with the
     * NOTE_COURS_TABLE_ROW column names; type must be a decimal integer string or parseInt throws.
     */
    public static HashMap<String, String> getListeNoteCours(Context context, String [] idVal, String type) {
        String []entryIds = AppConfig.NOTE_COURS_TABLE_ROW;
        return Utils.getDataBaseManager(context, "magoenetmz508.db", 3, "t_note_cours", entryIds)
                .getEntry("ByArrayEntryAndSingleEntry", entryIds, idVal,
                "t_note_cours", 0, 0,
                Integer.parseInt(type), 3,2,0,"","","","");
    }

    /**
     * Returns null instead of throwing for malformed text, so callers must check the result before
     * using it.
     */
    protected URL stringToURL(String urlString) {
        try {
            URL url  = new URL(urlString);
            return url;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Callback contract used by the download task to report results and progress.
     */
    interface ImageDownloaderListener{
        void onDownloadFinish(Bitmap img, int pos);
        void onDownloadError(String url, int pos);
        void syncProgress(int progress, int max);
        boolean isNetworkConnected();
    }

    /**
     * Shows a progress dialog on the UI thread, fetches and decodes one image off the main thread,
     * then dismisses the dialog and saves the bitmap under a name derived from its URL.
     */
    private class DownloadTask extends AsyncTask<URL, Integer, Bitmap> {
        private int mContentLength;
        String imgSrc ="";

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.progress_dialog_initial_loading_text_fr);
        }
        @Override
        protected Bitmap doInBackground(URL... params) {
            Bitmap bitmap = null;
            URL url = params[0];
            // Kept in a field because onPostExecute needs the source URL to name the saved file.
            imgSrc = url.toString();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();

                connection.connect();
                // getContentLength returns -1 when the server does not give a length;
                // onProgressUpdate divides by this value.
                mContentLength = connection.getContentLength();
                InputStream in = connection.getInputStream();

                // decodeStream returns null when the bytes are not a decodable image;
                // onPostExecute then shows an error toast and saves nothing.
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }

            return bitmap;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // A value of 100 reports completion as (100, 100); any other value is divided by the
            // content length, truncated to an int, and reported scaled by 100.
            int currentValue = values[0].intValue(), maxValue = 0;
            if (currentValue == 100) {
                maxValue = currentValue;
                mDownloaderListener.syncProgress(currentValue, currentValue);
            } else {
                maxValue = (int) ((float) currentValue / mContentLength);
                mDownloaderListener.syncProgress((maxValue - 10) * 100, (maxValue) * 100);
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            dismissProgressDialog();
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            } else {
                saveImageToInternalStorage(result, imgSrc);
            }

        }
    }

    /**
     * Finds the dialog by the same tag that showProgressDialog used, so it works only after a
     * dialog has been shown.
     */
    private void dismissProgressDialog() {
        ProgressDialogFragment frag = (ProgressDialogFragment) getFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.TAG_PROGRESS_DIALOG);
        frag.dismiss();
    }

    private void showProgressDialog(int progressTextResId) {
        final ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(getString(progressTextResId));
        dialog.show(getFragmentManager(), ProgressDialogFragment.TAG_PROGRESS_DIALOG);
    }

    protected Uri saveImageToInternalStorage(Bitmap bitmap, String imgSrc){
        // Initialize ContextWrapper
        ContextWrapper wrapper = new ContextWrapper(getApplicationContext());

        // Initializing a new file
        // The bellow line return a directory in internal storage
        File file = wrapper.getFilesDir();

        // Create a file to save the image
        String filename = imgSrc.replaceAll("[ .-/:(),]","_");
        // NFD splits accented letters into a base letter plus a mark, and the marks are then
        // removed, so "é" becomes "e"; any "%" and "-" left over are dropped as well.
        filename = Normalizer.normalize(filename, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[%-]", "");
        file = new File(file, filename+".png");

        try{
            // Initialize a new OutputStream
            OutputStream stream = null;

            // FileOutputStream creates the file, or truncates it if it exists, so a later save
            // from the same URL replaces the earlier image.
            stream = new FileOutputStream(file);


            // Compress the bitmap and save in jpg format
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            // Flush the stream
            stream.flush();

            // Close stream
            stream.close();

        }catch (IOException e){ // Catch the exception
            e.printStackTrace();
        }

        // Parse the saved file path to uri
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());

        // Return the saved image Uri
        return savedImageURI;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key first walks back through WebView history and finishes the activity only
        // when no history is left; returning true consumes the key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (mwebView.canGoBack())
                mwebView.goBack();
            else finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first, so back does not leave the screen while the drawer is
        // showing.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (sessionManager2.IS_LOGGEDING) {
            // The menu depends on the login flag; this method runs again after each
            // invalidateOptionsMenu call from the WebView error callbacks.
            getMenuInflater().inflate(R.menu.menu_main, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        // User details are read again here, so the drawer header shows the stored record even if
        // the fields were not set in onCreate.
        HashMap<String, String> user = db.getUserDetails();
        userName = user.get("Nom");
        userSurname = user.get("Prenom");
        userEmail = user.get("E_Mail");
        userId = user.get("id");

        String fullName = userName + " " + userSurname;

        userNameSurnameView = findViewById(R.id.userNameSurnameView); userNameSurnameView.setText(fullName);
        userEmailView = findViewById(R.id.userEmailView); userEmailView.setText(userEmail);

        userImgProfilView = findViewById(R.id.imageView);

        // The avatar URL is built from the user id; Glide shows a placeholder until it loads,
        // crops the image to a circle, and caches both source and result on disk.
        String urlImg = AppConfig.ROOT_LINK+"/telratroMembre/membre"+userId+"_262.png";
        Glide.with(EtudiantListeActivity.this ).load(urlImg)
                .crossFade()
                .thumbnail(0.5f)
                .placeholder(R.drawable.profile_icon_90)
                .bitmapTransform(new CircleTransform(EtudiantListeActivity.this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImgProfilView);

        return true;
    }

    TextView userNameSurnameView, userEmailView;
    ImageView userImgProfilView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Shared menu handling in AppController runs first for every item; the branches below add
        // only the local search and back behaviour.
        AppController.OptionsItem(activity_this, context_this, item,"", "", "", "", "","","","", "", "", "", "", "","",sessionManager2);

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }
        else if (id == R.id.action_back) {
            // Moves back in WebView history only when there is history, then falls through to the
            // default handling.
            if(mwebView.canGoBack()) mwebView.goBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer selections are delegated to AppController, and the drawer is closed afterwards
        // whatever was chosen.
        AppController.NavigationItem(activity_this, context_this, item,"", "","","", "", "", "", "");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;
    }

    /**
     * Builds a non-cancelable dialog with a text field for a remark and sends a non-empty text
     * through savComment.
     */
    private void showNoteDialog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context_this);
        View view = layoutInflaterAndroid.inflate(R.layout.add_comment, null);


        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context_this);
        alertDialogBuilderUserInput.setView(view);

        final EditText inputNote = view.findViewById(R.id.comment);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setText(getString(R.string.lbl_new_note_title_fr));

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {

                    }
                })

                .setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();

                            }
                        });

        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();

        // The positive button is overridden so the dialog stays open when the input is empty
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputNote.getText().toString())) {
                    Toast.makeText(context_this, "Saisissez vos remarques et suggestions!", Toast.LENGTH_SHORT)
                            .show();

                    return;
                }else{
                    // Connectivity is checked again at submit time, since the network may have
                    // dropped while the dialog was open.
                    if(isInternetConnected()) {
                        alertDialog.dismiss();
                        // idParentItemLevel1 and idItem are sent as the matiere and chapitre
                        // parameters; both start as empty strings.
                        savComment(userEmail, inputNote.getText().toString(), idParentItemLevel1, idItem);

                    }else{
                        Toast.makeText(getApplicationContext(), "Pas d'accès à internet. Veuillez vous connecter!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * POSTs the comment as form parameters to the comment API. The JSON reply carries an "error"
     * boolean and an "error_msg" text that is shown to the user. On success, the WebView reloads
     * its current URL.
     */
    private void savComment (final String userEmail, final String comment, final String matiereId, final String chapitreId) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // Tag used to cancel the request
        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_COMMENT_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                JSONObject jObj;
                // Shown when the reply is not valid JSON or lacks the expected keys, since the
                // parse then fails before error_msg is read.
                String messageResultat = "Erreur de récupératoon!";
                try {
                    jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    messageResultat = jObj.getString("error_msg");

                    // Check for error node in json
                    if (!error) {
                        mwebView.loadUrl(mwebView.getUrl());
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

                Toast.makeText(getApplicationContext(), messageResultat, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "OK_! "+error.getMessage(), Toast.LENGTH_LONG).show();

                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the comment url
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", userEmail);
                params.put("message", comment);
                params.put("matiere", matiereId);
                params.put("chapitre", chapitreId);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean isInternetConnected() {
        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }
}
