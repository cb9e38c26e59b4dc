/*
 * Success callback that receives a response already wrapped as JsonData.
 */
package cn.valravex.vendor.inter;

import com.veldedor.functions.request.JsonData;

public interface OnSimpleRequestSuccessListener {
    void onSimpleRequestSuccess(JsonData jsonData);
}
