/*
 * Carries detail data: a page index string, a rating Double, an isCollection flag, a user id, and
 * lists of ShopImgVo, ShopSpecVo and ShopCommentVo. It is parceled and stored through LitePal's
 * DataSupport. writeToParcel and the Parcel constructor share one order, which differs from the
 * declaration order. The order is shopZhPj first, then index, the two Integers, the image and spec
 * lists as typed lists, and the comment list last through writeList.
 */
package com.seldevo.coolcustomer.bean.mall.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopImgVo;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopSpecVo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ShopInfoVo extends DataSupport implements Parcelable {
    //页面参数标识
    private String index;
    //商品综合评级
    private Double shopZhPj;
    //是否收藏
    private Integer isCollection;
    //用户id
    private Integer userId;
    //商品图片集合
    private List<ShopImgVo> shopImgList;
    //商品规格参数
    private List<ShopSpecVo> shopSpecList;
    //评论信息
    private List<ShopCommentVo> shopCommentList;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public Double getShopZhPj() {
        return shopZhPj;
    }

    public void setShopZhPj(Double shopZhPj) {
        this.shopZhPj = shopZhPj;
    }

    public Integer getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(Integer isCollection) {
        this.isCollection = isCollection;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public List<ShopImgVo> getShopImgList() {
        return shopImgList;
    }

    public void setShopImgList(List<ShopImgVo> shopImgList) {
        this.shopImgList = shopImgList;
    }

    public List<ShopSpecVo> getShopSpecList() {
        return shopSpecList;
    }

    public void setShopSpecList(List<ShopSpecVo> shopSpecList) {
        this.shopSpecList = shopSpecList;
    }

    public List<ShopCommentVo> getShopCommentList() {
        return shopCommentList;
    }

    public void setShopCommentList(List<ShopCommentVo> shopCommentList) {
        this.shopCommentList = shopCommentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // shopZhPj is written before index even though index is declared first. The constructor
        // reads in this same order, so reordering only one side breaks every later field.
        dest.writeValue(this.shopZhPj);
        dest.writeString(this.index);
        dest.writeValue(this.isCollection);
        dest.writeValue(this.userId);
        dest.writeTypedList(this.shopImgList);
        dest.writeTypedList(this.shopSpecList);
        // Comments use writeList rather than writeTypedList, so each element carries its class
        // name and the constructor needs ShopCommentVo's class loader instead of a CREATOR.
        dest.writeList(this.shopCommentList);
    }

    public ShopInfoVo() {
    }

    protected ShopInfoVo(Parcel in) {
        this.shopZhPj = (Double) in.readValue(Double.class.getClassLoader());
        this.index = in.readString();
        this.isCollection = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopImgList = in.createTypedArrayList(ShopImgVo.CREATOR);
        this.shopSpecList = in.createTypedArrayList(ShopSpecVo.CREATOR);
        // The list is created here before readList fills it, so shopCommentList is non-null after
        // unparceling. The two typed lists above read back as null when they were written as null.
        this.shopCommentList = new ArrayList<ShopCommentVo>();
        in.readList(this.shopCommentList, ShopCommentVo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopInfoVo> CREATOR = new Parcelable.Creator<ShopInfoVo>() {
        @Override
        public ShopInfoVo createFromParcel(Parcel source) {
            return new ShopInfoVo(source);
        }

        @Override
        public ShopInfoVo[] newArray(int size) {
            return new ShopInfoVo[size];
        }
    };
}
