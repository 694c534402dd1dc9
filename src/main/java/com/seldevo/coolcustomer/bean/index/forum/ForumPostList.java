/*
 * Groups one catalog with two separate post lists, postTopList and postList. Nothing here merges,
 * sorts or deduplicates them, and the getters return the stored references directly.
 */
package com.seldevo.coolcustomer.bean.index.forum;

import java.util.List;

public class ForumPostList {
    /**
     * Any of these fields is null until its setter is called, so check before dereferencing or
     * iterating.
     */
    private ForumCatalogVo forumCatalog;
    private List<ForumPostVo> postTopList;
    private List<ForumPostVo> postList;


    public ForumCatalogVo getForumCatalog() {
        return forumCatalog;
    }

    public void setForumCatalog(ForumCatalogVo forumCatalog) {
        this.forumCatalog = forumCatalog;
    }

    public List<ForumPostVo> getPostTopList() {
        return postTopList;
    }

    public void setPostTopList(List<ForumPostVo> postTopList) {
        this.postTopList = postTopList;
    }

    public List<ForumPostVo> getPostList() {
        return postList;
    }

    public void setPostList(List<ForumPostVo> postList) {
        this.postList = postList;
    }
}
