/*
 * Trims the typed text, refuses it when empty, and posts it through RequestTask.doFeedback. The
 * request's listener keeps a progress dialog up from prepare until the request fails or answers.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.valravex.vendor.R;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: sends the typed text to the server as "content".
 */
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.et_feedback_content)
	private EditText et_content;
	@ViewInject(R.id.btn_feedback_send)
	private Button btn_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView("意见反馈");
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
	}

	/**
	 * The annotation makes xUtils route the send button's clicks to this method, bound during
	 * ViewUtils.inject in onCreate.
	 */
	@OnClick({ R.id.btn_feedback_send })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_send:
			// Trimming first means text of only spaces counts as empty: "  " becomes "" and is
			// refused.
			String content = et_content.getText().toString().trim();
			// Empty text is refused here and nothing is sent.
			if (StringUtils.isEmpty(content)) {
				ToastUtils.show(this, "内容不能为空");
				return;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("content", content);
			RequestTask.getInstance().doFeedback(this, map, new onRequestListener());
			break;
		default:
			break;
		}
	}

	private class onRequestListener extends OnRequestListenerAdapter<Object> {

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
			showProgressDialog("提交中...");
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			// The dialog is closed on failure and on done alike, so neither path leaves it
			// showing. A failure is only logged; the user gets no message.
			dismissProgressDialog();
			LogUtils.i(error);
		}

		@Override
		public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
			super.onDone(request, response, dataType);
			// Dismissed before parsing, so a null JsonData returns with the dialog already closed.
			dismissProgressDialog();
			JsonData jsonData = JsonData.create(response);
			if (jsonData == null) {
				return;
			}
			// Code "0" means the session is gone: log in again. Otherwise the server's msg is
			// shown, and code "1" (sent) also closes the screen.
			String code = jsonData.optString("code");
			if (code.equals("0")) {
				openActivity(LoginActivity.class);
				// Returning here skips the message toast in the login case.
				return;
			}
			ToastUtils.show(FeedbackActivity.this, jsonData.optString("message"));
			if (code.equals("1")) {
				finish();
			}
		}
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
}
