/*
 * Groups the index content: a list of ShopIndexLunfanContentVo entries, a ForumNavVo, a list of
 * ShopIndexMoudleVo modules and a ShopTimeOut. The whole group is parceled as a unit and stored
 * through LitePal's DataSupport. writeToParcel writes the lists with writeTypedList and the single
 * objects with writeParcelable. The Parcel constructor reads them in the same alternating order
 * and hands each element to its own type's CREATOR or parcel logic.
 */
package com.seldevo.coolcustomer.bean.mall.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.coolcustomer.bean.index.forum.ForumNavVo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ShopIndexContentInfo extends DataSupport implements Parcelable {
    //轮翻内容集合
    private List<ShopIndexLunfanContentVo> shopIndexLunfanContentList;

    //游客跳转
    private ForumNavVo forumNav;

    //首页商品蓝分属性集合
    private List<ShopIndexMoudleVo> shopIndexMoudleList;

    private ShopTimeOut shopTimeOut;


    public ShopTimeOut getShopTimeOut() {
        return shopTimeOut;
    }

    public void setShopTimeOut(ShopTimeOut shopTimeOut) {
        this.shopTimeOut = shopTimeOut;
    }

    public List<ShopIndexLunfanContentVo> getShopIndexLunfanContentList() {
        return shopIndexLunfanContentList;
    }

    public void setShopIndexLunfanContentList(List<ShopIndexLunfanContentVo> shopIndexLunfanContentList) {
        this.shopIndexLunfanContentList = shopIndexLunfanContentList;
    }

    public ForumNavVo getForumNav() {
        return forumNav;
    }

    public void setForumNav(ForumNavVo forumNav) {
        this.forumNav = forumNav;
    }

    public List<ShopIndexMoudleVo> getShopIndexMoudleList() {
        return shopIndexMoudleList;
    }

    public void setShopIndexMoudleList(List<ShopIndexMoudleVo> shopIndexMoudleList) {
        this.shopIndexMoudleList = shopIndexMoudleList;
    }

    public ShopIndexContentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.shopIndexLunfanContentList);
        // writeParcelable records the object's class name before its data and writes a null marker
        // for null, so a null forumNav reads back as null.
        dest.writeParcelable(this.forumNav, 0);
        dest.writeTypedList(this.shopIndexMoudleList);
        dest.writeParcelable(this.shopTimeOut, 0);
    }

    protected ShopIndexContentInfo(Parcel in) {
        this.shopIndexLunfanContentList = in.createTypedArrayList(ShopIndexLunfanContentVo.CREATOR);
        // readParcelable resolves the recorded class name through this loader, which is why the
        // loader of ForumNavVo is passed.
        this.forumNav = in.readParcelable(ForumNavVo.class.getClassLoader());
        this.shopIndexMoudleList = in.createTypedArrayList(ShopIndexMoudleVo.CREATOR);
        // Read last to mirror writeToParcel, which writes shopTimeOut after both lists.
        this.shopTimeOut = in.readParcelable(ShopTimeOut.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopIndexContentInfo> CREATOR = new Parcelable.Creator<ShopIndexContentInfo>() {
        @Override
        public ShopIndexContentInfo createFromParcel(Parcel source) {
            return new ShopIndexContentInfo(source);
        }

        @Override
        public ShopIndexContentInfo[] newArray(int size) {
            return new ShopIndexContentInfo[size];
        }
    };
}
