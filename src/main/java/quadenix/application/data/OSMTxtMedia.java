/*
 * Keeps a media element's text in memory, read from and written to its file as ISO-8859-1 bytes.
 * setText notifies listeners, but loading does not.
 */
package quadenix.application.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class OSMTxtMedia extends OSMMedia{
	
	private String m_elementText = "";
	
	public OSMTxtMedia(OSMElement elt){
		super(elt, 1);
	
	}
	
	public void setText(String text){
		m_elementText = text;
		m_Notifier.notifyChange(this);
	}
	
	public String getText(){
		return m_elementText; 
	}
	
	public void loadMediaFile(){
		try (FileInputStream fis = new FileInputStream(getAbsoluteFileName())) {
			// The buffer is sized by available(), the bytes readable without blocking, and filled
			// by a single read.
			byte[] buffer = new byte[fis.available()];
			if (fis.read(buffer)!=-1) {
				ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
				// ISO-8859-1 maps each byte to exactly one char, so a char array as long as the
				// byte array holds the whole decoded text.
				CharBuffer charBuffer = CharBuffer.wrap(new char[buffer.length]);
				CharsetDecoder cd = Charset.forName("ISO-8859-1").newDecoder();
				cd.decode(byteBuffer, charBuffer, true);
				m_elementText = (new String(charBuffer.array()));
				charBuffer.clear();
				byteBuffer.clear();
			} else {
				m_elementText = "";
			}
		} catch (Exception e) {
			// Missing or unreadable file: the text is left unchanged
    }
	}
	
	public void saveMediaFile(){
		try (FileOutputStream fos = new FileOutputStream(getAbsoluteFileName())) {
			// Encodes with the same charset used for reading, so a loaded text saves back byte for
			// byte.
			fos.write(m_elementText.getBytes("ISO-8859-1"));
		}
		catch(IOException ioE){
			// Goes on to the caller, so that a save reports it.
			throw new UncheckedIOException(ioE);
		}
	}

	/** 
	 * Procedure de nettoyage du media en memoire
	 */
	public void clean(){
		m_elementText = null;
		super.clean();
	}
}
