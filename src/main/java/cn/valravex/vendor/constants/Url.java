/*
 * Builds each server endpoint as a string from one base address. The base is read once, when the
 * class is initialised, from the system property vendor.server, with a built-in fallback. Three
 * prefixes come from it: IMAGE (base plus "/"), ROOT (base plus "/apishop") and ROOT_SALT (base
 * plus "/apimember"). GETREGISTRTION is built on ROOT_SALT and every other endpoint on ROOT.
 * Static fields are set in the order they are written, so SERVER and the prefixes must stay above
 * the endpoints that use them. Some endpoints share a path: SELECET_REASON and SELECET_MODEL both
 * use /order/update, and CLERK_UPDATE and CLERK_INSERT both use /staff/form.
 */
package cn.valravex.vendor.constants;

public class Url {

	// The server's address; the system property vendor.server points the app at another one.
	private static final String SERVER = System.getProperty("vendor.server", "http://203.0.113.10");
	/**
	 * Ends in "/" so that a relative image path can be appended directly; a base of S gives S +
	 * "/" + path.
	 */
	public static String IMAGE = SERVER + "/";
	/**
	 * The endpoints are built by concatenation when the class loads, so reassigning ROOT later
	 * does not change them. A base that already ends in "/" would give "//apishop".
	 */
	public static String ROOT = SERVER + "/apishop";
	/**
	 * Used only by GETREGISTRTION below; the other endpoints do not use this prefix.
	 */
	public static String ROOT_SALT = SERVER + "/apimember";
	/**
	 * The only final endpoint besides PCD, so it cannot be reassigned; its value is still fixed at
	 * class load like the rest.
	 */
	public static final String LOGOUT = ROOT + "/logout";
	// Login
	public static String LOGIN = ROOT + "/login";
	public static String REGISTER = ROOT + "/register"; // 注册
	public static String FINDPASSWORD = ROOT + "/forget"; // 忘记密码
	/**
	 * Built on ROOT_SALT, so its path is base + "/apimember/get_phone_salt" rather than under
	 * /apishop.
	 */
	public static String GETREGISTRTION = ROOT_SALT + "/get_phone_salt";
	// 1 订单准备

	public static String PREPAREORDER = ROOT + "/commercialOrder/unprocessed"; // 获取待处理订单
	/**
	 * The two order actions share the /commercialOrder prefix with the order lists below and
	 * differ only in the last segment.
	 */
	public static String PREPARE_CANCLE = ROOT + "/commercialOrder/cancelOrder"; // 取消订单
	/**
	 * FIX_COMPLETE and GET_IMAGE further down end in "/", so callers must append an id or file
	 * name to them.
	 */
	public static String PREPARE_CONFIRM = ROOT + "/commercialOrder/confirmOrder"; // 确认订单

	// 进行中订单
	public static String ORDERING = ROOT + "/commercialOrder/doing";
	// 进行中订单详情
	public static String ORDERING_DETAIAL = ROOT + "/commercialOrder/doingOrderDetails";
	// 进行中订单确认完成
	public static String ORDERING_DETAIAL_COMPLETE = ROOT + "/commercialOrder/finishOrder";
	// 已完成订单
	public static String COMPLETEORDER = ROOT + "/commercialOrder/finished";
	// 已完成订单详情
	public static String COMPLETEORDER_DETAIL = ROOT + "/commercialOrder/finishedOrderDetails";
	// 完成维修 发消息
	public static String FIX_COMPLETE = ROOT + "/order/submit/";
	// 已取消订单
	public static String CANCLEORDER = ROOT + "/commercialOrder/canceled";

	// 店铺管理
	public static String MYSTORE = ROOT + "/shop";
	// 积分详情
	public static String POINTS_DETAIL = ROOT + "/points/pointsDetails";
	// 积分增加
	public static String POINTS_INCOME = ROOT + "/points/pointsInDetails";
	// 积分减少
	public static String POINTS_OUTPUT = ROOT + "/points/pointsOutDetails";
	// 员工招聘发布
	public static String RECRUITMEN_PUBLISH = ROOT + "/recruit/add";

	// 员工招聘正在显示 获取数据
	public static String RECRUITMENTONSHOW = ROOT + "/recruit";

	// 员工招聘删除
	public static String RECRUITMENT_ON_SHOW_DELETE = ROOT + "/recruit/delete";

	// 员工招聘更新
	public static String RECRUITMENT_ON_SHOW_UPDATE = ROOT + "/recruit/update";

	// 员工招聘重新发布
	public static String RECRUITMENT_ON_SHOW_RECORY = ROOT + "/recruit/reset";

	// 员工招聘待审核
	public static String RECRUITMENTONEXAMINE = ROOT + "/recruit/checking";

	// 员工招聘已经删除
	public static String RECRUITMENTONDELETE = ROOT + "/recruit/deleted";

	// 员工管理 获取数据
	public static String CLERK = ROOT + "/staff";

	// 员工管理 更新
	public static String CLERK_UPDATE = ROOT + "/staff/form";

	// 员工管理 删除
	public static String CLERK_DELETE = ROOT + "/staff/delete";

	// 员工管理 员工添加
	public static String CLERK_INSERT = ROOT + "/staff/form";

	// 门店产品更新和删除
	public static String STORE_APPLIANCE = ROOT + "/appliance";

	// 门店品牌更新
	public static String UPDATE_STORE_BRAND = ROOT + "/manufacturer/update";

	// 产品更新
	public static String UPDATE_STORE_APPLIANCE = ROOT + "/appliance/update";

	// 门店品牌查询列表
	public static String STORE_MANUFACTURER = ROOT + "/manufacturer";

	// 门店信息更新
	public static String UPDAET_STORE_INFO = ROOT + "/shop/update";

	// 签到
	public static String QIAN_DAO = ROOT + "/shop/sign";

	// 门店信息查询
	public static String STORE_INFO = ROOT + "/shop/info";

	// 选择原因
	public static String SELECET_REASON = ROOT + "/order/update";

	// 型号选择
	public static String SELECET_MODEL = ROOT + "/order/update";

	// 显示原因
	public static String SHOW_REASON = ROOT + "/order/reasons";

	// 显示型号
	public static String SHOW_MODEL = ROOT + "/order/model";

	// 上传头像
	public static String UPLAOD_HEAD = ROOT + "/shop/upload";

	// 上传照片
	public static String UPLAOD_PHOTO = ROOT + "/upload";

	// 下一步
	public static String NEXT = ROOT + "/check_salt";

	// 订单详情
	public static String ORDER_DETAIL = ROOT + "/order/info";

	// 选择原因
	public static String SELECT_REASON = ROOT + "/base/get_reasons";

	// 选择品牌

	public static String SELECT_BRAND = ROOT + "/base/get_man_by_json";

	// 选择品类

	public static String SELECT_CATEGRORY = ROOT + "/base/get_maintenance_type";

	// 检查app更新
	public static String APP_UPDATE = ROOT + "/version/check";

	// 获取省市区
	public static final String PCD = ROOT + "/base/get_pcd";
	
	// 投诉管理
	public static String COMPLAINT_LIST = ROOT + "/complain" ;

	// 投诉操作
	public static String COMPLAINT = ROOT + "/complain/action" ;

	// 特约服务列表
	public static String SPECIAL_LIST = ROOT + "/shop/special" ;

	// 预览照片
	public static String GET_IMAGE = ROOT + "/base/preview/" ;
	// 登录验证
	public static String LOGIN_CHECK = ROOT + "/login_check" ;
	
	// 反馈
	public static String FEED_BACK = ROOT + "/feedback" ;
}
