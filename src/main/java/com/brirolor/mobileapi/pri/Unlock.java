/*
 * Message made of an int sender type and two strings that can render itself as a JSON object by
 * hand through getJsonString, with escapeJson quoting each string value.
 */
package com.brirolor.mobileapi.pri;

public class Unlock {
    private int messageSenderType;
    private String formuid;
    private String msg;

    public int getMessageSenderType() {
        return messageSenderType;
    }

    public void setMessageSenderType(int messageSenderType) {
        this.messageSenderType = messageSenderType;
    }

    public String getFormuid() {
        return formuid;
    }

    public void setFormuid(String formuid) {
        this.formuid = formuid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "Unlock{" +
                "messageSenderType=" + messageSenderType +
                ", formuid='" + formuid + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Built by hand without a JSON library. With formuid "a\"b" and msg null the output is
     * {"messageSenderType":1,"formuid":"a\"b","msg":null}: a null becomes a JSON null.
     */
    public String getJsonString() {
        // Key names and their order are fixed in the literal, and messageSenderType is written as
        // a bare number without quotes.
        return "{\"messageSenderType\":" + messageSenderType + ",\"formuid\":" + escapeJson(formuid) + ",\"msg\":" + escapeJson(msg) + "}";
    }

    // 转义 JSON 字符串值中的特殊字符并加引号，null 保持原样
    private static String escapeJson(String value) {
        // Returning null makes the concatenation in getJsonString emit the four letters null,
        // which is a valid JSON null.
        if (value == null)
            return null;
        // Backslashes must be doubled first; if quotes were escaped first, the backslash added for
        // each quote would then be doubled too, turning " into \\" instead of \".
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }
}
