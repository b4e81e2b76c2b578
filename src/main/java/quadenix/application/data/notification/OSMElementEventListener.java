package quadenix.application.data.notification;

import java.util.EventListener;

/**
 * Listener of the events raised by the matching notifier.
 */
public interface OSMElementEventListener extends EventListener {
	void onTitleChange(OSMElementEvent e);
	void onAddChild(OSMElementEvent e);
	void onRemoveChild(OSMElementEvent e);
	void onTxtMediaSet(OSMElementEvent e);
	void onImgMediaSet(OSMElementEvent e);
	void onSndMediaSet(OSMElementEvent e);
	void onVidMediaSet(OSMElementEvent e);
}
