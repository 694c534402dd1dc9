/*
 * Gathers what the home screen needs: a list of layout modules, a list of carousel items, forum
 * navigation data and a money amount tied to third-party templates. Parceling is handed down to
 * the nested types: writeToParcel calls into ForumNavVo, IndexMoudle and IndexLunfanContent, and
 * the Parcel constructor reads them back in the same order.
 */
package com.seldevo.coolcustomer.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.coolcustomer.bean.index.forum.ForumNavVo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 主界面信息
 */
public class IndexBean extends DataSupport implements Parcelable {

    /**
     * Both lists start empty, so a bean made with the no-arg constructor gives empty lists, not
     * null. The Parcel constructor replaces them with whatever was written, which is null if a
     * null list was written.
     */
    private List<IndexMoudle> indexMoudleList=new ArrayList<>();//模块的信息
    private List<IndexLunfanContent> indexLunfanContentList=new ArrayList<>();//轮番的内容
    private ForumNavVo forumNav;//论坛信息
    private Double thirdUrlMoney;//第三方模板的红包

    public IndexBean() {
    }

    protected IndexBean(Parcel in) {
        this.forumNav = in.readParcelable(ForumNavVo.class.getClassLoader());
        this.indexMoudleList = in.createTypedArrayList(IndexMoudle.CREATOR);
        this.indexLunfanContentList = in.createTypedArrayList(IndexLunfanContent.CREATOR);
        this.thirdUrlMoney = (Double) in.readValue(Double.class.getClassLoader());
    }


    public Double getThirdUrlMoney() {
        return thirdUrlMoney;
    }

    public void setThirdUrlMoney(Double thirdUrlMoney) {
        this.thirdUrlMoney = thirdUrlMoney;
    }

    public List<IndexMoudle> getIndexMoudleList() {
        return indexMoudleList;
    }

    /**
     * The setter takes an ArrayList while the getter returns List, so a caller holding some other
     * List type must copy it into an ArrayList first.
     */
    public void setIndexMoudleList(ArrayList<IndexMoudle> indexMoudleList) {
        this.indexMoudleList = indexMoudleList;
    }

    public List<IndexLunfanContent> getIndexLunfanContentList() {
        return indexLunfanContentList;
    }

    public void setIndexLunfanContentList(ArrayList<IndexLunfanContent> indexLunfanContentList) {
        this.indexLunfanContentList = indexLunfanContentList;
    }

    public ForumNavVo getForumNav() {
        return forumNav;
    }

    public void setForumNav(ForumNavVo forumNav) {
        this.forumNav = forumNav;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Forum data is written first although it is declared after the lists. The constructor
        // also reads it first, and both must keep that order.
        dest.writeParcelable(this.forumNav, 0);
        dest.writeTypedList(this.indexMoudleList);
        dest.writeTypedList(this.indexLunfanContentList);
        dest.writeValue(this.thirdUrlMoney);
    }

    public static final Creator<IndexBean> CREATOR = new Creator<IndexBean>() {
        @Override
        public IndexBean createFromParcel(Parcel source) {
            return new IndexBean(source);
        }

        @Override
        public IndexBean[] newArray(int size) {
            return new IndexBean[size];
        }
    };
}
