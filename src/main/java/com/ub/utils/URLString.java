/*
 * Keeps every server endpoint in one place, each built once from HOST when the class is
 * initialised. Login and SMS endpoints use port 30001 and all others use 30102.
 */
package com.ub.utils;

/**
 * HOST is not a compile-time constant, so these URLs are computed at class initialisation and are
 * not inlined into callers. The ub.server.host property is read only once: setting it after this
 * class loads has no effect, and the default host is used when it is unset. COLLECT always asks
 * for page 0 with 50 items. COLLECTION_SUBMIT and PUBLIC_COMMIT sit outside the /webapi path that
 * the other 30102 endpoints use.
 */
public class URLString {

	// 服务器地址: the system property ub.server.host points the app at another machine
	private static final String HOST = System.getProperty("ub.server.host", "203.0.113.10");

	// 登录验证
	public static final String ENTRYCODE = "http://" + HOST + ":30001/User/login";

	// 验证码
	public static final String AUTHCODE = "http://" + HOST + ":30001/User/sendvalidsms";

	// 请求地址- 首页（找房信息）
	public static final String BASE_URL = "http://" + HOST + ":30102/webapi/officebuilding/home";

	// 添加收藏
	public static final String COLLECTION_ADD = "http://" + HOST + ":30102/webapi/favorite/add";

	// 删除收藏
	public static final String COLLECTION_DELETE = "http://" + HOST + ":30102/webapi/favorite/delete";

	// 我要预约
	public static final String APPOINTMENT = "http://" + HOST + ":30102/webapi/subscribe/create";

	// 我的预约
	public static final String ORDER = "http://" + HOST + ":30102/webapi/subscribe/user";

	// 我的收藏
	public static final String COLLECT = "http://" + HOST + ":30102/webapi/favorite/user?pageindex=0&pagesize=50";

	// 写字楼详情
	public static final String OFFICEDETAIL = "http://" + HOST + ":30102/webapi/officebuilding/home/officedetail";

	// 搜索
	public static final String SEARCH_KEY = "http://" + HOST + ":30102/webapi/officebuilding/home/search";

	// 筛选
	public static final String FINDOFFICE_FILTERDATA = "http://" + HOST + ":30102/webapi/nav/all";

 
	// 查询招租信息
	public static final String HOUSEINFO= "http://" + HOST + ":30102/webapi/officebuilding/home/houseinfo";


	// 委托找房提交
	public static final String COLLECTION_SUBMIT= "http://" + HOST + ":30102/delegatefindhouse/create";
 
	// (发布招租)：委托招租接口:
	public static final String PUBLIC_COMMIT = "http://" + HOST + ":30102/delegatehouse/create/v2";

	
}
