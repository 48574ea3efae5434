/*
 * Home-screen sub-adapter that shows a single flow advertisement image, loaded with Glide from the
 * first item in mData. The row count comes from the base class, which is the size of mData.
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
 * 首页中流量广告
 */

public class HomeFlowAdvAdapter extends BaseDelegateAdapter<OpenAppAdvertise> {


    public HomeFlowAdvAdapter(Context context, DelegateAdapter delegateAdapter, LayoutHelper layoutHelper, MvpBasePresenter presenter) {
        super(context, delegateAdapter, layoutHelper, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_fragment_home_flow_adv, parent, false);
        HomeFlowViewHolder holder = new HomeFlowViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof HomeFlowViewHolder)
        {
            // Every row binds item 0, whatever its position.
            OpenAppAdvertise openAppAdvertise = mData.get(0);
            // A null first item leaves the image as it was.
            if (openAppAdvertise != null)
            {
                HomeFlowViewHolder homeFlowViewHolder = (HomeFlowViewHolder) holder;
                // No placeholder or error drawable is set, so the view keeps its earlier content
                // while the load is running.
                Glide.with(mContext).load(openAppAdvertise.getFileURL()).dontAnimate().into(homeFlowViewHolder.flowIv);
            }
        }
    }

    public class HomeFlowViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView flowIv;
        public HomeFlowViewHolder(View itemView)
        {
            super(itemView);
            flowIv = itemView.findViewById(R.id.fragment_home_flow_imageView);

        }

    }


}
