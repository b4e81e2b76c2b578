package quadenix.application.common.slidecomponent;

import java.awt.event.MouseEvent;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMResizableComponent;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.notification.OSMElementEvent;
import quadenix.application.data.notification.OSMElementEventListener;
import quadenix.application.undoredo.OSMActionMove;
import quadenix.application.undoredo.OSMActionResize;

/**
 * OSMELS Element abstraction as it can be displayed in a SlidePanel. This
 * component is used to manage different types of slides: the title, the body,
 * the media, but it remains a superclass. No graphic attribut is defined by
 * this superclass because each kind of element may be drawn in a different way.
 */
public class OSMSlideComponent extends OSMResizableComponent implements
    OSMElementEventListener {

    /**
     * TYPE_TITLE compound element.
     */
    public static final int TYPE_TITLE = 0;

    /**
     * TYPE_BODY compound element.
     */
    public static final int TYPE_BODY = 1;

    /**
     * TYPE_MEDIAIMG compound element.
     */
    public static final int TYPE_MEDIAIMG = 2;

    /**
     * TYPE_MEDIATXT compound element.
     */
    public static final int TYPE_MEDIATXT = 3;

    /**
     * TYPE_MEDIAVID compound element.
     */
    public static final int TYPE_MEDIAVID = 4;

    /**
     * TYPE_NUMBER compound element.
     */
    public static final int TYPE_NUMBER = 5;

    /**
     * Current component of type (see constants) called.
     */
    protected int m_Type;
    
    /**
     * SlidePanel who contains this component.
     */
    protected OSMSlidePanel m_SlidePanel;

    /**
     * Element associated with this unknown type of compound element.
     */
    protected OSMElement m_Element;

    /**
     * Bounds captured when the mouse is pressed. mouseReleased compares against them to decide
     * whether an undo action is recorded. undoMove and undoResize swap them with the current
     * bounds.
     */
    private int m_HSave;

    private int m_WSave;

    private int m_YSave;

    private int m_XSave;

    /**
     * Exit from interaction and notify changes to the application model.
     * 
     * @param e the current mouse event.
     */
    public void mouseReleased(MouseEvent e) {
        // An undo action is recorded only when the bounds really changed. A click without any drag
        // records nothing.
        if (getX() != m_XSave || getY() != m_YSave || getWidth() != m_WSave
                || getHeight() != m_HSave) {

            // Stays null for components that are none of the three media kinds, and the action
            // then receives null.
            OSMMedia media = null;

            if (this instanceof OSMSlideMediaImg) {
                media = ((OSMSlideMediaImg)this).getMedia();
            }

            if (this instanceof OSMSlideMediaTxt) {
                media = ((OSMSlideMediaTxt)this).getMedia();
            }

            if (this instanceof OSMSlideMediaVid) {
                media = ((OSMSlideMediaVid)this).getMedia();
            }

            // Unchanged size means a pure move. Any size change is recorded as a resize, which
            // stores the old position as well as the old size.
            if (getWidth() == m_WSave && getHeight() == m_HSave) {
                OSMActionMove action = new OSMActionMove(this);
                action.savePosition(m_XSave, m_YSave);
                action.saveMedia(media);
                OSMApplication.UndoRedo.setLastAction(action);
            } else {
                OSMActionResize action = new OSMActionResize(this);
                action.saveSizeAndPosition(m_XSave, m_YSave, m_WSave, m_HSave);
                action.saveMedia(media);
                OSMApplication.UndoRedo.setLastAction(action);
            }
        }
        super.mouseReleased(e);
    }

    /**
     * Begin an interaction, the current position of the component is saved.
     * 
     * @param e the current event of mouse that press.
     */
    public void mousePressed(MouseEvent e) {
        // Saved before the superclass starts the interaction, so the stored values are the bounds
        // before any drag.
        saveSizeAndPosition();
        super.mousePressed(e);
    }

    /**
     * Cancel resize.
     */
    public void undoResize() {
        // Current and saved size are swapped rather than overwritten, so a second call returns to
        // the state before the first call.
        int wtmp = getWidth();
        int htmp = getHeight();
        setSize(m_WSave, m_HSave);
        m_HSave = htmp;
        m_WSave = wtmp;
        // A resize undo also restores the saved position, because undoMove swaps it in the same
        // way.
        undoMove();
    }

    /**
     * Cancel a move.
     */
    public void undoMove() {
        int xtmp = getX();
        int ytmp = getY();
        setLocation(m_XSave, m_YSave);
        m_XSave = xtmp;
        m_YSave = ytmp;
    }

    /**
     * Update the component. Nothing by default.
     */
    public void refresh() {

    }

    /**
     * Change current element associated with this component.
     * 
     * @param elt the new element.
     */
    public void setElement(OSMElement elt) {
        // Passing the element already held, including null for null, leaves listener registration
        // unchanged, so the listener is never added twice. refresh still runs in every case.
        if (elt != m_Element) {
            if (m_Element != null) {
                m_Element.removeElementEventListener(this);
            }
            m_Element = elt;
            if (m_Element != null) {
                m_Element.addElementEventListener(this);
            }
        }

        refresh();
    }

    /**
     * Nothing here, this component isn't a compound element.
     * 
     * @param e the object removed as child.
     */
    public void onRemoveChild(OSMElementEvent e) {
        return;
    }

    /**
     * By default an ElementPanel can't store elements.
     * 
     * @param elt the new element selected.
     */
    public void selectByElement(OSMElement elt) {
        return;
    }

    /**
     * Nothing here, this component isn't a compound element.
     * 
     * @param e the desired object added as child.
     */
    public void onAddChild(OSMElementEvent e) {
        return;
    }

    /**
     * Nothing here, this component isn't a compound element.
     * 
     * @param e the media set.
     */
    public void onSndMediaSet(OSMElementEvent e) {
        return;
    }

    /**
     * Nothing here, this component isn't a compound element.
     * 
     * @param e the media set.
     */
    public void onImgMediaSet(OSMElementEvent e) {
        return;
    }

    /**
     * Nothing here, this component isn't a compound element.
     * 
     * @param e the media set.
     */
    public void onVidMediaSet(OSMElementEvent e) {
        return;
    }

    /**
     * Nothing here, this component isn't a compound element.
     * 
     * @param e the media set.
     */
    public void onTxtMediaSet(OSMElementEvent e) {
        return;
    }

    /**
     * Create a new SlideComponent.
     * 
     * @param panel the panel containing this SlideComponent.
     * @param x position on absissa axis on OSMSlidePanel.
     * @param y position on ordoned axis on OSMSlidePanel.
     * @param w width of the component within the OSMSlidePanel.
     * @param h height of the component within the OSMSlidePanel.
     * @param elt associated element.
     */
    public OSMSlideComponent(OSMSlidePanel panel, int x, int y, int w, int h,
        OSMElement elt) {
        super(panel, x, y, w, h);
        // Assigned directly here; only setElement adds this component as element listener.
        m_Element = elt;
        m_SlidePanel = panel;
        // undefined type
        m_Type = -1;
    }

    /**
     * @return currently displayed element
     */
    public OSMElement getElement() {
        return m_Element;
    }

    /**
     * Is the given element contain in this panel ? Check with the corresponding
     * model for this type of element.
     * 
     * @param elt the desired element.
     * @return <code>true</code> if it is it is the current element in this
     *         SlideComponent.
     */
    public boolean isContainElement(OSMElement elt) {
        // Throws NullPointerException when no element is set.
        return m_Element.equals(elt);
    }

    /**
     * @return the type of the component
     */
    public int getType() {
        return m_Type;
    }

    /**
     * Nothing, it's not a title.
     * 
     * @param e the change to treat.
     */
    public void onTitleChange(OSMElementEvent e) {
        return;
    }
    
    /**
     * Records the bounds that mouseReleased compares against and that the undo methods restore.
     */
    private void saveSizeAndPosition() {
        m_XSave = getX();
        m_YSave = getY();
        m_WSave = getWidth();
        m_HSave = getHeight();
    }
}
