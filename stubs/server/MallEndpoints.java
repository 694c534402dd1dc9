/*
 * Stands in for the app's back-end server: the home and mall tabs, categories, commodity lists, search and
 * details, collections, comments, hotels, the time-limited sale, the TTS want-it item, and binding a scanned
 * device with the device countdown of the home tab.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class MallEndpoints {
    private static final int PAGE_SIZE = 10;
    /** Where the app's lists that load image addresses as they come find the server's files. */
    private static final String HOST = "http://203.0.113.10/";

    static void register(StubServer server) {
        // IndexBean: banners, modules and the share board of the home tab
        server.on("/mall/site/index/selectIndexContent.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.home);
            }
        });
        // ShopIndexContentInfo: the mall tab, with the time-limited sale's commodities
        server.on("/mall/site/shop/shopinfo/selectShopIndexLoadData.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject mall = call.state.mallHome.deepCopy();
                if (call.state.timeSale != null) {
                    JsonObject timeOut = new JsonObject();
                    timeOut.add("endTime", call.state.timeSale.get("endTime"));
                    timeOut.add("shopInfoList", toArray(saleShops(call.state, false)));
                    mall.add("shopTimeOut", timeOut);
                }
                return Reply.ok(mall);
            }
        });
        // WXDeviceResultInfo of the device bound to the user (the home countdown, the device screen)
        server.on("/selectUserDeviceInfoById.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject device = State.find(call.state.devices, "userId", call.intParam("userInfo.userId", 0));
                return device == null ? Reply.fail("您还没有绑定设备") : Reply.ok(withNow(device));
            }
        });
        // binds a scanned device number ("[no]" from a ?did= code) to the user, one device per user
        server.on("/updateUserDeviceBdInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int userId = call.intParam("userInfo.userId", 0);
                String deviceNo = call.param("userInfo.deviceNo").replaceAll("^\\[|\\]$", "");
                JsonObject device = null;
                for (JsonObject d : call.state.devices) {
                    if (d.get("deviceNo").getAsString().equals(deviceNo)) {
                        device = d;
                    }
                }
                if (device == null || call.state.user(userId) == null) {
                    return Reply.fail("设备不存在");
                }
                if (device.has("userId") && device.get("userId").getAsInt() != userId) {
                    return Reply.fail("该设备已被其他用户绑定");
                }
                for (JsonObject d : call.state.devices) {
                    if (d.has("userId") && d.get("userId").getAsInt() == userId) {
                        d.remove("userId");
                    }
                }
                device.addProperty("userId", userId);
                return Reply.ok(withNow(device)).message("绑定成功");
            }
        });
        // ShopTimeOutPojo: the sale with one page of its commodities
        server.on("/mall/site/shop/timeout/selectShopTimeOutList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> shops = pageOf(saleShops(call.state, true), call);
                if (shops.isEmpty()) {
                    return Reply.fail(201, "没有更多数据了");
                }
                JsonObject sale = call.state.timeSale.deepCopy();
                sale.remove("shopIds");
                sale.addProperty("nowTime", now());
                sale.add("shopInfoList", toArray(shops));
                return Reply.ok(sale);
            }
        });
        // ShopTTSPojo: the item, its commodity and comments, how many want it and whether this user does
        server.on("/mall/site/shop/tts/selectShopTTSInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject tts = call.state.tts.deepCopy();
                JsonArray userIds = (JsonArray) tts.remove("userIds");
                JsonObject shop = State.find(call.state.commodities, "shopId", tts.get("shopId").getAsInt());
                tts.add("shopName", shop.get("shopName"));
                tts.addProperty("joinNum", userIds.size());
                tts.addProperty("ttsUserCount", userIds.size());
                tts.addProperty("isWant", wants(userIds, call.intParam("shopTTSUser.userId", 0)) ? 1 : 0);
                tts.add("shopInfo", shop(call.state, shop, false));
                tts.add("shopCommentList", toArray(comments(call.state, shop.get("shopId").getAsInt(), 0)));
                return Reply.ok(tts);
            }
        });
        server.on("/mall/site/shop/tts/insertShopTTSUserInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject tts = call.state.tts;
                int userId = call.intParam("shopTTSUser.userId", 0);
                if (tts.get("ttsId").getAsInt() != call.intParam("shopTTSUser.ttsId", 0)) {
                    return Reply.fail("活动不存在");
                }
                if (wants(tts.getAsJsonArray("userIds"), userId)) {
                    return Reply.fail("您已经想要过了");
                }
                tts.getAsJsonArray("userIds").add(userId);
                return Reply.ok("已加入想要的名单");
            }
        });
        // HoteBean list
        server.on("/mall/site/index/selectHotelList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(call.state.hotels, call);
            }
        });
        // ShopTypeVo: first-level categories, each with its sonShopTypeList
        server.on("/mall/site/shop/shoptype/selectShopTypeList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> firsts = new ArrayList<JsonObject>();
                for (JsonObject type : call.state.categories) {
                    if (type.get("parentId").getAsInt() == 0) {
                        JsonObject first = absolute(type, "typeIcon");
                        JsonArray sons = new JsonArray();
                        for (JsonObject son : call.state.categories) {
                            if (son.get("parentId").getAsInt() == type.get("typeId").getAsInt()) {
                                sons.add(absolute(son, "typeIcon"));
                            }
                        }
                        first.add("sonShopTypeList", sons);
                        firsts.add(first);
                    }
                }
                return Reply.ok(firsts);
            }
        });
        // ShopInfoVo list of a category (shopInfo.typeId) or of a search (shopInfo.shopName)
        server.on("/mall/site/shop/shopinfo/selectShopInfoList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int typeId = call.intParam("shopInfo.typeId", 0);
                String name = call.param("shopInfo.shopName");
                List<JsonObject> shops = new ArrayList<JsonObject>();
                for (JsonObject shop : call.state.commodities) {
                    if ((typeId == 0 || shop.get("typeId").getAsInt() == typeId)
                            && (name == null || shop.get("shopName").getAsString().contains(name))) {
                        shops.add(shop(call.state, shop, true));
                    }
                }
                return page(shops, call);
            }
        });
        // HotWordVo list
        server.on("/mall/site/hot/selectHotWordList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.hotWords);
            }
        });
        // ShopInfoVo with its images, specs, newest comments and whether the user collected it
        server.on("/mall/site/shop/shopinfo/selectShopInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject shop = State.find(call.state.commodities, "shopId", call.intParam("shopInfo.shopId", 0));
                if (shop == null) {
                    return Reply.fail("商品不存在");
                }
                JsonObject detail = shop(call.state, shop, true);
                detail.addProperty("isCollection", collection(call.state, call.intParam("shopInfo.userId", 0),
                        shop.get("shopId").getAsInt()) == null ? 0 : 1);
                detail.add("shopCommentList", toArray(comments(call.state, shop.get("shopId").getAsInt(), 0)));
                return Reply.ok(detail);
            }
        });
        server.on("/mall/site/shopcollection/insertShopCollection.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int userId = call.intParam("shopCollection.userId", 0);
                int shopId = call.intParam("shopCollection.shopId", 0);
                if (State.find(call.state.commodities, "shopId", shopId) == null) {
                    return Reply.fail("商品不存在");
                }
                if (collection(call.state, userId, shopId) != null) {
                    return Reply.fail("您已收藏过该商品");
                }
                JsonObject collect = new JsonObject();
                collect.addProperty("userId", userId);
                collect.addProperty("shopId", shopId);
                call.state.collections.add(collect);
                return Reply.ok("收藏成功");
            }
        });
        server.on("/mall/site/shopcollection/deleteShopCollection.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject collect = collection(call.state, call.intParam("shopCollection.userId", 0),
                        call.intParam("shopCollection.shopId", 0));
                if (collect == null) {
                    return Reply.fail("您没有收藏该商品");
                }
                call.state.collections.remove(collect);
                return Reply.ok("已取消收藏");
            }
        });
        // ShopInfoVo list of the user's collections, latest first
        server.on("/mall/site/shopcollection/selectShopCollection.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int userId = call.intParam("shopCollection.userId", 0);
                List<JsonObject> shops = new ArrayList<JsonObject>();
                for (JsonObject collect : call.state.collections) {
                    if (collect.get("userId").getAsInt() == userId) {
                        shops.add(0, shop(call.state,
                                State.find(call.state.commodities, "shopId", collect.get("shopId").getAsInt()), true));
                    }
                }
                return page(shops, call);
            }
        });
        // ShopCommentVo list of a commodity by shopComment.commentType: 1 good, 2 medium, 3 bad
        server.on("/mall/site/shopcomment/selectShopCommentList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(comments(call.state, call.intParam("shopComment.shopId", 0),
                        call.intParam("shopComment.commentType", 0)), call);
            }
        });
    }

    /** A commodity as ShopInfoVo: its comment count, and with absolute=true its images as full addresses. */
    private static JsonObject shop(State state, JsonObject commodity, boolean absolute) {
        JsonObject shop = absolute ? absolute(commodity, "shopIcon") : commodity.deepCopy();
        if (absolute && shop.has("shopImgList")) {
            JsonArray images = new JsonArray();
            for (JsonElement image : shop.getAsJsonArray("shopImgList")) {
                images.add(absolute(image.getAsJsonObject(), "imgUrl"));
            }
            shop.add("shopImgList", images);
        }
        shop.addProperty("shopPjNum", comments(state, commodity.get("shopId").getAsInt(), 0).size());
        return shop;
    }

    /** A copy whose field (a path the server serves) is a full address on the server's host. */
    private static JsonObject absolute(JsonObject object, String field) {
        JsonObject copy = object.deepCopy();
        if (copy.has(field) && !copy.get(field).getAsString().startsWith("http")) {
            copy.addProperty(field, HOST + copy.get(field).getAsString());
        }
        return copy;
    }

    /** The commodities of the time-limited sale. */
    private static List<JsonObject> saleShops(State state, boolean absolute) {
        List<JsonObject> shops = new ArrayList<JsonObject>();
        for (JsonElement shopId : state.timeSale.getAsJsonArray("shopIds")) {
            shops.add(shop(state, State.find(state.commodities, "shopId", shopId.getAsInt()), absolute));
        }
        return shops;
    }

    /** A commodity's comments, newest first; type 0 all, 1 good (4-5), 2 medium (3), 3 bad (below 3). */
    private static List<JsonObject> comments(State state, int shopId, int type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject comment : state.comments) {
            float level = comment.get("commentLv").getAsFloat();
            int commentType = level >= 4 ? 1 : level >= 3 ? 2 : 3;
            if (comment.get("shopId").getAsInt() == shopId && (type == 0 || type == commentType)) {
                found.add(comment);
            }
        }
        Collections.reverse(found);
        return found;
    }

    private static JsonObject collection(State state, int userId, int shopId) {
        for (JsonObject collect : state.collections) {
            if (collect.get("userId").getAsInt() == userId && collect.get("shopId").getAsInt() == shopId) {
                return collect;
            }
        }
        return null;
    }

    private static boolean wants(JsonArray userIds, int userId) {
        for (JsonElement id : userIds) {
            if (id.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** A device as WXDeviceResultInfo, with the server's time (ms) to count down from. */
    private static JsonObject withNow(JsonObject device) {
        JsonObject info = device.deepCopy();
        info.addProperty("currTime", String.valueOf(System.currentTimeMillis()));
        return info;
    }

    /** The page pageNum (1-based) of a list. */
    private static List<JsonObject> pageOf(List<JsonObject> list, Call call) {
        int from = (call.intParam("pageNum", 1) - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /** One page, or 201 "no more data" past the end. */
    private static Reply page(List<JsonObject> list, Call call) {
        List<JsonObject> page = pageOf(list, call);
        return page.isEmpty() ? Reply.fail(201, "没有更多数据了") : Reply.ok(page);
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject element : list) {
            array.add(element);
        }
        return array;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
