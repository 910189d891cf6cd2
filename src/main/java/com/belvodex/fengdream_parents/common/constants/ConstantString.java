/*
 * Holds string names shared across the app: keys for stored user and login data, web page and
 * notification names, and payment status codes. It also has three mutable static flags and two
 * methods that build small fixed lists of category labels.
 */
package com.belvodex.fengdream_parents.common.constants;

import java.util.ArrayList;
import java.util.List;

public class  ConstantString {
    public static final String USER_INFO = "user_info";
    public static final String START_LOCATION = "start_location";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_FINISH = "web_finish";

    public static final String THREE = "three";
    public static final String WEB_SECOND = "web_second";
    public static final String WEB_THIRD = "web_third";
    public static final String WEB_FOURTH = "web_fourth";

    public static final String ROLE = "role";
    public static final String key = "";
    public static final String HOME = "home";
    public static final String CATEGORY = "to_category";
    public static final String MANAGE = "manage";
    public static final String MINE = "mine";
    public static final String IS_FIRST="is_first";
    public static final String TOKEN="token";
    public static final String PHONE="phone";
    public static final String LOCATION="location";
    public static final String USER_ID="USER_ID";
    public static final String USER_PHONE="USER_PHONE";
    public static final String LEVEL_NAME="LEVEL_NAME";
    public static final String LEVEL_ICON="LEVEL_ICON";
    public static final String IMG_PATH="/datang/image/";
    public static final String TO_TEACHER="to_teacher";
    public static final String COUPON="coupon";
    public static final String IS_LOGIN="is_login";
    public static final String WEB_RESET="web_reset";
    // 通知的全局参数
    public static final String NOTIFY_REDPACKAGE = "NOTIFY_REDPACKAGE";
    public static final String NOTIFY_WEB = "NOTIFY_WEB";
    public static final String NOTIFY_PAY = "NOTIFY_PAY";
    public static final String NOTIFY_MEMBER = "NOTIFY_MEMBER";
    public static final String NOTIFY_MEMBER_PAY = "NOTIFY_MEMBER_PAY";
    //支付状态的码值
    public static final String PAY_SUCCESS = "PAY_SUCCESS";
    public static final String PAY_FAIL = "PAY_FAIL";
    //微信相关参数
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    //登录用户的信息和类型
    public static final String LOGIN_USERINFO= "login_userinfo";
    public static  final String LOGIN_USERTYPE="login_usertype";

    /**
     * Unlike the constants, these are plain static fields, so any class can change them, and the
     * value lasts only while the process runs; all three start as true.
     */
    public static boolean ISFIRST_TEACHER = true;//是否是第一次进入老师搜索页显示
    public static boolean ISFIRST_MECH = true;//是否是第一次进入机构页显示
    public static boolean ISFIRST_CLASS = true;//是否是要跳转直接进入我的课程

    public static final String  FINISH_WEBVIEW="FINISH_WEBVIEW";

    /**
     * Builds a new list on each call, so a caller may change the result without affecting other
     * callers; the three labels always come in this order.
     */
    public static List<String> getCateList(){
        List<String> list = new ArrayList<>();
        list.add("上门家教");
        list.add("托管班");
        list.add("培训机构");

        return list;
    }
    /**
     * Nothing here assigns it, so it stays null until some code sets it; check for null before
     * use.
     */
    public static List<String> MENUS;
    /**
     * Returns a new list on each call holding five identical entries.
     */
    public static List<String> getTestList()
    {
            List<String> list=new ArrayList<>();
            list.add("上门家教");
            list.add("上门家教");
            list.add("上门家教");
            list.add("上门家教");
            list.add("上门家教");

        return list;
    }
}
