/*
 * Stands in for the app's back-end server: payments, the pay password and the wallet. A balance payment checks
 * the pay password and the balance, moves the order on to "wait for delivery" and lowers the balance. WeChat and
 * UnionPay payments are recorded and answered with what the app hands to those SDKs; their stand-ins never pay,
 * so nothing here marks an order or a recharge paid.
 */
package server;

import com.seldevo.coolcustomer.utils.MD5Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

class PayEndpoints {
    private static final String PATH = "/mall/site/";
    private static final int PAGE_SIZE = 10;
    /** Order status (OrderDetailActivity): unpaid, paid and waiting for delivery. */
    private static final int WAIT_PAY = 0, WAIT_DELIVERY = 1;
    /** Order payType 3: 爽客币 (the balance). */
    private static final int PAY_BY_BALANCE = 3;
    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        // "YES" when the user has set a pay password
        server.on(PATH + "user/selectUserPayPwdIsExist.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                return user == null ? Reply.fail("用户不存在") : Reply.ok(user.has("payPwd") ? "YES" : "NO");
            }
        });
        // the code would go out by SMS; it is kept in State.paySmsCodes
        Handler sendCode = new Handler() {
            @Override
            public Reply handle(Call call) {
                String userName = call.param("userInfo.userName");
                if (findBy(call.state.users, "userName", userName) == null) {
                    return Reply.fail("用户不存在");
                }
                call.state.paySmsCodes.put(userName, String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
                return done("验证码已发送");
            }
        };
        server.on(PATH + "user/sendYzmForSetPayPwd.action", sendCode);
        server.on(PATH + "user/sendYzmForUpdatePayPwd.action", sendCode);
        server.on(PATH + "user/updateUserInfoForpayPwd.action", setPayPwd("支付密码设置成功"));
        server.on(PATH + "user/updateUserPayPwd.action", setPayPwd("支付密码修改成功"));

        // 余额支付: payPwd comes as typed (the stored one is its MD5)
        server.on(PATH + "order/insertOrderPayInfoForMoney.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("orderPayInfo.userId", 0));
                JsonObject order = findBy(call.state.orders, "orderNo", call.param("orderPayInfo.orderNo"));
                if (user == null || order == null) {
                    return Reply.fail("订单不存在");
                }
                if (!user.has("payPwd")) {
                    return Reply.fail("请先设置支付密码");
                }
                if (!user.get("payPwd").getAsString().equals(MD5Utils.MD5(call.param("orderPayInfo.payPwd")))) {
                    return Reply.fail("支付密码错误");
                }
                if (order.get("status").getAsInt() != WAIT_PAY) {
                    return Reply.fail("订单已支付或已过期");
                }
                double need = order.get("orderNeedPay").getAsDouble();
                double balance = user.get("userBalance").getAsDouble();
                if (balance < need) {
                    return Reply.fail("余额不足");
                }
                user.addProperty("userBalance", money(balance - need));
                double consumed = user.has("consumeMoney") ? user.get("consumeMoney").getAsDouble() : 0;
                user.addProperty("consumeMoney", money(consumed + need));
                order.addProperty("status", WAIT_DELIVERY);
                order.addProperty("payType", PAY_BY_BALANCE);
                JsonObject record = new JsonObject();
                record.addProperty("userId", user.get("userId").getAsInt());
                record.addProperty("recordType", 1);
                record.addProperty("recordWhy", "商城购物");
                record.addProperty("recordMoney", need);
                record.addProperty("createTime", now());
                call.state.balanceRecords.add(record);
                return done("支付成功");
            }
        });
        // WeChat unified order: answers WeixinBean, the fields of the WeChat PayReq
        server.on(PATH + "wxpay/getWxUnifiedResult.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject request = payRequest(call, "wx", "wxPayDto.");
                if (request == null) {
                    return Reply.fail("订单不存在或已支付");
                }
                JsonObject config = call.state.payConfig;
                String prepayId = "wx" + System.currentTimeMillis() + call.state.nextId();
                request.addProperty("prepayid", prepayId);
                JsonObject bean = new JsonObject();
                bean.addProperty("appid", config.get("wxAppId").getAsString());
                bean.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
                bean.addProperty("packageValue", "Sign=WXPay");
                bean.addProperty("partnerid", config.get("wxMchId").getAsString());
                bean.addProperty("prepayid", prepayId);
                bean.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder text = new StringBuilder();
                for (String key : new String[]{"appid", "noncestr", "packageValue", "partnerid", "prepayid", "timestamp"}) {
                    text.append(key.equals("packageValue") ? "package" : key).append('=')
                            .append(bean.get(key).getAsString()).append('&');
                }
                bean.addProperty("sign", MD5Utils.MD5(text.append("key=").append(config.get("wxMchId").getAsString())
                        .toString()).toUpperCase(Locale.US));
                return Reply.ok(bean);
            }
        });
        // UnionPay: answers the transaction number (tn) the payment control is started with
        server.on(PATH + "unionpay/getCreateTn.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject request = payRequest(call, "union", "unionPayDto.");
                if (request == null) {
                    return Reply.fail("订单不存在或已支付");
                }
                String tn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + call.state.nextId();
                request.addProperty("tn", tn);
                return Reply.ok(tn);
            }
        });

        // 钱包
        server.on(PATH + "user/czpackage/selectUserUserBalance.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                return user == null ? Reply.fail("用户不存在") : Reply.ok(user.get("userBalance").getAsString());
            }
        });
        server.on(PATH + "user/czpackage/selectUserCzPackageInfoList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.mealPackages);
            }
        });
        // the screens send WxUnifiedResultVo (no members) and read the result as a String: that works only
        // for an answer without "object" (the app then takes its "no data" text), so the message comes alone
        server.on(PATH + "wxpay/selectWxConfig.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return done("操作成功");
            }
        });
        server.on(PATH + "user/czpackage/selectZFBConfigInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject config = new JsonObject();
                config.add("partner", call.state.payConfig.get("alipayPartner"));
                config.add("seller", call.state.payConfig.get("alipaySeller"));
                return Reply.ok(config.toString());
            }
        });
        // recharge orders, paid later through Alipay, WeChat or UnionPay: a typed amount, or a package
        server.on(PATH + "user/czpackage/insertUserMoneyInInfoForDiy.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                double moneyIn;
                try {
                    moneyIn = Double.parseDouble(call.param("userMoneyIn.moneyIn").trim());
                } catch (RuntimeException e) {
                    moneyIn = 0;
                }
                if (!(moneyIn > 0)) {
                    return Reply.fail("请输入有效的充值金额");
                }
                return moneyIn(call, money(moneyIn), null);
            }
        });
        server.on(PATH + "user/czpackage/insertUserMoneyInInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject meal = State.find(call.state.mealPackages, "packageId", call.intParam("userMoneyIn.packageId", 0));
                if (meal == null) {
                    return Reply.fail("充值套餐不存在");
                }
                return moneyIn(call, meal.get("payMoney").getAsDouble(), meal.get("packageId").getAsInt());
            }
        });
        // 充值记录: the balance changes (UserBalanceChangeVo), newest first
        server.on(PATH + "user/czpackage/selectUserBalanceRecord.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> page = page(call, call.state.balanceRecords, call.intParam("userInfo.userId", 0));
                return page.isEmpty() ? Reply.fail(201, "没有更多数据了") : Reply.ok(page);
            }
        });
        server.on(PATH + "integral/selectUserIntegralInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                return Reply.ok(user.has("userIntegral") ? user.get("userIntegral").getAsString() : "0");
            }
        });
        // UserIntegralFragment asks with userInfo.userId for a page of records (UserIntegralRecordVo);
        // UserBalanceActivity asks with userId for an IntegralUpdateRecord (the points and a page of records)
        server.on(PATH + "integral/selectUserIntegralRecord.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                if (call.param("userId") == null) {
                    List<JsonObject> page = page(call, call.state.integralRecords, call.intParam("userInfo.userId", 0));
                    return page.isEmpty() ? Reply.fail(201, "没有更多数据了") : Reply.ok(page);
                }
                JsonObject user = call.state.user(call.intParam("userId", 0));
                return updateRecord(user == null || !user.has("userIntegral") ? 0 : user.get("userIntegral").getAsDouble(),
                        page(call, call.state.integralRecords, call.intParam("userId", 0)));
            }
        });
        // UserBalanceActivity's balance view: the balance in userIntegral, the changes as UserIntegralRecordVo
        server.on(PATH + "integral/selectUserMoneyRecord.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userId", 0));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                List<JsonObject> records = new ArrayList<JsonObject>();
                for (JsonObject change : page(call, call.state.balanceRecords, call.intParam("userId", 0))) {
                    JsonObject record = change.deepCopy();
                    record.add("recordIntegral", record.remove("recordMoney"));
                    records.add(record);
                }
                return updateRecord(user.get("userBalance").getAsDouble(), records);
            }
        });
    }

    /** Sets the pay password (the MD5 the app sends) when the SMS code sent to that user is right. */
    private static Handler setPayPwd(final String message) {
        return new Handler() {
            @Override
            public Reply handle(Call call) {
                String userName = call.param("userInfo.userName");
                String code = call.state.paySmsCodes.get(userName);
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                if (code == null || !code.equals(call.param("userInfo.yzm"))) {
                    return Reply.fail("验证码错误");
                }
                if (user == null || !user.get("userName").getAsString().equals(userName)) {
                    return Reply.fail("用户不存在");
                }
                call.state.paySmsCodes.remove(userName);
                user.addProperty("payPwd", call.param("userInfo.payPwd"));
                return Reply.ok(message);
            }
        };
    }

    /**
     * Records a WeChat or UnionPay payment of an unpaid shop order, recharge, device-use order or cloud-buy share
     * for the amount the server holds; null when there is no such unpaid one.
     */
    private static JsonObject payRequest(Call call, String kind, String prefix) {
        String orderNo = call.param(prefix + "orderNo");
        List<List<JsonObject>> lists = Arrays.asList(call.state.orders, call.state.moneyIns, call.state.devicePays,
                call.state.cloudUsers);
        // each list's number field and amount field
        String[] fields = {"orderNo", "orderNeedPay", "moneyinNo", "moneyIn", "orderNo", "payMoney", "orderNo", "orderNeedPay"};
        JsonObject payable = null;
        String amount = null;
        for (int i = 0; payable == null && i < lists.size(); i++) {
            payable = findBy(lists.get(i), fields[2 * i], orderNo);
            amount = fields[2 * i + 1];
        }
        if (payable == null || payable.get("status").getAsInt() != WAIT_PAY) {
            return null;
        }
        JsonObject request = new JsonObject();
        request.addProperty("kind", kind);
        request.addProperty("orderNo", orderNo);
        request.add("totalFee", payable.get(amount));
        request.addProperty("pay_from", call.param(prefix + "pay_from"));
        request.addProperty("createTime", now());
        call.state.payRequests.add(request);
        return request;
    }

    /** A new unpaid recharge order (UserMoneyInfo). */
    private static Reply moneyIn(Call call, double amount, Integer packageId) {
        JsonObject user = call.state.user(call.intParam("userMoneyIn.userId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        int id = call.state.nextId();
        JsonObject moneyIn = new JsonObject();
        moneyIn.addProperty("moneyinId", id);
        moneyIn.addProperty("moneyinNo", "CZ" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + id);
        moneyIn.addProperty("userId", user.get("userId").getAsInt());
        moneyIn.addProperty("payType", call.intParam("userMoneyIn.payType", 0));
        moneyIn.addProperty("moneyIn", amount);
        moneyIn.addProperty("payMoney", amount);
        moneyIn.addProperty("pay_from", "czPay");
        moneyIn.addProperty("packageId", packageId);
        moneyIn.addProperty("status", WAIT_PAY);
        moneyIn.addProperty("createTime", now());
        call.state.moneyIns.add(moneyIn);
        return Reply.ok(moneyIn);
    }

    /** Page pageNum (1-based) of a user's records, newest first. */
    private static List<JsonObject> page(Call call, List<JsonObject> records, int userId) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).get("userId").getAsInt() == userId) {
                mine.add(records.get(i));
            }
        }
        int from = (call.intParam("pageNum", 1) - 1) * PAGE_SIZE;
        return from >= mine.size() ? new ArrayList<JsonObject>() : mine.subList(from, Math.min(from + PAGE_SIZE, mine.size()));
    }

    /** IntegralUpdateRecord: a total and a page of UserIntegralRecordVo; 201 past the last page. */
    private static Reply updateRecord(double total, List<JsonObject> records) {
        if (records.isEmpty()) {
            return Reply.fail(201, "没有更多记录了");
        }
        JsonObject result = new JsonObject();
        result.addProperty("userIntegral", total);
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            list.add(record);
        }
        result.add("userIntegralRecordList", list);
        return Reply.ok(result);
    }

    /** A success that carries only its message (the screens show it, or read no object). */
    private static Reply done(String message) {
        return Reply.fail(Reply.OK, message);
    }

    private static JsonObject findBy(List<JsonObject> list, String field, String value) {
        for (JsonObject element : list) {
            if (value != null && element.has(field) && value.equals(element.get(field).getAsString())) {
                return element;
            }
        }
        return null;
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

}
