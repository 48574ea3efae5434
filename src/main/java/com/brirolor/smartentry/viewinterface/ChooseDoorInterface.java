package com.brirolor.smartentry.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;
import java.util.Map;

/**
 * View contract of the door picker.
 */
public interface ChooseDoorInterface extends MvpBaseInterface {
    void getDoorFailure(String msg);

    /**
     * @param datas one map per door, keys as the grid adapter reads them
     */
    void setData(List<Map<String, Object>> datas);

    void toFinish();

    String getStrById(int resId, Object... args);
}
