/*
 * Binds a list of notification records to rows of a RecyclerView. The adapter inflates one row
 * layout per holder, and each holder fills its views from the record at its position. A tap
 * anywhere on a row passes that holder's current record to the listener given at construction.
 * Unread records get a different background from read ones, the subject is rendered as HTML, and
 * the editor's photo is loaded asynchronously with Glide and cut to a circle.
 */
package com.telratro.magoemonecole.activities;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.model.ListNotificationModel;

import java.util.ArrayList;

public class ListNotificationAdapter
        extends RecyclerView.Adapter<ListNotificationAdapter.ViewHolder> {


    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder read it directly by
     * position.
     */
    ArrayList<ListNotificationModel> mValues;
    Context mContext;
    /**
     * May be null, in which case row taps are ignored in onClick.
     */
    protected ItemListener mListener;

    public ListNotificationAdapter(Context context, ArrayList<ListNotificationModel> values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView labelMessageView, nomPrenomEditeurView, dateEditionMessageView;
        public ImageView imageProfilEditeurView;
        public RelativeLayout R_contentNotification;


        /**
         * Record from the most recent setData; holders are recycled, so onClick always reports the
         * record bound last, not the first one.
         */
        ListNotificationModel item;

        public ViewHolder(View view) {
            super(view);
            // The holder handles taps on the whole row view, not on a single child.
            view.setOnClickListener(this);
            imageProfilEditeurView = view.findViewById(R.id.imageProfilEditeurView);
            nomPrenomEditeurView = view.findViewById(R.id.nomPrenomEditeurView);
            labelMessageView = view.findViewById(R.id.labelMessageView);
            dateEditionMessageView = view.findViewById(R.id.dateEditionMessageView);
            R_contentNotification = view.findViewById(R.id.contentNotification);
        }

        public void setData(ListNotificationModel item) {
            this.item = item;
            // Null name fields are concatenated as the text "null".
            String NomPrenom = ""+item.NOM_EDITEUR+" "+item.PRENOM_EDITEUR;
            // Any value other than exactly "oui", case included, counts as unread; MESSAGE_LU must
            // be non-null. Both branches set a background, so a recycled row never keeps the
            // previous record's state.
            if (!item.MESSAGE_LU.equals("oui"))
                R_contentNotification.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gradient_bg_hover));
            else R_contentNotification.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gradient_bg));
            nomPrenomEditeurView.setText(NomPrenom);
            // The two-argument fromHtml overload exists from API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                labelMessageView.setText(Html.fromHtml(item.OBJET_MESSAGE,Html.FROM_HTML_MODE_LEGACY));
            else labelMessageView.setText(Html.fromHtml(item.OBJET_MESSAGE));
            dateEditionMessageView.setText(item.DATE_EDITION);

            //Load image profil
            Glide.with(mContext)
                    .load(item.SRC_IMG_PROFIL_EDITEUR).crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.profile_icon_90)
                    .bitmapTransform(new CircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageProfilEditeurView);
            //end load image
        }

        @Override
        public void onClick(View v) {
            // A listener is optional; without one the tap is consumed and nothing happens.
            if (mListener != null){
                mListener.onItemClick(item);
            }
        }
    }

    /**
     * Callback that receives the record of the tapped row.
     */
    public interface ItemListener{
        void onItemClick(ListNotificationModel item);
    }

}
