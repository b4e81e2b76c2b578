package quadenix.application.common.slidecomponent;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.OSMVidMedia;
import quadenix.application.data.notification.OSMMediaEvent;
import quadenix.application.data.notification.OSMMediaEventListener;

/**
 * Manage a component of a Slide given by media. Handle modification that occurred on
 * the OSMElement. Must do nothing than a simple paint ! This is a graphic
 * abstraction. This structure manages a given OSMElement.
 */
public class OSMSlideMediaVid extends OSMSlideVidComponent implements OSMMediaEventListener {

    /**
     * Video abstraction.
     */
    private OSMVidMedia m_Media;

    /**
     * Create a OSMSlideMediaVid.
     * 
     * @param panel the containing panel.
     * @param media associated video abstraction.
     */
    public OSMSlideMediaVid(OSMSlidePanel panel, OSMMedia media) {
        // Zero bounds first; the real bounds come below, once m_SlidePanel is set by the
        // superclass.
        super(panel, 0, 0, 0, 0, media.getOSMElement());
        
        //set the type
        m_Type = TYPE_MEDIAVID;
        
        // The cast requires an OSMVidMedia; any other media throws ClassCastException.
        m_Media = (OSMVidMedia)media;
        // Dots to panel units by integer division, which truncates.
        int x = m_Media.getProperties().getX() / m_SlidePanel.getCoeff();
        int y = m_Media.getProperties().getY() / m_SlidePanel.getCoeff();
        int w = m_Media.getProperties().getW() / m_SlidePanel.getCoeff();
        int h = m_Media.getProperties().getH() / m_SlidePanel.getCoeff();
        setBounds(x, y, w, h);
        setElement(m_Media.getOSMElement());
        setVideoName(m_Media.getVideoName());
        OSMVidMedia mv = m_Media;
        // The video's own size, which bound2Model uses as its aspect ratio.
        m_w = (int) (mv.getDimension().getWidth());
        m_h = (int) (mv.getDimension().getHeight());
        m_Media.addMediaListener(this);
    }

    /**
     * Value set to x, y, w, h are resize method instead of those.
     * 
     * @param x x current position.
     * @param y y current position.
     * @param w current width.
     * @param h current height.
     */
    public void bound2Model(int x, int y, int w, int h) {
        int x0 = x / m_SlidePanel.getCoeff();
        int y0 = y / m_SlidePanel.getCoeff();
        int wm = w / m_SlidePanel.getCoeff();
        int hm = h / m_SlidePanel.getCoeff();
        int w0 = wm;
        int h0 = hm;
        int wi = m_w;
        int hi = m_h;
        // Only both being zero would divide by zero below. A single zero dimension gives a
        // zero-size box without dividing by it.
        if (wi == 0 && hi == 0) {
            // Do nothing : the video dimension is unknown
        } else {
            // For a 300x300 box and a 640x480 video, h0 = 300*480/640 = 225, giving 300x225. A
            // square video takes the else branch.
            if (wi > hi) {
                h0 = (wm * hi) / (wi);
                if (h0 > hm) {
                    h0 = hm;
                    w0 = (h0 * wi) / (hi);
                }
            } else {
                w0 = (hm * wi) / (hi);
                if (w0 > wm) {
                    w0 = wm;
                    h0 = (w0 * hi) / (wi);
                }
            }
        }
        setBounds(x0, y0, w0, h0);
    }

    /**
     * What to do when the media didn't modify anything.
     */
    public void refresh() {
    }

    /**
     * @return video
     */
    public OSMMedia getMedia() {
        return m_Media;
    }

    /**
     * Change the value of the properties (given in current slidepanel units)
     * into the value stored in the media in Dots.
     * 
     * @param x absissa current top-left corner.
     * @param y ordoned current top-left corner.
     */
    public void onMove(int x, int y) {
        if (m_Media != null) {
            m_Media.getProperties().setX(x * m_SlidePanel.getCoeff());
            m_Media.getProperties().setY(y * m_SlidePanel.getCoeff());
        }
    }

    /**
     * Change the value of the properties (given in current slidepanel units)
     * into the value stored in the media in Dots.
     * 
     * @param w absissa the width.
     * @param h ordoned the height.
     */
    public void onResize(int w, int h) {
        if (m_Media != null) {
            m_Media.getProperties().setW(w * m_SlidePanel.getCoeff());
            m_Media.getProperties().setH(h * m_SlidePanel.getCoeff());
        }
        // The model is updated before the superclass handles the new size.
        super.onResize(w, h);
    }

    /**
     * What to do when the media did some modification. For the moment, refresh
     * component.
     * 
     * @param e the event.
     */
    public void onChange(OSMMediaEvent e) {
        refresh();
    }

    /**
     * Tell to the OSMSlidePanel that the current element is selected.
     * only one that is notified by the model.
     */
    public void onSelect() {
        // avoid all selected element we want to select only one of them
        m_SlidePanel.notifyObjectSelection(m_Element, true);

        // change visible component in edit panel
        OSMApplication.ElementEditor.setVisibleMedia(4,
            false);
    }

}
