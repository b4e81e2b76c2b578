package quadenix.application.data.notification;

import java.util.EventListener;

/**
 * Listener of the events raised by the matching notifier.
 */
public interface OSMMediaEventListener extends EventListener {
	void onChange(OSMMediaEvent e);
}
