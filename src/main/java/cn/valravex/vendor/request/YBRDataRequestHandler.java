package cn.valravex.vendor.request;

/**
 * 处理数据
 */
public abstract class YBRDataRequestHandler<T> {

    /**
     * 数据请求失败
     *
     * @param arg
     */
    public abstract void OnFailure(T arg);

    /**
     * 数据请求成功
     *
     * @param arg
     */
    public abstract void OnSuccess(T arg);

}
