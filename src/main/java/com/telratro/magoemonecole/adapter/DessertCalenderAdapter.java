/*
 * Shows a list of Dessert entries with title, description and sub-item title, a read-only checkbox
 * and a round badge holding the 1-based row number. An entry whose sub-item id is "0" is unchecked
 * with a badge in the indicator_unselected colour; any other entry is checked with a green badge.
 * Tapping a row passes the bound Dessert to ItemListener.
 */
package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.model.Dessert;

import java.util.List;

public class DessertCalenderAdapter extends RecyclerView.Adapter<DessertCalenderAdapter.DessertVh> {
    private Context context;
    private List<Dessert> desserts;
    ColorGenerator generator = ColorGenerator.MATERIAL;
    String letter;

    protected ItemListener mListener;

    public DessertCalenderAdapter(Context context, List<Dessert> desserts, ItemListener listener) {
        this.context = context;
        this.desserts = desserts;
        this.mListener = listener;
    }

    public interface ItemListener {
        void onItemClick(Dessert item);

    }

    @Override
    public DessertVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dessert_calender, parent, false);
        return new DessertVh(itemView);
    }

    @Override
    public void onBindViewHolder(DessertVh holder, int position) {
        Dessert dessert = desserts.get(position);
        holder.item = dessert;
        holder.mName.setText(dessert.getTitle());
        holder.mDescription.setText(dessert.getDescription());
        holder.mSubTitle.setText(dessert.get_subItem_Title());

        int color1;
        // get_subItem_Id must not be null. Only the exact string "0" counts as unchecked, so "00"
        // or "" is treated as checked.
        if(dessert.get_subItem_Id().equals("0")){

            holder.checkBox.setChecked(false);
            color1 = R.color.indicator_unselected;

        }else{
            holder.checkBox.setChecked(true);
            color1 = R.color.green;
        }
        // The checkbox is not clickable, so it only mirrors the data.
        holder.checkBox.setClickable(false);

        letter=String.valueOf(String.valueOf(dessert.getFirstLetter()));

        // color1 holds a resource id, so ContextCompat resolves it to a colour value before the
        // badge is built; row 0 shows "1".
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(""+(position+1), ContextCompat.getColor(holder.itemView.getContext(), color1));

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
        private TextView mSubTitle;
        private CheckBox checkBox;
        ImageView letter;

        public DessertVh(View view) {
            super(view);
            // The whole row is the click target; onClick reports the Dessert stored by the last
            // bind.
            view.setOnClickListener(this);

            mName = (TextView) view.findViewById(R.id.txt_name);
            mDescription = (TextView) view.findViewById(R.id.txt_desc);
            mSubTitle = (TextView) view.findViewById(R.id.chargeHoraire);

             checkBox = (CheckBox) view.findViewById(R.id.checkBox);

            letter = (ImageView) view.findViewById(R.id.gmailitem_letter);


        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(item);

            }
        }
    }
}
