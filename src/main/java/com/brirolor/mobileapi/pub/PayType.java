/*
 * Holds one payment-type record as a bean with accessor pairs and a toString that lists all six
 * fields.
 */
package com.brirolor.mobileapi.pub;

public class PayType 
{
	/**
	 * These fields have package access rather than private, so other classes in this package can
	 * read or write them directly and bypass the setters.
	 */
	String ID;
	String AnotherName;
	String Remarks;
	String LastModifyTime;
	String MerchantsID;
	/**
	 * Defaults to 0, and any int is accepted; its meaning is not defined here.
	 */
	int PaymentType;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getAnotherName() {
		return AnotherName;
	}
	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public String getLastModifyTime() {
		return LastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
	}
	public String getMerchantsID() {
		return MerchantsID;
	}
	public void setMerchantsID(String merchantsID) {
		MerchantsID = merchantsID;
	}
	public int getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(int paymentType) {
		PaymentType = paymentType;
	}
	@Override
	public String toString() {
		return "PayType{" +
				"ID='" + ID + '\'' +
				", AnotherName='" + AnotherName + '\'' +
				", Remarks='" + Remarks + '\'' +
				", LastModifyTime='" + LastModifyTime + '\'' +
				", MerchantsID='" + MerchantsID + '\'' +
				", PaymentType=" + PaymentType +
				'}';
	}
}
