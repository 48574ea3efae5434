package com.brirolor.smartentry.api;

import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.smartentry.entity.Equipment_2k3k;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Served on port 4004 of the same host, per SmartEntry2k3k.init.
 */
public interface SmartEntry2k3kService {

    /**
     * 根据小区标识码获取小区二k设备列表
     *
     * @param token Token值，需要校验
     * @param coid  请求设备的小区编号
     */
    @GET("/mobile/GetEquipments")
    Call<ResultList<Equipment_2k3k>> GetEquipments(@Query("token") String token, @Query("coid") String coid);

    /**
     * 根据小区和设备标识码执行开门
     *
     * @param token token令牌值,需要校验
     * @param coId  小区编号
     * @param eqId  设备编号
     */
    @GET("/mobile/UnLockEquipment")
    Call<ResultObj<Boolean>> UnLockEquipment(@Query("token") String token, @Query("coId") String coId, @Query("eqId") String eqId);
}
