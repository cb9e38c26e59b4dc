/*
 * Shows one finished order in full. onCreate takes an order id from the launching intent and asks
 * RequestTask for that order's details through an inner listener. When the reply's code is "1",
 * the listener fills the text fields, adds one line per repair reason and one picture per image
 * name, and shows either the four rating bars with their total or the no-review panel. A reply
 * with code "0" opens the login screen instead. The back button closes the screen, the phone icon
 * passes the displayed number to a phone view, and resume and pause are reported to the Umeng
 * analytics agent.
 */
package cn.valravex.vendor.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.img.ImageDisplayer;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.FunctionUtils;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate, so no view may
 * be touched before then.
 */
public class CompleteOrderDetialActivity extends BaseActivity {
	@ViewInject(R.id.img_item_complete_phone)
	private ImageView call;// 拨打电话
	@ViewInject(R.id.tv_back)
	private TextView tv_back;// 返回
	@ViewInject(R.id.tv_item_complete_username)
	private TextView tv_username;// 姓名
	@ViewInject(R.id.tv_item_complete_userphone)
	private TextView tv_phone;// 电话
	@ViewInject(R.id.tv_item_complete_date)
	private TextView tv_date;// 时间
	@ViewInject(R.id.tv_item_complete_service)
	private TextView tv_way;// 服务方式
	@ViewInject(R.id.tv_item_complete_useraddress)
	private TextView tv_address;// 地址
	@ViewInject(R.id.tv_item_complete_brand)
	private TextView tv_grand;// 品牌
	@ViewInject(R.id.tv_item_complete_production)
	private TextView tv_production;// 生产厂商
	@ViewInject(R.id.tv_item_complete_number)
	private TextView tv_order_sn;// 工单编号
	@ViewInject(R.id.tv_item_complete_name)
	private TextView tv_name;// 姓名
	@ViewInject(R.id.tv_dianqi_category)
	private TextView tv_dianqi_category;// 电器类别
	@ViewInject(R.id.tv_nianxian)
	private TextView tv_nianxian;// 年限
	@ViewInject(R.id.tv_update_content)
	private TextView tv_xinghao;// 型号
	@ViewInject(R.id.tv_device_number)
	private TextView tv_jihao;// 机号
	@ViewInject(R.id.tv_points)
	private TextView tv_points;// 评价总分
	@ViewInject(R.id.tv_pingyu)
	private TextView tv_show_content;// 评语
	@ViewInject(R.id.ll_apprise_null)
	private LinearLayout ll_apprise_null;
	@ViewInject(R.id.ll_apprise_show)
	private LinearLayout ll_apprise_show;
	/**
	 * Stays null when the intent has no extras, and the detail request is still sent with that
	 * null id.
	 */
	private String order_id;
	@ViewInject(R.id.speed_ratingbar)
	private RatingBar bar_speed;
	@ViewInject(R.id.attitude_bar)
	private RatingBar bar_attutide;
	@ViewInject(R.id.quality_bar)
	private RatingBar bar_quality;
	@ViewInject(R.id.price_bar)
	private RatingBar bar_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complete_detail);
		// Must follow setContentView, because injection looks the annotated ids up in the layout
		// that call just set.
		ViewUtils.inject(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			order_id = bundle.getString("order_id");
		}
		// Nothing is filled in here: every view update comes from the listener's onDone.
		RequestTask.getInstance().getOrderDetail(this, order_id,
				new onRequestListener());
	}

	/**
	 * Shows a progress dialog for the length of the request and turns a successful reply into view
	 * contents.
	 */
	private class onRequestListener extends OnRequestListenerAdapter<Object> {

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
			showProgressDialog("正在获取信息。。。。");
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			// A failed request only closes the dialog and logs the error, so every field keeps its
			// text from the layout.
			dismissProgressDialog();
			LogUtils.i(error);

		}

		@Override
		public void onDone(VeldeDorRequest<?> request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);

			dismissProgressDialog();
			JsonData jsonData = JsonData.create(response);
			// Only codes "0" and "1" are handled; any other code closes the dialog and leaves the
			// screen as the layout drew it. Opening the login screen does not finish this one.
			if (jsonData.optString("code").equals("0")) {
				openActivity(LoginActivity.class);
			} else if (jsonData.optString("code").equals("1")) {
				JsonData data = jsonData.optJson("data");
				// Used below as a prefix between Url.IMAGE and each image name.
				String path=data.optString("path");
				String name = data.optString("username");
				String order_sn = data.optString("order_sn");
				String date_added = data.optString("date_added");
				String manufacturer_name = data.optString("manufacturer_name");
				String appliance_name = data.optString("appliance_name");
				String fix_way = data.optString("fix_way");
				String phone = data.optString("phone");
				String user_address = data.optString("user_address");
				String model = data.optString("manufacturer_model");
				String leibie = data.optString("maintenance_type_name");
				String year = data.optString("maintenance_year");
				String jihao = data.optString("product_sn");
				String reason = data.optString("maintenance_reasons");
				// Each text field gets a placeholder when its value is empty or is the literal
				// text "null"; otherwise the server text is shown as is. The name fills both name
				// views.
				if (name.equals("") || name.equals("null") || name.length() <= 0) {
					tv_name.setText("姓名为空");
					tv_username.setText("姓名为空");
				} else {
					tv_name.setText(name);
					tv_username.setText(name);
				}
				if (order_sn.equals("") || order_sn.equals("null")
						|| order_sn.length() <= 0) {
					tv_order_sn.setText("订单号为空");
				} else {
					tv_order_sn.setText(order_sn);
				}
				if (date_added.equals("") || date_added.equals("null")
						|| date_added.length() <= 0) {
					tv_date.setText("日期为空");
				} else {
					tv_date.setText(date_added);
				}
				// "1" means shop repair and "0" means home service; any other value leaves tv_way
				// with its layout text.
				if (fix_way.equals("1")) {
					tv_way.setText("到店维修");
				} else if (fix_way.equals("0")) {
					tv_way.setText("上门服务");
				}
				if (appliance_name.equals("")||appliance_name.equals("null")||appliance_name.length()<=0) {
					tv_grand.setText("品牌为空");
				} else {
					tv_grand.setText(appliance_name);
				}
				if (manufacturer_name.equals("")
						|| manufacturer_name.equals("null")
						|| manufacturer_name.length() <= 0) {
					tv_production.setText("品牌为空");
				} else {
					tv_production.setText(manufacturer_name);
				}
				if (phone.equals("") || phone.equals("null")
						|| phone.length() <= 0) {
					tv_phone.setText("手机号为空");
				} else {
					tv_phone.setText(phone);
				}
				if (user_address.equals("")||user_address.equals("null")||user_address.length()<=0) {
					tv_address.setText("地址为空");
				} else {
					tv_address.setText(user_address);
				}
				if (leibie.equals("") || leibie.equals("null")||leibie.length()<=0) {
					tv_dianqi_category.setText("内容为空");
				} else {
					tv_dianqi_category.setText(leibie);
				}
				// Year, model and machine number only test for "null" and zero length, which
				// covers the same cases as the three-part tests above.
				if (year.equals("null")||year.length()<=0) {
					tv_nianxian.setText("年限为空");
				} else {
					tv_nianxian.setText(year);
				}
				if (model.equals("null")||model.length()<=0) {
					tv_xinghao.setText("型号内容为空");
				} else {
					tv_xinghao.setText(model);
				}
				if (jihao.equals("null")||jihao.length()<=0) {
					tv_jihao.setText("机号内容为空");
				} else {
					tv_jihao.setText(jihao);
				}
				// The reasons are expected to be JSON array text, and each element becomes one
				// wrap-content line in rv_complete_reason. For example, ["noise","leak"] adds two
				// lines. An empty array or an empty string adds the single placeholder line
				// instead. Text that is not an array throws JSONException, which is only printed,
				// so no line is added.
				if (!StringUtils.isEmpty(reason)) {
					try {
						JSONArray jsonArray = new JSONArray(reason);
						if (jsonArray != null && jsonArray.length() > 0) {
							int length = jsonArray.length();
							ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rv_complete_reason);
							TextView[] textViews = new TextView[length];
							for (int i = 0; i < textViews.length; i++) {
								TextView textView = new TextView(
										CompleteOrderDetialActivity.this);
								textView.setLayoutParams(new ActionBar.LayoutParams(
										ActionBar.LayoutParams.WRAP_CONTENT,
										ActionBar.LayoutParams.WRAP_CONTENT));
								textViews[i] = textView;
								String text = jsonArray.getString(i);
								textView.setText(text);
								viewGroup.addView(textView);
							}

						} else {
							ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rv_complete_reason);
							TextView[] textViews = new TextView[1];
							for (int i = 0; i < textViews.length; i++) {
								TextView textView = new TextView(
										CompleteOrderDetialActivity.this);
								textView.setLayoutParams(new ActionBar.LayoutParams(
										ActionBar.LayoutParams.WRAP_CONTENT,
										ActionBar.LayoutParams.WRAP_CONTENT));
								textViews[i] = textView;
								textView.setText("暂时没有任何原因");
								viewGroup.addView(textView);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rv_complete_reason);
					TextView[] textViews = new TextView[1];
					for (int i = 0; i < textViews.length; i++) {
						TextView textView = new TextView(
								CompleteOrderDetialActivity.this);
						textView.setLayoutParams(new ActionBar.LayoutParams(
								ActionBar.LayoutParams.WRAP_CONTENT,
								ActionBar.LayoutParams.WRAP_CONTENT));
						textViews[i] = textView;
						textView.setText("暂时没有任何原因");
						viewGroup.addView(textView);
					}
				}

				// Read as a JSON array of file names. Each name gets its own LinearLayout holding
				// one ImageView, and that layout is added to ll_picture. An empty array adds
				// nothing, and text that is not an array is printed and skipped.
				String image = data.optString("image");
				
				try {
					JSONArray jsonArray = new JSONArray(image);
					if (jsonArray != null && jsonArray.length() > 0) {
						int length = jsonArray.length();
						LinearLayout viewGroup = (LinearLayout) findViewById(R.id.ll_picture);
						ImageView[] imageViews = new ImageView[length];
						for (int i = 0; i < imageViews.length; i++) {
							LinearLayout linearLayout=new LinearLayout(context);
							ImageView imageView = new ImageView(
									CompleteOrderDetialActivity.this);
							// Sizes and margins are in pixels, so each picture takes 150 by 160
							// pixels with 10 pixels on every side.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									150, 160);
							lp.setMargins(10, 10, 10, 10);
							imageView.setLayoutParams(lp);
							imageViews[i] = imageView;
							// The address joins three parts with nothing in between: with path
							// "a/" and name "b.jpg" it is Url.IMAGE + "a/b.jpg".
							ImageDisplayer.getInstance().dispalyImageWithRadius(Url.IMAGE+path+jsonArray.getString(i), imageView, 0);
							LogUtils.i(Url.IMAGE+path+jsonArray.getString(i));
							linearLayout.addView(imageView);
							viewGroup.addView(linearLayout);
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//获取评价信息
				String review = data.optString("review");
				// The server sends the text "false" when there is no review; any other value is
				// parsed as a review object.
				if (!review.equals("false")) {
					ll_apprise_null.setVisibility(View.GONE);
					ll_apprise_show.setVisibility(View.VISIBLE);
					JsonData jsonDataOne = JsonData.create(review);
					int evaluation_velocity = jsonDataOne
							.optInt("evaluation_velocity");
					int evaluation_quality = jsonDataOne
							.optInt("evaluation_quality");
					int evaluation_attitude = jsonDataOne
							.optInt("evaluation_attitude");
					int evaluation_price = jsonDataOne
							.optInt("evaluation_price");
					// A bar is set only for a score above zero, so a missing or zero score leaves
					// that bar at its layout progress.
					if (evaluation_velocity > 0) {
						bar_speed.setProgress(evaluation_velocity);
					}
					if (evaluation_attitude > 0) {
						bar_attutide.setProgress(evaluation_attitude);
					}
					if (evaluation_quality > 0) {
						bar_quality.setProgress(evaluation_quality);
					}
					if (evaluation_price > 0) {
						bar_price.setProgress(evaluation_price);
					}
					String content=jsonDataOne.optString("content");
					tv_show_content.setText(content);
					// The total is the plain sum of the four scores, zeros included: 5, 4, 5 and 3
					// show as 17.
					int sum=evaluation_velocity+evaluation_quality+evaluation_attitude+evaluation_price;
					tv_points.setText(String.valueOf(sum));

				} else {
					ll_apprise_null.setVisibility(View.VISIBLE);
					ll_apprise_show.setVisibility(View.GONE);
				}
			}

		}
	}

	@OnClick({ R.id.tv_back, R.id.img_item_complete_phone })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.img_item_complete_phone:
			// The number is read back from the displayed text, so it is whatever onDone wrote
			// there, including the placeholder text when the phone was missing.
			String phone = tv_phone.getText().toString().trim();
			FunctionUtils.jump2PhoneView(context, phone);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so that Umeng can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
