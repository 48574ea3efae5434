/*
 * Holds one room row as a mutable bean whose sixteen fields are set and read one by one. CO_ID,
 * CS_ID and ORID hold identifiers as Strings, and COName, CSName and AreaName hold names as
 * Strings. Nothing here keeps an identifier and its name consistent.
 */
package com.brirolor.mobileapi.pub;

public class RoomView {
	
	private String ID;
	private String CO_ID;
	private String CS_ID;
	private String Name;
	private String LastModifyTime;
	private String Creator;
	private String AccountSidRoom;
	private String COName;
	private String CSName;
	private String FullName;
	private String AreaName;
	/**
	 * PrivateHost and PrivateName are plain Strings with no format checks, and they stay null
	 * until set.
	 */
	private String PrivateHost;
	private String PrivateName;
	private String AddressR;
	private String ORID;
	/**
	 * Declared as the Boolean wrapper, so it is null on a new instance rather than false.
	 */
	private Boolean RHIsAudited;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCO_ID() {
		return CO_ID;
	}
	public void setCO_ID(String cO_ID) {
		CO_ID = cO_ID;
	}
	public String getCS_ID() {
		return CS_ID;
	}
	public void setCS_ID(String cS_ID) {
		CS_ID = cS_ID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getLastModifyTime() {
		return LastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
	}
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	public String getAccountSidRoom() {
		return AccountSidRoom;
	}
	public void setAccountSidRoom(String accountSidRoom) {
		AccountSidRoom = accountSidRoom;
	}
	public String getCOName() {
		return COName;
	}
	public void setCOName(String cOName) {
		COName = cOName;
	}
	public String getCSName() {
		return CSName;
	}
	public void setCSName(String cSName) {
		CSName = cSName;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getPrivateHost() {
		return PrivateHost;
	}
	public void setPrivateHost(String privateHost) {
		PrivateHost = privateHost;
	}
	public String getPrivateName() {
		return PrivateName;
	}
	public void setPrivateName(String privateName) {
		PrivateName = privateName;
	}
	public String getAddressR() {
		return AddressR;
	}
	public void setAddressR(String addressR) {
		AddressR = addressR;
	}
	public String getORID() {
		return ORID;
	}
	public void setORID(String oRID) {
		ORID = oRID;
	}
	/**
	 * Returns the wrapper unchanged, and it may be null. Assigning the result to a primitive
	 * boolean unboxes it and throws NullPointerException when no value was set. Its name differs
	 * from the matching setter, setRHIsAudited.
	 */
	public Boolean isAudited() {
		return RHIsAudited;
	}
	public void setRHIsAudited(Boolean rHIsAudited) {
		RHIsAudited = rHIsAudited;
	}
	@Override
	public String toString() {
		// Prints RHIsAudited=null when unset, while unset String fields print as 'null' inside
		// quotes, for example ORID='null'.
		return "RoomView{" +
				"ID='" + ID + '\'' +
				", CO_ID='" + CO_ID + '\'' +
				", CS_ID='" + CS_ID + '\'' +
				", Name='" + Name + '\'' +
				", LastModifyTime='" + LastModifyTime + '\'' +
				", Creator='" + Creator + '\'' +
				", AccountSidRoom='" + AccountSidRoom + '\'' +
				", COName='" + COName + '\'' +
				", CSName='" + CSName + '\'' +
				", FullName='" + FullName + '\'' +
				", AreaName='" + AreaName + '\'' +
				", PrivateHost='" + PrivateHost + '\'' +
				", PrivateName='" + PrivateName + '\'' +
				", AddressR='" + AddressR + '\'' +
				", ORID='" + ORID + '\'' +
				", RHIsAudited=" + RHIsAudited +
				'}';
	}
}
