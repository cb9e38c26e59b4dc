/*
 * Posts, for one list position, a cancel-order event and then a prepare-sure-order event, each
 * carrying that position.
 */
package cn.valravex.vendor.event;

import com.veldedor.eventbus.EventBus;

public class EventFactory {

	public static void sendCancleOrderEvent(int position){
		EventBus.getDefault().post(new Event<Integer>(EventType.CANCLE_ORDER,position));
		EventBus.getDefault().post(new Event<Integer>(EventType.PREPARE_SURE_ORDER,position));
	}
}
