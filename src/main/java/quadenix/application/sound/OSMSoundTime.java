/*
 * Reports an audio file's length in seconds. It uses the Tritonus "duration" property, in
 * microseconds, when that format class is returned, and frame count divided by frame rate
 * otherwise. It returns -1 when the file is missing or any step throws.
 */
package quadenix.application.sound;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class OSMSoundTime 
{
  public static double getSoundDuration( String filename )
  {
    double time = -1.0f;
    try
    {
      final File file = new File( filename );
      if ( file.exists() )
      {
        AudioFileFormat aff = AudioSystem.getAudioFileFormat( file );
        if ( aff != null )
        {
          if ( aff instanceof org.tritonus.share.sampled.file.TAudioFileFormat )
          {
            final java.util.Map properties = ( (org.tritonus.share.sampled.file.TAudioFileFormat) aff ).properties();
            final String key = "duration";
            final Long durationMicros = (Long) properties.get( key );
            time = durationMicros.doubleValue() / 1000000.0D;
          }
          else 
            time = aff.getFrameLength() / aff.getFormat().getFrameRate();
        }
      }
    }
    catch( Exception ex )
    {
      time = -1.0f;
    }
    return time;
  }// Terme getSoundDuration
}// OSMSoundTime class
