/*
 * Central table of server endpoints for the coach app. HTTP_URL is built from two private parts.
 * It is followed by a few short relative paths, then many complete URLs. Most of the complete URLs
 * end in an open accesstoken query, and callers append the token to them. ForgetPwdActivity uses
 * two entries here: FINDPWD through Volley and POST_GET_PHONE_TOKEN through OkHttpManager.
 */
package com.evletix.coachapp.http;

public class Constant {
    /**
     * HTTP and REQUEST_URL exist only to build HTTP_URL. HTTP_URL joins the scheme and path into
     * the same coach API base that the full URLs further down spell out literally.
     */
    private static final String HTTP = "https://";
    private static final String REQUEST_URL = "api.coachapp.example/coach";
    public static final String HTTP_URL = HTTP + REQUEST_URL;
    /**
     * The next five values are bare paths that begin with a slash and carry no host.
     * ForgetPwdActivity hands FINDPWD unchanged to VolleyRequestUtil.RequestPost, so any joining
     * with a base happens outside this class.
     */
    public static final String LOGINPWD = "/site/login";//登陆
    public static final String FINDPWD = "/site/find-pwd";//找回密码
    public static final String CODEPWD = "/site/login-code";//验证码登陆
    public static final String WORKHOME = "/work/index";//首页
    public static final String CLASSINDEX = "/class/index";//预约主页
    public static final String MEMBER_LIST = "/member/index";//会员
    /**
     * From here on the values are complete URLs. The entries ending in the accesstoken query
     * expect the caller to append the token value: for example, GET_HOME_MSG followed by the token
     * gives the message index request. USERPROTOCOL, UPDATEAPK, POST_EDIT_PSWD and POST_HEAD_IMG
     * end in a bare path instead.
     */
    public static final String USERPROTOCOL = "https://api.coachapp.example/coach/purchase-card/user";//用户协议
    public static final String UPDATEAPK = "https://api.coachapp.example/coach/api-member/send";//获取更新包
    /**
     * This points at the product host under v1 rather than the coach API, and GETCODE holds the
     * identical string. ForgetPwdActivity posts the mobile number here through OkHttpManager.
     */
    public static final String POST_GET_PHONE_TOKEN = "https://product.coachapp.example/v1/api-member/create-code";//修改密码获取验证码
    /**
     * Resolves to the same address as HTTP_URL followed by FINDPWD.
     */
    public static final String POST_EDIT_PSWD = "https://api.coachapp.example/coach/site/find-pwd";//修改密码
    public static final String POST_F_MANAGE = "https://api.coachapp.example/coach/manage/assign?accesstoken=";//设置销售经理
    public static final String POST_HEAD_IMG = "https://api.coachapp.example/coach/user/upload-pic";//修改头像
    public static final String POST_UPDATE_MINE_DETAIL = "https://api.coachapp.example/coach/user/update-profile?accesstoken=";//修改教练资料
    public static final String POST_UPDATE_FADE_BACK = "https://api.coachapp.example/coach/user/send-advice?accesstoken=";//意见反馈
    public static final String GET_HOME_MSG = "https://api.coachapp.example/coach/message/index?accesstoken=";//获取首页消息列表
    public static final String GET_HOME_JIA = "https://api.coachapp.example/coach/leave/index?accesstoken=";//首页获取休假申请
    public static final String GET_HOME_YUE = "https://api.coachapp.example/coach/member/class?accesstoken=";//首页获取今日课程
    /**
     * Same path as HTTP_URL plus CLASSINDEX, with the token query added. GET_HOME_YUE above
     * queries member/class instead.
     */
    public static final String GET_HOME_YUE_HOME = "https://api.coachapp.example/coach/class/index?accesstoken=";//首页获取今日课程
    public static final String GET_END_CLASS = "https://api.coachapp.example/coach/class/out?accesstoken=";//下课
    public static final String GET_START_CLASS = "https://api.coachapp.example/coach/class/in?accesstoken=";//上课
    public static final String GET_WORK_STATE = "https://api.coachapp.example/coach/work/clock?accesstoken=";//工作状态
    public static final String GET_Schedule_LIST = "https://api.coachapp.example/coach/schedule-record/index?accesstoken=";//排班申请列表
    public static final String GET_YUYUE_MANAGE_WEEK = "https://api.coachapp.example/coach/class/about-manage-week?accesstoken=";//预约-经理-周
    public static final String GET_YUYUE_Month_DETAIL = "https://api.coachapp.example/coach/class/about-month-day?accesstoken=";//预约-月详情
    public static final String GET_MANAGE_YUYUE_Day = "https://api.coachapp.example/coach/class/about-manage-day?accesstoken=";//预约-经理-月-日
    public static final String GET_MANAGE_YUYUE_Month = "https://api.coachapp.example/coach/class/about-manage-month?accesstoken=";//预约-经理-月
    public static final String GET_MANAGE_LIST = "https://api.coachapp.example/coach/manage/coach-list?accesstoken=";//经理管理
    public static final String GET_MANAGE_SIGN_IN = "https://api.coachapp.example/coach/work/in?accesstoken=";//管理签到
    public static final String GET_MANAGE_SIGN_OUT = "https://api.coachapp.example/coach/work/out?accesstoken=";//管理签退
    public static final String GET_MANAGE_CHART = "https://api.coachapp.example/coach/manage/count?accesstoken=";//管理界面画图数据
    public static final String GET_MANAGE_CLASS_LIST = "https://api.coachapp.example/coach/user/coach-achievement?accesstoken=";//教练排名
    public static final String GET_MEMBER_DETAIL = "https://api.coachapp.example/coach/member/view?accesstoken=";//会员查看
    public static final String GET_SJ_LIST = "https://api.coachapp.example/coach/member/course-list?accesstoken=";//私教课
    public static final String GET_MANAGE_CLASS_COUNT = "https://api.coachapp.example/coach/user/token-course-list?accesstoken=";//教练统计课程详细
    public static final String GET_SJ_DETAIL = "https://api.coachapp.example/coach/member/course-info?accesstoken=";//私教课详情
    public static final String GET_GOTO_CLASS_DETAIL = "https://api.coachapp.example/coach/class/view?accesstoken=";//去上课详情
    public static final String GET_LEAVE_DETAIL = "https://api.coachapp.example/coach/leave/view?accesstoken=";//查看休假详情
    public static final String GET_SELL_TOP = "https://api.coachapp.example/coach/user/sell-list?accesstoken=";//销售额排名
    public static final String CLASSREPORT = "https://api.coachapp.example/coach/user/take-num?accesstoken=";//教练销售数据
    public static final String GET_SELL_CLASS = "https://api.coachapp.example/coach/manage/sale?accesstoken=";//会员购买课程
    public static final String GET_MINE_DETAIL = "https://api.coachapp.example/coach/user/get-my-profile?accesstoken=";//我的界面获取数据
    public static final String GETCODE = "https://product.coachapp.example/v1/api-member/create-code";//获取验证码
    private static final String GET_CODE = "qa.coachapp.example/v1";
    public static final String GET_SELL_COUNT = "https://api.coachapp.example/coach/manage/table?accesstoken=";//最近复购非复购上次购物数量
    /**
     * Identical to GET_LEAVE_DETAIL; both resolve to leave/view with an open token query.
     */
    public static final String GET_LEAVE_ITEM_DETAIL = "https://api.coachapp.example/coach/leave/view?accesstoken=";//查看item详情
    /**
     * Same path as HTTP_URL plus MEMBER_LIST, with the token query appended.
     */
    public static final String GET_HY_LIST = "https://api.coachapp.example/coach/member/index?accesstoken=";//会员列表


}
