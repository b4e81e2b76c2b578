/*
 * Keeps a list of tree-editor listeners and broadcasts selection and link events to them in
 * registration order, building a fresh OSMTreeEditorEvent for each listener with the panel as
 * source.
 */
package quadenix.application.documenteditor.notification;

import java.util.Vector;

import quadenix.application.data.OSMElement;
import quadenix.application.documenteditor.OSMTreeEditorPanel;

public class OSMTreeEditorNotifier {
	public OSMTreeEditorNotifier() {
	}

	/**
	 * Registration refuses duplicates, so each listener is called at most once per notification.
	 */
	Vector m_ClientList = new Vector();

    public void addTreeEditorListener(OSMTreeEditorListener lster) {
        if (!m_ClientList.contains(lster)) {
            m_ClientList.add(lster);
        }
	}

	public void removeTreeEditorListener(OSMTreeEditorListener lster) {
		m_ClientList.remove(lster);
	}

	public void removeAllTreeEditorListeners() {
		m_ClientList.removeAllElements();
	}

	public void notifyComponentSelected(OSMTreeEditorPanel ec, Object obj) {
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMTreeEditorListener lster = (OSMTreeEditorListener) m_ClientList
					.get(i);
			// obj is typed Object, so this resolves to the (source, originator) constructor:
			// listeners find obj through getOriginator, and getElement returns null.
			lster.onComponentSelected(new OSMTreeEditorEvent(ec, obj));
		}
	}

	public void notifyComponentLinked(OSMTreeEditorPanel ec, OSMElement elt) {
		for (int i = 0; i < m_ClientList.size(); i++) {
			OSMTreeEditorListener lster = (OSMTreeEditorListener) m_ClientList
					.get(i);
			// Here the OSMElement overload is chosen, so the element is set and the originator is
			// null.
			lster.onComponentLinked(new OSMTreeEditorEvent(ec, elt));
		}
	}
}
