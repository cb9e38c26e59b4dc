package cn.valravex.vendor.inter;

import com.veldedor.functions.request.FailData;

/**
 * Failure reported as FailData despite the parameter name.
 */
public interface OnSimpleRequestFailedListener {

    public void onSimpleRequestFailed(FailData errorMessage);
}
