/*
 * Plain holder for an account, a password, and the Yzx open name and password. It has a getter and
 * a setter for each field, and a toString that prints all four values.
 */
package com.brirolor.call;

public class Account {

    /**
     * The fields are package-private, so code in com.brirolor.call can read and write them without
     * the accessors.
     */
    String Account;
    String PassWord;
    String YzxOpenName;
    String YzxOpenPwd;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String PassWord) {
        this.PassWord = PassWord;
    }

    public String getYzxOpenName() {
        return YzxOpenName;
    }

    public void setYzxOpenName(String YzxOpenName) {
        this.YzxOpenName = YzxOpenName;
    }

    public String getYzxOpenPwd() {
        return YzxOpenPwd;
    }

    public void setYzxOpenPwd(String YzxOpenPwd) {
        this.YzxOpenPwd = YzxOpenPwd;
    }

    @Override
    public String toString() {
        return "Account{" +
                "Account='" + Account + '\'' +
                ", PassWord='" + PassWord + '\'' +
                ", YzxOpenName='" + YzxOpenName + '\'' +
                ", YzxOpenPwd='" + YzxOpenPwd + '\'' +
                '}';
    }
}
