/*
 * Serializable data holder for file and version details. Its fields have package-private access,
 * and otherwise it offers only getters, setters and toString. VersionCode and IsForced are the
 * only primitives, so they default to 0 and false when unset. Every other field is a String,
 * including FileSize and CreateTime, so no numeric or date parsing happens here.
 */
package com.brirolor.mobileapi.pri;

import java.io.Serializable;

public class UpdateAppInfo implements Serializable {
    /**
     * Java checks this id when deserializing, so changing it makes earlier serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 3617606836733400328L;

    /**
     * The fields have no access modifier, so classes in com.brirolor.mobileapi.pri can read and
     * write them directly, bypassing the setters.
     */
    String ID;
    String AS_ID;
    String AccountSid;
    String CreateTime;
    String FilePath;
    String FileName;
    /**
     * Stored as text, so any arithmetic on the size needs parsing by the caller.
     */
    String FileSize;
    /**
     * Held as an int, so ordering is numeric: 12 is greater than 9, whereas as strings "12" sorts
     * before "9".
     */
    int VersionCode;
    String VersionName;
    String Package;
    String DLName;
    String Note;
    String FileEncode;
    /**
     * A primitive boolean defaults to false when unset; its accessors are named isForced and
     * setForced, without the Is prefix.
     */
    boolean IsForced;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAS_ID() {
        return AS_ID;
    }

    public void setAS_ID(String AS_ID) {
        this.AS_ID = AS_ID;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String accountSid) {
        AccountSid = accountSid;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getPackage() {
        return Package;
    }

    /**
     * The parameter cannot be named package, since that is a Java keyword.
     */
    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String getDLName() {
        return DLName;
    }

    public void setDLName(String DLName) {
        this.DLName = DLName;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getFileEncode() {
        return FileEncode;
    }

    public void setFileEncode(String fileEncode) {
        FileEncode = fileEncode;
    }

    public boolean isForced() {
        return IsForced;
    }

    public void setForced(boolean forced) {
        IsForced = forced;
    }

    @Override
    public String toString() {
        // Prints every field; the strings are quoted, so an unset one shows as 'null'.
        return "UpdateAppInfo{" +
                "ID='" + ID + '\'' +
                ", AS_ID='" + AS_ID + '\'' +
                ", AccountSid='" + AccountSid + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", FilePath='" + FilePath + '\'' +
                ", FileName='" + FileName + '\'' +
                ", FileSize='" + FileSize + '\'' +
                ", VersionCode=" + VersionCode +
                ", VersionName='" + VersionName + '\'' +
                ", Package='" + Package + '\'' +
                ", DLName='" + DLName + '\'' +
                ", Note='" + Note + '\'' +
                ", FileEncode='" + FileEncode + '\'' +
                ", IsForced=" + IsForced +
                '}';
    }
}
