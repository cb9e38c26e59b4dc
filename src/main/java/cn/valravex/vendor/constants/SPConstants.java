/*
 * Key names for the app's shared preferences, plus the name of the preferences file. Fields are
 * not final, so changing a key at run time would make later reads miss values saved under the old
 * key.
 */
package cn.valravex.vendor.constants;

public class SPConstants {

	/** shared preference的文件名 */
	public static String SHARED_PREFERENCE_NAME = "valravex_prefrence";

	/** 是否第一次进入该应用 */
	public static String IS_FIRST_LAUNCH = "isFirstLaunch";

	/** 是否登录 */
	public static String HAS_LOGGED = "has_logged";

	/** 是否需要登录 */
	public static String NEED_LOGGED = "need_logged";

	/**保存故障照片**/
	public static String PHOTOPATH ="IMAGE";

	/** cookie */
	public static String COOKIE = "cookie";

	/** 个人报价 */
	public static String PERSON= "person";


	/** 商家报价 */
	public static String SHOP= "shop";

	/** 非常规服务 */
	public static String SPECIAL= "special";
}
