/*
 * Stands in for the app's back-end server: settings and service. The customer-service phone, feedback (kept in
 * State.feedbacks), the notice list, and the web pages the app's WebViews load: about, user levels, notices and
 * articles (State.informations), hotels, and the partner portal's login page.
 */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class SettingsEndpoints {
    private static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        // String: the customer-service phone (GET_SERVICE_PHONE_DIAL, REQUEST_KEFU_PHONE)
        server.on("/mall/site/about/selectKefuConfigInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(call.state.kefuPhone);
            }
        });
        // String: the thanks the screen shows; feedBack.userId is left out when nobody is logged in
        server.on("/mall/site/feedback/insertFeedBackInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                String content = call.param("feedBack.content");
                if (content == null || content.trim().isEmpty()) {
                    return Reply.fail("反馈内容不能为空");
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("feedbackId", call.state.nextId());
                if (call.param("feedBack.userId") != null) {
                    feedback.addProperty("userId", call.intParam("feedBack.userId", 0));
                }
                feedback.addProperty("content", content);
                feedback.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                call.state.feedbacks.add(feedback);
                return Reply.ok("感谢您的反馈，我们会尽快处理");
            }
        });
        // InformationVo, newest first, page pageNum (1-based); 201 past the last page
        server.on("/mall/site/index/selectInformationList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                List<JsonObject> notices = new ArrayList<JsonObject>();
                for (int i = call.state.informations.size() - 1; i >= 0; i--) {
                    JsonObject vo = call.state.informations.get(i).deepCopy();
                    vo.remove("informationContent");
                    notices.add(vo);
                }
                int from = (call.intParam("pageNum", 1) - 1) * PAGE_SIZE;
                if (from >= notices.size()) {
                    return Reply.fail(201, "没有更多公告了");
                }
                return Reply.ok(notices.subList(from, Math.min(from + PAGE_SIZE, notices.size())));
            }
        });

        // the web pages
        Handler about = new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.page("关于我们", call.state.aboutHtml);
            }
        };
        server.on("/seldevoShop/site/about/selectAboutConfigInfo.action", about);
        server.on("/exampleShop/site/about/selectAboutConfigInfo.action", about);
        server.on("/seldevoShop/site/user/userLevelDescHtml.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.page("等级说明", call.state.levelDescHtml);
            }
        });
        Handler information = new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject info = State.find(call.state.informations, "informationId",
                        call.intParam("information.informationId", 0));
                if (info == null) {
                    return Reply.page("资讯", "<p>该资讯不存在或已删除</p>");
                }
                return Reply.page(info.get("informationName").getAsString(), "<p>" + info.get("createTime").getAsString()
                        + "</p>" + info.get("informationContent").getAsString());
            }
        };
        server.on("/shop/site/index/selectInformationInfo.action", information);
        server.on("/exampleShop/site/index/selectInformationInfo.action", information);
        Handler hotel = new Handler() {
            @Override
            public Reply handle(Call call) {
                JsonObject hotel = State.find(call.state.hotels, "hotelId", call.intParam("indexHotel.hotelId", 0));
                if (hotel == null) {
                    return Reply.page("推荐酒店", "<p>该酒店不存在</p>");
                }
                String name = hotel.get("hotelName").getAsString();
                return Reply.page(name, "<h3>" + name + "</h3><img src=\"/" + hotel.get("showImg").getAsString() + "\">");
            }
        };
        server.on("/shop/site/index/selectHotel.action", hotel);
        server.on("/exampleShop/site/index/selectHotel.action", hotel);
        // the partner portal's login page (the person centre's partner row opens it)
        server.on("/user/customer/tologin", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.page("用户登录", "<form method=\"post\"><input name=\"userName\"><input type=\"password\" name=\"userPwd\">"
                        + "<button type=\"submit\">登录</button></form>");
            }
        });
    }
}
