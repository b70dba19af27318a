/*
 * Displays one exercise statement as HTML in a WebView above a tab that lists the statement's
 * questions, and tracks a play session with its score. onCreate reads the statement fields and
 * session ids from the intent extras. It downloads any statement images missing from internal
 * storage and points their links at the local files. It then looks up the subject's teachers and
 * the user's rights before building the question list. The list is built either after pushing
 * local questions to the server (both Volley callbacks end in showListExosQuestionOffLine) or
 * straight from the local database, and DownloadFileFromURL.onPostExecute does this instead once
 * the last pending image arrives. The counters that showListExosQuestionOffLine computes drive the
 * question colours, the creation of an offline play session, the stored score out of 10, and
 * whether onBackPressed lets the operator leave.
 */
package com.telratro.magoemonecole.activities;

import android.app.Activity;
import android.app.Dialog;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.Constantes;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.ShowItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.fragment.DummyFragment;
import com.telratro.magoemonecole.fragment.ProgressDialogFragment;
import com.telratro.magoemonecole.fragment.ViewPagerAdapter;
import com.telratro.magoemonecole.model.DataModel;
import com.telratro.magoemonecole.model.DataModel_3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExosQuestionActivity extends AppCompatActivity{
    private ViewPagerAdapter adapter;
    private SQLiteHandler db;
    private DataModel dataModel;
    /**
     * Static, so it is shared by every instance of this activity; showListExosQuestionOffLine
     * replaces it with a new list on each rebuild before handing it to the fragment.
     */
    private static ArrayList<DataModel_3> arrayList_0;
    ArrayList<DataModel> arrayList;
    WebView mWebView;
    String enonceStr = "";
    /**
     * These subject and teacher fields are static and shared across instances, so onCreate resets
     * idMatiere and the four teacher fields before filling them; idEcole is never reassigned in
     * this class and stays "0" when passed to setDroit and the add dialog.
     */
    private static String idMatiere = "0";
    private static String idEcole = "0";
    private static String idProf_1 = "0";
    private static String idProf_2 = "0";
    private static String emailProf_1 = "";
    private static String emailProf_2 = "";
    private Context this_context;
    private Activity this_activity;
    ViewPager viewPager;
    FloatingActionButton fab;
    ProgressDialog loading;
    ProgressDialogFragment progressDialogFragment;
    private SessionManager2 sessionManager2;

    TextView errorTextView;
    TextView userNameSurnameView;
    TextView userEmailView;
    ImageView userImgProfilView;

    String userId="";
    String userName="";
    String userSurname="";
    String userEmail="";
    /**
     * "0" means no session or operator was passed in; idOperateur_exosPlay falls back to the
     * logged-in user's id in onCreate.
     */
    String idExosPlayOffLine="0";
    String idExosPlayOnLine="0";
    String idOperateur_exosPlay="0";
    String url_fiche="";
    /**
     * Starts at the number of local questions and is lowered for each question that has no answers
     * or was already played, so a positive value means questions remain; onBackPressed and the
     * fragment both read it.
     */
    int nbrQuestionATrouve=0;
    int nbr_idExosPlayOnLine=0;

    /**
     * showListExosQuestionOffLine resets numColor to 0, and that entry gives the colour passed to
     * the tab's DataModel.
     */
    final int[] itemColorArray =
            {
                    R.color.amber_50,
                    R.color.cyan_50,
                    R.color.purple_50,
                    R.color.grey,
                    R.color.amber_50,
                    R.color.cyan_50,
                    R.color.purple_50,
                    R.color.grey,
            };
    /**
     * Has one slot per statement row label; a slot whose "<label>_enonce" extra is absent stays
     * null.
     */
    String []tbl_enonceValues=new String[AppConfig.EXOS_ENONCEE_TABLE_ROW.length];
    String []tbl_rowLabel_eonce= AppConfig.EXOS_ENONCEE_TABLE_ROW;
    int numColor =0;
    int numTab=0;
    int nbr_src_img_traite=0;
    private ExosEnonceActivity.ImageDownloaderListener mDownloaderListener;
    String typeActivite="";
    String src_imgAbsolute="";
    int nbr_src_img_enoncee=0;
    /**
     * Counts image downloads still running; onCreate increments it per started download and each
     * DownloadFileFromURL.onPostExecute decrements it, so the list is built when it reaches zero.
     */
    int nbr_img_en_attente=0;
    /**
     * Set only when the caller's typeActivite is exactly "Ajouter des questions"; it enables
     * adding questions and editing questions that are not yet on the server, and lifts the
     * back-button block.
     */
    Boolean addQuestion = false;
    Date today = new Date();
    /**
     * Taken when the instance is created and written as the save date into play-session rows.
     */
    CharSequence today_date = DateFormat.format("yyyy-MM-dd HH:mm:ss", today.getTime());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are rebuilt below, so saved fragments are not restored.
        super.onCreate(null);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_bottom_bar);
//initialiser les view

        viewPager = findViewById(R.id.htab_viewpager);
        TabLayout tabLayout = findViewById(R.id.htab_tabs);
        this_context=ExosQuestionActivity.this;
        this_activity=ExosQuestionActivity.this;
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        //Creating database for storing user detail and MAGOEMONECOLE data
        db = new SQLiteHandler(this_context);

        //recuperer les données envoyées à l'activité
        idMatiere = "0";
        // Every extra is optional; a missing key leaves the field's initial value ("0", "" or 0).
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("typeActivite"))
            {
                typeActivite=bundle.getString("typeActivite","");
                if (typeActivite.equals("Ajouter des questions"))
                {
                addQuestion = true;
                }
            }
            // Each statement field arrives under its row label plus "_enonce", keeping the same
            // index order as AppConfig.EXOS_ENONCEE_TABLE_ROW.
            for(int n=0;n<tbl_enonceValues.length;n++)
            {
                if (bundle.containsKey(tbl_rowLabel_eonce[n] + "_enonce"))
                {
                    tbl_enonceValues[n]=bundle.getString(tbl_rowLabel_eonce[n] + "_enonce","");
                }
            }
            if (bundle.containsKey("url_fiche"))
            {
                url_fiche = bundle.getString("url_fiche", "");
            }
            if (bundle.containsKey("idExosPlayOffLine"))
            {
                idExosPlayOffLine = bundle.getString("idExosPlayOffLine", "0");
            }
            if (bundle.containsKey("idExosPlayOnLine"))
            {
                idExosPlayOnLine = bundle.getString("idExosPlayOnLine", "0");
            }
            if (bundle.containsKey("idOperateur_exosPlay"))
            {
                idOperateur_exosPlay = bundle.getString("idOperateur_exosPlay", "0");
            }
            if (bundle.containsKey("nbr_src_img_traite"))
            {
                nbr_src_img_traite = bundle.getInt("nbr_src_img_traite", 0);
            }
            if (bundle.containsKey("nbr_src_img_enoncee"))
            {
                nbr_src_img_enoncee = bundle.getInt("nbr_src_img_enoncee", 0);
            }
            // la matière de l'énoncé (idMatiere_enonce) quand l'appelant ne la donne pas à part
            if (bundle.containsKey("idMatiere") || tbl_enonceValues[4] != null)
            {
                // When the idMatiere key is absent, getString returns the default
                // tbl_enonceValues[4], which the condition above has ensured is non-null.
                idMatiere = ""+(bundle.getString("idMatiere", tbl_enonceValues[4]));
            }
        }

        // télécharger les images de l'énoncé absentes en local, puis remplacer leurs liens par les fichiers locaux
        List<String> src_img = new ArrayList<String>();
        List<String> des_path = new ArrayList<String>();
        int src_indexStart=0;
        int image_index=0;
        int nbr_src_img_nont=0;
        while(src_indexStart!=-1) {
            String substring="src=\"";
            // Scans the statement HTML in slot 6 for every src=" attribute; when indexOf returns
            // -1 the loop ends and the end index computed from it is never used.
            src_indexStart=tbl_enonceValues[6].indexOf(substring, src_indexStart);
            int src_indexEnd=tbl_enonceValues[6].indexOf("\"", src_indexStart+substring.length());
            if (src_indexStart!=-1) {
                // Example: for <img src="img/a.png"> the start points at src=", the end at the
                // next quote, and the value taken between them is img/a.png.
                String src_imgAbsolute = tbl_enonceValues[6].substring(src_indexStart + substring.length(), src_indexEnd);
                if (!src_imgAbsolute.startsWith("file")) {
                    String imageUrl = src_imgAbsolute;
                    // Relative paths are resolved against AppConfig.ROOT_LINK, so img/a.png
                    // becomes ROOT_LINK + "/img/a.png"; links already starting with file are
                    // skipped entirely.
                    if(!src_imgAbsolute.startsWith("http"))
                    {
                        imageUrl=AppConfig.ROOT_LINK+"/"+src_imgAbsolute;
                    }
                    // The character class turns space, '.', '/', ':', '(', ')' and ',' into
                    // underscores, NFD plus the diacritics strip turns é into e, and % and - are
                    // dropped; this recipe must match the one in DownloadFileFromURL and
                    // saveImageToInternalStorage or the existence check below would never find a
                    // downloaded file.
                    String fileName = java.text.Normalizer.normalize(imageUrl.replaceAll("[ .-/:(),]", "_"), java.text.Normalizer.Form.NFD)
                            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[%-]", "");
                    String destinationFile = getApplicationContext().getFilesDir().getPath() + "/" + fileName + ".png";
                    src_img.add(src_imgAbsolute);
                    des_path.add(destinationFile);
                    File file = new File(""+destinationFile);
                    // A download starts only when the file is missing and a network is up. Each
                    // one started is counted in nbr_src_img_nont, and a non-zero count defers
                    // loading the question list until the downloads finish.
                    if ((!file.exists() || file.isDirectory()) && isInternetConnected()) {
                        // Tasks started with execute run one after another on AsyncTask's shared
                        // serial executor, so the images download in sequence.
                        new DownloadFileFromURL().execute("" +imageUrl);
                        nbr_src_img_nont++;
                        nbr_img_en_attente++;
                    }
                    image_index++;
                }
                src_indexStart = src_indexStart + substring.length();
            }
        }
        // Every non-file link is rewritten, whether or not its file exists yet, so images not
        // downloaded while offline point at a local path that may be missing; String.replace also
        // rewrites repeated occurrences of the same link.
        for (int i=0; i<image_index; i++)
        {
            tbl_enonceValues[6] = tbl_enonceValues[6].replace(src_img.get(i), "file:///"+des_path.get(i));
        }

        final String mimeType = "text/html";
        final String encoding = "UTF-8";
        // Kept in a field so onPostExecute can load the same HTML again once the images exist on
        // disk.
        enonceStr =
                "<html><head>" + AppConfig.HTML_HEAD_META
                        + " <style>"+AppConfig.bootstrap_min_css_1+" "+AppConfig.bootstrap_min_css_2+"</style> <style>"+AppConfig.bootstrap_theme_min_css+"</style>"
                        + "</head>"+
                        "<body><div class=\"container\"><b>"+tbl_enonceValues[2]+"</b></div>"+
                        "<p class=\"container\">"+tbl_enonceValues[6]+"</p>"+
                        "<hr><hr>"
                        + "</body></html>";
        mWebView = (WebView) this.findViewById(R.id.content_webview);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadDataWithBaseURL(null, enonceStr, mimeType, encoding, null);

        int currentapiVersion = Build.VERSION.SDK_INT;

        //Recuperer les enseignants (titulaire puis assistant) de la matière
        idProf_1 = "0";
        idProf_2 = "0";
        emailProf_1 = "";
        emailProf_2 = "";
        String typeProf ="Titulaire";
        // The returned map holds "nbrData" plus "<column>_<row>" entries; only row 0 of the
        // Titulaire list and row 0 of the Assistant list are kept, as idProf_1/emailProf_1 and
        // idProf_2/emailProf_2.
        HashMap<String, String> listeEnseignant = EnseignantActivity.getListeEnseignant(this_context,idMatiere,typeProf);
        // Integer.parseInt on the concatenation needs nbrData to be present and numeric.
        int listeEnseignant_nbrData = Integer.parseInt("" + (listeEnseignant.get("nbrData")));
        if(listeEnseignant_nbrData > 0) {
            idProf_1 =  listeEnseignant.get(AppConfig.ENSEIGNANT_TABLE_ROW[1]+"_"+0);
            emailProf_1 = listeEnseignant.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_"+0);
        }

        typeProf ="Assistant";
        listeEnseignant = EnseignantActivity.getListeEnseignant(this_context,idMatiere,typeProf);
        listeEnseignant_nbrData = Integer.parseInt("" + (listeEnseignant.get("nbrData")));
        if(listeEnseignant_nbrData > 0) {
            idProf_2 =  listeEnseignant.get(AppConfig.ENSEIGNANT_TABLE_ROW[1]+"_"+0);
            emailProf_2 = listeEnseignant.get(AppConfig.ENSEIGNANT_TABLE_ROW[2]+"_"+0);
        }

        fab= findViewById(R.id.fab_bottom_bar);
        // The add button stays hidden unless the rights check below shows it.
        fab.hide();
        db = new SQLiteHandler(this_context);
        sessionManager2=new SessionManager2(this_context);
        // session manager
        sessionManager2.checkLoggedIn();
        // Only a logged-in user gets the user fields and the add-button listener; otherwise
        // userEmail and userId stay empty.
        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> user = db.getUserDetails();
            userName = user.get("Nom");
            userSurname = user.get("Prenom");
            userEmail = user.get("E_Mail");
            userId = user.get("id");
            // When no operator was passed in, the current user becomes the session operator, which
            // affects the grey colouring and the back-button rule.
            if(idOperateur_exosPlay.equalsIgnoreCase("0")){idOperateur_exosPlay=userId;}

            //verifier droit en off line
            sessionManager2.setDroit(this_context,""+userEmail,userId,""+idEcole,"","");
            // The estAdministrateur and IS_TELRATRO_ADMIN flags read below are taken after
            // setDroit and checkDroit have run.
            sessionManager2.checkDroit();

            // Because && binds tighter than ||, administrators see the button only in add mode,
            // while either teacher of the subject sees it in any mode.
            if(addQuestion && (sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[2]) || userEmail.equalsIgnoreCase(emailProf_1)|| userEmail.equalsIgnoreCase(emailProf_2)) {
                fab.show();
            }
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A statement id listed in Constantes.INVALID_VALUES means the statement has
                    // no server id yet, so no question can be attached to it.
                    if(!Arrays.asList(Constantes.INVALID_VALUES).contains(tbl_enonceValues[1]))
                    {
                        // Values follow the question columns idLocal, id, label, idEnoncee,
                        // description, idOperateur, dateSav, so the statement id goes in slot 3
                        // and the user id in slot 5.
                        String[] table_values={"0", "0", "", tbl_enonceValues[1], "", userId, ""};

                        ShowItemsController.showAddExosDialog(this_context,this_activity, "magoenetmz508.db", 3,table_values,  AppConfig.EXOS_QUESTION_TABLE_ROW, "t_exercice_question",false,"insert",""+idEcole);

                    }
                    else
                    {
                        Toast.makeText(this_context, "Erreur! Cet énoncé n'est pas encore transféré sur le serveur", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        // setupWithViewPager creates the tabs from the adapter that showListExosQuestionOffLine
        // sets later.
        tabLayout.setupWithViewPager(viewPager);
        collapsingToolbar.setContentScrimColor(
                ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbar.setStatusBarScrimColor(
                ContextCompat.getColor(this, R.color.colorPrimary));

        //evenement selection d'onglet
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the pager page follows the selected tab; both cases do nothing more.
                numTab=tab.getPosition();
                viewPager.setCurrentItem(numTab);
                switch (numTab)
                {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(listener);

        LinearLayout contentLinearLayout =  findViewById(R.id.contentLinearLayout);
        // Setting a listener makes the layout clickable, so taps on it do nothing instead of
        // reaching the views behind it.
        contentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });

        String []columns = AppConfig.EXOS_QUESTION_TABLE_ROW;
        // Online, local questions for this statement are sent to the server first, and the list is
        // rebuilt in the response callback. Offline, the list is built straight from the local
        // database. While images are still downloading, this is done once they finish.
        if(isInternetConnected() && nbr_src_img_nont==0)
        {
            try {
                // Collects the local questions of this statement so the request can send them
                // before the list is rebuilt.
                HashMap<String, String> item_a_importer=getExosQuestionOffLine(this_context, ""+tbl_enonceValues[1]);
                GetListExosQuestionOnLine(item_a_importer,  columns, "" + "magoenetmz508.db", 3, "" + "t_exercice_question");
            } catch (Exception e) {
                Toast.makeText(this_context, "Erreur !", Toast.LENGTH_SHORT).show();
            }
        }
        else if(nbr_src_img_nont==0)
        {
            try {
                showListExosQuestionOffLine(columns);
            } catch (Exception e) {
                Toast.makeText(this_context, "Erreur !", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // This toast shows while downloads are pending, even though the list is still built
            // when the last one finishes.
            Toast.makeText(this_context, "Erreur ! Des images manquent", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a non-cancelable dialog whose text is the message parsed as HTML; its positive button
     * opens WebDataView with contenuItem and the statement title from slot 2.
     */
    private void showEnonceDialog(Context this_context, String contenuItem, String message, String btn2Label) {
        LayoutInflater inflater = LayoutInflater.from(this_context);
        //Créer une vue à partir de votre fichier Xml de mise en page
        View subView = inflater.inflate(R.layout.dialog_msg, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this_context);
        //setview le dialogue avec subView
        dialogBuilder.setView(subView);
        TextView messageTextView = (TextView) subView.findViewById(R.id.messageTextView);
        // The flag-taking fromHtml overload exists from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageTextView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            messageTextView.setText(Html.fromHtml(message));
        }

        dialogBuilder
                .setCancelable(false)
                .setPositiveButton(btn2Label, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("Fermer",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // The positive button's listener is replaced after show(), so a tap starts WebDataView
        // without the builder's automatic dismissal and the dialog stays open.
        Button btn2 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ExosQuestionActivity.this.this_context, WebDataView.class);
                intent.putExtra("contenuItem", contenuItem);
                intent.putExtra("labelParentItemLevel1", tbl_enonceValues[2]);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns null when the string is not a well-formed URL, so callers must check for null.
     */
    protected URL stringToURL(String urlString){
        try{
            URL url = new URL(urlString);
            return url;
        }catch(MalformedURLException e){
        }
        return null;
    }


    /**
     * Showing Dialog
     * */
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Patientez SVP! chargement image…");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Background Async Task to download file
     * */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            // Shows the managed progress dialog on the main thread before the download begins.
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url)
        {
            int count;
            File file_0 = null;
            try {
                // One connection is opened only to read the content length, and url.openStream
                // opens a second stream that carries the bytes.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                String url_link = url.toString();

                // Saves into the same app files directory that onCreate checks for existing
                // images.
                ContextWrapper cw = new ContextWrapper(this_context);
                File directory = cw.getFilesDir();

                // Same name recipe as in onCreate, applied to url.toString(), so the saved file
                // lands at the path the rewritten link points to.
                url_link = java.text.Normalizer.normalize(url_link.replaceAll("[ .-/:(),]", "_"), java.text.Normalizer.Form.NFD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[%-]", "");
                file_0=new File(directory, url_link+".png");

                // The output file is created or overwritten before any byte is read.
                OutputStream output = new FileOutputStream(""+file_0);


                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is bytes read times 100 divided by the content length; for a
                    // 2048-byte file the first 1024-byte chunk publishes "50".
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(""+(int)((total*100)/lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (final Exception e) {
                // A partial file is deleted so that the next onCreate sees it as missing and
                // downloads it again.
                if (file_0 != null) {
                    file_0.delete();
                }
                // le Toast doit être affiché sur le thread principal
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(this_context, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Always returns null; onPostExecute does not use the value.
            return null;
        }

        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);
            // The counter drops on failures too, so a failed image still lets the list be built
            // once the other downloads end.
            nbr_img_en_attente--;
            if (nbr_img_en_attente == 0) {
                // Reloading the HTML lets the WebView pick up the images now on disk.
                mWebView.loadDataWithBaseURL(null, enonceStr, "text/html", "UTF-8", null);
                String []columns = AppConfig.EXOS_QUESTION_TABLE_ROW;
                try {
                    if (isInternetConnected()) {
                        HashMap<String, String> item_a_importer=getExosQuestionOffLine(this_context, ""+tbl_enonceValues[1]);
                        GetListExosQuestionOnLine(item_a_importer,  columns, "" + "magoenetmz508.db", 3, "" + "t_exercice_question");
                    } else {
                        showListExosQuestionOffLine(columns);
                    }
                } catch (Exception e) {
                    Toast.makeText(this_context, "Erreur !", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
    /**
     * Fetches one image as a Bitmap over HttpURLConnection behind a fragment progress dialog, then
     * saves it under a name derived from its URL; a null result shows "Error".
     */
    private class DownloadTask extends AsyncTask<URL, Integer, Bitmap> {
        private int mContentLength;
        String imgSrc = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.progress_dialog_initial_loading_text_fr);
        }
        @Override
        protected Bitmap doInBackground(URL... params) {
            final URL url = params[0];
            HttpURLConnection connection = null;
            // The URL string is kept so onPostExecute can derive the file name from it.
            imgSrc = "" + url.toString();
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                connection.connect();
                mContentLength = connection.getContentLength();
                final InputStream is = connection.getInputStream();
                final BufferedInputStream bis = new BufferedInputStream(is);
                // Returns the decoded image; decodeStream yields null if the bytes are not an
                // image, and onPostExecute then shows the error toast.
                return BitmapFactory.decodeStream(bis);
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block disconnects whether decoding succeeded or an IOException was
                // caught.
                connection.disconnect();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int currentProgress = values[0];
            if (currentProgress == 100) {
                mDownloaderListener.syncProgress(currentProgress, currentProgress);
            } else {
                int percentageOfTotalProgress = (int) ((float) currentProgress / (float) mContentLength);
                int finalProgressValue = 10 * (percentageOfTotalProgress - 10);
                mDownloaderListener.syncProgress(finalProgressValue * 10, percentageOfTotalProgress * 100);
            }
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            dismissProgressDialog();
            if(result!=null)
            {
                saveImageToInternalStorage(result,imgSrc);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The null check covers calls made before any progress dialog was shown.
     */
    private void dismissProgressDialog() {
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }
    /**
     * Replaces progressDialogFragment with a new instance showing the given string resource, so
     * dismissProgressDialog closes the latest one.
     */
    private void showProgressDialog(int resId) {
        progressDialogFragment = ProgressDialogFragment.newInstance(getString(resId));
        progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG_PROGRESS_DIALOG);
    }
/**
 *
 * recuperer la liste de(s) Question en mode OffLine

 *
 * */
public static HashMap<String, String> getExosQuestionOffLine(Context this_context,String idEnoncee) {
    // la valeur recherchée est placée dans la colonne idEnoncee
    String[] columns_item ={"idLocal","id","label",idEnoncee,"description","idOperateur","dateSav"};
    // Item Table Columns names
    String[] columns_item_1 =AppConfig.EXOS_QUESTION_TABLE_ROW;
    // The question table name, database name and version here must match those used by the
    // importer and by the add dialog.
    String tab_nom="" + "t_exercice_question";
    String database_name="" + "magoenetmz508.db";
    int database_version = 3;

    String requestType = "BySingleEntry";
    // Callers read the result as "nbrData" plus "<column>_<row>" keys, with columns named as in
    // AppConfig.EXOS_QUESTION_TABLE_ROW.
    HashMap<String, String> item = Utils.getDataBaseManager(this_context, database_name, database_version, "t_exercice_question", columns_item_1)
            .getEntry(requestType, columns_item_1, columns_item,"" + tab_nom, 0, 0, 0,0,3, 0, "", "", "", "");
    return item;
}
    /**
     *
     * recuperer la liste de(s) question en mode OffLine
     *
     * */
    public static HashMap<String, String> getListeQuestion(Context this_context, String idQuestion) {
        // la valeur recherchée est placée dans la colonne id
        String[] columns_item = {"idLocal",idQuestion, "label", "idEnoncee", "description", "idOperateur", "dateSav"};
        // Item Table Columns names
        String[] columns_item_1 = AppConfig.EXOS_QUESTION_TABLE_ROW;
        // Same query shape as getExosQuestionOffLine, but the value is placed in the id slot and
        // the entry call passes 1 where that method passes 3.
        String tab_nom = "" + "t_exercice_question";
        String database_name = "" + "magoenetmz508.db";
        int database_version = 3;

        String requestType = "BySingleEntry";
        // Returns the same "nbrData" and "<column>_<row>" map layout.
        HashMap<String, String> item = Utils.getDataBaseManager(this_context, database_name, database_version, "t_exercice_question", columns_item_1)
                .getEntry(requestType, columns_item_1, columns_item, "" + tab_nom, 0, 0, 0, 0, 1, 0, "", "", "", "");
        return item;
    }
    /**
     *
     * recuperer la liste de(s) reponse en mode OffLine
     *
     * */
    public static HashMap<String, String> getListeReponse(Context this_context, String idQuestion) {
        // la valeur recherchée est placée dans la colonne idQuestion
        String[] columns_item = {"idLocal","id", "label", idQuestion, "description","type", "idOperateur", "dateSav"};
        // Item Table Columns names
        String[] columns_item_1 = AppConfig.EXOS_REPONSE_TABLE_ROW;
        // Answer rows come from t_exercice_reponse with AppConfig.EXOS_REPONSE_TABLE_ROW columns,
        // whose slot 5 is type.
        String tab_nom = "" + "t_exercice_reponse";
        String database_name = "" + "magoenetmz508.db";
        int database_version = 3;

        String requestType = "BySingleEntry";
        // The question id is placed in the idQuestion slot of columns_item.
        HashMap<String, String> item = Utils.getDataBaseManager(this_context, database_name, database_version, "t_exercice_reponse", columns_item_1)
                .getEntry(requestType, columns_item_1, columns_item, "" + tab_nom, 0, 0, 0, 0, 3, 0, "", "", "", "");
        return item;
    }

    /**
     * Saves a bitmap under the URL-derived name used for statement images and returns a Uri built
     * from the file's absolute path, which has no scheme.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap,String url_link){
        // Initialize ContextWrapper
        ContextWrapper wrapper = new ContextWrapper(this_context);
        // Initializing a new file
        // The bellow line return a directory in internal storage
        File file = wrapper.getFilesDir();
        // Replacing before normalizing gives the same result as the recipe in onCreate, because
        // NFD does not create the replaced characters.
        url_link=url_link.replaceAll("[ .-/:(),]", "_");
        url_link = java.text.Normalizer.normalize(url_link, java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[%-]", "");
        file = new File(file, url_link+".png");

        try{
            // Compress bitmap
            OutputStream stream = new FileOutputStream(file);
            // Writes at full quality; an IOException is only printed, and the Uri is returned
            // whether or not the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // Flush the stream
            stream.flush();
            // Close stream
            stream.close();
        }catch (IOException e){
            e.printStackTrace();
        }

        // Parse the image path to uri
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());

        // Return the saved image Uri
        return savedImageURI;
    }

    /**
     * Builds the question tab from the local database and sets the session state: colours each
     * question from its answers and stored scores, may create an offline play session, may store
     * the score and show it, and may start fetching online scores.
     */
    void showListExosQuestionOffLine (String []tbl_rowLabel)
    {
        // A new adapter on each call means a rebuild replaces the single Questions tab instead of
        // adding another.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Boolean type_label=false;
        numColor =0;
        arrayList_0 = new ArrayList<>();
        int column_count=tbl_rowLabel.length;
        HashMap<String, String> item_0 = ExosQuestionActivity.getExosQuestionOffLine(this_context, "" + tbl_enonceValues[1]);
        String nbrData_str = item_0.get("nbrData");
        // Parsing throws if the map has no numeric nbrData; the caller's catch then shows "Erreur
        // !".
        nbrQuestionATrouve=Integer.parseInt(""+nbrData_str);
        int nbrData=Integer.parseInt(""+nbrData_str);
        int nbrQuestionSansReponse=0;
        int nbrReponseTotal=0;
        int nbrQuestionOk=0;
        int nbrQuestionAvecReponse=0;
        for (int y = 0; y< nbrData; y++)
        {
            // Values are read from "<column>_<row>" keys; a missing key becomes the string "null"
            // through the concatenation.
            String []fetchedRow_1=new String[column_count];
            for(int p=0 ; p<fetchedRow_1.length; p++)
            {
                fetchedRow_1[p]=""+item_0.get(""+tbl_rowLabel[p]+"_"+(y));
            }
            String idExosQuestion_0=fetchedRow_1[1];
            String idQuestion=fetchedRow_1[1];
            String[] fetchedRow=new String[column_count];
            // Every star value is 0 for each column.
            float[] nombre_etoille=new float[column_count];
            for(int n=0; n<column_count;n++)
            {
                fetchedRow[n]=fetchedRow_1[n];
                nombre_etoille[n]=0;
            }

            // question pas encore transférée sur le serveur : modifiable selon les droits
            boolean ajoutOuUpdate;
            boolean ActionAutreFunction;
            // Only in add mode can a question whose id is still invalid (not on the server) be
            // edited: every user gets ajoutOuUpdate, but only teachers and administrators also get
            // ActionAutreFunction.
            if (addQuestion && Arrays.asList(Constantes.INVALID_VALUES).contains(idExosQuestion_0))
            {
                if (userEmail.equalsIgnoreCase(emailProf_1) || userEmail.equalsIgnoreCase(emailProf_2)
                        || sessionManager2.estAdministrateur || sessionManager2.IS_TELRATRO_ADMIN[1])
                {
                    ajoutOuUpdate = true;
                    ActionAutreFunction = true;
                }
                else
                {
                    ajoutOuUpdate = true;
                    ActionAutreFunction = false;
                }
            }
            else
            {
                ajoutOuUpdate = false;
                ActionAutreFunction = false;
            }

            String[] tbl_reponseRowLabel = AppConfig.EXOS_REPONSE_TABLE_ROW;
            int reponse_column_count = tbl_reponseRowLabel.length;
            ArrayList<String> arrayList_labelScore_reponse = new ArrayList<String>();
            // Answers are looked up by the question's server id from slot 1.
            HashMap<String, String> item_reponse = ExosReponseActivity.getListeReponse(this_context, "" + idQuestion);
            int nbrData_reponse = Integer.parseInt("" + (item_reponse.get("nbrData")));
            nbrReponseTotal += nbrData_reponse;
            // Stored column-major: tbl_reponseValues[column][answerRow].
            String[][] tbl_reponseValues = new String[reponse_column_count][nbrData_reponse];
            int nbrReponseTrouve = 0;
            int nbrReponseVraie = 0;
            boolean reponseJouee = false;
            boolean reponseSynchronisee = false;
            int nbrReponseFausse = 0;
            for (int r = 0; r < nbrData_reponse; r++)
            {
                String[] reponseRow = new String[reponse_column_count];
                for (int n = 0; n < reponse_column_count; n++)
                {
                    reponseRow[n] = "" + item_reponse.get(tbl_reponseRowLabel[n] + "_" + r);
                }
                String idReponse = reponseRow[1];
                String labelReponse = reponseRow[2];
                String typeReponse = reponseRow[5];
                // Counts the correct options of this question; typeReponse is answer column 5.
                if (typeReponse.equals("Vraie"))
                {
                    nbrReponseVraie++;
                }
                for (int n = 0; n < reponse_column_count; n++)
                {
                    tbl_reponseValues[n][r] = reponseRow[n];
                }
                // Stored scores are looked up only when an offline play session exists.
                if (!idExosPlayOffLine.equals("0"))
                {
                    HashMap<String, String> item_score = ExosPlayListeActivity.getScoreOffLine(this_context, "" + idReponse, "" + idExosPlayOffLine);
                    if (Integer.parseInt("" + (item_score.get("nbrData"))) > 0)
                    {
                        String labelScore = "" + item_score.get(AppConfig.EXOS_SCORE_TABLE_ROW[2] + "_0");
                        String idScoreOnLine = "" + item_score.get(AppConfig.EXOS_SCORE_TABLE_ROW[1] + "_0");
                        arrayList_labelScore_reponse.add(labelScore);
                        // A scored answer counts as found only if it is a correct option whose
                        // label equals the score label; any other scored answer counts as wrong.
                        if (typeReponse.equals("Vraie") && labelScore.equals(labelReponse))
                        {
                            nbrReponseTrouve++;
                        }
                        else
                        {
                            nbrReponseFausse++;
                        }
                        reponseJouee = true;
                        // A score whose online id is not invalid has reached the server.
                        if (!Arrays.asList(Constantes.INVALID_VALUES).contains(idScoreOnLine))
                        {
                            reponseSynchronisee = true;
                        }
                    }
                }
            }
            // Copies the played score labels into an array in answer order.
            String[] tbl_labelScore = new String[arrayList_labelScore_reponse.size()];
            for (int k = 0; k < arrayList_labelScore_reponse.size(); k++)
            {
                tbl_labelScore[k] = arrayList_labelScore_reponse.get(k);
            }

            String fcolor;
            // Example: no answers gives blue #2196f3; a played question with no wrong answer gives
            // green #00C853; with at least one wrong answer, 1 of 2 correct options found gives
            // amber #FFD740 and 0 found gives pink #e91e63.
            if (nbrData_reponse == 0)
            {
                // Questions without answers cannot be answered, so they no longer count as
                // remaining.
                nbrQuestionATrouve--;
                fcolor = "#2196f3";
                nbrQuestionSansReponse++;
            }
            else
            {
                nbrQuestionAvecReponse++;
                if (reponseJouee)
                {
                    if (!reponseSynchronisee)
                    {
                        // A played question whose scores are not yet on the server stays editable.
                        ajoutOuUpdate = true;
                    }
                    nbrQuestionATrouve--;
                    // Green needs only zero wrong answers, however many correct options were
                    // found.
                    if (nbrReponseFausse == 0)
                    {
                        fcolor = "#00C853";
                        nbrQuestionOk++;
                    }
                    else
                    {
                        fcolor = nbrReponseTrouve < nbrReponseVraie && nbrReponseTrouve > 0 ? "#FFD740" : "#e91e63";
                    }
                }
                else if (!userId.equalsIgnoreCase("" + idOperateur_exosPlay))
                {
                    // An unplayed question shows grey when the viewer is not the session operator,
                    // and no colour for the operator.
                    fcolor = "#DAD8D9";
                }
                else
                {
                    fcolor = "";
                }
            }

            // The fixed-width yyyy-MM-dd HH:mm:ss pattern makes string order match time order, so
            // the statement's slots 17 and 18 can be compared as text.
            String dateActuelle = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
            if (dateActuelle.compareToIgnoreCase(tbl_enonceValues[17]) <= 0
                    && tbl_enonceValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir))
            {
                if (!userEmail.equalsIgnoreCase(emailProf_1) && !userEmail.equalsIgnoreCase(emailProf_2)
                        && !sessionManager2.estAdministrateur && !sessionManager2.IS_TELRATRO_ADMIN[1])
                {
                    // devoir en cours : la couleur reste inchangée
                }
            }
            else if (dateActuelle.compareToIgnoreCase(tbl_enonceValues[18]) <= 0
                    && tbl_enonceValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)
                    && !userEmail.equalsIgnoreCase(emailProf_1) && !userEmail.equalsIgnoreCase(emailProf_2)
                    && !sessionManager2.estAdministrateur && !sessionManager2.IS_TELRATRO_ADMIN[1] && reponseJouee)
            {
                // Between slot 17 and slot 18, for a played homework viewed by a non-teacher,
                // non-admin user, the colour becomes the light_green resource looked up by name
                // and read as a string.
                fcolor = getResources().getString(getResources().getIdentifier("light_green", "color", getPackageName()));
            }

            // The four type_label flags are all false; the answers, score labels and full
            // statement fields travel with each question to the fragment.
            DataModel_3 dataModel_3 = new DataModel_3(fetchedRow, nombre_etoille, tbl_enonceValues, tbl_reponseValues, tbl_labelScore, "Numérotation", nbrData_reponse,
                    "" + fcolor, ajoutOuUpdate, ActionAutreFunction, type_label, type_label, type_label, type_label);
            arrayList_0.add(dataModel_3);
        }

        // créer la session de jeu hors ligne si elle n'existe pas encore
        if (nbrQuestionSansReponse == 0 && nbrReponseTotal != 0 && idExosPlayOffLine.equals("0")
                && !Arrays.asList(Constantes.INVALID_VALUES).contains(tbl_enonceValues[1]))
        {
            // The play row starts with "0" in its first three slots, the statement id in slot 3,
            // the user in slot 5 and the creation date in slot 6.
            String[] table_values = {"0", "0", "0", tbl_enonceValues[1], "", userId, "" + today_date};
            String[] columns_play = AppConfig.EXOS_PLAY_TABLE_ROW;
            Utils.getDataBaseManager(this_context, "" + "magoenetmz508.db", 3, "t_exercice_play", columns_play).insertEntry(this_context, "insert", columns_play, table_values, "" + "t_exercice_play", columns_play.length);
            // The new session's local id is taken from row 0 of the full play list just after the
            // insert.
            HashMap<String, String> item_play = ExosPlayListeActivity.getListeExosPlay_all(this_context);
            if (Integer.parseInt("" + (item_play.get("nbrData"))) > 0)
            {
                idExosPlayOffLine = item_play.get(columns_play[0] + "_0");
            }
            else
            {
                Toast.makeText(this_context, "Erreur! Enregistrement non effectué!", Toast.LENGTH_LONG).show();
            }
        }

        // The tab-level model carries the operator id and the amber_50 colour, selected by
        // numColor.
        dataModel = new DataModel(new String[0][],"Questions", "", ""+idOperateur_exosPlay, "","","",
                ContextCompat.getColor(this_context, itemColorArray[numColor]),"",
                type_label,type_label, type_label,type_label,
                type_label,type_label);


        // The fragment receives the shared question list, the remaining count, both session ids,
        // the statement id and the add-mode flag.
        DummyFragment fragment = new DummyFragment(this_context,this_activity,dataModel, arrayList_0,nbrQuestionATrouve,""+idExosPlayOffLine,""+idExosPlayOnLine ,tbl_enonceValues[1],addQuestion);
        adapter.addFrag(fragment, "Questions");
        viewPager.setAdapter(adapter);

        if(nbrQuestionATrouve<=0 && nbrQuestionAvecReponse>0 && !idExosPlayOffLine.equals("0"))
        {
            // score sur 10
            String[] table_values = {idExosPlayOffLine, idExosPlayOnLine, "" + nbrQuestionOk * 10.0 / nbrQuestionAvecReponse,
                    tbl_enonceValues[1], "", userId, "" + today_date};
            String[] columns_play = AppConfig.EXOS_PLAY_TABLE_ROW;
            // The session's row is updated only if it can be found again by its local id.
            HashMap<String, String> item = ExosPlayListeActivity.getListeExosPlay_localid(this_context, idExosPlayOffLine);
            int itemNbrData=Integer.parseInt("" + (item.get("nbrData")));
            if(itemNbrData > 0)
            {
                Utils.getDataBaseManager(this_context, "" + "magoenetmz508.db", 3, "t_exercice_play", columns_play).insertEntry(this_context, "update", columns_play, table_values, "" + "t_exercice_play", columns_play.length);
                ShowItemsController.showScoreDialog(this_activity,this_context,nbrQuestionAvecReponse,nbrQuestionOk,""+tbl_enonceValues[1],""+idExosPlayOffLine,tbl_enonceValues,tbl_rowLabel_eonce);
            }
            else
            {
                Toast.makeText(this_context, "Erreur! Enregistrement non effectué!", Toast.LENGTH_LONG).show();
            }
        }
        else if(!addQuestion && nbrData==0)
        {
            // Not in add mode and with no questions, the statement is not interactive, so the
            // dialog offers its text and solution (slots 6 and 7).
            String enonceStr="<h2>ENONCE</h2>"+tbl_enonceValues[6] +"<div><hr></div><h2>TRAITE</h2>"+tbl_enonceValues[7];
            showEnonceDialog(this_context, enonceStr, "Cet exercice n'est pas interactif","Voir le traité");
        }
        // Scores are fetched from the server only when the online session id is valid and a
        // network is up.
        if(!Arrays.asList(Constantes.INVALID_VALUES).contains(idExosPlayOnLine))
        {
            String[] columns;
            columns = AppConfig.EXOS_SCORE_TABLE_ROW;
            if (isInternetConnected()) {
                try {
                    HashMap<String, String> listeScore_parent = ExosPlayListeActivity.getListeScore_parent(this_context, "" + idExosPlayOnLine);
                    // Scores go to db_exercice_score.db, linked to both the offline and the online
                    // session ids.
                    ExosPlayActivity.GetListExosScoreOnLine(this_context, listeScore_parent, 1,  ""+"db_exercice_score.db", columns, ""+"t_exercice_score",idExosPlayOffLine,idExosPlayOnLine);
                } catch (Exception e) {
                    Toast.makeText(this_context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    /**
     * Posts this statement's local questions to the server, imports the question rows the server
     * returns, and then always rebuilds the list from the local database.
     */
    private void GetListExosQuestionOnLine(HashMap<String, String> item, final String[] tbl_rowLabel, final String  dataBeseName , final int  dataBaseVersion, final String tblName) {

        // Non-cancelable progress dialog, dismissed first in both the success and the error
        // callbacks.
        loading = ProgressDialog.show(this, "Patienter SVP...", "Envoie en cours...", false, false);
        // Tag used to cancel the request
        String tag_json_arry = "req_login";
        // This local queue only has its cache cleared and is stopped; the request itself goes
        // through the shared AppController queue at the end.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        //Clear cache instruction
        Cache cache = requestQueue.getCache();
        cache.clear();
        requestQueue.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_EXOS_QUESTION, new Response.Listener<String>() {

            @Override

            public void onResponse(String response) {
                // response
                loading.dismiss();
                try {
                    // The response must be a JSON object with error_search, error_msg_search and,
                    // on success, an item array; any JSONException here skips the import but not
                    // the rebuild.
                    JSONObject jObject = new JSONObject(response);
                    boolean error = jObject.getBoolean("error_search");
                    String error_msg = jObject.getString("error_msg_search");
                    if (!error) {
                        JSONArray array = jObject.getJSONArray("item");
                        for (int i = 0; i < array.length(); i++) {
                            array.length();
                            try {
                                JSONObject obj = array.getJSONObject(i);
                                String[] selectArgValues = new String[tbl_rowLabel.length];
                                // Column 0 is set to "0" and every other column is read from the
                                // JSON field of the same name, so an item missing any column
                                // throws and is not imported.
                                selectArgValues[0]="0";
                                for(int n=1; n<tbl_rowLabel.length; n++)
                                {
                                    selectArgValues[n]=""+(obj.getString("" + tbl_rowLabel[n]));
                                }
                                SavItemsController.importeItem_2(this_context, "" +dataBeseName,dataBaseVersion,tbl_rowLabel,selectArgValues, tblName, "ByLabel",0,0);
                            }
                            catch (JSONException e)
                            {
                                // A bad item shows this toast and the loop moves on to the next
                                // item.
                                Toast.makeText(ExosQuestionActivity.this.this_context, "Erreur: ", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    else {
                        Toast.makeText(this_context, "" + error_msg, Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e)
                {
                    Toast.makeText(ExosQuestionActivity.this.this_context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                }
                // Runs after every parsed or unparsed response, so the list shows whatever the
                // local database now holds.
                showListExosQuestionOffLine(tbl_rowLabel);

            }

        },

                new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {

                        // error

                        loading.dismiss();

                        Toast.makeText(ExosQuestionActivity.this.this_context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();
                        // A network failure still shows the local list, after the connection-error
                        // toast.
                        showListExosQuestionOffLine(tbl_rowLabel);
                    }

                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // The body carries the statement id, the user's email and id, then the local
                // questions as indexed fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("idEnoncee", "" + tbl_enonceValues[1]);
                params.put("userEmail", "" + userEmail);
                params.put("userId", "" + userId);
                // Integer.parseInt needs the map's nbrData to be numeric; with 0 questions only
                // the three identity fields are sent.
                int nbrData_aImporter = Integer.parseInt("" +(item.get("nbrData")));
                for (int i = 0; i < nbrData_aImporter; i++)
                {
                    for (int n = 1; n < tbl_rowLabel.length; n++)
                    {
                        // Example: two local questions send label_0 and label_1 and so on for
                        // every column but the first (the local id), since n starts at 1.
                        params.put(tbl_rowLabel[n]+"_"+i,""+(item.get(tbl_rowLabel[n]+"_"+i)));
                    }
                    // Every sent question is marked with the Ajouter action under its index.
                    params.put("action"+"_"+i,"Ajouter");
                }
                return params;
            }

        };

        // Together with the cleared cache above, responses are never served from a cache.
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_arry);

    }

    /**
     * Blocks leaving only when the current user is the session operator, questions remain, an
     * offline session exists and add mode is off; for example, an operator with 2 questions left
     * gets the toast and stays.
     */
    @Override
    public void onBackPressed()
    {
        //l'opérateur de la session doit compléter l'exercice avant de quitter
        boolean quiter=true;
        // The ternary gives false only when all four conditions hold; every other case falls
        // through to the default back behaviour.
        quiter=(userId.equalsIgnoreCase(""+idOperateur_exosPlay) && nbrQuestionATrouve>0 && !idExosPlayOffLine.equals("0") && !addQuestion) ? false : true;
        if(!quiter)
        {
            Toast.makeText(getApplicationContext(), "Veuillez traiter cet exercice", Toast.LENGTH_LONG).show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * True only when an active network exists and reports itself connected; onCreate,
     * onPostExecute and the score fetch all rely on this check.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnected();
    }
}
