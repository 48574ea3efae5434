/*
 * Stores one person record as a mutable bean with a plain getter and setter per field. Password is
 * held exactly as given, with no hashing or checks. toString prints the other nineteen fields but
 * not Password.
 */
package com.brirolor.mobileapi.pub;

public class House {
	private String ID;
	private String Name;
	private String Mobile;
	private String Account;
	private String Password;
	private String Address;
	/**
	 * RegMethod, Gender and IdentityType are bare ints that default to 0; no set of allowed values
	 * is enforced, so any int is accepted.
	 */
	private int RegMethod;
	private String LastModifyTime;
	private int Gender;
	private String Mail;
	private String QQ;
	private String HeadImage;
	private String IdentityNo;
	/**
	 * BirthDay and LastModifyTime are Strings, so no date format is parsed or checked.
	 */
	private String BirthDay;
	private String NickName;
	private String Creator;
	private int IdentityType;
	private boolean IsAudited;
	private String AccountSid;
	/**
	 * Holds an identifier as text with no link to a room object, and stays null until set.
	 */
	private String DefaultRoomId;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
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
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public int getRegMethod() {
		return RegMethod;
	}
	public void setRegMethod(int regMethod) {
		RegMethod = regMethod;
	}
	public String getLastModifyTime() {
		return LastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
	}
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		Gender = gender;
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
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getHeadImage() {
		return HeadImage;
	}
	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}
	public String getIdentityNo() {
		return IdentityNo;
	}
	public void setIdentityNo(String identityNo) {
		IdentityNo = identityNo;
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
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	public int getIdentityType() {
		return IdentityType;
	}
	public void setIdentityType(int identityType) {
		IdentityType = identityType;
	}
	/**
	 * These accessors are named isAudited and setAudited rather than after the field, so under
	 * JavaBeans naming the property is audited, not IsAudited; a new instance returns false.
	 */
	public boolean isAudited() {
		return IsAudited;
	}
	public void setAudited(boolean audited) {
		IsAudited = audited;
	}
	public String getAccountSid() {
		return AccountSid;
	}
	public void setAccountSid(String accountSid) {
		AccountSid = accountSid;
	}
	public String getDefaultRoomId() {
		return DefaultRoomId;
	}
	public void setDefaultRoomId(String defaultRoomId) {
		DefaultRoomId = defaultRoomId;
	}
	@Override
	public String toString() {
		// Password is not among the printed fields, so logging this object does not show it.
		// RegMethod is printed in quotes like a String, for example RegMethod='0' on a new
		// instance.
		return "House{" +
				"ID='" + ID + '\'' +
				", Name='" + Name + '\'' +
				", Mobile='" + Mobile + '\'' +
				", Account='" + Account + '\'' +
				", Address='" + Address + '\'' +
				", RegMethod='" + RegMethod + '\'' +
				", LastModifyTime='" + LastModifyTime + '\'' +
				", Gender=" + Gender +
				", Mail='" + Mail + '\'' +
				", QQ='" + QQ + '\'' +
				", HeadImage='" + HeadImage + '\'' +
				", IdentityNo='" + IdentityNo + '\'' +
				", BirthDay='" + BirthDay + '\'' +
				", NickName='" + NickName + '\'' +
				", Creator='" + Creator + '\'' +
				", IdentityType=" + IdentityType +
				", IsAudited=" + IsAudited +
				", AccountSid='" + AccountSid + '\'' +
				", DefaultRoomId='" + DefaultRoomId + '\'' +
				'}';
	}
}
