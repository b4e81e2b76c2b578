/*
 * Records sound from an input line into memory and saves it as a WAVE file, and plays a loaded
 * file back through an output line. Each of these runs on its own worker thread, while a third
 * thread polls the active line's position about every 50 ms and sends tick events to registered
 * listeners. The threads share the outer fields: the two lines, m_AudioInputStream, m_File,
 * m_Duration and m_Seconds. m_RecMode tells the polling thread which line to read. A caller sets
 * m_FileName through setFileName, then calls record() or play(), and ends with stop(), which
 * signals the worker and blocks until its running flag drops.
 */
package quadenix.application.sound;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.sound.notification.OSMSoundEvent;
import quadenix.application.sound.notification.OSMSoundListener;
import quadenix.application.user.OSMUser;

/**
 * Public methods lock the outer instance, while each worker's run() locks only its own inner
 * object, so the worker threads never wait on the outer lock.
 */
public class OSMSoundPlayerRecorder
{
    
// ========================================================================================================
// Classe interne :
// ========================================================================================================
  class Capture implements Runnable
  {
// ========================================================================================================
// Variables membres :
// ========================================================================================================
    volatile Thread m_Thread;
    
// ========================================================================================================
// Methodes :
// ========================================================================================================
    public void start() 
    {
      // Each call starts a new thread running run(); the start-recording event is sent as soon as
      // the thread is started, possibly before the line is open.
      m_Thread = new Thread(this);
      m_Thread.setName("Capture");
      m_Thread.start();
      notifyStartRecording();
    }// Terme start

    public void stop() 
    {
      // Clearing the reference is the only stop signal: run() checks it before each read, so
      // capture ends once the read in progress returns.
      m_Thread = null;
    }// Terme stop
 
    private void waitEndOfThread()
    {
      // Polls in 50 ms steps until run() clears m_CaptureRunning. Exceptions from sleep are
      // swallowed, so an interrupt does not end the wait early.
      while ( m_CaptureRunning )
      {
        try
        {
          Thread.sleep(50);
          Thread.yield();
        }
        catch( Exception e )
        { }
      }
    }// Terme waitEndOfThread

    public synchronized void run() 
    {
      // Set first so that waitEndOfThread blocks while the line is still being opened; each exit
      // path below clears it again.
      m_CaptureRunning = true;
      m_Duration = 0;
      // Clearing the stream means a capture that fails leaves nothing for play() or saveToFile to
      // use.
      m_AudioInputStream = null;
      // Uses the same user-chosen format that isAudioFormatSupported tests.
      AudioFormat format = OSMUser.USER.getAudioFormat();

      Class lineClass = javax.sound.sampled.TargetDataLine.class;
      DataLine.Info info = new DataLine.Info( lineClass, format );

      if ( AudioSystem.isLineSupported( info ) )
      {
        try 
        {
          m_TargetLine = ( TargetDataLine) AudioSystem.getLine( info );
          // Opens the line with its own default buffer size, which the read size below is derived
          // from.
          m_TargetLine.open( format, m_TargetLine.getBufferSize() );
        }
        catch (LineUnavailableException ex)
        {
          System.out.println( "Unable to open the line: " + ex );
          m_CaptureRunning = false;
          return;
        }
        catch( SecurityException ex )
        { 
          ex.printStackTrace();
          m_CaptureRunning = false;
          return;
        }
        catch( Exception ex )
        { 
          ex.printStackTrace();
          m_CaptureRunning = false;
          return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int numBytesRead;
        final int frameSizeInBytes = format.getFrameSize();
        // The line's byte buffer size divided by 8 is treated as a frame count. For example, a
        // 16000-byte buffer gives 2000 frames, which is 8000 bytes per read with 4-byte frames.
        final int bufferLengthInFrames = m_TargetLine.getBufferSize() / 8;
        final int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;
        byte[] data = new byte[ bufferLengthInBytes ];

        // Starts delivery from the input device; read() blocks until the data array is filled.
        m_TargetLine.start();

        // The thread reference is tested before each blocking read, so stop() takes effect only
        // after the current read returns.
        while( (m_Thread != null) && ( ( numBytesRead = m_TargetLine.read( data, 0, bufferLengthInBytes ) ) != -1 ) ) 
        {
          out.write( data, 0, numBytesRead );
        }

        // ===> enregistrement arrete
        m_TargetLine.stop();
        // Nulling the line lets the notification thread's wait loop end and stops its recording
        // ticks.
        m_TargetLine.close();
        m_TargetLine = null;

        try
        {
          out.flush();
          out.close();
        }
        catch( java.io.IOException ex )
        {
          ex.printStackTrace();
        }

        try
        {
          // The frame count is the byte count divided by the frame size. For example, 176400 bytes
          // with 4-byte frames gives 44100 frames.
          byte[] audioBytes = out.toByteArray();
          ByteArrayInputStream bais = new ByteArrayInputStream( audioBytes );
          m_AudioInputStream = new AudioInputStream( bais, format, audioBytes.length / frameSizeInBytes );
          // Duration in seconds is frames divided by frame rate, so 44100 frames at 44100 Hz is
          // 1.0 s.
          m_Duration = m_AudioInputStream.getFrameLength() / m_AudioInputStream.getFormat().getFrameRate();

          // The stop event carries the new duration and is sent before the file is written.
          notifyStopRecording();
          // Writes the recording to m_File, then closes the stream and clears m_File, so the next
          // record() builds m_File again from m_FileName.
          saveToFile();
        }
        catch( Exception ex )
        {
          ex.printStackTrace();
          m_CaptureRunning = false;
          return;
        }
      }// Le format audio n'est pas supporte
      else
      {
        // An unsupported format sends no events; only the running flag is cleared below.
        System.out.println("Format audio non supporté");
      }

      // Lets stop()'s waitEndOfThread return.
      m_CaptureRunning = false;
    }// Terme run

    private void shutDown() 
    {
      if (m_Thread != null)
      {
        m_Thread = null;
        m_Notification.stop();
      }
    }// Terme shutDown
  }// Capture class

  public class Playback implements Runnable  
  {
// ========================================================================================================
// Variables membres :
// ========================================================================================================
    private volatile Thread m_PlayThread;

// ========================================================================================================
// Methodes :
// ========================================================================================================
    public void start()
    {
      // Each call starts a new thread running run(); the start-playing event follows immediately.
      m_PlayThread = new Thread(this);
      m_PlayThread.setName("Playback");
      m_PlayThread.start();
      notifyStartPlaying();
    }// Terme start

    public void stop()
    {
      // Clearing the reference makes the write loop in run() exit at its next check; the
      // notification thread is stopped at the same time.
      m_PlayThread = null;
      m_Notification.stop();
    }// Terme stop

    private void waitEndOfThread()
    {
      // Same 50 ms polling wait as Capture, here on m_PlayBackRunning.
      while ( m_PlayBackRunning )
      {
        try
        {
          Thread.sleep(50);
          Thread.yield();
        }
        catch( Exception e )
        { }
      }
    }// Terme waitEndOfThread

    public synchronized void run()
    {
      // Set before any work so that waitEndOfThread blocks until this run() finishes.
      m_PlayBackRunning = true;

      // The stream is null when no file is loaded or a capture failed; then only shutDown runs.
      if ( m_AudioInputStream != null )
      {
        AudioFormat format = m_AudioInputStream.getFormat();
        // Streams whose format is a Tritonus TAudioFormat are decoded to PCM; other formats are
        // played as they are.
        boolean isMp3 = ( format instanceof org.tritonus.share.sampled.TAudioFormat );
        AudioFormat decodedFormat = null;
        if ( isMp3 )
        {
          // Builds 16-bit signed little-endian PCM with frame size channels × 2 and frame rate
          // equal to the sample rate. For example, stereo at 44100 Hz gives 4-byte frames at 44100
          // frames/s.
          decodedFormat = new AudioFormat(
          AudioFormat.Encoding.PCM_SIGNED,
          format.getSampleRate(),
          16,
          format.getChannels(),
          format.getChannels() * 2,
          format.getSampleRate(),
          false );
        }
        else
          decodedFormat = format;

        AudioInputStream din = null;
        // AudioSystem supplies a converting stream that decodes on each read.
        if ( isMp3 )
          din = AudioSystem.getAudioInputStream( decodedFormat, m_AudioInputStream);
        else
          din = m_AudioInputStream;

        Class lineClass = javax.sound.sampled.SourceDataLine.class;
        DataLine.Info info = new DataLine.Info(lineClass, decodedFormat);

        if ( AudioSystem.isLineSupported( info ) )
        {
          try
          {
            m_SourceLine = (SourceDataLine) AudioSystem.getLine( info );
            // Asks for a buffer of bufSize (16384) bytes; the line may grant a different size.
            m_SourceLine.open( decodedFormat, bufSize );
          }
          catch (LineUnavailableException ex)
          {
            shutDown();
          }

          int frameSizeInBytes = decodedFormat.getFrameSize();
          // Same eighth-of-buffer sizing as capture. A granted 16384-byte buffer with 4-byte
          // frames gives 2048 frames, 8192 bytes per read.
          int bufferLengthInFrames = m_SourceLine.getBufferSize() / 8;
          int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;

          byte[] data = new byte[bufferLengthInBytes];
          int numBytesRead = 0;

          m_SourceLine.start();

          while( m_PlayThread != null ) 
          {
            try
            {
              // A return of -1 marks the end of the stream and ends playback normally.
              if ( (numBytesRead = din.read(data)) == -1 ) 
                break;
              int numBytesRemaining = numBytesRead;
              // write() may accept fewer bytes than asked, so the offset is the count already
              // written. For example, if 8192 bytes are read and write takes 4096, the next write
              // starts at offset 4096 with 4096 bytes left.
              while ( numBytesRemaining > 0 ) 
              {
                numBytesRemaining -= m_SourceLine.write( data, numBytesRead - numBytesRemaining, numBytesRemaining );
              }
            }
            catch ( Exception e )
            {
              // Any read or write error ends the loop the same way the end of the stream does.
              break;
            }
          }
          // ===> Lecture terminee
          try
          {
            // Drains only when playback reached its end (the thread is still set). After stop(),
            // buffered audio is dropped instead of waited for.
            if ( m_PlayThread != null )
              m_SourceLine.drain();
            m_SourceLine.stop();
            m_SourceLine.close();
            m_SourceLine = null;
            // shutDown closes the stream and clears m_File, so the next play() reloads the file
            // from m_FileName.
            shutDown();
          }
          catch ( Exception e )
          { }

          // Sent only when an output line was supported.
          notifyStopPlaying();
        }
        else
          shutDown();
      }
      else
      {
        shutDown();
      }

      // Lets stop()'s waitEndOfThread return.
      m_PlayBackRunning = false;
    }// Terme run

    private void shutDown()
    {
      // The notification thread is stopped here only when playback ended on its own; stop() has
      // already cleared the reference and stopped it.
      if ( m_PlayThread != null )
      {
        m_PlayThread = null;
        m_Notification.stop();
      }
      try
      {
        // Closing the consumed stream and clearing m_File makes play() call reloadFile for a fresh
        // stream. Errors, including a null stream, are ignored.
        m_AudioInputStream.close();
        m_File = null;
      }
      catch( Exception e )
      { }
    }// Terme shutDown

  }// Playback class

  class Notification implements Runnable
  {
    private volatile Thread m_Thread;

    public void start()
    {
      // A new polling thread is created on each call; m_Seconds restarts at zero.
      m_Thread = new Thread(this);
      m_Thread.setName("Notification");
      m_Thread.start();
      m_Seconds = 0;
    }// Terme start

    public void stop()
    {
      // The interrupt wakes the thread from sleep; its catch then breaks out of the loop.
      if ( m_Thread != null )
        m_Thread.interrupt();
      m_Thread = null;
    }// Terme stop

    public synchronized void run()
    {
      m_NotificationRunning = true;
      m_Seconds = 0;

      while ( m_Thread != null )
      {
        // m_RecMode picks the line to poll: the output line during playback, the input line during
        // recording.
        if (m_RecMode == false )
        {
          if ( (m_SourceLine != null ) && ( ( m_SourceLine.isOpen() == true ) && ( m_RecMode == false ) ) )
          {
            // Converts the line position from microseconds to seconds, so 2500000 µs becomes 2.5
            // s.
            m_Seconds = m_SourceLine.getMicrosecondPosition() / 1000000.0;
            notifyPlayingTic();
          }
        }
        else
        {
          if ( (m_TargetLine != null ) && ( m_TargetLine.isOpen() == true ) )
          {
            m_Seconds = m_TargetLine.getMicrosecondPosition() / 1000000.0;
            notifyRecordingTic();
          }
        }
        // evite la suspension du thread de notification tout en laissant un peu la main aux autres.
        try
        {
          // Sets the tick interval at about 50 ms.
          Thread.sleep(50);
          Thread.yield();
        }
        catch( Exception e )
        { break; }

        if ( m_RecMode == false )
        {
          // While the line exists but is not open yet, the thread waits instead of sending ticks;
          // a null line skips the wait.
          while( (m_SourceLine != null ) && ( m_SourceLine.isOpen() == false ) )
          {
            try
            {
              Thread.sleep(50);
              Thread.yield();
            }
            catch( Exception e )
            { break; }
          }
        }
        else
        {
          while( (m_TargetLine != null ) && ( m_TargetLine.isOpen() == false ) )
          {
            try
            {
              Thread.sleep(50);
              Thread.yield();
            }
            catch( Exception e )
            { break; }
          }
        }
      }// tant que

      // Marks the thread as finished; shown code only writes this flag.
      m_NotificationRunning = false;
    }// Terme run
  }// Notification class

// ========================================================================================================
// Metodes :
// ========================================================================================================
  // ========================================================================================================
  public synchronized boolean setFileName( String fileName )
  {
    // A non-null name reloads the file and returns the result of reloadFile. A null name unloads
    // the file, resets the duration to 0, notifies listeners and returns false.
    boolean bOk = false;
    if ( fileName != null )
    {
      m_FileName = fileName;
      bOk = reloadFile();
    }// Un nouveau fichier est specifie
    else
    {
      unloadFile();
      m_FileName = "";
      m_File = null;
      m_Duration = 0.0;
      notifyFileReload();
    }// Nom de fichier = null

    return bOk;
  }// Terme setFileName

  // ========================================================================================================
  public synchronized boolean isRecording()
  {
    // True from record() until stop().
    return m_RecMode;
  }// Terme isRecording

  // ========================================================================================================
  public synchronized void stop()
  {
    // m_IsRecordingMode, set by the last record() or play(), picks the worker to stop. Each branch
    // clears the worker's thread, stops notification, then blocks in waitEndOfThread while holding
    // this object's lock.
    if ( m_IsRecordingMode )
    {
      m_Capture.stop();
      m_Notification.stop();
      // Cleared before waiting, so a later poll reads the output line.
      m_RecMode = false;
      m_Capture.waitEndOfThread();
    }
    else
    {
      m_Playback.stop();
      m_Notification.stop();
      m_Playback.waitEndOfThread();
    }
  }// Terme stop

  // ========================================================================================================
  public synchronized void record()
  {
    // m_File is cleared after each save, so each recording builds it again from the current name
    // and overwrites that file.
    if ( m_File == null )
      m_File = new File( m_FileName );

    if ( m_File != null )
    {
      // The flags are set around the capture start so that the notification thread polls the input
      // line from its first pass.
      m_IsRecordingMode = true;
      m_Capture.start();
      m_RecMode = true;
      m_Notification.start();
    }// Un fichier est defini
    else
      notifyStopRecording();
  }// Terme record

  // ========================================================================================================
  public synchronized void play()
  {
    // m_File is cleared after playback or a save, so play() reopens the stream from m_FileName
    // first.
    if ( m_File == null )
      reloadFile();

    // Nothing plays while m_Duration is 0, which is the case before any load or after
    // setFileName(null); listeners still get a stop event.
    if ( m_Duration != 0.0 )
    {
      m_IsRecordingMode = false;
      m_Playback.start();
      m_Notification.start();
    }
    else
      notifyStopPlaying();
  }// Terme play

  // ========================================================================================================
  public synchronized double getDuration()
  {
    return m_Duration;
  }// Terme getDuration

  // ========================================================================================================
  public synchronized void removeSoundListener( OSMSoundListener lster )
  {
    // Removing a listener that is not registered changes nothing.
    m_ClientList.remove( lster );
  }// Terme removeSoundListener

  // ========================================================================================================
  public synchronized void addSoundListener( OSMSoundListener lster )
  {
    // The contains check keeps a listener from being registered, and notified, twice.
    if ( !m_ClientList.contains( lster ) )
      m_ClientList.add( lster );
  }// Terme addSoundListener

  // ========================================================================================================
  public synchronized boolean isAudioFormatSupported()
  {
    // Tests the same capture format run() uses, without opening a line.
    AudioFormat format = OSMUser.USER.getAudioFormat();

    Class lineClass = javax.sound.sampled.TargetDataLine.class;
    DataLine.Info info = new DataLine.Info(lineClass, format);

    return AudioSystem.isLineSupported(info);
  }// Terme isAudioFormatSupported

  // ========================================================================================================
  public OSMSoundPlayerRecorder()
  {
    super();
    // Listeners are held in registration order, which is the order they are notified in.
    m_ClientList = new Vector();
  }// Terme OSMSoundPlayerRecorder

// ========================================================================================================
// Methodes privees :
// ========================================================================================================
  // ========================================================================================================
  private boolean saveToFile()
  {
    // Returns true when there is nothing to write, false only when writing fails.
    boolean bRet = true;

    if ( m_AudioInputStream != null )
    {
      try
      {
        // AudioSystem reads the whole stream and writes it in WAVE format to m_File.
        AudioSystem.write( m_AudioInputStream, AudioFileFormat.Type.WAVE, m_File );
        m_AudioInputStream.close();
        m_File = null;
      }
      catch( Exception ex )
      {
        bRet = false;
        ex.printStackTrace();
      }
    }// Un fichier audio est a sauvegarer

    return bRet;
  }// Terme saveToFile

  // ========================================================================================================
  private boolean reloadFile()
  {
    boolean ret = true;
    // If the path is missing or is not a regular file, nothing is loaded and the method still
    // returns true; the earlier stream and duration stay.
    m_File = new File( m_FileName );
    try
    {
      if ((m_File != null) && m_File.exists() && m_File.isFile()) 
      {
        // Closes the previous stream before replacing it.
        if ( m_AudioInputStream != null )
          m_AudioInputStream.close();
        m_AudioInputStream = AudioSystem.getAudioInputStream( m_File );
        AudioFileFormat aff = AudioSystem.getAudioFileFormat( m_File );
        // Tritonus file formats report a "duration" property in microseconds, so 3500000 becomes
        // 3.5 s. Other formats use frames divided by frame rate.
        if ( aff instanceof org.tritonus.share.sampled.file.TAudioFileFormat )
        {
          final java.util.Map properties = ( ( org.tritonus.share.sampled.file.TAudioFileFormat) aff ).properties();
          final String key = "duration";
          final Long durationMicros = (Long) properties.get( key );
          m_Duration = durationMicros.doubleValue() / 1000000.0D;
        }
        else 
          m_Duration = m_AudioInputStream.getFrameLength() / m_AudioInputStream.getFormat().getFrameRate();

        // Listeners get the new duration.
        notifyFileReload();
      }
    }
    catch( Exception ex )
    {
      // Any failure, such as an unsupported format, shows a localized warning dialog and returns
      // false.
      ex.printStackTrace();
      final String title = OSMApplication.Localisation.getString("MED_SoundFormatPbTitle");
      final String msg   = OSMApplication.Localisation.getString("MED_SoundFormatPbMessage");
      JOptionPane.showMessageDialog( OSMApplication.ApplicationFrame, msg, title, JOptionPane.WARNING_MESSAGE );
      ret = false;
    }

    return ret;
  }// Terme reloadFile

  // ========================================================================================================
  private void unloadFile()
  {
    try
    {
      // The stream is closed only when a file is also set.
      if ( (m_File != null) && ( m_AudioInputStream != null ) )
      {
        m_AudioInputStream.close();
        m_AudioInputStream = null;
      }
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }// Terme unloadFile

  // ========================================================================================================
  private void notifyRecordingTic()
  {
    // Each notifier builds one event and calls listeners in registration order on the calling
    // thread. Ticks come from the notification thread, and recording stop comes from the capture
    // thread.
    final OSMSoundEvent evt = new OSMSoundEvent( this );
    evt.setTime( m_Seconds );
    for ( int i = 0; i < m_ClientList.size(); i++ )
    {
      final OSMSoundListener lster = (OSMSoundListener) m_ClientList.get( i );
      lster.onRecordingTic( evt );
    }
  }// Terme notifyRecordingTic

  // ========================================================================================================
  private void notifyPlayingTic()
  {
    // The playing tick carries the output line's position in seconds.
    final OSMSoundEvent evt = new OSMSoundEvent( this );
    evt.setTime( m_Seconds );
    for ( int i = 0; i < m_ClientList.size(); i++ )
    {
      final OSMSoundListener lster = (OSMSoundListener) m_ClientList.get( i );
      lster.onPlayingTic( evt );
    }
  }// Terme notifyPlayingTic

  // ========================================================================================================
  private void notifyStopRecording()
  {
    // Carries m_Duration, which is set just before on the capture path.
    final OSMSoundEvent evt = new OSMSoundEvent( this );
    evt.setDuration( m_Duration );
    for ( int i = 0; i < m_ClientList.size(); i++ )
    {
      final OSMSoundListener lster = (OSMSoundListener) m_ClientList.get( i );
      lster.onStopRecording( evt );
    }
  }// Terme notifyStopRecording

  // ========================================================================================================
  private void notifyFileReload()
  {
    // Reports the loaded file's duration, or 0 after unloading.
    final OSMSoundEvent evt = new OSMSoundEvent( this );
    evt.setDuration( m_Duration );
    for ( int i = 0; i < m_ClientList.size(); i++ )
    {
      final OSMSoundListener lster = (OSMSoundListener) m_ClientList.get( i );
      lster.onFileReload( evt );
    }
  }// Terme notifyFileReload

  // ========================================================================================================
  private void notifyStartRecording()
  {
    // Called from Capture.start on the caller's thread; the event carries no time or duration.
    final OSMSoundEvent evt = new OSMSoundEvent( this );
    for ( int i = 0; i < m_ClientList.size(); i++ )
    {
      final OSMSoundListener lster = (OSMSoundListener) m_ClientList.get( i );
      lster.onStartRecording( evt );
    }
  }// Terme notifyStartRecording

  // ========================================================================================================
  private void notifyStopPlaying()
  {
    // Also sent when play() finds nothing to play.
    final OSMSoundEvent evt = new OSMSoundEvent( this );
    for ( int i = 0; i < m_ClientList.size(); i++ )
    {
      final OSMSoundListener lster = (OSMSoundListener) m_ClientList.get( i );
      lster.onStopPlaying( evt );
    }
  }// Terme notifyStopPlaying

  // ========================================================================================================
  private void notifyStartPlaying()
  {
    // Called from Playback.start on the caller's thread.
    final OSMSoundEvent evt = new OSMSoundEvent( this );
    for ( int i = 0; i < m_ClientList.size(); i++ )
    {
      final OSMSoundListener lster = (OSMSoundListener) m_ClientList.get( i );
      lster.onStartPlaying( evt );
    }
  }// Terme notifyStartPlaying

// ========================================================================================================
// Variables membres :
// ========================================================================================================
  final int bufSize = 16384;
  /**
   * Worker objects are reused; each start() gives them a fresh thread.
   */
  private Capture m_Capture = new Capture();
  private Notification m_Notification = new Notification();
  /**
   * These flags are written by the worker threads and read by the polling waits, hence volatile.
   */
  private volatile boolean m_NotificationRunning = false;
  private volatile boolean m_CaptureRunning      = false;
  private volatile boolean m_PlayBackRunning     = false;
  /**
   * Non-null only while a capture is under way; the notification thread reads it.
   */
  private TargetDataLine m_TargetLine;
  private Playback m_Playback = new Playback();
  /**
   * Set by the playback thread and read by the notification thread for position ticks.
   */
  private SourceDataLine m_SourceLine;
  /**
   * Length in seconds of the loaded or last recorded sound; 0 means nothing to play.
   */
  private double m_Duration  = 0.0;
  /**
   * Shared between loading, capture, playback and saving; whichever runs last replaces or closes
   * it.
   */
  private AudioInputStream m_AudioInputStream;
  private File m_File;
  private String m_FileName;
  /**
   * Volatile because the notification thread reads it on each pass.
   */
  private volatile boolean m_RecMode = false;
  private Vector m_ClientList;
  private boolean m_IsRecordingMode = false;
  /**
   * Latest line position in seconds, written by the notification thread and copied into tick
   * events.
   */
  private double m_Seconds = 0;

}// OSMSoundPlayerRecorder class
