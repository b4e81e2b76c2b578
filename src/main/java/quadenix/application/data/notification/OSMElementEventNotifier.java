package quadenix.application.data.notification;

import java.util.Vector;

import quadenix.application.data.OSMElement;

/**
 * Fans each element event out to every registered listener, in the order they were added.
 */
public class OSMElementEventNotifier {
	/**
	 * Holds each listener at most once, because the add method checks for an equal entry first.
	 */
	Vector m_ClientList = new Vector();


	/**
	 * Adds the specified <code>OSMElementEventListener</code> as class 
	 * observer.
	 * @param lster An <code>OSMElementEventListener</code> object.
	 */
	public void addElementEventListener(OSMElementEventListener lster) {
		// Both contains and add go by equals, so a listener equal to a registered one is not added
		// again.
		if (!m_ClientList.contains(lster)) m_ClientList.add(lster);
		return;
	}



	/**
	 * Removes the specified <code>OSMElementEventListener</code> from the 
	 * class observers.
	 * @param lster An <code>OSMElementEventListener</code> object to be 
	 * removed.
	 */
	public void removeElementEventListener(OSMElementEventListener lster) {
		// Removes only the first equal entry; a listener that was never added is ignored.
		m_ClientList.remove(lster);
		return;
	} 



	/**
	 * Removes all <code>OSMElementEventListener</code> objects from the 
	 * observer list.
	 *
	 */
	public void removeAllElementEventListeners() {
		m_ClientList.removeAllElements();
		return;
	}



	/**
	 * Notifies all Observers with the title change event.
	 *
	 */
	public void notifyTitleChange(OSMElement elt) {
		// The size is read on every pass. A listener added by a callback is therefore called in
		// the same pass. A listener removed by a callback shifts the later ones down by one, so
		// the next one is not called.
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMElementEventListener lster = (OSMElementEventListener)m_ClientList.get(i);
			// Each listener gets its own new event whose source is elt.
			lster.onTitleChange(new OSMElementEvent(elt));
		}
		return;
	}



	/**
	 * Notifies all <code>OSMElementEventListener</code> objects with the 
	 * <i>video</i> media set event.
	 *
	 */
	public void notifyVidMediaSet(OSMElement elt) {
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMElementEventListener lster = (OSMElementEventListener)m_ClientList.get(i);
			lster.onVidMediaSet(new OSMElementEvent(elt));
		}
		return;
	}



	/**
	 * Notifies all <code>OSMElementEventListener</code> objects with the 
	 * whole node remove event.
	 *
	 */
	public void notifyRemoveChild(OSMElement elt) {
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMElementEventListener lster = (OSMElementEventListener)m_ClientList.get(i);
			lster.onRemoveChild(new OSMElementEvent(elt));
		}
		return;
	}



	/**
	 * Notifies all <code>OSMElementEventListener</code> objects with the whole
	 * node create event.
	 *
	 */
	public void notifyAddChild(OSMElement elt) {
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMElementEventListener lster = (OSMElementEventListener)m_ClientList.get(i);
			lster.onAddChild(new OSMElementEvent(elt));
		}
		return;
	}



	/**
	 * Notifies all <code>OSMElementEventListener</code> objects with the text
	 * media set event.
	 *
	 */
	public void notifyTxtMediaSet(OSMElement elt) {
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMElementEventListener lster = (OSMElementEventListener)m_ClientList.get(i);
			lster.onTxtMediaSet(new OSMElementEvent(elt));
		}
		return;
	}



	/**
	 * Notifies all <code>OSMElementEventListener</code> objects with the image
	 * media set event.
	 *
	 */
	public void notifyImgMediaSet(OSMElement elt) {
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMElementEventListener lster = (OSMElementEventListener)m_ClientList.get(i);
			lster.onImgMediaSet(new OSMElementEvent(elt));
		}
		return;
	}



	/**
	 * Notifies all <code>OSMElementEventListener</code> objects with the sound
	 * media set event.
	 *
	 */
	public void notifySndMediaSet(OSMElement elt) {
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMElementEventListener lster = (OSMElementEventListener)m_ClientList.get(i);
			lster.onSndMediaSet(new OSMElementEvent(elt));
		}
		return;
	}


}
