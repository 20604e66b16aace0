package com.android.pc.ioc.event;

/** Stand-in for android-pc-ioc's event bus: hands on to greenrobot's EventBus (onEventMainThread on the UI thread). */
public class EventBus {

	private static final EventBus defaultBus = new EventBus(de.greenrobot.event.EventBus.getDefault());
	private final de.greenrobot.event.EventBus bus;

	public EventBus() {
		this(new de.greenrobot.event.EventBus());
	}

	private EventBus(de.greenrobot.event.EventBus bus) {
		this.bus = bus;
	}

	public static EventBus getDefault() {
		return defaultBus;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
