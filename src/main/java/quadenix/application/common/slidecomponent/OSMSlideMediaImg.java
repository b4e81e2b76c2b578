package quadenix.application.common.slidecomponent;

import java.awt.Image;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMImgMedia;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.notification.OSMMediaEvent;
import quadenix.application.data.notification.OSMMediaEventListener;

/**
 * Manage a component of a Slide given by media. Handle modification that occurred on the
 * OSMElement. Must do nothing than a simple paint ! This is a graphic
 * abstraction.
 */
public class OSMSlideMediaImg extends OSMSlideImgComponent implements
    OSMMediaEventListener {

    /**
     * ImageAbstraction.
     */
    private OSMMedia m_Media;
    
    /**
     * True if the component is resized.
     */
    private boolean m_Resized;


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
     * Create a OSMSlideMediaImg.
     * 
     * @param panel the containing panel.
     * @param media associated image abstraction.
     */
    public OSMSlideMediaImg(OSMSlidePanel panel, OSMMedia media) {
        // Zero bounds here; the real bounds are set below, since m_SlidePanel is only available
        // once the superclass constructor has run.
        super(panel, 0, 0, 0, 0, media.getOSMElement());
        //TYPE is set to TYPE_MEDIAIMG;
        m_Type = TYPE_MEDIAIMG;
        
        m_Media = media;
        // The model stores dots, and dividing by the panel coefficient gives panel units. Integer
        // division truncates: 1000 dots with coefficient 3 gives 333, which onMove writes back as
        // 999. A zero coefficient throws ArithmeticException.
        int x = m_Media.getProperties().getX() / m_SlidePanel.getCoeff();
        int y = m_Media.getProperties().getY() / m_SlidePanel.getCoeff();
        int w = m_Media.getProperties().getW() / m_SlidePanel.getCoeff();
        int h = m_Media.getProperties().getH() / m_SlidePanel.getCoeff();
        setBounds(x, y, w, h);
        // setElement always calls refresh, so the image is loaded here. The media's image must not
        // be null, because setImage reads its size.
        setElement(m_Media.getOSMElement());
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
        // Fits the image's aspect ratio inside the model box. For a 300x300 box and a 400x200
        // image, h0 = 300*200/400 = 150, giving 300x150. For a 300x100 box, h0 = 150 exceeds 100,
        // so h0 = 100 and w0 = 100*400/200 = 200.
        int x0 = x / m_SlidePanel.getCoeff();
        int y0 = y / m_SlidePanel.getCoeff();
        int wm = w / m_SlidePanel.getCoeff();
        int w0 = wm;
        int hm = h / m_SlidePanel.getCoeff();
        int h0 = hm;
        Image img = ((OSMImgMedia)m_Media).getImage();
        // Without an image the box is used unchanged.
        if (img != null) {
            int wi = img.getWidth(this);
            int hi = img.getHeight(this);
            // A square image takes the else branch and is fitted on height first.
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
        OSMImgMedia media = (OSMImgMedia)m_Media;
        // false keeps the current bounds instead of resizing to the image.
        setImage(media.getImage(), false);
    }

    /**
     * @return current image associated with the ImgImgComponent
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
            // Inverse of the division in the constructor: panel units times the coefficient give
            // dots.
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
    }

    /**
     * Tell to the OSMSlidePanel that the current element is selected.
     * only one that is notified by the model.
     */
    public void onSelect() {
        // avoid all selected element we want to select only one of them
        m_SlidePanel.notifyObjectSelection(m_Element, true);

        // change visible component in edit panel
        OSMApplication.ElementEditor.setVisibleMedia(0,
            false);
    }

}
