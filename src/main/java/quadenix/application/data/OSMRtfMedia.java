/*
 * Keeps a media element's text in memory and reads or writes it whole through the file named by
 * getAbsoluteFileName. setText tells listeners through the inherited notifier, but loading
 * replaces the text without notice.
 */
package quadenix.application.data;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

public class OSMRtfMedia extends OSMMedia{
	
	private String m_elementText = "";

	public OSMRtfMedia(OSMElement elt){
		super(elt, 2);
	}
	
	public void setText(String text){
		m_elementText = text;
		m_Notifier.notifyChange(this);
	}
	
	public String getText(){
		return m_elementText; 
	}
	
	public void loadMediaFile(){
		try{
			StringBuffer strBuf = new StringBuffer();
	      FileReader reader = new FileReader( getAbsoluteFileName());
	      Reader in = new BufferedReader(reader);
	      try {
	        int ch;
	        // read returns -1 at end of stream, so each char is appended one by one until then,
	        // decoded by FileReader's default charset.
	        while ((ch = in.read()) > -1) {
	          strBuf.append((char)ch);
	        }
	      } finally {
	        in.close();
	      }
	      // Assigned only after a full read, so on a missing file or a read error the previous
	      // text stays.
	      m_elementText = strBuf.toString();
	    }
		catch(FileNotFoundException eNF){
			System.out.println("OSMRtfMedia.loadMediaFile> File not found !");
		}
		catch(IOException ioE){
			System.out.println("OSMRtfMedia.loadMediaFile> IO Error !");
		}
	}
	
	public void saveMediaFile(){
		try{
			FileWriter writer = new FileWriter(getAbsoluteFileName());
			try {
				writer.write(m_elementText);
			} finally {
				writer.close();
			}
		}
		catch(IOException ioE){
			System.out.println("OSMRtfMedia.loadMediaFile> IO exception !");
		}

	}

}
