/*
 * Plays a list of file names one after another through one OSMSoundPlayerRecorder, which it
 * listens to so that each end-of-playing event starts the next file. play begins at the current
 * index and onStopPlaying advances it, wrapping to the first file when looping. stop, the end of
 * the list, or a missing or unreadable file clears the playing flag and resets the index to zero.
 * The list can only be edited while nothing is playing.
 */
package quadenix.application.sound;

import java.io.File;
import java.util.Vector;

import quadenix.application.sound.notification.OSMSoundEvent;
import quadenix.application.sound.notification.OSMSoundListener;

public class OSMPlayListPlayer implements OSMSoundListener
{
	public void onStartPlaying(OSMSoundEvent e)
	{
		return;
	}
	
	public void onStopPlaying(OSMSoundEvent e)
	{
		boolean bContinue = true;
		
		// stop() clears this flag before stopping the player, so a stop event caused by stop()
		// does not move on to the next file.
		if( m_IsPlaying )
		{
			m_PlayingFile++;
			
			// With three files, finishing index 2 gives 3, which wraps to 0 when looping or ends
			// playback otherwise.
			if( m_PlayingFile >= m_PlayList.size() )
			{
				if( m_Loop )
				{
					m_PlayingFile = 0;					
				}
				else
				{
					bContinue = false;
				}
			}
			
			if( bContinue )
			{
				String filename = getFileAt(m_PlayingFile);
				if( filename != null )
				{
					m_Player.setFileName(filename);
					m_Player.play();
				}	
				else
				{
					// A missing or unreadable file ends the whole sequence rather than being
					// skipped.
					m_IsPlaying = false;
					m_PlayingFile = 0;
				}
			}
			else
			{
				m_IsPlaying = false;
				m_PlayingFile = 0;
			}			
		}
	}
	
	public void onStartRecording(OSMSoundEvent e)
	{
		return;
	}
	
	public void onRecordingTic(OSMSoundEvent e)
	{
		return;
	}
	
	public void onStopRecording(OSMSoundEvent e)
	{
		return;
	}
	
	public void onPlayingTic(OSMSoundEvent e)
	{
		return;
	}

	public void onFileReload(OSMSoundEvent e)
	{
		return;
	}
	
	public OSMPlayListPlayer(boolean loop)
	{
		m_Loop = loop;
		m_IsPlaying = false;
		m_PlayingFile = 0;		
		m_PlayList = new Vector();
		m_Player = new OSMSoundPlayerRecorder();
		m_Player.addSoundListener(this);
	}
			
	public void addFile(String filename)
	{
		if( !m_IsPlaying )
		{
			m_PlayList.add(filename);
		}
	}
	
	public void removeFile(String filename)
	{
		if( !m_IsPlaying )
		{
			m_PlayList.remove(filename);
		}
	}
	
	public void play()
	{
		if( !m_PlayList.isEmpty() )
		{
			String filename = getFileAt(m_PlayingFile);
			if( filename != null )
			{
				m_IsPlaying = true;
				m_Player.setFileName(filename);
				m_Player.play();	
			}
		}
	}
	
	public void removeAllFiles()
	{
		if( !m_IsPlaying )
		{
			m_PlayList.removeAllElements();
		}
	}
	
	public void stop()
	{
		m_IsPlaying = false;
		m_Player.stop();
		m_PlayingFile = 0;
	}
	
	public String getFileAt(int index)
	{
		String sRet = null;
		
		// Gives null for an index past the end, or for a file that does not exist or cannot be
		// read.
		if( index < m_PlayList.size() )
		{
			String filename = (String)m_PlayList.get(index);
			File f = new File(filename);
			if( f.exists() && f.canRead() )
			{
				sRet = filename;	
			}			
		}
		
		return sRet;
	}
	
	private boolean m_Loop;
	private boolean m_IsPlaying;
	private int m_PlayingFile;
	private OSMSoundPlayerRecorder m_Player;
	private Vector m_PlayList;
}
