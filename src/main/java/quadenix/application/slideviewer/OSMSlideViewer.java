/*
 * Shows a document's slides full screen in a 4:3 panel, centred on a black content pane. The
 * constructor sizes the panel from the screen and forwards the frame's key presses to it.
 * beginViewing enters full screen, begin2Draw opens at the editor's current slide, and endViewing
 * and onFrameClosing end the show.
 */
package quadenix.application.slideviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFullScreenFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMSlide;

/** Slide viewer used to view a document (with only one presentation)
 */
public class OSMSlideViewer extends OSMFullScreenFrame
{
    // Panel
    OSMSlideViewerPanel m_Panel;

    /** Height of the panel
     */
    private int m_Height;

    /** Width of the panel
     */
    private int m_Width;


    public void begin2Draw()
    {
	// With no current slide the show starts at page 1; otherwise getPageIndex plus 1 is passed to
	// goPage, which takes 1-based page numbers.
	OSMSlide currentSlide =
		OSMApplication.SlideEditor.getCurrentSlide();
	if (currentSlide!=null) {
	    m_Panel.goPage( m_Panel.getPageIndex(currentSlide) + 1 );
	}
	else {
	    m_Panel.goPage( 1 );
	}
    }

    public void onFrameClosing()
    {
	m_Panel.endOfSlides();
    }

    public void beginViewing()
    {
	showInFullScreen();
    }


    /** Constructor
     * @param doc		Document to view
     */
    public OSMSlideViewer( OSMDocument doc, boolean audioComments )
    {
	// Setting up the size of the frame
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// On Mac the height is the maximum window height minus 25, and the width is four thirds of it.
	if( java.lang.System.getProperty( "os.name" )
	    .toLowerCase().startsWith( "mac" ) )
	{
	    GraphicsEnvironment env =
		GraphicsEnvironment.getLocalGraphicsEnvironment();
	    Rectangle bounds = env.getMaximumWindowBounds();
	    m_Height = bounds.height - 25;
	    m_Width = m_Height * 4 / 3;
	}
	else
	{
	    int h = (int)screenSize.getHeight();
	    int w = (int)screenSize.getWidth();
	    // The height is taken from the width at 4:3 first. On 1920 by 1080 this gives 1440, which
	    // is too tall, so the panel becomes 1440 by 1080; on 1280 by 1024 it gives 960, so the
	    // panel is 1280 by 960.
	    m_Height = ( w * 3 ) / 4;
	    if( m_Height > h )
	    {
		m_Height = h;
		m_Width = ( h * 4 ) / 3;
	    }
	    else
		m_Width = w;
	}

	// initializing the Panel with the width and the height
	m_Panel = new OSMSlideViewerPanel( this, doc, m_Width, m_Height );
	m_Panel.setFlagAudioComments( audioComments );
	// Setting up the Panel
	m_Panel.setMinimumSize( new Dimension( m_Width, m_Height ) );
	m_Panel.setMaximumSize( new Dimension( m_Width, m_Height ) );
	// Minimum, maximum and preferred sizes are all equal, so GridBagLayout keeps the panel at
	// exactly this size and centres it, leaving the black background around it.
	m_Panel.setPreferredSize( new Dimension( m_Width, m_Height ) );

	getContentPane().setLayout( new GridBagLayout() );
	GridBagConstraints c = new GridBagConstraints();
	c.insets = new Insets( 0, 0, 0, 0 );
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.CENTER;
	getContentPane().add( m_Panel, c );

	getContentPane().setBackground( Color.BLACK );
	getContentPane().setForeground( Color.BLACK );

	// forwarding key presses to the panel
	this.addKeyListener( new KeyAdapter()
	{
	    public void keyPressed( KeyEvent e )
	    {
		// Key presses reach the frame and not the panel, so they are passed on here.
		m_Panel.keyPressed( e );
	    }
	});
    }

    protected void endViewing()
    {
	returnFromFullScreen();
    }

}
