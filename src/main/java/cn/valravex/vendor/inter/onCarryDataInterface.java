/*
 * Callback that hands a list of strings to its implementer through carrayData.
 */
package cn.valravex.vendor.inter;

import java.util.List;

public interface onCarryDataInterface {
    public void carrayData(List<String> list);
}
