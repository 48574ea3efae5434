// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), not served by any registry:
// one banner page, made by a CBViewHolderCreator.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
