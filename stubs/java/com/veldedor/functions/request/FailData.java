/* Stand-in for the veldedor library's FailData (not served by any registry): the failure value
 * passed to cn.valravex.vendor.inter.OnSimpleRequestFailedListener. The app only names the type. */
package com.veldedor.functions.request;

public class FailData {
}
