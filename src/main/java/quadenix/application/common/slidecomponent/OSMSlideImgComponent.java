package quadenix.application.common.slidecomponent;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;

import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;

/**
 * Component corresponding to a given image.
 */
public class OSMSlideImgComponent extends OSMSlideComponent {

    /**
     * Boolean informing us that we can display. Set this value to <code>true</code>.
     */
    private boolean m_setted = false;
    
    /**
     * Stored image
     */
    private Image m_Img;

    /**
     * Set this component image.
     * 
     * @param img the new image.
     * @param resized <code>true</code> if the component must be resize regarding to the size of the image.
     */
    public void setImage(Image img, boolean resized) {
        // Blocks until the image is loaded, so the width and height read below are known.
        // Exceptions are ignored, and the sizes may then still be unknown.
        try {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(img, 0);
            tracker.waitForAll();
        } catch (Exception e) {
            // do nothing
        }
        // img must not be null, or this throws NullPointerException.
        m_w = img.getWidth(this);
        m_h = img.getHeight(this);
        m_Img = img;
        if (resized) {
            setBounds(getX(), getY(), m_w, m_h);
        }
        // paint draws nothing until the first setImage call.
        m_setted = true;
    }

    /**
     * Create a OSMSlideImgComponent.
     * 
     * @param panel the panel containing this component.
     * @param xinit the absissa.
     * @param yinit the ordoned.
     * @param winit the width.
     * @param hinit the height.
     * @param elt the associated element.
     */
    public OSMSlideImgComponent(OSMSlidePanel panel, int xinit, int yinit,
        int winit, int hinit, OSMElement elt) {
        super(panel, xinit, yinit, winit, hinit, elt);
    }

    /**
     * Draw the current image.
     * 
     * @param g the graphic object to be displayed.
     */
    public void paint(Graphics g) {
        if (m_setted) {
            Graphics2D g2 = (Graphics2D) g;
            int w = getWidth();
            int h = getHeight();
            // The image is stretched to the component's current size, not drawn at its own size.
            g2.drawImage(m_Img, 0, 0, w, h, this);
        }
        super.paint(g);
    }
}
