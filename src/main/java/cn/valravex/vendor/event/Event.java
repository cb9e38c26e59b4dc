/*
 * Carries an event kind and an optional payload of any type for posting on the event bus. The
 * one-argument constructor leaves the payload null until setExtraData is called.
 */
package cn.valravex.vendor.event;

public class Event<T> {

	private EventType eventType;
	/**
	 * Payload read by subscribers: for example, OrderOnShowFragment treats it as an Integer list
	 * position.
	 */
	private T extraData;
	
	public Event(EventType eventType) {
		super();
		this.eventType = eventType;
	}

	public Event(EventType eventType,T data) {
		super();
		this.eventType = eventType;
		this.extraData = data;
	}

	
	public T getExtraData() {
		return extraData;
	}
	
	public void setExtraData(T data) {
		this.extraData = data;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	
	@Override
	public String toString() {
		return "Event [extraData=" + extraData + ", eventType=" + eventType + "]";
	}



	
}
