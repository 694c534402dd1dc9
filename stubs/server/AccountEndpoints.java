/*
 * Stands in for the app's back-end server: accounts. Login by phone and MD5 password or by a QQ/WeChat openId,
 * SMS codes (the code "sent" is kept in State.smsCodes, by phone), registration (also with an openId bound),
 * password reset and change, profile update with an avatar upload, binding and unbinding QQ/WeChat, the login
 * mark (a login from another device queues a "logged in elsewhere" push to the push token the app posted).
 */
package server;

import com.google.gson.JsonObject;

import java.util.Random;

class AccountEndpoints {
    private static final String NOT_BOUND = "该平台暂未绑定账号，请先注册绑定！";
    private static final String[] OPEN_IDS = {"openId_QQ", "openId_WX"};
    private static final Random random = new Random();

    static void register(StubServer server) {
        // UserInfoVo; signLoginMark (the device's IMEI) is sent by some login screens only
        server.on("/mall/site/user/userLogin.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = byName(call.state, call.param("userInfo.userName"));
                if (user == null || !user.get("userPwd").getAsString().equals(call.param("userInfo.userPwd"))) {
                    return Reply.fail("用户名或密码错误");
                }
                String mark = call.param("userInfo.signLoginMark");
                if (mark != null) {
                    if (user.has("pushToken") && !mark.equals(string(user, "signLoginMark"))) {
                        JsonObject push = new JsonObject();
                        push.addProperty("token", user.get("pushToken").getAsString());
                        push.addProperty("content", "您的账号已在其他设备登录，如非本人操作请及时修改密码");
                        call.state.pushes.add(push);
                    }
                    user.addProperty("signLoginMark", mark);
                }
                return Reply.ok(user);
            }
        });
        // UserInfoVo of the account the openId (userInfo.openId_QQ or userInfo.openId_WX) is bound to
        server.on("/mall/site/user/userLoginByThird.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                for (String field : OPEN_IDS) {
                    String openId = call.param("userInfo." + field);
                    if (openId != null && !openId.isEmpty()) {
                        for (JsonObject user : call.state.users) {
                            if (openId.equals(string(user, field))) {
                                return Reply.ok(user);
                            }
                        }
                    }
                }
                return Reply.fail(NOT_BOUND);
            }
        });
        server.on("/mall/site/user/sendYzmForReg.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return sendCode(call, false);
            }
        });
        server.on("/mall/site/user/sendYzmForFindPwd.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return sendCode(call, true);
            }
        });
        server.on("/mall/site/user/sendYzmForUpdatePwd.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return sendCode(call, true);
            }
        });
        Handler register = new Handler() {
            @Override
            public Reply handle(Call call) {
                String phone = call.param("userInfo.userName");
                if (byName(call.state, phone) != null) {
                    return Reply.fail("该手机号已注册");
                }
                if (!useCode(call)) {
                    return Reply.fail("验证码错误");
                }
                JsonObject user = new JsonObject();
                user.addProperty("userId", call.state.nextId());
                user.addProperty("userName", phone);
                user.addProperty("userPwd", call.param("userInfo.userPwd"));
                user.addProperty("userNick", call.param("userInfo.userNick"));
                user.addProperty("userSex", 0);
                user.addProperty("userLevel", 1);
                user.addProperty("consumeMoney", 0.0);
                user.addProperty("userBalance", 0.0);
                for (String field : OPEN_IDS) {
                    if (call.param("userInfo." + field) != null) {
                        user.addProperty(field, call.param("userInfo." + field));
                    }
                }
                call.state.users.add(user);
                return Reply.ok("注册成功");
            }
        };
        server.on("/mall/site/user/userRegist.action", register);
        // the same with userInfo.openId_QQ or userInfo.openId_WX: the new account is bound to it
        server.on("/mall/site/user/userRegistForThird.action", register);
        Handler newPassword = new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = byName(call.state, call.param("userInfo.userName"));
                if (user == null) {
                    return Reply.fail("该手机号未注册");
                }
                if (!useCode(call)) {
                    return Reply.fail("验证码错误");
                }
                user.addProperty("userPwd", call.param("userInfo.userPwd"));
                return Reply.ok("密码修改成功");
            }
        };
        server.on("/mall/site/user/findUserPwd.action", newPassword);
        server.on("/mall/site/user/updateUserPwd.action", newPassword);
        // UserInfoVo; a multipart part "file" is the new avatar, served back under files/
        server.on("/mall/site/user/updateUserInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                byte[] avatar = call.file("file");
                if (avatar != null) {
                    String name = "avatar" + call.state.nextId() + ".jpg";
                    call.state.served.put(name, avatar);
                    user.addProperty("userAvatar", "files/" + name);
                }
                user.addProperty("userNick", call.param("userInfo.userNick"));
                user.addProperty("userSex", call.intParam("userInfo.userSex", 0));
                user.addProperty("userAge", call.intParam("userInfo.userAge", 0));
                user.addProperty("userDesc", call.param("userInfo.userDesc"));
                return Reply.ok(user).message("修改成功");
            }
        });
        // UserAuthVo: "YES" for each platform bound to the user, "NO" otherwise
        server.on("/mall/site/user/selectThirdList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                JsonObject auth = new JsonObject();
                for (String field : OPEN_IDS) {
                    auth.addProperty(field, user != null && user.has(field) ? "YES" : "NO");
                }
                return Reply.ok(auth);
            }
        });
        server.on("/mall/site/user/bangdingThird.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                for (String field : OPEN_IDS) {
                    String openId = call.param("userInfo." + field);
                    if (user != null && openId != null && !openId.isEmpty()) {
                        for (JsonObject other : call.state.users) {
                            if (openId.equals(string(other, field))) {
                                return Reply.fail("该账号已绑定其他用户");
                            }
                        }
                        user.addProperty(field, openId);
                        return Reply.ok("绑定成功");
                    }
                }
                return Reply.fail("绑定失败");
            }
        });
        // the app sends the platform's key (its value may be empty): that binding is removed
        server.on("/mall/site/user/delBangdingThird.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                for (String field : OPEN_IDS) {
                    if (user != null && call.param("userInfo." + field) != null && user.has(field)) {
                        user.remove(field);
                        return Reply.ok("解绑成功");
                    }
                }
                return Reply.fail("解绑失败");
            }
        });
        // logout: the device no longer holds the login, nor receives its pushes
        server.on("/mall/site/user/clearUserLoginMark.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                if (user != null) {
                    user.remove("signLoginMark");
                    user.remove("pushToken");
                }
                return Reply.ok("退出成功");
            }
        });
        // the app posts its push token (as signLoginMark): a later login elsewhere is pushed to it
        server.on("/mall/site/user/isLogout.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject user = call.state.user(call.intParam("userInfo.userId", 0));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                user.addProperty("pushToken", call.param("userInfo.signLoginMark"));
                return Reply.ok("NO");
            }
        });
    }

    /** Keeps (and prints) a new 6-digit code for the phone, as an SMS would carry it; registered: the phone must have an account. */
    private static Reply sendCode(Call call, boolean registered) {
        String phone = call.param("userInfo.userName");
        if ((byName(call.state, phone) != null) != registered) {
            return Reply.fail(registered ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        call.state.smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return Reply.ok("验证码已发送").message("验证码已发送");
    }

    /** True when userInfo.yzm is the code last sent to the phone; a code serves once. */
    private static boolean useCode(Call call) {
        String phone = call.param("userInfo.userName");
        String code = call.state.smsCodes.get(phone);
        if (code == null || !code.equals(call.param("userInfo.yzm"))) {
            return false;
        }
        call.state.smsCodes.remove(phone);
        return true;
    }

    private static JsonObject byName(State state, String userName) {
        for (JsonObject user : state.users) {
            if (user.get("userName").getAsString().equals(userName)) {
                return user;
            }
        }
        return null;
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}
