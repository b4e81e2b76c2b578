package quadenix.application.elementeditor.notification;

import java.util.EventListener;

/**
 * Listener of the events raised by the matching notifier.
 */
public interface OSMElementEditorListener extends EventListener {
	void onAddMedia(OSMElementEditorEvent e);
	void onRemoveMedia(OSMElementEditorEvent e);
	void onTitleInclude(OSMElementEditorEvent e);
	void onMediaInclude(OSMElementEditorEvent e);
}
