/*
 * Holds the address strings the app uses: a root URL, web page addresses that mostly end in an
 * open query parameter such as pid= for callers to append, and server API endpoints. Static final
 * strings built only from literals are compile-time constants, so Java copies their values into
 * each class that uses them. Fields that append the stored token read it through
 * PrefersUtils.getString("token") when they are initialized. Static ones read it once, when the
 * class is first loaded, and instance ones read it each time a ConstantUrl is constructed.
 * setUserInfo reads it on every call.
 */
package com.belvodex.fengdream_parents.common.constants;

import com.belvodex.fengdream_parents.common.utils.PrefersUtils;

public class ConstantUrl {
    /**
     * Every other address is this root plus a relative path, so changing the host here changes all
     * of them; classes that read the derived constants must be recompiled to see the change,
     * because the values are copied into them.
     */
    public static final String URL = "https://www.app-host.example/";// 根路径
    /**
     * Callers append the notice id after pid=. For example, id 35 gives the root plus
     * fzh_familyweb//gonggao_detail.html?pid=35.
     */
    public static final String NOTICE_DETAIL = URL + "fzh_familyweb//gonggao_detail.html?pid=";//公告详情
    public static final String WEB_NEWS_DETAIL=URL+"fzh_familyweb//news_detail.html?pid=";//资讯详情
    public static final String WEB_SEARCH=URL+"fzh_familyweb//search_history.html";//搜索页面
    public static final String WEB_SEARCH_RESULT=URL+"fzh_familyweb//search_result.html";//搜索结果页面
    /**
     * Like the other pid= pages, the caller must append the id; used as is, the query has an empty
     * pid.
     */
    public static final String WEB_NEWS_LIST=URL+"fzh_familyweb//news_list.html?pid=";//资讯列表
    public static final String WEB_RENZHENG=URL+"fzh_familyweb//renzheng_xinxi.html?pid=";//认证信息
    public static final String WEB_TEACHER_LIST=URL+"fzh_familyweb//find_teacher.html";//老师列表
    public static final String WEB_TEACHER_DETAIL=URL+"fzh_familyweb//find_teacher_detail.html?pid=";//老师详情
    public static final String WEB_CATEGORY=URL+"fzh_familyweb//fenlei.html";//分类列表
    public static final String WEB_ORDER_LIST=URL+"fzh_familyweb//member/order_list.html?pid=";//订单列表
    public static final String WEB_MANAGE_DETAIL=URL+"fzh_familyweb//tuoguan_detail.html?pid=";//托管详情
    /**
     * Points at a different page (tuoguan_coursedet) from WEB_MANAGE_DETAIL, though both carry the
     * same hosting-detail label.
     */
    public static final String WEB_MANAGE_DETAIL2=URL+"fzh_familyweb/tuoguan_coursedet.html?pid=";//托管详情
    /**
     * Web page root with no page name, for callers that build the rest of the path themselves.
     */
    public static final String WEB_URL=URL+"fzh_familyweb/";//网页根路径

    /**
     * Static but not final, so the token is read once, when ConstantUrl is first loaded. If the
     * stored token changes later, this string keeps the old value unless some code assigns the
     * field again.
     */
    public static  String WEB_MANAGE=URL+"fzh_familyweb//tuoguan.html?token="+ PrefersUtils.getString("token");//托管页面
    public static  String WEB_JIGOU_COURSE=URL+"fzh_familyweb//jigou_coursedet.html?pid=";//机构课程页面
    public static  String WEB_EVALUATE=URL+"fzh_familyweb//member/my_teacher_evaluate.html?token="+ PrefersUtils.getString("token");//我的评价
    /**
     * From here on most fields are instance fields, so each new ConstantUrl() reads the token
     * again. A caller that needs the current token should build a fresh instance rather than reuse
     * an old one.
     */
    public  String WEB_JIGOU=URL+"fzh_familyweb//jigou.html?token="+ PrefersUtils.getString("token");//机构页面
    public  String tuoguan_detail=URL+"fzh_familyweb/tuoguan_detail.html?pid=";//托管课程
    public  String my_coursetuoguandet=URL+"fzh_familyweb/member/my_coursetuoguandet.html?pid=";//托管订单
    public  String my_courseactivitydet=URL+"fzh_familyweb/member/my_courseactivitydet.html?pid=";//活动订单
    public  String my_coursejigoudet=URL+"fzh_familyweb/member/my_coursejigoudet.html?pid=";//机构订单
    public  String my_courseyuyuedet=URL+"fzh_familyweb/member/my_courseyuyuedet.html?pid=";//预约订单
    public  String WEB_ADDRESS_LIST=URL+"fzh_familyweb/member/address.html?token="+ PrefersUtils.getString("token");//地址列表
    public  String WEB_COLLECT=URL+"fzh_familyweb/member/collect.html?pid=";//我的收藏
    public  String my_coursejigou=URL+"fzh_familyweb/member/my_coursejigou.html?token="+ PrefersUtils.getString("token");//机构订单列表
    /**
     * Fixed query: pid is 0 and edit is true, with nothing left for the caller to append.
     */
    public  String see_history=URL+"fzh_familyweb/member/see_history.html?pid=0&edit=true";//最近看过
    public  String me_share=URL+"fzh_familyweb/member/me_share.html?token="+ PrefersUtils.getString("token");//我的分享
    /**
     * Share pages sit under fzh_familyweb/wx/ and, like the detail pages, take an id after pid=.
     */
    public  String share_activity=URL+"fzh_familyweb/wx/share_activity.html?pid=";//活动分享
    public  String share_qinzi=URL+"fzh_familyweb/wx/share_qinzi.html?pid=";//亲子分享
    public  String jigou_detail=URL+"fzh_familyweb/jigou_detail.html?pid=";//机构课程
    public  String news_detail=URL+"fzh_familyweb/news_detail.html?pid=";//资讯详情
    public  String find_teacher_detail=URL+"fzh_familyweb/find_teacher_detail.html?pid=";//老师详情
    public  String tuoguan_coursedet=URL+"fzh_familyweb/tuoguan_coursedet.html?pid=";//托管课程
    /**
     * Ends with money= so the caller appends the amount; type is fixed at 5.
     */
    public  String yhq_selectapp=URL+"fzh_familyweb/yhq_selectapp.html?type=5&money=";//优惠券
    public String share_teacher = URL + "fzh_familyweb/wx/share_teacher.html?pid=";//老师分享
    public String share_zhuantivideo = URL + "fzh_familyweb/wx/share_zhuantivideo.html?pid=";//视频分享
    public String share_jigouvideo = URL + "fzh_familyweb/wx/share_jigouvideo.html?pid=";//视频分享
    public String share_jigoutuoguan = URL + "fzh_familyweb/wx/share_jigoutuoguan.html?pid=";//机构托管分享
    /**
     * Unlike the other pages, this one lives under fzh_teacherweb rather than fzh_familyweb.
     */
    public String sign = URL + "fzh_teacherweb/twoqi/sign.html?token="+ PrefersUtils.getString("token");//签到
    public String activity_list_guoqi = URL + "fzh_familyweb/activity_list_guoqi.html?token="+ PrefersUtils.getString("token");//已过期活动列表
    public String activity_list = URL + "fzh_familyweb/activity_list.html?token="+ PrefersUtils.getString("token");//活动列表
    public String  activity_det=URL + "fzh_familyweb/activity_det.html?pid=";//活动详情
    public String  activity_baoming=URL + "fzh_familyweb/activity_baoming.html?pid=";//活动报名
    public String  my_course_all=URL + "fzh_familyweb/member/my_course_all.html?token="+ PrefersUtils.getString("token");//全部课程
    public String  my_evaluate_all=URL + "fzh_familyweb/member/my_evaluate_all.html?token="+ PrefersUtils.getString("token");//全部评价
    public String  activity_listall=URL + "fzh_familyweb/activity_listall.html?token="+ PrefersUtils.getString("token");//所有活动列表
    public String  fenlei=URL + "fzh_familyweb/fenlei.html?token="+ PrefersUtils.getString("token");//所有分类
    /**
     * Reads the token on each call, so the result carries the value stored at that moment. For
     * example, pid "12" and flag "1" give the root plus
     * fzh_familyweb/courseonlinedet_bufen.html?pid=12&flag=1&token= followed by the token. The
     * parts are joined as given, with no URL encoding, and a null argument becomes the text null.
     */
    public  String setUserInfo(String pid,String flag){
        return URL + "fzh_familyweb/courseonlinedet_bufen.html?pid="+pid+ "&flag="+flag +"&token="+PrefersUtils.getString("token");//课程信息
    }
    /**
     * Server API endpoints start here; they are compile-time constants and, unlike the token pages
     * above, carry no query string.
     */
    public static final String LOGIN = URL + "parents/auth/login";//登陆
    public static final String YX_LOGIN = URL + "parents/chat/getNetEaseToken";//登录获取 TOKEN
    public static final String WX_LOGIN = URL + "parents/auth/wxLogin";//微信登录
    public static final String REGISTER = URL + "parents/auth/reg";//注册
    public static final String GET_IMGCODE = URL + "Client/common/getImgCode";
    public static final String SEND_MSG = URL + "Client/common/sendMsg";
    public static final String LOGOUT = URL + "client/common/signOut";
    /**
     * Shares its name with ConstantString.USER_INFO but holds an endpoint, not a key; import or
     * qualify the right class.
     */
    public static final String USER_INFO=URL+"parents/UserCenter/info";//用户信息
    /**
     * Holds the same address as home_home.
     */
    public static final String HOME=URL+"parents/home/home";//首页
    public static final String REFRESH_TEAC=URL+"parents/home/recTeacher";//换一批
    public final static String VIDEO_DETAIL=URL+"parents/home/videoDetail";//详情
    public final static String VIDEO_LIST=URL+"parents/home/videoList";//视频列表
    public static final String CHANGE_USERINFO=URL+"parents/UserCenter/editInfo";//修改用户信息
    public static final String CHANGE_PASSWORD=URL+"parents/UserCenter/editPw";//修改密码
    public static final String EDIT_PHONE=URL+"parents/UserCenter/editPhone";//修改手机
    /**
     * Same address as teacher_collectTeacher, and CANCEL_COLTEACHER likewise equals
     * UserCenter_cancelColTeacher; editing one of a pair does not change the other.
     */
    public static final String COLLECT_TEACHER=URL+"parents/teacher/collectTeacher";//收藏
    public static final String CANCEL_COLTEACHER=URL+"parents/UserCenter/cancelColTeacher";//取消收藏
    public static final String COLLECT_MANAGED=URL+"parents/managed/collectManaged";//机构托管
    public static final String CANCEL_COLMANAGED=URL+"parents/UserCenter/cancelColManaged";//机构托管
    public static final String COLLECT_JIGOU=URL+"parents/managed/collectEducational";//机构课程
    public static final String CANCEL_JIGOU=URL+"parents/managed/cancelColEducational";//机构课程
    /**
     * Path casing varies between entries (client vs Client, parents vs Parents); keep each
     * string's casing as written when editing.
     */
    public final static String Circle_getReportReason=URL+"client/Circle/getReportReason";//获取举报理由
    public final static String Circle_reportCircle=URL+"Client/Circle/reportCircle";//举报
    public final static String Circle_index=URL+"parents/Circle/index";//列表
    public final static String Circle_person=URL+"parents/Circle/person";//朋友圈人物
    public final static String Circle_add=URL+"parents/Circle/add";//添加
    public final static String Circle_zan=URL+"parents/Circle/zan";//赞
    public final static String Circle_delete=URL+"parents/Circle/delete";//删除朋友圈
    public final static String Circle_addComment=URL+"parents/Circle/addComment";//添加评论
    public final static String Circle_delComment=URL+"parents/Circle/delComment";//删除评论
    public final static String Circle_commontList=URL+"parents/Circle/commontList";//评论列表
    public final static String coupon_index=URL+"parents/coupon/index";//优惠券列表
    public static final String Common_vipIntroduce=URL+"Client/Common/vipIntroduce";//vip介绍
    public static final String Common_getVipState=URL+"client/Common/getVipState";//获取用户vip状态
    /**
     * ORDER_PAY holds this same address.
     */
    public static final String UserCenter_detail=URL+"parents/UserCenter/detail";//订单详情
    public static final String UserCenter_assess=URL+"parents/UserCenter/assess";//老师评价列表
    public static final String UserCenter_addVipOrder=URL+"Parents/UserCenter/addVipOrder";//添加vip订单
    public static final String UserCenter_collectParents=URL+"parents/UserCenter/collectParents";//家长收藏
    public static final String UserCenter_cancelColParents=URL+"parents/UserCenter/cancelColParents";//取消收藏
    public static final String UserCenter_cancelColTeacher=URL+"parents/UserCenter/cancelColTeacher";//取消收藏老师



    //**************************************************课程
    public static final String Hosting_getOrderDetail=URL+"parents/Hosting/getOrderDetail";//订单详情
    public static final String Hosting_assess=URL+"parents/Hosting/assess";//评价
    public static final String Course_assess=URL+"parents/Course/assess";//机构评价


    //列表接口**********************************************************

    public static final String Managed_index=URL+"parents/Managed/index";//托管列表
    public static final String Educational_index=URL+"parents/Educational/index";//机构列表
    public static final String Educational_getOrderDetail=URL+"parents/Educational/getOrderDetail";//订单详情
    public static final String OnlineClass_index=URL+"parents/OnlineClass/index";//在线课堂列表
    public static final String Activity_index=URL+"parents/Activity/index";//活动列表
    public static final String OnlineClass_checkPrice=URL+"parents/OnlineClass/checkPrice";//检查价格
    public static final String OnlineClass_addOrder=URL+"parents/OnlineClass/addOrder";//添加在线课堂订单
    public static final String OnlineClass_payFailed=URL+"parents/OnlineClass/payFailed";//支付失败
    public static final String OnlineClass_Carousel=URL+"parents/OnlineClass/Carousel";//轮播图
    public static final String OnlineClass_detail=URL+"parents/OnlineClass/detail";



    /**
     * Equal to the root URL, so an image path appended to it resolves under the same host as
     * everything else.
     */
    public static final String IMG_URL=URL;
    public static final String BIND_PHONE=URL+"Parents/auth/bindPhone";//绑定手机
    public static final String FIND_PWD=URL+"Parents/auth/findPwd";//找回密码
    public static final String FEEDBACK=URL+"parents/UserCenter/feedback";//反馈
    /**
     * Same address as common_uploadImg.
     */
    public static final String ADD_IMG=URL+"client/common/uploadImg";//上传图片
    public static final String ORDER_PAY=URL+"parents/UserCenter/detail";
    public static final String SEND_XY=URL+"parents/home/sendxy";
    /**
     * Uses the Teacher prefix, unlike the parents endpoints around it; mine_chose does the same.
     */
    public static final String EDUCATE_RZ=URL+"Teacher/Approve/educa";
    public static final String common_uploadVideo = URL+"client/common/uploadVideo";//视频上传
    public static final String Video_reportClass=URL+"parents/Video/reportClass";//视频举报
    public static final String OnlineClass_reportClass = URL+"parents/OnlineClass/reportClass";//课堂举报
    public static final String Home_reportClass = URL+"parents/Home/reportClass";//课堂举报
    public static final String Home_categoryList = URL+"parents/Home/categoryList";//分类列表
    public static final String SPLASH_IMG = URL+"Parents/Home/startimg";//获取闪屏页图片地址
    public static final String VIDEO_DETAIL_3=URL+"parents/video/detail";//第三个 详情
    /**
     * A different endpoint from GET_VERSION_INFO, which sits under api/Common.
     */
    public static final String GET_VERSION=URL+"client/common/getVersion";//获取版本号
    public static final String common_uploadImg = URL+"client/common/uploadImg";//图片上传
    public static final String CONFIG = URL+"Client/Common/config";//获取配置


    public static final String OnlineClass_addHistory=URL+"parents/OnlineClass/addHistory";//添加历史记录
    public static final String teacher_collectTeacher=URL+"parents/teacher/collectTeacher";//收藏老师
    public static final String teacher_index=URL+"parents/teacher/index";//老师列表
    public static final String home_subjects=URL+"parents/home/subjects";//老师科目列表

    public static final String home_hotwords=URL+"parents/home/hotwords";//热门词
    public static final String home_home=URL+"parents/home/home";//home
    public static final String home_activityList=URL+"parents/home/activityList";//活动列表
    public static final String home_newsList=URL+"parents/home/newsList";//资讯列表
    public static final String home_starManaged=URL+"parents/home/starManaged";//明星托管列表
    public final static String mine_chose=URL+"Teacher/mine/chose";//老师接单设置列表


    //订单
    public static final String ALI_PAY=URL+"Parents/Alipay/PayOrder";//阿里支付
    public static final String WX_PAY=URL+"Parents/WxAppPay/PayOrder";//微信支付
    public static final String onlineClass_evaluate_list=URL+"parents/onlineClass/evaluate_list";//评论
    /**
     * The VIP purchase and VIP member list endpoints both use the ManagedClient prefix.
     */
    public static final String vip_pay=URL+"ManagedClient/vip/pay";//购买VIP
    public static final String onlineClass_online_evaluate=URL+"parents/onlineClass/online_evaluate";//评论
    public static final String Vip_MemberList=URL+"ManagedClient/Vip/MemberList";//VIP人员列表


    //GET_VERSION_INFO
    public static final String GET_VERSION_INFO=URL+"api/Common/GetVersioninfo";
}
