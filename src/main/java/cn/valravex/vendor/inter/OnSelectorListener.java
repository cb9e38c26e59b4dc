/*
 * Callback that receives an integer which through its selector method.
 */
package cn.valravex.vendor.inter;

public interface OnSelectorListener {
    void selector(int which);
}
