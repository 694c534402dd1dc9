/*
 * Gives each server call the app can make a fixed name, and binds that name to a RequestParameter
 * built from the call's endpoint URL. Callers pick a constant and read its parameter field to
 * learn where the request goes. Nothing here sends a request or checks the strings. The JVM builds
 * each constant, with its own new RequestParameter, once when the enum is first initialized and in
 * declaration order, which also fixes each ordinal. Many constants repeat an address used by
 * another, yet they stay separate enum values, so code that switches on the action can still treat
 * them differently.
 */
package com.seldevo.coolcustomer.http.entity;

/**
 * RequestAction
 * 各个请求接口与其请求地址的枚举
 */
public enum RequestAction {
    /**
     * Shares its address with SELECT_INDEX_CONTENT further down. The two constants are unequal and
     * each holds its own RequestParameter object, so reassigning one constant's parameter does not
     * reach the other.
     */
    GET_INDEX_CONTENT(new RequestParameter("http://203.0.113.10/mall/site/index/selectIndexContent.action")),
    /**
     * Targets the coupon record list endpoint. This is a different endpoint from the coupon info
     * list used by GET_COUPONS_SQUARE below, so the two must not be swapped even though their
     * paths differ by only one word.
     */
    GET_MY_COUPONS_LIST(new RequestParameter("http://203.0.113.10/mall/site/coupons/selectCouponsRecordInfoList.action")),
    /**
     * Has the same URL as REQUEST_ORDER_CANCEL_DETAIL on the next line. The strings are equal, so
     * only the constant's identity separates the two.
     */
    REQUEST_ORDER_CANCEL_LIST(new RequestParameter("http://203.0.113.10/mall/site/order/turnOrderInfo.action")),
    /**
     * The URL here is a second literal copy, not a shared reference. If the endpoint moves, both
     * this line and the line above must be edited, or one of them keeps the old path.
     */
    REQUEST_ORDER_CANCEL_DETAIL(new RequestParameter("http://203.0.113.10/mall/site/order/turnOrderInfo.action")),
    /**
     * Hits the same order count endpoint as SELECT_ORDER_MARKET_NUM in the order list group below.
     * Both literals need updating together if that path changes.
     */
    GET_USER_ORDER_COUNT(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderMarketNum.action")),
    /**
     * Is the only constant here whose endpoint is named for the system's current time. It sits
     * under the order path group rather than the system path group used for the province, city and
     * area lists.
     */
    GET_SERVER_CURRENT_TIME(new RequestParameter("http://203.0.113.10/mall/site/order/getSystemCurrent.action")),
    /**
     * Has the same URL as REQUEST_CONFIRM_RECEIVE_DETAIL on the next line. The two can only be
     * told apart by comparing the enum constants themselves.
     */
    REQUEST_CONFIRM_RECEIVE(new RequestParameter("http://203.0.113.10/mall/site/order/takeOrderInfo.action")),
    /**
     * Is a duplicate literal of the confirm receive address above. Keep the two strings identical
     * when either one is edited.
     */
    REQUEST_CONFIRM_RECEIVE_DETAIL(new RequestParameter("http://203.0.113.10/mall/site/order/takeOrderInfo.action")),
    /**
     * Reads the coupon info list, not the coupon record list used by GET_MY_COUPONS_LIST.
     */
    GET_COUPONS_SQUARE(new RequestParameter("http://203.0.113.10/mall/site/coupons/selectCouponsInfoList.action")),
    /**
     * Sends to the insert endpoint of the same coupon record group that GET_MY_COUPONS_LIST reads
     * from.
     */
    REQUEST_ADD_COUPONS(new RequestParameter("http://203.0.113.10/mall/site/coupons/insertCouponsRecordInfo.action")),
    /**
     * Targets an endpoint that returns a count of usable coupons rather than a list, so it pairs
     * with neither list constant above.
     */
    GET_COUPONS_AVAILABLE_COUNT(new RequestParameter("http://203.0.113.10/mall/site/coupons/selectUserUsdCouponsCount.action")),
    /**
     * Reads integral records from the integral path group. SELECT_USER_INTEGRAL_INFO further down
     * uses a separate integral info endpoint in the same group.
     */
    GET_USER_INTEGRAL_RECORD(new RequestParameter("http://203.0.113.10/mall/site/integral/selectUserIntegralRecord.action")),
    /**
     * Sits in the integral group even though it reads money records. It is separate from the
     * balance record endpoint under the recharge package group that REQUEST_RECHANGE_RECORD_LIST
     * uses.
     */
    GET_USER_BALANCE_RECORD(new RequestParameter("http://203.0.113.10/mall/site/integral/selectUserMoneyRecord.action")),
    /**
     * Is the first of three constants, good, medium and bad, that point at one comment list
     * address. The grade is not part of the URL, so any grade filter must be added by the caller,
     * not by this enum.
     */
    GET_COMMODITY_COMMENT_GOOD(new RequestParameter("http://203.0.113.10/mall/site/shopcomment/selectShopCommentList.action")),
    /**
     * Has a URL identical to the entries on either side. Compare the constants, not their
     * parameter URLs, to tell the grades apart.
     */
    GET_COMMODITY_COMMENT_MEDIUM(new RequestParameter("http://203.0.113.10/mall/site/shopcomment/selectShopCommentList.action")),
    /**
     * Is the third copy of the comment list address. Editing one of the three literals without the
     * others splits the grades across endpoints.
     */
    GET_COMMODITY_COMMENT_BAD(new RequestParameter("http://203.0.113.10/mall/site/shopcomment/selectShopCommentList.action")),
    /**
     * Writes to the same comment path group that the three grade constants above read from.
     */
    SUBMIT_COMMODITY_COMMENT(new RequestParameter("http://203.0.113.10/mall/site/shopcomment/insertShopComment.action")),
    /**
     * Reads the information list from the index path group, the same group that serves the index
     * content.
     */
    GET_NOTICE_LIST(new RequestParameter("http://203.0.113.10/mall/site/index/selectInformationList.action")),
    /**
     * Reads the hot word list from its own path group, separate from the commodity search below.
     */
    GET_SEARCH_HOT_WORDS(new RequestParameter("http://203.0.113.10/mall/site/hot/selectHotWordList.action")),
    /**
     * Has the same address as GET_COMMODITY_LIST further down, so search and plain listing hit one
     * endpoint. Any search terms must come from the caller.
     */
    GET_SEARCH_COMMODITY_LIST(new RequestParameter("http://203.0.113.10/mall/site/shop/shopinfo/selectShopInfoList.action")),
    /**
     * Duplicates the feedback insert address of REQUEST_FEEDBACK. The two constants are distinct
     * values over one endpoint.
     */
    SUBMIT_USER_FEEDBACK(new RequestParameter("http://203.0.113.10/mall/site/feedback/insertFeedBackInfo.action")),
    /**
     * Duplicates the service configuration address of REQUEST_KEFU_PHONE. Keep the two literals in
     * step.
     */
    GET_SERVICE_PHONE_DIAL(new RequestParameter("http://203.0.113.10/mall/site/about/selectKefuConfigInfo.action")),
    /**
     * Repeats the index content address of GET_INDEX_CONTENT near the top. A change to one literal
     * does not change the other.
     */
    SELECT_INDEX_CONTENT(new RequestParameter("http://203.0.113.10/mall/site/index/selectIndexContent.action")),
    /**
     * Reads a hotel list from the index path group. The constant name is used exactly as spelled,
     * so any reference must match it.
     */
    SELECT_HOTE_LLIST(new RequestParameter("http://203.0.113.10/mall/site/index/selectHotelList.action")),

    /**
     * Unlike most entries, this path sits directly under the host without the mall site prefix, as
     * do the other device endpoints. A change to the mall's base path would not apply to it.
     */
    UPDATE_USER_DEVICEBD_INFO(new RequestParameter("http://203.0.113.10/updateUserDeviceBdInfo.action")),
    /**
     * Has the same URL as the line above and the line below. Only the constant separates the
     * person variant from the others.
     */
    UPDATE_USER_DEVICEBD_INFO_BY_PERSON(new RequestParameter("http://203.0.113.10/updateUserDeviceBdInfo.action")),
    /**
     * Is the third identical device binding address. All three literals must change together if
     * the endpoint moves.
     */
    UPDATE_USER_DEVICEBD_INFO_BY_MALL(new RequestParameter("http://203.0.113.10/updateUserDeviceBdInfo.action")),

    //查询用户帖子数量
    REQUEST_FORUM_POST_COUNT(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/selectForumPostListCountByUser.action")),
    //查询他人信息
    REQUEST_HIS_INFO(new RequestParameter("http://203.0.113.10/mall/site/user/selectHisInfo.action")),
    //查询用户所有帖子
    REQUEST_PERSON_POST_LIST(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/selectForumPostListByUser.action")),
    //提交回复信息
    SUBMIT_POST_REPLY(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/reply/insertForumReplyInfo.action")),
    //查询用户我的回复的数量
    REQUEST_FORUM_COUNT(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/reply/selectForumReplyListCountByUser.action")),
    //查询用户的回复信息
    REPLY_LIST_BYUSER(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/reply/selectForumReplyListByUser.action")),
    //用户充值接口
    REQUEST_USER_MONEY_INFO(new RequestParameter("http://203.0.113.10/mall/site/user/czpackage/insertUserMoneyInInfo.action")),
    //加载用户的充值套餐列表
    REQUEST_USER_MEAL_LIST(new RequestParameter("http://203.0.113.10/mall/site/user/czpackage/selectUserCzPackageInfoList.action")),
    //加载用户的帖子收藏列表
    REQUEST_FORUM_POST_COLLECTION(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/collection/selectForumPostCollection.action")),
    //提交用户反馈信息
    REQUEST_FEEDBACK(new RequestParameter("http://203.0.113.10/mall/site/feedback/insertFeedBackInfo.action")),
    //获取客服电话
    REQUEST_KEFU_PHONE(new RequestParameter("http://203.0.113.10/mall/site/about/selectKefuConfigInfo.action")),
    //加载用户充值记录列表
    REQUEST_RECHANGE_RECORD_LIST(new RequestParameter("http://203.0.113.10/mall/site/user/czpackage/selectUserBalanceRecord.action")),
    /// 加载用户账户余额
    REQUEST_BALANCE(new RequestParameter("http://203.0.113.10/mall/site/user/czpackage/selectUserUserBalance.action")),
    /// 修改用户头像
    REQUEST_MODIFY_USER_HEAD_IMG(new RequestParameter("http://203.0.113.10/mall/site/user/updateUserInfo.action")),
    /// 获取版本信息
    GET_VERSION_INFO(new RequestParameter("http://203.0.113.10/mall/site/version/selectVersionInfo.action")),
    /// 获取等级说明
    REQUEST_USER_LEVEL_DESC(new RequestParameter("http://203.0.113.10/mall/site/user/userLevelDesc.action")),
    /// 获取帖子回复列表
    GET_POST_REPLY_LIST_NORMAL(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/reply/selectForumReplyList.action")),
    /// 获取帖子详情
    GET_POST_DETAIL(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/selectForumPostInfo.action")),
    /// 收藏帖子
    REQUEST_COLLECT_POST(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/collection/insertForumPostCollection.action")),
    /// 取消收藏帖子
    REQUEST_CANCEL_COLLECT_POST(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/collection/delForumPostCollection.action")),
    /// 点赞帖子
    REQUEST_POST_PRAISE(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/collection/insertForumPostZan.action")),
    /// 取消点赞帖子
    REQUEST_POST_CANCEL_PRAISE(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/collection/delForumPostZan.action")),
    /// 获取回复的评论详情
    GET_REPLY_COMMENT_LIST(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/reply/comment/selectForumReplyCommentList.action")),
    /// 提交评论
    SUBMIT_REPLY_COMMENT(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/reply/comment/insertForumReplyCommentInfo.action")),
    /// 发布帖子
    REQUEST_RELEASE_POST(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/insertForumPostInfo.action")),
    /// 上传论坛图片
    UPLOAD_FORUM_IMAGE(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/imgUploadtoServer.action")),
    /// 查询关键字搜索
    REQDOCUEST_SEARCH_CONTENT(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/selectForumPosListForSearch.action")),
    /// 获取所有帖子的数据
    GET_POST_LIST_ALL(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/selectForumPostList.action")),
    /// 获取论坛首页的数据
    GET_FORUM_INDEX_DATA(new RequestParameter("http://203.0.113.10/mall/site/bbs/selectForumIndexContent.action")),
    /// 个人中心-签到设置
    REQUEST_SIGN_SET(new RequestParameter("http://203.0.113.10/mall/site/user/userSignInSet.action")),

    /// 获取支付宝充值配置
    REQUEST_USER_ZFB_CONFIG_INFO(new RequestParameter("http://203.0.113.10/mall/site/user/czpackage/selectZFBConfigInfo.action")),
    /// 商城首页参数设置
    SELECT_Mall_INDEX_CONTENT(new RequestParameter("http://203.0.113.10/mall/site/shop/shopinfo/selectShopIndexLoadData.action")),
    /// 查询已购买TTS信息-(未支付/已支付)
    REQUEST_SELECT_SHOP_TTSINFO(new RequestParameter("http://203.0.113.10/mall/site/shop/tts/selectShopTTSInfo.action")),
    /// 添加已购买TTS信息(未支付)
    REQUEST_SELECT_SHOP_TTSINFO_AA(new RequestParameter("http://203.0.113.10/mall/site/shop/tts/insertShopTTSUserInfo.action")),
    /// 查询云购信息
    REQUEST_SELECT_SHOP_CLOUDINFO(new RequestParameter("http://203.0.113.10/mall/site/shop/cloud/selectShopCloudInfo.action")),
    /// 添加云购用户信息
    REQUEST_SELECT_SHOP_CLOUDINFO_PAY(new RequestParameter("http://203.0.113.10/mall/site/shop/cloud/insertShopCouldUserInfo.action")),
    /// 获取限时抢购数据
    GET_SHOP_TIMEOUT_LIST(new RequestParameter("http://203.0.113.10/mall/site/shop/timeout/selectShopTimeOutList.action")),
    ///获取商城中的项目众筹的项目
    GET_SHOP_ZHONGCHOU_LIST(new RequestParameter("http://203.0.113.10/mall/site/shop/zhongchou/selectShopZhongChouList.action")),
    /// 获取心愿单列表
    GET_SHOP_WISH_LIST(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/selectShopWishList.action")),
    //发布心愿单
    INSERT_SHOP_WISH_INFO(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/insertShopWishInfo.action")),
    //完成心愿单
    UPDATE_SHOP_WISH_INFO_FOROVER(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/updateShopWishInfoForOver.action")),
    /// 获取心愿单详情
    SELECT_SHOP_WISH_INFO(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/selectShopWishInfo.action")),
    /// 提交心愿单回复
    INSERT_FORUM_REPLY_INFO(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/reply/insertForumReplyInfo.action")),
    /// 获取心愿单回复列表
    GET_SHOP_WISH_REPLY_LIST(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/reply/selectShopWishReplyList.action")),
    /// 获取心愿回复评论详情列表
    GET_SHOP_WISH_REPLY_COMMENT_LIST(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/reply/comment/selectShopWishReplyCommentList.action")),
    /// 提交心愿回复评论
    INSERT_SHOP_WISH_REPLY_COMMENTINFO(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/reply/comment/insertShopWishReplyCommentInfo.action")),
    /// 使用钱包结算云购
    GET_BALANCE_ACCOUNT(new RequestParameter("http://203.0.113.10/mall/site/shop/cloud/updateShopCloudUserForOverByQB.action")),
    /// 自定义金额充值
    INSERT_USER_MONEY_ININF_OFORDIY(new RequestParameter("http://203.0.113.10/mall/site/user/czpackage/insertUserMoneyInInfoForDiy.action")),
    /// 获取众筹详情
    GET_SHOP_ZHONGCHOU_INFO(new RequestParameter("http://203.0.113.10/mall/site/shop/zhongchou/selectShopZhongChouInfo.action")),
    /// 查询当前用户的心愿单列表
    SELECT_SHOP_WISH_LIST_BYUSERID(new RequestParameter("http://203.0.113.10/mall/site/shop/wish/selectShopWishListByUserId.action")),

    /// 根据id查询设备信息
    SELECT_USER_DEVICE_INFO_BYID(new RequestParameter("http://203.0.113.10/selectUserDeviceInfoById.action")),
    /// 根据id查询设备信息
    SELECT_USER_DEVICE_INFO_Cool(new RequestParameter("http://203.0.113.10/selectUserDeviceInfoById.action")),
    /// 获取消费排名
    GET_USER_CONSUME_MONEY_FORPM(new RequestParameter("http://203.0.113.10/mall/site/user/selectUserConsumeMoneyForPM.action")),
    /// 获取我的消费排名
    GET_USER_CONSUME_MONEY_FOR_MYPM(new RequestParameter("http://203.0.113.10/mall/site/user/selectUserConsumeMoneyForMyPM.action")),
    /// 获取充值时长历史记录
    GET_USER_SURPLUS_TIME_RECORD(new RequestParameter("http://203.0.113.10/mall/site/user/czpackage/selectUserSurplusTimeRecord.action")),
    /// 获取用户剩余时间
    GET_USER_SURPLUSTIME(new RequestParameter("http://203.0.113.10/mall/site/user/czpackage/selectUserSurplusTime.action")),
    /// 开始使用设备
    INSERT_USER_DEVICE_PAYINFO(new RequestParameter("http://203.0.113.10/mall/site/user/device/payinfo/insertUserDevicePayInfo.action")),
    /// 使用钱包支付设备使用费
    UPDATE_USER_DEVICE_PAYINFO_FORQB(new RequestParameter("http://203.0.113.10/mall/site/user/device/payinfo/updateUserDevicePayInfoForQB.action")),
    //获取第三方登陆关系
    SELECT_THIRD_LIST(new RequestParameter("http://203.0.113.10/mall/site/user/selectThirdList.action")),
    //取消绑定
    DEL_BANGDING_THIRD(new RequestParameter("http://203.0.113.10/mall/site/user/delBangdingThird.action")),
    //查询设备是否在线
    SELECT_WXDEVICE_STATUS_RESULTINFO(new RequestParameter("http://203.0.113.10/selectWXDeviceStatusResultInfo.action")),
    //第三方登陆
    REQUEST_USER_LOGIN_BYTHIRD(new RequestParameter("http://203.0.113.10/mall/site/user/userLoginByThird.action")),
    //注册
    REQUEST_USER_REGISTER_FORTHIRD(new RequestParameter("http://203.0.113.10/mall/site/user/userRegistForThird.action")),
    /// 绑定
    REQUEST_USER_BANGDING_THIRD(new RequestParameter("http://203.0.113.10/mall/site/user/bangdingThird.action")),
    /// 微信
    REQUEST_USER_LOGIN_BYTHIRD_WX(new RequestParameter("http://203.0.113.10/mall/site/user/userLoginByThird.action")),
    /// 获取商品分类列表
    GET_COMMODITY_CLASSIFY(new RequestParameter("http://203.0.113.10/mall/site/shop/shoptype/selectShopTypeList.action")),
    /// 获取商品详情
    GET_COMMODITY_DETAILS(new RequestParameter("http://203.0.113.10/mall/site/shop/shopinfo/selectShopInfo.action")),
    /// 注册，获取验证码
    GET_REGISTER_ID_CODE(new RequestParameter("http://203.0.113.10/mall/site/user/sendYzmForReg.action")),
    /// 获取商品列表
    GET_COMMODITY_LIST(new RequestParameter("http://203.0.113.10/mall/site/shop/shopinfo/selectShopInfoList.action")),
    /// 登陆
    REQUEST_USER_LOGIN(new RequestParameter("http://203.0.113.10/mall/site/user/userLogin.action")),
    /// 闪屏开机登陆
    REQUEST_USER_LOGIN_SPLASH(new RequestParameter("http://203.0.113.10/mall/site/user/userLogin.action")),
    /// 获取验证码-忘记密码
    GET_REGISTER_FINDPWD_ID_CODE(new RequestParameter("http://203.0.113.10/mall/site/user/sendYzmForFindPwd.action")),
    /// 找回密码
    REQUEST_USER_FINDPWD_REGISTER(new RequestParameter("http://203.0.113.10/mall/site/user/findUserPwd.action")),
    /// 修改密码
    REQUEST_USER_UPDATE_REGISTER(new RequestParameter("http://203.0.113.10/mall/site/user/updateUserPwd.action")),
    /// 修改密码获取验证码
    GET_REGISTER_UPDATE_ID_CODE(new RequestParameter("http://203.0.113.10/mall/site/user/sendYzmForUpdatePwd.action")),
    /// 注册，点击注册
    REQUEST_USER_REGISTER(new RequestParameter("http://203.0.113.10/mall/site/user/userRegist.action")),
    /// 用户收货地址-添加
    INSERT_USER_DSPT(new RequestParameter("http://203.0.113.10/mall/site/userdspt/insertUserDspt.action")),
    /// 用户收货地址-编辑
    UPDATE_USER_DSPT(new RequestParameter("http://203.0.113.10/mall/site/userdspt/updateUserDspt.action")),
    /// 用户收货地址-删除
    DELETE_USER_DSPT(new RequestParameter("http://203.0.113.10/mall/site/userdspt/deleteUserDspt.action")),
    /// 查询用户收货地址列表
    SELECT_USER_DSPT_LIST(new RequestParameter("http://203.0.113.10/mall/site/userdspt/selectUserDsptList.action")),
    /// 获取省级列表
    SELECT_PROVINCE_LIST(new RequestParameter("http://203.0.113.10/mall/system/selectProvinceList.action")),
    /// 根据省级列表获取市级列表
    SELECT_CITY_LIST(new RequestParameter("http://203.0.113.10/mall/system/selectCityList.action")),
    /// 根据市级列表获取县级列表
    SELECT_AREA_LIST(new RequestParameter("http://203.0.113.10/mall/system/selectAreaList.action")),
    /// 修改默认收货地址
    SET_USERDSPT_DEFAULT(new RequestParameter("http://203.0.113.10/mall/site/userdspt/updateUserDsptDefault.action")),
    /// 添加商城的收藏
    ADD_COMMODITY_COLLECT(new RequestParameter("http://203.0.113.10/mall/site/shopcollection/insertShopCollection.action")),
    /// 删除商城的收藏
    DEL_COMMODITY_COLLECT(new RequestParameter("http://203.0.113.10/mall/site/shopcollection/deleteShopCollection.action")),
    /// 获取商城的收藏列表
    GET_COMMODITY_COLLECT(new RequestParameter("http://203.0.113.10/mall/site/shopcollection/selectShopCollection.action")),

    /// 获取启动页信息
    GET_LOADING_IMAGE(new RequestParameter("http://203.0.113.10/mall/site/start/selectStartInfo.action")),
    /// 根据id查询设备信息
    SELECT_USER_DEVICE_INFO_BYID_FOR(new RequestParameter("http://203.0.113.10/selectUserDeviceInfoById.action")),

    /// 获取修改支付密码的验证码
    GET_PAY_UPDATE_ID_CODE_SMS(new RequestParameter("http://203.0.113.10/mall/site/user/sendYzmForUpdatePayPwd.action")),
    /// 获取设置支付密码的验证码
    GET_PAY_INSERT_ID_CODE_SMS(new RequestParameter("http://203.0.113.10/mall/site/user/sendYzmForSetPayPwd.action")),
    /// 设置支付密码
    GET_PAY_INSERT_ID_CODE(new RequestParameter("http://203.0.113.10/mall/site/user/updateUserInfoForpayPwd.action")),
    /// 修改支付密码
    GET_PAY_UPDATE_ID_CODE(new RequestParameter("http://203.0.113.10/mall/site/user/updateUserPayPwd.action")),
    /// 查看支付密码是否设置过
    IS_PAY_PASSWORD(new RequestParameter("http://203.0.113.10/mall/site/user/selectUserPayPwdIsExist.action")),
    /// 确认订单界面获取确认订单需要的信息
    GET_ORDER_CONFIRM_INFO(new RequestParameter("http://203.0.113.10/mall/site/order/confirmOrderInfo.action")),
    /// 确认订单
    REQUEST_CONFIRM_ORDER(new RequestParameter("http://203.0.113.10/mall/site/order/insertShopOrderInfo.action")),
    /// 获取订单详情
    GET_ORDER_DETAIL(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderInfo.action")),
    /// 获取待支付的订单列表
    GET_ORDER_LIST_WAIT_PAY(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderInfoWaitPay.action")),
    /// 获取待发货的订单列表
    GET_ORDER_LIST_WAIT_DELIVERY(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderInfoWaitSend.action")),
    /// 获取待确认收货的订单列表
    GET_ORDER_LIST_WAIT_RECEIVE(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderInfoWaitTake.action")),
    /// 获取待评论的订单列表
    GET_ORDER_LIST_WAIT_COMMENT(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderInfoWaitComment.action")),
    /// 获取已完成的订单列表
    GET_ORDER_LIST_COMPLETED(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderInfoOver.action")),
    /// 查询用户积分信息
    SELECT_USER_INTEGRAL_INFO(new RequestParameter("http://203.0.113.10/mall/site/integral/selectUserIntegralInfo.action")),
    /// 修改所选的付款方式
    GET_UPDATE_PAY_TYPE(new RequestParameter("http://203.0.113.10/mall/site/order/updateOrderInfoPayType.action")),
    /// 商城支付-余额购买
    INSERT_ORDER_PAY_INFO_FOR_MONEY(new RequestParameter("http://203.0.113.10/mall/site/order/insertOrderPayInfoForMoney.action")),
    /// 订单申请售后
    REQUEST_ORDER_SERVICE_INFO(new RequestParameter("http://203.0.113.10/mall/site/order/insertOrderServiceInfo.action")),
    /// 重新加载“我的订单”小红点的数据
    SELECT_ORDER_MARKET_NUM(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderMarketNum.action")),
    /// 获取当前用户所拥有的帖子权限
    SELECT_FORUM_CATA_OWN(new RequestParameter("http://203.0.113.10/mall/site/bbs/selectForumCataOwn.action")),
    //获取微信支付配置
    REQUEST_USER_WX_CONFIG_INFO(new RequestParameter("http://203.0.113.10/mall/site/wxpay/selectWxConfig.action")),
    /// 微信支付统一下单
    REQUEST_WXUNIFIED_RESULT(new RequestParameter("http://203.0.113.10/mall/site/wxpay/getWxUnifiedResult.action")),
    /// 删除自己帖子下的评论信息
    DEL_REPLY_COMMENT_INFO_BY_OWN(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/reply/comment/delReplyCommentInfoByOwn.action")),
    /// 删除自己帖子
    DEL_FORUM_POST_INFO_BY_OWN(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/delForumPostInfoByOwn.action")),
    /// 修改自己的帖子
    REQUEST_UPDATE_FORUM_POST_INFO(new RequestParameter("http://203.0.113.10/mall/site/bbs/post/updateForumPostInfo.action")),
    //查看配送方式
    GET_ORDER_FREIGHT_CONFIG(new RequestParameter("http://203.0.113.10/mall/site/order/selectOrderFreightConfig.action")),
    //剩余时间支付
    UPDATE_USER_DEVICE_PAYINFO_FOR_SURPLUSTIME(new RequestParameter("http://203.0.113.10/mall/site/user/device/payinfo/updateUserDevicePayInfoForSurplusTime.action")),
    //查询设备是否在线
    INSERT_WX_DEVICE_IS_ONLINE(new RequestParameter("http://203.0.113.10/selectWXDeviceIsOnline.action")),
    //更新设备的启动或结束状态
    UPDATE_DEVICE_INFO_FOR_START_OR_END(new RequestParameter("http://203.0.113.10/updateDeviceInfoForStartOrEnd.action")),
    //银联支付获取交易流水号
    REQUEST_CREATE_UNIONPAY(new RequestParameter("http://203.0.113.10/mall/site/unionpay/getCreateTn.action")),
    //设备使用时长授权
    AUTH_ORIZATION_DEVICE_TIME(new RequestParameter("http://203.0.113.10/authorizationDeviceTime2.action")),



    /**
     * Queries the logout endpoint in the user path group. CLEARUSERLOGINMARK, declared right
     * after, targets a separate clear login mark endpoint in the same group.
     */
    ISLOGOUT(new RequestParameter("http://203.0.113.10/mall/site/user/isLogout.action")),
    //清除用户登陆标记
    CLEARUSERLOGINMARK(new RequestParameter("http://203.0.113.10/mall/site/user/clearUserLoginMark.action")),


    /// 查看已使用除尘套
    SELECT_USER_DEVICE_PAY_INFO_LIST_BY_USER_ID(new RequestParameter("http://203.0.113.10/mall/site/user/device/payinfo/selectUserDevicePayInfoListByUserId.action")),
    /// 售后使用
    updateUserDevicePayInfoForShouhou(new RequestParameter("http://203.0.113.10/mall/site/user/device/payinfo/updateUserDevicePayInfoForShouhou.action")),


    /**
     * Is the last constant, and it ends with a semicolon because an enum body needs one before its
     * fields and constructor. A new constant goes before this line, or the semicolon must move to
     * the new last entry.
     */
    SELECT_OPERATION_MSG_CONFIG_INFO(new RequestParameter("http://203.0.113.10/mall/site/about/selectOperationmsgConfigInfo.action"));



    /**
     * Is public and not final, so any code can reassign it. Each constant exists once per class
     * loader, so a new value is seen by every later reader of that constant, across the whole app.
     */
    public RequestParameter parameter;

    /**
     * Is implicitly private, as every enum constructor is, and runs once per constant during class
     * initialization. It does no null check, so a null argument would be stored as is and would
     * show up only when a caller reads parameter.
     */
    RequestAction(RequestParameter parameter) {
        // Keeps the very object created in the constant's declaration, so each constant owns a
        // distinct RequestParameter instance even when the URLs match.
        this.parameter = parameter;
    }
}
