package quadenix.application.common.slidecomponent;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.OSMTxtMedia;
import quadenix.application.data.notification.OSMMediaEvent;
import quadenix.application.data.notification.OSMMediaEventListener;

/**
 * Manage a component of a Slide given by media. Handle modification that occurred on
 * the OSMElement. This is a 2D-Graphic abstraction. This structure manages a
 * given OSMElement.
 */
public class OSMSlideMediaTxt extends OSMSlideTxtComponent implements OSMMediaEventListener {

    /**
     * TextAbstraction used to model the visual component of this Slide.
     */
    private OSMMedia m_Media;

    /**
     * Create a OSMSlideMediaText
     * 
     * @param panel the panel containing this text.
     * @param media the associated media.
     */
    public OSMSlideMediaTxt(OSMSlidePanel panel, OSMMedia media) {
        // Zero bounds first; the real bounds come below, once m_SlidePanel is set by the
        // superclass.
        super(panel, 0, 0, 0, 0, media.getOSMElement());
        m_Type = TYPE_MEDIATXT;
        m_Media = media;
        // Dots to panel units by integer division, which truncates. For example, 1000 dots with
        // coefficient 3 gives 333.
        int x = m_Media.getProperties().getX() / m_SlidePanel.getCoeff();
        int y = m_Media.getProperties().getY() / m_SlidePanel.getCoeff();
        int w = m_Media.getProperties().getW() / m_SlidePanel.getCoeff();
        int h = m_Media.getProperties().getH() / m_SlidePanel.getCoeff();
        setBounds(x, y, w, h);
        // setElement always calls refresh, so the text is loaded during construction.
        setElement(m_Media.getOSMElement());
        m_Media.addMediaListener(this);
    }

    /**
     * What to do when the media didn't modify anything.
     */
    public void refresh() {
        // The cast requires the media to be an OSMTxtMedia; any other media throws
        // ClassCastException.
        OSMTxtMedia txt = (OSMTxtMedia)m_Media;
        setText(txt.getText());
    }

    /**
     * Tell to the OSMSlidePanel that the current element is selected only one
     * that is notified by the model.
     */
    public void onSelect() {
        // avoid all selected element we want to select only one of them
        m_SlidePanel.notifyObjectSelection(m_Element, true);

        // change visible component in edit panel
        OSMApplication.ElementEditor.setVisibleMedia(1,
            false);
    }

    /**
     * @return The current text associated with the TxtSlideComponent.
     */
    public OSMMedia getMedia() {
        return m_Media;
    }

    /**
     * Resize the current slidecomponent.
     * 
     * @param w the new width of the slidecomponent.
     * @param h the new height of the slidecomponent.
     */
    public void onResize(int w, int h) {
        // Stores the size in dots: panel units times the coefficient.
        if (m_Media != null) {
            m_Media.getProperties().setW(w * m_SlidePanel.getCoeff());
            m_Media.getProperties().setH(h * m_SlidePanel.getCoeff());
        }
    }

    /**
     * Refresh the component when the media changes.
     * 
     * @param e the change.
     */
    public void onChange(OSMMediaEvent e) {
        refresh();
    }

    /**
     * Set the bounds of the component from the given model bounds.
     * 
     * @param x absissa current top-left corner.
     * @param y ordoned current top-left corner.
     * @param w absissa the width.
     * @param h ordoned the height.
     */
    public void bound2Model(int x, int y, int w, int h) {
        // Text keeps no aspect ratio, so the model box is only scaled, never fitted.
        setBounds(x / m_SlidePanel.getCoeff(), y / m_SlidePanel.getCoeff(), w
            / m_SlidePanel.getCoeff(), h / m_SlidePanel.getCoeff());
    }

    /**
     * Store the new position (given in current slidepanel units) in the media.
     * 
     * @param x absissa current top-left corner.
     * @param y ordoned current top-left corner.
     */
    public void onMove(int x, int y) {
        // Panel units times the coefficient give the dots stored in the model.
        if (m_Media != null) {
            m_Media.getProperties().setX(x * m_SlidePanel.getCoeff());
            m_Media.getProperties().setY(y * m_SlidePanel.getCoeff());
        }
    }
}
