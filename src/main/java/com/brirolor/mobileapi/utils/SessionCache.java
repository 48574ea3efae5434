package com.brirolor.mobileapi.utils;

import android.text.TextUtils;

import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.smartentry.entity.Equipment_2k3k;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.entity.OpenDoorType;
import com.brirolor.smartentry.entity.SecurityLoginBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velravan.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in session. Every change is saved as JSON in the app's preferences
 * (SharedPreferencesUtil) and read back on first use, so the next start of the app still has the
 * account, password and token for its auto-login.
 */
public class SessionCache {
    private static final String KEY = "SessionCache";
    public static final int ACCOUNT_TYPE_HOUSE = 0;
    public static final int ACCOUNT_TYPE_SECURITY = 1;

    private static SessionCache sInstance;

    private int accountType = ACCOUNT_TYPE_HOUSE;
    private String account;
    private String pwd;
    private String token;
    private House house;
    private PriRoomView curRoom;
    private SecurityLoginBean.DGuardHouse security;
    /** Private cloud URL per account. */
    private Map<String, String> priUrls = new HashMap<>();
    private String smartEntryUrl;
    private String cloudParkingUrl;
    private String cloudTalkId;
    private List<MyCommunity> communities;
    private List<Equipment_Mobile> u9Doors;
    private List<Equipment_2k3k> doors2k3k;
    private OpenDoorType openDoorType;
    private boolean keepBackgroundRun = false;
    private boolean shouldShowScreenShowDialog = true;

    private SessionCache() {
    }

    public static synchronized SessionCache get() {
        if (sInstance == null) {
            String json = SharedPreferencesUtil.getString(KEY);
            sInstance = TextUtils.isEmpty(json) ? new SessionCache()
                    : new Gson().fromJson(json, SessionCache.class);
        }
        return sInstance;
    }

    private synchronized void save() {
        SharedPreferencesUtil.saveString(KEY, new Gson().toJson(this));
    }

    public void setHouseLogin() {
        accountType = ACCOUNT_TYPE_HOUSE;
        save();
    }

    public void setSecurityLogin() {
        accountType = ACCOUNT_TYPE_SECURITY;
        save();
    }

    /** 0 = resident, 1 = guard. */
    public int getCurAccountType() {
        return accountType;
    }

    public void loginPriSuccessful(HouseAndRoom data, String priUrl, String account, String pwd) {
        token = data.getToken();
        house = data.getHouse();
        curRoom = data.getPriRoomView();
        this.account = account;
        this.pwd = pwd;
        priUrls.put(account, priUrl);
        save();
    }

    /** A public-only login: no room is bound yet. */
    public void loginPubSuccessful(Login login, String account, String pwd) {
        token = login.getToken();
        house = login.getHouse();
        curRoom = null;
        this.account = account;
        this.pwd = pwd;
        if (!TextUtils.isEmpty(login.getPrivateHost())) {
            priUrls.put(account, login.getPrivateHost());
        }
        save();
    }

    public void loginSecuritySuccessful(SecurityLoginBean bean, String account, String pwd) {
        token = bean.getToken();
        security = bean.getGuardHouse();
        this.account = account;
        this.pwd = pwd;
        save();
    }

    /** Ends the session; the account name, account type and URLs stay for the next login. */
    public void logout() {
        pwd = null;
        token = null;
        house = null;
        curRoom = null;
        security = null;
        cloudTalkId = null;
        communities = null;
        u9Doors = null;
        doors2k3k = null;
        openDoorType = null;
        save();
    }

    /** A token, the credentials and the private URL are all known. */
    public boolean checkCacheIsComplete() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)
                && !TextUtils.isEmpty(getPriUrl());
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
        save();
    }

    public House getHouse() {
        return house;
    }

    public PriRoomView getCurRoom() {
        return curRoom;
    }

    public boolean hasBoundRoom() {
        return curRoom != null;
    }

    /** The current room's binding is approved. */
    public boolean isAuthorized() {
        return curRoom != null && curRoom.isAudited();
    }

    public SecurityLoginBean.DGuardHouse getSecurity() {
        return security;
    }

    /** The private cloud URL of the current account. */
    public String getPriUrl() {
        return getPriUrl(account);
    }

    public String getPriUrl(String account) {
        return account == null ? null : priUrls.get(account);
    }

    public void setPriUrl(String account, String url) {
        priUrls.put(account, url);
        save();
    }

    public String getSmartEntryUrl() {
        return smartEntryUrl;
    }

    public void setSmartEntryUrl(String url) {
        smartEntryUrl = url;
        save();
    }

    public String getCloudParkingUrl() {
        return cloudParkingUrl;
    }

    public void setCloudParkingUrl(String url) {
        cloudParkingUrl = url;
        save();
    }

    /** Takes the call-account JSON of GetMyThirdAccount. */
    public void setCloudTalk_id(String accountJson) {
        cloudTalkId = accountJson;
        save();
    }

    /** The call user id: the Account key of the saved JSON (the text itself if not JSON). */
    public String getCloudTalk_id() {
        try {
            JsonElement account = new JsonParser().parse(cloudTalkId).getAsJsonObject().get("Account");
            return account == null ? null : account.getAsString();
        } catch (RuntimeException e) {
            return cloudTalkId;
        }
    }

    public void setCommunities(List<MyCommunity> communities) {
        this.communities = communities;
        save();
    }

    /** The community of the current room, else the first one. */
    public MyCommunity getCurCommunity() {
        if (communities == null || communities.isEmpty()) {
            return null;
        }
        for (MyCommunity community : communities) {
            if (curRoom != null && TextUtils.equals(community.getID(), curRoom.getCO_ID())) {
                return community;
            }
        }
        return communities.get(0);
    }

    /** EqSerial of the current community: 0/3 U9 doors, 1/2 2k3k doors. */
    public int getCurCommunityType() {
        MyCommunity community = getCurCommunity();
        return community == null ? 0 : community.getEqSerial();
    }

    public List<Equipment_Mobile> getU9Doors() {
        return u9Doors;
    }

    public void setU9Doors(List<Equipment_Mobile> doors) {
        u9Doors = doors;
        save();
    }

    public List<Equipment_2k3k> get2k3kDoors() {
        return doors2k3k;
    }

    public void set2k3kDoors(List<Equipment_2k3k> doors) {
        doors2k3k = doors;
        save();
    }

    public OpenDoorType getOpenDoorType() {
        return openDoorType;
    }

    public void setOpenDoorType(boolean qrCode, boolean randoms) {
        openDoorType = new OpenDoorType(qrCode, randoms);
        save();
    }

    public boolean isKeepBackgroundRun() {
        return keepBackgroundRun;
    }

    public void setKeepBackgroundRun(boolean keep) {
        keepBackgroundRun = keep;
        save();
    }

    public boolean getShouldShowScreenShowDialog() {
        return shouldShowScreenShowDialog;
    }

    public void setShouldShowScreenShowDialog(boolean show) {
        shouldShowScreenShowDialog = show;
        save();
    }
}
