/*
 * Lets the user pick a photo from the gallery or the camera, shows it and uploads it. Three intent
 * extras drive the screen. "style" chooses the example and placeholder images and the image type
 * sent. "head" chooses between the head upload and the plain photo upload. "type" chooses which
 * preference key and global flag record a success. OnClick opens a slide-up chooser and launches
 * the picker. onActivityResult decodes a down-sampled bitmap, shows it and sends the file, and the
 * listener handles the server reply.
 */
package cn.valravex.vendor.ui;

import android.annotation.SuppressLint;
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

public class UpLoadActivity extends BaseActivity
{
	/**
	 * Set when the camera is launched and again by the gallery result, so the camera branch of
	 * onActivityResult reads the path kept from the click.
	 */
	String imagePath = null;

	private final static int REQUEST_CODE_GALLERY = 0x33;

	/**
	 * 0x33 + 17 gives 68 against 51, which keeps the gallery and camera results apart in
	 * onActivityResult.
	 */
	private final static int REQUEST_CODE_CAMERA = REQUEST_CODE_GALLERY + 17;

	@ViewInject(R.id.rl_dialog_ios_7_root)
	private RelativeLayout mDialogRootRelativeLayout;
	@ViewInject(R.id.ll_dialog_ios_7_cotent)
	private LinearLayout mDialogCotentLinearLayout;
	@ViewInject(R.id.tv_cancel)
	private TextView mCancelTextView;
	@ViewInject(R.id.img_upload_head)
	private ImageView img_show;
	@ViewInject(R.id.btn_item_prepare_sure)
	private RelativeLayout mRl_upload;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.img_example)
	private ImageView img_example;
	/**
	 * The empty defaults are replaced by the intent extras whenever the intent carries a bundle.
	 */
	String type = "";

	String style = "";

	String head = "";

	/**
	 * Sent as the upload's "type" for head uploads: "2" for style "person", "3" for "shop", and
	 * left empty for any other style.
	 */
	String image = "";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_head);

		// 一定要放在setContentView的下面
		ViewUtils.inject(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			type = bundle.getString("type");
			style = bundle.getString("style");
			head = bundle.getString("head");
		}
		// Style "person" shows the ID-card samples and style "shop" the business-licence samples.
		// Any other style keeps the layout's own images.
		if (style.equals("person"))
		{// 个人
			img_example.setBackground(getResources().getDrawable(R.drawable.bg_upload_idcard_care));
			img_show.setBackground(getResources().getDrawable(R.drawable.bg_upload_idcard_default));
			image = "2";
		}
		else if (style.equals("shop"))
		{// 营业执照
			img_example.setBackground(getResources().getDrawable(R.drawable.bg_upload_business_license_care));
			img_show.setBackground(getResources().getDrawable(R.drawable.bg_upload_business_license_default));
			image = "3";
		}
	}

	@OnClick(
	{ R.id.btn_item_prepare_sure, R.id.tv_select_gallery, R.id.tv_select_camera, R.id.tv_cancel, R.id.tv_back })
	public void OnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_back:
			// 返回
			finish();
			break;
		case R.id.btn_item_prepare_sure:
			// 选择
			openDialog();
			break;
		case R.id.tv_select_gallery:
			// The chooser is hidden before the picker opens, so it is already closed when the user
			// returns.
			closeDialog();
			FunctionUtils.chooseImageFromGallery(this, REQUEST_CODE_GALLERY);
			break;
		case R.id.tv_select_camera:
			closeDialog();
			// The returned path is kept in imagePath because the camera result is read from this
			// field, not from the result intent.
			imagePath = FunctionUtils.chooseImageFromCamera(this, REQUEST_CODE_CAMERA,"cameraImage");
			break;
		case R.id.tv_cancel:
			closeDialog();
			break;
		}
	}

	/**
	 * openDialog and closeDialog both animate the same root and content views; true shows them and
	 * false hides them.
	 */
	private void openDialog()
	{
		performDialogAnimation(mDialogRootRelativeLayout, mDialogCotentLinearLayout, true);
	}

	private void closeDialog()
	{
		performDialogAnimation(mDialogRootRelativeLayout, mDialogCotentLinearLayout, false);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;

		if (bitmap != null)
		{
			bitmap.recycle();
		}

		switch (requestCode)
		{
		case REQUEST_CODE_GALLERY:

			// The gallery helper turns the result intent into a file path, which the shared branch
			// below then displays and uploads.
			imagePath = FunctionUtils.onActivityResultForChooseImageFromGallery(context, requestCode, resultCode, data);
			// fall through: a camera shot (its path kept when the camera opened) is shown and
			// uploaded the same way as a gallery pick.
		case REQUEST_CODE_CAMERA:
			// A cancelled camera or gallery leaves the screen as it was.
			if (resultCode == RESULT_OK && !StringUtils.isEmpty(imagePath))
			{
				img_show.setBackground(null);

				// Decoding at reduced size keeps a large photo from being loaded at full
				// resolution just for the preview.
				bitmap = convertFullBitmap(imagePath);

				img_show.setImageBitmap(bitmap);

				Map<String, Object> maps = new HashMap<String, Object>();

				File file = new File(imagePath);

				// 上传图片
				maps.put("photo", file);
				// Head "0" adds the image type and uses the head upload. Head "1" sends only the
				// photo. Any other value shows the picture but uploads nothing.
				if (head.equals("0"))
				{
					maps.put("type", image);
					// 上传头像
					RequestTask.getInstance().doUploadHead(UpLoadActivity.this, maps, new onRequestListener());
				}
				else if (head.equals("1"))
				{
					// 上传普通图片
					RequestTask.getInstance().doUploadPhoto(UpLoadActivity.this, maps, new onRequestListener());
				}
			}
			break;
		}
	}

	/**
	 * 功能描述：尺寸转变
	 * 
	 * @param fullImagePath
	 * 
	 * @return
	 */
	private Bitmap convertFullBitmap(String fullImagePath)
	{
		// 1.scale
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the image size into outWidth and allocates no pixels.
		options.inJustDecodeBounds = true;
		String fullFilePath = fullImagePath;
		BitmapFactory.decodeFile(fullFilePath, options);
		// 2.scale
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int windowWidth = display.getWidth();
		int scale = 1;
		// Example: a 3000 px wide image on a 1080 px screen gives 3000 / 1080 = 2, so roughly
		// every second pixel is kept. Because integer division rounds down, the result can still
		// be wider than the screen. Images no wider than the screen keep scale 1.
		if (options.outWidth > windowWidth)
		{
			scale = options.outWidth / windowWidth;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		// The second decode reuses the same options, now with real decoding turned on and the
		// sample size set.
		return BitmapFactory.decodeFile(fullFilePath, options);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	/**
	 * 上传普通图片
	 *
	 */
	private class onRequestListener extends OnRequestListenerAdapter<Object>
	{
		@Override
		public void onDone(VeldeDorRequest<?> request, String data, DataType dataType)
		{
			super.onDone(request, data, dataType);
			JsonData jsonData = JsonData.create(data);
			// Code "0" opens the login screen and leaves this one open. Code "1" records the
			// upload and closes this screen. Code "2" only shows a failure toast, so the user can
			// pick again.
			if (jsonData.optString("code").equals("0"))
			{
				openActivity(LoginActivity.class);
			}
			else if (jsonData.optString("code").equals("1"))
			{
				// The server's "data" string is what gets stored under the preference key chosen
				// below.
				String per = jsonData.optString("data");
				ToastUtils.show(UpLoadActivity.this, "上传成功");
				// "type" picks the preference key and global flag that mark this document as
				// uploaded. Types 1 and 4 share SPConstants.PERSON and types 2, 3 and 6 share
				// SPConstants.SHOP, so the latest upload replaces the stored value.
				if (type.equals("1"))
				{// 身份证
					PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.PERSON, per);
					Constants.UPLOAD_OR_PERSON = "1";
				}
				else if (type.equals("2"))
				{// 营业执照
					PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.SHOP, per);
					Constants.UPLOAD_OR_SHOP_ID = "1";
				}
				else if (type.equals("3"))
				{// 商铺图片
					PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.SHOP, per);
					Constants.UPLOAD_OR_SHOP = "1";
				}
				else if (type.equals("4"))
				{// 工人上传
					Constants.UPLOAD_OR_SPECIAL_ID = "1";
					PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.PERSON, per);
				}
				else if (type.equals("5"))
				{// 工人上传
					Constants.UPLOAD_OR_SPECIAL = "1";
					PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.SPECIAL, per);
				}
				else if (type.equals("6"))
				{
					Constants.UPLOAD_OR_SPECIAL_SHOP = "1";
					PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.SHOP, per);
				}
				// The screen closes only on success, after the preference and the flag have been
				// written.
				finish();
			}
			else if (jsonData.optString("code").equals("2"))
			{
				ToastUtils.show(UpLoadActivity.this, "上传失败");
			}
		}

		@Override
		public void onRequestPrepare()
		{
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String errorMsg)
		{
			super.onRequestFailed(errorMsg);
			// A failed request is only logged; the shown image stays and nothing is recorded.
			LogUtils.i(errorMsg);
		}
	}

	/**
	 * 上传图片
	 *
	 */
	private class onRequestListenerLode extends OnRequestListenerAdapter<Object>
	{
		@Override
		public void onDone(VeldeDorRequest<?> request, String data, DataType dataType)
		{
			super.onDone(request, data, dataType);
			JsonData jsonData = JsonData.create(data);
			// Unlike onRequestListener, code "2" here also closes the screen after the failure
			// toast.
			if (jsonData.optString("code").equals("0"))
			{
				// 重新登陆
				openActivity(LoginActivity.class);
			}
			else if (jsonData.optString("code").equals("1"))
			{
				jsonData.optJson("data").optString("image");
				ToastUtils.show(UpLoadActivity.this, "上传成功");
				finish();
			}
			else if (jsonData.optString("code").equals("2"))
			{
				ToastUtils.show(UpLoadActivity.this, "上传失败");
				finish();
			}
		}

		@Override
		public void onRequestPrepare()
		{
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String errorMsg)
		{
			super.onRequestFailed(errorMsg);
			LogUtils.i(errorMsg);
		}
	}
}
