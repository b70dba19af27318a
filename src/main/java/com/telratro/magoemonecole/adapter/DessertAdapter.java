package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.model.Dessert;

import java.util.List;

/**
 * Adapter listing Dessert entries (timetables, payments, equipment) with a round badge, the title
 * and the description, and passing a tap on a row to ItemListener.onItemClick with its Dessert.
 */
public class DessertAdapter extends RecyclerView.Adapter<DessertAdapter.DessertVh> {
    private Context context;
    private List<Dessert> desserts;
    /**
     * The badge colour is picked again on every bind, so a row without a "#" sub-item id can
     * change colour each time it is rebound while scrolling.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;

    protected ItemListener mListener;

    public DessertAdapter(Context context, List<Dessert> desserts, ItemListener listener) {
        this.context = context;
        this.desserts = desserts;
        this.mListener = listener;
    }

    public interface ItemListener {
        void onItemClick(Dessert item);
    }

    @Override
    public DessertVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dessert, parent, false);
        return new DessertVh(itemView);
    }

    @Override
    public void onBindViewHolder(DessertVh holder, int position) {
        Dessert dessert = desserts.get(position);
        // The holder keeps the bound Dessert so that onClick reports the row it shows now, not the
        // one it was created for.
        holder.item = dessert;
        holder.mName.setText(dessert.getTitle());
        // Descriptions may carry HTML, such as the bold amounts of the payment list.
        if (Build.VERSION.SDK_INT >= 24) {
            // Html.fromHtml with flags exists only from API 24; older releases take the
            // one-argument form below.
            holder.mDescription.setText(Html.fromHtml(dessert.getDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.mDescription.setText(Html.fromHtml(dessert.getDescription()));
        }

        // "Numérotation" rows show their one-based number, the others the first letter of the
        // title.
        String letter;
        // getFirstLetter() must not be null. The number follows the adapter position, so it shifts
        // when rows are inserted or removed above.
        if (dessert.getFirstLetter().equals("Numérotation")) {
            letter = "" + (position + 1);
        } else if (dessert.getTitle().length() > 0) {
            // getTitle() must not be null. An empty title gives an empty badge instead of throwing
            // on charAt(0).
            letter = String.valueOf(dessert.getTitle().charAt(0));
        } else {
            letter = "";
        }

        // A colour given as the sub-item id (the payment list's level colour) tints the badge;
        // other rows get a random one.
        int color1 = generator.getRandomColor();
        // get_subItem_Id() must not be null. A value that starts with "#" must be #RRGGBB or
        // #AARRGGBB, or Color.parseColor throws IllegalArgumentException.
        if (dessert.get_subItem_Id().startsWith("#")) {
            color1 = Color.parseColor(dessert.get_subItem_Id());
        }
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(letter, color1);
        holder.letter.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (desserts == null ? 0 : desserts.size());
    }

    public class DessertVh extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * This stays null until the first bind.
         */
        Dessert item;
        private TextView mName;
        private TextView mDescription;
        ImageView letter;

        public DessertVh(View view) {
            super(view);
            // The whole row takes the tap, not only the badge or the text.
            view.setOnClickListener(this);

            mName = (TextView) view.findViewById(R.id.txt_name);
            mDescription = (TextView) view.findViewById(R.id.txt_desc);
            letter = (ImageView) view.findViewById(R.id.gmailitem_letter);
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored.
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }
}
