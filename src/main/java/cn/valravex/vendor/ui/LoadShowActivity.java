/*
 * Takes the "aptutide", "style" and "head" extras and maps style to a type code ("person" to "1",
 * "shop" to "2"). It then requests the stored image for aptutide. When the reply holds an image
 * path, the image is shown in img_icon. When there is no data or the path is empty, the activity
 * forwards style, type and head to UpLoadActivity and closes itself.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.widget.ImageView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.img.ImageDisplayer;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**加载图片过程
 *
 */
public class LoadShowActivity extends BaseActivity {
    @ViewInject(R.id.ing_show)
    private ImageView img_icon;
    /**
     * These default to empty strings, so without extras the request goes out with "" and type
     * stays "".
     */
    private String aptutide = "";
    private String style = "";
    private String type = "";
    private String head = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_show);
        ViewUtils.inject(this);
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    aptutide = bundle.getString("aptutide");
                    style = bundle.getString("style");
                    head = bundle.getString("head");
                    // Any other style leaves type as "".
                    if (style.equals("person")) {
                        type = "1";
                    } else if (style.equals("shop")) {
                        type = "2";
                    }
                }
                // The request is sent whether or not extras were present, and its reply is handled
                // in onRequestListener.onDone.
                RequestTask.getInstance().getImage(this,aptutide,new onRequestListener());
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
    private class onRequestListener extends OnRequestListenerAdapter {
        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String error) {
            super.onRequestFailed(error);
        }

        @Override
        public void onDone(VeldeDorRequest request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            String path;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String data=jsonObject.getString("data");
                // An empty "data" value or the literal "false" counts as no stored image. A
                // missing key makes getString throw, which ends in the catch below.
                if (data != null && data.length()>0&&!data.equals("false")) {
                    JSONObject imageObject = new JSONObject(data);
                        path = imageObject.getString("image");
                        // For a path of "a.jpg" the URL is Url.IMAGE followed by
                        // "image/store/a.jpg".
                        String image_path=Url.IMAGE+"image/store/"+path;
                        // An empty image path is handled exactly like missing data, by forwarding
                        // to the upload screen.
                        if (path.equals("")&&path.length()<=0){
                            Bundle pBundle = new Bundle();
                            pBundle.putString("style", style);
                            pBundle.putString("type", type);
                            pBundle.putString("head", head);
                            openActivity(UpLoadActivity.class, pBundle);
                            finish();
                        }else{
                            ImageDisplayer.getInstance().dispalyImageWithRadius(image_path,img_icon, 0);
                        }
                }else{
                    Bundle pBundle = new Bundle();
                    pBundle.putString("style", style);
                    pBundle.putString("type", type);
                    pBundle.putString("head", head);
                    openActivity(UpLoadActivity.class, pBundle);
                    finish();
                }
            }
            catch(JSONException e){
                // A reply that does not parse is only logged, and the activity stays open with no
                // image loaded.
                e.printStackTrace();
            }
        }
    }
}
