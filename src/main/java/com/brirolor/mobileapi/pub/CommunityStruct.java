/*
 * Holds one node record as a mutable bean whose CO_ID and ParentID fields store other records'
 * identifiers as plain Strings. No lookup or check ties them to existing records, and toString
 * lists all ten fields.
 */
package com.brirolor.mobileapi.pub;

public class CommunityStruct {
	private String ID;
	private String CO_ID;
	private String ParentID;
	private String Name;
	private String FullName;
	/**
	 * Defaults to false, so a node counts as not last until setIsLast(true) is called.
	 */
	private boolean IsLast;
	private String LastModifyTime;
	/**
	 * Defaults to 0, so several nodes left unset share the same index, and nothing here breaks
	 * such ties.
	 */
	private int OrderIndex;
	private String Creator;
	private String AccountSid;
	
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
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public boolean getIsLast() {
		return IsLast;
	}
	public void setIsLast(boolean isLast) {
		IsLast = isLast;
	}
	public String getLastModifyTime() {
		return LastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
	}
	public int getOrderIndex() {
		return OrderIndex;
	}
	public void setOrderIndex(int orderIndex) {
		OrderIndex = orderIndex;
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
	@Override
	public String toString() {
		// Unset references print as CO_ID='null' and ParentID='null', which looks the same as a
		// stored literal string null.
		return "CommunityStruct{" +
				"ID='" + ID + '\'' +
				", CO_ID='" + CO_ID + '\'' +
				", ParentID='" + ParentID + '\'' +
				", Name='" + Name + '\'' +
				", FullName='" + FullName + '\'' +
				", IsLast=" + IsLast +
				", LastModifyTime='" + LastModifyTime + '\'' +
				", OrderIndex=" + OrderIndex +
				", Creator='" + Creator + '\'' +
				", AccountSid='" + AccountSid + '\'' +
				'}';
	}
}
