/*
 * Shows a school's photo gallery as a swiping pager, keeping a local SQLite copy of the photo rows
 * and the PNG files in internal storage. At start, when a network is up, the local rows are posted
 * to the server, the server's rows for the school are saved locally, and prepareDataSet then reads
 * the local table; offline it goes straight to prepareDataSet. prepareDataSet maps each row to a
 * remote image URL and a flattened local file name, and queues the files not yet stored for
 * DownloadFileFromURL. Once they are written, or when none need fetching, ImgArray is filled with
 * the local paths and afficheContenuPage binds it to the pager. tbl_fileDirectoriePathName and
 * nbrImg carry the list from one step to the next.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.adapter.GalerieAdapter;
import com.telratro.magoemonecole.auther.AppConfig;
import com.telratro.magoemonecole.auther.AppController;
import com.telratro.magoemonecole.auther.SavItemsController;
import com.telratro.magoemonecole.auther.Utils;
import com.telratro.magoemonecole.fragment.AsyncDownloadFile;
import com.telratro.magoemonecole.model.GridViewDataModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalerieActivity extends AppCompatActivity {


    /**
     * Static, so the pager and page counter are shared by every instance of this activity rather
     * than held per screen.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    Context context_this;
    Activity activity_this;
    /**
     * Only its length is used: the auto-advance runnable wraps currentPage back to 0 once it
     * reaches 4.
     */
    private static final Integer[] img = {R.drawable.app_logo,
            R.drawable.app_logo, R.drawable.connexion, R.drawable.app_logo};
    private static final String dbName_galerie = "magoenetmz508.db";
    private static final int dbVersion_galerie = 3;
    private static final String tblName_galerie = "t_univ_galerie";
    /**
     * Column names of the gallery table; index 0 is the local row id, which is left out of
     * everything sent to the server.
     */
    private static final String[] tbl_rowLabel_galerie = AppConfig.GALERIE_TABLE_ROW;
    /**
     * Static search values sized to the column list and refilled in each onCreate, so the last
     * opened school's id is what every later query sees.
     */
    private static final String[] tbl_rowValue_galerie = new String[tbl_rowLabel_galerie.length];
    private static final String[] tbl_rowType_galerie = AppConfig.GALERIE_TABLE_ROW_TYPE;
    private ArrayList<GridViewDataModel> ImgArray = new ArrayList<GridViewDataModel>();
    /**
     * Parallel lists filled together per image: the remote source and the internal-storage path it
     * is saved under; onPostExecute and the offline branch read the paths by index up to nbrImg.
     */
    List<String> tbl_src_img = new ArrayList<>();
    List<String> tbl_fileDirectoriePathName = new ArrayList<>();
    /**
     * Count of images recorded by prepareDataSet; it bounds the loops that build ImgArray.
     */
    int nbrImg = 0;
    private String idEcole = "0";
    /**
     * Handle to the running download, kept so the progress dialog's dismiss listener can cancel
     * it.
     */
    private AsyncTask mMyTask;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galerie);

        //Context
        context_this = this;
        activity_this = this;

        // Horizontal, non-cancellable dialog driven from 0 to 100 by the download task's progress
        // updates.
        mProgressDialog = new ProgressDialog(activity_this);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("Patientez SVP");
        mProgressDialog.setMessage("Téléchargement des images en cours ...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // cancel(false) does not interrupt the current transfer; doInBackground checks
                // isCancelled only after each file, so it stops once the file in progress is
                // finished.
                mMyTask.cancel(false);
            }
        });
        // Get extra data
        Intent intent = getIntent();
        // Without an idEcole extra the school id stays "0" and the queries below search for that
        // value.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // recupère les variables partagées
            if (extras.containsKey("idEcole")) idEcole = extras.getString("idEcole", "0");
        }
        // Search values take the school id at index 3 and the fixed tag "ecoletable" at index 4;
        // every other slot holds its own column name.
        for (int i = 0; i < tbl_rowValue_galerie.length; i++) {
            if (i == 3) tbl_rowValue_galerie[i] = idEcole;
            else if (i == 4) tbl_rowValue_galerie[i] = "ecoletable";
            else tbl_rowValue_galerie[i] = AppConfig.GALERIE_TABLE_ROW[i];
        }
        if (isInternetConnected()) {
            // get liste image
            HashMap<String, String> item = getListePhoto(context_this, tbl_rowValue_galerie, "ByDualEntry", 0, 0, 0, 0, 3, 4, "", "ORDER BY " + tbl_rowLabel_galerie[0] + " DESC", "");
            // The dual-entry result (rows matching both index 3 and 4) is what gets posted back to
            // the server as rows to insert; prepareDataSet runs from this call's response or error
            // callback, not here.
            GetListPhotoOnLine(context_this, activity_this, item, 3, dbName_galerie, tbl_rowLabel_galerie, tbl_rowType_galerie, tblName_galerie);
        } else {
            prepareDataSet(context_this, activity_this);
        }
    }

    /**
     * Rebuilds the lists from the local table, so it reflects whatever the server sync has just
     * imported.
     */
    private void prepareDataSet(Context context, Activity activity) {
        ImgArray = new ArrayList<GridViewDataModel>();
        tbl_src_img = new ArrayList<>();
        tbl_fileDirectoriePathName = new ArrayList<>();
        List<URL> myUrl = new ArrayList<>();
        // Liste Photo de à galerie
        // remplissage des variables à partir de la base de données
        String reqGroup = "";
        String reqOrder = "ORDER BY " + tbl_rowLabel_galerie[0] + " DESC";
        String reqLimit = "";
        String[] tbl_rowValue_search = tbl_rowValue_galerie;

        HashMap<String, String> item;
        // Single-entry search on index 3, so only rows whose school column equals idEcole come
        // back, newest first by the id column.
        item = getListePhoto(context, tbl_rowValue_search, "BySingleEntry", 0, 0, 0, 0, 3, 0, reqGroup, reqOrder, reqLimit);
        // The returned map must hold "nbrData"; if it is missing, parseInt gets the string "null"
        // and throws NumberFormatException.
        int nbrData = Integer.parseInt("" + item.get("nbrData"));
        String src_img;
        for (int i = 0; i < nbrData; i++) {
            // Column 1 of row i gives the image key; for a key of 12 the source becomes ROOT_LINK
            // + "/espaceecole/galerie/galerie12_2048x1538.png".
            src_img = AppConfig.ROOT_LINK + "/espaceecole/galerie/galerie" + item.get(tbl_rowLabel_galerie[1] + "_" + i) + "_2048x1538.png";
            // verifie si le chemin commence par file
            if (!src_img.startsWith("file")) {
                // Holds a full URL: relative sources get ROOT_LINK prepended, absolute http ones
                // are kept as is.
                String zsrc_img_temp;
                if (!src_img.startsWith("http"))
                    zsrc_img_temp = AppConfig.ROOT_LINK + "/" + src_img;
                else zsrc_img_temp = src_img;
                // retire les accents et caractere spéciaux
                String fileDirectoriePathName = Normalizer.normalize(zsrc_img_temp.replaceAll("[ .-/:(),]", "_"), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[%-]", "");
                // Flattening turns spaces, dots, slashes, colons, parentheses and commas into
                // underscores, strips accents and removes % and -, so
                // "espaceecole/galerie/galerie12_2048x1538.png" becomes
                // "espaceecole_galerie_galerie12_2048x1538_png" before ".png" and the files
                // directory are added.
                fileDirectoriePathName = getApplicationContext().getFilesDir().getPath() + "/" + fileDirectoriePathName + ".png";
                tbl_src_img.add(src_img);
                tbl_fileDirectoriePathName.add(fileDirectoriePathName);
                File file = new File(fileDirectoriePathName + "");
                // Only files not yet stored are queued for download; an existing directory of the
                // same name counts as missing.
                if ((!file.exists()) || file.isDirectory()) {
                    URL tbitmaptemp = AsyncDownloadFile.stringToURL(zsrc_img_temp + "");
                    myUrl.add(tbitmaptemp);
                }
                // Counted even when the file already exists, so cached images still appear in the
                // pager.
                nbrImg++;
            }
        }
        // Downloads only when a network is up and at least one file is missing; the list is built
        // in onPostExecute once they finish.
        if (isInternetConnected() && myUrl.size() > 0) {
            URL[] myUrl_temp = new URL[myUrl.size()];
            myUrl.toArray(myUrl_temp);
            // Download and store all images to the internal storage
            mMyTask = new DownloadFileFromURL().execute(myUrl_temp);
        } else {
            // Offline, or with every file cached, the list is built at once from the recorded
            // paths, including those whose file could not be fetched.
            for (int i = 0; i < nbrImg; i++) {
                GridViewDataModel imageItem = new GridViewDataModel();
                HashMap<String, String> hashMap = new HashMap<>();
                String tstr = "";
                hashMap.put("label", tstr);
                hashMap.put("imgSrc", "" + tbl_fileDirectoriePathName.get(i));
                imageItem.setHashMap(hashMap);
                ImgArray.add(imageItem);
            }
            afficheContenuPage();
        }
    }

    //permet de récupérer la liste des elements de la table photo
    public static HashMap<String, String> getListePhoto(
            final Context context, String[] tbl_rowValue,
            final String typeReqGet,
            final int idOffLineIndex, final int idOnLineIndex, final int labelIndex, final int idParentIndex, final int singleEntryIndex, final int dualEntryIndex,
            final String reqGroup_origin, final String reqOrder_origin, final String reqLimit_origin
    ) {
        // Opens the gallery database through Utils and runs getEntry with the given search type,
        // value indexes and GROUP/ORDER/LIMIT clauses; callers read "nbrData" and "<column>_<row>"
        // keys from the returned map.
        return Utils.getDataBaseManager(context, dbName_galerie, dbVersion_galerie, tblName_galerie, tbl_rowLabel_galerie).getEntry(
                "" + typeReqGet,
                tbl_rowLabel_galerie, tbl_rowValue,
                tblName_galerie,
                idOffLineIndex, idOnLineIndex, labelIndex, idParentIndex, singleEntryIndex, dualEntryIndex,
                "" + reqGroup_origin, "" + reqOrder_origin, "" + reqLimit_origin, ""
        );
    }

    //Method to get photo Online
    private void GetListPhotoOnLine(final Context context, Activity activity, final HashMap<String, String> item, final int dataBaseVersion, final String dataBaseName, final String[] tbl_rowLabel, final String[] tbl_rowType, final String tblName) {
        // Blocking dialog, closed in both the response and the error callbacks.
        final ProgressDialog loading = ProgressDialog.show(context, "Patienter SVP...", "Importation ...", false, false);
        // The new queue is only used to clear its cache and is then stopped; the request itself
        // goes through the AppController queue with caching turned off.
        RequestQueue cacheQueue = Volley.newRequestQueue(context);
        cacheQueue.getCache().clear();
        cacheQueue.stop();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                AppConfig.URL_ADD_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //dismissing the progress dialog
                        loading.dismiss();

                        // A missing "error_get", "error_msg_get" or "error_msg_add" key throws
                        // here and skips the whole import, showing the generic error toast.
                        try {
                            //converting response to json object
                            JSONObject jObj = new JSONObject(response);

                            // Check for error node in json
                            boolean error = jObj.getBoolean("error_get");
                            String error_msg_get = jObj.getString("error_msg_get");
                            String error_msg_add = jObj.getString("error_msg_add");

                            if (!error) {
                                JSONArray itemArray = jObj.getJSONArray("item");

                                // Each server row is stored with a local id of "0" and the other
                                // columns taken by name from the JSON object; a row missing any
                                // column is dropped alone while the rest continue.
                                for (int i = 0; i < itemArray.length(); i++) {
                                    try {
                                        JSONObject itemObject = itemArray.getJSONObject(i);
                                        String[] sqliteDataItem = new String[tbl_rowLabel.length];
                                        sqliteDataItem[0] = "0";
                                        for (int j = 1; j < tbl_rowLabel.length; j++) {
                                            String column_Str = tbl_rowLabel[j];
                                            sqliteDataItem[j] = "" + itemObject.getString("" + column_Str);
                                        }
                                        // Saved with the "ByTrialEntry" check, the same check type
                                        // the request asks the server to apply to the rows it
                                        // sends.
                                        SavItemsController.importeItem_2(context, "" + dataBaseName, dataBaseVersion, tbl_rowLabel, sqliteDataItem, "" + tblName, "ByTrialEntry", 0, 0);
                                    } catch (JSONException itemException) {
                                        // malformed item: skip it and go on with the next one
                                    }
                                }
                            } else {
                                // Error while fetching
                                loading.dismiss();
                                Toast.makeText(context, error_msg_get, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "Erreur de récupératoon!", Toast.LENGTH_LONG).show();
                        }

                        // Runs after success, a server-side error or a bad response alike, so the
                        // gallery always shows whatever is in the local table.
                        prepareDataSet(context, activity);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //dismissing the progress dialog
                        loading.dismiss();
                        Toast.makeText(context, "Erreur! Problème de connexion", Toast.LENGTH_LONG).show();

                        // A network failure still falls back to the locally stored photos.
                        prepareDataSet(context, activity);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                // Index parameters describe the server table with the local id column removed, so
                // every position is one lower than in tbl_rowLabel.
                params.put("bddType", "1");
                params.put("tblName", tblName + "");

                // all index
                params.put("idOffLineIndex", "0");
                params.put("idOnLineIndex", "0");
                params.put("labelIndex", "1");
                params.put("idParentIndex", "4");
                params.put("singleEntryIndex", "2");
                params.put("dualEntryIndex", "3");
                // requette parametre search
                params.put("reqGroup", "");
                // Orders by column 1, whereas the local queries order by column 0.
                params.put("reqOrder", "ORDER BY " + tbl_rowLabel[1] + " DESC");
                params.put("reqLimit", "");

                String typeReqGet = "ByDualEntry";
                params.put("typeReqGet", "" + typeReqGet);
                // Sends each column name and type under index i - 1; for i = 3 the search slot 2
                // gets idEcole and for i = 4 slot 3 gets "ecoletable", the same columns filled
                // locally at indexes 3 and 4.
                for (int i = 1; i < tbl_rowLabel.length; i++) {
                    params.put("tbl_rowLabel[" + (i - 1) + "]", tbl_rowLabel[i] + "");
                    params.put("tbl_rowType[" + (i - 1) + "]", tbl_rowType[i] + "");
                    // uniquement pour ByDualEntry
                    int[] sub_entry = new int[]{0};
                    // Only one search entry, number 0, is ever sent.
                    for (int i_entry : sub_entry) {
                        if ((i - 1) == 2) params.put("tbl_rowValue_search[" + i_entry + "][" + (i - 1) + "]", "" + idEcole);
                        else if ((i - 1) == 3) params.put("tbl_rowValue_search[" + i_entry + "][" + (i - 1) + "]", "ecoletable");
                        else
                            params.put("tbl_rowValue_search[" + i_entry + "][" + (i - 1) + "]", "" + tbl_rowLabel[i]);
                    }
                }

                // Every locally stored row for this school is sent as an insert, with its columns
                // shifted by one in the same way as the labels.
                int nbrData = Integer.parseInt("" + item.get("nbrData"));
                for (int i = 0; i < nbrData; i++) {
                    for (int j = 1; j < tbl_rowLabel.length; j++) {
                        params.put("tbl_rowValue_add[" + i + "][" + (j - 1) + "]", "" + item.get(tbl_rowLabel[j] + "_" + i));
                    }
                    params.put("typeReqAdd[" + i + "]", "insert");
                    params.put("typeReqCheck[" + i + "]", "ByTrialEntry");
                }
                return params;
            }
        };

        // Turning off caching for this POST makes each start fetch fresh rows.
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest,
                "req_login");
    }

    /**
     * Must run after ImgArray is complete, since the adapter is created over it once here.
     */
    private void afficheContenuPage() {

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new GalerieAdapter(context_this, ImgArray));

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        // The runnable moves to the next page with animation, and wraps currentPage to 0 when it
        // reaches the length of img.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == img.length) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null && activeNetInfo.isConnected());
    }

    //Method to download images using async task
    class DownloadFileFromURL extends AsyncTask<URL, Integer, List<Bitmap>> {

        /**
         * Shows the progress dialog on the UI thread before any transfer begins.
         */
        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
            mProgressDialog.setProgress(0);
        }

        @Override
        protected List<Bitmap> doInBackground(URL... urls) {

            List<Bitmap> listOfBitmap = new ArrayList<>();

            HttpURLConnection urlConnection = null;

            // Files are fetched one after another; a failure on one deletes its partial file and
            // moves on to the next.
            for (int i = 0; i < urls.length; i++) {
                URL url = urls[i];
                File mypath = null;
                try {

                    // This connection is used after the file copy to decode a bitmap, and is
                    // closed in the finally block.
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();

                    // Separate streams from the same URL are used to write the file to disk.
                    URL url_connection = urls[i];
                    url_connection.openConnection().connect();
                    // download the file
                    InputStream input = new BufferedInputStream(url_connection.openStream(), 8192);
                    ContextWrapper cw = new ContextWrapper(context_this);

                    String chaine = url_connection.toString();
                    // Applies the same flattening as prepareDataSet, so the file is saved under
                    // the path recorded there and found later by file name.
                    String fileDirectoriePathName = Normalizer.normalize(chaine.replaceAll("[ .-/:(),]", "_"), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[%-]", "");
                    mypath = new File(cw.getFilesDir(), fileDirectoriePathName + ".png");

                    // Output stream
                    OutputStream output = new FileOutputStream("" + mypath);

                    byte data[] = new byte[1024];

                    int count;
                    // Copies 1024 bytes at a time until read returns -1 at end of stream.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                    // The decoded bitmaps are returned but onPostExecute builds the list from the
                    // saved paths, not from this result.
                    InputStream iStream = urlConnection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(iStream);
                    listOfBitmap.add(BitmapFactory.decodeStream(bufferedInputStream));

                    // Progress is the share of URLs done: with 3 URLs it reports 33, 66 and 100.
                    int progress = (int) ((((float) (i + 1) / (float) urls.length)) * 100);
                    publishProgress(progress);

                    // Checked after each finished file, which is how the dismiss listener's cancel
                    // stops the loop.
                    if (isCancelled()) {
                        return listOfBitmap;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mypath != null) {
                        mypath.delete();
                    }
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }

            return listOfBitmap;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            // Only one value is published at a time, the percentage from doInBackground.
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            // onPostExecute runs only if the task was not cancelled; after a cancel onCancelled
            // runs instead, and it does nothing.
            mProgressDialog.dismiss();

            // Builds one pager entry per recorded path with an empty label, as in the offline
            // branch of prepareDataSet.
            for (int i = 0; i < nbrImg; i++) {
                GridViewDataModel imageItem = new GridViewDataModel();
                HashMap<String, String> hashMap = new HashMap<>();
                String tstr = "";
                hashMap.put("label", tstr);
                hashMap.put("imgSrc", "" + tbl_fileDirectoriePathName.get(i));
                imageItem.setHashMap(hashMap);
                ImgArray.add(imageItem);
            }
            afficheContenuPage();
        }
    }
}
