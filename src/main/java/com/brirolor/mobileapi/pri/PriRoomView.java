/*
 * Room description with ids, names and an address as strings, plus an audit flag held as a boxed
 * Boolean. Only the flag has logic: isAudited maps null to false so callers always get a primitive
 * answer. setAudited takes a primitive, so it always stores a non-null value.
 */
package com.brirolor.mobileapi.pri;

public class PriRoomView {
    private String ID;
    private String CO_ID;
    private String CS_ID;
    private String Name;
    private String COName;
    private String CSName;
    private String FullName;
    private String AreaName;
    private String AddressR;
    private String ORID;
    /**
     * Boxed, so an absent value stays null; isAudited turns that into false.
     */
    private Boolean RHIsAudited;

    @Override
    public String toString() {
        // RHIsAudited prints as null, true or false without quotes, while the string fields print
        // as 'null' when unset.
        return "PriRoomView{" +
                "ID='" + ID + '\'' +
                ", CO_ID='" + CO_ID + '\'' +
                ", CS_ID='" + CS_ID + '\'' +
                ", Name='" + Name + '\'' +
                ", COName='" + COName + '\'' +
                ", CSName='" + CSName + '\'' +
                ", FullName='" + FullName + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", AddressR='" + AddressR + '\'' +
                ", ORID='" + ORID + '\'' +
                ", RHIsAudited=" + RHIsAudited +
                '}';
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCO_ID() {
        return CO_ID;
    }

    public void setCO_ID(String CO_ID) {
        this.CO_ID = CO_ID;
    }

    public String getCS_ID() {
        return CS_ID;
    }

    public void setCS_ID(String CS_ID) {
        this.CS_ID = CS_ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCOName() {
        return COName;
    }

    public void setCOName(String COName) {
        this.COName = COName;
    }

    public String getCSName() {
        return CSName;
    }

    public void setCSName(String CSName) {
        this.CSName = CSName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getAddressR() {
        return AddressR;
    }

    public void setAddressR(String AddressR) {
        this.AddressR = AddressR;
    }

    public String getORID() {
        return ORID;
    }

    public void setORID(String ORID) {
        this.ORID = ORID;
    }

    /**
     * There are three cases: null gives false, TRUE gives true and FALSE gives false; the null
     * check avoids the NullPointerException that unboxing null directly would throw.
     */
    public boolean isAudited() {
        return RHIsAudited == null ? false : RHIsAudited;
    }

    /**
     * The primitive argument is autoboxed, so this never stores null.
     */
    public void setAudited(boolean audited) {
        RHIsAudited = audited;
    }


}
