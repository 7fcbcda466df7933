/*
 * Holds the web page addresses the app opens, each built from one shared subdomain.
 */
package com.evrovan.dictionary.config;

public class WapUrls {
    public static boolean debug = false;

    /**
     * The URL constants are computed once, when the class loads, so assigning this field later
     * does not change them.
     */
    static String subdomain = "fuwu";

    //个人中心
    public static final String userCenterUrl = "http://"+subdomain+".wap.dictportal.example/web/fuwu/usercenter.jsp";
    //我的手机
    public static final String mobileUrl = "http://"+subdomain+".wap.dictportal.example/f/mytel.jsp";
    //我的订阅
    public static final String subscriptionUrl = "http://"+subdomain+".wap.dictportal.example/f/mysubscription.jsp";
    //订阅列表
    public static final String subscribeListUrl = "http://"+subdomain+".wap.dictportal.example/f/subscribeList.jsp";
    //我的订单
    public static final String orderUrl = "http://"+subdomain+".wap.dictportal.example/f/myorder.jsp";
    //空白页
    public static String blankUrl = "about:blank";
}
