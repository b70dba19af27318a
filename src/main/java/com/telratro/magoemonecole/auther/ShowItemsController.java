/*
 * Builds two dialogs for exercise content: a form that inserts, updates or deletes a row of one of
 * four tables, and a result popup that turns a quiz score into a mark out of ten. The form reads
 * the row as a String array whose slot positions depend on the table name. It fills and shows the
 * inputs for that table and action, and on confirmation it validates the fields, rebuilds the row
 * array and hands it to SavItemsController. The score popup derives a mark and picks an image and
 * a sound. Unless the row is a homework whose deposit time has not passed, it also offers
 * WebDataView with the statement and worked answer. setGradeSummaryText supplies that popup's
 * summary line.
 */
package com.telratro.magoemonecole.auther;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.activities.WebDataView;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Gérer le choix des items à afficher
 */

public class ShowItemsController{

    /**
     * Shows the form for a row of tblName; tbl_rowValue holds the row's current values,
     * tbl_rowLabel the matching column labels, and action is "insert", "update" or "delete". The
     * dialog is built and shown first, then the positive button gets its own listener, so reading
     * the fields, settling the final action and saving all happen only when the user presses it.
     */
    public static void showAddExosDialog(Context context, Activity activity, String dataBaseName, int dataBaseVersion, String[] tbl_rowValue,
                                         String[] tbl_rowLabel, String tblName, boolean idItemPresent, String action, String labelParentItemLevel1){
        String[] tbl_rowValue_old = tbl_rowValue;
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.dialog_add_note, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        TextInputLayout textInputLayout = (TextInputLayout)promptsView.findViewById(R.id.noteTextInputLayout);
        // The single note field and the four date/time fields start hidden; only a homework
        // exercise statement turns the date/time ones back on.
        textInputLayout.setVisibility(View.GONE);
        TextInputLayout matriculInputLayout = (TextInputLayout)promptsView.findViewById(R.id.matriculInputLayout);
        TextInputLayout questionPoseeTextInputLayout = (TextInputLayout)promptsView.findViewById(R.id.questionPoseeTextInputLayout);
        TextInputLayout reponseDonneeInputLayout = (TextInputLayout)promptsView.findViewById(R.id.reponseDonneeInputLayout);
        TextInputLayout dateEvaluationTextInputLayout = (TextInputLayout)promptsView.findViewById(R.id.dateEvaluationTextInputLayout);
        dateEvaluationTextInputLayout.setVisibility(View.GONE);
        TextInputLayout heureDebutTextInputLayout = (TextInputLayout)promptsView.findViewById(R.id.heureDebutTextInputLayout);
        heureDebutTextInputLayout.setVisibility(View.GONE);
        TextInputLayout dateDepotTextInputLayout = (TextInputLayout)promptsView.findViewById(R.id.dateDepotTextInputLayout);
        dateDepotTextInputLayout.setVisibility(View.GONE);
        TextInputLayout heureDepotTextInputLayout = (TextInputLayout)promptsView.findViewById(R.id.heureDepotTextInputLayout);
        heureDepotTextInputLayout.setVisibility(View.GONE);


        // This field sits inside matriculInputLayout and carries the exercise title.
        final EditText titreEditText = (EditText)promptsView.findViewById(R.id.matriculEditText);
        EditText questionPoseeEditText = (EditText)promptsView.findViewById(R.id.questionPoseeEditText);
        EditText reponseDonneeEditText = (EditText)promptsView.findViewById(R.id.reponseDonneeEditText);
        EditText dateEvaluationEditText = (EditText)promptsView.findViewById(R.id.dateEvaluationEditText);
        final EditText heureDebutEditText = (EditText)promptsView.findViewById(R.id.heureDebutEditText);
        final EditText dateDepotEditText = (EditText)promptsView.findViewById(R.id.dateDepotEditText);
        final EditText heureDepotEditText = (EditText)promptsView.findViewById(R.id.heureDepotEditText);


        final RadioGroup rangNoteRadioGroup =(RadioGroup)promptsView.findViewById(R.id.rangNoteRadioGroup);
        final RadioButton iscorrectRadioButton1 = (RadioButton)promptsView.findViewById(R.id.evaluation1RadioButton);
        final RadioButton iscorrectRadioButton2 = (RadioButton)promptsView.findViewById(R.id.evaluation2RadioButton);
        RadioButton iscorrectRadioButton3 = (RadioButton)promptsView.findViewById(R.id.evaluation3RadioButton);
        RelativeLayout actionRelativeLayout = (RelativeLayout)promptsView.findViewById(R.id.actionRelativeLayout);
        iscorrectRadioButton3.setVisibility(View.GONE);
        actionRelativeLayout.setVisibility(View.GONE);

        questionPoseeTextInputLayout.setVisibility(View.VISIBLE);
        reponseDonneeInputLayout.setVisibility(View.VISIBLE);

        String titleItemDialog = "";
        boolean isTypeEnoncee_Devoir = false;
        // Default slot indexes in the row array: title at 2, statement at 6, worked answer at 7;
        // each table case below sets them again.
        int positionTitle = 2, positionObject = 6, positionDescription = 7;

        // A table name outside these four cases keeps the default slots and hints, and the save
        // step later matches no case, so nothing is written.
        switch (tblName){
            case "evaluation_enoncee":
                positionObject = 2;
                positionDescription = 4;
                positionTitle = 2;
                matriculInputLayout.setVisibility(View.GONE);
                questionPoseeTextInputLayout.setHint("Enoncé de l'évaluation");
                reponseDonneeInputLayout.setHint("Traité de l'évaluation");

                break;
            case "t_exercice_enoncee":
                positionObject = 6;
                positionDescription = 7;
                positionTitle = 2;

                isTypeEnoncee_Devoir = false;
                titleItemDialog = "Titre de l'exercice";
                // Slot 8 of an exercise-statement row holds its type. Only the homework type shows
                // the start and deposit date/time fields and attaches input watchers to them. The
                // flag set here later makes those four fields mandatory and switches on the
                // timestamp handling.
                if(tbl_rowValue[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir)) {

                    isTypeEnoncee_Devoir = true;
                    dateEvaluationTextInputLayout.setVisibility(View.VISIBLE);
                    dateEvaluationTextInputLayout.setHint("Date de début: JJ/MM/AAAA");
                    heureDebutTextInputLayout.setVisibility(View.VISIBLE);
                    dateDepotTextInputLayout.setVisibility(View.VISIBLE);
                    heureDepotTextInputLayout.setVisibility(View.VISIBLE);


                    AppController.watchEditText(dateEvaluationEditText, "date");
                    AppController.watchEditText(heureDebutEditText, "heure");
                    AppController.watchEditText(dateDepotEditText, "date");
                    AppController.watchEditText(heureDepotEditText, "heure");
                }


                matriculInputLayout.setHint("Titre de l'exercice");
                questionPoseeTextInputLayout.setHint("Enoncé de l'exercice");
                reponseDonneeInputLayout.setHint("Traité de l'exercice");

                break;
            case "t_exercice_question":
                positionObject = 2;
                positionDescription = 4;
                positionTitle = 2;

                questionPoseeTextInputLayout.setHint("Libellé de la question");
                reponseDonneeInputLayout.setHint("Description de la question");
                matriculInputLayout.setVisibility(View.GONE);
                break;
            case "t_exercice_reponse":
                positionObject = 2;
                positionDescription = 4;
                positionTitle = 2;


                questionPoseeTextInputLayout.setHint("Libellé de la réponse");
                reponseDonneeInputLayout.setHint("Description de la réponse");
                matriculInputLayout.setVisibility(View.GONE);


                break;
        }


        // For answers, the first radio group becomes the true/false choice, and the separate
        // action group is shown only when editing an existing row. For other tables the first
        // group itself carries the modify/delete choice, and it is hidden on insert since there is
        // nothing to choose.
        if(tblName.equals("t_exercice_reponse")) {
            iscorrectRadioButton1.setText(activity.getResources().getString(R.string.vraie));
            iscorrectRadioButton2.setText(activity.getResources().getString(R.string.fausse));

            if(!action.equals("insert"))
                actionRelativeLayout.setVisibility(View.VISIBLE);
        }
        else {
            if(!action.equals("insert")){
                iscorrectRadioButton1.setText(activity.getResources().getString(R.string.modifier));
                iscorrectRadioButton2.setText(activity.getResources().getString(R.string.supprimer));
            }
            else{
                rangNoteRadioGroup.setVisibility(View.GONE);
            }

        }




        // These final copies are needed because the switch reassigns the positions, so the
        // originals are not effectively final and could not be read inside the click listener.
        final int positionDescr = positionDescription;
        final int positionObj = positionObject;
        final int positionTit = positionTitle;


        TextView titleTextView = (TextView)promptsView.findViewById(R.id.titleTextView);
        // One-element arrays let the anonymous listener overwrite these values, which a captured
        // local variable could not.
        final String[] enonce = {""}, traite = {""}, titleValue = {""};

        String positiveButtonTitle = "AJOUTER";

        final RadioGroup actionRadioGroup = (RadioGroup)promptsView.findViewById(R.id.actionRadioGroup);


        if(action.equals("delete")){
            // The dialog title comes from the row's title slot (2 for every table) followed by the
            // action word.
            titleItemDialog = tbl_rowValue[positionTit] + ": Supprimer";
            positiveButtonTitle = "SUPPRIMER";
            questionPoseeEditText.setVisibility(View.GONE);
            reponseDonneeEditText.setVisibility(View.GONE);
            titreEditText.setVisibility(View.GONE);
        }
        else if(action.equals("update")) {
            titleItemDialog = tbl_rowValue[positionTit] + ": Modifier";
            positiveButtonTitle = "ENREGISTRER";
            enonce[0] = tbl_rowValue[positionObject];
            traite[0] = tbl_rowValue[positionDescription];
            titleValue[0] = tbl_rowValue[positionTit];

            titreEditText.setText(titleValue[0]);
            questionPoseeEditText.setText(enonce[0]);
            reponseDonneeEditText.setText(traite[0]);

            // Slots 17 and 18 hold the start and deposit timestamps as yyyy-MM-dd followed by a
            // time from character 11 on. The date parts are cut out and reordered as JJ/MM/AAAA
            // for the fields. A slot shorter than ten characters, or with non-digits there, throws
            // and stops the dialog from being shown.
            if(isTypeEnoncee_Devoir){
                    int jour = 0, mois= 0, annee =0;

                    jour = Integer.parseInt(tbl_rowValue[17].substring(8, 10));
                    mois = Integer.parseInt(tbl_rowValue[17].substring(5, 7));
                    annee = Integer.parseInt(tbl_rowValue[17].substring(0, 4));

                    String moisString = mois + "", jourString = jour + "";
                    // Integer.parseInt drops leading zeros, so a month of 3 is padded back to "03"
                    // here before display.
                    if(mois<10)
                        moisString = "0"+mois;
                    if(jour<10)
                        jourString = "0"+jour;

                    dateEvaluationEditText.setText("" + jourString + "/" + moisString + "/" + annee);


                    jour = Integer.parseInt(tbl_rowValue[18].substring(8, 10));
                    mois = Integer.parseInt(tbl_rowValue[18].substring(5, 7));
                    annee = Integer.parseInt(tbl_rowValue[18].substring(0, 4));

                    moisString = mois + "";
                    jourString = jour + "";

                    if(mois<10)
                        moisString = "0"+mois;
                    if(jour<10)
                        jourString = "0"+jour;
                    dateDepotEditText.setText("" + jourString + "/" + moisString + "/" + annee);

                    // Everything after the space at index 10 goes into the hour fields unchanged,
                    // including seconds if the stored value has them.
                    heureDebutEditText.setText("" + tbl_rowValue[17].substring(11));
                    heureDepotEditText.setText("" + tbl_rowValue[18].substring(11));
                }

        }




        // Build the Html title
        String parentTitre = titleItemDialog;
        // API 24 added the flags parameter; 0 requests the legacy parsing that the one-argument
        // form performs on older versions.
        if (Build.VERSION.SDK_INT >= 24) {
            // for 24 api and more
            titleTextView.setText(Html.fromHtml(parentTitre, 0));
        } else {
            // for pre 24 api
            titleTextView.setText(Html.fromHtml(parentTitre));
        }

        final String positiveTitle = positiveButtonTitle;

        // setCancelable(false) blocks closing by back press or an outside touch, so the form
        // closes only through a button. The positive listener given here is empty because the real
        // handler is attached to the button itself after show().
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("" + positiveTitle,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {


                            }
                        })
                .setNegativeButton("ANNULER",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // getButton returns the button only once the dialog has been shown, so show() must come
        // before the listener is replaced below.
        alertDialog.show();

        final String action2 = action, tblName2 = tblName, dataBaseName2 = dataBaseName;
        final String[] tbl_rowLabel2 = tbl_rowLabel, tbl_rowValue2 = tbl_rowValue_old;
        final boolean isTypeEnoncee_Devoir_final = isTypeEnoncee_Devoir;
        final int dataBaseVersion2 = dataBaseVersion;


        // A View.OnClickListener set straight on the button replaces the dialog's own click
        // handling, which would otherwise dismiss it. The dialog therefore stays open when a check
        // below fails, and the user can correct the field.
        Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, which the
                // selectedId>0 test treats as no choice, leaving action as passed in.
                int selectedId = rangNoteRadioGroup.getCheckedRadioButtonId();
                int selectedActionId = actionRadioGroup.getCheckedRadioButtonId();
                String iscorrect = "", action = action2;

                String dateEvaluation = "";

                if(selectedId>0) {
                    if(tblName2.equals("t_exercice_reponse")) {
                        // For answers, the checked button's label (the "vraie" or "fausse"
                        // resource text) becomes the correctness value. If the action group has no
                        // selection, findViewById gets -1 and returns null, which the null check
                        // below covers.
                        RadioButton iscorrectRB = (RadioButton) promptsView.findViewById(selectedId);
                        RadioButton actionRB = (RadioButton) promptsView.findViewById(selectedActionId);

                        iscorrect = iscorrectRB.getText().toString();
                        action = action2;
                        if(!action2.equals("insert") && actionRB != null) {
                            // Labels are matched against the string resources rather than
                            // literals, so the mapping to "update" or "delete" follows the
                            // displayed text; any other label is passed on as the action itself.
                            if (actionRB.getText().toString().equals(activity.getResources().getString(R.string.modifier)))
                                action = "update";
                            else if (actionRB.getText().toString().equals(activity.getResources().getString(R.string.supprimer)))
                                action = "delete";
                            else
                                action = actionRB.getText().toString();
                        }

                    }
                    else{
                        if(!action2.equals("insert")) {
                            RadioButton actionRB = (RadioButton) promptsView.findViewById(selectedId);
                            action = actionRB.getText().toString();
                            if (action.equals(activity.getResources().getString(R.string.modifier)))
                                action = "update";
                            else if (action.equals(activity.getResources().getString(R.string.supprimer)))
                                action = "delete";
                        }
                    }
                }

                titleValue[0] = titreEditText.getText().toString();
                enonce[0] = questionPoseeEditText.getText().toString();
                traite[0] = reponseDonneeEditText.getText().toString();

                dateEvaluation = dateEvaluationEditText.getText().toString();
                String heureDebut = heureDebutEditText.getText().toString(), dateDepot = dateDepotEditText.getText().toString();
                String heureDepot = heureDepotEditText.getText().toString();

                String messageAlert = "Ce champ est obligatoire!";

                // Checks run in this order and stop at the first failure, which shows a toast,
                // focuses the offending field where there is one, and saves nothing. The statement
                // may be empty only when idItemPresent is true. The four date/time fields are
                // required only for a homework statement.
                if(TextUtils.isEmpty(iscorrect) && tblName2.equals("t_exercice_reponse")){
                    Toast.makeText(context, "Veuillez préciser le type de réponse!", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(enonce[0]) && !idItemPresent){
                    questionPoseeEditText.requestFocus();
                    Toast.makeText(context, messageAlert, Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(dateEvaluation) && isTypeEnoncee_Devoir_final){
                    dateEvaluationEditText.requestFocus();
                    Toast.makeText(context, messageAlert, Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(heureDebut) && isTypeEnoncee_Devoir_final){
                    heureDebutEditText.requestFocus();
                    Toast.makeText(context, messageAlert, Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(dateDepot) && isTypeEnoncee_Devoir_final){
                    dateDepotEditText.requestFocus();
                    Toast.makeText(context, messageAlert, Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(heureDepot) && isTypeEnoncee_Devoir_final){
                    heureDepotEditText.requestFocus();
                    Toast.makeText(context, messageAlert, Toast.LENGTH_SHORT).show();
                }
                else{

                    // Slot 0 is the row's own id and slot 1 its parent's id; they are passed
                    // through as the caller supplied them, whatever the action.
                    String idItem = tbl_rowValue2[0];
                    String idParentItem = tbl_rowValue2[1];

                    // This one yyyy-MM-dd HH:mm:ss stamp serves as the modification time for every
                    // table. For a statement that is not a homework, it also serves as both start
                    // and end time.
                    CharSequence currentDate = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());

                    switch (tblName2){
                        case "t_exercice_enoncee":
                            String dateAfterFormated = "" + currentDate;

                            String debut = "" + currentDate;
                            String fin = "" + currentDate;

                            // Each entered value goes through AppController.convertDate with the
                            // target pattern yyyy-MM-dd or HH:mm. The pieces are then joined with
                            // a space into the start and deposit timestamps stored in slots 17 and
                            // 18.
                            if(isTypeEnoncee_Devoir_final) {
                                dateAfterFormated = AppController.convertDate(dateEvaluation, "yyyy-MM-dd", "date",
                                        dateEvaluationEditText, context);
                                heureDebut = AppController.convertDate(heureDebut, "HH:mm", "time",
                                        heureDebutEditText, context);
                                debut = dateAfterFormated + " " + heureDebut;

                                dateDepot = AppController.convertDate(dateDepot, "yyyy-MM-dd", "date",
                                        dateDepotEditText, context);
                                heureDepot = AppController.convertDate(heureDepot, "HH:mm", "time",
                                        heureDepotEditText, context);
                                fin = dateDepot + " " + heureDepot;


                                // An empty result from any conversion counts as an invalid entry;
                                // break leaves the switch before the row is built, so nothing is
                                // saved and the dialog stays open.
                                if( dateAfterFormated.equals("") || heureDebut.equals("") || dateDepot.equals("") || heureDepot.equals("")){

                                    Toast.makeText(context, "Veuillez saisir une date correcte",
                                            Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }

                            // The new row keeps every slot of the original and overwrites only the
                            // edited ones. These are the title at 2, the statement at 6, the
                            // worked answer at 7, the start at 17, the deposit at 18 and the
                            // current time at 22. A row shorter than 23 slots simply has no slot
                            // 22 to update.
                            String[] data = new String[tbl_rowValue2.length];

                            for(int i=0; i<tbl_rowValue2.length; i++) {
                                String data_i = tbl_rowValue2[i];
                                if(i==positionTit)data_i = titleValue[0];
                                if(i==positionObj)data_i = enonce[0];
                                if(i==positionDescr)data_i = traite[0];
                                if(i==17)data_i = debut;
                                if(i==18)data_i = fin;
                                if(i==22)data_i = currentDate + "";
                                data[i] = data_i;
                            }

                            try {


                                // Any exception thrown while saving is caught, and its message is
                                // shown as a long toast instead of ending the app.
                                SavItemsController.savItems_4(context, activity, "" + dataBaseName2, dataBaseVersion2, "" + tblName2, tbl_rowLabel2, data,
                                        "ByEightEntry", 2, 3, 4, 5, 8,
                                        11, 12, 14, 0, "" + action, true);

                            }
                            catch (Exception e){
                                Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }


                            break;
                        case "t_exercice_question":

                            // Question rows are rebuilt with seven slots. The ids come first, the
                            // label goes to 2, slot 3 is kept, the description goes to 4, slot 5
                            // is kept and the current time goes to 6, matching positions 2 and 4
                            // chosen above.
                            String dataQuestion[] = {idItem, idParentItem, enonce[0],
                                    tbl_rowValue2[3], traite[0],
                                    tbl_rowValue2[5], "" + currentDate};

                            SavItemsController.savItems_2(context, activity, "" + dataBaseName2, dataBaseVersion2, "" + tblName2,
                                    tbl_rowLabel2, dataQuestion, "ByLabel", 0, 0, "" + action, true);

                            break;
                        case "evaluation_enoncee":

                            // Same seven-slot shape as questions, except that slot 5 receives the
                            // original slot 6.
                            String[] data2 = {idItem, idParentItem, enonce[0],
                                    tbl_rowValue2[3], traite[0],
                                    tbl_rowValue2[6], currentDate + ""};

                            SavItemsController.savItems_2(context, activity, "" + dataBaseName2, dataBaseVersion2, "" + tblName2,
                                    tbl_rowLabel2, data2, "ByLabel", 0, 0, "" + action, true);

                            break;
                        case "t_exercice_reponse":

                            // Answer rows get eight slots. The true/false label goes at 5, the
                            // original slot 6 is kept and the current time goes at 7.
                            String data3[] = {idItem, idParentItem, enonce[0],
                                    tbl_rowValue2[3], traite[0],
                                    iscorrect, tbl_rowValue2[6], "" + currentDate};

                            SavItemsController.savItems_2(context, activity, "" + dataBaseName2, dataBaseVersion2, "" + tblName2,
                                    tbl_rowLabel2, data3, "ByLabel", 0, 0, "" + action, true);

                            break;

                    }
                }
            }
        });
    }


    /**
     * Shows the end-of-quiz popup; score and totalQuestions give the mark. tbl_labelValues is the
     * exercise row: slot 8 is its type, 18 its deposit time, and 2, 6 and 7 its title, statement
     * and worked answer. tbl_rowLabel holds its column labels.
     */
    public static void showScoreDialog(final Activity activity, final Context context, final int totalQuestions,
                                       int score, String typeDialog, final String reponsesExpliquees,
                                       final String[] tbl_labelValues, final String[] tbl_rowLabel) {

        View promptsView = LayoutInflater.from(context).inflate(R.layout.final_score_layout, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final AlertDialog alertDialog;
        alertDialog = alertDialogBuilder.create();

        double note = 0;
        int idImg = 0;
        double newScore = 0, totalScore = 0, pourcent = 0;

        // pourcent is the score scaled to ten: 7 right out of 10 gives 70/10 = 7.0, and 3 out of
        // 12 gives 30/12 = 2.5.
        newScore = score * 10;
        totalScore = totalQuestions;

        pourcent = newScore / totalScore;

        String sonOFF = "win";

        // The mark is taken down to one of 0, 2, 4, 5, 7, 9 or 10, which picks the note_N
        // drawable, and below 5 the sound becomes "lose". Tracing the examples, 7.0 reaches the "<
        // 8" branch and gets note 7, while 2.5 reaches "< 3" and gets note 2 with "lose". With
        // zero questions pourcent is infinite or NaN, no comparison holds, and the last branch
        // gives 10.
        if(pourcent < 1) { note = 0;sonOFF = "lose";}
        else if(pourcent < 3){ note = 2;sonOFF = "lose";}
        else if(pourcent < 5){ note = 4;sonOFF = "lose";}
        else if(pourcent < 6){ note = 5;}
        else if(pourcent < 8){ note = 7;}
        else if(pourcent < 10){note = 9;}
        else { note = 10;}



        ImageView imgScoreView = (ImageView)promptsView.findViewById(R.id.imgScoreView);
        TextView result_text = (TextView)promptsView.findViewById(R.id.grade_summary_text_id);
        TextView scoreText = (TextView)promptsView.findViewById(R.id.final_score_text_id);
        TextView final_score_title_text_id = (TextView)promptsView.findViewById(R.id.final_score_title_text_id);
        Button detailButton = (Button)promptsView.findViewById(R.id.retake_button_id);


        Button quit_button_id = (Button)promptsView.findViewById(R.id.quit_button_id);

        // With fixed-width, zero-padded fields, string order matches time order, so this text can
        // be compared directly with the stored deposit time.
        CharSequence currentDate = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
        String d = "" + currentDate;

        // While now is at or before the deposit time of a homework, no mark, image, summary or
        // details are shown, and the details button is blanked and disabled.
        if(((d.compareToIgnoreCase(tbl_labelValues[18]) <= 0)) && (tbl_labelValues[8].equalsIgnoreCase(Constantes.typeEnonceeExos_Devoir))){
            // the grade is not available yet: play the default sound
            sonOFF = "win";
            detailButton.setText("");
            detailButton.setEnabled(false);
        }
        else {



            // getIdentifier looks the drawable up by name at run time and returns 0 when no note_N
            // resource exists.
            idImg = context.getResources().getIdentifier("note_" + (int) note, "drawable", context.getPackageName());
            imgScoreView.setImageResource(idImg);

            setGradeSummaryText(context, result_text, score, totalQuestions, false);
            // "#.##" keeps at most two decimals, so 2.5 shows as "2.5/10" and 7.0 as "7/10".
            scoreText.setText(new DecimalFormat("#.##").format(pourcent) + "/10");
            scoreText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/rothenbg.ttf"));

            final_score_title_text_id.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/coprgtb.ttf"));


            detailButton.setText("DETAILS");
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {

                    Intent intent = new Intent(context, WebDataView.class);
                    // Each column value is passed under its label plus "_enonce", so tbl_rowLabel
                    // needs at least as many entries as tbl_labelValues.
                    for(int i = 0; i < tbl_labelValues.length; i++) {
                        intent.putExtra(tbl_rowLabel[i]+"_enonce",tbl_labelValues[i]);
                    }

                    String labelParentItem = tbl_labelValues[2], enonce_details = tbl_labelValues[6],
                            traite = tbl_labelValues[7];

                    // The viewer receives one HTML string: the statement from slot 6, a horizontal
                    // rule, then the worked answer from slot 7.
                    intent.putExtra("contenuItem", "<h2>ENONCE</h2>" + enonce_details+
                            "<div><hr></div>" +"<h2>TRAITE</h2>" + traite );
                    intent.putExtra("labelParentItemLevel1", labelParentItem);
                    activity.startActivity(intent);
                }
            });
        }


        // The sound is resolved by the name "win" or "lose" among raw resources and starts as soon
        // as the popup is built, before it is shown.
        MediaPlayer mp = MediaPlayer.create(context, context.getResources().getIdentifier(sonOFF
                , "raw", context.getPackageName()));
        mp.start();



        quit_button_id.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // hide() only makes the dialog invisible; it is not dismissed.
                alertDialog.hide();
            }
        });





        alertDialog.show();



    }

    /**
     * Sets the summary line under the mark from the share of correct answers, then appends the
     * score text and applies the font. When gameElapsed is true, the time-out message takes the
     * place of the band text.
     */
    public static void setGradeSummaryText(Context context, TextView result_text, int score, int totalQuestions, boolean gameElapsed) {
        String result_text2 = "";
        if(!gameElapsed) {
            // The cast avoids integer division: 3 of 4 gives 75.0 and the above-average text,
            // where int division would give 0.
            double correctAnswerPercent = ((double)score / totalQuestions) * 100;

            // The bands are: exactly 100 is perfect, 75 up to below 100 is above average, above 25
            // and below 75 is average, above 0 up to 25 is below average, and exactly 0 is zero.
            // With totalQuestions 0 the ratio is NaN or infinite, no band matches, and only the
            // bracketed score is shown.
            if(correctAnswerPercent == 100) {
                result_text2 = context.getString(R.string.perfect_score_summary_text);
            }
            else if(correctAnswerPercent >= 75 && correctAnswerPercent < 100) {
                result_text2 = context.getString(R.string.above_avg_score_summary_text);
            }
            else if(correctAnswerPercent > 25 && correctAnswerPercent < 75) {
                result_text2 = context.getString(R.string.avg_score_summary_text);
            }
            else if(correctAnswerPercent <= 25 && correctAnswerPercent > 0) {
                result_text2 = context.getString(R.string.below_avg_score_summary_text);
            }
            else if(correctAnswerPercent == 0) {
                result_text2 = context.getString(R.string.zero_score_summary_text);
            }
        }
        else {
            result_text2 = context.getString(R.string.elapsed_time_summary_text);
        }

        // final_score_text is a format resource filled with score and totalQuestions; it is
        // appended whichever band or time-out text came before.
        result_text2+=" ("+context.getString(R.string.final_score_text, score, totalQuestions)+")";
        result_text.setText(result_text2);
        result_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/quintessential_regular.ttf"));
    }
}
