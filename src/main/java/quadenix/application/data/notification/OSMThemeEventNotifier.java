package quadenix.application.data.notification;

import java.util.Iterator;
import java.util.Vector;

import quadenix.application.data.OSMPresentation;
import quadenix.application.data.theme.OSMModelItem;

/**
 * Fans theme events out to the registered listeners, except the object that raised the event.
 */
public class OSMThemeEventNotifier {
	private Vector   m_ClientList = new Vector();
	/**
	 * The current listener is a field shared by both notify methods; each notify call walks the
	 * list with its own local iterator, so a nested notify call does not end the outer loop.
	 */
	private OSMThemeEventListener m_EvtListen;
	
	
	
	/**
	 * Adds the specified <code>OSMThemeEventListener</code> as class
	 * observer.
	 * @param evtListen An <code>OSMThemeEventListener</code> object.
	 */
	public void addThemeEventListener(OSMThemeEventListener evtListen) {
		if (!m_ClientList.contains(evtListen)) m_ClientList.add(evtListen);
		return;
	}
	
	
	
	/**
	 * Notifies all <code>OSMThemeEventListener</code> objects with the 
	 * edit zone change event.
	 * @param presentation An <code>OSMPresentation</code> object.
	 */
	public void notifyEditZoneChange(OSMPresentation presentation) {
		Iterator iter = m_ClientList.iterator();
		while (iter.hasNext()) {
			m_EvtListen = (OSMThemeEventListener)iter.next();
			// This is a reference comparison. It skips the presentation itself when it is also a
			// listener, so it is not told about its own change.
			if (m_EvtListen != presentation) {
				m_EvtListen.onEditZoneChange(new OSMThemeEvent(presentation));
				}
		}
		return;
	}
	
	
	
	/**
	 * Notifies all <code>OSMThemeEventListener</code> objects with the
	 * model item value change event.
	 * @param item An <code>OSMModelItem</code> object.
	 */
	public void notifyItemChange(OSMModelItem item) {
		Iterator iter = m_ClientList.iterator();
		while (iter.hasNext()) {
			m_EvtListen = (OSMThemeEventListener)iter.next();
			// In the same way, the changed item is not called back if it is itself registered.
			if (m_EvtListen != item) {
				m_EvtListen.onItemValueChange(new OSMThemeEvent(item));
			}
		}
        return;		
	}
	
	
	/**
	 * Removes the specified <code>OSMThemeEventListener</code> from the
	 * class observer list.
	 * @param evtListen An <code>OSMThemeEventListener</code> object.
	 */
	public void removeThemeEventListener(OSMThemeEventListener evtListen) {
		// The contains check only avoids a remove call; removing an absent listener would also do
		// nothing.
		if (m_ClientList.contains(evtListen)) m_ClientList.remove(evtListen);
		return;
	}
}
