/*
 * Shows strings in a RecyclerView in one of two modes fixed by the constructor: a caller's list as
 * titles only, or two resource arrays copied into shared static lists as title and subtitle. The
 * isHomeList flag decides item count, binding and, per view holder, whether the subtitle is hidden
 * or taps are forwarded to the listener set through SetOnItemClickListener.
 */
package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.magoemonecole.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.VersionViewHolder> {
    /**
     * These lists are static, so every home-mode instance shares the same two lists.
     */
    public static List<String> homeActivitiesList = new ArrayList<String>();
    public static List<String> homeActivitiesSubList = new ArrayList<String>();

    /**
     * Read only when isHomeList is false; a null list gives a count of zero rather than an error.
     */
    List<String> versionModels;
    Boolean isHomeList = false;
    Context context;

    public SimpleRecyclerAdapter(List<String> versionModels) {
        this.versionModels = versionModels;
    }

    /**
     * Home mode never reads versionModels and binds from the static lists instead.
     */
    public SimpleRecyclerAdapter(Context ctx) {
        isHomeList  = true;
        context = ctx;
        // Each home-mode construction refills the shared lists from the resource arrays.
        setHomeActivitiesList(context);
    }

    /**
     * Clearing first means repeated calls don't append duplicates; the loop runs over the title
     * array, so the subtitle array needs at least as many entries, e.g. five titles and four
     * subtitles throw at index 4.
     */
    public void setHomeActivitiesList(Context ctx){
        String[] home_activities = ctx.getResources().getStringArray(R.array.home_activities);
        String[] home_activities_subtitle = ctx.getResources().getStringArray(R.array.home_activities_subtitle);
        homeActivitiesList.clear();
        homeActivitiesSubList.clear();
        for(int i=0; i<home_activities.length; i++){
            homeActivitiesList.add(home_activities[i]);
            homeActivitiesSubList.add(home_activities_subtitle[i]);
        }
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerlist_item, parent, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VersionViewHolder holder, int position) {
        if(isHomeList){
            holder.title.setText(homeActivitiesList.get(position));
            holder.subTitle.setText(homeActivitiesSubList.get(position));
        }else {
            holder.title.setText(versionModels.get(position));
        }
    }

    @Override
    public int getItemCount() {

        if(isHomeList)
            return homeActivitiesList != null ? homeActivitiesList.size() : 0;
        else
            return versionModels != null ? versionModels.size() : 0;

    }

    /**
     * Inner, non-static class, so it reads the owning adapter's isHomeList when each holder is
     * built.
     */
    class  VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView title,subTitle;
        CardView cardItemLayout;

        public VersionViewHolder(View itemView) {
            super(itemView);
            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            title = (TextView) itemView.findViewById(R.id.listitem_name);
            subTitle =  (TextView) itemView.findViewById(R.id.listitem_subname);
            if(isHomeList){
                itemView.setOnClickListener(this);
            }else{
                subTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A listener must be registered before any home-mode row is tapped, since every tap
            // calls it.
            clickListener.onItemClick(v,getPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
    OnItemClickListener clickListener;
    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
