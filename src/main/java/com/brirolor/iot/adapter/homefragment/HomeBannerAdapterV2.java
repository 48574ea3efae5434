/*
 * Home-screen sub-adapter that always takes up a single row holding an auto-turning
 * ConvenientBanner of advertisements. Each bind hands the whole mData list to the banner as its
 * pages, using BannerImageHolderView for every page. Page selection and, with only one
 * advertisement, a scroll that settles at zero offset both make HomePresenter write a display log,
 * and a page tap makes it upload a click log. The presenter passed in must be a HomePresenter,
 * because the constructor casts it.
 */
package com.brirolor.iot.adapter.homefragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.brirolor.iot.R;
import com.brirolor.iot.adapter.BannerImageHolderView;
import com.brirolor.iot.adapter.base.BaseDelegateAdapter;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.presenter.HomePresenter;
import com.brirolor.mvp.MvpBasePresenter;

public class HomeBannerAdapterV2 extends BaseDelegateAdapter<OpenAppAdvertise>
{
    private final static String TAG = HomeBannerAdapterV2.class.getSimpleName();

    /**
     * Kept as the concrete type so the log calls can be made without a cast each time.
     */
    private HomePresenter homePresenter;

    public HomeBannerAdapterV2(Context context,
                               DelegateAdapter delegateAdapter,
                               LayoutHelper layoutHelper,
                               MvpBasePresenter presenter) {
        super(context, delegateAdapter, layoutHelper, presenter);
        // A presenter of any other type makes this cast throw ClassCastException when the adapter
        // is built.
        this.homePresenter = (HomePresenter) mPresenter;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_fragment_home_banner, parent, false);

        HomeBannerViewHolder holder = new HomeBannerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        // With no advertisements the row is still bound but the banner is not given any pages.
        if (holder instanceof HomeBannerViewHolder && mData != null && mData.size() != 0)
        {
            HomeBannerViewHolder homeBannerViewHolder = (HomeBannerViewHolder) holder;

            //轮播图初始化
            homeBannerViewHolder.convenientBanner.setPages(
                    new CBViewHolderCreator<BannerImageHolderView>() {
                        @Override
                        public BannerImageHolderView createHolder()
                        {
                            return new BannerImageHolderView();
                        }
                    },
                    mData)
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                        {
                            // 数据只有一条时进行一次保存
                            if (mData != null && mData.size() == 1)
                            {
                                if (positionOffset == 0 && positionOffsetPixels == 0)
                                {
                                    homePresenter.saveAdLog(mData.get(0), false);
                                }
                            }
                        }

                        @Override
                        public void onPageSelected(int position)
                        {
                            // The banner's page position is used directly as the index into mData.
                            homePresenter.saveAdLog(mData.get(position), false);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state)
                        {

                        }
                    })
                    .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position)
                        {
                            // Reads the tapped page's advertisement from mData by the same index
                            // the banner reports.
                            OpenAppAdvertise openAppAdvertise = mData.get(position);
                            homePresenter.uploadClickLog(openAppAdvertise);
                        }
                    });

            // Makes the banner redraw its pages from the list it was just given.
            homeBannerViewHolder.convenientBanner.notifyDataSetChanged();
        }
    }

    /**
     * Fixed at one row whatever the data size, because the single banner shows every item.
     */
    @Override
    public int getItemCount() {
        //首页的banner位置只占用一个位置即可
        return 1;
    }

    public class HomeBannerViewHolder extends RecyclerView.ViewHolder
    {
        public ConvenientBanner convenientBanner;
        public HomeBannerViewHolder(View itemView)
        {
            super(itemView);

            convenientBanner = itemView.findViewById(R.id.fragment_home_main_banner);
            convenientBanner.startTurning(4000);    //开始自动翻页，间隔为4000毫秒
            // The first drawable is for unselected dots and the second for the current page.
            convenientBanner.setPageIndicator(new int[]{R.drawable.dot_unselected, R.drawable.dot_selected});
        }
    }

}
