/*
 * Shows an in-progress repair order and lets the technician either cancel it or submit it as
 * completed. onCreate fills the text views from the launching Intent's extras. Category and year
 * come back through onActivityResult. Fault reasons come back through shared lists in Constants,
 * which onResume reads into reasonDatas. Photos from the gallery or camera are kept in two
 * parallel lists: bitmaps for the grid and file paths for upload. Submitting sends the form
 * fields, the shared reason ids and category id, and the photo files in one request. A "1" code
 * clears the shared selections and finishes the screen; a "0" code opens the login screen.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.adapter.GridViewAdapter;
import cn.valravex.vendor.adapter.SelectReasonOrderAdapter;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.entity.SelectReasonEntity;
import cn.valravex.vendor.event.EventFactory;
import cn.valravex.vendor.inter.OnListItemClickListener;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.request.YBRDataRequestHandler;
import cn.valravex.vendor.request.YBRRequest;
import cn.valravex.vendor.request.YBRResponseHandler;
import cn.valravex.vendor.wdiget.MyGridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.FunctionUtils;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements two click listeners: AdapterView.OnItemClickListener serves the photo grid (add or
 * remove an image), and OnListItemClickListener serves the reason rows (remove a selected reason).
 */
public class OrderDoingDetialAactivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnListItemClickListener<SelectReasonEntity> {
	/**
	 * The four request codes are distinct, so the onActivityResult switch can tell which launch
	 * returned; gallery and camera are picker results, while CATEGORY_NAME and MACHINE_NUM are the
	 * category and year screens.
	 */
	private static final int REQUEST_CODE_GALLERY = 0x11;
	private static final int REQUEST_CODE_CAMERA = 0x12;
	private static final int CATEGORY_NAME = 0x21;
	private static final int MACHINE_NUM = 0x22;
	/**
	 * Rebuilt as a fresh list of copies on every getData call and handed to a new adapter; after a
	 * removal in onListItemClick this same list becomes Constants.selectReasonListEntities.
	 */
	private List<SelectReasonEntity> reasonDatas;
	@ViewInject(R.id.lv_order_doing_detail_list)
	private ListView lv_reason;
	private SelectReasonOrderAdapter orderAdapter;

	private GridViewAdapter gvAdapter;
	@ViewInject(R.id.rl_dialog_ios_7_root)
	private RelativeLayout mDialogRootRelativeLayout;
	@ViewInject(R.id.ll_dialog_ios_7_cotent)
	private LinearLayout mDialogCotentLinearLayout;

	@ViewInject(value = R.id.tv_item_complete_name)
	private TextView tv_name;

	@ViewInject(value = R.id.tv_item_complete_number)
	private TextView tv_order_sn;// 订单号

	@ViewInject(value = R.id.tv_item_complete_date)
	private TextView tv_date;// 日期

	@ViewInject(value = R.id.tv_item_complete_service)
	private TextView tv_way;// 方式

	@ViewInject(value = R.id.tv_item_complete_brand)
	private TextView tv_grand;// 品牌

	@ViewInject(value = R.id.tv_item_complete_production)
	private TextView tv_production;// 产品

	@ViewInject(value = R.id.img_item_complete_phone)
	private TextView tv_call;// 电话

	@ViewInject(value = R.id.tv_item_complete_username)
	private TextView tv_username;// 联系人

	@ViewInject(value = R.id.tv_item_complete_userphone)
	private TextView tv_phone;// 联系电话

	@ViewInject(value = R.id.tv_item_complete_useraddress)
	private TextView tv_address;// 地址

	@ViewInject(value = R.id.et_device_number)
	private EditText et_xinghao;// 设备型号

	@ViewInject(value = R.id.tv_update_xinghao)
	private TextView tv_year;// 选择年代

	@ViewInject(value = R.id.rl_jihao_two)
	private RelativeLayout rl;// 布局

	@ViewInject(value = R.id.tv_jihao)
	private TextView tv;// 机号标题

	@ViewInject(value = R.id.gridview)
	private MyGridView gradeView; // 图片

	@ViewInject(value = R.id.et_device_number_out)
	private EditText et_jihao_out;// 产品机号

	@ViewInject(value = R.id.img_item_complete_phone)
	private ImageView call;// 打电话

	@ViewInject(value = R.id.rl_reason)
	private RelativeLayout rl_reason;// 点击选择故障原因

	@ViewInject(value = R.id.rl_model)
	private RelativeLayout rl_model;// 点击获取年代

	@ViewInject(value = R.id.tv_select)
	private TextView tv_select;// 查看故障原因

	@ViewInject(value = R.id.rl_classify)
	private RelativeLayout rl_category;// 分类选择

	@ViewInject(value = R.id.tv_select_classify)
	private TextView tv_appliacne;// 选择电器

	@ViewInject(value = R.id.btn_item_prepare_cancle)
	private Button cancle;// 取消订单

	@ViewInject(value = R.id.btn_item_prepare_sure)
	private RelativeLayout complete;// 提交订单

	@ViewInject(value = R.id.tv_back)
	private TextView tv_back;// 回退

	/**
	 * Holds the path of the picked or captured image; for the camera it is set at launch and read
	 * back in onActivityResult.
	 */
	String imagePath = null;

	Bitmap resultBitmap = null;
	private String appliance_id;
	private String order_id;
	private String name;
	private String order_sn;
	private String date;
	private String way;
	private String grand;
	private String production;
	private String model_name;
	private String appliance_name;
	private String phone;
	private String address;
	private String xinghao;
	private String jihao;
	private String username;
	private String other_reason;
	/**
	 * Index of this order in the calling screen, passed with sendCancleOrderEvent after a
	 * successful cancel or completion.
	 */
	private int position;
	/**
	 * Counts attached images; it rises with each added picture and falls with each removal, so it
	 * tracks list.size().
	 */
	private int size = 0;
	/**
	 * list and list_url are parallel: entry i of each is the same photo. The bitmap is shown in
	 * the grid and the path is uploaded, so every add and remove must touch both.
	 */
	private List<Bitmap> list = new ArrayList<Bitmap>();
	private List<String> list_url = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_order_doing_detail);
		ViewUtils.inject(this); // 注入view和事件
		// Without extras every order field stays null and position stays 0.
		Bundle pBundle = getIntent().getExtras();
		if (pBundle != null) {
			order_id = pBundle.getString("order_id");
			name = pBundle.getString("name");
			order_sn = pBundle.getString("order_sn");
			date = pBundle.getString("date");
			way = pBundle.getString("way");
			grand = pBundle.getString("grand");
			production = pBundle.getString("production");
			username = pBundle.getString("username");
			phone = pBundle.getString("phone");
			address = pBundle.getString("address");
			position = pBundle.getInt("position");
			appliance_id = pBundle.getString("appliance_id");
		}

		initText();

	}

	/**
	 * 加载数据
	 */
	public void initText() {
		tv_name.setText(name);
		tv_order_sn.setText(order_sn);
		tv_date.setText(date);
		tv_way.setText(way);
		tv_grand.setText(grand);
		tv_production.setText(production);
		tv_username.setText(username);
		tv_phone.setText(phone);
		tv_address.setText(address);
		// For an air-conditioner product the number label is renamed to the indoor unit number and
		// the second number row is shown; other products keep the row as the layout defines it.
		if (production.equals("空调")) {
			tv.setText("内机机号");
			rl.setVisibility(View.VISIBLE);
		}
		// The adapter is given the same list instance that onActivityResult and onItemClick
		// change, and setList is called again after each change to refresh the grid.
		gvAdapter = new GridViewAdapter(this, list);
		gradeView.setOnItemClickListener(this);
		gradeView.setAdapter(gvAdapter);
		gvAdapter.setList(list);

	}

	@OnClick(value = { R.id.tv_back, R.id.img_item_complete_phone,
			R.id.rl_classify, R.id.rl_reason, R.id.rl_model,
			R.id.btn_item_prepare_cancle, R.id.btn_item_prepare_sure,
			R.id.tv_select_gallery, R.id.tv_select_camera, R.id.tv_cancel })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:// 回退
			OrderDoingDetialAactivity.this.finish();
			break;

		case R.id.img_item_complete_phone:// 打电话
			// Dials the number currently shown in the contact field, not the extra; the local
			// variable hides the phone field.
			String phone = tv_phone.getText().toString().trim();
			FunctionUtils.callPhone(context, phone);
			break;

		case R.id.rl_classify:// 选择家电分类
			// The category screen receives the appliance id and returns its choice under
			// CATEGORY_NAME as "crategory_name".
			Bundle pBuddle2 = new Bundle();
			pBuddle2.putString("appliance_id", appliance_id);
			OrderDoingDetialAactivity.this.openActivityForResault(
					CategoryActivity.class, CATEGORY_NAME, pBuddle2);
			break;

		case R.id.rl_reason:// 选择故障原因
			// Started without a result code, so the chosen reasons do not arrive here; they come
			// back through Constants and are picked up in onResume.
			Bundle pBuddle1 = new Bundle();
			pBuddle1.putString("id", appliance_id);
			OrderDoingDetialAactivity.this.openActivity(
					SelectReasonActivity.class, pBuddle1);
			break;

		case R.id.rl_model:// 选择年份
			// The year screen returns "year" under MACHINE_NUM, and onActivityResult shows it with
			// a "年" suffix.
			Bundle pBuddle = new Bundle();
			pBuddle.putString("order_id", order_id);
			OrderDoingDetialAactivity.this.openActivityForResault(
					SeclectYearActivity.class, MACHINE_NUM, pBuddle);
			break;

		case R.id.btn_item_prepare_cancle:// 取消订单
			// Cancels with an empty remark; the outcome is handled by onRequestListenerCancle.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("remark", "");
			RequestTask.getInstance().getCanclePrepare(
					OrderDoingDetialAactivity.this, map, order_id,
					new onRequestListenerCancle());
			break;

		case R.id.btn_item_prepare_sure:// 提交订单
			List<File> file = new ArrayList<File>();
			// With no photos a zero-length file array is sent. Otherwise each stored path becomes
			// a File in the order the photos were added. Both branches use handlers with the same
			// logic.
			if (list_url == null || list_url.size() <= 0) {
				File[] files = new File[0];
				RequestToPostMessage(files,
						new YBRDataRequestHandler<String>() {

							@Override
							public void OnSuccess(String argT) {
								dismissProgressDialog();
								JsonData jsonData = JsonData.create(argT);
								LogUtils.i("请求返回值" + argT);
								// Code "0" opens the login screen. Code "1" tells the list at
								// position to drop the order, finishes, and clears shared
								// selections. The server message is then shown as a toast whatever
								// the code.
								if (jsonData != null
										&& jsonData.optString("code").equals(
												"0")) {
									OrderDoingDetialAactivity.this
											.openActivity(LoginActivity.class);
								} else if (jsonData != null
										&& jsonData.optString("code").equals(
												"1")) {
									EventFactory
											.sendCancleOrderEvent(position);
									OrderDoingDetialAactivity.this.finish();
									// A completed order clears the shared reason and category
									// selections so the next order starts empty.
									Constants.selectReasonListEntities.clear();
									Constants.crategoryListId.clear();
									Constants.crategoryId = "";
								}
								ToastUtils.show(
										OrderDoingDetialAactivity.this.context,
										jsonData.optString("message"));

							}

							@Override
							public void OnFailure(String argT) {
								dismissProgressDialog();
							JsonData	jsonData = JsonData.create(argT);
								ToastUtils.show(
										OrderDoingDetialAactivity.this.context,
										jsonData == null ? "提交失败" : jsonData.optString("message"));
							}
						});

			} else {
				// Builds the upload files from list_url, so a photo removed in onItemClick is not
				// sent.
				for (int i = 0; i < list_url.size(); i++) {
					File files = new File(list_url.get(i));
					file.add(files);
				}
				RequestToPostMessage(file.toArray(new File[0]),
						new YBRDataRequestHandler<String>() {

							@Override
							public void OnSuccess(String argT) {
								dismissProgressDialog();
								JsonData jsonData = JsonData.create(argT);
								LogUtils.i("有图片请求返回值" + argT);
								if (jsonData != null
										&& jsonData.optString("code").equals(
												"0")) {
									OrderDoingDetialAactivity.this
											.openActivity(LoginActivity.class);
								} else if (jsonData != null
										&& jsonData.optString("code").equals(
												"1")) {
									EventFactory
											.sendCancleOrderEvent(position);
									OrderDoingDetialAactivity.this.finish();
									Constants.selectReasonListEntities.clear();
									Constants.crategoryListId.clear();
									Constants.crategoryId = "";
								}
								ToastUtils.show(
										OrderDoingDetialAactivity.this.context,
										jsonData.optString("message"));
							}

							@Override
							public void OnFailure(String argT) {
								dismissProgressDialog();
								JsonData jsonData = JsonData.create(argT);
								ToastUtils.show(
										OrderDoingDetialAactivity.this.context,
										jsonData == null ? "提交失败" : jsonData.optString("message"));
							}
						});

			}

			break;

		case R.id.tv_select_gallery:
			closeDialog();
			FunctionUtils.chooseImageFromGallery(this, REQUEST_CODE_GALLERY);
			break;
		case R.id.tv_select_camera:
			closeDialog();
			imagePath = FunctionUtils.chooseImageFromCamera(this,
					REQUEST_CODE_CAMERA, "cameraImage");
			break;

		case R.id.tv_cancel:
			closeDialog();
			break;

		}

	}

	/**
	 * A new adapter is made each time over the current reasonDatas. Its height is then set to the
	 * sum of its rows, so every selected reason shows at once.
	 */
	public void initAddressListView() {
		orderAdapter = new SelectReasonOrderAdapter(this, reasonDatas);
		orderAdapter.setOnlistItemClicklistener(this);
		lv_reason.setAdapter(orderAdapter);
		setListViewHeightBasedOnChildren(lv_reason);

	}

	/**
	 * 提交完成订单请求
	 */
	private void RequestToPostMessage(File[] files,
			final YBRDataRequestHandler<String> argHandler) {
		// Adapts the raw request callbacks to the string handler: the response JSON is passed on
		// as text, and the caller's OnSuccess or OnFailure dismisses the progress dialog.
		YBRResponseHandler<String> pHandler = new YBRResponseHandler<String>(
				argHandler) {
			@Override
			public void OnSuccess(YBRRequest argRequest) {
				LogUtils.i(argRequest.toString());
				if (this.m_pDataRequestHandler != null) {
					this.m_pDataRequestHandler.OnSuccess(argRequest
							.getM_pResponseJson().toString());

				}
			}

			@Override
			public void OnFailure(YBRRequest argRequest) {
				LogUtils.i(argRequest.toString());
				if (this.m_pDataRequestHandler != null) {
					// An empty or missing response body is passed on as null. The caller's
					// OnFailure then gets null from JsonData.create(null) and shows "提交失败".
					if (argRequest.getM_pResponseJson() == null
							|| argRequest.getM_pResponseJson().length() <= 0) {
						this.m_pDataRequestHandler.OnFailure(null);
					} else {
						this.m_pDataRequestHandler.OnFailure(argRequest
								.getM_pResponseJson().toString());
					}
				}
			}
		};
		// The order id is appended directly to the completion URL.
		String strSubmitUrl = Url.FIX_COMPLETE + order_id;
		YBRRequest pRequest = new YBRRequest(strSubmitUrl, "", pHandler, this);
		String manufacturer_model = et_xinghao.getText().toString().trim();// 型号
		String product_sn = et_jihao_out.getText().toString().trim();// 机号
		// The year is read from its text view, so it carries the suffix added in onActivityResult;
		// a chosen year of 2015 is sent as "2015年".
		String maintenance_year = tv_year.getText().toString().trim();// 年代
		LogUtils.i("原因id" + Constants.reasonListIdList.toString());

		pRequest.SetParamValue(maintenance_year, "maintenance_year");
		// Reasons and category come from the shared Constants state written by the picker screens,
		// not from this screen's own fields.
		pRequest.SetParamValue(Constants.reasonListIdList.toString(),
				"maintenance_reasons_id");
		pRequest.SetParamValue(manufacturer_model, "manufacturer_model");
		pRequest.SetParamValue(Constants.crategoryId, "maintenance_type_id");
		pRequest.SetParamValue(product_sn, "product_sn");
		// If attaching the images throws, the error is only printed and the request is still
		// started.
		try {
			pRequest.AddImageData(files, "image[]");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The dialog shown here is dismissed only in the handler callbacks.
		showProgressDialog("正在提交中。。。。。");
		pRequest.setM_bSilent(true);
		pRequest.StartRequest();
	}

	/**
	 * openDialog and closeDialog animate the same picker sheet in and out; each picker button
	 * closes it before launching.
	 */
	private void openDialog() {
		performDialogAnimation(mDialogRootRelativeLayout,
				mDialogCotentLinearLayout, true);
	}

	private void closeDialog() {
		performDialogAnimation(mDialogRootRelativeLayout,
				mDialogCotentLinearLayout, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case REQUEST_CODE_GALLERY:// 请求相册
			// The helper turns the gallery result into a file path; an empty result adds nothing,
			// so a cancelled pick leaves both lists unchanged.
			imagePath = FunctionUtils.onActivityResultForChooseImageFromGallery(
					context, requestCode, resultCode, data);
			if (!StringUtils.isEmpty(imagePath)) {
				// The decoded bitmap and its path are added together, keeping list and list_url in
				// step.
				resultBitmap = convertFullBitmap(imagePath);
				list.add(resultBitmap);
				gvAdapter.setList(list);
				list_url.add(imagePath);

				// size counts the images shown; a removal lowers it.
				size++;
			}
			break;

		case REQUEST_CODE_CAMERA:// 请求摄像头
			// A capture that was not taken adds nothing, nor one whose path was lost (imagePath is
			// set when the camera is launched and is gone if the screen was recreated meanwhile).
			if (resultCode != RESULT_OK || StringUtils.isEmpty(imagePath)) {
				break;
			}
			if (!StringUtils.isEmpty(imagePath)) {
				resultBitmap = convertFullBitmap(imagePath);
			}
			list.add(resultBitmap);
			list_url.add(imagePath);
			gvAdapter.setList(list);
			size++;
			break;

		case CATEGORY_NAME:// 选择电器分类
			// data is null when the category screen closed without a choice; the previous label
			// then stays.
			if (data != null) {
				appliance_name = data.getExtras().getString("crategory_name");
				tv_appliacne.setText(appliance_name);
			}

			break;

		case MACHINE_NUM:// 选择年代
			if (data != null) {
				// The year is kept in model_name and shown with "年" appended, which the submit
				// step then sends as part of maintenance_year.
				model_name = data.getExtras().getString("year");
				tv_year.setText(model_name + "年");
			}

			break;

		default:
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has one extra cell after the images, at index list.size(); tapping it opens the
		// picker dialog, only while size is 8 or less. A tap on an image removes that image.
		if (position == getDataSize() && size <= 8) {
			openDialog();
		} else if (position < getDataSize()) {
			// The image, its path and its count go together, so a removed image is neither
			// uploaded nor counted toward the limit.
			list.remove(position);
			list_url.remove(position);
			size--;
			gvAdapter.setList(list);
		}
	}

	/**
	 * Null-safe count of grid bitmaps; the grid's extra add cell sits at this index.
	 */
	private int getDataSize() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Two decode passes. The first, with inJustDecodeBounds, reads only the image size. The second
	 * decodes pixels at a reduced sample size.
	 */
	private Bitmap convertFullBitmap(String fullImagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		String fullFilePath = fullImagePath;
		BitmapFactory.decodeFile(fullFilePath, options);

		WindowManager windowManager = getWindowManager();
		Display windowDisplay = windowManager.getDefaultDisplay();
		int windowWidth = windowDisplay.getWidth();

		int scale = 1;
		if (options.outWidth > windowWidth) {
			// Integer division gives the sample size: a 3000-pixel-wide image on a 1080-pixel-wide
			// screen gives 2, halving both dimensions. Images no wider than the screen keep scale
			// 1.
			scale = options.outWidth / windowWidth;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(fullFilePath, options);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
		// The detail is fetched on every resume. Its response stores the order id in
		// Constants.orderdoingId, so the comparison below uses the id from an earlier response,
		// not this request's.
		RequestTask.getInstance().getOrderDetail(
				OrderDoingDetialAactivity.this, order_id,
				new onRequestListenerDetail());
		// Shared reason selections that were recorded while another order was open are dropped, so
		// they are neither shown nor submitted for this one.
		if (!order_id.equals(Constants.orderdoingId)) {
			Constants.selectReasonListEntities.clear();
			Constants.reasonListIdList.clear();
		}
		getData(Constants.selectReasonListEntities);
		// Must follow getData, because the adapter is built on the reasonDatas that getData just
		// replaced.
		initAddressListView();

	}

	public void getData(List<SelectReasonEntity> selectReasonEntities) {
		LogUtils.i("Size 大小：" + Constants.selectReasonListEntities);
		// A new list is made even when the input is null or empty, so the adapter always gets an
		// empty list rather than a stale one.
		reasonDatas = new ArrayList<SelectReasonEntity>();
		if (selectReasonEntities == null || selectReasonEntities.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < selectReasonEntities.size(); i++) {
				// Only name and id are copied into new entities, so reasonDatas never holds the
				// shared list's own objects.
				SelectReasonEntity reasonEntity = new SelectReasonEntity();
				reasonEntity.setName(selectReasonEntities.get(i).getName());
				reasonEntity.setId(selectReasonEntities.get(i).getId());
				reasonDatas.add(reasonEntity);
			}
		}
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is inflated and measured with unspecified size (0 means
			// MeasureSpec.UNSPECIFIED), so its natural height is counted.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// With no items there is no divider, so the height is 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onListItemClick(SelectReasonEntity itemData) {
		// Removing a reason here also replaces the shared selection list with this list, so the
		// removal survives a later resume; its id leaves the ids that are submitted.
		if (reasonDatas.contains(itemData)) {
			// The height is recomputed after a removal so the list shrinks by one row. The adapter
			// keeps its reference to this same list.
			reasonDatas.remove(itemData);
			Constants.selectReasonListEntities = reasonDatas;
			Constants.reasonListIdList.remove(itemData.getId());
			setListViewHeightBasedOnChildren(lv_reason);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 订单取消监听事件
	 */
	private class onRequestListenerCancle extends
			OnRequestListenerAdapter<Object> {
		@Override
		public void onDone(VeldeDorRequest<?> request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData = JsonData.create(response);
			if (jsonData.optString("code").equals("0")) {
				Intent intent = new Intent(OrderDoingDetialAactivity.this,
						LoginActivity.class);
				OrderDoingDetialAactivity.this.startActivity(intent);
			} else if (jsonData.optString("code").equals("1000")) {
				ToastUtils.show(OrderDoingDetialAactivity.this, "暂时没有数据");
			} else if (jsonData.optString("code").equals("1")) {
				EventFactory.sendCancleOrderEvent(position);
				ToastUtils.show(OrderDoingDetialAactivity.this, "取消成功!");
				OrderDoingDetialAactivity.this.finish();
			}
			ToastUtils.show(OrderDoingDetialAactivity.this,
					jsonData.optString("message"));

		}

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			LogUtils.i(error);
		}

	}

	/**
	 * 订单获取详情事件监听
	 */
	private class onRequestListenerDetail extends
			OnRequestListenerAdapter<Object> {
		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			LogUtils.i(error);
		}

		@Override
		public void onDone(VeldeDorRequest<?> request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData = JsonData.create(response);
			if (jsonData.optString("code").equals("0")) {
				OrderDoingDetialAactivity.this.openActivity(LoginActivity.class);
			} else if (jsonData.optString("code").equals("1")) {

				JsonData data = jsonData.optJson("data");
				String model = data.optString("manufacturer_model");
				Constants.orderdoingId = data.optString("order_id");
				if (!model.equals("null") && model.length() > 0) {

				}
				JsonData jsonDataOne = data.optJson("maintenance_reasons");
				if (jsonDataOne == null || jsonDataOne.length() <= 0) {// 如果故障原因为null，表示从未选择故障原因
					tv_select.setText("");
				} else {
					tv_select.setText("");
				}
			}
		}

	}
}
