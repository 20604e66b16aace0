package com.android.pc.ioc.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for android-pc-ioc's event bus (not served): a posted event reaches, on the UI thread, every registered
 * object's onEventMainThread method that takes its type.
 */
public class EventBus {

	private static final EventBus defaultBus = new EventBus();
	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return defaultBus;
	}

	public void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event) {
		for (final Object subscriber : subscribers) {
			for (final Method m : subscriber.getClass().getMethods()) {
				if (m.getName().equals("onEventMainThread") && m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0].isInstance(event)) {
					m.setAccessible(true);
					main.post(new Runnable() {
						@Override
						public void run() {
							if (subscribers.contains(subscriber)) {
								try {
									m.invoke(subscriber, event);
								} catch (Exception e) {
									throw new IllegalStateException(e);
								}
							}
						}
					});
				}
			}
		}
	}
}
