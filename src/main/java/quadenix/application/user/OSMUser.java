package quadenix.application.user;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.sound.sampled.AudioFormat;

import quadenix.application.OSMApplication;

/**
 * Store user informations. Class is Singleton !
 */
public class OSMUser
{
	/**
	 * Audio format accesser
	 * @return current audio format
	 */
	public AudioFormat getAudioFormat ()
	{
		return( m_AudioFormat );
	}

	/**
	 * Audio format accesser
	 * @param f new audio format
	 */
	public void setAudioFormat( AudioFormat f )
	{
		m_AudioFormat = f;
	}

	/**
	 * Get a property value.
	 * @param key the name of property to access
	 * @param defaultValue defaut value
	 * @return returned value (if not existing, provide defaut value)
	 */
	public Object getProperty (String key, Object defaultValue)
	{
		// The dispatch follows the exact class of defaultValue, so it must not be null; a subclass
		// or any other type just gets defaultValue back.
		Class valueClass = defaultValue.getClass();
		if ( String.class.equals( valueClass ) ) {
			String v = m_Settings.getProperty( key );
			return( v == null ? defaultValue : v );
		}
		if ( Integer.class.equals( valueClass ) ) {
			String v = m_Settings.getProperty( key );
			if ( v == null )
				return( defaultValue );
			// A stored value that is not a decimal integer throws NumberFormatException here
			// instead of falling back to the default.
			Integer n = new Integer( v );
			return( n );
		}
		if ( File.class.equals( valueClass ) ) {
			String v = m_Settings.getProperty( key );
			return( v == null ? defaultValue : new File( v ) );
		}
		if ( Boolean.class.equals( valueClass ) ) {
			String v = m_Settings.getProperty( key );
			// Only the exact lowercase "true" or "false" is accepted; "TRUE", "yes" or an empty
			// value yields the default.
			return( "true".equals(v) || "false".equals(v) ? new Boolean(v) : defaultValue );
		}
		return( defaultValue );
	}

	/**
	 * Set a property value.
	 * @param key the name of property to set
	 * @param value value to set
	 */
	public void setProperty (String key, Object value)
	{
		// Values of any class other than String, Integer, File or Boolean are not stored at all.
		Class valueClass = value.getClass();
		if ( String.class.equals( valueClass ) )
			m_Settings.setProperty( key, (String)value );
		if ( Integer.class.equals( valueClass ) )
			m_Settings.setProperty( key, ((Integer)value).toString() );
		if ( File.class.equals( valueClass ) && value instanceof File )
			m_Settings.setProperty( key, ((File) value).getPath() );
		if ( Boolean.class.equals( valueClass ) )
			m_Settings.setProperty( key, ((Boolean)value).toString() );
	}

	/**
	 * Save properties file.
	 * @return true if file correctly saved
	 */
	public boolean saveProperties ()
	{
		boolean bRet = true;
		// set specific properties
		USER.setProperty( "audio.samplerate", new Integer( (int)(m_AudioFormat.getSampleRate()) ) );
		USER.setProperty( "audio.samplesize", new Integer( m_AudioFormat.getSampleSizeInBits() ) );
		USER.setProperty( "audio.channels",   new Integer( m_AudioFormat.getChannels() ) );
		// Create backup of existing props file before updating
		File savedFile = new File( m_SettingsFile.getPath() + "~" );
		try( FileOutputStream  os = new FileOutputStream( savedFile );
		     FileInputStream   is = new FileInputStream( m_SettingsFile ) )
		{
			byte[] buf = new byte[8096];
			int read;
			while( (read = is.read( buf ) ) > 0 )
				os.write( buf, 0, read );
		}
		catch( Throwable e )
		{
			bRet = false;
		}
		try( FileOutputStream fos = new FileOutputStream( m_SettingsFile ) )
		{
			m_Settings.store( fos, "User Property File" );
		}
		catch( Throwable e )
		{
			bRet = false;
		}
		return( bRet );
	}

	/**
	 * Get default size value
	 * @return size
	 */
	public int getElementsSize ()
	{
        Integer size = new Integer( OSMApplication.Properties.getIntProp( "TED_ElementSize" ) );
        size = (Integer)getProperty( "elements.size", size );
        // A negative stored or configured size falls back to 120.
        if (size.intValue() < 0)
            size = new Integer(120);
        return size;
	}

	/**
	 * Get default max size value
	 * @return size
	 */
	public int getElementsMaxSize ()
	{
        Integer size = new Integer( OSMApplication.Properties.getIntProp( "TED_ElementMaxSize" ) );
        size = (Integer)getProperty( "elements.maxsize", size );
        return size;		
	}
	
	//
	// Singleton Definition
	//
	///////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////
	/**
	 * Constructor, should be used only by static initializer
	 */
	protected OSMUser (File userPropertiesFile)
	{
		m_SettingsFile = userPropertiesFile;
		reloadProperties();
	}

	/**
	 * Load properties from disk
	 */
	protected boolean loadProperties ()
	{
		boolean bRet = true;
		try
		{
			// An empty file is created on first run so that load() reads nothing instead of
			// failing.
			if( !m_SettingsFile.exists() )
				m_SettingsFile.createNewFile();
			FileInputStream fis = new FileInputStream( m_SettingsFile );
			try
			{
				m_Settings.load( fis );
			}
			finally
			{
				fis.close();
			}
			Integer rate		= new Integer( 44100 );		// 44.1 Khz
			Integer sampleSize	= new Integer( 16 );		// 16 bits / 1 word
			Integer channels	= new Integer( 2 );			// Stereo

			rate         = (Integer)getProperty( "audio.samplerate", rate );
			sampleSize   = (Integer)getProperty( "audio.samplesize", sampleSize );
			channels     = (Integer)getProperty( "audio.channels",   channels );

			// The format is signed PCM in big-endian order. On any failure above, m_AudioFormat
			// keeps its previous value, which is the default format on the first load.
			m_AudioFormat = new AudioFormat( rate.intValue(), sampleSize.intValue(), channels.intValue(), true, true );
		}
		catch( Throwable e )
		{
			bRet = false;
		}
		return( bRet );
	}

	/**
	 * Reload properties from disk
	 */
	protected boolean reloadProperties ()
	{
		// A fresh Properties is used so that keys which were removed from the file do not survive
		// the reload.
		m_Settings = new Properties();
		return( loadProperties() );
	}

	///////////////////////////////////////////
	// Variables Declaration
	///////////////////////////////////////////
	/** Singleton instance */
	public static final OSMUser		 USER = new OSMUser( new File( System.getProperty( "user.home" ) + System.getProperty( "file.separator" ) + OSMApplication.Properties.getStringProp( "OSM_PropertiesFile" ) ) );

	private AudioFormat			 m_AudioFormat = new AudioFormat( 44100, 16, 2, true, true );
	private Properties			 m_Settings;
	private File				 m_SettingsFile;
}
