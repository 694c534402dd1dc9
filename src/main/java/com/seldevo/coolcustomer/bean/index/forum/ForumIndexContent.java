/*
 * Bundles what a forum index view needs in one object: a single navigation entry, a sign-in flag,
 * the catalog list and a list of ForumLunfanContentVo items. Each getter returns the same
 * reference that was set, with no copying.
 */
package com.seldevo.coolcustomer.bean.index.forum;

import java.util.List;

public class ForumIndexContent {

    private ForumNavVo forumNav;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int isSignIn;
    private List<ForumCatalogVo> forumCatalogList;
    private List<ForumLunfanContentVo> lunfanList;

    public List<ForumLunfanContentVo> getLunfanList() {
        return lunfanList;
    }

    public void setLunfanList(List<ForumLunfanContentVo> lunfanList) {
        this.lunfanList = lunfanList;
    }

    public ForumNavVo getForumNav() {
        return forumNav;
    }

    public void setForumNav(ForumNavVo forumNav) {
        this.forumNav = forumNav;
    }

    public List<ForumCatalogVo> getForumCatalogList() {
        return forumCatalogList;
    }

    public void setForumCatalogList(List<ForumCatalogVo> forumCatalogList) {
        this.forumCatalogList = forumCatalogList;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }
}
