/*
 * Callback that delivers a date in String form through selectDate.
 */
package cn.valravex.vendor.inter;

public interface SelectDateListener {
    public void selectDate(String date);
}
