/*
 * Static client calls for the resident app against two servers: the main server through SmartEntry
 * and the 2k/3k equipment server through SmartEntry2k3k. Each server is set up by its own init
 * method. Every request method checks its required arguments with TextUtils.isEmpty, throwing
 * TcException before touching a service, then wraps the Retrofit call in a RequestCall via
 * Convert. The main service can be restored from a saved URL, while the 2k/3k one needs init2k3k
 * in the current process.
 */
package com.brirolor.smartentry.api;

import android.text.TextUtils;

import com.brirolor.http.Convert;
import com.brirolor.http.DataPacket;
import com.brirolor.http.RequestCall;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.smartentry.entity.AfficheContentView;
import com.brirolor.smartentry.entity.AfficheReleaseView;
import com.brirolor.smartentry.entity.Equipment_2k3k;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.entity.OpenDoorLog;
import com.brirolor.smartentry.entity.OpenDoorType;

import retrofit2.Call;

public class SmartEntryApi {

    /**
     * Community type codes, with 0 for an unknown type.
     */
    public static final int COMMUNITY_TYPE_UNKNOWN = 0;
    public static final int COMMUNITY_TYPE_2K = 1;
    public static final int COMMUNITY_TYPE_3K = 2;
    public static final int COMMUNITY_TYPE_U9 = 3;

    /**
     * Sets the main server URL. The URL is also saved, so later getSEService calls can rebuild the
     * service from it.
     */
    public static void init(String smartEntryUrl) {
        SmartEntry.get().init(smartEntryUrl);
    }

    /**
     * 获取设备列表
     *
     * @param token token
     */
    public static RequestCall<ResultList<Equipment_Mobile>> getEquipmentList(String token) {

        // Calls the main server's SearchEquipment endpoint under MobileApi, a different path from
        // the guard endpoint of the same name.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }

        Call<ResultList<Equipment_Mobile>> call = getSEService().SearchEquipment(token);
        return new RequestCall<ResultList<Equipment_Mobile>>()
                .convert(new Convert<>(call));
    }

    /**
     * 获取公告列表
     *
     * @param token token
     */
    public static RequestCall<ResultList<AfficheReleaseView>> getAfficheList(String token) {

        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }

        Call<ResultList<AfficheReleaseView>> call = getSEService().GetAfficheContent(token);
        return new RequestCall<ResultList<AfficheReleaseView>>()
                .convert(new Convert<>(call));
    }

    /**
     * 获取公告详情
     *
     * @param token     token
     * @param afficheId 公告记录ID
     */
    public static RequestCall<ResultObj<AfficheContentView>> getAffiche(String token, String afficheId) {

        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }
        if (TextUtils.isEmpty(afficheId)) {
            throw new TcException(0, "AfficheId is null!");
        }

        // afficheId is sent as the ACID query parameter.
        Call<ResultObj<AfficheContentView>> call = getSEService().GetAfficheContentDetail(token, afficheId);
        return new RequestCall<ResultObj<AfficheContentView>>()
                .convert(new Convert<>(call));
    }

    /**
     * 获取随机开锁密码
     *
     * @param token token
     */
    public static RequestCall<ResultObj<String>> getRandomUnlockPwd(String token) {

        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }

        // Posts the token as a form field to generate a visitor unlock password, which comes back
        // as a string.
        Call<ResultObj<String>> call = getSEService().GenerationVisitPwd(token);
        return new RequestCall<ResultObj<String>>()
                .convert(new Convert<>(call));
    }

    /**
     * @param token     token
     * @param pageIndex 获取数据索引号
     * @param pageSize  获取的数据条数
     */
    public static RequestCall<ResultObj<DataPacket<OpenDoorLog>>> getUnlockLog(String token, int pageIndex, int pageSize) {

        // Only the token is checked. pageIndex and pageSize are boxed to Integer and sent as query
        // values as given.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }

        Call<ResultObj<DataPacket<OpenDoorLog>>> call = getSEService().SearchOpenDoorLog(token, pageIndex, pageSize);
        return new RequestCall<ResultObj<DataPacket<OpenDoorLog>>>()
                .convert(new Convert<>(call));
    }

    /**
     * 获取房间的开门方式
     *
     * @param token  token
     * @param roomid 房间ID
     */
    public static RequestCall<ResultObj<OpenDoorType>> getOpenDoorMode(String token, String roomid) {

        // The token check comes first, so when both are blank the message names the token.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }

        if (TextUtils.isEmpty(roomid)) {
            throw new TcException(0, "RoomId is null!");
        }

        Call<ResultObj<OpenDoorType>> call = getSEService().SearchOpenDoorMode(token, roomid);
        return new RequestCall<ResultObj<OpenDoorType>>()
                .convert(new Convert<>(call));
    }

    /**
     * Unlike the guard client, this may rebuild the service from the saved URL before throwing.
     */
    private static SmartEntryService getSEService() {
        return SmartEntry.get().getSEService();
    }


    /**
     * Must run before any 2k/3k call in the process. The URL is turned into a host on port 4004
     * and is not saved.
     */
    public static void init2k3k(String smartEntry2k3kUrl) {
        SmartEntry2k3k.get().init(smartEntry2k3kUrl);
    }

    /**
     * Throws TcException if init2k3k has not run.
     */
    private static SmartEntry2k3kService get2k3kService() {
        return SmartEntry2k3k.get().get2k3kService();
    }

    /**
     * 根据小区标识码获取小区二k设备列表
     *
     * @param token       Token值，需要校验
     * @param communityId 请求设备的小区编号
     */
    public static RequestCall<ResultList<Equipment_2k3k>> get2k3kEquipments(String token,
                                                                            String communityId) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }
        if (TextUtils.isEmpty(communityId)) {
            throw new TcException(0, "CommunityId is null!");
        }

        // communityId is sent as the coid query parameter of GetEquipments.
        Call<ResultList<Equipment_2k3k>> call = get2k3kService().GetEquipments(token, communityId);
        return new RequestCall<ResultList<Equipment_2k3k>>()
                .convert(new Convert<>(call));
    }

    /**
     * 根据小区和设备标识码执行开门
     *
     * @param token       token值，需要校验
     * @param communityId 小区编号
     * @param doorId      设备编号
     */
    public static RequestCall<ResultObj<Boolean>> toUnlock2k3k(String token, String communityId, String doorId) {
        // All three ids are required, and the first blank one decides the thrown message.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }
        if (TextUtils.isEmpty(communityId)) {
            throw new TcException(0, "CommunityId is null!");
        }
        if (TextUtils.isEmpty(doorId)) {
            throw new TcException(0, "DoorId is null!");
        }

        // communityId and doorId map to the coId and eqId query keys, and the server's Boolean
        // answer comes back inside ResultObj.
        Call<ResultObj<Boolean>> call = get2k3kService().UnLockEquipment(token, communityId, doorId);
        return new RequestCall<ResultObj<Boolean>>()
                .convert(new Convert<>(call));
    }
}
