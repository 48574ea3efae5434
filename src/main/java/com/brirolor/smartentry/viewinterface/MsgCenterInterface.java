package com.brirolor.smartentry.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.smartentry.entity.AfficheReleaseView;

import java.util.List;

/**
 * View contract of the message centre (community notices).
 */
public interface MsgCenterInterface extends MvpBaseInterface {
    void setData(List<AfficheReleaseView> datas);
}
