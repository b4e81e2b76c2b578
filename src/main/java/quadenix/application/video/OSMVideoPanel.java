/*
 * Plays one video file inside the panel using JMF. `init` stores the file name and, when the video
 * is flagged readable, `openFile` checks the file with `OSMVideoSizeValidator`, creates a
 * `Player`, registers this panel as its listener and starts realizing it. `controllerUpdate` then
 * moves the player on to prefetch, and on prefetch completion builds the layout: the visual
 * component in a fixed-size scroll pane at the center and the control bar at the south. When the
 * video is flagged unreadable, `paint` draws a background image instead of the children. `unload`
 * releases the player and clears the components, so a later `init` builds a fresh layout.
 */
package quadenix.application.video;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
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
import javax.media.ResourceUnavailableEvent;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import quadenix.application.OSMApplication;

/**
 * This is the panel of the Video, it plays the video.
 */
public class OSMVideoPanel extends JPanel implements ControllerListener
{
	/**
	 * When false, no player is created and `paint` shows the background image instead of the child
	 * components.
	 */
	private boolean				m_VideoReadable;

    /**
     * Stop and reset the video Panel.
     */
	public void unload()
	{
		// The components are cleared even without a player, so `unload` can be called at any time
		// and more than once.
		if( m_Player != null )
		{
			// The listener is removed before closing, so events posted while the player closes are
			// not handled here.
			m_Player.removeControllerListener( this );
			m_Player.close();
			m_Player = null;
		}
		removeAll();
		// Resetting `m_Visual` lets the next `PrefetchCompleteEvent` build the layout again.
		m_Visual = null;
		m_Control = null;
	}

    /**
     * Follows the player states and builds the visual and control components once prefetched.
     */   
	public void controllerUpdate (ControllerEvent ce)
	{
		try {
			if ( ce instanceof RealizeCompleteEvent )
            {
				// `realize` is asynchronous, so this event arrives after `init` has returned;
				// prefetching continues to the state whose completion event builds the components.
				m_FormatOk = true;
                m_WaitForLoad = false;
				m_Player.prefetch();
            }
            else if( ce instanceof PrefetchCompleteEvent )
            {
				// The layout is built once per loaded player, because `m_Visual` stays set until
				// `unload`.
				if( m_Visual == null )
				{
					removeAll();
					m_Visual = m_Player.getVisualComponent();
					int vWidth = 0;
					int vHeight = 0;
					
					// A player without a visual component returns null here, and the center area
					// then stays empty.
					if( m_Visual != null )
					{
						vWidth = m_Visual.getPreferredSize().width;
						vHeight = m_Visual.getPreferredSize().height;
						JPanel	pane = new JPanel();
						// The null layout does not size children, so the visual is placed by
						// `setBounds` below. Fixing all three sizes to the video's preferred size,
						// for example 320x240, makes the scroll pane scroll rather than stretch
						// the picture.
						pane.setLayout(null);
						pane.add( m_Visual );

						pane.setMaximumSize( new Dimension(vWidth, vHeight) );
						pane.setMinimumSize( new Dimension(vWidth, vHeight) );
						pane.setPreferredSize( new Dimension(vWidth, vHeight) );

						JScrollPane p = new JScrollPane( pane );
						add( "Center", p );
					}

					// Stays 0 when the player offers no control bar.
					int cHeight = 0;
					if( (m_Control = m_Player.getControlPanelComponent()) != null )
					{
						cHeight = m_Control.getPreferredSize().height;
						JPanel panel = new JPanel();
						panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
						panel.add( m_Control );
						panel.add( Box.createRigidArea( new Dimension( 43, cHeight) ) );
						try
						{
							add( "South", panel );
						}
						catch( LinkageError err )
						{
							// JMF's control bar asks AWT for Component.getPeer, gone since Java 9:
							// the picture is shown without it.
							remove( panel );
							cHeight = 0;
						}

					}					
					
					int w = vWidth;
					// The visual keeps the full video height, since the control bar has its own area.
					int h = vHeight;
					// The visual is placed at the origin with its preferred size, filling the
					// fixed-size pane built above.
					m_Visual.setBounds( 0, 0, w, h );
					// Lays out the children added while handling this event.
					validate();
				}
            }
            else if ( ce instanceof EndOfMediaEvent )
            {
				// The player is stopped at the end of the media, and no rewind is done here.
				m_Player.stop();
            }
            else if ( ce instanceof ResourceUnavailableEvent )
            {
				// The format is marked as not usable and loading is no longer awaited.
				m_FormatOk = false;
                m_WaitForLoad = false;
            }
		}
		catch( Exception e )		{	}
	}

	public void stop()
	{
		if( m_Player != null )
			m_Player.stop();
	}

	public void play()
	{
		// Nothing is played while no player is loaded.
		if( m_Player != null )
			m_Player.start();
	}

	/**
	 * Returns false only when the video is flagged readable and `openFile` fails. An unreadable
	 * video returns true and repaints to show the background.
	 */
	public boolean init( String name, boolean waiting, boolean videoReadable )
	{
		m_FileName = name;
		boolean	bRet = true;
		m_VideoReadable = videoReadable;
		
		if( m_VideoReadable )
		{
			// `bRet` takes the result of `openFile`; the listener is attached only when a player
			// was created.
			if( bRet = openFile() )
			{
				m_Player.addControllerListener( this );
				m_Player.realize( );
				m_FormatOk = false;
				m_WaitForLoad = true;
			}
			
		} else
		{
			repaint();
		}
		
		return( bRet );
	}

    /**
     * Standard contructor
     */
    public OSMVideoPanel()
    {
        	setDoubleBuffered( true );
		setLayout (new BorderLayout ());

		m_FormatOk = false;
		m_WaitForLoad = false;
    }

	public void setVisible( boolean b )
	{
		if (m_Visual != null)
			m_Visual.setVisible( b );
		if (m_Control != null)
			m_Control.setVisible( b );
		// Visibility is pushed to the JMF components as well as to the panel itself.
		super.setVisible( b );
	}
	
	public void paint( Graphics g )
	{
		if( !m_VideoReadable )
        {
			Image videoImage = OSMApplication.ImageFactory.getBgVideo();
			
			// The background image is scaled to the panel's size minus one pixel on each axis.
			g.drawImage( videoImage, 0, 0, getWidth()-1, getHeight()-1, this );
        }
        else
        {
			super.paint( g );
        }
	}

    /**
     * The name is turned into a URL by prefixing "file:", so "/videos/a.avi" becomes
     * "file:/videos/a.avi". Returns true only when the validator accepts the file and `Manager`
     * returns a player. A `NoPlayerException`, `MalformedURLException` or `IOException` gives
     * false.
     */
    private boolean openFile()
    {
		boolean bRet = false;
		URL url = null;
		try
		{
			url = new URL( "file:" + m_FileName );
			if( url != null )
			{
				try
				{
					OSMVideoSizeValidator vd = new OSMVideoSizeValidator();
					// The validator opens and closes its own processor before the player is
					// created.
					if (vd.isReadable(url))
                    {
						m_Player = Manager.createPlayer( url );
						if( m_Player != null )
							bRet = true;
                    }
                    else
                        bRet = false;
				}
				catch( NoPlayerException e )
				{
                    bRet = false;
				}
			}
		}
		catch( MalformedURLException e )
		{
            bRet = false;
		}
		catch( IOException e )
		{
            bRet = false;
		}
		return( bRet );
    }

    Component						m_Control		= null;
    Component						m_Visual		= null;
	private boolean					m_FormatOk;

	private Player					m_Player		= null;
	private String					m_FileName;
	private boolean					m_WaitForLoad;
	
};
