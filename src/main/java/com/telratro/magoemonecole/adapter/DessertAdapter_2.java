/*
 * Binds a list of DataModel rows to RecyclerView cards inflated from item_dessert_2 and reports
 * taps back through ItemListener. onBindViewHolder fills the HTML title and description and shows
 * or hides a read-only rating bar and two checkboxes. It then sets a round badge (a letter, a
 * 1-based number, or an image loaded by Glide from a URL) and a background color.
 * LABEL_ITEM_LEVL_3 selects the badge and rating modes, and COLOR_ITEM holds either a rating
 * number or a "#" color. Each bind stores the model and position on the holder, where the click
 * lambdas set up once in the constructor read them.
 */
package com.telratro.magoemonecole.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.model.DataModel;

import java.util.List;

public class DessertAdapter_2 extends RecyclerView.Adapter<DessertAdapter_2.DessertVh> {

    private Context context;
    private List<DataModel> desserts;
    private Activity activity;


    /**
     * May be null; every click lambda checks it before calling, so a null listener makes taps do
     * nothing.
     */
    protected ItemListener mListener;

    /**
     * Keeps the list reference as given, so getItemCount and binding read the caller's list as it
     * stands at that moment.
     */
    public DessertAdapter_2(Activity activity,Context context, List<DataModel> dessert, ItemListener itemListener) {
        this.activity=activity;
        this.context = context;
        this.desserts = dessert;
        this.mListener = itemListener;
    }

    @Override
    public DessertVh onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row correct layout params.
        View view = layoutInflater.inflate(R.layout.item_dessert_2, parent, false);
        return new DessertVh(view);
    }

    @Override
    public void onBindViewHolder(DessertVh holder, int position) {


        final DataModel dataModel = desserts.get(position);

        // The flags overload exists from API 24, and flag 0 is the legacy mode; older releases
        // only offer the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {

            holder.mName.setText(Html.fromHtml(dataModel.LABEL_ITEM_LEVL_1, 0));

        } else {

            holder.mName.setText(Html.fromHtml(dataModel.LABEL_ITEM_LEVL_1));


        }
        // In rating mode COLOR_ITEM must parse as a float, such as "3.5"; anything else makes
        // Float.parseFloat throw NumberFormatException. The bar is disabled so it only displays
        // the value.
        if (dataModel.LABEL_ITEM_LEVL_3.equals("Rating")) {
            holder.showrating.setRating(Float.parseFloat(dataModel.COLOR_ITEM));
            holder.showrating.setEnabled(false);
            holder.showrating.setVisibility(View.VISIBLE);
        } else {
            holder.showrating.setVisibility(View.GONE);
        }
        //  checkBox_1
        if (dataModel.IS_CHECK_BOX_1) {
            // Visibility is set on both branches so a recycled holder never keeps the previous
            // row's checkbox.
            holder.checkBox_1.setVisibility(View.VISIBLE);
            holder.checkBox_1.setChecked(dataModel.SET_CHECKED_CHECK_BOX_1);
            holder.checkBox_1.setEnabled(dataModel.ENABLE_CHECK_BOX_1);
        } else {
            holder.checkBox_1.setVisibility(View.GONE);
        }


        //  checkbox
        if (dataModel.IS_CHECK_BOX) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(dataModel.SET_CHECKED_CHECK_BOX);
            holder.checkBox.setEnabled(dataModel.ENABLE_CHECK_BOX);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }


        if (Build.VERSION.SDK_INT >= 24) {

            holder.mDescription.setText(Html.fromHtml(dataModel.LABEL_ITEM_LEVL_2, 0));

        } else {

            holder.mDescription.setText(Html.fromHtml(dataModel.LABEL_ITEM_LEVL_2));


        }
        // Badge numbers are 1-based: position 0 shows "1", position 4 shows "5".
        int rgb = position + 1;

        ColorGenerator generator = ColorGenerator.MATERIAL;


        // These four modes get a generated text badge; any other LABEL_ITEM_LEVL_3 value goes to
        // the URL branch.
        if (dataModel.LABEL_ITEM_LEVL_3.equals("Numérotation") || dataModel.LABEL_ITEM_LEVL_3.equals("Rating") || dataModel.LABEL_ITEM_LEVL_3.equals("Lettre") ||dataModel.LABEL_ITEM_LEVL_3.equals("")) {

            String firstletter;

            // IS_CHECK_BOX is unboxed here, so it must not be null. For a "Lettre" row at position
            // 2 titled "Pomme", the badge shows "P", but the same row with IS_CHECK_BOX true shows
            // "3". The letter is taken from the raw HTML, so a title "<b>Pomme</b>" yields "<".
            if (dataModel.LABEL_ITEM_LEVL_3.equals("Numérotation") || dataModel.IS_CHECK_BOX.booleanValue()  || dataModel.LABEL_ITEM_LEVL_3.equals("Rating")) {
                firstletter = "" + rgb;
            } else {
                if (dataModel.LABEL_ITEM_LEVL_1.length() > 0) {
                    firstletter = String.valueOf(dataModel.LABEL_ITEM_LEVL_1.charAt(0));


                } else {
                    firstletter = "";

                }


            }

            // generate random color
            int color = generator.getRandomColor();
            // The color is drawn at random from the Material palette on every bind, so a row's
            // badge color can change when it is rebound.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(firstletter, color);


            // Cancels any Glide request still attached to this ImageView from an earlier URL row,
            // so a late image cannot overwrite the text badge.
            Glide.clear(holder.mFirstLetter);
            holder.mFirstLetter.setImageDrawable(drawable);

        } else {
            // Only http or https values are loaded; for any other value nothing is set here, and
            // the view keeps whatever it last showed.
            if (dataModel.LABEL_ITEM_LEVL_3.startsWith("http://") || dataModel.LABEL_ITEM_LEVL_3.startsWith("https://")) {
                int iconResource = 0;
                // An IMAGE_SRC_ITEM of 0 means no resource, so the header drawable is used as the
                // placeholder.
                if (dataModel.IMAGE_SRC_ITEM != 0 ) {

                    iconResource=dataModel.IMAGE_SRC_ITEM;

                } else {
                    iconResource=R.drawable.header;
                }

                // thumbnail(0.5f) shows a half-size version first, and the result passes through
                // CircleTransform. DiskCacheStrategy.ALL caches both the source and the
                // transformed image.
                Glide.with(context).load(dataModel.LABEL_ITEM_LEVL_3).crossFade()
                        .thumbnail(0.5f)
                        .placeholder(iconResource)
                        .bitmapTransform(new CircleTransform(context))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mFirstLetter);
            }

        }


        // Both branches apply COLOR_ITEM only when it starts with "#", so a rating number is never
        // parsed as a color; a row without one keeps the layout's white background.
        holder.itemsLayout.setBackgroundResource(R.color.white);
        if (dataModel.IS_CHECK_BOX) {
            generator.getRandomColor();
            if (dataModel.COLOR_ITEM.startsWith("#")) {
                holder.itemsLayout.setBackgroundColor(Color.parseColor("" + dataModel.COLOR_ITEM));
            }


        } else {
            if (dataModel.COLOR_ITEM.startsWith("#")) {
                holder.itemsLayout.setBackgroundColor(Color.parseColor(dataModel.COLOR_ITEM));
            }

        }


        // The click lambdas read these two fields at tap time, so they always describe the last
        // bind of this holder.
        holder.item = dataModel;
        holder.position = holder.getAdapterPosition();


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return desserts == null ? 0 : desserts.size();
    }


    /**
     * Looks up each view once per inflated row and registers click lambdas that forward to
     * mListener with this holder's stored item and position.
     */
    public class DessertVh extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName, mDescription;
        private RatingBar showrating;
        private LinearLayout itemsLayout;
        private ImageView mFirstLetter;
        private CheckBox checkBox;
        private CheckBox checkBox_1;

        DataModel item;
        int position;

        DessertVh(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            itemsLayout = itemView.findViewById(R.id.itemsLayout);
            mName = itemView.findViewById(R.id.txt_name);
            // A tap on the row layout is reported as onItemClick.
            itemsLayout.setOnClickListener(v -> {

                if (mListener != null) {
                    mListener.onItemClick(itemView, item, position, context,activity);
                }
            });
            mDescription = itemView.findViewById(R.id.txt_desc);
            mFirstLetter = itemView.findViewById(R.id.txt_firstletter);
            showrating =  itemView.findViewById(R.id.ratingBar);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            // The CheckBox toggles itself before this listener runs; nothing here writes the new
            // state back to the model.
            checkBox.setOnClickListener(v -> {

                if (mListener != null) {
                    mListener.onCheckBoxClick(itemView, item, position, context, activity);
                }
            });

            checkBox_1 = (CheckBox) itemView.findViewById(R.id.checkBox_1);
            checkBox_1.setOnClickListener(v -> {

                if (mListener != null) {
                    mListener.onCheckBoxClick_1(itemView, item, position, context, activity);
                }
            });

        }

        @Override
        public void onClick(View view) {

        }
    }


    /**
     * Each callback receives the tapped row view, its model, the stored position, and the
     * adapter's context and activity.
     */
    public interface ItemListener {


        void onItemClick(View itemView, DataModel dessert, int position, Context context, Activity activity);

        void onCheckBoxClick(View itemView, DataModel item, int position, Context context, Activity activity);

        void onCheckBoxClick_1(View itemView, DataModel item, int position, Context context, Activity activity);


    }

}
