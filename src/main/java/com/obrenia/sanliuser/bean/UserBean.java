/*
 * Read-only user data filled from server replies. Every field is a String, age and money included,
 * so any sum or comparison needs parsing first.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;

/**
 * A user's profile, also a row of the earnings ranking (nickName, avatar, money).
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String nickName;
    private String avatar;
    private String mobile;
    private String sex;
    private String age;
    private String email;
    private String aliPayAccount;
    private String aliPayName;
    /**
     * Text as sent, for example "12.50"; parsing with BigDecimal keeps the cents exact where float
     * would round.
     */
    private String money;
    private String regionId;
    private String regionInfo;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getAliPayAccount() {
        return aliPayAccount;
    }

    public String getAliPayName() {
        return aliPayName;
    }

    public String getMoney() {
        return money;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionInfo() {
        return regionInfo;
    }
}
