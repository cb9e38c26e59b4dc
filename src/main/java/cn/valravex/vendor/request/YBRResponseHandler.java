/*
 * Abstract response callback whose subclasses implement OnFailure and OnSuccess for a YBRRequest.
 * It can hold a YBRDataRequestHandler, which the no-argument constructor leaves null.
 */
package cn.valravex.vendor.request;

/**
 * API请求返回值
 */
public abstract class YBRResponseHandler<T> {

    protected YBRDataRequestHandler<T> m_pDataRequestHandler = null;

    public YBRResponseHandler() {

    }

    public YBRResponseHandler(YBRDataRequestHandler<T> argHandler) {
        m_pDataRequestHandler = argHandler;
    }

    /**
     * 请求失败
     *
     * @param request
     */
    public abstract void OnFailure(YBRRequest request);

    /**
     * 请求成功
     *
     * @param request
     */
    public abstract void OnSuccess(YBRRequest request);

}
