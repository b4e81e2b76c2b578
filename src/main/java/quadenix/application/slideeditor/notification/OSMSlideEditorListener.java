package quadenix.application.slideeditor.notification;

import java.util.EventListener;

/**
 * Listener of the events raised by the matching notifier.
 */
public interface OSMSlideEditorListener extends EventListener {
	void onObjectSelected(OSMSlideEditorEvent e);
}
