/*
 * Holds a user's avatar URLs at three sizes, along with identifiers, gender, a unique name and an
 * account type. Every field starts as null. The fields are package-private, so code in the same
 * package can read them directly, including the two that have no getter.
 */
package com.evrovan.dictionary.bean;

public class ExampleBean {
    String largeAvatar;
    String midAvatar;
    String tinyAvatar;
    String sgid;
    String userId;
    String gender;
    String uniqname;
    /**
     * accountType and gender have no getter.
     */
    String accountType;

    public ExampleBean() {
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public String getMidAvatar() {
        return midAvatar;
    }

    public void setMidAvatar(String midAvatar) {
        this.midAvatar = midAvatar;
    }

    public String getTinyAvatar() {
        return tinyAvatar;
    }

    public void setTinyAvatar(String tinyAvatar) {
        this.tinyAvatar = tinyAvatar;
    }

    public String getSgid() {
        return sgid;
    }

    public void setSgid(String sgid) {
        this.sgid = sgid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUniqname() {
        return uniqname;
    }

    public void setUniqname(String uniqname) {
        this.uniqname = uniqname;
    }

}
