/*
 * Binds a list of DataModel rows into a RecyclerView with endless scrolling. A null entry in the
 * list is drawn as a progress spinner, and any other entry as a row with an HTML title and
 * description, an optional rating bar, up to two checkboxes, a round badge or circular web image,
 * and a background colour. A scroll listener added in the constructor calls OnLoadMoreListener
 * once the end is near, then blocks further calls through isLoading until setLoaded is called. Row
 * holders keep the last bound DataModel and position, and their click handlers pass these to
 * ItemListener with the context and activity.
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
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.auther.CircleTransform;
import com.telratro.magoemonecole.model.DataModel;

import java.util.HashMap;
import java.util.List;

public class DessertAdapter_4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * The caller's list is stored as given, not copied. add and remove change it in place and
     * notify the adapter, and a null entry in it marks the loading row.
     */
    private List<DataModel> mDataset;
    protected ItemListener mListener;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load-more request is made until setLoaded is called; while it is true
     * the scroll listener makes no further requests.
     */
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;


    public DessertAdapter_4(Activity activity, Context context, List<DataModel> data, RecyclerView recyclerView, ItemListener listener) {
        this.context = context;
        this.activity = activity;
        this.mDataset = data;
        this.mListener = listener;


        // The RecyclerView must already have a LinearLayoutManager attached, because it is cast
        // here and the scroll listener below reads positions from it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Request more items when the end of the list comes within visibleThreshold items
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example with visibleThreshold 5: with 30 items and last visible position 25, the
                // test is 30 <= 30, so a load is requested; at position 24 it is 30 <= 29 and
                // nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no OnLoadMoreListener is registered, so after the
                    // first trigger nothing more is requested until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * position must lie between 0 and the list size; notifyItemInserted updates only the new row
     * instead of rebinding every row.
     */
    public void add(int position, DataModel item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * indexOf on a list of DataModel gets a HashMap, so a match depends on equals; when nothing
     * matches, position is -1 and nothing is removed.
     */
    public void remove(HashMap<String, String> item) {
        int position = mDataset.indexOf(item);
        if (position < 0) {
            return;
        }
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Callbacks for row clicks. Each receives the row's root view, the DataModel and position
     * stored at its last bind, and the adapter's context and activity.
     */
    public interface ItemListener {
        void onItemClick(View view, DataModel obj, int pos, Context context, Activity activity);
        void onCheckBoxClick(View view, DataModel obj, int pos, Context context, Activity activity);
        void onCheckBoxClick_1(View view, DataModel obj, int pos, Context context, Activity activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        // viewType comes from getItemViewType; a value other than the two constants leaves vh
        // null.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_dessert_2, parent, false);
            vh = new ViewHolderRow(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_progressbar, parent, false);
            vh = new ViewHolderLoading(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderRow) {
            // Only non-null entries reach here, because null entries get the loading view type.
            DataModel element = (DataModel) mDataset.get(position);
            ViewHolderRow userViewHolder = (ViewHolderRow) holder;

            // FROM_HTML_MODE_LEGACY needs API 24; older devices use the one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= 24) {
                userViewHolder.mName.setText(Html.fromHtml(element.LABEL_ITEM_LEVL_1, Html.FROM_HTML_MODE_LEGACY));
            } else {
                userViewHolder.mName.setText(Html.fromHtml(element.LABEL_ITEM_LEVL_1));
            }

            // LABEL_ITEM_LEVL_3 must not be null. For "Rating" rows, COLOR_ITEM holds the score
            // and must be text Float.parseFloat accepts, such as "3.5". The bar is disabled, so it
            // only displays the score.
            if(element.LABEL_ITEM_LEVL_3.equals("Rating")){
                userViewHolder.showrating.setRating(Float.parseFloat(element.COLOR_ITEM));
                userViewHolder.showrating.setEnabled(false);
                userViewHolder.showrating.setVisibility(View.VISIBLE);
            }else{
                userViewHolder.showrating.setVisibility(View.GONE);
            }


            // Both checkboxes take their visibility, checked state and enabled state from the
            // model on every bind, so a recycled holder keeps no state from its previous row.
            if (element.IS_CHECK_BOX_1) {
                userViewHolder.checkBox_1.setVisibility(View.VISIBLE);
                userViewHolder.checkBox_1.setChecked(element.SET_CHECKED_CHECK_BOX_1);
                userViewHolder.checkBox_1.setEnabled(element.ENABLE_CHECK_BOX_1);
            } else {
                userViewHolder.checkBox_1.setVisibility(View.GONE);
            }

            if (element.IS_CHECK_BOX) {
                userViewHolder.checkBox.setVisibility(View.VISIBLE);
                userViewHolder.checkBox.setChecked(element.SET_CHECKED_CHECK_BOX);
                userViewHolder.checkBox.setEnabled(element.ENABLE_CHECK_BOX);
            } else {
                userViewHolder.checkBox.setVisibility(View.GONE);
            }


            if (Build.VERSION.SDK_INT >= 24) {
                userViewHolder.mDescription.setText(Html.fromHtml(element.LABEL_ITEM_LEVL_2, Html.FROM_HTML_MODE_LEGACY));
            } else {
                userViewHolder.mDescription.setText(Html.fromHtml(element.LABEL_ITEM_LEVL_2));
            }


            // 1-based row number for the badge: position 0 shows "1" and position 9 shows "10".
            int itemNum=1;
            itemNum=itemNum+position;

            ColorGenerator generator = ColorGenerator.MATERIAL;
            String firsLetterName = "";

            // LABEL_ITEM_LEVL_3 chooses the avatar: one of these four keywords gives a round text
            // badge, an http or https address loads that image, and any other value sets nothing
            // on mFirstLetter.
            if (element.LABEL_ITEM_LEVL_3.equals("Numérotation") ||
                    element.LABEL_ITEM_LEVL_3.equals("Rating") ||
                    element.LABEL_ITEM_LEVL_3.equals("Lettre") ||
                    element.LABEL_ITEM_LEVL_3.equals("")) {

                // A numbered badge is used for "Numérotation", "Rating" or any checkbox row.
                // Otherwise the badge shows the first character of the raw, undecoded
                // LABEL_ITEM_LEVL_1, so "Maths" gives "M" and an empty label gives a blank badge.
                if (element.LABEL_ITEM_LEVL_3.equals("Numérotation")  || element.IS_CHECK_BOX ||element.LABEL_ITEM_LEVL_3.equals("Rating")) {
                    firsLetterName = "" + itemNum;
                } else {
                    if (element.LABEL_ITEM_LEVL_1.length()>0) {
                        firsLetterName = String.valueOf(element.LABEL_ITEM_LEVL_1.charAt(0));
                    }else{
                        firsLetterName = "";
                    }
                }

                // A new random material colour is picked on each bind, so the same row can change
                // colour when it is rebound.
                int color1 = generator.getRandomColor();
                TextDrawable drawable = TextDrawable.builder()
                        .buildRound(firsLetterName, color1);

                userViewHolder.mFirstLetter.setImageDrawable(drawable);
            }else if (element.LABEL_ITEM_LEVL_3.startsWith("http://") || element.LABEL_ITEM_LEVL_3.startsWith("https://")) {



                // The model's drawable id replaces the default placeholder unless it is 0.
                int placeholder = R.drawable.header;
                if(element.IMAGE_SRC_ITEM != 0){
                    placeholder = element.IMAGE_SRC_ITEM;
                }
                // Glide shows the placeholder, then a half-size thumbnail, then the full image
                // cropped to a circle. It keeps both the source and the transformed result in the
                // disk cache.
                Glide.with(context)
                        .load(element.LABEL_ITEM_LEVL_3)
                        .crossFade()
                        .thumbnail(0.5f)
                        .placeholder(placeholder)
                        .bitmapTransform(new CircleTransform(context))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userViewHolder.mFirstLetter);
            }



            // The background is reset first because holders are recycled; without this, a previous
            // row's colour would stay when COLOR_ITEM holds no value starting with "#".
            userViewHolder.itemsLayout.setBackgroundResource(R.color.white);
            if(element.IS_CHECK_BOX) {
                int color = generator.getRandomColor();
                // Only values starting with "#" are parsed as colours, so a rating number stored
                // in COLOR_ITEM is not passed to parseColor; otherwise the row keeps the white
                // background set above.
                if (element.COLOR_ITEM.startsWith("#")) {
                    userViewHolder.itemsLayout.setBackgroundColor(Color.parseColor("" + element.COLOR_ITEM));
                }
            }else {
                // The same rule applies to rows without a checkbox: only strings starting with "#"
                // change the background.
                if (element.COLOR_ITEM.startsWith("#")) {
                    userViewHolder.itemsLayout.setBackgroundColor(Color.parseColor(element.COLOR_ITEM));
                }
            }

            // These are stored for the click listeners set up in the ViewHolderRow constructor,
            // which read the fields at click time.
            userViewHolder.item = element;
            userViewHolder.position = userViewHolder.getAdapterPosition();
        } else if (holder instanceof ViewHolderLoading) {
            ViewHolderLoading userViewHolder = (ViewHolderLoading) holder;
            userViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mDataset == null ? 0 : mDataset.size());
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list is drawn as the loading row.
        return mDataset.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Re-arms the scroll listener; without this call no further onLoadMore requests are made.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Listeners are attached once, in the constructor, and read item and position when clicked, so
     * they report the values from the most recent bind.
     */
    public class ViewHolderRow extends RecyclerView.ViewHolder implements View.OnClickListener {
        DataModel item;
        int position;
        private LinearLayout itemsLayout;
        private TextView mName;
        private TextView mDescription;
        private ImageView mFirstLetter;
        private RatingBar showrating;
        private CheckBox checkBox;
        private CheckBox checkBox_1;

        public ViewHolderRow(View view) {
            super(view);
            view.setOnClickListener(this);

            itemsLayout = (LinearLayout) view.findViewById(R.id.itemsLayout);
            // Clicks on the inner layout go to onItemClick; the view passed is the row's root
            // view, not the clicked layout.
            itemsLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(view, item, position, context, activity);
                }
            });

            mName = (TextView) view.findViewById(R.id.txt_name);
            mDescription = (TextView) view.findViewById(R.id.txt_desc);
            mFirstLetter = (ImageView) view.findViewById(R.id.txt_firstletter);
            showrating = (RatingBar) view.findViewById(R.id.ratingBar);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);

            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            // By the time this runs, the checkbox has already toggled itself; the model's checked
            // flag is not updated here.
            checkBox.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCheckBoxClick(view, item, position, context, activity);
                }
            });
            checkBox_1 = (CheckBox) view.findViewById(R.id.checkBox_1);
            // The second checkbox reports through its own callback, onCheckBoxClick_1.
            checkBox_1.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCheckBoxClick_1(view, item, position, context, activity);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holder for the loading row; its bar is set to indeterminate on bind.
     */
    private class ViewHolderLoading extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ViewHolderLoading(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.itemProgressbar);
        }
    }

    /**
     * Implemented by the caller to fetch more rows; it is called from the scroll callback on the
     * UI thread.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


}
