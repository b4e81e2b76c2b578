package quadenix.application.slideeditor.notification;

import java.util.Iterator;
import java.util.Vector;

/** Lets classes register to be notified and keeps
 * a list of observers to notify when events occur
 */
public class OSMSlideEditorNotifier
{
    /** List of clients to notify (type of OSMSlideEditorListener)
     */
    Vector m_ClientList;

	/**
	 * Constructor
	 */
    public OSMSlideEditorNotifier()
    {
	m_ClientList = new Vector();
    }

    /** Register listener to notify
     * @param lster	Listener to add to the list
     */
    public void addSlideEditorListener( OSMSlideEditorListener lster )
    {
	// The contains check registers each listener only once, so one event never reaches the same
	// listener twice.
	if( !m_ClientList.contains( lster ) )
	    m_ClientList.add( lster );
    }

    /** Remove listener to notify
     * @param lster	Listener to remove from the list
     */
    public void removeSlideEditorListener( OSMSlideEditorListener lster )
    {
	m_ClientList.remove( lster );
    }

    /** Notifies all the listening clients
     */
    public void notifyObjectSelected( OSMSlideEditorEvent e )
    {
	// Listeners are called in registration order on the calling thread. Vector's iterator is
	// fail-fast, so a listener must not add or remove listeners from onObjectSelected.
	Iterator it = m_ClientList.iterator();
	while( it.hasNext() )
	{
	    OSMSlideEditorListener lster = (OSMSlideEditorListener)it.next();
	    lster.onObjectSelected( e );
	}
    }

}
