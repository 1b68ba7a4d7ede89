package com.ub.utils;

public class URLString {

	// 登录验证
	public static final String ENTRYCODE = "http://203.0.113.10:30001/User/login";

	// 验证码
	public static final String AUTHCODE = "http://203.0.113.10:30001/User/sendvalidsms";

	// 请求地址- 首页（找房信息）
	public static final String BASE_URL = "http://203.0.113.10:30102/webapi/officebuilding/home";

	// 添加收藏
	public static final String COLLECTION_ADD = "http://203.0.113.10:30102/webapi/favorite/add";

	// 删除收藏
	public static final String COLLECTION_DELETE = "http://203.0.113.10:30102/webapi/favorite/delete";

	// 我要预约
	public static final String APPOINTMENT = "http://203.0.113.10:30102/webapi/subscribe/create";

	// 我的预约
	public static final String ORDER = "http://203.0.113.10:30102/webapi/subscribe/user";

	// 我的收藏
	public static final String COLLECT = "http://203.0.113.10:30102/webapi/favorite/user?pageindex=0&pagesize=50";

	// 写字楼详情
	public static final String OFFICEDETAIL = "http://203.0.113.10:30102/webapi/officebuilding/home/officedetail";

	// 搜索
	public static final String SEARCH_KEY = "http://203.0.113.10:30102/webapi/officebuilding/home/search";

	// 筛选
	public static final String FINDOFFICE_FILTERDATA = "http://203.0.113.10:30102/webapi/nav/all";

 
	// 查询招租信息
	public static final String HOUSEINFO= "http://203.0.113.10:30102/webapi/officebuilding/home/houseinfo";


	// 委托找房提交
	public static final String COLLECTION_SUBMIT= "http://203.0.113.10:30102/delegatefindhouse/create";
 
	// (发布招租)：委托招租接口:
	public static final String PUBLIC_COMMIT = "http://203.0.113.10:30102/delegatehouse/create/v2";

	
}
