/*
 * Fills a grid with thumbnails of the asset files named in the given list. Each one is loaded by
 * Glide from the assets subfolder passed to the constructor. The cell, image and play icon are
 * sized from the screen width on every bind. This adapter attaches no click handling, so clicks go
 * to the grid's own listener.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.ArrayList;

public class RCHTCHSFTUETHC_ThemeAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    private Context mContext;
    InputStream inputStream;
    Drawable drawable;
    String folder;
    private ArrayList<String> posterimgs;

    /**
     * folder must be an assets subfolder that contains every listed name, because it is joined
     * into each thumbnail path.
     */
    public RCHTCHSFTUETHC_ThemeAdapter( Context mContext, ArrayList<String> list ,String folder) {
        this.mContext = mContext;
        this.posterimgs = list;
        this.folder= folder;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return posterimgs.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View vi = view;
        // A recycled view is reused when the grid passes one; a new layout is inflated only when
        // view is null.
        if (view == null) {
            vi = inflater.inflate(R.layout.rchtchsftuethc_theme_adapter, null);
        }
        RelativeLayout layout = vi.findViewById(R.id.mainlay);
        ImageView image_view = vi.findViewById(R.id.img);
        ImageView play_icon = vi.findViewById(R.id.play_icon);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Uses integer math on the width. On a 720-pixel screen the cell is 360 by 493, the image
        // 326 by 466 and the icon 66 by 66.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth * 740 / 1080);
        layout.setLayoutParams(lp);
        lp = new RelativeLayout.LayoutParams(screenWidth * 490 / 1080, screenWidth * 700 / 1080);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        image_view.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams( screenWidth * 100 / 1080, screenWidth * 100 / 1080);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        play_icon.setLayoutParams(lp);

        String thumb= "file:///android_asset/"+folder+"/"+posterimgs.get(i);
        Glide.with(mContext).load(thumb).into(image_view);

        return vi;
    }
}
