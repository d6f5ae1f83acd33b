package com.solbevio.code.business;

import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.mode.RoleDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method returns void, so a caller gets no result from the call itself. The banners split
 * paths and methods into those listed as needing no login and those needing a logged-in account.
 * Per the createRole doc, dates such as bday are yyyyMMdd, and sex is 1 for male and 2 for female.
 */
public interface Api {
    /*************************************无需要登录*********************************************/
    //登陆
    String ACTION_LOGIN = "/account/login";
    //注册
    String ACTION_REGIST = "/account/regist";
    //获取手机验证码
    String ACTION_VERICODE = "/vericode";
    //重置密码
    String ACTION_PWD_RESET = "/pwdreset";
    //著称单位数据列表
    String ACTION_DBCATEGORIES = "/public/bdcategories";

    /*************************************需要登录******************************************/
    //注册第三方账号
    String ACTION_THIRD = "/third/";

	//更新用户信息
	String ACTION_ROLE = "/role/";
    //更改密码
    String ACTION_PWD_UPDATE = "/account/pwd/update";
    //添加角色
    String ACTION_ROLES = "/roles";
    //反馈意见
    String ACTION_FEEDBACK = "/feedback";
    //体重单位设置
    String ACTION_UNIT = "/config/unit";
    //体重与运动提醒设置
    String ACTION_CONFIG_REMINDER = "/config/reminder";
    //家庭成员体重数据上传
    String ACTION_ROLEDATA = "/mdata";
    //查询产品信息
    String ACTION_PRODUCT = "/product/";
    //更新APP
    String ACTION_LATEESTAPP = "/latestapp/";
    //获取今日秤重统计数据
    String ACTION_ROLE_DATA_STATS = "/mdata/stats";
    //获取系统公告列表
    String ACTION_BROADCAST_LIST = "/broadcastlist/";

    /**
     * ERROR holds 404, the HTTP not-found status value.
     */
    int ERROR = 404;

    /**
     * These are the HTTP method names exactly as they appear in a request line, in upper case.
     */
    String METHOD_GET = "GET";
    String METHOD_POST = "POST";
    String METHOD_DELETE = "DELETE";
    String METHOD_PUT = "PUT";

    /************************************公共使用无需登录**********************************************/
    //APP强制更新检查
    void softUpdateCheck(String tsOs, String tsVer, String lang, String appkey);

    //获取单位数据列表
    void getBdcategories();
    /************************************需要登录**********************************************/
    /**
     * 创建角色(注册成功后）
     * @param type  默认传 1
     * @param name 名称
     * @param bday 日期(yyyyMMdd)
     * @param sex 1-男 2-女
     */
    void createRole(String type, String name, String bday, int sex);

    //用户登录
    void login(String account, String password, String sign,String version, String appkey, String language);

    //修改用户信息
    void updateRole(String nickname, String birthday, int sex);

    /**
     * 获取验证码
     *
     * @param tel
     * @param second(倒计时）
     */
    void getVericode(String tel, int second);

    //注册
    void regist(String uid, String password, String vericode);

    /**
     * 重置密码
     *
     * @param account
     * @param vericode
     * @param password
     */
    void passwordReset(String account, String vericode, String password);

    /**
     * 修改密码（用户登录后使用）
     *
     * @param oldPassword
     * @param newPassword
     */
    void passwordChange(String oldPassword, String newPassword);

    /**
     * 添加意见反馈
     *
     * @param appName
     * @param Content
     * @param contact
     * @param ts
     */
    void feedback(String appName, String Content, String contact, String ts);

    /**
     * 注册第三方账号
     *
     * @param openid
     * @param appkey
     * @param type         （1-A, 2-新浪， 3-微信）
     * @param access_token
     * @param bind         1-绑定以可以登录 0-仅仅保存不能登录
     */
    void accountBound(String openid, String appkey, String type, String access_token, String bind);

    /**
     * 删除第三方账号
     *
     * @param type （1-A, 2-新浪， 3-微信）
     */
    void accountUnbound(String type);

    /**
     * 获取用户信息
     *
     * @param timestamp
     * @param token
     * @param lang(中文/英文)
     * @param sign_type
     * @param sign_in
     */
    void getProfile(long timestamp, String token, String lang, String sign_type, int sign_in);

    /**
     * 角色列表
     */
    void getRoles();

    /**
     * 修改公英制
     *
     * @param useIconId （公英制的Id）
     * @param unit
     */
    void updateUnit(int useIconId, int unit);

    /**
     * 修改、设置提醒
     *
     * @param rwtList
     */
    void updateRemind(ArrayList<RemindeWeightTimeInfo> rwtList);

    /**
     * 上传角色数据
     *
     * @param datalist
     */
    void updateRoleData(ArrayList<RoleDataInfo> datalist);

    /**
     * 同步角色数据
     *
     * @param role
     * @param start
     * @param end
     * @param serverbegin
     */
    void syncRoleData(long role, long start, long end, long serverbegin);

    /**
     * 删除角色数据
     *
     * @param ids
     */
    void deleteRoleData(long[] ids);

    /**
     * 更新头像
     *
     * @param userRole
     * @param url
     */
    void updateIcon(int userRole, String url);


    /**
     * 查询产品信息
     *
     * @param type
     * @param id
     */
    void getProductInfo( int type, String id);


    /**
     * Here role is an int, while syncRoleData takes its role as a long. start and end are longs,
     * as in syncRoleData.
     */
    void getRoleData(int role, int type, long start, long end);

    /**
     * These ids come as a List of Long, whereas deleteRoleData takes a primitive long array.
     */
    void downloadRoleData(List<Long> list);

    /**
     * 删除角色信息
     *
     * @param useId
     */
    void deleteRole(int useId);

    /**
     * 消息列表
     *
     * @param offset
     * @param type
     * @param topNo
     * @param lang
     * @param limit
     */
    void getBroadcastlist(long offset, ArrayList<String> type, int topNo, String lang, int limit);
}
