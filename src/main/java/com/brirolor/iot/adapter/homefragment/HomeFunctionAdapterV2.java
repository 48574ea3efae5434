/*
 * Home-screen sub-adapter for a grid of function buttons: four fixed buttons built from string and
 * drawable resources, followed by one button per advertisement in mData. onBindViewHolder picks
 * the source by position, reading defaultButtonList for positions 0 to 3 and mData shifted by four
 * after that. getItemCount adds the same four to the data size, so the two methods must agree on
 * that count.
 */
package com.brirolor.iot.adapter.homefragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.brirolor.iot.R;
import com.brirolor.iot.adapter.base.BaseDelegateAdapter;
import com.brirolor.iot.entity.FunctionButtonEntity;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.mvp.MvpBasePresenter;
import com.velravan.views.TextViewIncludeImgButton;

import java.util.ArrayList;
import java.util.List;

public class HomeFunctionAdapterV2 extends BaseDelegateAdapter<OpenAppAdvertise>
{
    private final static String TAG = HomeFunctionAdapterV2.class.getSimpleName();

    /**
     * Filled once in the constructor; the order of addition fixes which button appears at
     * positions 0 to 3.
     */
    private List<FunctionButtonEntity> defaultButtonList;

    public HomeFunctionAdapterV2(Context context,
                                 DelegateAdapter delegateAdapter,
                                 LayoutHelper layoutHelper,
                                 MvpBasePresenter presenter)
    {
        super(context, delegateAdapter, layoutHelper, presenter);
        initDefaultButtonRes();
    }

    //初始化默认按钮资源
    private void initDefaultButtonRes()
    {
        // The four buttons are monitor door, call records, message center and other unlock, in
        // that order.
        defaultButtonList = new ArrayList<>();

        FunctionButtonEntity button_moinitor_door = new FunctionButtonEntity(R.string.monitor_door, R.drawable.ic_activity_main_monitor_door);
        defaultButtonList.add(button_moinitor_door);

        FunctionButtonEntity button_call_records = new FunctionButtonEntity(R.string.call_records, R.drawable.ic_activity_main_call_record);
        defaultButtonList.add(button_call_records);

        FunctionButtonEntity button_message_center = new FunctionButtonEntity(R.string.message_center, R.drawable.ic_activity_main_message_center);
        defaultButtonList.add(button_message_center);

        FunctionButtonEntity button_other_unlock = new FunctionButtonEntity(R.string.other_unlock, R.drawable.ic_fragment_main_other_unlock);
        defaultButtonList.add(button_other_unlock);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_fragment_home_function_button, parent, false);

        HomeFunctionViewHolder holder = new HomeFunctionViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

        if (holder instanceof HomeFunctionViewHolder)
        {
            //前4项为默认按钮，之后的项来自数据集
            if (position >= 4)
            {
                HomeFunctionViewHolder homeFunctionViewHolder = (HomeFunctionViewHolder) holder;
                // Advertisement buttons take their name and image URL from the server data, while
                // the fixed buttons use local resources.
                homeFunctionViewHolder.imgButton.setName(mData.get(position - 4).getName());
                homeFunctionViewHolder.imgButton.setImageFromUrl(mData.get(position - 4).getFileURL());
            }
            else
            {
                HomeFunctionViewHolder homeFunctionViewHolder = (HomeFunctionViewHolder) holder;
                // The name resource ID is resolved to text through the adapter's context.
                homeFunctionViewHolder.imgButton.setName(mContext.getResources().getString(defaultButtonList.get(position).getNameResId()));
                homeFunctionViewHolder.imgButton.setImageFromRes(defaultButtonList.get(position).getIconResId());
            }
        }

    }

    /**
     * Overrides the base count so the four fixed buttons show even when mData is empty or null.
     */
    @Override
    public int getItemCount()
    {
        //本控件显示个数 = mData的个数 + 默认ViewIteam显示个数(4个)
        if (mData != null)
            return mData.size() + 4;
        else
            return 4;
    }

    public class HomeFunctionViewHolder extends RecyclerView.ViewHolder
    {
        public TextViewIncludeImgButton imgButton;
        public HomeFunctionViewHolder(View itemView)
        {
            super(itemView);

            imgButton = itemView.findViewById(R.id.fragment_home_function_button);
        }

    }




}
