package quadenix.application.data.notification;

import java.util.EventListener;

/**
 * Listener of the events raised by the matching notifier.
 */
public interface OSMThemeEventListener extends EventListener {
	void onEditZoneChange(OSMThemeEvent e);
	void onItemValueChange(OSMThemeEvent e);
}
