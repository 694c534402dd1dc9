/*
 * Holds one post summary as plain fields: post id, title, intro text, catalog name, reply count
 * and author nickname. It has getters and setters only, with no persistence or parceling support.
 */
package com.seldevo.coolcustomer.bean.index.forum;

public class CollectBean {
    private Integer postId;
    private String postTitle;
    private String postIntr;
    private String catalogName;
    /**
     * Boxed, so it is null when absent; unboxing it straight into an int would throw
     * NullPointerException.
     */
    private Integer replyNum;
    private String userNick;

    public Integer getPostId() {
        return postId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostIntr() {
        return postIntr;
    }

    public void setPostIntr(String postIntr) {
        this.postIntr = postIntr;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(Integer replyNum) {
        this.replyNum = replyNum;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
