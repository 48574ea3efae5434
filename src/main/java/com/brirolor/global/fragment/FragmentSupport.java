/*
 * Contract for a host that owns a BaseFragmentManager and hears fragment resume and pause events.
 */
package com.brirolor.global.fragment;

public interface FragmentSupport {
    void initBaseFragmentManager();
    BaseFragmentManager getBaseFragmentManager();
    void onFragmentResumed();
    void onFragmentPaused();
}
