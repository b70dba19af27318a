/*
 * Shows a study item's HTML content in a WebView after caching the item's images in the app's
 * files directory. onCreate reads the item's ids, labels and HTML from the intent extras and picks
 * the English or French layout and texts by whether idEcole is in arrayEnglishEcoleId.
 * setUpWebView scans the HTML for src attributes and queues the images not yet on disk for
 * DownloadFileFromURL. Once the download finishes or is cancelled, or at once if nothing is
 * queued, every scanned src is rewritten to its local file path and afficheContenuPage loads the
 * wrapped page. The lists tbl_src_img and tbl_fileDirectoriePathName and the counter nbrImg carry
 * the scan's results to that rewrite, while menu and drawer actions are mostly delegated to
 * AppController.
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
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.telratro.magoemonecole.auther.AppConfig.HTML_HEAD_META;
import static com.telratro.magoemonecole.auther.AppConfig.ROOT_LINK;
import static com.telratro.magoemonecole.auther.AppConfig.arrayEnglishEcoleId;
import static com.telratro.magoemonecole.auther.AppConfig.cssLinks;

public class WebDataView extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both this field and context_this hold this same activity, set first thing in onCreate so
     * later listeners and the download task can reach it.
     */
    private Activity activity_this;
    private Context context_this;
    /**
     * Horizontal progress dialog shown only while DownloadFileFromURL runs; dismissing it also
     * cancels that task through the listener set in onCreate.
     */
    private ProgressDialog mProgressDialog;
    String userId = "";
    String userName = "";
    String userSurname = "";
    String userEmail = "";
    private SessionManager2 sessionManager2;
    private SQLiteHandler db;
    TextView userNameSurnameView;
    /**
     * A value of "0" means no chapter or exercise; the comment button and the video menu item test
     * against it.
     */
    String idItem = "", idChapitre = "0";
    String idEnonce = "0";
    String idEcole = "0";
    String labelMatiere = "";
    String labelItem = "";
    /**
     * Raw HTML of the item; setUpWebView reads its src attributes and the download callbacks
     * overwrite it with the version that points at local files.
     */
    String contenuItem = "";
    String idParentItemLevel1 = "";
    String labelParentItemLevel1 = "";
    String idParentItemLevel2 = "";
    String labelParentItemLevel2 = "";
    ImageView userImgProfilView;
    /**
     * "#" marks no video; the video menu action ignores both "#" and the empty string.
     */
    String videoSrc = "#";
    /**
     * Assigned only when a download is started, and cancelled from the progress dialog's dismiss
     * listener.
     */
    private AsyncTask mMyTask;

    TextView userEmailView;
    private DrawerLayout drawer;
    Toolbar toolbar;
    private WebView mwebView;
    /**
     * Kept parallel to tbl_fileDirectoriePathName: index i of one is the original src text and
     * index i of the other is the local file that replaces it.
     */
    List<String> tbl_src_img = new ArrayList<>();
    List<String> tbl_fileDirectoriePathName = new ArrayList<>();
    /**
     * Counts the non-file sources found by the scan, one per entry of each parallel list, and
     * bounds the rewrite loops.
     */
    int nbrImg = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context_this = WebDataView.this;
        activity_this = WebDataView.this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each key falls back to its default both when it is absent and when getString yields
            // null, so later equals checks never see null from these reads.
            videoSrc = extras.containsKey("videoSrc") ? extras.getString("videoSrc", "") : "#";
            idChapitre = extras.containsKey("idChapitre") ? extras.getString("idChapitre", "0") : "0";
            idEnonce = extras.containsKey("id_enonce") ? extras.getString("id_enonce", "0") : "0";
            labelMatiere = extras.containsKey("labelMatiere") ? extras.getString("labelMatiere", "") : "";
            idEcole = extras.containsKey("idEcole") ? extras.getString("idEcole", "0") : "0";
            if (extras.containsKey("idItem")) {
                idItem = extras.getString("idItem", "");
            }
            if (extras.containsKey("labelItem")) {
                labelItem = extras.getString("labelItem", "");
            }
            if (extras.containsKey("contenuItem")) {
                contenuItem = extras.getString("contenuItem", "");
            }
            if (extras.containsKey("idMatiere")) {
                // The presence test is on the idMatiere key, while the value is read from
                // idParentItemLevel1, defaulting to "" when that key is missing.
                idParentItemLevel1 = extras.getString("idParentItemLevel1", "");
            }
            if (extras.containsKey("labelParentItemLevel1")) {
                labelParentItemLevel1 = extras.getString("labelParentItemLevel1", "");
            }
            if (extras.containsKey("idParentItemLevel2")) {
                idParentItemLevel2 = extras.getString("idParentItemLevel2", "");
            }
            if (extras.containsKey("labelParentItemLevel2")) {
                labelParentItemLevel2 = extras.getString("labelParentItemLevel2", "");
            }
        }
        // Membership of idEcole in arrayEnglishEcoleId decides every language choice in this
        // class, starting here with the layout; the default "0" selects French unless that array
        // contains it.
        if (Arrays.asList(arrayEnglishEcoleId).contains(idEcole)) {
            setContentView(R.layout.activity_webview_ang);
        } else {
            setContentView(R.layout.activity_webview_fr);
        }
        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        mwebView = findViewById(R.id.webView1);

        // The toggle links the toolbar's hamburger icon to the drawer; syncState must follow
        // addDrawerListener so the icon matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity_this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

//        --- floating request ---------
        FloatingActionButton fab = findViewById(R.id.fab_webView);
//        --on progress display--------------
        mProgressDialog = new ProgressDialog(activity_this);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        String progressTitle = Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                "Please wait" : "Patientez SVP";
        mProgressDialog.setTitle(progressTitle);
        String progressMessage = Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                "Downloading images ..." : "Téléchargement des images en cours ...";
        mProgressDialog.setMessage(progressMessage);
        mProgressDialog.setCancelable(true);
        // Dismissal happens both when the user cancels the dialog and when onPostExecute closes
        // it; cancel(false) lets the image in progress finish, and on an already finished task it
        // has no effect.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMyTask.cancel(false);
            }
        });
        db = new SQLiteHandler(context_this);
        sessionManager2 = new SessionManager2(context_this);
        // Check if user is already logged in or not
        sessionManager2.checkLoggedIn();
        // The user fields start as empty strings and are appended to, so they stay empty when
        // nobody is logged in and the drawer header then shows blanks.
        if (sessionManager2.IS_LOGGEDING) {
            HashMap<String, String> userDetails = db.getUserDetails();
            userName += userDetails.get("Nom");
            userSurname += userDetails.get("Prenom");
            userEmail += userDetails.get("E_Mail");
            userId += userDetails.get("id");
        }
        // The button sends logged-in users to the website's comment form in the browser, for the
        // chapter if idChapitre is set, else for the exercise; when both ids are "0" a tap does
        // nothing.
        fab.setOnClickListener(v -> {
            // Check if user is already logged in or not
            if (!sessionManager2.IS_LOGGEDING) {
                // User is not already logged in. Take him to loading screen
                Intent intent = new Intent(context_this, LoginActivity.class);
                startActivity(intent);
            } else {
                if (isInternetConnected()) {
                    if (!idChapitre.equals("0")) {
                        // The #divPostComment fragment makes the browser scroll straight to the
                        // comment form on the page.
                        String urlAPost = ROOT_LINK + "/contenuChapitreUniv.php?idChapitre=" + idChapitre + "#divPostComment";
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAPost));
                        startActivity(i);
                    } else if (!idEnonce.equals("0")) {
                        String urlAPost = ROOT_LINK + "/exosMatiereUnivAPoster_quest.php?idExercice=" + idEnonce + "#divPostComment";
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAPost));
                        startActivity(i);
                    }
                } else {
                    String noInternet = Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                            "No internet access." : "Pas d'accès à internet. \nVeuillez vous connecter!";
                    Toast.makeText(context_this, noInternet + "", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The toolbar becomes the action bar before the page is built, so the options menu
        // inflated in onCreateOptionsMenu attaches to it.
        setSupportActionBar(toolbar);
        setUpWebView();
    }

    //#####################open Webview###################################
    private void setUpWebView() {

        WebSettings webSettings = mwebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        mwebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK makes the WebView prefer cached resources, so pages can still
        // show when the device is offline.
        mwebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mwebView.getSettings().setAllowFileAccess(true);
        mwebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);

        // The lists are rebuilt here, while nbrImg is not reset, so the counter and the lists only
        // stay in step because this method runs once per activity.
        tbl_src_img = new ArrayList<>();
        tbl_fileDirectoriePathName = new ArrayList<>();
        List<URL> tbl_url_img = new ArrayList<>();
        int posA = 0;
        // Walks the HTML one src attribute at a time. For `<img src="a.png">`, posA is 5, posStart
        // is 10 (just past the 5 characters of src="), posB is 15 and imgSrc is "a.png"; the next
        // search resumes at posStart.
        while (posA != -1) {
            posA = contenuItem.indexOf("src=\"", posA);
            int posStart = posA + 5;
            int posB = contenuItem.indexOf("\"", posStart);
            if (posA != -1) {//si la chaine est trouvée
                String imgSrc = contenuItem.substring(posStart, posB);
                // Sources already starting with file are local, so they are neither recorded nor
                // downloaded.
                if (!imgSrc.startsWith("file")) {
                    tbl_src_img.add(imgSrc);
                    if (!imgSrc.startsWith("http")) {
                        // Relative sources are made absolute against ROOT_LINK so the download has
                        // a full URL; the list still keeps the original text, because that is what
                        // the rewrite searches for in the HTML.
                        imgSrc = ROOT_LINK + "/" + imgSrc;
                    }
                    //##########################################
                    String imgSrc_withoutSpaceDotSlash = imgSrc.replaceAll("[ .-/:(),]", "_");
                    imgSrc_withoutSpaceDotSlash = Normalizer.normalize(imgSrc_withoutSpaceDotSlash, Normalizer.Form.NFD)
                            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                            .replaceAll("[%-]", ""); // drop accents, then '%' and '-', so the name stays a valid URI
                    //##########################################
                    imgSrc_withoutSpaceDotSlash += ".png";// is a fake extention for the image we need to download in PNG format
                    // Images live directly in the app's internal files directory, where
                    // doInBackground also writes them.
                    String fileDirectoriePathName = getApplicationContext().getFilesDir().getPath() + "/" + imgSrc_withoutSpaceDotSlash;
                    tbl_fileDirectoriePathName.add(fileDirectoriePathName);
                    File file = new File(fileDirectoriePathName + "");
                    long sizeFile = new File(fileDirectoriePathName + "").length();
                    long sizeURL = new File(imgSrc + "").length();
                    // si l'image n'existe pas déja
                    if (isInternetConnected() && (!file.exists() || file.isDirectory())) {
                        tbl_url_img.add(stringToURL("" + imgSrc));
                    }

                    nbrImg++;
                }
                posA = posStart;
            }
        }


        // With nothing to fetch, or no network, the page is built straight away; otherwise the
        // build is deferred to the task's onPostExecute or onCancelled.
        if (isInternetConnected() && (tbl_url_img.size() > 0)) {
            // Create URL
            URL[] tbl_url_imgArray = new URL[tbl_url_img.size()];
            tbl_url_img.toArray(tbl_url_imgArray);
            mMyTask = new DownloadFileFromURL().execute(tbl_url_imgArray);

        } else {
            // Swaps every recorded src for its local path, whether or not the file exists on disk,
            // so images missing locally will not load.
            for (int index = 0; index < nbrImg; index++) {
                contenuItem = contenuItem.replace(tbl_src_img.get(index), "file:///" + tbl_fileDirectoriePathName.get(index));
            }
            afficheContenuPage();
        }
    }

    /**
     * Downloads each queued image URL on a background thread, saving the bytes to the files
     * directory and decoding a Bitmap per image; progress goes to mProgressDialog, and completion
     * or cancellation both lead to the page rewrite and display.
     */
    class DownloadFileFromURL extends AsyncTask<URL, Integer, List<Bitmap>> {

        /**
         * Runs on the UI thread before doInBackground, so the dialog is visible and reset to zero
         * before any progress arrives.
         */
        protected void onPreExecute() {
            mProgressDialog.show();
            mProgressDialog.setProgress(0);
        }

        @Override
        protected List<Bitmap> doInBackground(URL... urls) {
            HttpURLConnection urlConnection = null;
            // list of all bitmaps downloaded in order
            List<Bitmap> bitmaps = new ArrayList<>();


            // The loop handles one image per iteration; a failure on one image is caught inside
            // the loop, so the rest are still tried.
            int count = urls.length;
            // iterate over all images URLS
            for (int i = 0; i < count; i++) {
                File mypath = null;
                try {
                    URL url = urls[i];
                    // open connection
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // establish connection
                    urlConnection.connect();
                    URL url1 = urls[i];
                    //Create a new connection
                    URLConnection connection = url1.openConnection();
                    connection.connect();

                    // stream of the image, copied into the local file below
                    InputStream input = new BufferedInputStream(url1.openStream(), 8192);
                    String strFileName = url1.toString();
                    ContextWrapper cw = new ContextWrapper(context_this);
                    File directory = cw.getFilesDir();

                    // build a file name from the URL by replacing special characters with _
                    String strFileNameSlashTo_ = strFileName.replaceAll("[ .-/:(),]", "_");
                    strFileNameSlashTo_ = Normalizer.normalize(strFileNameSlashTo_, Normalizer.Form.NFD)
                            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                            .replaceAll("[%-]", ""); // drop accents, then '%' and '-', so the name stays a valid URI
                    // This name must match the path setUpWebView recorded for the same URL, since
                    // the rewritten HTML points there.
                    mypath = new File(directory, strFileNameSlashTo_ + ".png");
                    // Create a new OutputStream and write into its object the downloaded images
                    FileOutputStream output = new FileOutputStream(mypath + "");
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte data[] = new byte[1024];
                    int count1;
                    while ((count1 = input.read(data)) != -1) {
                        output.write(data, 0, count1);
                    }

                    // Close the outputStream in the file
                    output.flush();
                    output.close();
                    input.close();
                    // create input stream
                    InputStream inputStream = urlConnection.getInputStream();
                    // bufferind inputStream to improve perormance
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    // decode bitmap from buffered input stream input
                    Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    // add decoded bitmap to the list
                    bitmaps.add(bitmap);
                    // Percentage of images handled so far; with 4 URLs, finishing the first (i =
                    // 0) gives (1 / 4) * 100 = 25.
                    int progress = (int) (((float) (i + 1) / count) * 100); // get percentage of progress who need to be sent on onProgressUpdate
                    // publish the progress using publishProgress()
                    publishProgress(progress);
                    // if its cancelled break the loop and return what is already done
                    if (isCancelled()) break;
                } catch (IOException e) {
                    // A failed image has its partial file deleted, so a later visit sees it
                    // missing and queues it again.
                    e.printStackTrace();
                    if (mypath != null) {
                        mypath.delete();
                    }
                } finally {
                    // disconnect connection in finally tag to be sure it'll close the connection
                    if (urlConnection != null) urlConnection.disconnect();
                }


            }
            // return bitmap list
            return bitmaps;
        }

        /**
         * Runs on the UI thread with the values passed to publishProgress; only the first value is
         * used.
         */
        protected void onProgressUpdate(Integer... progress) {

            // update progress of asynchronous task
            mProgressDialog.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmapList) {
            //after completing execution of given task, control will return here
            //close the progress dialog
            mProgressDialog.dismiss();
            for (int index = 0; index < nbrImg; index++) {
                contenuItem = contenuItem.replace(tbl_src_img.get(index), "file:///" + tbl_fileDirectoriePathName.get(index));
            }
            afficheContenuPage();
        }

        @Override
        protected void onCancelled() {
            for (int index = 0; index < nbrImg; index++) {
                contenuItem = contenuItem.replace(tbl_src_img.get(index), "file:///" + tbl_fileDirectoriePathName.get(index));
            }
            afficheContenuPage();
        }
    }

    /**
     * Builds the page heading from the parent and item labels, wraps contenuItem in the site's
     * head and CSS markup, and loads it into the WebView.
     */
    void afficheContenuPage() {
        String labelIndexStr_appendIdItem;
        // The most specific label set wins. For example, with labelParentItemLevel1 empty,
        // idParentItemLevel2 "3", labelParentItemLevel2 "Algebra" and labelItem "Sets", the second
        // branch gives "3 Algebra: <b>Sets</b>"; with no labelItem the heading is empty.
        if (!labelParentItemLevel1.equals("") && !idParentItemLevel2.equals("") && !labelParentItemLevel2.equals("") && !labelItem.equals("")) {
            labelIndexStr_appendIdItem = labelParentItemLevel1 + " - " + labelParentItemLevel2 + ": <b>" + labelItem + "</b>";
        } else if (!idParentItemLevel2.equals("") && !labelParentItemLevel2.equals("") && !labelItem.equals("")) {
            labelIndexStr_appendIdItem = idParentItemLevel2 + " " + labelParentItemLevel2 + ": <b>" + labelItem + "</b>";
        } else if (!labelParentItemLevel2.equals("") && !labelItem.equals("")) {
            labelIndexStr_appendIdItem = labelParentItemLevel2 + ": <b>" + labelItem + "</b>";
        } else if (!labelItem.equals("")) {
            labelIndexStr_appendIdItem = "<b>" + labelItem + "</b>";
        } else {
            labelIndexStr_appendIdItem = "";
        }
        String html = "<html><head>" + HTML_HEAD_META + cssLinks +
                        "</head>" +
                        "<body class=\"container\">" +
                        "<div id=\"outer-wrapper-page\">" +
                        "<div id=\"page\">" +
                        "<div id=\"main\">" +
                        "<hr>" +
                        "<div id=\"content-below\" class=\"col-xs-12\">" +
                        "<div class=\"bgcolor-pronote-a\">" +
                        "<h2 style=\"color:\">" + labelIndexStr_appendIdItem + "</h2>" +
                        "</div>" +
                        "<div class=\"\" style=\"font-size:15px;\">" +
                        contenuItem +
                        "<hr><hr><hr></div>" +
                        "</div>" +
                        "</div>" +
                        "</div>" +
                        "</div>" +
                        "</body></html>";
        // A null base URL means relative links in the HTML have nothing to resolve against, which
        // is why the image sources were rewritten to absolute file paths first.
        mwebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // The client only toggles the progress bar and refreshes the options menu; no URL loading
        // is overridden.
        mwebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            }

            @Override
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
                // The default super implementation cancels the load, so pages with certificate
                // errors are not shown.
                super.onReceivedSslError(view, handler, error);
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                invalidateOptionsMenu();
            }

        });
    }


    /**
     * Returns null when the string is not a valid URL.
     */
    protected URL stringToURL(String urlString) {
        try {
            URL url = new URL(urlString);
            return url;
        } catch (MalformedURLException ignored) {
        }
        return null;
    }

    /**
     * Writes a Bitmap as JPEG at full quality under the same file naming scheme as the download,
     * despite the .png suffix, and returns a Uri built from the file's absolute path; that Uri is
     * returned even if writing fails.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap, String strFileName) {
        Uri uri = null;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getFilesDir();

        // build a file name from the URL by replacing special characters with _
        strFileName = strFileName.replaceAll("[ .-/:(),]", "_");
        strFileName = Normalizer.normalize(strFileName, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replaceAll("[%-]", ""); // drop accents, then '%' and '-', so the name stays a valid URI
        File mypath = new File(directory, strFileName + ".png");

        FileOutputStream fos = null;
        try {
            String path = mypath.getAbsolutePath();
            // The Uri is parsed from a bare path, so it has no file scheme.
            uri = Uri.parse(path);
            fos = new FileOutputStream(mypath + "");
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

//   ---------Create dialog for adding a comment---------------
    private void showNoteDialog() {

        LayoutInflater li = LayoutInflater.from(context_this);

        View promptsView = li.inflate(R.layout.add_comment, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context_this);

        // set add_comment as the layout of the alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText inputNote = promptsView.findViewById(R.id.comment);
        TextView dialog_title = promptsView.findViewById(R.id.dialog_title);
        String lblline1 = getString(R.string.lbl_new_note_title_fr);
        String lblline2 = getString(R.string.lbl_new_note_title_ang);

        dialog_title.setText(Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                lblline2 : lblline1);

        String lblsubmit_fr = "Enregistrer";
        String lblsubmit_ang = "Save";
        String lblcancel_fr = "Annuler";
        String lblcancel_ang = "Cancel";
        String lblsubmit = Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                lblsubmit_ang : lblsubmit_fr;
        String lblcancel = Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                lblcancel_ang : lblcancel_fr;
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("" + lblsubmit, new DialogInterface.OnClickListener() {
                            // Left empty on purpose: the real handler is attached to the button
                            // after show, which keeps the dialog open when input is missing.
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }
                )
                .setNegativeButton("" + lblcancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );
        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // Dialog buttons exist only after show, so the positive button is looked up and given its
        // own listener here; a listener on the button does not dismiss the dialog by itself.
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(inputNote.getText().toString())) {
                    String lblEmptyEdit = Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                            "Enter your comments and suggestions!" : "Saisissez vos remarques et suggestions!";
                    Toast.makeText(context_this, "" + lblEmptyEdit, Toast.LENGTH_SHORT).show();
                } else {

                    // The dialog closes only once the text is non-empty and the device is online;
                    // otherwise a toast explains the problem and the dialog stays open for another
                    // try.
                    if (isInternetConnected()) {
                        //Dismiss once everything is OK.
                        alertDialog.dismiss();
                        // --Envoi de données------
                        savComment(userEmail, inputNote.getText().toString(),
                                idParentItemLevel1,
                                idItem);
                    } else {
                        String noInternet = Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                                "No internet access." : "Pas d'accès à internet. \nVeuillez vous connecter!";
                        Toast.makeText(context_this, "" + noInternet, Toast.LENGTH_LONG).show();
                    }
                }

            }

        });

    }

    //#####################################SAVE COMMENTS##################
    private void savComment(final String email, final String message,
                            final String matiere, final String chapitre) {
        // Tag used to cancel the request
        String tag_string_req = "req_login";
        // Display loading bar
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_COMMENT_API, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                //Dismiss once everything is OK.
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                try {
                    // get the unique response in json format
                    JSONObject jObj = new JSONObject(response);
                    // A reply missing the error or error_msg key throws JSONException, which is
                    // caught below, so no restart happens.
                    boolean error = jObj.getBoolean("error");
                    String error_msg = jObj.getString("error_msg");

                    if (!error) {
                        // reload the page by restarting the activity
                        finish();
                        startActivity(getIntent());
                    }


                } catch (JSONException e) {
                    // malformed response is ignored
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server failure ends here; the toast is the only feedback and the
                // comment text is not kept.
                String lblerreur = Arrays.asList(arrayEnglishEcoleId).contains(idEcole) ?
                        "Eror! Connection problem" : "Erreur! Problème de connexion";
                Toast.makeText(context_this, "" + lblerreur, Toast.LENGTH_LONG).show();
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to comment url
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("message", message);
                params.put("matiere", matiere);
                params.put("chapitre", chapitre);

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mwebView.canGoBack() == true) {
                        mwebView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (sessionManager2.IS_LOGGEDING) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            final Bundle extras = getIntent().getExtras();
            // The video item is shown only when the launching intent carried an idChapitre key,
            // whatever its value.
            if (extras != null && extras.containsKey("idChapitre")) {
                (menu.findItem(R.id.action_video)).setVisible(true);
            }
            (menu.findItem(R.id.action_search)).setVisible(false);

        } else {
            getMenuInflater().inflate(R.menu.menu_main_login, menu);
        }

        // Show user details in the drawer header
        String userNameSurname = userName + " " + userSurname;
        userNameSurnameView = findViewById(R.id.userNameSurnameView);
        userNameSurnameView.setText(userNameSurname);
        userEmailView = findViewById(R.id.userEmailView);
        userEmailView.setText(userEmail);
        userImgProfilView = findViewById(R.id.imageView);
        // The profile image URL is built from the user id; Glide shows the placeholder until it
        // loads, or for good if it fails, and caches it on disk.
        String urlImgBd = ROOT_LINK + "/telratroMembre/membre" + userId + "_262.png";
        Glide.with(activity_this).load(urlImgBd)
                .crossFade()
                .thumbnail(0.5f)
                .placeholder(R.drawable.profile_icon_90)
                .bitmapTransform(new CircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImgProfilView);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared handler runs first for every item; the branches below add this screen's own
        // actions, and the result still comes from the superclass.
        AppController.OptionsItem(activity_this, context_this,
                item, "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", sessionManager2);

        // noinspection SimplifiableIfStatement
        final int id = item.getItemId();
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_back) {
            if (mwebView.canGoBack()) {
                mwebView.goBack();
            }
        } else if (id == R.id.action_video) {
            // The video opens in WebViewActivity only when videoSrc is neither "#" nor empty;
            // otherwise the tap does nothing here.
            if (!videoSrc.equalsIgnoreCase("#") && !videoSrc.equalsIgnoreCase("")) {
                Intent i = new Intent(context_this, WebViewActivity.class);
                i.putExtra("url_fiche", videoSrc);
                i.putExtra("videoSrc", videoSrc);
                i.putExtra("idChapitre", idItem);
                i.putExtra("titreVideo", labelItem);
                startActivity(i);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation choices are handled by the shared handler, and the drawer is closed
        // afterwards either way.
        AppController.NavigationItem(activity_this, context_this,
                item, "", "", "", "", "", "", "", "");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;
    }


    //###########################CHECK INTERNET##########################
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
