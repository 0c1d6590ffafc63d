package com.wiyun.offer.event;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Dispatches API results to interceptors and listeners on a daemon thread
 */
public final class EventDispatcher implements Runnable {
	/**
	 * Writers change listeners and interceptorQueue under their own locks. The dispatch thread
	 * copies them into snapshotListeners and interceptors only when the changed flag is set, so
	 * callbacks run without holding a lock and may add or remove listeners.
	 */
	private List listeners = new LinkedList();
	private List snapshotListeners = new LinkedList();
	private boolean listenersChanged;
	private Queue interceptorQueue = new LinkedList();
	private List interceptors = new LinkedList();
	private boolean interceptorsChanged;
	private Queue eventQueue = new LinkedList();
	private static EventDispatcher instance;
	private boolean stopped;

	/**
	 * Returns the instance of EventDispatcher
	 * @return The shared instance
	 */
	public static EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	private EventDispatcher() {
	}

	/**
	 * Add an event listener
	 * @param listener The listener
	 */
	public final void addListener(EventListener listener) {
		synchronized (listeners) {
			// The newest listener goes first, so it hears an event before older ones and can stop
			// propagation to them.
			listeners.add(0, listener);
			listenersChanged = true;
		}
	}

	/**
	 * Enqueue the results of the API call and notify worker thread.
	 * 
	 * @param event The result of API call
	 */
	public final void postEvent(ApiResult event) {
		synchronized (eventQueue) {
			eventQueue.offer(event);
			eventQueue.notify();
		}
	}

	/**
	 * Add an API result interceptor
	 * @param interceptor The interceptor
	 */
	public final void addInterceptor(EventInterceptor interceptor) {
		synchronized (interceptorQueue) {
			// Interceptors run in the order added, before any listener.
			interceptorQueue.offer(interceptor);
			interceptorsChanged = true;
		}
	}

	/**
	 * Starts the dispatcher thread
	 */
	public final void start() {
		stopped = false;
		Thread t = new Thread(this);
		t.setName("WiOffer Event Dispatcher");
		// A daemon thread does not keep the process alive.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Remove an event listener
	 * @param listener The listener
	 */
	public final void removeListener(EventListener listener) {
		synchronized (listeners) {
			if (!listeners.isEmpty()) {
				listeners.remove(listener);
				listenersChanged = true;
			}
		}
	}

	@Override
	public final void run() {
		while (!stopped) {
			ApiResult result = null;
			synchronized (eventQueue) {
				// An interrupt can leave the queue empty. poll then returns null, and the loop
				// waits again.
				if (eventQueue.isEmpty()) {
					try {
						eventQueue.wait();
					} catch (InterruptedException e) {
					}
				}
				if (!stopped) {
					result = (ApiResult) eventQueue.poll();
				}
			}
			if (null != result) {
				if (interceptorsChanged) {
					synchronized (interceptorQueue) {
						interceptors.clear();
						interceptors.addAll(interceptorQueue);
						interceptorsChanged = false;
					}
				}
				// Any interceptor may clear propagate to end dispatch, and listeners then never
				// see the result.
				for (int i = 0, c = interceptors.size(); i < c
						&& result.propagate; i++) {
					((EventInterceptor)interceptors.get(i)).onIntercept(result);
				}
				if (result.propagate) {
					if (listenersChanged) {
						synchronized (listeners) {
							snapshotListeners.clear();
							snapshotListeners.addAll(listeners);
							listenersChanged = false;
						}
					}
					// A listener that clears propagate keeps the later, older listeners from
					// seeing the result.
					for (int i = 0, c = snapshotListeners.size(); i < c
							&& result.propagate; i++) {
						((EventListener)snapshotListeners.get(i)).onWYEvent(result);
					}
				}

			}
		}
	}
}
