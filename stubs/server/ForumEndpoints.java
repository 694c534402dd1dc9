/*
 * Stands in for the app's back-end server: the forum and community (boards, posts and their three lists, replies,
 * comments under a reply, collect and praise, forum images, people's pages, collections, search, the spend
 * ranking, user levels, the community home and the daily sign-in).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class ForumEndpoints {
    private static final int PAGE_SIZE = 10;
    /** The experience each level needs (level i from LEVELS[i]); a sign-in earns SIGN_EXPERIENCE. */
    private static final int[] LEVELS = {0, 50, 200, 500, 1000, 2000};
    private static final int SIGN_EXPERIENCE = 5;

    static void register(StubServer server) {
        // the ids of the users who manage the board, comma-separated (they may edit its posts)
        server.on("/mall/site/bbs/selectForumCataOwn.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject catalog = State.find(call.state.forumCatalogs, "catalogId", call.intParam("forumCatalog.catalogId", 0));
                return catalog == null ? Reply.fail("版块不存在") : Reply.ok(catalog.get("catalogOwn").getAsString());
            }
        });
        // the board's "all" tab (the screen sets these three URLs): ForumPostList with the board, its pinned posts
        // (first page only) and a page of the others; postList is left out past the last page
        server.on("/shop/site/bbs/post/selectForumPostList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int catalogId = call.intParam("forumCatalog.catalogId", 0);
                JsonObject catalog = State.find(call.state.forumCatalogs, "catalogId", catalogId);
                if (catalog == null) {
                    return Reply.fail("版块不存在");
                }
                JsonObject list = new JsonObject();
                JsonObject catalogVo = catalog.deepCopy();
                catalogVo.remove("catalogOwn");
                list.add("forumCatalog", catalogVo);
                int pageNum = call.intParam("pageNum", 1);
                JsonArray top = new JsonArray();
                List<JsonObject> others = new ArrayList<JsonObject>();
                for (JsonObject post : postVos(call.state, "catalogId", catalogId, 0)) {
                    if (post.get("isTop").getAsInt() == 1) {
                        top.add(post);
                    } else {
                        others.add(post);
                    }
                }
                list.add("postTopList", pageNum == 1 ? top : new JsonArray());
                int from = (pageNum - 1) * PAGE_SIZE;
                if (from < others.size()) {
                    JsonArray page = new JsonArray();
                    for (JsonObject post : others.subList(from, Math.min(others.size(), from + PAGE_SIZE))) {
                        page.add(post);
                    }
                    list.add("postList", page);
                }
                return Reply.ok(list);
            }
        });
        server.on("/shop/site/bbs/post/selectForumPostListForMark.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(flagged(call.state, call.intParam("forumCatalog.catalogId", 0), "isMark"), call);
            }
        });
        server.on("/shop/site/bbs/post/selectForumPostListForEssence.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(flagged(call.state, call.intParam("forumCatalog.catalogId", 0), "isEssence"), call);
            }
        });
        // an image for a post or a wish, kept and served under files/; answers its address (an img src)
        server.on("/mall/site/bbs/post/imgUploadtoServer.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                byte[] image = call.file("file");
                if (image == null || image.length == 0) {
                    return Reply.fail("请选择图片");
                }
                String name = "forum_" + call.state.nextId() + ".jpg";
                call.state.served.put(name, image);
                return Reply.ok("http://203.0.113.10/files/" + name);
            }
        });
        server.on("/mall/site/bbs/post/insertForumPostInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("forumPost.userId", 0));
                int catalogId = call.intParam("forumPost.catalogId", 0);
                if (user == null) {
                    return Reply.fail("请先登录");
                }
                if (State.find(call.state.forumCatalogs, "catalogId", catalogId) == null) {
                    return Reply.fail("版块不存在");
                }
                JsonObject post = new JsonObject();
                post.addProperty("postId", call.state.nextId());
                post.addProperty("catalogId", catalogId);
                post.addProperty("userId", user.get("userId").getAsInt());
                post.addProperty("isTop", 0);
                post.addProperty("isMark", 0);
                post.addProperty("isEssence", 0);
                post.addProperty("createTime", now());
                write(post, call);
                call.state.forumPosts.add(post);
                return Reply.ok("发帖成功");
            }
        });
        // the author or a manager of the board edits title and content
        server.on("/mall/site/bbs/post/updateForumPostInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject post = State.find(call.state.forumPosts, "postId", call.intParam("forumPost.postId", 0));
                if (post == null) {
                    return Reply.fail("帖子不存在");
                }
                if (!mayChange(call.state, post, call.intParam("forumPost.userId", 0))) {
                    return Reply.fail("无权编辑该帖子");
                }
                write(post, call);
                return Reply.ok("修改成功");
            }
        });
        // the author or a manager of the board deletes a post, with its replies, collections and praises
        server.on("/mall/site/bbs/post/delForumPostInfoByOwn.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int postId = call.intParam("forumPost.postId", 0);
                JsonObject post = State.find(call.state.forumPosts, "postId", postId);
                if (post == null) {
                    return Reply.fail("帖子不存在");
                }
                if (!mayChange(call.state, post, call.intParam("forumPost.userId", 0))) {
                    return Reply.fail("只能删除自己的帖子");
                }
                call.state.forumPosts.remove(post);
                removeAll(call.state.forumReplies, "postId", postId);
                removeAll(call.state.forumCollections, "postId", postId);
                removeAll(call.state.forumZans, "postId", postId);
                return Reply.ok("删除成功");
            }
        });
        // ForumPostVo, with whether the asking user (forumPost.userId, absent for guests) praised and collected it
        server.on("/mall/site/bbs/post/selectForumPostInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject post = State.find(call.state.forumPosts, "postId", call.intParam("forumPost.postId", 0));
                return post == null ? Reply.fail("帖子不存在")
                        : Reply.ok(postVo(call.state, post, call.intParam("forumPost.userId", 0)));
            }
        });
        // ForumReplyVo lists (the detail screen sets these URLs): by floor, only the starter's, reversed
        server.on("/shop/site/bbs/post/reply/selectForumReplyList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(replyVos(call.state, call.intParam("forumPost.postId", 0), 0), call);
            }
        });
        server.on("/shop/site/bbs/post/reply/selectForumReplyListForPostStarter.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(replyVos(call.state, call.intParam("forumReply.postId", 0), call.intParam("forumReply.userId", 0)), call);
            }
        });
        server.on("/shop/site/bbs/post/reply/selectForumReplyListForInverted.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> replies = replyVos(call.state, call.intParam("forumPost.postId", 0), 0);
                Collections.reverse(replies);
                return page(replies, call);
            }
        });
        server.on("/mall/site/bbs/post/reply/insertForumReplyInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int postId = call.intParam("forumReply.postId", 0);
                if (State.find(call.state.forumPosts, "postId", postId) == null) {
                    return Reply.fail("帖子不存在");
                }
                int floor = 0;
                for (JsonObject reply : call.state.forumReplies) {
                    if (reply.get("postId").getAsInt() == postId) {
                        floor = Math.max(floor, reply.get("floorNum").getAsInt());
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("replyId", call.state.nextId());
                reply.addProperty("postId", postId);
                reply.addProperty("userId", call.intParam("forumReply.userId", 0));
                reply.addProperty("floorNum", floor + 1);
                reply.addProperty("replyContent", call.param("forumReply.replyContent"));
                reply.addProperty("status", 0);
                reply.addProperty("createTime", now());
                call.state.forumReplies.add(reply);
                return Reply.ok("回复成功");
            }
        });
        server.on("/mall/site/bbs/post/collection/insertForumPostCollection.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return mark(call, call.state.forumCollections, "forumPostCollection", true, "收藏成功", "您已收藏过该帖子");
            }
        });
        server.on("/mall/site/bbs/post/collection/delForumPostCollection.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return mark(call, call.state.forumCollections, "forumPostCollection", false, "已取消收藏", "您未收藏该帖子");
            }
        });
        server.on("/mall/site/bbs/post/collection/insertForumPostZan.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return mark(call, call.state.forumZans, "forumPostZan", true, "点赞成功", "您已赞过该帖子");
            }
        });
        server.on("/mall/site/bbs/post/collection/delForumPostZan.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return mark(call, call.state.forumZans, "forumPostZan", false, "已取消点赞", "您未赞过该帖子");
            }
        });
        // ForumReplyCommentVo list of a reply, oldest first
        server.on("/mall/site/bbs/post/reply/comment/selectForumReplyCommentList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(commentVos(call.state, call.intParam("forumReplyComment.replyId", 0)), call);
            }
        });
        // a comment under a reply, or an answer to another comment (parentCommentId); answers the new comment
        server.on("/mall/site/bbs/post/reply/comment/insertForumReplyCommentInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int replyId = call.intParam("forumReplyComment.replyId", 0);
                if (State.find(call.state.forumReplies, "replyId", replyId) == null) {
                    return Reply.fail("回复不存在");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("commentId", call.state.nextId());
                comment.addProperty("replyId", replyId);
                comment.addProperty("parentCommentId", call.intParam("forumReplyComment.parentCommentId", 0));
                comment.addProperty("userId", call.intParam("forumReplyComment.userId", 0));
                comment.addProperty("commentContent", call.param("forumReplyComment.commentContent"));
                comment.addProperty("createTime", now());
                call.state.forumComments.add(comment);
                return Reply.ok(commentVo(call.state, call.state.forumComments, comment));
            }
        });
        // the commenter or a manager of the board deletes a comment
        server.on("/mall/site/bbs/post/reply/comment/delReplyCommentInfoByOwn.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject comment = State.find(call.state.forumComments, "commentId", call.intParam("forumReplyComment.commentId", 0));
                if (comment == null) {
                    return Reply.fail("点评不存在");
                }
                int userId = call.intParam("forumReplyComment.userId", 0);
                JsonObject catalog = State.find(call.state.forumCatalogs, "catalogId", call.intParam("forumReplyComment.catalogId", 0));
                if (comment.get("userId").getAsInt() != userId && !manages(catalog, userId)) {
                    return Reply.fail("只能删除自己的点评");
                }
                call.state.forumComments.remove(comment);
                return Reply.ok("删除成功");
            }
        });
        // UserInfoVo of another user, without what only the server knows
        server.on("/mall/site/user/selectHisInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                JsonObject vo = new JsonObject();
                for (String field : new String[]{"userId", "userName", "userNick", "userAvatar", "userSex", "userAge", "userDesc", "userLevel"}) {
                    if (user.has(field)) {
                        vo.add(field, user.get(field));
                    }
                }
                return Reply.ok(vo);
            }
        });
        server.on("/mall/site/bbs/post/selectForumPostListCountByUser.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(String.valueOf(postVos(call.state, "userId", call.intParam("forumPost.userId", 0), 0).size()));
            }
        });
        server.on("/mall/site/bbs/post/selectForumPostListByUser.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(postVos(call.state, "userId", call.intParam("forumPost.userId", 0), 0), call);
            }
        });
        server.on("/mall/site/bbs/post/reply/selectForumReplyListCountByUser.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(String.valueOf(userReplies(call.state, call.intParam("forumReply.userId", 0)).size()));
            }
        });
        server.on("/mall/site/bbs/post/reply/selectForumReplyListByUser.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(userReplies(call.state, call.intParam("forumReply.userId", 0)), call);
            }
        });
        // CollectBean list, last collected first
        server.on("/mall/site/bbs/post/collection/selectForumPostCollection.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int userId = call.intParam("forumPostCollection.userId", 0);
                List<JsonObject> collected = new ArrayList<JsonObject>();
                for (JsonObject collection : call.state.forumCollections) {
                    if (collection.get("userId").getAsInt() == userId) {
                        JsonObject post = postVo(call.state, State.find(call.state.forumPosts, "postId", collection.get("postId").getAsInt()), 0);
                        JsonObject bean = new JsonObject();
                        for (String field : new String[]{"postId", "postTitle", "postIntr", "catalogName", "replyNum", "userNick"}) {
                            bean.add(field, post.get(field));
                        }
                        collected.add(0, bean);
                    }
                }
                return page(collected, call);
            }
        });
        // posts whose title holds the words
        server.on("/mall/site/bbs/post/selectForumPosListForSearch.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                String words = call.param("forumPost.postTitle");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject post : postVos(call.state, null, 0, 0)) {
                    if (words != null && post.get("postTitle").getAsString().contains(words)) {
                        found.add(post);
                    }
                }
                return found.isEmpty() ? Reply.fail(201, "没有找到相关帖子") : page(found, call);
            }
        });
        // RankingVo: users by what they spent (the activity), and one user's place
        server.on("/mall/site/user/selectUserConsumeMoneyForPM.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(ranking(call.state), call);
            }
        });
        server.on("/mall/site/user/selectUserConsumeMoneyForMyPM.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int userId = call.intParam("userInfo.userId", 0);
                for (JsonObject rank : ranking(call.state)) {
                    if (rank.get("userId").getAsInt() == userId) {
                        return Reply.ok(rank);
                    }
                }
                return Reply.fail("用户不存在");
            }
        });
        // UserLevelVo: experience and what the next level still needs (none at the top level)
        server.on("/mall/site/user/userLevelDesc.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                JsonObject vo = new JsonObject();
                for (String field : new String[]{"userAvatar", "userNick", "userLevel"}) {
                    vo.add(field, user.get(field));
                }
                int level = user.get("userLevel").getAsInt();
                vo.addProperty("experience", experience(user));
                if (level + 1 < LEVELS.length) {
                    vo.addProperty("levelDesc", "距离Lv" + (level + 1) + "还需" + (LEVELS[level + 1] - experience(user)) + "经验值");
                }
                return Reply.ok(vo);
            }
        });
        // ForumIndexContent: the topic entry, banners, boards and whether this user (if any) signed in today
        server.on("/mall/site/bbs/selectForumIndexContent.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject index = call.state.forumIndex.deepCopy();
                JsonArray catalogs = new JsonArray();
                for (JsonObject catalog : call.state.forumCatalogs) {
                    JsonObject vo = catalog.deepCopy();
                    vo.remove("catalogOwn");
                    catalogs.add(vo);
                }
                index.add("forumCatalogList", catalogs);
                index.addProperty("isSignIn", signedToday(call.state, call.intParam("userId", 0)) ? 1 : 0);
                return Reply.ok(index);
            }
        });
        // once a day; each sign-in earns experience, enough of it the next level
        server.on("/mall/site/user/userSignInSet.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                if (signedToday(call.state, user.get("userId").getAsInt())) {
                    return Reply.fail("今天已经签到过了");
                }
                JsonObject signIn = new JsonObject();
                signIn.add("userId", user.get("userId"));
                signIn.addProperty("date", today());
                call.state.signIns.add(signIn);
                int experience = experience(user) + SIGN_EXPERIENCE;
                user.addProperty("experience", experience);
                int level = user.get("userLevel").getAsInt();
                if (level + 1 < LEVELS.length && experience >= LEVELS[level + 1]) {
                    user.addProperty("userLevel", level + 1);
                }
                return Reply.ok("签到成功，经验值+" + SIGN_EXPERIENCE);
            }
        });
    }

    /** One page (pageNum, 1-based) of a list; past the end 201, which the screens take as "no more data". */
    static Reply page(List<JsonObject> all, Call call) {
        int from = (call.intParam("pageNum", 1) - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return Reply.fail(201, "没有更多数据了");
        }
        return Reply.ok(new ArrayList<JsonObject>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    /** Title, content (from the body) and the intro made from the content's text. */
    private static void write(JsonObject post, Call call) {
        String content = call.param("forumPost.postContent") == null ? "" : call.param("forumPost.postContent");
        String text = content.replaceAll("<[^>]*>", "").trim();
        post.addProperty("postTitle", call.param("forumPost.postTitle"));
        post.addProperty("postContent", content);
        post.addProperty("postIntr", text.length() > 60 ? text.substring(0, 60) : text);
    }

    private static boolean manages(JsonObject catalog, int userId) {
        return catalog != null && ("," + catalog.get("catalogOwn").getAsString() + ",").contains("," + userId + ",");
    }

    private static boolean mayChange(State state, JsonObject post, int userId) {
        return post.get("userId").getAsInt() == userId
                || manages(State.find(state.forumCatalogs, "catalogId", post.get("catalogId").getAsInt()), userId);
    }

    /** Collects or praises (add) a post for a user, or takes it back. */
    private static Reply mark(Call call, List<JsonObject> marks, String bean, boolean add, String done, String refused) {
        int postId = call.intParam(bean + ".postId", 0);
        int userId = call.intParam(bean + ".userId", 0);
        if (State.find(call.state.forumPosts, "postId", postId) == null) {
            return Reply.fail("帖子不存在");
        }
        JsonObject found = null;
        for (JsonObject mark : marks) {
            if (mark.get("postId").getAsInt() == postId && mark.get("userId").getAsInt() == userId) {
                found = mark;
            }
        }
        if (add == (found != null)) {
            return Reply.fail(refused);
        }
        if (add) {
            JsonObject mark = new JsonObject();
            mark.addProperty("postId", postId);
            mark.addProperty("userId", userId);
            marks.add(mark);
        } else {
            marks.remove(found);
        }
        return Reply.ok(done);
    }

    private static boolean marked(List<JsonObject> marks, int postId, int userId) {
        for (JsonObject mark : marks) {
            if (mark.get("postId").getAsInt() == postId && mark.get("userId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private static void removeAll(List<JsonObject> list, String field, int value) {
        for (Iterator<JsonObject> i = list.iterator(); i.hasNext(); ) {
            if (i.next().get(field).getAsInt() == value) {
                i.remove();
            }
        }
    }

    /** ForumPostVo of the posts whose field has that value (all posts when field is null), newest first. */
    private static List<JsonObject> postVos(State state, String field, int value, int viewerId) {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject post : state.forumPosts) {
            if (field == null || post.get(field).getAsInt() == value) {
                posts.add(0, postVo(state, post, viewerId));
            }
        }
        return posts;
    }

    private static List<JsonObject> flagged(State state, int catalogId, String flag) {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject post : postVos(state, "catalogId", catalogId, 0)) {
            if (post.get(flag).getAsInt() == 1) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** ForumPostVo: the post with its board's name, its author, its counts and the viewer's praise and collection. */
    private static JsonObject postVo(State state, JsonObject post, int viewerId) {
        JsonObject vo = post.deepCopy();
        int postId = post.get("postId").getAsInt();
        vo.add("catalogName", State.find(state.forumCatalogs, "catalogId", post.get("catalogId").getAsInt()).get("catalogName"));
        addUser(state, vo, post.get("userId").getAsInt());
        int replies = 0;
        for (JsonObject reply : state.forumReplies) {
            replies += reply.get("postId").getAsInt() == postId ? 1 : 0;
        }
        int zans = 0;
        for (JsonObject zan : state.forumZans) {
            zans += zan.get("postId").getAsInt() == postId ? 1 : 0;
        }
        vo.addProperty("replyNum", replies);
        vo.addProperty("zanNum", zans);
        vo.addProperty("isZan", marked(state.forumZans, postId, viewerId) ? 1 : 0);
        vo.addProperty("isCollection", marked(state.forumCollections, postId, viewerId) ? 1 : 0);
        return vo;
    }

    /** ForumReplyVo of a post by floor (only one user's when userId is not 0), each with its first two comments. */
    private static List<JsonObject> replyVos(State state, int postId, int userId) {
        List<JsonObject> replies = new ArrayList<JsonObject>();
        JsonObject post = State.find(state.forumPosts, "postId", postId);
        for (JsonObject reply : state.forumReplies) {
            if (reply.get("postId").getAsInt() == postId && (userId == 0 || reply.get("userId").getAsInt() == userId)) {
                JsonObject vo = reply.deepCopy();
                vo.add("catalogId", post.get("catalogId"));
                addUser(state, vo, reply.get("userId").getAsInt());
                List<JsonObject> comments = commentVos(state, reply.get("replyId").getAsInt());
                vo.addProperty("commentCount", comments.size());
                JsonArray first = new JsonArray();
                for (JsonObject comment : comments.subList(0, Math.min(2, comments.size()))) {
                    first.add(comment);
                }
                vo.add("forumReplyCommentList", first);
                replies.add(vo);
            }
        }
        return replies;
    }

    private static List<JsonObject> commentVos(State state, int replyId) {
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonObject comment : state.forumComments) {
            if (comment.get("replyId").getAsInt() == replyId) {
                comments.add(commentVo(state, state.forumComments, comment));
            }
        }
        return comments;
    }

    /** A reply comment (ForumReplyCommentVo, WishReplyCommentVo): the commenter's nick, and the nick of the one answered. */
    static JsonObject commentVo(State state, List<JsonObject> comments, JsonObject comment) {
        JsonObject vo = comment.deepCopy();
        vo.add("userNick", state.user(comment.get("userId").getAsInt()).get("userNick"));
        JsonObject parent = State.find(comments, "commentId", comment.get("parentCommentId").getAsInt());
        if (parent != null) {
            vo.add("toUserNick", state.user(parent.get("userId").getAsInt()).get("userNick"));
        }
        return vo;
    }

    /** A user's replies as ForumPostVo (the post, the reply's text and time, the replier), newest first. */
    private static List<JsonObject> userReplies(State state, int userId) {
        List<JsonObject> replies = new ArrayList<JsonObject>();
        for (JsonObject reply : state.forumReplies) {
            if (reply.get("userId").getAsInt() == userId) {
                JsonObject vo = postVo(state, State.find(state.forumPosts, "postId", reply.get("postId").getAsInt()), 0);
                vo.add("replyContent", reply.get("replyContent"));
                vo.add("createTime", reply.get("createTime"));
                vo.add("userId", reply.get("userId"));
                addUser(state, vo, userId);
                replies.add(0, vo);
            }
        }
        return replies;
    }

    static void addUser(State state, JsonObject vo, int userId) {
        JsonObject user = state.user(userId);
        for (String field : new String[]{"userNick", "userAvatar", "userLevel"}) {
            if (user.has(field)) {
                vo.add(field, user.get(field));
            }
        }
    }

    /** Every user as RankingVo, most spent first; pm is the place. */
    private static List<JsonObject> ranking(State state) {
        List<JsonObject> users = new ArrayList<JsonObject>(state.users);
        Collections.sort(users, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(money(b), money(a));
            }
        });
        List<JsonObject> ranks = new ArrayList<JsonObject>();
        for (JsonObject user : users) {
            JsonObject rank = new JsonObject();
            for (String field : new String[]{"userId", "userNick", "userAvatar", "userLevel", "consumeMoney"}) {
                if (user.has(field)) {
                    rank.add(field, user.get(field));
                }
            }
            rank.addProperty("pm", ranks.size() + 1);
            ranks.add(rank);
        }
        return ranks;
    }

    private static double money(JsonObject user) {
        return user.has("consumeMoney") ? user.get("consumeMoney").getAsDouble() : 0;
    }

    private static int experience(JsonObject user) {
        return user.has("experience") ? user.get("experience").getAsInt() : 0;
    }

    private static boolean signedToday(State state, int userId) {
        for (JsonObject signIn : state.signIns) {
            if (signIn.get("userId").getAsInt() == userId && signIn.get("date").getAsString().equals(today())) {
                return true;
            }
        }
        return false;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
