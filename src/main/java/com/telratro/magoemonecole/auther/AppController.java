/*
 * Application-wide helpers: a single Volley request queue, created on first use and reached
 * through the instance saved in onCreate, plus static helpers that screens call for connectivity,
 * logout, messages, spinners, date entry and menus. NavigationItem and OptionsItem pack the
 * screen's context into an array of alternating key and value strings and hand it to ouvrir.
 * ouvrir maps the menu item id to a target Intent, built by intent and read back with valeur.
 * progressItemSelected uses the same intent helper, and the dialog helpers start their Intent only
 * when the user confirms a choice.
 */
package com.telratro.magoemonecole.auther;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.activities.AdministrationActivity;
import com.telratro.magoemonecole.activities.ApprenantActivity;
import com.telratro.magoemonecole.activities.CalenderActivity;
import com.telratro.magoemonecole.activities.ContactsActivity;
import com.telratro.magoemonecole.activities.ControleActivity;
import com.telratro.magoemonecole.activities.DerouleCoursActivity;
import com.telratro.magoemonecole.activities.EmploiTempsActivity;
import com.telratro.magoemonecole.activities.EnseignantActivity;
import com.telratro.magoemonecole.activities.EtudiantDemandeActivity;
import com.telratro.magoemonecole.activities.EvaluationActivity;
import com.telratro.magoemonecole.activities.ExosPlayListeActivity;
import com.telratro.magoemonecole.activities.GalerieActivity;
import com.telratro.magoemonecole.activities.LoginActivity;
import com.telratro.magoemonecole.activities.MainActivity;
import com.telratro.magoemonecole.activities.NoteDevoir;
import com.telratro.magoemonecole.activities.NotificationActivity;
import com.telratro.magoemonecole.activities.ParentListeActivity;
import com.telratro.magoemonecole.activities.PointageActivity;
import com.telratro.magoemonecole.activities.PresenceActivity;
import com.telratro.magoemonecole.activities.ProgressEcoleDiagActivity;
import com.telratro.magoemonecole.activities.ProgressEcoleListActivity;
import com.telratro.magoemonecole.activities.ProgressNiveauDiagActivity;
import com.telratro.magoemonecole.activities.ProgressNiveauListActivity;
import com.telratro.magoemonecole.activities.ProgressProfilDiagActivity;
import com.telratro.magoemonecole.activities.ProgressProfilListActivity;
import com.telratro.magoemonecole.activities.ScolariteEtudiantActivity;
import com.telratro.magoemonecole.activities.WebDataView;
import com.telratro.magoemonecole.databasehelper.SQLiteHandler;
import com.telratro.magoemonecole.databasemanager.SessionManager2;
import com.telratro.magoemonecole.model.DataModel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Classe Application de l'appli : une seule file Volley pour toutes les requêtes, et les outils
 * partagés par les écrans (connexion, déconnexion, messages, saisie des dates, menus).
 * Les menus (tiroir, options, barre du bas) ouvrent l'écran que nomme l'id de l'élément, avec le
 * contexte (école, profil, niveau, année...) passé en extras sous les clés que lisent les écrans.
 */
public class AppController extends Application {

    /**
     * Default request tag, used by addToRequestQueue whenever the caller gives a null or empty
     * tag.
     */
    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application has been
     * created.
     */
    private static AppController mInstance;
    /**
     * Created lazily on the first request and then reused for every later request of the process.
     */
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved after super.onCreate so that static callers can reach the queue through
        // getInstance.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Tags the request so that requests can later be grouped, then queues it on the single shared
     * queue.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        if (mRequestQueue == null) {
            // The application context is used so that the queue does not hold on to any activity
            // that happens to send the first request.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    //---------connexion à internet
    public static boolean isInternetConnected(ConnectivityManager connectivityManager) {
        // getActiveNetworkInfo returns null when no network is active, which is why the null check
        // comes before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //---------déconnexion : session et droits remis à zéro, membre supprimé, puis l'écran donné
    public static void logoutUser(Context context, Intent intent, Activity activity, SessionManager2 sessionManager2) {
        // One false for each of the three login flags kept by the session manager.
        boolean[] loginsValues = {false, false, false};
        sessionManager2.setLogin(false, loginsValues);
        sessionManager2.setDroit(context, "byby@byby@byby", "byby@byby@byby", "0", "0", "");
        // Stored user rows are deleted only after the session and rights have been reset, so later
        // reads of the session see a logged-out state.
        new SQLiteHandler(context).deleteUsers();

        if (activity != null) {
            // Finishing the current screen after starting the new one removes it from the back
            // stack, so Back does not return to a logged-in screen.
            activity.startActivity(intent);
            activity.finish();
        } else {
            // un contexte qui n'est pas une activité ne démarre un écran que dans une nouvelle tâche
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Here activity is null, and the intent is started from the plain context.
            context.startActivity(intent);
        }
    }

    //---------message à l'utilisateur : boîte de dialogue sur une activité, sinon toast
    public static void showMessage(Context context, String message) {
        // A dialog needs a live window: on a finishing activity, or on an application context,
        // showing it would fail, so a toast is used instead.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void loadSpinner(Context context, List<String> items, Spinner spinner) {
        // Uses the platform's standard spinner row layouts; items are shown in list order, and the
        // first item is the one selected by default.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Met en forme la saisie pendant la frappe : "date" donne JJ/MM/AAAA, "heure" donne HH:MM.
     * Seuls les chiffres sont gardés, les séparateurs sont insérés à leur place.
     */
    public static void watchEditText(final EditText editText, final String type) {
        // Any type other than "date" is formatted as a time, with at most 4 digits.
        final boolean estDate = "date".equals(type);
        final int nbrChiffres = estDate ? 8 : 4;
        editText.addTextChangedListener(new TextWatcher() {
            // Set while this watcher rewrites the text. s.replace fires afterTextChanged again,
            // and this flag stops that nested call.
            boolean enCours = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (enCours) return;
                // Drops separators and any typed non-digit, then rebuilds the separators from
                // scratch, so deleting or pasting also gives a consistent result.
                String chiffres = s.toString().replaceAll("[^0-9]", "");
                // Extra digits are cut off: typing a ninth digit in a date leaves the first eight.
                if (chiffres.length() > nbrChiffres) chiffres = chiffres.substring(0, nbrChiffres);
                StringBuilder texte = new StringBuilder();
                for (int i = 0; i < chiffres.length(); i++) {
                    // A separator goes in front of the third digit and, for dates, in front of the
                    // fifth: "25122023" becomes "25/12/2023" and "1430" becomes "14:30".
                    if (i == 2) texte.append(estDate ? '/' : ':');
                    if (i == 4 && estDate) texte.append('/');
                    texte.append(chiffres.charAt(i));
                }
                // The text is replaced only when it changed. Without this check, every call would
                // rewrite the field and move the cursor.
                if (!texte.toString().equals(s.toString())) {
                    enCours = true;
                    s.replace(0, s.length(), texte);
                    enCours = false;
                }
            }
        });
    }

    /**
     * Convertit une saisie JJ/MM/AAAA ("date") ou HH:MM ("time") au format de sortie donné.
     * Une valeur qui n'est pas une date ou une heure réelle (31/02, 25:00) renvoie "" et l'erreur
     * est signalée sur le champ.
     */
    public static String convertDate(String value, String formatSortie, String type, EditText editText, Context context) {
        // Any type other than "date" is parsed as HH:mm, just like the watcher treats any other
        // type as a time.
        String formatSaisie = "date".equals(type) ? "dd/MM/yyyy" : "HH:mm";
        // A null input is treated as empty, so it fails the length test and gets the same error as
        // bad input.
        String valeur = value == null ? "" : value.trim();
        SimpleDateFormat lecture = new SimpleDateFormat(formatSaisie, Locale.FRANCE);
        // A non-lenient parser rejects values such as 31/02/2024 or 25:00 instead of rolling them
        // over into the next month or day.
        lecture.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // The input must have exactly the pattern's length, so "1/2/2024" (8 characters against
        // 10) fails even though SimpleDateFormat would accept one-digit fields.
        Date date = valeur.length() == formatSaisie.length() ? lecture.parse(valeur, position) : null;
        // The parse position must have reached the end, so trailing characters left over after a
        // valid date also count as an error.
        if (date == null || position.getIndex() != valeur.length()) {
            // With a null editText the method only returns "", with no error shown.
            if (editText != null) {
                editText.setError("date".equals(type) ? "Date attendue: JJ/MM/AAAA" : "Heure attendue: HH:MM");
                editText.requestFocus();
            }
            return "";
        }
        // The output pattern comes from the caller. For example, "25/12/2023" with "yyyy-MM-dd"
        // gives "2023-12-25".
        return new SimpleDateFormat(formatSortie, Locale.FRANCE).format(date);
    }

    //---------titres du menu de l'école en anglais ou en français selon l'école
    public static void SetMenuTitle(Context context, Menu menu, String idEcole) {
        // English titles are used only when idEcole exactly matches an entry of
        // AppConfig.arrayEnglishEcoleId; any other value, null included, gives French titles.
        boolean anglais = Arrays.asList(AppConfig.arrayEnglishEcoleId).contains(idEcole);
        // Each row holds a menu item id, its English title and its French title, in that order.
        int[][] titres = {
                {R.id.action_search, R.string.action_search_ang, R.string.action_search_fr},
                {R.id.action_apprenants, R.string.action_apprenants_ang, R.string.action_apprenants_fr},
                {R.id.action_enseignants, R.string.action_enseignants_ang, R.string.action_enseignants_fr},
                {R.id.action_administration, R.string.action_administration_ang, R.string.action_administration_fr},
                {R.id.action_calender, R.string.action_calender_ang, R.string.action_calender_fr},
                {R.id.action_deroulement, R.string.action_deroulement_ang, R.string.action_deroulement_fr},
                {R.id.action_emploi_temps, R.string.action_emploi_ang, R.string.action_emploi_fr},
                {R.id.action_evaluation, R.string.action_evaluation_ang, R.string.action_evaluation_fr},
                {R.id.action_presence, R.string.action_presence_ang, R.string.action_presence_fr},
                {R.id.action_deconnecter, R.string.action_logout_ang, R.string.action_logout_fr},
        };
        for (int[] titre : titres) {
            MenuItem item = menu.findItem(titre[0]);
            // Not every screen's menu contains every item, so an item that is missing is skipped.
            if (item != null) item.setTitle(context.getString(anglais ? titre[1] : titre[2]));
        }
    }

    /**
     * Boîte à trois listes (année, mois, jour) ; chaque liste commence par un choix "tous" qui
     * est envoyé comme "0". Le choix est mis dans l'intent (anneeOperation, moisOperation,
     * jourOperation), puis l'écran est ouvert.
     */
    public static void showAddLabelDialog_3(final Activity activity, Context context, String title, final Intent intent,
                                            int nbrAnnees, List<String> annees, int nbrMois, List<String> mois,
                                            int nbrJours, List<String> jours) {
        // One spinner for each list, in the same order as listes and cles below: year, month, day.
        final Spinner[] spinners = {new Spinner(context), new Spinner(context), new Spinner(context)};
        // Each list keeps its leading "all" entry plus the first n real entries: with nbrMois = 3
        // and a 13-entry month list, the month spinner shows 4 choices. Math.min keeps subList
        // within the list's size.
        List<List<String>> listes = Arrays.asList(annees.subList(0, Math.min(nbrAnnees + 1, annees.size())),
                mois.subList(0, Math.min(nbrMois + 1, mois.size())),
                jours.subList(0, Math.min(nbrJours + 1, jours.size())));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < spinners.length; i++) {
            loadSpinner(context, listes.get(i), spinners[i]);
            layout.addView(spinners[i]);
        }
        // Extra keys that the opened screen reads, matched by index with spinners.
        final String[] cles = {"anneeOperation", "moisOperation", "jourOperation"};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("CONSULTER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        for (int i = 0; i < spinners.length; i++) {
                            // Position 0 is the "all" entry and -1 means nothing is selected; both
                            // are sent as "0".
                            int position = spinners[i].getSelectedItemPosition();
                            intent.putExtra(cles[i], position <= 0 ? "0" : "" + spinners[i].getSelectedItem());
                        }
                        // The caller's intent object itself gets the chosen extras before it is
                        // started.
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("ANNULER", null)
                .show();
    }

    /**
     * Actions sur un élément de l'onglet Evolution : une leçon (ligne LECON_TABLE_ROW) ou, quand
     * emailProf vaut "Exos", un énoncé d'exercice (ligne EXOS_ENONCEE_TABLE_ROW). On peut voir
     * son contenu ; avec suivi, on peut aussi ouvrir son suivi : le contrôle de présence de la
     * leçon ou les notes des apprenants sur l'énoncé.
     */
    public static void showEvolutionAction(final Activity activity, Context context, DataModel item,
                                           String idMatiere, String labelMatiere, String idNiveau, String typeApprenant,
                                           String labelNiveau, String idProfil, String labelProfil, String idEcole,
                                           String labelEcole, String anneeUniv, String emailProf, String grpePedag,
                                           boolean suivi) {
        // Only the first row of TBL_STRING is used; an item with no rows opens nothing.
        if (item.TBL_STRING.length == 0) return;
        // Column 1 holds the item id and column 2 its label; the content is in column 8 for a
        // lesson and column 6 for an exercise statement.
        String[] ligne = item.TBL_STRING[0];
        boolean exos = "Exos".equals(emailProf);

        final Intent contenu = new Intent(context, WebDataView.class);
        contenu.putExtra("idItem", "" + ligne[1]);
        contenu.putExtra("labelItem", "" + ligne[2]);
        contenu.putExtra("contenuItem", "" + ligne[exos ? 6 : 8]);
        contenu.putExtra("labelMatiere", labelMatiere);
        contenu.putExtra("idEcole", idEcole);
        // For an exercise the id is also sent under "id_enonce", next to the generic idItem.
        if (exos) contenu.putExtra("id_enonce", "" + ligne[1]);
        // Without suivi there is no choice to make, so the content screen opens directly and no
        // dialog appears.
        if (!suivi) {
            activity.startActivity(contenu);
            return;
        }

        final Intent suiviIntent;
        if (exos) {
            suiviIntent = new Intent(context, NoteDevoir.class);
            String[] colonnes = AppConfig.EXOS_ENONCEE_TABLE_ROW;
            // Every column is copied under its AppConfig column name with "_enonce" appended; the
            // loop stops at the shorter of the row and the column list.
            for (int i = 0; i < ligne.length && i < colonnes.length; i++) {
                suiviIntent.putExtra(colonnes[i] + "_enonce", ligne[i]);
            }
        } else {
            suiviIntent = new Intent(context, ControleActivity.class);
            String[] colonnes = AppConfig.LECON_TABLE_ROW;
            // Lesson columns are copied under their plain column names, followed by the explicit
            // keys below.
            for (int i = 0; i < ligne.length && i < colonnes.length; i++) {
                suiviIntent.putExtra(colonnes[i], ligne[i]);
            }
            suiviIntent.putExtra("idLecon", "" + ligne[1]);
            suiviIntent.putExtra("titreLecon", "" + ligne[2]);
            suiviIntent.putExtra("emailProf", emailProf);
            suiviIntent.putExtra("labelMatiere", labelMatiere);
            suiviIntent.putExtra("typeApprenant", typeApprenant);
            suiviIntent.putExtra("labelNiveau", labelNiveau);
            suiviIntent.putExtra("idProfil", idProfil);
            suiviIntent.putExtra("labelProfil", labelProfil);
            suiviIntent.putExtra("idEcole", idEcole);
            suiviIntent.putExtra("labelEcole", labelEcole);
            suiviIntent.putExtra("grpePedag", grpePedag);
        }
        // These three extras are shared by both follow-up screens.
        suiviIntent.putExtra("idMatiere", idMatiere);
        suiviIntent.putExtra("idNiveau", idNiveau);
        suiviIntent.putExtra("anneeUniv", anneeUniv);

        String[] choix = {exos ? "Voir l'énoncé" : "Contenu de la leçon",
                exos ? "Notes des apprenants" : "Contrôle de présence"};
        new AlertDialog.Builder(context)
                .setTitle(item.LABEL_ITEM_LEVL_1)
                .setItems(choix, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 opens the content and choice 1 opens the follow-up, matching
                        // the order of choix.
                        activity.startActivity(which == 0 ? contenu : suiviIntent);
                    }
                })
                .setNegativeButton("ANNULER", null)
                .show();
    }

    /**
     * Barre du bas des écrans de progression : "Liste" ou "Progression" au niveau le plus
     * précis connu (niveau, sinon profil, sinon école). L'écran déjà affiché n'est pas rouvert :
     * les écrans Diag sélectionnent eux-mêmes leur élément au démarrage.
     */
    public static void progressItemSelected(Activity activity, Context context, MenuItem item, String idEcole,
                                            String labelEcole, String idProfil, String labelProfil, String idNiveau,
                                            String labelNiveau, String anneeUniv, String typeAnnee) {
        // Any value listed in Constantes.INVALID_VALUES counts as unknown, so the screen falls
        // back to profile level and then to school level.
        boolean niveau = !Arrays.asList(Constantes.INVALID_VALUES).contains(idNiveau);
        boolean profil = !Arrays.asList(Constantes.INVALID_VALUES).contains(idProfil);
        Class<?> cible;
        if (item.getItemId() == R.id.navigation_liste) {
            // For example, with an unknown idNiveau, a valid idProfil and the Liste item selected,
            // the target is ProgressProfilListActivity.
            cible = niveau ? ProgressNiveauListActivity.class : profil ? ProgressProfilListActivity.class : ProgressEcoleListActivity.class;
        } else if (item.getItemId() == R.id.navigation_progress) {
            cible = niveau ? ProgressNiveauDiagActivity.class : profil ? ProgressProfilDiagActivity.class : ProgressEcoleDiagActivity.class;
        } else {
            // Any other bottom-bar item does nothing here.
            return;
        }
        // The class must match exactly; only the current screen is skipped, and its sibling at the
        // same level is still opened.
        if (activity.getClass() == cible) return;
        // Empty or null values are left out of the extras by intent.
        activity.startActivity(intent(context, cible, "idEcole", idEcole, "labelEcole", labelEcole,
                "idProfil", idProfil, "labelProfil", labelProfil, "idNiveau", idNiveau, "labelNiveau", labelNiveau,
                "anneeUniv", anneeUniv, "typeAnnee", typeAnnee));
    }

    /**
     * Tiroir de navigation. Les appelants passent l'activité et son contexte ; EvaluationMatiereActivity
     * les passe dans l'ordre inverse, d'où deux Context : l'écran est ouvert depuis celui qui est une
     * activité.
     */
    public static void NavigationItem(Context activite, Context contexte, MenuItem item, String idEcole,
                                      String labelEcole, String labelQuartier, String typeApprenant, String anneeUniv,
                                      String idProfil, String idNiveau, String labelNiveau) {
        // Whichever of the two arguments is an Activity is used to start the screen, and the other
        // is used as the Context.
        Activity activity = (Activity) (activite instanceof Activity ? activite : contexte);
        // No session manager is passed, so the logout item does nothing when it comes from the
        // drawer.
        ouvrir(activity, contexte, item.getItemId(), null,
                new String[]{"idEcole", idEcole, "labelEcole", labelEcole, "labelQuartier", labelQuartier,
                        "typeApprenant", typeApprenant, "anneeUniv", anneeUniv, "idProfil", idProfil,
                        "idNiveau", idNiveau, "labelNiveau", labelNiveau});
    }

    /**
     * Menu d'options. labelSwitch est le titre donné à action_switch par l'écran
     * (Constantes.KEY_BADGE ou "Scolarité") ; les valeurs de l'apprenant vont à sa scolarité.
     */
    public static void OptionsItem(Activity activity, Context context, MenuItem item, String idEcole,
                                   String labelEcole, String typeApprenant, String labelQuartier, String labelSwitch,
                                   String idEtudiant, String emailEtudiant, String matriculEtudiant,
                                   String prenomNomEtudiant, String userIdEtudiant, String anneeUniv, String idNiveau,
                                   String idProfil, String labelProfil, SessionManager2 sessionManager2) {
        int id = item.getItemId();
        // action_switch is fully handled here and never goes to ouvrir; an empty labelSwitch makes
        // it do nothing.
        if (id == R.id.action_switch) {
            if (Constantes.KEY_BADGE.equals(labelSwitch)) {
                // badges des apprenants du niveau, comme AdministrationActivity ouvre ceux du personnel
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.ROOT_LINK
                        + "/badge/etudiant/?id=" + idNiveau + "&anneeUniv=" + anneeUniv)));
            } else if (!TextUtils.isEmpty(labelSwitch)) {
                // The student's matricule is sent under "matricul" and the name under
                // "prenomEtNomEtudiant", the keys the tuition screen reads.
                activity.startActivity(intent(context, ScolariteEtudiantActivity.class, "idEtudiant", idEtudiant,
                        "emailEtudiant", emailEtudiant, "matricul", matriculEtudiant,
                        "prenomEtNomEtudiant", prenomNomEtudiant, "userIdEtudiant", userIdEtudiant,
                        "anneeUniv", anneeUniv, "idProfil", idProfil, "labelProfil", labelProfil,
                        "idEcole", idEcole, "labelEcole", labelEcole, "typeApprenant", typeApprenant));
            }
            return;
        }
        // The session manager is passed here, so the logout item works from the options menu.
        ouvrir(activity, context, id, sessionManager2,
                new String[]{"idEcole", idEcole, "labelEcole", labelEcole, "labelQuartier", labelQuartier,
                        "typeApprenant", typeApprenant, "anneeUniv", anneeUniv, "idProfil", idProfil,
                        "labelProfil", labelProfil, "idNiveau", idNiveau});
    }

    //---------ouvre l'écran que nomme l'id d'un élément de menu, avec le contexte en extras
    private static void ouvrir(Activity activity, Context context, int id, SessionManager2 sessionManager2, String[] contexte) {
        // Missing keys yield "", so a link built with idEcole still has its parameter name, but
        // with an empty value.
        String idEcole = valeur(contexte, "idEcole");
        Intent cible = null;
        // Only the first branch that matches the id runs; an unknown id leaves cible null and
        // nothing is opened.
        if (id == R.id.nav_home) {
            cible = new Intent(context, MainActivity.class);
        } else if (id == R.id.nav_evenement) {
            cible = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.ROOT_LINK + "/telratro_fr/event/?idEcole=" + idEcole));
        } else if (id == R.id.nav_notifications) {
            cible = intent(context, NotificationActivity.class, contexte);
        } else if (id == R.id.nav_score) {
            cible = intent(context, ExosPlayListeActivity.class, contexte);
        } else if (id == R.id.nav_parents) {
            cible = intent(context, ParentListeActivity.class, contexte);
        } else if (id == R.id.nav_pointage) {
            cible = intent(context, PointageActivity.class, contexte);
        } else if (id == R.id.nav_demande_inscription) {
            // le dossier de demande d'inscription de l'utilisateur connecté
            cible = intent(context, EtudiantDemandeActivity.class, contexte);
            // The email is read from the locally stored user details.
            cible.putExtra("emailApprenant", "" + new SQLiteHandler(context).getUserDetails().get("E_Mail"));
        } else if (id == R.id.nav_contact) {
            cible = new Intent(context, ContactsActivity.class);
        } else if (id == R.id.nav_boite_idee) {
            // A mailto: URI with ACTION_SENDTO limits the choice to email apps.
            cible = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConfig.EMAIL_SEND_SMS));
            cible.putExtra(Intent.EXTRA_SUBJECT, "Boîte à idées");
        } else if (id == R.id.nav_share) {
            Intent partage = new Intent(Intent.ACTION_SEND);
            partage.setType("text/plain");
            partage.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            // createChooser makes the system ask which app to share with each time.
            cible = Intent.createChooser(partage, "Partager");
        } else if (id == R.id.nav_about_telratro_education) {
            cible = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.ROOT_LINK_WWW));
        } else if (id == R.id.nav_about_telratro_mon_ecole) {
            cible = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.ROOT_LINK + "/monecole.php?idEcole=" + idEcole));
        } else if (id == R.id.action_apprenants) {
            cible = intent(context, ApprenantActivity.class, contexte);
        } else if (id == R.id.action_enseignants) {
            cible = intent(context, EnseignantActivity.class, contexte);
        } else if (id == R.id.action_administration) {
            cible = intent(context, AdministrationActivity.class, contexte);
        } else if (id == R.id.action_calender || id == R.id.action_deroulement) {
            // ces deux écrans lisent l'année en int et le quartier sous "labelQuatier"
            cible = intent(context, id == R.id.action_calender ? CalenderActivity.class : DerouleCoursActivity.class, contexte);
            String annee = valeur(contexte, "anneeUniv");
            // At most nine digits always fits in an int (999,999,999 is below 2,147,483,647), so
            // parseInt cannot overflow; anything else gives 0.
            cible.putExtra("anneeUniv", annee.matches("[0-9]{1,9}") ? Integer.parseInt(annee) : 0);
            cible.putExtra("labelQuatier", valeur(contexte, "labelQuartier"));
            // The options menu passes labelProfil but no labelNiveau, and the drawer passes the
            // reverse, so one of these two titles comes through empty.
            cible.putExtra("titleProfil", valeur(contexte, "labelProfil"));
            cible.putExtra("titleNiveau", valeur(contexte, "labelNiveau"));
        } else if (id == R.id.action_emploi_temps) {
            cible = intent(context, EmploiTempsActivity.class, contexte);
        } else if (id == R.id.action_evaluation) {
            // The evaluation screen also gets the search URL to query.
            cible = intent(context, EvaluationActivity.class, contexte).putExtra("url", AppConfig.URL_SEARCH_EVALUATION);
        } else if (id == R.id.action_presence) {
            cible = intent(context, PresenceActivity.class, contexte);
        } else if (id == R.id.action_galerie) {
            cible = intent(context, GalerieActivity.class, contexte);
        } else if (id == R.id.action_deconnecter && sessionManager2 != null) {
            // logoutUser starts the login screen itself, so cible stays null here.
            logoutUser(context, new Intent(context, LoginActivity.class), activity, sessionManager2);
        }
        // Only reached with a non-null cible; for logout or an unknown id nothing more is started.
        if (cible != null) activity.startActivity(cible);
    }

    private static Intent intent(Context context, Class<?> classe, String... clesValeurs) {
        Intent intent = new Intent(context, classe);
        // Reads the array as key/value pairs; a trailing key without a value is ignored.
        for (int i = 0; i + 1 < clesValeurs.length; i += 2) {
            // Empty or null values are skipped, so the target screen sees a missing key rather
            // than an empty string.
            if (!TextUtils.isEmpty(clesValeurs[i + 1])) intent.putExtra(clesValeurs[i], clesValeurs[i + 1]);
        }
        return intent;
    }

    private static String valeur(String[] clesValeurs, String cle) {
        for (int i = 0; i + 1 < clesValeurs.length; i += 2) {
            // Returns the first match; a null value and a missing key both give "", so callers
            // never get null.
            if (clesValeurs[i].equals(cle)) return clesValeurs[i + 1] == null ? "" : clesValeurs[i + 1];
        }
        return "";
    }
}
