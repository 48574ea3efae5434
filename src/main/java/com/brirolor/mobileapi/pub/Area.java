/*
 * Holds one record of a hierarchy node as plain mutable fields, with a getter and setter for each
 * and a toString for logging. Nothing is validated or derived, so every value is exactly what the
 * last setter stored.
 */
package com.brirolor.mobileapi.pub;

public class Area {
	private String ID;
	private String ParentID;
	private String Name;
	/**
	 * Defaults to 0 on a new instance, and no range is enforced.
	 */
	private int Level;
	private boolean IsLastLevel;
	private String LastModifyTime;
	private String Creator;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	public int getLevel() {
		return Level;
	}
	public void setLevel(int level) {
		Level = level;
	}
	public boolean getIsLastLevel() {
		return IsLastLevel;
	}
	public void setIsLastLevel(boolean isLastLevel) {
		IsLastLevel = isLastLevel;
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
	@Override
	public String toString() {
		// Only the String fields are quoted, so an unset ID shows as ID='null' while Level and
		// IsLastLevel show 0 and false.
		return "Area{" +
				"ID='" + ID + '\'' +
				", ParentID='" + ParentID + '\'' +
				", Name='" + Name + '\'' +
				", Level=" + Level +
				", IsLastLevel=" + IsLastLevel +
				", LastModifyTime='" + LastModifyTime + '\'' +
				", Creator='" + Creator + '\'' +
				'}';
	}
}
