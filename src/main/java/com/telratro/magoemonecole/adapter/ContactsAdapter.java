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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.model.DataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of the card lists (schools, staff, pupils, parents, news): binds each
 * DataModel to a user_row_item row, filters the rows on the search text through getFilter(), and
 * passes row and checkbox clicks to a ContactsAdapterListener.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private Activity activity;
    /** All rows, as the caller handed them. */
    private List<DataModel> contactList;
    /** The rows that pass the last filter; these are the ones shown. */
    private List<DataModel> contactListFiltered;
    private ContactsAdapterListener listener;

    public ContactsAdapter(Activity activity, Context context, List<DataModel> contactList, ContactsAdapterListener listener) {
        this.activity = activity;
        this.context = context;
        this.contactList = contactList;
        // Both fields start as the same list, so the caller's changes to it show until a non-empty
        // filter replaces contactListFiltered.
        this.contactListFiltered = contactList;
        this.listener = listener;
    }

    public interface ContactsAdapterListener {
        void onContactSelected(DataModel contact);

        void onCheckBoxClick(View view, DataModel contact, int position, Context context, Activity activity);

        void onCheckBoxClick_1(View view, DataModel contact, int position, Context context, Activity activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DataModel contact = contactListFiltered.get(position);

        // The labels may carry HTML markup; the mode flag exists only from API 24, older systems
        // take the one-argument call.
        if (Build.VERSION.SDK_INT >= 24) {
            holder.name.setText(Html.fromHtml(contact.LABEL_ITEM_LEVL_1, Html.FROM_HTML_MODE_LEGACY));
            holder.phone.setText(Html.fromHtml(contact.LABEL_ITEM_LEVL_2, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.name.setText(Html.fromHtml(contact.LABEL_ITEM_LEVL_1));
            holder.phone.setText(Html.fromHtml(contact.LABEL_ITEM_LEVL_2));
        }

        // Both branches are written on each bind because recycled holders keep the state of their
        // previous row.
        if (contact.IS_CHECK_BOX) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checkboxes report through OnClickListener, so setChecked here never fires the
            // listener.
            holder.checkBox.setChecked(contact.SET_CHECKED_CHECK_BOX);
            holder.checkBox.setEnabled(contact.ENABLE_CHECK_BOX);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (contact.IS_CHECK_BOX_1) {
            holder.checkBox_1.setVisibility(View.VISIBLE);
            holder.checkBox_1.setChecked(contact.SET_CHECKED_CHECK_BOX_1);
            holder.checkBox_1.setEnabled(contact.ENABLE_CHECK_BOX_1);
        } else {
            holder.checkBox_1.setVisibility(View.GONE);
        }

        // LABEL_ITEM_LEVL_3 holds the picture address (school logo, member photo); IMAGE_SRC_ITEM
        // is shown while it loads. Rows without an address get a round badge with the first letter
        // of the title.
        if (contact.LABEL_ITEM_LEVL_3.startsWith("http://") || contact.LABEL_ITEM_LEVL_3.startsWith("https://")) {
            // header is the placeholder when the row sets no IMAGE_SRC_ITEM (0).
            int placeholder = R.drawable.header;
            if (contact.IMAGE_SRC_ITEM != 0) {
                placeholder = contact.IMAGE_SRC_ITEM;
            }
            // A half-size thumbnail shows first; the picture is cropped round and cached on disk
            // both as fetched and as transformed.
            Glide.with(context)
                    .load(contact.LABEL_ITEM_LEVL_3)
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(placeholder)
                    .bitmapTransform(new CircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.thumbnail);
        } else {
            String firstLetter = "";
            // An empty title gives a badge with no letter.
            if (contact.LABEL_ITEM_LEVL_1.length() > 0) {
                firstLetter = String.valueOf(contact.LABEL_ITEM_LEVL_1.charAt(0));
            }
            // The colour is random at each bind, so the badge of a row may change colour when it
            // is rebound.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(firstLetter, ColorGenerator.MATERIAL.getRandomColor());
            // Cancels any picture load still pending for the recycled holder, which would
            // otherwise replace the badge when it ends.
            Glide.clear(holder.thumbnail);
            holder.thumbnail.setImageDrawable(drawable);
        }

        // Only "#rrggbb" values are colours; an empty COLOR_ITEM keeps the layout's background.
        if (contact.COLOR_ITEM.startsWith("#")) {
            // Color.parseColor also accepts "#aarrggbb"; any other value after "#" makes it throw.
            holder.itemsLayout.setBackgroundColor(Color.parseColor(contact.COLOR_ITEM));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return contactListFiltered == null ? 0 : contactListFiltered.size();
    }

    /**
     * Keeps the rows whose title or sub-title contains the text, ignoring case; an empty text
     * brings back all rows. The result is published on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread; both sides are lowercased with the default locale.
                String query = charSequence.toString().toLowerCase();
                List<DataModel> filteredList;
                if (query.isEmpty()) {
                    // An empty query hands back the original list itself, not a copy.
                    filteredList = contactList;
                } else {
                    filteredList = new ArrayList<>();
                    for (DataModel row : contactList) {
                        // Matching is on the raw label strings, before Html.fromHtml, so markup
                        // inside a label can match too.
                        if (row.LABEL_ITEM_LEVL_1.toLowerCase().contains(query)
                                || row.LABEL_ITEM_LEVL_2.toLowerCase().contains(query)) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread; the whole list is swapped, so every position may change
                // and the full refresh is needed.
                contactListFiltered = (List<DataModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemsLayout;
        private TextView name, phone;
        private ImageView thumbnail;
        private CheckBox checkBox, checkBox_1;

        MyViewHolder(View view) {
            super(view);
            itemsLayout = view.findViewById(R.id.itemsLayout_user);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            thumbnail = view.findViewById(R.id.thumbnail_1);
            checkBox = view.findViewById(R.id.checkBox);
            checkBox_1 = view.findViewById(R.id.checkBox_1);

            // The row is looked up at click time, so a click reports the row shown at that place
            // after filtering.
            view.setOnClickListener(v -> {
                // NO_POSITION occurs while the row is removed or a refresh is pending; such clicks
                // are dropped.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onContactSelected(contactListFiltered.get(position));
                }
            });
            checkBox.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    // view is the whole row, not the checkbox; position is in the filtered list.
                    listener.onCheckBoxClick(view, contactListFiltered.get(position), position, context, activity);
                }
            });
            checkBox_1.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onCheckBoxClick_1(view, contactListFiltered.get(position), position, context, activity);
                }
            });
        }
    }
}
