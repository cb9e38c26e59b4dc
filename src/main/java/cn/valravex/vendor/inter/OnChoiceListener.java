/*
 * Callback that receives an integer checkPosition through its onChoice method.
 */
package cn.valravex.vendor.inter;

public interface OnChoiceListener {
    public void onChoice(int checkPosition);
}
