/*
 * Stores a private-space password string together with the id of the user it belongs to. It is a
 * LitePal model and can also be passed between components as a Parcelable. The parcel holds the
 * password string followed by the user id.
 */
package com.seldevo.coolcustomer.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 隐私空间的密码
 */
public class PrivacyBean extends DataSupport implements Parcelable {

    private String privacyPwd;//密码
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPrivacyPwd() {
        return privacyPwd;
    }

    public void setPrivacyPwd(String privacyPwd) {
        this.privacyPwd = privacyPwd;
    }

    public PrivacyBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.privacyPwd);
        dest.writeValue(this.userId);
    }

    /**
     * readValue gives back null for a user id that was written as null, so an unset userId stays
     * unset after unparceling.
     */
    protected PrivacyBean(Parcel in) {
        this.privacyPwd = in.readString();
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<PrivacyBean> CREATOR = new Creator<PrivacyBean>() {
        @Override
        public PrivacyBean createFromParcel(Parcel source) {
            return new PrivacyBean(source);
        }

        @Override
        public PrivacyBean[] newArray(int size) {
            return new PrivacyBean[size];
        }
    };
}
