package quadenix.application.common.slidecomponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;

import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.OSMVidMedia;

/**
 * A video viewer displayed in a slide.
 */
public class OSMSlideMediaVideoViewer extends OSMSlideComponent implements
    ControllerListener {

    /**
     * Null until the first PrefetchCompleteEvent and reset by unload.
     */
    Component m_Visual = null;

    private OSMVidMedia m_Media;

    private Player m_Player = null;

    /**
     * Handle the state changes of the player.
     * 
     * @param ce the controller event to treat.
     */
    public synchronized void controllerUpdate(ControllerEvent ce) {
	if (m_Player == null) {
	    return;
	}
	// realize() reports completion through this event, and prefetch is chained from here.
	if (ce instanceof RealizeCompleteEvent) {
	    m_Player.prefetch();
	} else if (ce instanceof PrefetchCompleteEvent) {
	    // The visual component is added only once, even if prefetch completes again.
	    if (m_Visual == null) {
		removeAll();
		m_Visual = m_Player.getVisualComponent();

		int vWidth = 0, vHeight = 0;
		// A player without video, such as audio only, has no visual component.
		if (m_Visual != null) {
		    vWidth = m_Visual.getPreferredSize().width;
		    vHeight = m_Visual.getPreferredSize().height;
		    add("Center", m_Visual);

		    int w = getWidth();
		    int h = getHeight();
		    // Stretched to this component's bounds, not to its preferred size.
		    m_Visual.setBounds(0, 0, w, h);
		}

		// Lays out the newly added child.
		validate();
	    }

	} else if (ce instanceof EndOfMediaEvent) {
	    m_Player.stop();
	}
    }

    /**
     * Stop the current playing composant.
     */
    public void stop() {
	if (m_Player != null) {
	    m_Player.stop();
	}
    }

    /**
     * Constructor : create a video viewer.
     * 
     * @param panel The panel containing this component
     * @param media The video abstraction containing informations about the data.
     */
    public OSMSlideMediaVideoViewer(OSMSlidePanel panel, OSMMedia media) {
      // setElement is never called, so this viewer does not listen to element events.
      super(panel, 0, 0, 0, 0, media.getOSMElement());
        setDoubleBuffered(true);
	// BorderLayout is required by the "Center" add in controllerUpdate.
	setLayout(new BorderLayout());

	//set the type
	m_Type = TYPE_MEDIAVID;
	
	m_Media = (OSMVidMedia)media;
	int x = m_Media.getProperties().getX() / m_SlidePanel.getCoeff();
	int y = m_Media.getProperties().getY() / m_SlidePanel.getCoeff();
	int w = m_Media.getProperties().getW() / m_SlidePanel.getCoeff();
	int h = m_Media.getProperties().getH() / m_SlidePanel.getCoeff();
	setBounds(x, y, w, h);
    }

    /**
     * Play the video.
     */
    public void play() {
	// Requires a successful init(); otherwise m_Player is null and this throws
	// NullPointerException.
	m_Player.start();
    }

    /**
     * Open the video file and realize the player.
     * 
     * @return <code>true</code> if the method succeed.
     */
    public boolean init() {
	boolean bRet = false;
	if (openFile()) {
	    // The listener is added before realize so the realize completion event is not missed.
	    m_Player.addControllerListener(this);
	    m_Player.realize();
	    bRet = true;
	}

	return bRet;
    }

    /**
     * Destroy the video player.
     */
    public synchronized void unload() {
	if (m_Player != null) {
	    // The listener is removed before close so no later event reaches this viewer.
	    m_Player.removeControllerListener(this);
	    m_Player.close();
	    m_Player = null;
	}
	removeAll();
	m_Visual = null;
    }

    /**
     * Create a player.
     * 
     * @return <code>true</code> if the operation succeed.
     */
    private boolean openFile() {
	URL url = null;
	boolean bRet = false;
	try {
	    // Builds a file URL from the media's absolute file name. Any failure here or in
	    // createPlayer leaves the result false.
	    url = new URL("file:" + m_Media.getAbsoluteFileName());
	    if (url != null) {
		try {
		
		    m_Player = Manager.createPlayer(url);
		    if (m_Player != null) {
			bRet = true;
		    }
		} catch (NoPlayerException e) {
		    bRet = false;
		}
	    }
	} catch (MalformedURLException e) {
	    bRet = false;
	} catch (IOException e) {
	    bRet = false;
	}
	return bRet;
    }

}
