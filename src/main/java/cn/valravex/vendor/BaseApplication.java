/*
 * Sets up process-wide services when the app starts: installs AppExceptionHandler as the default
 * uncaught-exception handler, sets LogUtils tagging and info logging from BuildConfig.DEBUG,
 * configures the image loader and request manager, and asks RequestTask for province, city and
 * district data. The inner listener parses that reply into Constants.provinceList, cityList and
 * districtlist.
 */
package cn.valravex.vendor;

import android.app.Application;
import android.content.res.Configuration;

import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.CityModel;
import cn.valravex.vendor.entity.DistrictModel;
import cn.valravex.vendor.entity.ProvinceModel;
import cn.valravex.vendor.img.ImageLoaderConfig;
import cn.valravex.vendor.request.RequestManager;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.util.LogUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

/**
 * 应用程序
 */
public class BaseApplication extends Application {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so that exceptions thrown by the setup steps below are also caught and
        // written to a crash log.
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(this));
        // 设置正式环境日志信
        LogUtils.customTagPrefix = "system.out";
        // Info logging follows the build flag, so with DEBUG false it is switched off.
        LogUtils.allowI = BuildConfig.DEBUG;
        // 初始化图片SDK

        ImageLoaderConfig.initImageLoader(this, "ValraVex/cache/images/");
        RequestManager.getInstance().initRequest();
        RequestTask.getInstance().getpcd(getApplicationContext(),
                new onPcdRequestListener());
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // 低内存的时候执行
        super.onLowMemory();
    }

    /**
     * Fills the shared Constants lists once the location request is done; the prepare and failure
     * callbacks only defer to the adapter.
     */
    private class onPcdRequestListener extends OnRequestListenerAdapter<Object> {
        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            super.onRequestFailed(errorMessage);
        }

        @Override
        public void onDone(VeldeDorRequest<?> targetRequest, String dataString, DataType dataType) {
            super.onDone(targetRequest, dataString, dataType);
            // The reply holds three flat arrays linked by id: a city's res_province_id matches a
            // province id and a district's res_city_id matches a city id, e.g. a city with
            // res_province_id 11 belongs to the province whose id is 11.
            JsonData jsonData = JsonData.create(dataString);
            JsonData res_province = jsonData.optJson("res_province");
            for (int i = 0; i < res_province.length(); i++) {
                JsonData itemData = res_province.optJson(i);
                String id = itemData.optString("id");
                String name = itemData.optString("name");
                ProvinceModel provinceModel = new ProvinceModel(id, name);
                // Items are appended to the existing static lists in reply order, with nothing
                // cleared beforehand.
                Constants.provinceList.add(provinceModel);
            }
            JsonData res_city = jsonData.optJson("res_city");
            for (int j = 0; j < res_city.length(); j++) {
                JsonData itemData_city = res_city.optJson(j);
                String id_city = itemData_city.optString("id");
                String name_city = itemData_city.optString("name");
                String res_province_id = itemData_city.optString("res_province_id");
                CityModel cityModel = new CityModel(id_city, name_city, res_province_id);
                Constants.cityList.add(cityModel);
            }
            JsonData res_district = jsonData.optJson("res_district");
            for (int k = 0; k < res_district.length(); k++) {
                JsonData itemData_district = res_district.optJson(k);
                String id_distric = itemData_district.optString("id");
                String name_distric = itemData_district.optString("name");
                String res_city_id = itemData_district.optString("res_city_id");
                DistrictModel districtModel = new DistrictModel(id_distric, name_distric, res_city_id);
                Constants.districtlist.add(districtModel);
            }
        }

    }
}
