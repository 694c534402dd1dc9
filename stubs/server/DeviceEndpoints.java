/*
 * Stands in for the app's back-end server: the rented devices. A user buys one of the bound device's packages (a
 * device-use order, paid from the balance or from the remaining time, both behind the pay password), which moves
 * the device's paid end time on; starting the device uses the order up. Times are read from
 * System.currentTimeMillis, the clock the app compares them with.
 */
package server;

import com.seldevo.coolcustomer.utils.MD5Utils;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DeviceEndpoints {
    private static final String PAYINFO = "/mall/site/user/device/payinfo/";
    private static final int PAGE_SIZE = 10;
    /** Device-use order status (DeviceOrderSearchActivity): unpaid, started, paid but not started. */
    private static final int UNPAID = 0, STARTED = 1, PAID = 2;

    static void register(StubServer server) {
        // binding (updateUserDeviceBdInfo) and the device query (selectUserDeviceInfoById) are MallEndpoints'
        server.on("/selectWXDeviceIsOnline.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject device = findBy(call.state.devices, "deviceNo", call.param("userInfo.deviceNo"));
                return device == null ? Reply.fail("设备不存在") : Reply.ok(device.get("online").getAsString());
            }
        });
        server.on("/selectWXDeviceStatusResultInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject device = findBy(call.state.devices, "deviceNo", call.param("userInfo.deviceNo"));
                if (device == null) {
                    return Reply.fail("设备不存在");
                }
                if (!"YES".equals(device.get("online").getAsString())) {
                    return Reply.fail("设备未上线");
                }
                JsonObject status = new JsonObject();
                status.add("deviceNo", device.get("deviceNo"));
                status.addProperty("deviceStatus", device.has("deviceStatus") ? device.get("deviceStatus").getAsInt() : 2);
                return Reply.ok(status);
            }
        });

        // a device-use order for one of the device's packages (payTime in minutes), priced by the server
        server.on(PAYINFO + "insertUserDevicePayInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userDevicePayInfo.userId", 0));
                JsonObject device = findBy(call.state.devices, "deviceNo", call.param("userDevicePayInfo.deviceNo"));
                if (user == null || device == null || !device.has("userId")
                        || device.get("userId").getAsInt() != user.get("userId").getAsInt()) {
                    return Reply.fail("设备未绑定");
                }
                String payTime = call.param("userDevicePayInfo.payTime");
                String price = null;
                for (int i = 1; i <= device.get("payCnt").getAsInt(); i++) {
                    if (device.get("payTime" + i).getAsString().equals(payTime)) {
                        price = device.get("payPay" + i).getAsString();
                    }
                }
                if (price == null) {
                    return Reply.fail("套餐不存在");
                }
                int id = call.state.nextId();
                JsonObject order = new JsonObject();
                order.addProperty("devicepayId", id);
                order.addProperty("orderNo", "DV" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + id);
                order.add("deviceNo", device.get("deviceNo"));
                order.add("userId", user.get("userId"));
                order.addProperty("payType", call.intParam("userDevicePayInfo.payType", 3));
                order.addProperty("payTime", Integer.parseInt(payTime));
                order.addProperty("payMoney", Double.parseDouble(price) / 100);
                order.addProperty("pay_from", "dvPay");
                order.addProperty("status", UNPAID);
                order.addProperty("isShouhou", 0);
                order.add("typeUrl", device.get("typeUrl"));
                order.add("siteId", device.get("siteId"));
                order.add("roomNo", device.get("roomNo"));
                order.addProperty("createTime", now());
                call.state.devicePays.add(order);
                return Reply.ok(order);
            }
        });
        server.on(PAYINFO + "updateUserDevicePayInfoForQB.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return pay(call, false);
            }
        });
        server.on(PAYINFO + "updateUserDevicePayInfoForSurplusTime.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return pay(call, true);
            }
        });

        // starting the paid time (DeviceOnOff3Activity) and the start/stop switch (DeviceOnOffActivity)
        server.on("/authorizationDeviceTime2.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject device = findBy(call.state.devices, "deviceNo", call.param("userInfo.deviceNo"));
                if (device == null || !device.has("userId")
                        || device.get("userId").getAsInt() != call.intParam("userInfo.userId", 0)) {
                    return Reply.fail("设备未绑定");
                }
                return start(call.state, device, 1, "设备已启动");
            }
        });
        server.on("/updateDeviceInfoForStartOrEnd.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject device = State.find(call.state.devices, "userId", call.intParam("userInfo.userId", 0));
                if (device == null) {
                    return Reply.fail("您还没有绑定设备");
                }
                int status = call.intParam("status", 0);
                return start(call.state, device, status, status == 1 ? "设备已启动" : "设备已停止");
            }
        });
        server.on("/mall/site/about/selectOperationmsgConfigInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.operationMsg);
            }
        });

        // the remaining time (minutes) and its changes
        server.on("/mall/site/user/czpackage/selectUserSurplusTime.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                return user == null ? Reply.fail("用户不存在") : Reply.ok(surplus(user) + "分钟");
            }
        });
        server.on("/mall/site/user/czpackage/selectUserSurplusTimeRecord.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(call, call.state.surplusRecords, call.intParam("userInfo.userId", 0));
            }
        });

        // device-use orders and the refund of one paid but never started
        server.on(PAYINFO + "selectUserDevicePayInfoListByUserId.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return page(call, call.state.devicePays, call.intParam("userDevicePayInfo.userId", 0));
            }
        });
        server.on(PAYINFO + "updateUserDevicePayInfoForShouhou.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject order = State.find(call.state.devicePays, "devicepayId",
                        call.intParam("userDevicePayInfo.devicepayId", 0));
                if (order == null || order.get("userId").getAsInt() != call.intParam("userDevicePayInfo.userId", 0)) {
                    return Reply.fail("订单不存在");
                }
                if (order.get("status").getAsInt() != PAID || order.get("isShouhou").getAsInt() != 0) {
                    return Reply.fail("该订单不能申请退款");
                }
                order.addProperty("isShouhou", 1);
                order.addProperty("shenqinDesc", call.param("userDevicePayInfo.shenqinDesc"));
                return Reply.ok("退款申请已提交");
            }
        });
    }

    /**
     * Pays an unpaid order of the user from the balance or from the remaining time, after the pay password (its
     * MD5 is kept, as PayEndpoints keeps it); the device's paid time then ends payTime minutes later.
     */
    private static Reply pay(Call call, boolean byTime) {
        JsonObject user = call.state.user(call.intParam("userDevicePayInfo.userId", 0));
        JsonObject order = findBy(call.state.devicePays, "orderNo", call.param("userDevicePayInfo.orderNo"));
        if (user == null || order == null || order.get("userId").getAsInt() != user.get("userId").getAsInt()) {
            return Reply.fail("订单不存在");
        }
        if (!user.has("payPwd")) {
            return Reply.fail("请先设置支付密码");
        }
        if (!user.get("payPwd").getAsString().equals(MD5Utils.MD5(call.param("userDevicePayInfo.payPwd")))) {
            return Reply.fail("支付密码错误");
        }
        if (order.get("status").getAsInt() != UNPAID) {
            return Reply.fail("订单已支付");
        }
        int minutes = order.get("payTime").getAsInt();
        double money = order.get("payMoney").getAsDouble();
        JsonObject record = new JsonObject();
        record.add("userId", user.get("userId"));
        record.addProperty("recordType", 1);
        record.addProperty("recordWhy", "设备使用 " + order.get("deviceNo").getAsString());
        record.addProperty("createTime", now());
        if (byTime) {
            if (surplus(user) < minutes) {
                return Reply.fail("剩余时间不足");
            }
            user.addProperty("surplusTime", surplus(user) - minutes);
            record.addProperty("recordSurplusTime", minutes);
            call.state.surplusRecords.add(record);
        } else {
            double balance = user.get("userBalance").getAsDouble();
            if (balance < money) {
                return Reply.fail("余额不足");
            }
            user.addProperty("userBalance", Math.round((balance - money) * 100) / 100.0);
            record.addProperty("recordMoney", money);
            call.state.balanceRecords.add(record);
        }
        order.addProperty("status", PAID);
        order.addProperty("payType", byTime ? 4 : 3);
        JsonObject device = findBy(call.state.devices, "deviceNo", order.get("deviceNo").getAsString());
        long now = System.currentTimeMillis();
        long from = device.has("endTime") ? Math.max(now, device.get("endTime").getAsLong()) : now;
        device.addProperty("endTime", from + minutes * 60000L);
        // as WXDeviceResultInfo tells it: paid at updateAt (ms), for usingTime (ms)
        device.addProperty("updateAt", now);
        device.addProperty("usingTime", from + minutes * 60000L - now);
        return Reply.ok("支付成功");
    }

    /** Switches the device (1 start, 2 stop); starting needs paid time left and uses up its paid orders. */
    private static Reply start(State state, JsonObject device, int status, String message) {
        if (status == 1) {
            if (!device.has("endTime") || device.get("endTime").getAsLong() <= System.currentTimeMillis()) {
                return Reply.fail("使用时间已到，请先购买套餐");
            }
            for (JsonObject order : state.devicePays) {
                if (order.get("deviceNo").equals(device.get("deviceNo")) && order.get("status").getAsInt() == PAID) {
                    order.addProperty("status", STARTED);
                }
            }
        }
        device.addProperty("deviceStatus", status);
        return Reply.ok(message);
    }

    private static int surplus(JsonObject user) {
        return user.has("surplusTime") ? user.get("surplusTime").getAsInt() : 0;
    }

    /** Page pageNum (1-based) of a user's entries, newest first; 201 past the last page. */
    private static Reply page(Call call, List<JsonObject> list, int userId) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).get("userId").getAsInt() == userId) {
                mine.add(list.get(i));
            }
        }
        int from = (call.intParam("pageNum", 1) - 1) * PAGE_SIZE;
        if (from >= mine.size()) {
            return Reply.fail(201, "没有更多数据了");
        }
        return Reply.ok(mine.subList(from, Math.min(from + PAGE_SIZE, mine.size())));
    }

    private static JsonObject findBy(List<JsonObject> list, String field, String value) {
        for (JsonObject element : list) {
            if (value != null && element.has(field) && value.equals(element.get(field).getAsString())) {
                return element;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

}
