package com.brirolor.iot.activity;

/**
 * 广告详情: the advert's page, shown as H5Activity shows its pages.
 * Its callers send the page under "url" (H5Activity reads "Url").
 */
public class AdvertiseDetailActivity extends H5Activity {

    @Override
    public void getIntentExtras() {
        getIntent().putExtra("Url", getIntent().getStringExtra("url"));
        super.getIntentExtras();
    }
}
