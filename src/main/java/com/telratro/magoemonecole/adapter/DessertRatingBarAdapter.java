/*
 * Lists Dessert entries with a title, a description, a rating bar filled from getRatingValue, and
 * a round badge. The badge shows the entry's first letter in a random material colour. Tapping a
 * row passes the bound Dessert to ItemListener.
 */
package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.model.Dessert;

import java.util.List;

public class DessertRatingBarAdapter extends RecyclerView.Adapter<DessertRatingBarAdapter.DessertVh> {
    private Context context;
    private List<Dessert> desserts;
    ColorGenerator generator = ColorGenerator.MATERIAL;
    /**
     * Scratch value overwritten on every bind; it only carries the badge text from getFirstLetter
     * to the drawable builder.
     */
    String letter;

    protected ItemListener mListener;

    public DessertRatingBarAdapter(Context context, List<Dessert> desserts, ItemListener listener) {
        this.context = context;
        this.desserts = desserts;
        this.mListener = listener;
    }

    public interface ItemListener {
        void onItemClick(Dessert item);

    }

    @Override
    public DessertVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ratingbar_dessert, parent, false);
        return new DessertVh(itemView);
    }

    @Override
    public void onBindViewHolder(DessertVh holder, int position) {
        Dessert dessert = desserts.get(position);
        holder.item = dessert;
        holder.mName.setText(dessert.getTitle());
        holder.mDescription.setText(dessert.getDescription());
        holder.showrating.setRating(dessert.getRatingValue());

        // Converts whatever getFirstLetter returns into a String for the badge text.
        letter=String.valueOf(String.valueOf(dessert.getFirstLetter()));


        // A new colour is chosen on each bind, so a row's badge colour can change as the list
        // scrolls.
        int color1 = generator.getRandomColor();


        TextDrawable drawable = TextDrawable.builder()
                .buildRound(letter, color1);

        holder.letter.setImageDrawable(drawable);


    }

    @Override
    public int getItemCount() {
        return (desserts == null ? 0 : desserts.size());
    }

    public class DessertVh extends RecyclerView.ViewHolder implements View.OnClickListener {
        Dessert item;
        private TextView mName;
        private TextView mDescription;
        ImageView letter;
        RatingBar showrating;

        public DessertVh(View view) {
            super(view);
            // The whole row reports the Dessert stored at the last bind through onItemClick.
            view.setOnClickListener(this);

            mName = (TextView) view.findViewById(R.id.txt_name);
            mDescription = (TextView) view.findViewById(R.id.txt_desc);

            letter = (ImageView) view.findViewById(R.id.gmailitem_letter);
            showrating = (RatingBar) view.findViewById(R.id.ratingBar);

        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(item);

            }
        }
    }
}
