/*
 * Key names read from server replies: status code and message.
 */
package cn.valravex.vendor.constants;

public class Response {

	/**
	 * 服务器返回标记
	 */
	public final static String CODE = "code";

	public final static String MASSAGE = "message";
}
