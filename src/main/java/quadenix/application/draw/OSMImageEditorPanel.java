/*
 * Builds the image editor: a drawing panel inside a scrollable paper panel, with the tool palette
 * on the left and the color palette on the right. Image calls are passed on to the drawing panel.
 * Calls that change the image also set the paper panel's preferred size to the image size, then
 * revalidate the scroll pane so the scrollbars match the new dimensions.
 */
package quadenix.application.draw;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import quadenix.application.draw.notification.OSMDrawingListener;

public class OSMImageEditorPanel extends JPanel
{
    // le support, les palettes de couleurs et d'outils, le défilement
    private JPanel      m_PaperPanel;
    /**
     * Both palettes get the drawing panel in the constructor, and init hands them back to it, so
     * the links run both ways.
     */
    private OSMDrawingColorPanel  m_Colors;
    private OSMDrawingToolsPanel  m_Tools;
    private JScrollPane m_Scroller;

    // référence sur la zone de tracé
    private OSMDrawingPanel       m_Panel;

    public BufferedImage getImage()
    {
        return m_Panel.getImage();
    } // getImage

    public void saveImage( String name )
    {
        m_Panel.saveImage(name);
    } // saveImage

    public void loadImage( Image pic )
    {
        int w = pic.getWidth(this);
        int h = pic.getHeight(this);
        // Image.getWidth and getHeight return -1 while the size is still unknown, so a picture
        // that is not fully loaded gives a -1 preferred size; the String overload waits for
        // loading before calling this.
        m_PaperPanel.setPreferredSize( new Dimension(w, h) );
        m_Panel.loadImage(pic);
        m_Scroller.revalidate();
    } // loadImage

    public void loadImage( String img )
    {
        Image pic = Toolkit.getDefaultToolkit().getImage(img);
        MediaTracker trk = new MediaTracker(this);
        try
        {
            // waitForAll blocks until the image has loaded or failed, so the overload called below
            // reads real dimensions; any exception, such as an interruption, is ignored and the
            // image is passed on as it stands.
            trk.addImage(pic, 0);
            trk.waitForAll();
        } catch ( Exception e) { }
        loadImage(pic);
    } // loadImage

    /**
     *  Constructeur du panneau d'édition d'image;
     */
    public OSMImageEditorPanel()
    {
        // création des panels
        m_Panel = new OSMDrawingPanel();
        m_Tools = new OSMDrawingToolsPanel(m_Panel);
        m_Colors= new OSMDrawingColorPanel(m_Panel);
        m_PaperPanel = new JPanel();
        // With no layout manager, the paper panel never sizes or places the drawing panel; only
        // its preferred size, set from the image, tells the scroll pane how large the scrollable
        // area is.
        m_PaperPanel.setLayout(null);
        m_PaperPanel.add(m_Panel);
        m_Scroller = new JScrollPane(m_PaperPanel);
        m_Scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        m_Scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // création du layout
        setLayout( new BorderLayout() );
        add( m_Scroller, BorderLayout.CENTER );
        add( m_Tools , BorderLayout.WEST);
        add( m_Colors, BorderLayout.EAST);
    } // OSMImageEditorPanel

    public void addDrawingListener( OSMDrawingListener lster )
    {
        m_Panel.addDrawingListener(lster);
    } // addDrawingListener

    public void setImage( BufferedImage pic )
    {
        m_Panel.setImage(pic);
        int w = pic.getWidth(this);
        int h = pic.getHeight(this);
        m_PaperPanel.setPreferredSize( new Dimension(w, h) );
        m_Scroller.revalidate();
    } // setImage

    public void removeDrawingListener(OSMDrawingListener lster)
    {
        m_Panel.removeDrawingListener(lster);
    } // removeDrawingListener

    public void init()
    {
        // The constructor does not call this; it gives the drawing panel references to the tool
        // and color palettes, the reverse of the links made in the constructor.
        m_Panel.init(m_Tools, m_Colors);
    } // init

    public void createBlankImage(int w, int h)
    {
        m_Panel.createBlankImage(w, h);
        // The blank image and the scrollable area get the same size; for example, w=800 and h=600
        // give an 800 by 600 canvas that scrolls once the view is smaller.
        m_PaperPanel.setPreferredSize( new Dimension(w, h) );
        m_Scroller.revalidate();
    } // createBlankImage
} // OSMImageEditorPanel
