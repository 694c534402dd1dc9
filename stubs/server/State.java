/*
 * Stands in for the app's back-end server: everything it knows, in memory, loaded from the one data file
 * stubs/server/seed.json (on the class path as server/seed.json). Endpoints read and change it; it is
 * touched only on the server's dispatch thread.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {
    /** The current app version, answered to the version check (VersionInfoVo). */
    public JsonObject version;
    /** The splash image (StartInfoVo); its imgUrl is a path the server serves under files/. */
    public JsonObject startInfo;
    /** Accounts (UserInfoVo's fields, plus what only the server knows); the first is the seeded test user. */
    public List<JsonObject> users = new ArrayList<JsonObject>();
    /** The SMS code last "sent" to each phone (register, password reset/change): phone → code. */
    public Map<String, String> smsCodes = new HashMap<String, String>();
    /** Pushes the server sent ({token, content}): a login from another device is pushed to the old device. */
    public List<JsonObject> pushes = new ArrayList<JsonObject>();
    /** Commodities (ShopInfoVo's fields). */
    public List<JsonObject> commodities = new ArrayList<JsonObject>();
    /** Orders (OrderInfoVo/OrderDetailVo's fields). */
    public List<JsonObject> orders = new ArrayList<JsonObject>();
    /** Commodity comments (ShopCommentVo's fields plus shopId, userId); commentLv picks good/medium/bad. */
    public List<JsonObject> comments = new ArrayList<JsonObject>();
    /** Collected commodities: {userId, shopId}. */
    public List<JsonObject> collections = new ArrayList<JsonObject>();
    /** Commodity categories, flat (ShopTypeVo's fields; parentId 0 = first level). */
    public List<JsonObject> categories = new ArrayList<JsonObject>();
    /** The home tab (IndexBean) and the mall tab (ShopIndexContentInfo without shopTimeOut). */
    public JsonObject home;
    public JsonObject mallHome;
    /** Search hot words (HotWordVo), hotels (HoteBean). */
    public List<JsonObject> hotWords = new ArrayList<JsonObject>();
    public List<JsonObject> hotels = new ArrayList<JsonObject>();
    /** The time-limited sale (ShopTimeOutPojo's fields, shopIds instead of shopInfoList). */
    public JsonObject timeSale;
    /** The TTS want-it item (ShopTTSPojo's fields) and the ids of the users who want it. */
    public JsonObject tts;
    /**
     * Devices (WXDeviceResultInfo's fields); userId is the user it is bound to. Only the server's: endTime (ms) ends
     * the paid time, online "YES" when the module is connected, typeUrl the product offered with it, deviceStatus.
     */
    public List<JsonObject> devices = new ArrayList<JsonObject>();
    /** Device-use orders (DeviceOrderVo's fields): status 0 unpaid, 2 paid but not started, 1 started. */
    public List<JsonObject> devicePays = new ArrayList<JsonObject>();
    /** Changes of the users' remaining device time (UserBalanceChangeVo's fields, plus userId), oldest first. */
    public List<JsonObject> surplusRecords = new ArrayList<JsonObject>();
    /** The three operator texts of the device screen, joined by "-$-". */
    public String operationMsg;
    /** Pay-password codes sent by SMS: user name → code (the tests read them here instead of a phone). */
    public Map<String, String> paySmsCodes = new HashMap<String, String>();
    /** Recharge packages (UserMealVo's fields). */
    public List<JsonObject> mealPackages = new ArrayList<JsonObject>();
    /** Recharge orders (UserMoneyInfo's fields, plus packageId, status 0 unpaid, createTime). */
    public List<JsonObject> moneyIns = new ArrayList<JsonObject>();
    /** Balance changes (UserBalanceChangeVo's fields, plus userId), oldest first. */
    public List<JsonObject> balanceRecords = new ArrayList<JsonObject>();
    /** Points changes (UserIntegralRecordVo's fields, plus userId), oldest first. */
    public List<JsonObject> integralRecords = new ArrayList<JsonObject>();
    /** Payments handed to WeChat or UnionPay (kind, orderNo, totalFee, pay_from, prepayid or tn). */
    public List<JsonObject> payRequests = new ArrayList<JsonObject>();
    /** Pay channel settings: WeChat app and merchant ids, Alipay partner and seller. */
    public JsonObject payConfig;
    /** Wishes (ShopWishVo's own fields: wishId, userId, shopId, wishTitle, wishContent, selectNum, status, createTime). */
    public List<JsonObject> wishes = new ArrayList<JsonObject>();
    /** Replies to wishes (WishReplyVo's own fields plus wishId, userId); comments under them (WishReplyCommentVo's plus replyId, userId). */
    public List<JsonObject> wishReplies = new ArrayList<JsonObject>();
    public List<JsonObject> wishComments = new ArrayList<JsonObject>();
    /** Crowdfunding projects (CrowBeanVo's own fields: shopId, zhongchouName, targetMoney, startTime, endTime). */
    public List<JsonObject> crowdfundings = new ArrayList<JsonObject>();
    /** One-yuan cloud-buys (ShopCloudVo's own fields) and the shares ordered (cloudId, userId,
     * dsptId, payType, orderNo, orderNeedPay, status 0 unpaid / 1 paid). */
    public List<JsonObject> clouds = new ArrayList<JsonObject>();
    public List<JsonObject> cloudUsers = new ArrayList<JsonObject>();
    /** Delivery addresses (AddressInfoVo's fields); isDefault 1 marks the user's default. */
    public List<JsonObject> addresses = new ArrayList<JsonObject>();
    /** Regions of the address picker: provinces (provinceid, province), cities (cityId, city, provinceId), areas (area, cityId). */
    public List<JsonObject> provinces = new ArrayList<JsonObject>();
    public List<JsonObject> cities = new ArrayList<JsonObject>();
    public List<JsonObject> areas = new ArrayList<JsonObject>();
    /** Freight (OrderFreightVo): addMoney is charged while the goods cost less than nofullMoney. */
    public JsonObject freight;
    /** After-sales requests: serviceType 0 refund, 1 return, 2 exchange; orderId, orderDetailId, userId, desc, imgs. */
    public List<JsonObject> orderServices = new ArrayList<JsonObject>();
    /** Forum boards (ForumCatalogVo's fields plus catalogOwn, the comma-separated ids of the users who manage it). */
    public List<JsonObject> forumCatalogs = new ArrayList<JsonObject>();
    /** Forum posts (ForumPostVo's own fields: postId, catalogId, userId, postTitle, postIntr, postContent, isTop, isMark, isEssence, createTime). */
    public List<JsonObject> forumPosts = new ArrayList<JsonObject>();
    /** Replies to posts (replyId, postId, userId, floorNum, replyContent, status, createTime); comments under them (commentId, replyId, userId, parentCommentId, commentContent, createTime). */
    public List<JsonObject> forumReplies = new ArrayList<JsonObject>();
    public List<JsonObject> forumComments = new ArrayList<JsonObject>();
    /** Collected and praised posts: {userId, postId}. */
    public List<JsonObject> forumCollections = new ArrayList<JsonObject>();
    public List<JsonObject> forumZans = new ArrayList<JsonObject>();
    /** The community home (ForumIndexContent's forumNav and lunfanList); daily sign-ins {userId, date}. */
    public JsonObject forumIndex;
    public List<JsonObject> signIns = new ArrayList<JsonObject>();
    /** The customer-service phone (selectKefuConfigInfo); the bodies of the about page and the user-level page. */
    public String kefuPhone;
    public String aboutHtml;
    public String levelDescHtml;
    /** Notices and articles (InformationVo's fields plus informationContent, the page body), newest last. */
    public List<JsonObject> informations = new ArrayList<JsonObject>();
    /** Feedback received: feedbackId, userId (absent when sent without a login), content, createTime. */
    public List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    private int lastId = 1000;
    /** Files in seed.json: name → base64. */
    private Map<String, String> files;

    /** Files served under /files/: name → bytes (the seeded ones, later uploads). */
    public final transient Map<String, byte[]> served = new HashMap<String, byte[]>();

    /** A new id, unique across everything the server makes. */
    public int nextId() {
        return ++lastId;
    }

    /** The element of a list whose integer field has that value, or null. */
    public static JsonObject find(List<JsonObject> list, String field, int value) {
        for (JsonObject element : list) {
            if (element.has(field) && !element.get(field).isJsonNull() && element.get(field).getAsInt() == value) {
                return element;
            }
        }
        return null;
    }

    public JsonObject user(int userId) {
        return find(users, "userId", userId);
    }

    static State load() throws IOException {
        try (Reader reader = new InputStreamReader(State.class.getResourceAsStream("/server/seed.json"), "UTF-8")) {
            State state = new Gson().fromJson(reader, State.class);
            for (Map.Entry<String, String> file : state.files.entrySet()) {
                state.served.put(file.getKey(), Base64.getDecoder().decode(file.getValue()));
            }
            return state;
        }
    }
}
