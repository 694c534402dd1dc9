/*
 * Holds the fixed HTTP addresses the client uses to reach its server, as one flat set of string
 * constants. Nearly every address is the shared root BASEURL followed by a path and an ".action"
 * name, and the path folders group the calls: user account, shop and goods, orders and payment,
 * coupons, forum, wish lists, delivery addresses and devices. The class keeps no state and has no
 * methods, so callers just read a constant and attach their own parameters. A few entries are
 * plain key strings or relative folder names rather than full addresses.
 */
package com.seldevo.coolcustomer.http;

/**
 * Every field is a static final String built only from literals and other such constants, so each
 * is a compile-time constant that Java copies into every class that reads it; after editing
 * BASEURL or a path, rebuild all users, not only this class.
 */
public class RequestUrls {
    //图片根目录
    public static final String IMAGE_ROOT = "http://203.0.113.1/";

    //请求根目录
    public static final String BASEURL = "http://203.0.113.1/";

    //启动页
    public static final String selectStartInfo = BASEURL + "shopServer/site/start/selectStartInfo.action";

    /**
     * Sits in the shopServer/system folder with the province list above and selectAreaList further
     * down, so the three location lookups share one path prefix and move together if that folder
     * changes.
     */
    public static final String selectCityList = BASEURL + "shopServer/system/selectCityList.action";
    //请求省
    public static final String selectProvinceList = BASEURL + "shopServer/system/selectProvinceList.action";


    //根据区id查询酒店
    public static final String selectHotelList = BASEURL + "shopServer/site/index/selectHotelList.action";

    /**
     * Holds the same text as GET_INDEX_CONTENT_URL further down; they are separate constants, so
     * editing one leaves the other pointing at the old address.
     */
    public static final String selectIndexContent = BASEURL + "shopServer/site/index/selectIndexContent.action";


    //单条新闻
    public static final String selectInformationInfo = BASEURL + "shopServer/site/index/selectInformationInfo.action";

    //更新用户信息
    public static final String updateUserInfo = BASEURL + "shopServer/site/user/updateUserInfo.action";

    //注册
    public static final String userRegist = BASEURL + "shopServer/site/user/userRegist.action";

    //第三方账号注册
    public static final String userRegistForThird = BASEURL + "shopServer/site/user/userRegistForThird.action";

    //登录
    public static final String userLogin = BASEURL + "shopServer/site/user/userLogin.action";

    //第三方登录
    public static final String userLoginByThird = BASEURL + "shopServer/site/user/userLoginByThird.action";

    //更新密码
    public static final String updateUserPwd = BASEURL + "shopServer/site/user/updateUserPwd.action";

    //找回密码
    public static final String findUserPwd = BASEURL + "shopServer/site/user/findUserPwd.action";

    //注册验证 申请验证码
    public static final String sendYzmForReg = BASEURL + "shopServer/site/user/sendYzmForReg.action";

    //注册验证 找回密码
    public static final String sendYzmForFindPwd = BASEURL + "shopServer/site/user/sendYzmForFindPwd.action";

    //设置支付密码验证
    public static final String sendYzmForSetPayPwd = BASEURL + "shopServer/site/user/sendYzmForSetPayPwd.action";

    //修改登录密码
    public static final String sendYzmForUpdatePwd = BASEURL + "shopServer/site/user/sendYzmForUpdatePwd.action";

    //修改支付密码
    public static final String sendYzmForUpdatePayPwd = BASEURL + "shopServer/site/user/sendYzmForUpdatePayPwd.action";


    //判断用户支付密码是否存在
    public static final String selectUserPayPwdIsExist = BASEURL + "shopServer/site/user/selectUserPayPwdIsExist.action";
    //解除第三方账号绑定
    public static final String delBangdingThird = BASEURL + "shopServer/site/user/delBangdingThird.action";
    //绑定第三方账号
    public static final String bangdingThird = BASEURL + "shopServer/site/user/bangdingThird.action";
    //更新支付密码
    public static final String updateUserPayPwd = BASEURL + "shopServer/site/user/updateUserPayPwd.action";

    /**
     * Another call in the user folder next to updateUserPayPwd; only the action name differs, so
     * check which of the two a screen uses before changing either.
     */
    public static final String updateUserInfoForpayPwd = BASEURL + "shopServer/site/user/updateUserInfoForpayPwd.action";

    //用户签到
    public static final String userSignInSet = BASEURL + "shopServer/site/user/userSignInSet.action";

    //查询用户绑定的第三方账号
    public static final String selectThirdList = BASEURL + "shopServer/site/user/selectThirdList.action";

    //查询酒店
    public static final String selectHotel = BASEURL + "shopServer/site/index/selectHotel.action";


    /**
     * Uses the shopServer/site/user folder, like the login and password calls above, and any
     * parameters are added by the caller.
     */
    public static final String selectHisInfo = BASEURL + "shopServer/site/user/selectHisInfo.action";

    /**
     * Begins the shop/shopinfo group, which also holds selectShopDesc, selectShopInfoList,
     * selectShopInfo and shopShare; all of them depend on that one folder name.
     */
    public static final String selectShopIndexLoadData = BASEURL + "shopServer/site/shop/shopinfo/selectShopIndexLoadData.action";

    /**
     * Same shop/shopinfo folder as the line above, with a separate action name.
     */
    public static final String selectShopDesc = BASEURL + "shopServer/site/shop/shopinfo/selectShopDesc.action";

    //查询商品
    public static final String selectShopInfoList = BASEURL + "shopServer/site/shop/shopinfo/selectShopInfoList.action";
    //得到商品类型
    public static final String selectShopTypeList = BASEURL + "shopServer/site/shop/shoptype/selectShopTypeList.action";

    /**
     * Single-item call in shop/shopinfo, next to the list call selectShopInfoList, whose text
     * GET_SEARCH_COMMODITY_LIST_URL also repeats.
     */
    public static final String selectShopInfo = BASEURL + "shopServer/site/shop/shopinfo/selectShopInfo.action";
    //统计订单未支付数量
    public static final String selectOrderMarketNum = BASEURL + "shopServer/site/order/selectOrderMarketNum.action";

    //用户订单数量
    public static final String GET_USER_ORDER_COUNT_URL = BASEURL + "shopServer/site/order/selectOrderMarketNum.action";

    //定时活动
    public static final String selectShopTimeOutList = BASEURL + "shopServer/site/shop/timeout/selectShopTimeOutList.action";

    //商品评论
    public static final String selectShopCommentList = BASEURL + "shopServer/site/shopcomment/selectShopCommentList.action";

    //提交商品评论
    public static final String SUBMIT_COMMODITY_COMMENT_URL = BASEURL + "shopServer/site/shopcomment/insertShopComment.action";

    //生成订单
    public static final String REQUEST_CONFIRM_ORDER_URL = BASEURL + "shopServer/site/order/insertShopOrderInfo.action";

    //订单支付成功
    public static final String insertOrderPayInfoForMoney = BASEURL + "shopServer/site/order/insertOrderPayInfoForMoney.action";

    //修改订单支付方式
    public static final String updateOrderInfoPayType = BASEURL + "shopServer/site/order/updateOrderInfoPayType.action";

    //支付宝异步回调
    public static final String ALIPAY_ASYNC_CALLBACK_URL = BASEURL + "shopServer/site/order/notifyUrl.action";

    /**
     * Lives in the order folder with the order creation and payment calls, so it changes together
     * with them if the order path moves.
     */
    public static final String selectOrderFreightConfig = BASEURL + "shopServer/site/order/selectOrderFreightConfig.action";


    //获取微信支付配置
    public static final String selectWxConfig = BASEURL + "shopServer/site/wxpay/selectWxConfig.action";

    /**
     * Shares the wxpay folder with selectWxConfig just above; both come from BASEURL, so the
     * payment calls follow any change of server root.
     */
    public static final String getWxUnifiedResult = BASEURL + "shopServer/site/wxpay/getWxUnifiedResult.action";

    /**
     * Unlike every other address here, this one ends in "?", so a caller that adds query
     * parameters must append "name=value" pairs straight after it without adding its own "?". It
     * also lies under user/czpackage, while ALIPAY_ASYNC_CALLBACK_URL uses order/notifyUrl.action.
     */
    public static final String notifyUrl = BASEURL + "shopServer/site/user/czpackage/notifyUrl.action?";

    /**
     * The only address in the unionpay folder; like the others it is BASEURL plus a fixed path.
     */
    public static final String getCreateTn = BASEURL + "shopServer/site/unionpay/getCreateTn.action";

    /**
     * Holds the same text as GET_SERVICE_PHONE_URL further down; the two are kept apart, so an
     * edit to one does not reach code that reads the other.
     */
    public static final String selectKefuConfigInfo = BASEURL + "shopServer/site/about/selectKefuConfigInfo.action";
    /**
     * Holds the same text as REQUEST_ABOUT_US_URL below, and the same rule applies: change both or
     * neither.
     */
    public static final String selectAboutConfigInfo = BASEURL + "shopServer/site/about/selectAboutConfigInfo.action";

    //关于我们
    public static final String REQUEST_ABOUT_US_URL = BASEURL + "shopServer/site/about/selectAboutConfigInfo.action";

    /**
     * Third entry in the about folder with the two config calls above; all three share that
     * prefix.
     */
    public static final String selectOperationmsgConfigInfo = BASEURL + "shopServer/site/about/selectOperationmsgConfigInfo.action";


    //查询版本信息
    public static final String selectVersionInfo = BASEURL + "shopServer/site/version/selectVersionInfo.action";

    //商品分享
    public static final String shopShare = BASEURL + "shopServer/site/shop/shopinfo/shopShare.action";


    //点赞商品
    public static final String insertShopCollection = BASEURL + "shopServer/site/shopcollection/insertShopCollection.action";

    //获取点赞
    public static final String selectShopCollection = BASEURL + "shopServer/site/shopcollection/selectShopCollection.action";

    //取消点赞
    public static final String deleteShopCollection = BASEURL + "shopServer/site/shopcollection/deleteShopCollection.action";

    //获取是否退出登录
    public static final String isLogout = BASEURL + "shopServer/site/user/isLogout.action";

    //清除登录标识
    public static final String clearUserLoginMark = BASEURL + "shopServer/site/user/clearUserLoginMark.action";

    //添加设备支付信息
    public static final String insertUserDevicePayInfo = BASEURL + "shopServer/site/user/device/payinfo/insertUserDevicePayInfo.action";
    //接口授权并返回当前时间
    public static final String authorizationDeviceTime2 = BASEURL + "authorizationDeviceTime2.action";

    //根据订单Id查询用户购买设备信息
    public static final String selectUserDeviceInfoById = BASEURL + "selectUserDeviceInfoById.action";

    //修改设备绑定状态
    public static final String updateUserDeviceBdInfo = BASEURL + "updateUserDeviceBdInfo.action";

    //修改设备在线状态
    public static final String updateDeviceInfoForStatus = BASEURL + "updateDeviceInfoForStatus.action";

    //修改设备在线状态
    public static final String updateDeviceInfoForStatusFromYaoBai = BASEURL + "updateDeviceInfoForStatusFromYaoBai.action";


    //修改设备使用状态
    public static final String updateDeviceInfoForStartOrEnd = BASEURL + "updateDeviceInfoForStartOrEnd.action";

    //修改设备使用状态摇摆
    public static final String updateDeviceInfoForStartOrEndFromYaobai = BASEURL + "updateDeviceInfoForStartOrEndFromYaobai.action";


    //设备是否在线
    public static final String selectWXDeviceIsOnline = BASEURL + "selectWXDeviceIsOnline.action";

    //设备查询状态
    public static final String selectWXDeviceStatusResultInfo = BASEURL + "selectWXDeviceStatusResultInfo.action";

    //获取区域
    public static final String selectAreaList = BASEURL + "shopServer/system/selectAreaList.action";


    /**
     * Shares the user/device/payinfo folder with insertUserDevicePayInfo. By contrast the device
     * calls just above it, from authorizationDeviceTime2 to selectWXDeviceStatusResultInfo, join
     * their action name directly to BASEURL with no shopServer path, so a change to the shopServer
     * prefix would not reach them.
     */
    public static final String updateUserDevicePayInfoForShouhou = BASEURL + "shopServer/site/user/device/payinfo/updateUserDevicePayInfoForShouhou.action";

    /**
     * ==============================优惠券接口================================================
     */

    //优惠券广场请求
    public static final String GET_COUPONS_SQUARE_URL = BASEURL + "shopServer/site/coupons/selectCouponsInfoList.action";

    //获取个人优惠券列表
    public static final String GET_MY_COUPONS_LIST_URL = BASEURL + "shopServer/site/coupons/selectCouponsRecordInfoList.action";

    //添加用户领取优惠券
    public static final String REQUEST_ADD_COUPONS_URL = BASEURL + "shopServer/site/coupons/insertCouponsRecordInfo.action";

    //查询可用优惠券数量
    public static final String GET_COUPONS_AVAILABLE_COUNT_URL = BASEURL + "shopServer/site/coupons/selectUserUsdCouponsCount.action";


    /**
     * ========================常用热词、热门商清单接口=============================
     */

    //获取搜索热词清单
    public static final String GET_SEARCH_HOT_WORDS_URL = BASEURL + "shopServer/site/hot/selectHotWordList.action";

    //获取商品清单
    public static final String GET_SEARCH_COMMODITY_LIST_URL = BASEURL + "shopServer/site/shop/shopinfo/selectShopInfoList.action";

    /***
     *
     * ===============================订单=================================
     */
    //获取服务器当前时间
    public static final String GET_SERVER_CURRENT_TIME_URL = BASEURL + "shopServer/site/order/getSystemCurrent.action";
    //获取积分配置
    public static final String selectUserIntegralInfo = BASEURL + "shopServer/site/integral/selectUserIntegralInfo.action";

    //获取消费益豆
    public static final String selectUserConsumeMoneyForPM = BASEURL + "shopServer/site/user/selectUserConsumeMoneyForPM.action";

    /**
     * Sits in the user folder next to selectUserConsumeMoneyForPM; the two addresses differ only
     * by "My" in the action name.
     */
    public static final String selectUserConsumeMoneyForMyPM = BASEURL + "shopServer/site/user/selectUserConsumeMoneyForMyPM.action";

    /**
     * Starts the user/czpackage folder group that also holds the balance, surplus-time and ZFB
     * config calls and the notifyUrl address with the trailing "?".
     */
    public static final String selectUserCzPackageInfoList = BASEURL + "shopServer/site/user/czpackage/selectUserCzPackageInfoList.action";

    /**
     * Paired with insertUserMoneyInInfoForDiy just below; both are in czpackage and differ only by
     * the ForDiy suffix.
     */
    public static final String insertUserMoneyInInfo = BASEURL + "shopServer/site/user/czpackage/insertUserMoneyInInfo.action";
    //跳过支付宝
    public static final String insertUserMoneyInInfoForDiy = BASEURL + "shopServer/site/user/czpackage/insertUserMoneyInInfoForDiy.action";

    /**
     * This czpackage balance-record call is a different address from GET_USER_BALANCE_RECORD_URL,
     * which points at the integral folder, so the two names do not stand for the same request.
     */
    public static final String selectUserBalanceRecord = BASEURL + "shopServer/site/user/czpackage/selectUserBalanceRecord.action";

    //查询用户余额
    public static final String selectUserUserBalance = BASEURL + "shopServer/site/user/czpackage/selectUserUserBalance.action";
    //获取第三方扫码配置
    public static final String selectZFBConfigInfo = BASEURL + "shopServer/site/user/czpackage/selectZFBConfigInfo.action";

    /**
     * Reads from shop/tts; the insertShopTTSUserInfo address just below writes to the same folder.
     */
    public static final String selectShopTTSInfo = BASEURL + "shopServer/site/shop/tts/selectShopTTSInfo.action";

    //理财支付成功
    public static final String insertShopTTSUserInfo = BASEURL + "shopServer/site/shop/tts/insertShopTTSUserInfo.action";

    //查询会员剩余天数
    public static final String selectUserSurplusTime = BASEURL + "shopServer/site/user/czpackage/selectUserSurplusTime.action";
    //查询会员剩余天数记录
    public static final String selectUserSurplusTimeRecord = BASEURL + "shopServer/site/user/czpackage/selectUserSurplusTimeRecord.action";

    /**
     * Read call in shop/cloud, paired with insertShopCouldUserInfo below and with
     * updateShopCloudUserForOverByQB further on, which use the same folder.
     */
    public static final String selectShopCloudInfo = BASEURL + "shopServer/site/shop/cloud/selectShopCloudInfo.action";

    /**
     * Second shop/cloud address; its action name is spelled exactly as the server path is, so it
     * must be kept character for character.
     */
    public static final String insertShopCouldUserInfo = BASEURL + "shopServer/site/shop/cloud/insertShopCouldUserInfo.action";

    /**
     * The forum group's entry call in the bbs folder; the post, reply and comment calls below
     * extend this prefix with post, reply and comment folders.
     */
    public static final String GET_FORUM_INDEX_DATA_URL = BASEURL + "shopServer/site/bbs/selectForumIndexContent.action";

    /**
     * Starts the shop/wish group, which the later wish list, info, update and reply addresses
     * extend.
     */
    public static final String insertShopWishInfo = BASEURL + "shopServer/site/shop/wish/insertShopWishInfo.action";

    /**
     * Same action name as SUBMIT_POST_REPLY_URL, but under shop/wish/reply instead of
     * bbs/post/reply, so the two are different addresses.
     */
    public static final String insertForumReplyInfo = BASEURL + "shopServer/site/shop/wish/reply/insertForumReplyInfo.action";

    /**
     * Declared "final static" rather than "static final"; Java treats the two orders the same.
     */
    public final static String selectShopWishListByUserId = BASEURL + "shopServer/site/shop/wish/selectShopWishListByUserId.action";

    //	获取精华帖
    public static final String selectForumPostListForEssence = BASEURL + "shopServer/site/bbs/post/selectForumPostListForEssence.action";

    //关键字查询帖子
    public static final String selectForumPosListForSearch = BASEURL + "shopServer/site/bbs/post/selectForumPosListForSearch.action";

    //正在众筹中
    public static final String selectShopZhongChouList = BASEURL + "shopServer/site/shop/zhongchou/selectShopZhongChouList.action";
    //查询众筹信息
    public static final String selectShopZhongChouInfo = BASEURL + "shopServer/site/shop/zhongchou/selectShopZhongChouInfo.action";
    //更新心愿信息状态
    public static final String updateShopWishInfoForOver = BASEURL + "shopServer/site/shop/wish/updateShopWishInfoForOver.action";

    //更新点播状态和备注
    public static final String updateShopCloudUserForOverByQB = BASEURL + "shopServer/site/shop/cloud/updateShopCloudUserForOverByQB.action";

    public static final String updateUserDevicePayInfoForQB = BASEURL + "shopServer/site/user/device/payinfo/updateUserDevicePayInfoForQB.action";
    //服务提交
    public static final String insertOrderServiceInfo = BASEURL + "shopServer/site/order/insertOrderServiceInfo.action";

    //心愿清单码
    public static final String selectShopWishInfo = BASEURL + "shopServer/site/shop/wish/selectShopWishInfo.action";

    //服务清单列表
    public static final String selectShopWishList = BASEURL + "shopServer/site/shop/wish/selectShopWishList.action";

    //心愿回复清单列表
    public static final String selectShopWishReplyList = BASEURL + "shopServer/site/shop/wish/reply/selectShopWishReplyList.action";


    //心愿回复清单列表
    public static final String selectShopWishReplyListForInverted = BASEURL + "shopServer/site/shop/wish/reply/selectShopWishReplyListForInverted.action";

    //服务评价清单列表
    public static final String selectShopWishReplyCommentList = BASEURL + "shopServer/site/shop/wish/reply/comment/selectShopWishReplyCommentList.action";

    //添加心愿回复评论
    public static final String insertShopWishReplyCommentInfo = BASEURL + "shopServer/site/shop/wish/reply/comment/insertShopWishReplyCommentInfo.action";

    //帖子回复列表
    public static final String GET_POST_REPLY_LIST_NORMAL_URL = BASEURL + "shopServer/site/bbs/post/reply/selectForumReplyList.action";

    //帖子回复列表（倒序）
    public static final String GET_POST_REPLY_LIST_INVERTED_URL = BASEURL + "shopServer/site/bbs/post/reply/selectForumReplyListForInverted.action";

    //帖子回复列表（只看楼主）
    public static final String GET_POST_REPLY_LIST_STARTER_URL = BASEURL + "shopServer/site/bbs/post/reply/selectForumReplyListForPostStarter.action";


    //	查询我的帖子清单
    public static final String selectForumPostListByUser = BASEURL + "shopServer/site/bbs/post/selectForumPostListByUser.action";

    /**
     * Same action name as GET_POST_REPLY_LIST_STARTER_URL, but built on the shop/wish/reply path
     * rather than bbs/post/reply, so each constant reaches a different address.
     */
    public static final String selectForumReplyListForPostStarter = BASEURL + "shopServer/site/shop/wish/reply/selectForumReplyListForPostStarter.action";

    //	查询我的帖子数量
    public static final String selectForumPostListCountByUser = BASEURL + "shopServer/site/bbs/post/selectForumPostListCountByUser.action";

    //	查询我的回复帖子数量
    public static final String selectForumReplyListCountByUser = BASEURL + "shopServer/site/bbs/post/reply/selectForumReplyListCountByUser.action";

    //	查询我的回复帖子
    public static final String selectForumReplyListByUser = BASEURL + "shopServer/site/bbs/post/reply/selectForumReplyListByUser.action";

    //	删除我的帖子
    public static final String delForumPostInfoByOwn = BASEURL + "shopServer/site/bbs/post/delForumPostInfoByOwn.action";

    //	删除我的回复
    public static final String delForumReplyInfoByOwn = BASEURL + "shopServer/site/bbs/post/reply/delForumReplyInfoByOwn.action";

    /**
     * Part of the bbs/post folder used by the post list, search, delete and update calls around
     * it.
     */
    public static final String selectForumPostListForMark = BASEURL + "shopServer/site/bbs/post/selectForumPostListForMark.action";

    /**
     * Another bbs/post address; callers pick the post by the parameters they attach.
     */
    public static final String selectForumPostInfoForShare = BASEURL + "shopServer/site/bbs/post/selectForumPostInfoForShare.action";

    /**
     * Write call in bbs/post, next to the create call REQUEST_RELEASE_POST_URL, which uses
     * insertForumPostInfo.
     */
    public static final String updateForumPostInfo = BASEURL + "shopServer/site/bbs/post/updateForumPostInfo.action";

    /**
     * Starts the userdspt folder; the delete, default, update and insert calls below share that
     * prefix.
     */
    public static final String selectUserDsptList = BASEURL + "shopServer/site/userdspt/selectUserDsptList.action";

    //	删除收货地址
    public static final String deleteUserDspt = BASEURL + "shopServer/site/userdspt/deleteUserDspt.action";
    //	设置默认收货地址
    public static final String updateUserDsptDefault = BASEURL + "shopServer/site/userdspt/updateUserDsptDefault.action";

    //	修改收货地址
    public static final String updateUserDspt = BASEURL + "shopServer/site/userdspt/updateUserDspt.action";

    //	增加收货地址
    public static final String insertUserDspt = BASEURL + "shopServer/site/userdspt/insertUserDspt.action";

    /**
     * Another user/device/payinfo address, in the same folder as insertUserDevicePayInfo, the
     * ForShouhou and ForQB updates and the list query below.
     */
    public static final String updateUserDevicePayInfoForSurplusTime = BASEURL + "shopServer/site/user/device/payinfo/updateUserDevicePayInfoForSurplusTime.action";

    //	获取用户支付表清单信息
    public static final String selectUserDevicePayInfoListByUserId = BASEURL + "shopServer/site/user/device/payinfo/selectUserDevicePayInfoListByUserId.action";

    //	获取会员成退费标准
    public static final String userLevelDescHtml = BASEURL + "shopServer/site/user/userLevelDescHtml.action";

    //	获取会员成退费标准
    public static final String userLevelDesc = BASEURL + "shopServer/site/user/userLevelDesc.action";

    /**
     * Uses index/selectInformationList; the detail call GET_NOTICE_DETAIL_URL uses
     * index/selectInformationInfo, which is the same text as selectInformationInfo near the top.
     */
    public static final String GET_NOTICE_LIST_URL = BASEURL + "shopServer/site/index/selectInformationList.action";

    /**
     * Same text as selectIndexContent near the top; the two constants are independent.
     */
    public static final String GET_INDEX_CONTENT_URL = BASEURL + "shopServer/site/index/selectIndexContent.action";

    /**
     * Same text as selectKefuConfigInfo above, kept as a second constant.
     */
    public static final String GET_SERVICE_PHONE_URL = BASEURL + "shopServer/site/about/selectKefuConfigInfo.action";

    /**
     * Removal half of the bbs/post/collection pair; REQUEST_COLLECT_POST_URL below is the insert
     * half on the same folder.
     */
    public static final String REQUEST_CANCEL_COLLECT_POST_URL = BASEURL + "shopServer/site/bbs/post/collection/delForumPostCollection.action";

    /**
     * Query call on the same bbs/post/collection folder as the add and remove calls.
     */
    public static final String selectForumPostCollection = BASEURL + "shopServer/site/bbs/post/collection/selectForumPostCollection.action";
    //获取公告详情
    public static final String GET_NOTICE_DETAIL_URL = BASEURL + "shopServer/site/index/selectInformationInfo.action";

    /**
     * Insert half of the pair whose delete half is REQUEST_CANCEL_COLLECT_POST_URL.
     */
    public static final String REQUEST_COLLECT_POST_URL = BASEURL + "shopServer/site/bbs/post/collection/insertForumPostCollection.action";
    /**
     * Creates a post in bbs/post; updateForumPostInfo above edits one on the same folder.
     */
    public static final String REQUEST_RELEASE_POST_URL = BASEURL + "shopServer/site/bbs/post/insertForumPostInfo.action";

    /**
     * Upload address in bbs/post; it is joined to BASEURL, not to IMAGE_ROOT, even though both
     * roots currently hold the same text.
     */
    public static final String UPLOAD_FORUM_IMAGE_URL = BASEURL + "shopServer/site/bbs/post/imgUploadtoServer.action";
    /**
     * Plain list call in bbs/post; the ForEssence, ForSearch, ByUser and ForMark calls are sibling
     * actions in that folder.
     */
    public static final String selectForumPostList = BASEURL + "shopServer/site/bbs/post/selectForumPostList.action";
    //获取分类
    public static final String selectForumCataOwn = BASEURL + "shopServer/site/bbs/selectForumCataOwn.action";
    /**
     * Delete call in bbs/post/reply/comment, sharing the folder with SUBMIT_REPLY_COMMENT_URL and
     * GET_REPLY_COMMENT_LIST_URL just below.
     */
    public static final String delReplyCommentInfoByOwn = BASEURL + "shopServer/site/bbs/post/reply/comment/delReplyCommentInfoByOwn.action";
    /**
     * Not an address: a bare key string with no BASEURL, used as it stands, so any reader and
     * writer of this key must agree on this exact spelling.
     */
    public final static String KEY_HOTEID = "hoteId";
    /**
     * Insert call for reply comments; its list counterpart is the next line on the same folder.
     */
    public static final String SUBMIT_REPLY_COMMENT_URL = BASEURL + "shopServer/site/bbs/post/reply/comment/insertForumReplyCommentInfo.action";
    /**
     * List call on the bbs/post/reply/comment folder.
     */
    public static final String GET_REPLY_COMMENT_LIST_URL = BASEURL + "shopServer/site/bbs/post/reply/comment/selectForumReplyCommentList.action";
    /**
     * Same text as insertFeedBackInfo on the next line; both constants exist, so feedback code may
     * read either one.
     */
    public static final String SUBMIT_USER_FEEDBACK_URL = BASEURL + "shopServer/site/feedback/insertFeedBackInfo.action";
    /**
     * Duplicate of SUBMIT_USER_FEEDBACK_URL; change both together.
     */
    public static final String insertFeedBackInfo = BASEURL + "shopServer/site/feedback/insertFeedBackInfo.action";
    /**
     * Delete half of the bbs/post/collection pair that pairs with REQUEST_POST_PRAISE_URL on the
     * next line.
     */
    public static final String REQUEST_POST_CANCEL_PRAISE_URL = BASEURL + "shopServer/site/bbs/post/collection/delForumPostZan.action";
    /**
     * Insert half of the pair; the same folder also holds the collect and cancel-collect calls.
     */
    public static final String REQUEST_POST_PRAISE_URL = BASEURL + "shopServer/site/bbs/post/collection/insertForumPostZan.action";
    /**
     * Single-post read in bbs/post, as distinct from the selectForumPostList call above.
     */
    public static final String GET_POST_DETAIL_URL = BASEURL + "shopServer/site/bbs/post/selectForumPostInfo.action";
    /**
     * Reply insert under bbs/post/reply; insertForumReplyInfo uses the same action name under
     * shop/wish/reply.
     */
    public static final String SUBMIT_POST_REPLY_URL = BASEURL + "shopServer/site/bbs/post/reply/insertForumReplyInfo.action";
    /**
     * Lies in the integral folder and is a different address from selectUserBalanceRecord, which
     * uses user/czpackage.
     */
    public static final String GET_USER_BALANCE_RECORD_URL = BASEURL + "shopServer/site/integral/selectUserMoneyRecord.action";
    /**
     * Second integral-folder record call; it differs from the line above only in the action name.
     */
    public static final String GET_USER_INTEGRAL_RECORD_URL = BASEURL + "shopServer/site/integral/selectUserIntegralRecord.action";

    //代付款订单列表
    public static final String GET_ORDER_LIST_WAIT_PAY_URL = BASEURL + "shopServer/site/order/selectOrderInfoWaitPay.action";
    //代收货订单列表
    public static final String GET_ORDER_LIST_WAIT_RECEIVE_URL = BASEURL + "shopServer/site/order/selectOrderInfoWaitTake.action";
    //代发货订单列表
    public static final String GET_ORDER_LIST_WAIT_DELIVERY_URL = BASEURL + "shopServer/site/order/selectOrderInfoWaitSend.action";
    //代评论订单列表
    public static final String GET_ORDER_LIST_WAIT_COMMENT_URL = BASEURL + "shopServer/site/order/selectOrderInfoWaitComment.action";
    //已完成订单列表
    public static final String GET_ORDER_LIST_COMPLETED_URL = BASEURL + "shopServer/site/order/selectOrderInfoOver.action";
    //订单消费取消
    public static final String REQUEST_ORDER_CANCEL_URL = BASEURL + "shopServer/site/order/turnOrderInfo.action";

    //确认订单信息
    public static final String GET_ORDER_CONFIRM_INFO_URL = BASEURL + "shopServer/site/order/confirmOrderInfo.action";

    //查询订单详情
    public static final String GET_ORDER_DETAIL_URL = BASEURL + "shopServer/site/order/selectOrderInfo.action";
    //确认收货
    public static final String REQUEST_CONFIRM_RECEIVE_URL = BASEURL + "shopServer/site/order/takeOrderInfo.action";

    /*----------- 图片相关 -------------*/
    //图片路径
    public static final String PATH_IMAGE = "image/";
    //数据路径
    public static final String PATH_APP = "orangeen/";
    /*----------- 首页 -------------*/
    //根据id查询新闻
    public final static String KEY_INFORMATIONID = "informationId";

}
