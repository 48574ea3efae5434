/*
 * Push message record that is Serializable and is also mapped by the com.brirolor.db @Table and
 * @Column annotations to a PushMsg table, with id as its key column. Type and action are kept as
 * strings in exType and exAction. getType and getAction parse them to ints, and setType and
 * setAction write ints back as decimal text. This lets the TYPE_ and ACTION_ constants be compared
 * with stored values. The remaining fields are plain strings with getters and setters.
 */
package com.brirolor.mobileapi.pri;

import android.text.TextUtils;

import com.brirolor.db.annotation.Column;
import com.brirolor.db.annotation.Table;

import java.io.Serializable;

/**
 * 推送消息
 */
@Table(name = "PushMsg")
public class Extras implements Serializable {
    /**
     * Java checks this id when deserializing, so changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = -3201258597749072230L;
    /**
     * isId marks this column as the table's key.
     */
    @Column(isId = true, name = "id")
    String id;
    @Column(name = "title")
    String title;
    @Column(name = "content")
    String content;
    @Column(name = "exType")
    String exType;
    @Column(name = "exTypeName")
    String exTypeName;
    @Column(name = "exAction")
    String exAction;
    @Column(name = "uid")
    String uid;
    @Column(name = "exActionValue")
    String exActionValue;
    @Column(name = "receptionTime")
    String receptionTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 两种类型 1.订单类  2.通知类
     */
    public static final int TYPE_ORDER = 1;
    /**
     * exType holds one of these as text; for example, "2" reads back as TYPE_NOTIFY through
     * getType.
     */
    public static final int TYPE_NOTIFY = 2;
    /**
     * 动作类型定义:
     */

    // 空值
    public static final int ACTION_NULL = 0;

    // 商家入场：预约支付
    public static final int ACTION_CP_BOOKING_PAY = 101;
    // 商家顾客：待支付窖单
    public static final int ACTION_CP_OUTBOUND_PAY = 102;
    // 商家大客户：支付结果
    public static final int ACTION_CP_PAY_RESULT = 103;
    // 遥控出入:车锁
    public static final int ACTION_CP_CAR_LOCK = 104;
    // 遥控出入：临时卡接单
    public static final int ACTION_CP_CARD_PAY = 105;
    // 遥控出入：商家入场：商家入场状态
    public static final int ACTION_CP_INBOUND_STATE = 106;
    // 公告消息
    public static final int ACTION_CC_BULLETIN = 107;

    /**
     * 点到点消息
     */
    //预约支付提示
    public static final int ACTION_o2o_BOOKING_PAY = 202;
    //待支付窖单提示
    public static final int ACTION_o2o_OUTBOUND_PAY = 203;
    //支付结果提示
    public static final int ACTION_o2o_PAY_RESULT = 204;

    /**
     * 泊车App相关：
     */
    //用户unit_id 异常
    public static final int ACTION_RE_UOT = 205;
    //开始分牌
    public static final int ACTION_RE_FENPAI = 206;
    //请确认
    public static final int ACTION_RE_QUEREN = 207;
    //开始计费/结束计费
    public static final int ACTION_RE_RESULT = 208;


    /**
     * 发票
     */
    public static final int ACTION_FE_RESULT = 209;
    //发票开具成功--处理
    public static final int ACTION_FE_CHULI = 210;
    //发票开具成功--待处理
    public static final int ACTION_FE_WAIT = 211;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExType() {
        return exType;
    }

    public void setExType(String exType) {
        this.exType = exType;
    }

    /**
     * Null or "" gives 0, which matches no TYPE_ constant; any other text goes through
     * Integer.parseInt, so "2" gives 2 and non-numeric text throws NumberFormatException.
     */
    public int getType() {
        return TextUtils.isEmpty(exType) ? 0 : Integer.parseInt(exType);
    }

    /**
     * Stores the int as decimal text, so setType(TYPE_ORDER) leaves exType as "1" and getType
     * returns 1 again.
     */
    public void setType(int extraType) {
        this.exType = String.valueOf(extraType);
    }

    public String getExTypeName() {
        return exTypeName;
    }

    public void setExTypeName(String exTypeName) {
        this.exTypeName = exTypeName;
    }

    public String getExAction() {
        return exAction;
    }

    public void setExAction(String exAction) {
        this.exAction = exAction;
    }

    /**
     * Same parsing as getType, but the empty case returns ACTION_NULL; for example, "209" gives
     * ACTION_FE_RESULT.
     */
    public int getAction() {
        return TextUtils.isEmpty(exAction) ? ACTION_NULL : Integer.parseInt(exAction);
    }

    /**
     * setAction(ACTION_FE_WAIT) stores "211" in exAction.
     */
    public void setAction(int action) {
        this.exAction = String.valueOf(action);
    }

    public String getExActionValue() {
        return exActionValue;
    }

    public void setExActionValue(String exActionValue) {
        this.exActionValue = exActionValue;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public void setReceptionTime(String receptionTime) {
        this.receptionTime = receptionTime;
    }

    @Override
    public String toString() {
        return "Extras{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", exType='" + exType + '\'' +
                ", exTypeName='" + exTypeName + '\'' +
                ", exAction='" + exAction + '\'' +
                ", exActionValue='" + exActionValue + '\'' +
                ", receptionTime='" + receptionTime + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
