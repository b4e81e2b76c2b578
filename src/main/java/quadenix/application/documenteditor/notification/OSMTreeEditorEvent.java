/*
 * Carries a tree-editor notification: the event source plus either an OSMElement or an untyped
 * originator object, with the unused one left null. The element can be replaced after
 * construction; the originator cannot.
 */
package quadenix.application.documenteditor.notification;

import java.util.EventObject;

import quadenix.application.data.OSMElement;

public class OSMTreeEditorEvent extends EventObject {

	public OSMElement getElement() {
		return m_Element;
	}

    /**
     * Because this overload takes Object, a call whose second argument is not typed OSMElement
     * lands here and stores that argument as the originator, not the element.
     */
    public OSMTreeEditorEvent(Object source, Object originator) {
        this(source, null, originator);
    }

    public OSMTreeEditorEvent(Object source, OSMElement elt) {
        this(source, elt, null);
    }

    public OSMTreeEditorEvent(Object source, OSMElement elt, Object originator) {
        super(source);
        m_Element = elt;
        m_Originator = originator;
    }

    public Object getOriginator() {
        return m_Originator;
    }

    public void setElement(OSMElement elt) {
        m_Element = elt;
    }

    private Object m_Originator;

    private OSMElement m_Element;

}
