/*
 * Shows a merchant or personal profile and lets the user edit it. On every resume it loads the
 * saved avatar path from preferences, sets the name row's label from Constants.personOrShop, and
 * requests the shop info; that request's onDone fills the value views and caches the account type
 * and business hours. Row taps either open a detail screen with cached values or start
 * UpdateContentActivity with a request code, and onActivityResult routes each code back to its
 * display view. The avatar row opens an animated in-layout dialog; a gallery or camera pick is
 * decoded to fit the screen width, shown at once and uploaded, and the returned image path is
 * saved and redisplayed.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.img.ImageDisplayer;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.FunctionUtils;
import com.veldedor.common.utils.PreferenceHelper;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoActivity extends BaseActivity {
	@ViewInject(R.id.tv_back)
	private TextView mTv_goback;
	@ViewInject(R.id.rl_info_head)
	private RelativeLayout mRl_head;
	@ViewInject(R.id.rl_info_aptutide)
	private RelativeLayout mRl_aptutide;
	@ViewInject(R.id.rl_info_shop_name)
	private LinearLayout mRl_shop_name;
	@ViewInject(R.id.rl_info_charge_person)
	private RelativeLayout mRl_charge_person;
	@ViewInject(R.id.rl_info_address)
	private RelativeLayout mRl_address;
	@ViewInject(R.id.rl_myshop_info_range)
	private RelativeLayout mRl_range;
	@ViewInject(R.id.rl_myshop_ontime)
	private RelativeLayout rl_ontime;
	@ViewInject(R.id.rl_myshop_special)
	private RelativeLayout rl_special;
	@ViewInject(R.id.rl_info_grand)
	private RelativeLayout mRl_brand;
	@ViewInject(R.id.rl_info_shop_person)
	private RelativeLayout mRl_shop_person;
	@ViewInject(R.id.rl_info_qq)
	private RelativeLayout mRl_qq;
	@ViewInject(R.id.rl_info_wexin)
	private RelativeLayout mRl_weixin;
	@ViewInject(R.id.rl_info_weibo)
	private RelativeLayout mRl_weibo;
	@ViewInject(R.id.rl_info_telephone)
	private RelativeLayout rl_info_telephone;
	@ViewInject(R.id.rl_info_contact)
	private RelativeLayout mRl_contact;
	@ViewInject(R.id.iv_myshop_head)
	private ImageView iv_img_head;
	@ViewInject(R.id.rl_dialog_ios_7_root)
	private RelativeLayout mDialogRootRelativeLayout;
	@ViewInject(R.id.ll_dialog_ios_7_cotent)
	private LinearLayout mDialogCotentLinearLayout;
	@ViewInject(R.id.tv_cancel)
	private TextView mCancelTextView;
	@ViewInject(R.id.tv_zizhi)
	private TextView mTV_shop_zizhi;
	@ViewInject(R.id.tv_3)
	private TextView mTV_shop_name;
	// 定义请求码常量
	private final static int SHOP_NAEM = 17;
	/**
	 * These request codes share one switch in onActivityResult with REQUEST_CODE_GALLERY and
	 * REQUEST_CODE_CAMERA, so every code must stay distinct from the others.
	 */
	private final static int CHARGE_MEN = 18;
	private final static int SHOP_SIZE = 19;
	private final static int SHOP_ADDRESS = 20;
	private final static int SHOP_QQ=21;
	private final static int SHOP_WEIXIN=22;
	private final static int SHOP_WEIBO=23;
	private final static int SHOP_CONTACT=24;
	// 保存营业的起止星期和时间
	private String start_week="";
	/**
	 * These stay empty strings until the shop-info response arrives, so a tap on the hours row
	 * before then sends empty values to SelectDateActivity.
	 */
	private String end_week="";
	private String start_time="";
	private String end_time="";
	// 相册请求码
	private static final int REQUEST_CODE_GALLERY = 0x33;
	// 相机请求码
	private static final int REQUEST_CODE_CAMERA = 0x44;
	// 用于保存所选图片的路径
	String imagePath = null;
	// 组件定义
	// 展示商家地址、电话、联系方式的控件
	@ViewInject(R.id.tv_6)
	private TextView mTv_address;
	@ViewInject(R.id.tv_myshop_address)
	private TextView mTV_address_show;
	@ViewInject(R.id.tv_9_0)
	private TextView mTv_telephone;
	@ViewInject(R.id.tv_10)
	private TextView mTv_contact;
	@ViewInject(R.id.tv_myshop_phone)
	private TextView mTv_contact_show;
	//展示店铺名称，店铺负责人，店铺人数，联系电话
	@ViewInject(R.id.tv_myshop_name)
	private TextView mTV_shop_name_show;
    @ViewInject(R.id.tv_myshop_master)
    private TextView mTv_charge_name_show;
    @ViewInject(R.id.tv_myshop_person_num)
	private TextView tv_myshop_person_num;
    /**
     * Bound to the same view id as mTv_contact_show, so both fields refer to one TextView; the
     * info response writes through this one.
     */
    @ViewInject(R.id.tv_myshop_phone)
    private TextView mTv_shop_phone_show;
    @ViewInject(R.id.tv_myshop_telephone)
	private TextView tv_myshop_telephone;
    
    
	//联系方式
    @ViewInject(R.id.tv_7)
	private TextView mTV_qq;
    @ViewInject(R.id.tv_8)
	private TextView mTv_weixin;
    @ViewInject(R.id.tv_9)
	private TextView mTv_weibo;
	@ViewInject(R.id.tv_5)
	private TextView mTv_size;
	@ViewInject(R.id.tv_4)
	private TextView mTV_charge_name;

	@ViewInject(R.id.tv_myshop_qq)
	private TextView mTv_qq_show;
	@ViewInject(R.id.tv_myshop_weixin)
	private TextView mTv_weixin_show;
	@ViewInject(R.id.tv_myshop_weibo)
	private TextView mTv_weibo_show;
	//联网请求获取得到的数据
    String shop_name=null;
	/**
	 * These are filled only by the shop-info onDone and stay null before it; type is passed to
	 * AptutideActivity as null if that row is tapped first.
	 */
	String responsible=null;
	String qq=null;
	String weixin=null;
	String weibo=null;
	String phone=null;
	String count=null;
	String photo_path=null;
	String type=null;
	String telephone=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshop_info);
		ViewUtils.inject(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The default "" means no avatar was ever saved, and the layout's own image is then left
		// in place; a saved value is a server-relative path joined to Url.IMAGE.
		photo_path=PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.PHOTOPATH, "");
		if(photo_path!=null&&photo_path.length()>0){
			ImageDisplayer.getInstance().dispalyImageWithRadius(Url.IMAGE+photo_path, iv_img_head, 0);
		}
		//用于判断，进入此界面是个人账户还是商家账户！
		if(Constants.personOrShop.equals("0")){
			// Value "0" labels the row as a nickname and "1" as a shop name; any other value keeps
			// the layout's label text.
			mTV_shop_name.setText("我的昵称");
			
		}else if(Constants.personOrShop.equals("1")){
			mTV_shop_name.setText("店铺名称");
		}
		// This runs on every resume, including the return from an edit screen. onActivityResult
		// runs first and shows the edited text locally, then this response overwrites the views
		// with the server's values.
		RequestTask.getInstance().getShopInfo(this, new onRequestListener());
	}
	
	@OnClick({ R.id.tv_back, R.id.rl_info_head, R.id.rl_info_aptutide, R.id.rl_info_shop_name,
			   R.id.rl_info_charge_person, R.id.rl_info_shop_person, R.id.rl_info_address, R.id.rl_myshop_info_range,
			   R.id.rl_myshop_ontime, R.id.rl_myshop_special, R.id.rl_info_qq, R.id.rl_info_wexin, R.id.rl_info_weibo,
			   R.id.tv_select_gallery, R.id.tv_select_camera, R.id.tv_cancel, R.id.rl_info_grand,
			   R.id.rl_info_telephone, R.id.rl_info_contact, R.id.ll_dialog_ios_7_cotent })
	public void onClick(View v) {
		String content;
		Bundle mBundle=new Bundle();
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.rl_info_aptutide:
			mBundle.putString("type", type);
			openActivity(AptutideActivity.class,mBundle);
			break;
		case R.id.rl_info_head:
			// 打开“更换头像”对话框
			openDialog();
			break;
		case R.id.rl_info_shop_name:
			// The edit screen receives the current text under key "content" and must return it
			// under the same key. The request code alone decides which display view
			// onActivityResult updates.
			content= mTV_shop_name.getText().toString().trim();
			mBundle.putString("content", content);
			openActivityForResault(UpdateContentActivity.class, SHOP_NAEM,mBundle);
			break;
		case R.id.rl_info_charge_person:
			content= mTV_charge_name.getText().toString().trim();
			mBundle.putString("content", content);
			openActivityForResault(UpdateContentActivity.class,CHARGE_MEN,mBundle);
			break;

		case R.id.rl_info_address:
			content=mTv_address.getText().toString().trim();
			mBundle.putString("content", content);
			openActivityForResault(UpdateContentActivity.class,SHOP_ADDRESS,mBundle);
			break;
		case R.id.rl_myshop_info_range:
			openActivity(MaintenanceMarginActivity.class);
			break;
		case R.id.rl_myshop_ontime:
			// These are the cached values from the last shop-info response, passed so the date
			// screen can start from them.
			mBundle.putString("start_week",start_week);
			mBundle.putString("end_week", end_week);
			mBundle.putString("start_time", start_time);
			mBundle.putString("end_time", end_time);
			openActivity(SelectDateActivity.class,mBundle);
			break;
		case R.id.rl_myshop_special:
			openActivity(SpecialActivity.class);
			break;
		case R.id.rl_info_shop_person:
			openActivity(MyClerkActivity.class);
			break;
		case R.id.rl_info_qq:
			content=mTV_qq.getText().toString().trim();
			mBundle.putString("content", content);
			openActivityForResault(UpdateContentActivity.class,SHOP_QQ,mBundle);
			break;
		case R.id.rl_info_wexin:
			content=mTv_weixin.getText().toString().trim();
			mBundle.putString("content", content);
			openActivityForResault(UpdateContentActivity.class, SHOP_WEIXIN,mBundle);
			break;
		case R.id.rl_info_weibo:
			content=mTv_weibo.getText().toString().trim();
			mBundle.putString("content", content);
			openActivityForResault(UpdateContentActivity.class, SHOP_WEIBO,mBundle);
			break;
		case R.id.tv_select_gallery:
			// The dialog is closed first so its animation runs while the picker starts; the result
			// arrives in onActivityResult under REQUEST_CODE_GALLERY.
			closeDialog();
			// 从相册中选图
			FunctionUtils.chooseImageFromGallery(this, REQUEST_CODE_GALLERY);
			break;
		// The camera result carries no path, so the target path returned here is kept in imagePath
		// for the REQUEST_CODE_CAMERA branch to read.
		case R.id.tv_select_camera:
			// 关闭对话框
			closeDialog();
			// 利用系统自带的照相机应用拍照
			imagePath = FunctionUtils.chooseImageFromCamera(this,
					REQUEST_CODE_CAMERA, "cameraImage");
			break;
		case R.id.tv_cancel:
			// 关闭对话框
			closeDialog();
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		// Avatar codes decode, show and upload the image. The edit codes copy the returned text
		// into the matching value view.
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			// 从相册中选择一张图片
			imagePath = FunctionUtils
					.onActivityResultForChooseImageFromGallery(context, requestCode,
							resultCode, data);
			// The helper returns the chosen file's path; an empty result, as after a cancel,
			// leaves the avatar unchanged and uploads nothing.
			if (!StringUtils.isEmpty(imagePath)) {
				// 得到用户选中的图片后，创建一个用于显示限定尺寸的Bitmap实例
				bitmap = convertFullBitmap(imagePath);
				// 然后显示该图片
				iv_img_head.setImageBitmap(bitmap);
				// The upload sends the image file under "photo" with "type" "0".
				// onRequestListenerLode then replaces this local preview with the server copy.
				Map<String, Object> maps=new HashMap<String, Object>();
				   //1.把imagepath转化成file文件，用于传递过去
				   File file=new File(imagePath);
				   //2.创建上传参数，用来传递file文件
				   maps.put("photo", file);
				   maps.put("type", "0");
				   RequestTask.getInstance().doUploadHead(this, maps, new onRequestListenerLode());
			}
				break;
			// This case checks RESULT_OK, because imagePath was set before the camera ran and is
			// non-empty even when the user cancels.
			case REQUEST_CODE_CAMERA:
				// 如果使用系统相机拍照成功
				if (resultCode == RESULT_OK && !StringUtils.isEmpty(imagePath)) {
					// 得到用户选中的图片后，创建一个用于显示限定尺寸的Bitmap实例
					bitmap = convertFullBitmap(imagePath);
					// 然后显示该图片
					iv_img_head.setImageBitmap(bitmap);
					Map<String, Object> maps=new HashMap<String, Object>();
					   //1.把imagepath转化成file文件，用于传递过去
					   File file=new File(imagePath);
					   //2.创建上传参数，用来传递file文件
					   maps.put("photo", file);
					   maps.put("type", "0");
					   RequestTask.getInstance().doUploadHead(this, maps, new onRequestListenerLode());
				}
				break;
			// A null Intent, as when the edit screen is left without a result, leaves the view
			// unchanged; the returned Intent is expected to carry extras.
			case SHOP_NAEM:
				if(null != data){
					String content=data.getExtras().getString("content");
					mTV_shop_name_show.setText(content);
				}
				break;
			case CHARGE_MEN:
				if(null != data){
					String content=data.getExtras().getString("content");
					mTv_charge_name_show.setText(content);
				}
				break;
			case SHOP_ADDRESS:
				if(null != data){
					String content=data.getExtras().getString("content");
					mTV_address_show.setText(content);
				}
				break;
			case SHOP_QQ:
				if(null != data){
					String content=data.getExtras().getString("content");
					mTv_qq_show.setText(content);
				}
				break;
			case SHOP_WEIXIN:
				if(null != data){
					String content=data.getExtras().getString("content");
					mTv_weixin_show.setText(content);
				}
				break;
			case SHOP_WEIBO:
				if(null != data){
					String content=data.getExtras().getString("content");
					mTv_weibo_show.setText(content);
				}
				break;
				}
			}

	// 对话框的动画效果
	private void openDialog() {
		// The dialog is part of this layout, not a separate window; the shared helper animates the
		// root and content in when the last argument is true, and out when it is false.
		this.performDialogAnimation(mDialogRootRelativeLayout,
				mDialogCotentLinearLayout, true);

	}

	// 关闭对话框的动画效果
	private void closeDialog() {
		this.performDialogAnimation(mDialogRootRelativeLayout,
				mDialogCotentLinearLayout, false);
	}

	/**
	 * 
	 * 限定图片大小 尽量让图片显示完全
	 * 
	 * 
	 * 
	 * @param imgPath
	 *            : 全路径名
	 * 
	 */
	private Bitmap convertFullBitmap(String imgPath) {
		// 设置是否只对图片的长，宽进行读入
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		String imgFullPath = imgPath;
		// 对图片进行读取，获得其长、宽
		BitmapFactory.decodeFile(imgFullPath, options);
		// 获得手机屏幕尺寸
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int dw = display.getWidth();
		// 默认图片缩放比例为1
		int rate = 1;
		// 判断图片宽度
		if (options.outWidth > dw) {
			// Integer division gives the shrink factor: a 3000-pixel-wide image on a 1080-pixel
			// screen gives rate 2, and a 1500-pixel one gives 1. BitmapFactory rounds inSampleSize
			// down to a power of two, so a rate of 3 decodes at half size.
			rate = options.outWidth / dw;
		}
		// 对图片显示进行设置
		options.inJustDecodeBounds = false;
		options.inSampleSize = rate;
		return BitmapFactory.decodeFile(imgFullPath, options);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
		//当进入此界面的时候，请求店铺信息
			private class onRequestListener extends OnRequestListenerAdapter<Object> {
			@Override
			public void onRequestPrepare() {
				super.onRequestPrepare();			
			}

			@Override
			public void onRequestFailed(String error) {
				super.onRequestFailed(error);
				LogUtils.i(error);
			}

			/**
			 * Response codes: "0" sends the user to LoginActivity, "1" fills the views from
			 * "data", and any other code leaves the screen untouched.
			 */
			@Override
			public void onDone(VeldeDorRequest<?> request, String response,
					DataType dataType) {
				super.onDone(request, response, dataType);
				JsonData jsonData=JsonData.create(response);
		        if(jsonData.optString("code").equals("0")){
		        	Intent intent=new Intent(ShopInfoActivity.this,LoginActivity.class);
		        	startActivity(intent);
		        }else if(jsonData.optString("code").equals("1")){
		        	String datas=jsonData.optString("data");
		        	try {
						// getString throws when a key is missing. Every key is read before any
						// view is set, so one absent key stops the fill entirely, though fields
						// read before it keep their new values.
						JSONObject object=new JSONObject(datas);
						 shop_name=object.getString("store_name");
						 responsible=object.getString("link_man");
						 qq=object.getString("qq");
						 weixin=object.getString("weixin");
						 weibo=object.getString("weibo");
						 phone=object.getString("phone");
						 telephone=object.getString("store_tel");
						 count=object.getString("count");
						 type=object.getString("type");
						 start_week=object.getString("start_week");
						 end_week=object.getString("end_week");
						 start_time=object.getString("start_time");
						 end_time=object.getString("end_time");
						 String address=object.getString("address");
						 // Type "1" is shown as personal and "2" as an ordinary shop; other values
						 // keep the previous label.
						 if(type.equals("1")){
							 mTV_shop_zizhi.setText("个人");
						 }else if(type.equals("2")){
							 mTV_shop_zizhi.setText("普通店铺");
						 }
						 tv_myshop_person_num.setText(count+"人");
						 mTV_address_show.setText(address);
						 mTV_shop_name_show.setText(shop_name);
						 // A JSON null comes back from getString as the text "null". The person
						 // view keeps its old text in that case, while both phone views are
						 // cleared; qq, weixin and weibo are shown as received.
						 if(!responsible.equals("null")){
							 mTv_charge_name_show.setText(responsible);}
						 mTv_qq_show.setText(qq);	
						 mTv_weixin_show.setText(weixin);	
						 mTv_weibo_show.setText(weibo);
						 if(!phone.equals("null")){
						 mTv_shop_phone_show.setText(phone);}else{
							 mTv_shop_phone_show.setText("");
						 }
						 if(!telephone.equals("null")){
							 tv_myshop_telephone.setText(telephone);
						 }else{
							 tv_myshop_telephone.setText("");
						 }
						 
					    } catch (JSONException e) {
							e.printStackTrace();
				    }
		        }
			}
		}
	// 上传头像的结果回调
	private class onRequestListenerLode extends OnRequestListenerAdapter<Object> {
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
			JsonData jsonData=JsonData.create(response);
	        // Code "1" means the upload succeeded; an empty "image" value still shows the success
	        // toast but saves nothing.
	        if(jsonData.optString("code").equals("0")){
	        	openActivity(LoginActivity.class);
	        }else if(jsonData.optString("code").equals("1")){
	        	String datas=jsonData.optJson("data").optString("image");
	        	if(datas!=null&&datas.length()>0){
	        		// Saving the path lets the next onResume show the uploaded avatar; it is
	        		// prefixed with Url.IMAGE exactly as onResume does.
	        		PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.PHOTOPATH, datas);
	        		ImageDisplayer.getInstance().dispalyImageWithRadius(Url.IMAGE+datas, iv_img_head, 0);
	        	}
	             ToastUtils.show(ShopInfoActivity.this, "上传成功");
	        }else if(jsonData.optString("code").equals("2")){
	        	ToastUtils.show(ShopInfoActivity.this, "上传失败");
	        }
		}
	}
}
