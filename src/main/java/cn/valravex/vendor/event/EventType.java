/*
 * Names the two kinds of order event posted on the bus.
 */
package cn.valravex.vendor.event;

public enum EventType {
	CANCLE_ORDER,
	PREPARE_SURE_ORDER
}
