/*
 * Unchecked exception that carries an int error code beside its message, used both for argument
 * checks and for failed HTTP outcomes. HttpUtil throws it directly on an empty parameter. Convert
 * instead builds one with a 7000x code and hands it to Callback.onFailure without throwing it. As
 * a RuntimeException it needs no throws clause, and it fits the Throwable parameter of onFailure.
 */
package com.brirolor.http;

public class TcException extends RuntimeException {
    /**
     * Fixed message texts. Within the code here, Convert uses the two response texts and HttpUtil
     * uses the param text.
     */
    public static final String ERR_MSG_RESPONSE_NULL = "Response is null!";
    public static final String ERR_MSG_RESPONSE_BODY_NULL = "Response's body is null!";
    public static final String ERR_MSG_HTTP_CLIENT_NULL = "HttpClient is null!";
    public static final String ERR_MSG_PUBLIC_SERVICE_NULL = "PublicService is null!";
    public static final String ERR_MSG_SMART_ENTRY_SERVICE_NULL = "SmartEntryService is null!";
    public static final String ERR_MSG_CLOUD_PARKING_SERVICE_NULL = "CloudParkingService is null!";
    public static final String ERR_MSG_SMART_ENTRY_2k3k_SERVICE_NULL = "SmartEntry2k3kService is null!";
    public static final String ERR_MSG_PRI_URL_NULL = "PrivateUrl is null!";
    public static final String ERR_MSG_MOBILE_NULL = "Account/Mobile is null!";
    public static final String ERR_MSG_MOBILE_MALFPRMED = "Parameters 'mobile' is malformed!";
    public static final String ERR_MSG_SMART_ENTRY_URL_NULL = "SmartEntryUrl is null!";
    public static final String ERR_MSG_SMART_ENTRY_2k3k_URL_NULL = "SmartEntry2k3kUrl is null!";
    public static final String ERR_MSG_CLOUD_PARKING_URL_NULL = "CloudParkingUrl is null!";
    public static final String ERR_MSG_CLOUD_CALL_CONFIG_NULL = "CloudCall config is null!";
    public static final String ERR_MSG_PARAM_NULL = "Param is null!";
    public static final String ERR_MSG_CLOUD_CALL_NOT_FOUND = "Can't found the CloudCall library!";
    public static final String ERR_MSG_MAP_NULL = "ParamsMap is null!";
    public static final String ERR_MSG_MAP_TOKEN_NULL = "ParamsMap does not contain Token!";
    public static final String ERR_MSG_USER_ID_NULL = "UserId is null!";
    public static final String ERR_MSG_OLD_PWD_NULL = "OldPwd is null!";
    public static final String ERR_MSG_NEW_PWD_NULL = "NewPwd is null!";
    public static final String ERR_MSG_PWD_NULL = "Pwd is null!";
    public static final String ERR_MSG_ACCOUNT_MALFPRMED = "Account is malformed!";
    public static final String ERR_MSG_SMS_CODE_NULL = "VerificationCode is null!";
    public static final String ERR_MSG_TOKEN_NULL = "Token is null!";
    public static final String ERR_MSG_PUSH_ID_NULL = "PushId is null!";
    public static final String ERR_MSG_PARENT_ID_NULL = "ParentId is null!";
    public static final String ERR_MSG_PUBLISH_MSG_NULL = "PublishMsg is null!";
    public static final String ERR_MSG_AFFICHE_ID_NULL = "AfficheId is null!";
    public static final String ERR_MSG_UPDATE_HOUSE_NULL = "UpdateHouse is null!";
    public static final String ERR_MSG_DEF_ROOM_NULL = "DefaultRoomId is null!";
    public static final String ERR_MSG_COMMUNITY_STRUCT_ID_NULL = "CommunityStructId is null!";
    public static final String ERR_MSG_COMMUNITY_ID_NULL = "CommunityId is null!";
    public static final String ERR_MSG_IDENTITY_TYPE_INVALID = "IdentityType is invalid!";
    public static final String ERR_MSG_IDENTITY_NUM_NULL = "IdentityNo is null!";
    public static final String ERR_MSG_UPDATE_HOUSE_PARAMS_NULL = "The number of UpdateHouse's params is 0!";
    public static final String ERR_MSG_ROOM_ID_NULL = "RoomId is null!";
    /**
     * Has the same text as ERR_MSG_ROOM_ID_NULL, so the message alone cannot show which of the two
     * constants was used.
     */
    public static final String ERR_MSG_ROOMID_NULL = "RoomId is null!";
    public static final String ERR_MSG_DOOR_ID_NULL = "DoorId is null!";
    public static final String ERR_MSG_AREA_ID_NULL = "AreaId is null!";

    /**
     * Stays 0 whenever a constructor without a code runs, and 0 equals ERROR_NULL. So getCode
     * cannot tell an unset code from a real null error.
     */
    private int code = 0;
    /**
     * The small codes are for local errors; of these, only ERROR_NULL is raised in the code here,
     * by HttpUtil.
     */
    public static final int ERROR_UNKNOW = -1;
    public static final int ERROR_NULL = 0;
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_FORMAT = 2;
    /**
     * Convert picks one of these three in this order: 70001 when Retrofit passes no response,
     * 70000 for a non-2xx status, and 70002 for a success with no body.
     */
    public static final int ERROR_RESPONSE_FAIL = 70000;
    public static final int ERROR_RESPONSE_NULL = 70001;
    public static final int ERROR_RESPONSE_BODY_NULL = 70002;

    /**
     * Leaves the code at 0 and the message null.
     */
    public TcException() {
    }

    public TcException(int code) {
        this.code = code;
    }

    /**
     * The form that Convert and HttpUtil use, setting both the code and the message.
     */
    public TcException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * This constructor and the next two keep the code at 0, so a plain message or a wrapped cause
     * still reports ERROR_NULL from getCode.
     */
    public TcException(String message) {
        super(message);
    }

    public TcException(String message, Throwable cause) {
        super(message, cause);
    }

    public TcException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns the code given at construction, or 0 if none was given.
     */
    public int getCode() {
        return code;
    }
}
