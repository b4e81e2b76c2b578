/*
 * Tells whether a media URL holds a video track that JMF can configure and whose encoding is
 * "cvid", recording that track's size. `isReadable` creates a `Processor`, listens to it, calls
 * `configure` and blocks in `waitForState`. `controllerUpdate` ends that wait through `waitSync`
 * and `stateTransitionOK` when a completion or resource-failure event arrives. The processor is
 * then inspected for a video track and closed on every path.
 */
package quadenix.application.video;

import java.awt.Dimension;
import java.net.URL;

import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.PrefetchCompleteEvent;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.control.TrackControl;
import javax.media.format.VideoFormat;

public class OSMVideoSizeValidator implements ControllerListener
{
	Processor		p;
	/**
	 * The monitor is shared between the thread waiting in `waitForState` and the JMF event thread
	 * calling `controllerUpdate`. Only a `ResourceUnavailableEvent` sets `stateTransitionOK` to
	 * false.
	 */
	Object			waitSync = new Object();
	boolean			stateTransitionOK = true;
	public boolean	alreadyPrnt = false;
	/**
	 * Stays 0x0 until an `isReadable` call reaches a video track's format.
	 */
	private Dimension		m_Dimension	= new Dimension( 0, 0 );

	public Dimension getDimension()
	{
		return( m_Dimension );
	}

	/**
	 * Any exception, including a malformed "file:" URL, gives false.
	 */
	public boolean isReadable( String fname )
	{
		boolean bRet = false;
	    try
		{
			URL url = new URL( "file:" + fname );
			bRet = isReadable( url );
		}
		catch( Exception e )
		{
			bRet = false;
		}
		return( bRet );
	}
						    
	public boolean isReadable( URL url )
	{
		try
		{
			MediaLocator ml = new MediaLocator( url );
			p = Manager.createProcessor(ml);

			p.addControllerListener(this);
			p.configure();
			/* Find out the format */
			if (!waitForState(Processor.Configured)) 
			{
				return( false );
			}

			p.setContentDescriptor(null);
			TrackControl tc[] = p.getTrackControls();
			if (tc == null) 
			{
				System.err.println ("Failed to obtain track controls from the processor.");
				return( false );
			}
				
			TrackControl videoTrack = null;

			// Every non-video track is disabled. With several video tracks, the last one is kept.
			for (int i = 0; i < tc.length; i++) 
			{
				if (tc[i].getFormat() instanceof VideoFormat) 
				{
					videoTrack = tc[i];
				} 
				else 
					tc[i].setEnabled(false);
			}
				
			if (videoTrack == null) 
			{
				System.err.println ("The input media does not contain a video track.");
				return( false );
			}
				
			VideoFormat ft = ((VideoFormat)videoTrack.getFormat());
				
			// The size is recorded before the encoding check, so a video with another encoding
			// still reports its dimensions although false is returned.
			m_Dimension = ft.getSize();
			if (!ft.getEncoding().equals("cvid")) 
			{
				return( false );
			}
			
			return( true );
		}
		catch( Exception e)
		{
			return( false );
		}
		finally
		{
			// Runs on every return and exception; the listener is removed before the processor is
			// closed.
			if( p != null )
			{
				p.removeControllerListener( this );
				p.close();
			}
		}
	}
	
	/**
	* Block until the processor has transitioned to the given state.
	* Return false if the transition failed.
	*/
	boolean waitForState(int state) 
	{
		synchronized (waitSync) 
		{
			try 
			{
				// The state is checked again after each wake, because `notifyAll` fires on any of
				// three completion events. A resource failure ends the loop with false.
				while (p.getState() != state && stateTransitionOK)
					waitSync.wait();
			} catch (Exception e) {}
		}
		return stateTransitionOK;
	}
						
	/**
	* Controller Listener.
	*/
	public void controllerUpdate(ControllerEvent evt) 
	{
		if (evt instanceof ConfigureCompleteEvent|| 
			evt instanceof RealizeCompleteEvent ||
			evt instanceof PrefetchCompleteEvent) 
		{
			synchronized (waitSync) 
			{
				stateTransitionOK = true;
				waitSync.notifyAll();
			}
		} 
		else if (evt instanceof ResourceUnavailableEvent) 
		{
			synchronized (waitSync) 
			{
				stateTransitionOK = false;
				waitSync.notifyAll();
			}
		} 
		else if (evt instanceof EndOfMediaEvent) 
		{
			p.close();
			System.exit(0);
		}
	}
		
	public static void main(String[] args) 
	{
		try
		{
			URL url = new URL( "file:E:/Temp/QUADENIX/tgv.avi" );
			OSMVideoSizeValidator vd = new OSMVideoSizeValidator();
			vd.isReadable(url);
		}
		catch( Exception e )
		{
		}
	}
}
