package quadenix.application.draw.notification;

import java.util.Iterator;
import java.util.Vector;

import quadenix.application.draw.OSMDrawingPanel;

/**
 * This class manages the
 * OSMDrawingListener.<BR>
 * All treeElementDrawings who have interessed by the change of an image
 * (scale, rotation ) must ADD OSMDrawingListener to a panel who brodcasts an OSMDrawingEvent.
 *
 */

public class OSMDrawingNotifier {

	// pour notifier les images change
	Vector m_ClientList;


	public OSMDrawingNotifier() {
		super();
		m_ClientList = new Vector();
	}

	public void addDrawingListener(OSMDrawingListener lster) {
		// A listener already in the list is not added again, so it is notified once per change.
		if (!m_ClientList.contains(lster)) {
			m_ClientList.add(lster);
		}
	}

	public void removeDrawingListener(OSMDrawingListener lster) {
		m_ClientList.remove(lster);
	}


	/**
	 * Broadcast the new image when one changed
	 *
	 */

	public void notifyImageChanged(OSMDrawingPanel p) {
		// Listeners are called in registration order, and each gets its own event whose source is
		// the panel.
		Iterator it = m_ClientList.iterator();
		while (it.hasNext()) {
			OSMDrawingListener lster = (OSMDrawingListener) it.next();
			lster.onImageChanged(new OSMDrawingEvent(p));
		}
	}
}
