package quadenix.application.data.notification;

import java.util.Iterator;
import java.util.Vector;

import quadenix.application.data.OSMMedia;

/**
 * Fans media change events out to every registered listener, in the order they were added.
 */
public class OSMMediaEventNotifier {
	private Vector m_ClientList = new Vector();


	/**
	 * Adds the specified <code>OSMMediaEventListener</code> as class 
	 * observer.
	 * @param lster An <code>OSMMediaEventListener</code> object.
	 */
	public void addMediaEventListener(OSMMediaEventListener lster) {
		// A listener equal to one already registered is not added again.
		if (!m_ClientList.contains(lster)) m_ClientList.add(lster);
		return;
	}



	/**
	 * Removes the specified <code>OSMMediaEventListener</code> from the class
	 * observers.
	 * @param lster An <code>OSMMediaEventListener</code> object to be removed.
	 */
	public void removeMediaEventListener(OSMMediaEventListener lster) {
		m_ClientList.remove(lster);
		return;
	}



	/**
	 * Removes all <code>OSMMediaEventListener</code> objects from the 
	 * observer list.
	 *
	 */
	public void removeAllMediaEventListeners() {
		m_ClientList.removeAllElements();
		return;
	}



	/**
	 * Notifies all <code>OSMMediaEventListener</code> objects with the media 
	 * change event.
	 * @param media An <code>OSMMedia</code> object.
	 */
	public void notifyChange(OSMMedia media) {
		// The Vector iterator is fail-fast. Adding or removing a listener from inside onChange
		// throws ConcurrentModificationException on the next step.
		Iterator it = m_ClientList.iterator();
		while (it.hasNext()) {
			OSMMediaEventListener lster = (OSMMediaEventListener)it.next();
			lster.onChange(new OSMMediaEvent(media));		
		}		
		return;
	}


}
