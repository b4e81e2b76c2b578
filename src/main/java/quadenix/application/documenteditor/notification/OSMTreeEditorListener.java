package quadenix.application.documenteditor.notification;

import java.util.EventListener;

/**
 * Listener of the events raised by the matching notifier.
 */
public interface OSMTreeEditorListener extends EventListener {
	void onComponentSelected(OSMTreeEditorEvent e);
	void onComponentLinked(OSMTreeEditorEvent e);
}
