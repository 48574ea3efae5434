/*
 * Home-screen sub-adapter showing the shop advertisement image, loaded with Glide from the first
 * mData item. The row count comes from the base class, and every row binds item 0 whatever its
 * position. A null first item hides the image entirely.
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
 * 首页中的商城广告
 */

public class HomeShopAdvAdapterV2 extends BaseDelegateAdapter<OpenAppAdvertise> {


    public HomeShopAdvAdapterV2(Context context, DelegateAdapter delegateAdapter, LayoutHelper layoutHelper, MvpBasePresenter presenter) {
        super(context, delegateAdapter, layoutHelper, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_fragment_home_shop_adv, parent, false);
        HomeShopAdvViewHolder holder = new HomeShopAdvViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof HomeShopAdvViewHolder) {
            // The position is ignored, so with three items all three rows show item 0.
            OpenAppAdvertise openAppAdvertise = mData.get(0);
            if (openAppAdvertise != null) {
                HomeShopAdvViewHolder homeShopAdvViewHolder = (HomeShopAdvViewHolder) holder;
                // Set again because a recycled holder may still be GONE from the null branch.
                homeShopAdvViewHolder.advImageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(openAppAdvertise.getFileURL()).dontAnimate().into(homeShopAdvViewHolder.advImageView);
            } else {
                HomeShopAdvViewHolder homeShopAdvViewHolder = (HomeShopAdvViewHolder) holder;
                // GONE removes the image's space from the layout, unlike the INVISIBLE used by the
                // hot advertisement adapter.
                homeShopAdvViewHolder.advImageView.setVisibility(View.GONE);
            }
        }
    }

    public class HomeShopAdvViewHolder extends RecyclerView.ViewHolder {
        public ImageView advImageView;

        public HomeShopAdvViewHolder(View itemView) {
            super(itemView);

            advImageView = itemView.findViewById(R.id.fragment_home_shop_adv_imageView);

        }

    }


}
