/*
 * Holds app-wide values that screens share: storage path prefixes, integer codes that mark the
 * stages of a network request, a loading flag, and mutable lists and strings that one screen fills
 * and another reads (regions, categories, brands, reasons, model, upload target, order). Every
 * field is a plain public static, so any code can read or overwrite it. Nothing here resets a
 * value, so it stays until some code assigns it again. The request codes are distinct numbers so
 * that a message handler can tell the stages apart.
 */
package cn.valravex.vendor.constants;

import cn.valravex.vendor.entity.CityModel;
import cn.valravex.vendor.entity.DistrictModel;
import cn.valravex.vendor.entity.ProvinceModel;
import cn.valravex.vendor.entity.SelectReasonEntity;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	/**
	 * Not final, unlike the path constants, so it can be reassigned at run time.
	 */
	public static String APP_NAME = "Vendor";

	// 系统 基础文件夹
	public final static String BASE_PATH = "ValraVex/";
	// 图片缓存根目录
	public final static String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";

	// 网络请求Msg
	// 正在加载
	public static final int EXECUTE_LOADING = 0x4000;

	// 加载完成，成功
	public static final int EXECUTE_SUCCESS = 0x5000;

	// 加载完成，失败
	public static final int EXECUTE_FAILED = 0x6000;

	// 加载完成
	public static final int EXECUTE_FINISH = 0x11000;

	// 网络请求状态
	public static boolean IS_EXECUTE_LOADING = false;

	/**
	 * Starts empty and is shared by every reader, so code that refills it must clear it first or
	 * entries will pile up.
	 */
	public static List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

    /**
     * Same sharing rule as provinceList: one list for the whole process, empty at start.
     */
    public static List<CityModel> cityList = new ArrayList<CityModel>();

    /**
     * Empty at start; whatever is added stays until cleared.
     */
    public static List<DistrictModel> districtlist = new ArrayList<DistrictModel>();

    /**
     * Null until some code assigns it, so readers must allow for null.
     */
    public static String selectedProvinceName;

    /**
     * Starts empty; the content type is plain strings with no key attached.
     */
    public static List<String> constantsLists = new ArrayList<String>();

    public static List<String> constantsBrandLists = new ArrayList<String>();

    public static List<String> constantsNameLists = new ArrayList<String>();
    // 原因
    public static List<String> reasonList = new ArrayList<String>();

    public static List<String> reasonListIdList = new ArrayList<String>();

    // 品类id集合
    public static List<String> crategoryListId = new ArrayList<String>();

    // 原因
    public static List<SelectReasonEntity> selectReasonListEntities = new ArrayList<SelectReasonEntity>();

    // 被选择

    public static boolean SELECT_FOR_RESULT = false;

    // 型号id

    public static String MODEL_ID=null;

    // 型号name

    public static String MODEL_NAME=null;

    // 品类id

    public static String crategoryId=null;

    // 品类名字

    public static String crategoryName=null;

    // 正在上传报价的服务
    public static String UPLOAD_OR_PERSON="0";

    // 正在上传服务的店铺

    public static String UPLOAD_OR_SHOP_ID ="0";

    /**
     * Defaults to the string "0", not a number, so checks must compare strings.
     */
    public static String UPLOAD_OR_SHOP ="0";

    // 正在上传特约的店铺
    public static String UPLOAD_OR_SPECIAL_ID ="0";

    /**
     * Same string "0" default as the other upload markers.
     */
    public static String UPLOAD_OR_SPECIAL ="0";

    // 正在上传特约店铺的报价
    public static String UPLOAD_OR_SPECIAL_SHOP = "0";

    // 判断个人还是店铺

    public static String personOrShop = "0";

    //报价订单id

    public static String orderdoingId = "";

    /**
     * Starts as an empty string rather than null, unlike MODEL_ID and crategoryId.
     */
    public static String remark = "";
}
