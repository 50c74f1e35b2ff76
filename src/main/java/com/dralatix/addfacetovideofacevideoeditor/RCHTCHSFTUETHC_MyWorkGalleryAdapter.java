/*
 * Shows saved work as a grid of image tiles, one per string in the given list, each loaded by
 * Glide from that string with a fallback drawable if loading fails. Tile sizes are recomputed from
 * the screen width on every bind. A tap passes the tile's position to the hosting activity's
 * preview method, so the adapter's context must be that activity.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RCHTCHSFTUETHC_MyWorkGalleryAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    public Context mContext;

    private ArrayList<String> image;

    /**
     * Keeps a reference to the caller's list, so the count and the items follow that list. The
     * inflater is fetched once here for use in getView.
     */
    public RCHTCHSFTUETHC_MyWorkGalleryAdapter(Context context, ArrayList<String> img) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        image = img;
    }

    @Override
    public int getCount() {
        return image.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the list entry; getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.rchtchsftuethc_mywork_adapter, null);
        }
        RelativeLayout mainLayout = vi.findViewById(R.id.mainLay);
        ImageView img = vi.findViewById(R.id.image);
        ImageView play_icon = vi.findViewById(R.id.play_icon);

        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // Sizes use integer math on the width, multiplying before dividing. On a 1080-pixel screen
        // the cell is 540 by 740, the image 490 by 700 and the play icon 100 by 100.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth * 740 / 1080);
        mainLayout.setLayoutParams(lp);
        lp = new RelativeLayout.LayoutParams(screenWidth * 490 / 1080, screenWidth * 700 / 1080);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams(screenWidth * 100 / 1080, screenWidth * 100 / 1080);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        play_icon.setLayoutParams(lp);


        Glide.with(mContext)
                .load(image.get(position))
                .error(R.drawable.theme_thumb)
                .into(img);

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast throws ClassCastException unless the adapter was built with an
                // RCHTCHSFTUETHC_MyWork instance as its context.
                RCHTCHSFTUETHC_MyWork myWorkActivity = (RCHTCHSFTUETHC_MyWork) mContext;
                myWorkActivity.preview(position);
            }
        });
        return vi;
    }
}
