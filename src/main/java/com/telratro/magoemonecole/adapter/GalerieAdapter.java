/*
 * Pages through local image files in a ViewPager. Each page inflates activity_slide and shows the
 * file whose path is stored under "imgSrc" in the item's hash map. The page view itself is the key
 * ViewPager tracks, which destroyItem and isViewFromObject depend on.
 */
package com.telratro.magoemonecole.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.model.GridViewDataModel;

import java.io.File;
import java.util.ArrayList;

public class GalerieAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<GridViewDataModel> images;

    public GalerieAdapter(Context context, ArrayList<GridViewDataModel> images) {
        this.context = context;
        this.images=images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {


        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View myImageLayout = inflater.inflate(R.layout.activity_slide, container, false);
        ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.image);

        // If "imgSrc" is missing, the string concatenation turns the null into the text "null",
        // which names no existing file.
        String image = "" + (String) images.get(position).getHashMap().get("imgSrc");

        final File file = new File(image+"");
        // A path that does not exist leaves the ImageView empty instead of failing.
        if (file.exists()) {
            myImage.setImageURI(Uri.fromFile(file));

        }
        // destroyItem later removes this same view object.
        container.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the inflated view as its key.
        return view.equals(object);
    }
}
