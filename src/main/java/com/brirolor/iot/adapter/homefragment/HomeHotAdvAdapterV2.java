/*
 * Home-screen sub-adapter showing one hot-item advertisement image per mData entry, loaded with
 * Glide by row position. The row count comes from the base class, so every bound position has a
 * matching item in mData. When mData is null the image is hidden but still takes up its space.
 */
package com.brirolor.iot.adapter.homefragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.brirolor.iot.R;
import com.brirolor.iot.adapter.base.BaseDelegateAdapter;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.mvp.MvpBasePresenter;

/**
 * 首页中的爆款推荐广告
 */

public class HomeHotAdvAdapterV2 extends BaseDelegateAdapter<OpenAppAdvertise> {


    public HomeHotAdvAdapterV2(Context context, DelegateAdapter delegateAdapter, LayoutHelper layoutHelper, MvpBasePresenter presenter) {
        super(context, delegateAdapter, layoutHelper, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_fragment_home_hot_adv, parent, false);
        HomeHotAdvViewHolder holder = new HomeHotAdvViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof HomeHotAdvViewHolder) {
            // The base count returns 0 for null data, so a bind normally finds mData set.
            if (mData != null) {
                HomeHotAdvViewHolder homeHotAdvViewHolder = (HomeHotAdvViewHolder) holder;
                // Visibility is set again because a recycled holder may still be INVISIBLE from
                // the else branch.
                homeHotAdvViewHolder.advImageView.setVisibility(View.VISIBLE);
                // Each row uses its own item: position 2 loads mData item 2.
                String fileURL = mData.get(position).getFileURL();
                Glide.with(mContext).load(fileURL).dontAnimate().into(homeHotAdvViewHolder.advImageView);
            } else {

                HomeHotAdvViewHolder homeHotAdvViewHolder = (HomeHotAdvViewHolder) holder;
                // INVISIBLE keeps the image's layout space, unlike the GONE used for the shop
                // advertisement.
                homeHotAdvViewHolder.advImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class HomeHotAdvViewHolder extends RecyclerView.ViewHolder {
        public ImageView advImageView;

        public HomeHotAdvViewHolder(View itemView) {
            super(itemView);

            advImageView = itemView.findViewById(R.id.fragment_home_hot_adv_imageView);

        }

    }


}
