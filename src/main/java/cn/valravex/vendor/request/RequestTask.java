package cn.valravex.vendor.request;

import android.content.Context;

import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.interfaces.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

import cn.valravex.vendor.cache.DiskCacheReadTask;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.inter.method.SimpleRequestTaskMethod;

/**
 * All requests of the app: each method posts its parameters to its address in {@link Url}, with the
 * session cookie, and answers through the given listener.
 * <p>
 * Url fields may be changed at run time, so they are read on every call. Where a caller passes an
 * id on its own it is appended to the address as the last path segment.
 */
public class RequestTask implements SimpleRequestTaskMethod {

    /** 当前会话的cookie */
    private String mCookie;

    /** True once the disk cache was read, or after clearCookies; the disk is read at most once. */
    private boolean mDiskCookieChecked;

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is built
     * lazily without locking.
     */
    private static class RequestTaskHolder {
        public static final RequestTask INSTANCE = new RequestTask();
    }

    /**
     * Private: the only instance is the holder's.
     */
    private RequestTask() {
    }

    public static RequestTask getInstance() {
        return RequestTaskHolder.INSTANCE;
    }

    @Override
    public synchronized void setCookies(String cookie) {
        // While a cookie is held here, getCookies never reads the disk; the one disk read happens
        // only while the cookie is null.
        mCookie = cookie;
    }

    @Override
    public synchronized void clearCookies() {
        mCookie = null;
        // The saved entry is removed by the caller; it must not come back from the disk.
        mDiskCookieChecked = true;
    }

    /**
     * The session cookie; when none is in memory, the one saved by the last login is read from the
     * disk cache once, so a login survives a restart of the app.
     *
     * @return the cookie, or null if there is none
     */
    synchronized String getCookies(Context context) {
        // The context only serves the disk read. With a null context, the call returns the memory
        // value and leaves the disk read for a later call that has one.
        if (mCookie == null && !mDiskCookieChecked && context != null) {
            // Set before reading, so an empty disk cache is not read again on every request.
            mDiskCookieChecked = true;
            // The application context is passed on rather than the caller's, which may be a
            // short-lived activity.
            mCookie = DiskCacheReadTask.getInstance().readCookie(context.getApplicationContext());
        }
        return mCookie;
    }

    /** Posts params to url with the session cookie. */
    private <T> void post(Context context, String url, Map<String, ?> params, OnRequestListener<T> listener) {
        // A null map becomes an empty one. The cookie is fetched per request, so a new login or a
        // clear applies from the next call.
        new VeldeDorRequest<T>(url, params != null ? params : new HashMap<String, Object>(), listener)
                .setCookie(getCookies(context))
                .send();
    }

    /** Appends an id to an address as its last path segment. */
    private static String withId(String url, String id) {
        // "a/b" and "a/b/" with id "7" both give "a/b/7". The id is not URL-encoded, and a null id
        // yields "a/b/null".
        return url.endsWith("/") ? url + id : url + "/" + id;
    }

    private static Map<String, Object> param(String name, Object value) {
        // A new mutable map on every call, so requests never share parameters.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(name, value);
        return params;
    }

    // ---------------------------------------------------------------- 登录、注册

    /** 登录: phone, password */
    public void doLogin(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        // The cookie in the answer is not taken here; CookieManager.saveCookies stores it.
        post(context, Url.LOGIN, params, listener);
    }

    /** 登录验证: is the saved session still valid */
    public void doLogin_Check(Context context, OnRequestListener<?> listener) {
        // Sends the stored cookie, which after a restart comes from the one disk read in
        // getCookies.
        post(context, Url.LOGIN_CHECK, null, listener);
    }

    /** 退出登录 */
    public void doLogout(Context context, OnRequestListener<?> listener) {
        // Does not drop the local cookie; CookieManager.clearCookies does that.
        post(context, Url.LOGOUT, null, listener);
    }

    /** 获取短信验证码: phone, type */
    public void doSalt(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.GETREGISTRTION, params, listener);
    }

    /** 注册下一步: phone, password, sms_salt */
    public void doNext(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.NEXT, params, listener);
    }

    /** 注册 */
    public void doRegister(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.REGISTER, params, listener);
    }

    /** 忘记密码: phone, sms_salt, password, confirm_password */
    public void getPassword(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.FINDPASSWORD, params, listener);
    }

    // ---------------------------------------------------------------- 基础数据

    /** 获取省市区 */
    public void getpcd(Context context, OnRequestListener<?> listener) {
        post(context, Url.PCD, null, listener);
    }

    /** 检查app更新 */
    public void doUpdateApp(Context context, OnRequestListener<?> listener) {
        // Like the other calls without parameters, this posts an empty map.
        post(context, Url.APP_UPDATE, null, listener);
    }

    /** 签到: judge "1" asks whether the shop signed in today, "0" signs in */
    public void getQianDao(Context context, String judge, OnRequestListener<?> listener) {
        post(context, Url.QIAN_DAO, param("judge", judge), listener);
    }

    /** 预览照片 of one kind (the aptitude type), appended to the address */
    public void getImage(Context context, String type, OnRequestListener<?> listener) {
        // Unlike withId, no slash is added: type is joined straight onto Url.GET_IMAGE, so that
        // address must already end where type begins.
        post(context, Url.GET_IMAGE + type, null, listener);
    }

    /** 上传头像: the map holds the File under "photo", and "type" */
    public void doUploadHead(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        // Map values are Object, so a File can go next to text fields; how it is encoded is up to
        // VeldeDorRequest.
        post(context, Url.UPLAOD_HEAD, params, listener);
    }

    /** 上传照片: the map holds the File under "photo" */
    public void doUploadPhoto(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.UPLAOD_PHOTO, params, listener);
    }

    /** 选择品牌 */
    public void getBrand(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.SELECT_BRAND, params, listener);
    }

    /** 选择品类 */
    public void getCategory(Context context, OnRequestListener<?> listener) {
        post(context, Url.SELECT_CATEGRORY, null, listener);
    }

    /** 选择原因: all reasons of one appliance, its id appended */
    public void getTotalReasonList(Context context, String id, OnRequestListener<?> listener) {
        // The appliance id goes into the address; no body parameters are sent.
        post(context, withId(Url.SELECT_REASON, id), null, listener);
    }

    // ---------------------------------------------------------------- 订单

    /** 待处理订单: page */
    public void getPrepareOrder(Context context, String page, OnRequestListener<?> listener) {
        // page is passed as text and not checked; the same holds for every paged list below.
        post(context, Url.PREPAREORDER, param("page", page), listener);
    }

    /** 取消订单: remark; the order id appended */
    public void getCanclePrepare(Context context, Map<String, ?> params, String orderId, OnRequestListener<?> listener) {
        // The argument order is params, then orderId; the reason and model calls take orderId
        // first. The id goes only into the address.
        post(context, withId(Url.PREPARE_CANCLE, orderId), params, listener);
    }

    /** 确认订单: remark; the order id appended */
    public void getConfirmPrepare(Context context, Map<String, ?> params, String orderId, OnRequestListener<?> listener) {
        post(context, withId(Url.PREPARE_CONFIRM, orderId), params, listener);
    }

    /** 进行中订单: page */
    public void getDoingOrder(Context context, String page, OnRequestListener<?> listener) {
        post(context, Url.ORDERING, param("page", page), listener);
    }

    /** 已完成订单: page */
    public void getCompleteOrder(Context context, String page, OnRequestListener<?> listener) {
        post(context, Url.COMPLETEORDER, param("page", page), listener);
    }

    /** 已取消订单: page */
    public void getCancleOrder(Context context, String page, OnRequestListener<?> listener) {
        post(context, Url.CANCLEORDER, param("page", page), listener);
    }

    /** 订单详情: the order id appended */
    public void getOrderDetail(Context context, String orderId, OnRequestListener<?> listener) {
        post(context, withId(Url.ORDER_DETAIL, orderId), null, listener);
    }

    /** 显示原因 of one order, its id appended */
    public void getReasonList(Context context, String orderId, OnRequestListener<?> listener) {
        post(context, withId(Url.SHOW_REASON, orderId), null, listener);
    }

    /** 选择原因: maintenance_reasons_id, description; the order id appended */
    public void doSelectReason(Context context, String orderId, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, withId(Url.SELECET_REASON, orderId), params, listener);
    }

    /** 显示型号 of one order, its id appended */
    public void getModelList(Context context, String orderId, OnRequestListener<?> listener) {
        post(context, withId(Url.SHOW_MODEL, orderId), null, listener);
    }

    /** 型号选择: manufacturer_model_id, manufacturer_model; the order id appended */
    public void doSelectModel(Context context, String orderId, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, withId(Url.SELECET_MODEL, orderId), params, listener);
    }

    // ---------------------------------------------------------------- 我的、店铺

    /** 店铺管理: the shop and its evaluation for the centre screen */
    public void getMyValraVex(Context context, OnRequestListener<?> listener) {
        post(context, Url.MYSTORE, null, listener);
    }

    /** 门店信息查询 */
    public void getShopInfo(Context context, OnRequestListener<?> listener) {
        post(context, Url.STORE_INFO, null, listener);
    }

    /** 门店信息更新 */
    public void getUpdateShopInfo(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.UPDAET_STORE_INFO, params, listener);
    }

    /** 特约服务列表 */
    public void getSpecialList(Context context, OnRequestListener<?> listener) {
        post(context, Url.SPECIAL_LIST, null, listener);
    }

    /** 门店产品 */
    public void getMaintenanceMargin(Context context, OnRequestListener<?> listener) {
        post(context, Url.STORE_APPLIANCE, null, listener);
    }

    /** 产品更新 */
    public void getUpdateMargin(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.UPDATE_STORE_APPLIANCE, params, listener);
    }

    /** 门店品牌查询列表 */
    public void getMaintenanceBrand(Context context, OnRequestListener<?> listener) {
        post(context, Url.STORE_MANUFACTURER, null, listener);
    }

    /** 门店品牌更新 */
    public void getUpdateBrand(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.UPDATE_STORE_BRAND, params, listener);
    }

    /** 投诉管理 */
    public void getComplainList(Context context, OnRequestListener<?> listener) {
        post(context, Url.COMPLAINT_LIST, null, listener);
    }

    /** 投诉操作: marks one complaint handled, its id appended */
    public void doComplain(Context context, String id, OnRequestListener<?> listener) {
        // The complaint is chosen by the address alone; nothing goes in the body.
        post(context, withId(Url.COMPLAINT, id), null, listener);
    }

    /** 反馈: content */
    public void doFeedback(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.FEED_BACK, params, listener);
    }

    // ---------------------------------------------------------------- 积分

    /** 积分详情, for the total score */
    public void getPointsDetailFragment(Context context, OnRequestListener<?> listener) {
        post(context, Url.POINTS_DETAIL, null, listener);
    }

    /** 积分详情, for the list of records */
    public void getPointsDetail(Context context, OnRequestListener<?> listener) {
        // Same address and no parameters, so this sends exactly the request that
        // getPointsDetailFragment sends.
        post(context, Url.POINTS_DETAIL, null, listener);
    }

    /** 积分增加 */
    public void getPointsInCome(Context context, OnRequestListener<?> listener) {
        post(context, Url.POINTS_INCOME, null, listener);
    }

    /** 积分减少 */
    public void getPointsOutPut(Context context, OnRequestListener<?> listener) {
        post(context, Url.POINTS_OUTPUT, null, listener);
    }

    // ---------------------------------------------------------------- 员工

    /** 员工管理 获取数据 */
    public void getClerkShow(Context context, OnRequestListener<?> listener) {
        post(context, Url.CLERK, null, listener);
    }

    /** 员工添加: name, telephone */
    public void getAddClerk(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.CLERK_INSERT, params, listener);
    }

    /** 员工更新: name, telephone; the clerk id appended */
    public void getUpdateClerk(Context context, String clerkId, Map<String, ?> params, OnRequestListener<?> listener) {
        // clerkId comes before params here; getRecruitmentShowUpdate takes them the other way
        // round.
        post(context, withId(Url.CLERK_UPDATE, clerkId), params, listener);
    }

    /** 员工管理 删除: the clerk id appended */
    public void getDeleteClerk(Context context, String clerkId, OnRequestListener<?> listener) {
        post(context, withId(Url.CLERK_DELETE, clerkId), null, listener);
    }

    // ---------------------------------------------------------------- 招聘

    /** 员工招聘发布 */
    public void getPublishInfo(Context context, Map<String, ?> params, OnRequestListener<?> listener) {
        post(context, Url.RECRUITMEN_PUBLISH, params, listener);
    }

    /** 员工招聘更新: the post id appended */
    public void getRecruitmentShowUpdate(Context context, Map<String, ?> params, String id, OnRequestListener<?> listener) {
        // Here params come first and the id second, the opposite of getUpdateClerk.
        post(context, withId(Url.RECRUITMENT_ON_SHOW_UPDATE, id), params, listener);
    }

    /** 员工招聘删除: the post id appended */
    public void getRecruitmentShowDelete(Context context, String id, OnRequestListener<?> listener) {
        post(context, withId(Url.RECRUITMENT_ON_SHOW_DELETE, id), null, listener);
    }

    /** 员工招聘重新发布: the post id appended */
    public void getRecruitmentShowRecovery(Context context, String id, OnRequestListener<?> listener) {
        post(context, withId(Url.RECRUITMENT_ON_SHOW_RECORY, id), null, listener);
    }

    /** 员工招聘正在显示: page */
    public void getonRecruitmentShow(Context context, String page, OnRequestListener<?> listener) {
        post(context, Url.RECRUITMENTONSHOW, param("page", page), listener);
    }

    /** 员工招聘待审核: page */
    public void getonRecruitmentExamineShow(Context context, String page, OnRequestListener<?> listener) {
        post(context, Url.RECRUITMENTONEXAMINE, param("page", page), listener);
    }

    /** 员工招聘已经删除: page */
    public void getonRecruitmentDeleteShow(Context context, String page, OnRequestListener<?> listener) {
        post(context, Url.RECRUITMENTONDELETE, param("page", page), listener);
    }
}
