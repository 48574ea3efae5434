/*
 * Plain data holder for an account's credentials, default room ID and member profile, read and
 * written only through getter and setter pairs that store and return values with no checks or
 * conversion.
 */
package com.brirolor.mobileapi.pri;

public class UpdateHouse {

    /**
     * Until a setter runs, every String field stays null and IdentityType stays 0; the getters
     * return values exactly as stored.
     */
    String Account;

    String Password;
    /**
     * 默认登录房间ID
     */
    String DefaultRoomId;
    /**
     * 成员名字
     */
    String Name;
    /**
     * 成员性别
     */
    String Gender;
    /**
     * 证件类型
     */
    int IdentityType;
    /**
     * 证件号码
     */
    String IdentityNo;
    /**
     * 居住地址
     */
    String Address;
    /**
     * 邮箱地址
     */
    String Mail;
    /**
     * QQ号码
     */
    String QQ;
    /**
     * 出生日期
     */
    String BirthDay;

    /**
     * 昵称
     */
    String NickName;


    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDefaultRoomId() {
        return DefaultRoomId;
    }

    public void setDefaultRoomId(String defaultRoomId) {
        DefaultRoomId = defaultRoomId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    /**
     * IdentityType is a primitive int, so unlike the String fields it can never be null, and an
     * unset type reads as 0.
     */
    public void setIdentityType(int identityType) {
        IdentityType = identityType;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getQQ() {
        return QQ;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here; the other setters
     * assign directly because their capitalised fields differ from the lowercase parameters.
     */
    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with String values in single quotes and
        // IdentityType unquoted, so an unset Name prints as Name='null' and an unset type as
        // IdentityType=0.
        return "UpdateHouse{" + "Account='" + Account + '\'' + ", Password='" + Password + '\'' +
            ", DefaultRoomId='" + DefaultRoomId + '\'' + ", Name='" + Name + '\'' + ", Gender='" +
            Gender + '\'' + ", IdentityType=" + IdentityType + ", IdentityNo='" + IdentityNo +
            '\'' + ", Address='" + Address + '\'' + ", Mail='" + Mail + '\'' + ", QQ='" + QQ +
            '\'' + ", BirthDay='" + BirthDay + '\'' + ", NickName='" + NickName + '\'' + '}';
    }
}
