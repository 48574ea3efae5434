// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), not served by any registry:
// makes one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
