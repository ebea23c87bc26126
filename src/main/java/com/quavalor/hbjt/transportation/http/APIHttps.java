/*
 * Lists the absolute endpoint URLs for the server API, each made by appending a path to the shared
 * base IP. The paths fall into groups: account actions under userInfo and sms, item lookups under
 * online/item, progress and result listings, the user's own applications, and news, suggestions
 * and likes.
 */
package com.quavalor.hbjt.transportation.http;

/**
 * Most endpoints have a request tag with the same name in APIFlags, which callers pair with the
 * URL so that responses can be routed.
 */
public class APIHttps {
    /**
     * IP and every concatenation with it are compile-time constant expressions, so the full
     * strings are inlined into calling classes. Those classes must be rebuilt when this base
     * changes.
     */
    public static final String IP = "https://wsbs.hbjt.gov.cn/appapi";

    // 注册
    public static final String REGISTER = IP + "/userInfo/register";
    // 登录
    public static final String LOGIN = IP + "/userInfo/login";
    // 根据用户名查询密码
    public static final String MATCH_PWD = IP + "/userInfo/matchPwd";
    // 查询用户名是否存在
    public static final String CHECK_USERNAME = IP + "/userInfo/checkUserName";
    // 修改密码
    public static final String MODIFY_PWD = IP + "/userInfo/modifyPwd";
    // 修改个人资料
    public static final String MODIFY_USER_INFO = IP + "/userInfo/modifyUserinfo";
    // 发送验证码
    public static final String SEND_YZM = IP + "/sms/sendyzm";
    // 查询验证码验证后，重置登录密码
    public static final String RESET_PWD = IP + "//userInfo/resetpassword";

    // 返回列表
    public static final String AREA_CODE = IP + "/online/item/toAreacode";
    // 县级市
    public static final String AREA_CITY = IP + "/online/item/toAreaCity";
    // 机构
    public static final String ORG = IP + "/online/item/toOrg";
    // 大事项
    public static final String ITEM_BIG = IP + "/online/item/toItemBig";
    // 小事项
    public static final String ITEM_SMALL = IP + "/online/item/toItemSmall";
    // 事项详情
    public static final String ITEM_INFO = IP + "/online/item/toDetail";

    // 进度查询列表
    public static final String JDCX_LIST = IP + "/jdcx/jdcxList";
    // 进度查询详情
    public static final String JDCX_DETAIL = IP + "/jdcx/jdcxDetail";
    // 结果公示列表
    public static final String JGGS_LIST = IP + "/jggs/jggsList";
    // 结果公示详情
    public static final String JGGS_DETAIL = IP + "/jggs/jggsDetail";

    //我的申请-材料收件
    public static final String FIND_WDCG = IP + "/userInfo/findWdcg";
    //我的申请-待受理
    public static final String FIND_WDDS = IP + "/userInfo/findWdds";
    //我的申请-待退回
    public static final String FIND_WDTH = IP + "/userInfo/findWdth";
    //我的申请-我的受理
    public static final String FIND_WDSL = IP + "/userInfo/findWdsl";
    //我的申请-我的一办
    public static final String FIND_WDYB = IP + "/userInfo/findWdyb";
    //我的申请-我的评议
    public static final String FIND_WDPY = IP + "/userInfo/findWdpy";
    //我的申请-我的关注
    public static final String FIND_WDGZ = IP + "/userInfo/findGZ";


    // 添加建议
    public final static String ADD_SUGGESTION = IP + "/osSuggestion/saveSuggestion";
    // 新闻列表
    public final static String NEWS_LIST = IP + "/wcm/wcmList";
    // 新闻详情
    public final static String NEWS_DETAIL = IP + "/wcm/wcmArticle";
    // 点赞
    public final static String SAVE_LAUD = IP + "/wcm/saveLaud";

    // 是否关注
    public static final String IS_FOCUS = IP + "//userInfo/gzqxitem";
}
