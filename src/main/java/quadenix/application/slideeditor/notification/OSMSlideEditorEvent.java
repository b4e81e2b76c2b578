package quadenix.application.slideeditor.notification;

import java.util.EventObject;

import quadenix.application.data.OSMElement;

/** An event class to notify the clients that something happened
 * in the OSMSlideEditor
 */
public class OSMSlideEditorEvent extends java.util.EventObject
{

    /** Referenced element
     */
    private OSMElement m_Element;

	/**
	 * Constructor
	 */
    public OSMSlideEditorEvent( Object source )
    {
	// No element is referenced, so getElement() returns null for events built this way.
	this( source, null );
    }

    /**
     * elt may be null, so listeners must check getElement() before using it.
     */
    public OSMSlideEditorEvent( Object source, OSMElement elt )
    {
	super( source );
	m_Element = elt;
    }


    /** Gets the component that is concerned by the event
     * @return		The referenced OSMElement
     */
    public OSMElement getElement()
    {
	return m_Element;
    }
}
