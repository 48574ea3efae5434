/*
 * Banner page holder that inflates one banner item layout and loads an advertisement's file URL
 * into its image with Glide. The banner library calls createView first and then UpdateUI on the
 * same instance.
 */
package com.brirolor.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brirolor.iot.R;
import com.brirolor.iot.entity.OpenAppAdvertise;

public class BannerImageHolderView implements Holder<OpenAppAdvertise> {
    /**
     * Set by createView and read by UpdateUI, so UpdateUI on a holder whose createView has not run
     * would dereference null.
     */
    private View view;

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.banner_item, null, false);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, OpenAppAdvertise data) {
        ImageView imageView = view.findViewById(R.id.sdv_background);
        // The same default drawable covers both the loading and the failed state, and
        // DiskCacheStrategy.ALL keeps both source and resized images on disk.
        Glide.with(context).load(data.getFileURL())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_def_banner)
                .error(R.drawable.bg_def_banner)
                .into(imageView);
    }
}
