/*
 * Stands in for the app's back-end server: order confirmation, orders, after-sales, reviews and delivery addresses
 * with their region picker. An order is made unpaid whatever its pay type (paying is PayEndpoints' work).
 * Order status: -1 closed (cancelled), 0 wait pay, 1 wait delivery, 2 wait receipt (the shop ships it and sets
 * orderExpressNo), 3 received: waiting for comment until every item is reviewed, then completed; 4 refund asked
 * before delivery (in no list). An item's status: 0, 1 return asked, 2 exchange asked.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class OrderEndpoints {
    private static final String ORDER = "/mall/site/order/";
    private static final String DSPT = "/mall/site/userdspt/";
    private static final int PAGE_SIZE = 10;
    private static final int CLOSED = -1, WAIT_PAY = 0, WAIT_DELIVERY = 1, WAIT_RECEIVE = 2, RECEIVED = 3, REFUND = 4;
    /** The order lists, as the order-list tabs ask for them. */
    private static final int LIST_WAIT_PAY = 0, LIST_WAIT_SEND = 1, LIST_WAIT_TAKE = 2, LIST_WAIT_COMMENT = 3,
            LIST_OVER = 4;

    static void register(StubServer server) {
        server.on(ORDER + "selectOrderFreightConfig.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.freight);
            }
        });
        // ConfirmOrderInfo for cart lines (ShoppingCartVo): the items at today's prices, points, default address
        server.on(ORDER + "confirmOrderInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonArray details = new JsonArray();
                int userId = 0;
                for (JsonElement element : JsonParser.parseString(call.param("confirmShopParmJson")).getAsJsonArray()) {
                    JsonObject line = element.getAsJsonObject();
                    userId = intOf(line, "userId");
                    JsonObject detail = detail(call.state, intOf(line, "shopId"), intOf(line, "isSpec"),
                            intOf(line, "specId"), intOf(line, "shopNum"));
                    if (detail == null) {
                        return Reply.fail("商品已下架");
                    }
                    details.add(detail);
                }
                JsonObject info = new JsonObject();
                info.add("orderDetailList", details);
                info.addProperty("couponsCount", 0);
                info.addProperty("isInteger", 1);
                info.addProperty("myInteger", points(call.state.user(userId)));
                info.addProperty("integerVsmoney", 0.01);
                info.add("userDspt", defaultAddress(call.state, userId));
                return Reply.ok(info);
            }
        });
        // the server's clock, from which the delivery-time picker lists its slots
        server.on(ORDER + "getSystemCurrent.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(System.currentTimeMillis());
            }
        });
        server.on(ORDER + "insertShopOrderInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return createOrder(call);
            }
        });
        server.on(ORDER + "selectOrderInfoWaitPay.action", list(LIST_WAIT_PAY));
        server.on(ORDER + "selectOrderInfoWaitSend.action", list(LIST_WAIT_SEND));
        server.on(ORDER + "selectOrderInfoWaitTake.action", list(LIST_WAIT_TAKE));
        server.on(ORDER + "selectOrderInfoWaitComment.action", list(LIST_WAIT_COMMENT));
        server.on(ORDER + "selectOrderInfoOver.action", list(LIST_OVER));
        // MarketNumVo: the badges of the first four lists
        server.on(ORDER + "selectOrderMarketNum.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int[] counts = new int[5];
                for (JsonObject order : call.state.orders) {
                    int list = listOf(order);
                    if (list >= 0 && intOf(order, "userId") == call.intParam("orderInfo.userId", 0)) {
                        counts[list]++;
                    }
                }
                JsonObject numbers = new JsonObject();
                numbers.addProperty("waitPayNum", counts[LIST_WAIT_PAY]);
                numbers.addProperty("waitSendNum", counts[LIST_WAIT_SEND]);
                numbers.addProperty("waitTakeNum", counts[LIST_WAIT_TAKE]);
                numbers.addProperty("waitCommentNum", counts[LIST_WAIT_COMMENT]);
                return Reply.ok(numbers);
            }
        });
        server.on(ORDER + "selectOrderInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject order = State.find(call.state.orders, "orderId", call.intParam("orderInfo.orderId", 0));
                return order == null ? Reply.fail("订单不存在") : Reply.ok(order);
            }
        });
        server.on(ORDER + "updateOrderInfoPayType.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject order = order(call, WAIT_PAY);
                if (order == null) {
                    return Reply.fail("订单已支付或已关闭");
                }
                order.addProperty("payType", call.intParam("orderInfo.payType", 0));
                return said("支付方式已修改");
            }
        });
        // 取消订单: closes an unpaid order and gives back its stock and points
        server.on(ORDER + "turnOrderInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject order = order(call, WAIT_PAY);
                if (order == null) {
                    return Reply.fail("订单当前状态不能取消");
                }
                order.addProperty("status", CLOSED);
                for (JsonElement detail : order.getAsJsonArray("orderDetailList")) {
                    takeStock(call.state, detail.getAsJsonObject(), -intOf(detail.getAsJsonObject(), "shopNum"));
                }
                changePoints(call.state, call.state.user(intOf(order, "userId")), intOf(order, "integralPay"), "订单取消退还");
                return said("订单已取消");
            }
        });
        server.on(ORDER + "takeOrderInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject order = order(call, WAIT_RECEIVE);
                if (order == null) {
                    return Reply.fail("订单当前状态不能确认收货");
                }
                order.addProperty("status", RECEIVED);
                return said("确认收货成功");
            }
        });
        // 售后: refund of an order not yet sent (type 0), return (1) or exchange (2) of a received item
        server.on(ORDER + "insertOrderServiceInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int type = call.intParam("orderService.serviceType", 0);
                JsonObject order = State.find(call.state.orders, "orderId", call.intParam("orderService.orderId", 0));
                JsonObject detail = order == null ? null
                        : find(order.getAsJsonArray("orderDetailList"), "detailId", call.intParam("orderService.orderDetailId", 0));
                if (type == 0 && order != null && intOf(order, "status") == WAIT_DELIVERY) {
                    order.addProperty("status", REFUND);
                } else if (type != 0 && detail != null && intOf(order, "status") == RECEIVED && intOf(detail, "status") == 0) {
                    detail.addProperty("status", type);
                } else {
                    return Reply.fail("该订单不能申请售后");
                }
                JsonObject service = new JsonObject();
                service.addProperty("serviceId", call.state.nextId());
                for (String field : new String[]{"serviceType", "orderId", "orderDetailId", "userId", "serviceShopNum",
                        "user_shenqing_desc"}) {
                    service.addProperty(field, call.param("orderService." + field));
                }
                service.add("imgs", upload(call, "service"));
                service.addProperty("createTime", now());
                call.state.orderServices.add(service);
                return said("申请已提交,请等待审核");
            }
        });
        // 评价: the review joins the commodity's comments; the order is completed once every item is reviewed
        server.on("/mall/site/shopcomment/insertShopComment.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject order = State.find(call.state.orders, "orderId", call.intParam("shopComment.orderId", 0));
                JsonObject detail = order == null ? null
                        : find(order.getAsJsonArray("orderDetailList"), "detailId", call.intParam("shopComment.orderDetailId", 0));
                JsonObject user = call.state.user(call.intParam("shopComment.userId", 0));
                if (detail == null || user == null || intOf(order, "status") != RECEIVED) {
                    return Reply.fail("订单不存在");
                }
                if (intOf(detail, "isComment") == 1) {
                    return Reply.fail("该商品已评价");
                }
                detail.addProperty("isComment", 1);
                JsonObject comment = new JsonObject();
                comment.addProperty("commentId", call.state.nextId());
                comment.add("shopId", detail.get("shopId"));
                comment.add("userId", user.get("userId"));
                comment.add("userName", user.get("userName"));
                comment.add("userNick", user.get("userNick"));
                comment.addProperty("commentLv", Double.parseDouble(call.param("shopComment.commentLv")));
                comment.addProperty("commentCon", call.param("shopComment.commentCon"));
                comment.addProperty("createTime", now());
                comment.add("imgs", upload(call, "comment"));
                call.state.comments.add(comment);
                return said("评价成功");
            }
        });
        registerAddresses(server);
    }

    private static void registerAddresses(StubServer server) {
        server.on(DSPT + "selectUserDsptList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject address : call.state.addresses) {
                    if (intOf(address, "userId") == call.intParam("userDspt.userId", 0)) {
                        mine.add(address);
                    }
                }
                return page(call, mine);
            }
        });
        server.on(DSPT + "insertUserDspt.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                int userId = call.intParam("userDspt.userId", 0);
                if (call.state.user(userId) == null) {
                    return Reply.fail("用户不存在");
                }
                JsonObject address = new JsonObject();
                address.addProperty("dsptId", call.state.nextId());
                address.addProperty("userId", userId);
                // a user's first address is the default one
                address.addProperty("isDefault", defaultAddress(call.state, userId) == null ? 1 : 0);
                call.state.addresses.add(fill(address, call));
                return said("添加成功");
            }
        });
        server.on(DSPT + "updateUserDspt.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject address = address(call);
                if (address == null) {
                    return Reply.fail("地址不存在");
                }
                fill(address, call);
                return said("修改成功");
            }
        });
        server.on(DSPT + "deleteUserDspt.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject address = address(call);
                if (address == null) {
                    return Reply.fail("地址不存在");
                }
                call.state.addresses.remove(address);
                return said("删除成功");
            }
        });
        server.on(DSPT + "updateUserDsptDefault.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject chosen = address(call);
                if (chosen == null) {
                    return Reply.fail("地址不存在");
                }
                for (JsonObject address : call.state.addresses) {
                    if (intOf(address, "userId") == intOf(chosen, "userId")) {
                        address.addProperty("isDefault", address == chosen ? 1 : 0);
                    }
                }
                return said("设置默认地址成功");
            }
        });
        server.on("/mall/system/selectProvinceList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.provinces);
            }
        });
        server.on("/mall/system/selectCityList.action", regions("cities", "provinceId"));
        server.on("/mall/system/selectAreaList.action", regions("areas", "cityId"));
    }

    /** Makes an unpaid order from the confirmed items (OrderDetailVo JSON), at the server's prices. */
    private static Reply createOrder(Call call) {
        State state = call.state;
        JsonObject user = state.user(call.intParam("orderInsertParm.userId", 0));
        JsonObject address = State.find(state.addresses, "dsptId", call.intParam("orderInsertParm.dsptId", 0));
        if (user == null || address == null || intOf(address, "userId") != intOf(user, "userId")) {
            return Reply.fail("请选择收货地址");
        }
        int orderId = state.nextId();
        JsonArray details = new JsonArray();
        double total = 0, maxDeductible = 0;
        for (JsonElement element : JsonParser.parseString(call.param("orderInsertParm.orderDetailStrJson")).getAsJsonArray()) {
            JsonObject line = element.getAsJsonObject();
            int count = intOf(line, "shopNum");
            JsonObject detail = detail(state, intOf(line, "shopId"), intOf(line, "isGuge"), intOf(line, "shopSpecId"), count);
            if (detail == null) {
                return Reply.fail("商品已下架");
            }
            if (count < 1 || count > intOf(detail, "yuStock")) {
                return Reply.fail(detail.get("shopName").getAsString() + "库存不足");
            }
            detail.addProperty("detailId", state.nextId());
            detail.addProperty("orderId", orderId);
            detail.addProperty("createTime", now());
            details.add(detail);
            total += count * detail.get("shopPrice").getAsDouble();
            maxDeductible += count * detail.get("shopDikou").getAsDouble();
        }
        int integral = call.intParam("orderInsertParm.integralPay", 0);
        if (integral > points(user) || integral / 100.0 > maxDeductible + 1e-9) {
            return Reply.fail("积分抵扣超出可用范围");
        }
        double freight = total < state.freight.get("nofullMoney").getAsDouble() ? state.freight.get("addMoney").getAsDouble() : 0;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + orderId);
        order.addProperty("orderType", 0);
        order.addProperty("status", WAIT_PAY);
        order.addProperty("payType", call.intParam("orderInsertParm.payType", 0));
        order.addProperty("pay_from", "shopPay");
        order.addProperty("orderTotal", money(total));
        order.addProperty("orderFreight", freight);
        order.addProperty("integralPay", integral);
        order.addProperty("integralMoney", integral / 100.0);
        order.addProperty("couponsMoney", 0.0);
        order.addProperty("orderNeedPay", money(total + freight - integral / 100.0));
        order.add("userId", user.get("userId"));
        order.add("userAvatar", user.get("userAvatar"));
        order.add("dsptId", address.get("dsptId"));
        order.addProperty("dsptAddress", address.get("dsptName").getAsString() + " " + address.get("dsptPhone").getAsString()
                + " " + address.get("dsptArea").getAsString() + address.get("dsptAddress").getAsString());
        order.addProperty("orderDesc", call.param("orderInsertParm.orderDesc"));
        order.addProperty("orderPeisongTime", call.param("orderInsertParm.orderPeisongTime"));
        order.addProperty("createTime", now());
        order.add("orderDetailList", details);
        for (JsonElement detail : details) {
            takeStock(state, detail.getAsJsonObject(), intOf(detail.getAsJsonObject(), "shopNum"));
        }
        changePoints(state, user, -integral, "商城购物抵扣");
        state.orders.add(order);
        return Reply.ok(order);
    }

    /** An order item (OrderDetailVo) of a commodity, with the spec when isSpec is not -1; null when either is gone. */
    private static JsonObject detail(State state, int shopId, int isSpec, int specId, int count) {
        JsonObject shop = State.find(state.commodities, "shopId", shopId);
        JsonObject spec = shop == null || isSpec == -1 ? null : find(shop.getAsJsonArray("shopSpecList"), "specId", specId);
        if (shop == null || isSpec != -1 && spec == null) {
            return null;
        }
        String icon = shop.get("shopIcon").getAsString();
        JsonObject detail = new JsonObject();
        detail.addProperty("shopId", shopId);
        detail.add("shopName", shop.get("shopName"));
        detail.addProperty("shopImg", icon.startsWith("http") ? icon : "http://203.0.113.10/" + icon);
        detail.add("shopPrice", spec != null ? spec.get("specPrice") : shop.get("showPrice"));
        detail.addProperty("shopNum", count);
        detail.addProperty("shopSpecId", spec != null ? specId : 0);
        detail.addProperty("shopSpecName", spec != null ? spec.get("specName").getAsString() : "");
        detail.addProperty("isGuge", isSpec);
        detail.addProperty("shopDikou", shop.has("shopDikou") ? shop.get("shopDikou").getAsDouble() : 0.0);
        detail.add("yuStock", spec != null ? spec.get("specStock") : shop.get("shopStock"));
        detail.addProperty("isComment", 0);
        detail.addProperty("status", 0);
        return detail;
    }

    /** Takes count items of an order item's commodity (or spec) from stock; a negative count gives them back. */
    private static void takeStock(State state, JsonObject detail, int count) {
        JsonObject shop = State.find(state.commodities, "shopId", intOf(detail, "shopId"));
        JsonObject spec = shop == null || intOf(detail, "isGuge") == -1 ? null
                : find(shop.getAsJsonArray("shopSpecList"), "specId", intOf(detail, "shopSpecId"));
        if (spec != null) {
            spec.addProperty("specStock", intOf(spec, "specStock") - count);
        } else if (shop != null) {
            shop.addProperty("shopStock", intOf(shop, "shopStock") - count);
        }
    }

    /** Adds points to a user (negative: spends them) and records the change. */
    private static void changePoints(State state, JsonObject user, int change, String why) {
        if (user == null || change == 0) {
            return;
        }
        user.addProperty("userIntegral", points(user) + change);
        JsonObject record = new JsonObject();
        record.add("userId", user.get("userId"));
        record.addProperty("recordType", change > 0 ? 0 : 1);
        record.addProperty("recordWhy", why);
        record.addProperty("recordIntegral", (double) Math.abs(change));
        record.addProperty("createTime", now());
        state.integralRecords.add(record);
    }

    private static int points(JsonObject user) {
        return user == null || !user.has("userIntegral") ? 0 : user.get("userIntegral").getAsInt();
    }

    /** Which list shows an order, or -1. */
    private static int listOf(JsonObject order) {
        switch (intOf(order, "status")) {
            case WAIT_PAY:
                return LIST_WAIT_PAY;
            case WAIT_DELIVERY:
                return LIST_WAIT_SEND;
            case WAIT_RECEIVE:
                return LIST_WAIT_TAKE;
            case RECEIVED:
                for (JsonElement detail : order.getAsJsonArray("orderDetailList")) {
                    if (intOf(detail.getAsJsonObject(), "isComment") != 1) {
                        return LIST_WAIT_COMMENT;
                    }
                }
                return LIST_OVER;
            case CLOSED:
                return LIST_OVER;
            default:
                return -1;
        }
    }

    /** One order list of a user (orderInfo.userId), newest first, paged. */
    private static Handler list(final int list) {
        return new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> orders = new ArrayList<JsonObject>();
                for (JsonObject order : call.state.orders) {
                    if (listOf(order) == list && intOf(order, "userId") == call.intParam("orderInfo.userId", 0)) {
                        orders.add(0, order);
                    }
                }
                return page(call, orders);
            }
        };
    }

    /** Page pageNum (1-based); the first page may be empty, a page past the end answers 201. */
    private static Reply page(Call call, List<JsonObject> all) {
        int from = (call.intParam("pageNum", 1) - 1) * PAGE_SIZE;
        if (from > 0 && from >= all.size()) {
            return Reply.fail(201, "没有更多数据了");
        }
        return Reply.ok(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    /** The order of orderInfo.orderId when it has that status, or null. */
    private static JsonObject order(Call call, int status) {
        JsonObject order = State.find(call.state.orders, "orderId", call.intParam("orderInfo.orderId", 0));
        return order != null && intOf(order, "status") == status ? order : null;
    }

    /** The address of userDspt.dsptId when it is userDspt.userId's, or null. */
    private static JsonObject address(Call call) {
        JsonObject address = State.find(call.state.addresses, "dsptId", call.intParam("userDspt.dsptId", 0));
        return address != null && intOf(address, "userId") == call.intParam("userDspt.userId", 0) ? address : null;
    }

    private static JsonObject fill(JsonObject address, Call call) {
        for (String field : new String[]{"dsptName", "dsptPhone", "dsptArea", "dsptAddress"}) {
            address.addProperty(field, call.param("userDspt." + field));
        }
        return address;
    }

    /** The user's default address, else the first one, else null. */
    private static JsonObject defaultAddress(State state, int userId) {
        JsonObject first = null;
        for (JsonObject address : state.addresses) {
            if (intOf(address, "userId") == userId) {
                if (intOf(address, "isDefault") == 1) {
                    return address;
                }
                first = first == null ? address : first;
            }
        }
        return first;
    }

    /** The cities of a province or the areas of a city. */
    private static Handler regions(final String kind, final String parent) {
        return new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> regions = new ArrayList<JsonObject>();
                for (JsonObject region : kind.equals("cities") ? call.state.cities : call.state.areas) {
                    if (region.get(parent).getAsString().equals(call.param(parent))) {
                        regions.add(region);
                    }
                }
                return Reply.ok(regions);
            }
        };
    }

    /** Keeps an uploaded photo (the "file" part) to be served back; its paths. */
    private static JsonArray upload(Call call, String kind) {
        JsonArray paths = new JsonArray();
        for (byte[] photo : call.files("file")) {
            String name = kind + call.state.nextId() + ".jpg";
            call.state.served.put(name, photo);
            paths.add("files/" + name);
        }
        return paths;
    }

    private static JsonObject find(JsonArray array, String field, int value) {
        for (JsonElement element : array) {
            if (intOf(element.getAsJsonObject(), field) == value) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int intOf(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** A success whose object and message are the same text (the screens show one or the other). */
    private static Reply said(String text) {
        return Reply.ok((Object) text).message(text);
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
