/*
 * Stands in for the app's back-end server: the wish list (wishes, their replies and the comments under a reply),
 * crowdfunding projects and the one-yuan cloud-buy with its balance payment.
 */
package server;

import com.seldevo.coolcustomer.utils.MD5Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class WishEndpoints {
    /** What one share of a cloud-buy costs (the app pays a fixed ¥1.0). */
    private static final double CLOUD_PRICE = 1.0;

    static void register(StubServer server) {
        // ShopWishVo list, newest first
        server.on("/mall/site/shop/wish/selectShopWishList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return ForumEndpoints.page(wishVos(call.state, 0), call);
            }
        });
        server.on("/mall/site/shop/wish/selectShopWishListByUserId.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return ForumEndpoints.page(wishVos(call.state, call.intParam("userInfo.userId", 0)), call);
            }
        });
        // a new wish for a commodity; answers its id
        server.on("/mall/site/shop/wish/insertShopWishInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                if (State.find(call.state.commodities, "shopId", call.intParam("shopWish.shopId", 0)) == null) {
                    return Reply.fail("商品不存在");
                }
                JsonObject wish = new JsonObject();
                wish.addProperty("wishId", call.state.nextId());
                wish.addProperty("userId", call.intParam("shopWish.userId", 0));
                wish.addProperty("shopId", call.intParam("shopWish.shopId", 0));
                wish.addProperty("wishTitle", call.param("shopWish.wishTitle"));
                wish.addProperty("wishContent", call.param("shopWish.wishContent"));
                wish.addProperty("selectNum", 0);
                wish.addProperty("status", 0);
                wish.addProperty("createTime", now());
                call.state.wishes.add(wish);
                return Reply.ok(wish.get("wishId").getAsInt());
            }
        });
        // one wish; each look counts as a read
        server.on("/mall/site/shop/wish/selectShopWishInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject wish = State.find(call.state.wishes, "wishId", call.intParam("shopWish.wishId", 0));
                if (wish == null) {
                    return Reply.fail("心愿不存在");
                }
                wish.addProperty("selectNum", wish.get("selectNum").getAsInt() + 1);
                return Reply.ok(wishVo(call.state, wish));
            }
        });
        // the owner marks the wish fulfilled
        server.on("/mall/site/shop/wish/updateShopWishInfoForOver.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject wish = State.find(call.state.wishes, "wishId", call.intParam("shopWish.wishId", 0));
                if (wish == null) {
                    return Reply.fail("心愿不存在");
                }
                wish.addProperty("status", 1);
                return Reply.ok("心愿已达成");
            }
        });
        // WishReplyVo lists (the detail screen sends them to these paths): by floor, reversed, only the wisher's
        server.on("/demoShop/site/shop/wish/reply/selectShopWishReplyList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return ForumEndpoints.page(replyVos(call.state, call.intParam("shopWish.wishId", 0), 0), call);
            }
        });
        server.on("/demoShop/site/shop/wish/reply/selectShopWishReplyListForInverted.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> replies = replyVos(call.state, call.intParam("shopWish.wishId", 0), 0);
                Collections.reverse(replies);
                return ForumEndpoints.page(replies, call);
            }
        });
        server.on("/demoShop/site/shop/wish/reply/selectForumReplyListForPostStarter.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return ForumEndpoints.page(replyVos(call.state, call.intParam("shopWishReply.wishId", 0),
                        call.intParam("shopWishReply.userId", 0)), call);
            }
        });
        server.on("/mall/site/shop/wish/reply/insertForumReplyInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int wishId = call.intParam("shopWishReply.wishId", 0);
                if (State.find(call.state.wishes, "wishId", wishId) == null) {
                    return Reply.fail("心愿不存在");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("replyId", call.state.nextId());
                reply.addProperty("wishId", wishId);
                reply.addProperty("userId", call.intParam("shopWishReply.userId", 0));
                reply.addProperty("floorNum", replyVos(call.state, wishId, 0).size() + 1);
                reply.addProperty("createTime", now());
                reply.addProperty("replyContent", call.param("shopWishReply.replyContent"));
                reply.addProperty("status", 0);
                call.state.wishReplies.add(reply);
                return Reply.ok("回复成功");
            }
        });
        // WishReplyCommentVo list of a reply, oldest first
        server.on("/mall/site/shop/wish/reply/comment/selectShopWishReplyCommentList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return ForumEndpoints.page(commentVos(call.state, call.intParam("shopWishReplyComment.replyId", 0)), call);
            }
        });
        // a comment under a reply, or an answer to another comment (parentCommentId); answers the new comment
        server.on("/mall/site/shop/wish/reply/comment/insertShopWishReplyCommentInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int replyId = call.intParam("shopWishReplyComment.replyId", 0);
                if (State.find(call.state.wishReplies, "replyId", replyId) == null) {
                    return Reply.fail("回复不存在");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("commentId", call.state.nextId());
                comment.addProperty("replyId", replyId);
                comment.addProperty("parentCommentId", call.intParam("shopWishReplyComment.parentCommentId", 0));
                comment.addProperty("userId", call.intParam("shopWishReplyComment.userId", 0));
                comment.addProperty("commentContent", call.param("shopWishReplyComment.commentContent"));
                call.state.wishComments.add(comment);
                return Reply.ok(ForumEndpoints.commentVo(call.state, call.state.wishComments, comment));
            }
        });
        // CrowBeanVo list and one project (by its commodity)
        server.on("/mall/site/shop/zhongchou/selectShopZhongChouList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> projects = new ArrayList<JsonObject>();
                for (JsonObject project : call.state.crowdfundings) {
                    projects.add(crowVo(call.state, project));
                }
                return ForumEndpoints.page(projects, call);
            }
        });
        server.on("/mall/site/shop/zhongchou/selectShopZhongChouInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject project = State.find(call.state.crowdfundings, "shopId", call.intParam("shopInfo.shopId", 0));
                return project == null ? Reply.fail("众筹不存在") : Reply.ok(crowVo(call.state, project));
            }
        });
        // ShopCloudVo: the running cloud-buy, with whether this user has paid for a share
        server.on("/mall/site/shop/cloud/selectShopCloudInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                if (call.state.clouds.isEmpty()) {
                    return Reply.fail("暂无云购商品");
                }
                return Reply.ok(cloudVo(call.state, call.state.clouds.get(0), call.intParam("shopCloudUser.userId", 0)));
            }
        });
        // a share ordered (unpaid) for the chosen pay type; YiConfirmOrderVo tells the app how to pay it
        server.on("/mall/site/shop/cloud/insertShopCouldUserInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int userId = call.intParam("shopCloudUser.userId", 0);
                JsonObject cloud = State.find(call.state.clouds, "cloudId", call.intParam("shopCloudUser.cloudId", 0));
                if (cloud == null) {
                    return Reply.fail("云购不存在");
                }
                if (paidShare(call.state, cloud.get("cloudId").getAsInt(), userId) != null) {
                    return Reply.fail("您已参与本期云购");
                }
                JsonObject share = new JsonObject();
                share.addProperty("cloudId", cloud.get("cloudId").getAsInt());
                share.addProperty("userId", userId);
                share.addProperty("dsptId", call.intParam("shopCloudUser.dsptId", 0));
                share.addProperty("payType", call.intParam("shopCloudUser.payType", 3));
                share.addProperty("orderNo", "YY" + System.currentTimeMillis() + call.state.nextId());
                share.addProperty("orderNeedPay", CLOUD_PRICE);
                share.addProperty("status", 0);
                call.state.cloudUsers.add(share);
                JsonObject order = new JsonObject();
                order.add("orderNo", share.get("orderNo"));
                order.add("payType", share.get("payType"));
                order.add("shopName", State.find(call.state.commodities, "shopId", cloud.get("shopId").getAsInt()).get("shopName"));
                order.addProperty("pay_from", "cloudPay");
                return Reply.ok(order);
            }
        });
        // pays a share from the balance after checking the pay password (kept as MD5 in the user's payPwd)
        server.on("/mall/site/shop/cloud/updateShopCloudUserForOverByQB.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("shopCloudUser.userId", 0));
                JsonObject share = null;
                for (JsonObject each : call.state.cloudUsers) {
                    if (each.get("orderNo").getAsString().equals(call.param("shopCloudUser.orderNo"))) {
                        share = each;
                    }
                }
                if (user == null || share == null || share.get("userId").getAsInt() != user.get("userId").getAsInt()) {
                    return Reply.fail("订单不存在");
                }
                if (share.get("status").getAsInt() != 0) {
                    return Reply.fail("订单已支付");
                }
                if (!user.has("payPwd")) {
                    return Reply.fail("请先设置支付密码");
                }
                if (!user.get("payPwd").getAsString().equals(MD5Utils.MD5(call.param("shopCloudUser.payPwd")))) {
                    return Reply.fail("支付密码错误");
                }
                double balance = user.get("userBalance").getAsDouble();
                if (balance < CLOUD_PRICE) {
                    return Reply.fail("余额不足");
                }
                user.addProperty("userBalance", balance - CLOUD_PRICE);
                double consumed = user.has("consumeMoney") ? user.get("consumeMoney").getAsDouble() : 0;
                user.addProperty("consumeMoney", consumed + CLOUD_PRICE);
                share.addProperty("status", 1);
                // the balance history (UserBalanceChangeVo), as other balance payments record it
                JsonObject record = new JsonObject();
                record.addProperty("userId", user.get("userId").getAsInt());
                record.addProperty("recordType", 1);
                record.addProperty("recordWhy", "一元云购");
                record.addProperty("recordMoney", CLOUD_PRICE);
                record.addProperty("createTime", now());
                call.state.balanceRecords.add(record);
                return Reply.ok("支付成功");
            }
        });
    }

    /** Every wish (userId 0) or one user's, newest first. */
    private static List<JsonObject> wishVos(State state, int userId) {
        List<JsonObject> wishes = new ArrayList<JsonObject>();
        for (JsonObject wish : state.wishes) {
            if (userId == 0 || wish.get("userId").getAsInt() == userId) {
                wishes.add(0, wishVo(state, wish));
            }
        }
        return wishes;
    }

    /** ShopWishVo: the wish with its commodity, its wisher and its reply count. */
    private static JsonObject wishVo(State state, JsonObject wish) {
        JsonObject vo = wish.deepCopy();
        JsonObject shop = State.find(state.commodities, "shopId", wish.get("shopId").getAsInt());
        for (String field : new String[]{"shopName", "shopIcon", "showPrice"}) {
            vo.add(field, shop.get(field));
        }
        ForumEndpoints.addUser(state, vo, wish.get("userId").getAsInt());
        vo.addProperty("replyNum", replyVos(state, wish.get("wishId").getAsInt(), 0).size());
        return vo;
    }

    /** WishReplyVo of a wish by floor (only one user's when userId is not 0), each with its first two comments. */
    private static List<JsonObject> replyVos(State state, int wishId, int userId) {
        List<JsonObject> replies = new ArrayList<JsonObject>();
        for (JsonObject reply : state.wishReplies) {
            if (reply.get("wishId").getAsInt() == wishId && (userId == 0 || reply.get("userId").getAsInt() == userId)) {
                JsonObject vo = reply.deepCopy();
                ForumEndpoints.addUser(state, vo, reply.get("userId").getAsInt());
                List<JsonObject> comments = commentVos(state, reply.get("replyId").getAsInt());
                vo.addProperty("commentCount", comments.size());
                JsonArray first = new JsonArray();
                for (JsonObject comment : comments.subList(0, Math.min(2, comments.size()))) {
                    first.add(comment);
                }
                vo.add("shopWishReplyCommentList", first);
                replies.add(vo);
            }
        }
        return replies;
    }

    private static List<JsonObject> commentVos(State state, int replyId) {
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonObject comment : state.wishComments) {
            if (comment.get("replyId").getAsInt() == replyId) {
                comments.add(ForumEndpoints.commentVo(state, state.wishComments, comment));
            }
        }
        return comments;
    }

    /** CrowBeanVo: the project with its commodity; progress is the commodity's sales against the target, in per cent. */
    private static JsonObject crowVo(State state, JsonObject project) {
        JsonObject vo = project.deepCopy();
        JsonObject shop = State.find(state.commodities, "shopId", project.get("shopId").getAsInt());
        for (String field : new String[]{"shopName", "shopIcon", "showPrice", "shopPjNum"}) {
            vo.add(field, shop.get(field));
        }
        vo.addProperty("shopZhPj", Math.round(shop.get("shopZhPj").getAsDouble()));
        double raised = shop.get("shopSaleNum").getAsInt() * shop.get("showPrice").getAsDouble();
        vo.addProperty("progress", (int) (raised * 100 / project.get("targetMoney").getAsDouble()));
        vo.addProperty("currTime", System.currentTimeMillis());
        return vo;
    }

    /** ShopCloudVo: the cloud-buy with its commodity and its comments, the paid shares, and whether this user paid one. */
    private static JsonObject cloudVo(State state, JsonObject cloud, int userId) {
        JsonObject vo = cloud.deepCopy();
        JsonObject shop = State.find(state.commodities, "shopId", cloud.get("shopId").getAsInt());
        JsonObject shopInfo = shop.deepCopy();
        vo.add("shopInfo", shopInfo);
        JsonArray comments = new JsonArray();
        for (JsonObject comment : state.comments) {
            if (comment.get("shopId").getAsInt() == shop.get("shopId").getAsInt()) {
                comments.add(comment);
            }
        }
        vo.add("shopCommentList", comments);
        shopInfo.addProperty("shopPjNum", comments.size());
        int joinNum = 0;
        for (JsonObject share : state.cloudUsers) {
            if (share.get("cloudId").getAsInt() == cloud.get("cloudId").getAsInt() && share.get("status").getAsInt() == 1) {
                joinNum++;
            }
        }
        vo.addProperty("joinNum", joinNum);
        vo.addProperty("isJoin", paidShare(state, cloud.get("cloudId").getAsInt(), userId) == null ? 0 : 1);
        return vo;
    }

    private static JsonObject paidShare(State state, int cloudId, int userId) {
        for (JsonObject share : state.cloudUsers) {
            if (share.get("cloudId").getAsInt() == cloudId && share.get("userId").getAsInt() == userId
                    && share.get("status").getAsInt() == 1) {
                return share;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

}
