/*
 * Defines integer tags that name each kind of request. The BaseFragment listener callbacks receive
 * such a flag, which lets one listener branch on which request a response or error belongs to.
 */
package com.quavalor.hbjt.transportation.http;

/**
 * Values must stay distinct because a listener tells requests apart by the flag alone. They are
 * not in declaration order (12 is declared after 13, and 14 sits between them), so a new flag
 * should take the next unused number, 29.
 */
public class APIFlags {
    // 登录
    public static final int FLAG_LOGIN = 0;
    // 注册
    public static final int FLAG_REGISTER = 1;
    // 登录区划
    public static final int FLAG_TOAREACITY = 2;
    // 验证用户名
    public static final int FLAG_CHECKUSERNAME = 3;
    // 密码匹配
    public static final int FLAG_MATCH_PWD = 4;
    // 修改密码
    public static final int FLAG_MODIFY_PWD = 5;
    // 修改帐号信息
    public static final int FLAG_MODIFY_USER_INFO = 6;
    // 获取机构
    public static final int FLAG_ORG = 7;
    // 大事项
    public static final int FLAG_ITEM_BIG = 8;
    // 小事项
    public static final int FLAG_ITEM_SMALL = 9;
    // 事项详情
    public static final int FLAG_ITEM_INFO = 10;
    // 进度查询列表
    public static final int FLAG_JDCX_LIST = 11;
    // 进度查询详情
    public static final int FLAG_JDCX_DETAIL = 13;
    //结果公示列表
    public static final int FLAG_JGGS_LIST = 12;
    //结果公示详情
    public static final int FLAG_JGGS_DETAIL = 14;
    //我的申请-材料收件
    public static final int FLAG_FIND_WDCG = 15;
    //我的申请-待受理
    public static final int FLAG_FIND_WDDS = 16;
    //我的申请-待退回
    public static final int FLAG_FIND_WDTH = 17;
    //我的申请-我的受理
    public static final int FLAG_FIND_WDSL = 18;
    //我的申请-我的一办
    public static final int FLAG_FIND_WDYB = 19;
    //我的申请-我的评议
    public static final int FLAG_FIND_WDPY = 20;
    // 添加建议
    public static final int FLAG_ADD_SUGGESTION = 21;
    // 新闻列表
    public static final int FLAG_NEWS_LIST = 22;
    // 新闻详情
    public static final int FLAG_NEWS_DETAIL = 23;
    // 点赞
    public static final int FLAG_SAVE_LAUD = 24;
    // 关注
    public static final int FLAG_FIND_WDGZ = 25;
    // 是否关注
    public static final int FLAG_IS_FOCUS = 26;
    // 发送验证码
    public static final int FLAG_SEND_YZM = 27;
    // 重置密码
    public static final int FLAG_RESET_PWD = 28;
}
