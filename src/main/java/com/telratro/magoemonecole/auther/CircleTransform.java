/*
 * Holds two independent pieces. A Glide transformation cuts each image to its centred square and
 * draws it as an anti-aliased circle onto a bitmap taken from Glide's pool or newly created. The
 * static appreciation method maps a 0 to 20 mark and a class level to display strings: a letter
 * grade, an observation label with an optional emoticon image tag, and a background colour.
 */
package com.telratro.magoemonecole.auther;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.text.DecimalFormat;
import java.util.HashMap;

public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super(context);
    }

    /**
     * The requested output size is ignored; the result's side always equals the source's shorter
     * side.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Example: a 400 by 300 source gives size 300, x 50 and y 0, trimming 50 pixels from each
        // side.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // The pool is asked first to avoid an allocation; a new bitmap is made only when it
        // returns none.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }


    /**
     * niveau_class must not be null, since equalsIgnoreCase is called on it.
     */
    public  static HashMap<String, String> appreciation(float noteMin_0_20, String niveau_class) {
        String librelleMaternelle = "Tr\u00e8s bien";
        String texte_note = "E",  emoticoneMaternelle = "maternelle_emoticone_note_7.jpg";
        HashMap<String, String > map = new HashMap<String, String>();
        map.put("error", "true");
        map.put("error_msg", "");

        // Case is ignored, so maternelle in any casing lands here; bands that set nothing keep the
        // defaults, so 7.5 gives C+ with Bien and emoticon 7, and 8.2 gives B with emoticon 8 and
        // Très bien.
        if(niveau_class.equalsIgnoreCase("Maternelle")){
            if(noteMin_0_20 == 0){
                texte_note =  "F"; librelleMaternelle = "Echec"; emoticoneMaternelle = "maternelle_emoticone_note_0.jpg";
            }else if(noteMin_0_20 < 3){
                texte_note =  "F"; librelleMaternelle = "Echec"; emoticoneMaternelle = "maternelle_emoticone_note_2.jpg";
            }else if(noteMin_0_20 < 4){
                librelleMaternelle = "Faible"; emoticoneMaternelle = "maternelle_emoticone_note_3.jpg";
            }else if(noteMin_0_20 < 5){
                librelleMaternelle = "Faible"; emoticoneMaternelle = "maternelle_emoticone_note_4.jpg";
            }else if(noteMin_0_20 < 6){
                texte_note =  "D"; librelleMaternelle = "Passable"; emoticoneMaternelle = "maternelle_emoticone_note_5.jpg";
            }else if(noteMin_0_20 < 7){
                texte_note = "C"; librelleMaternelle = "Assez bien";
            }else if(noteMin_0_20 < 8){
                texte_note =  "C+"; librelleMaternelle = "Bien";
            }else if(noteMin_0_20 < 8.5){
                texte_note =  "B"; emoticoneMaternelle = "maternelle_emoticone_note_8.jpg";
            }else if(noteMin_0_20 < 9){
                texte_note =  "B+"; librelleMaternelle = "Excellent"; emoticoneMaternelle = "maternelle_emoticone_note_10.jpg";
            }else if(noteMin_0_20 < 9.5){
                texte_note =  "A"; librelleMaternelle = "Excellent"; emoticoneMaternelle = "maternelle_emoticone_note_10.jpg";
            }else{
                texte_note =  "A+"; librelleMaternelle = "Excellent"; emoticoneMaternelle = "maternelle_emoticone_note_10.jpg";
            }
        }else{
            // other levels get neither a letter grade nor an emoticon
            texte_note = ""; emoticoneMaternelle = "";
            // No band covers 8 up to 8.5, so that range keeps the Très bien default; marks below
            // 3, negatives included, are Echec.
            if(noteMin_0_20 == 0 || noteMin_0_20 < 3){
                librelleMaternelle = "Echec";
            }else if(noteMin_0_20 < 5){
                librelleMaternelle = "Faible";
            }else if(noteMin_0_20 < 6){
                librelleMaternelle = "Passable";
            }else if(noteMin_0_20 < 7){
                librelleMaternelle = "Assez bien";
            }else if(noteMin_0_20 < 8){
                librelleMaternelle = "Bien";
            }else if(!(noteMin_0_20 < 8.5)){
                librelleMaternelle = "Excellent";
            }
        }

        // Other levels leave both strings empty, so they get neither the arrow prefix nor an image
        // tag.
        if(!texte_note.equalsIgnoreCase(""))
            texte_note = " => "+texte_note;

        if(!emoticoneMaternelle.equalsIgnoreCase(""))
            emoticoneMaternelle = "<img src=\"http://www.notes-ecole.example/note_evaluation/"+emoticoneMaternelle+"\" width=\"30\" height=\"30\"/><br>";

        DecimalFormat df = new DecimalFormat("0.00");
        // Rounding to two decimals runs after grading and feeds only the colour: 4.996 is graded
        // Faible yet rounds to 5.0 and takes the exactly-5 colour.
        double decimalF = Math.round(noteMin_0_20 * 100.0) / 100.0;
        noteMin_0_20 =  (float) decimalF;

        String backgrounContact = "#B2F7E2";
        if(noteMin_0_20 == 0){
            backgrounContact = "#FFFFFF";
        } else if(noteMin_0_20 < 5){
            backgrounContact = "#FABED9";
        }else if(noteMin_0_20 == 5){
            backgrounContact = "#F5FABE";
        }else{
            backgrounContact = "#B2F7E2";
        }

        // The image tag, when present, ends in a line break and sits before the label text.
        map.put("observation", emoticoneMaternelle + librelleMaternelle);
        map.put("texte_note", texte_note);
        map.put("bgColor", backgrounContact);
        return map;
    }

}
