package quadenix.application.draw.notification;

import java.util.EventListener;

/**
 * Listener of the events raised by the matching notifier.
 */
public interface OSMDrawingListener extends EventListener {
	void onImageChanged(OSMDrawingEvent e);
}
