/*
 * Carries the fields of one community record as a mutable bean. Each value is stored and returned
 * unchanged by its accessor pair, and toString renders all seventeen fields in declaration order.
 */
package com.brirolor.mobileapi.pub;

public class Community {
	private String ID;
	private String Name;
	private String Address;
	private String StdAddress;
	private String Tel;
	private String AreaID;
	/**
	 * Lat and Lng are kept as Strings, not numbers, so no parsing or range check happens here;
	 * callers that need arithmetic must parse them and handle malformed text.
	 */
	private String Lat;
	private String Lng;
	/**
	 * Primitive booleans start as false, so a freshly built instance reads as not Enable and not
	 * Test until a setter runs.
	 */
	private boolean Enable;
	private String Logo;
	private String LastModifyTime;
	private String Summary;
	private String Remark;
	private boolean Test;
	private String Creator;
	private String AccountSid;
	/**
	 * Starts at 0 and accepts any int, negatives included.
	 */
	private int EqSerial;
	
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
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getStdAddress() {
		return StdAddress;
	}
	public void setStdAddress(String stdAddress) {
		StdAddress = stdAddress;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getAreaID() {
		return AreaID;
	}
	public void setAreaID(String areaID) {
		AreaID = areaID;
	}
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getLng() {
		return Lng;
	}
	public void setLng(String lng) {
		Lng = lng;
	}
	public boolean getEnable() {
		return Enable;
	}
	public void setEnable(boolean enable) {
		Enable = enable;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getLastModifyTime() {
		return LastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public boolean getTest() {
		return Test;
	}
	public void setTest(boolean test) {
		Test = test;
	}
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	public String getAccountSid() {
		return AccountSid;
	}
	public void setAccountSid(String accountSid) {
		AccountSid = accountSid;
	}
	public int getEqSerial() {
		return EqSerial;
	}
	public void setEqSerial(int eqSerial) {
		EqSerial = eqSerial;
	}
	@Override
	public String toString() {
		// A new instance prints Enable=false, Test=false and EqSerial=0, with every String field
		// shown as 'null' in quotes; values are inserted as they are, so a quote inside Address
		// appears unescaped.
		return "Community{" +
				"ID='" + ID + '\'' +
				", Name='" + Name + '\'' +
				", Address='" + Address + '\'' +
				", StdAddress='" + StdAddress + '\'' +
				", Tel='" + Tel + '\'' +
				", AreaID='" + AreaID + '\'' +
				", Lat='" + Lat + '\'' +
				", Lng='" + Lng + '\'' +
				", Enable=" + Enable +
				", Logo='" + Logo + '\'' +
				", LastModifyTime='" + LastModifyTime + '\'' +
				", Summary='" + Summary + '\'' +
				", Remark='" + Remark + '\'' +
				", Test=" + Test +
				", Creator='" + Creator + '\'' +
				", AccountSid='" + AccountSid + '\'' +
				", EqSerial=" + EqSerial +
				'}';
	}
}
