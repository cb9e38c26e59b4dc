/*
 * Shares its method name with OnRequestFailedListener, but receives a FailData object instead.
 */
package cn.valravex.vendor.inter;

import com.veldedor.functions.request.FailData;

/**
 * Failure reported as FailData.
 */
public interface OnSimpleRequestFailedListener {

    public void onSimpleRequestFailed(FailData failData);
}
