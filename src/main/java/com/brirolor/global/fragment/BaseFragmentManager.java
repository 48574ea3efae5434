package com.brirolor.global.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches fragments inside one container: show adds a fragment on its first show and hides the
 * others it has shown, so each keeps its state; hide hides one.
 */
public class BaseFragmentManager {
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final List<Fragment> mFragments = new ArrayList<>();

    public BaseFragmentManager(FragmentManager fragmentManager, @IdRes int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public void show(Fragment fragment) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment f : mFragments) {
            if (f != fragment) {
                ft.hide(f);
            }
        }
        if (!mFragments.contains(fragment)) {
            mFragments.add(fragment);
            ft.add(mContainerId, fragment);
        }
        ft.show(fragment).commitAllowingStateLoss();
    }

    public void hide(Fragment fragment) {
        if (mFragments.contains(fragment)) {
            mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
