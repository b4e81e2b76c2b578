/*
 * A media of kind 4 that holds a video name, a readable flag and a dimension set by callers; load
 * and save do nothing.
 */
package quadenix.application.data;

import java.awt.Dimension;

public class OSMVidMedia extends OSMMedia {
	private Dimension m_Dimension;
	
	String m_VideoName = "";
	
	/**
	 * False until setVideoReadable is called.
	 */
	boolean m_IsReadable;
	
	public OSMVidMedia(OSMElement elt) {
		super(elt,4);
	}
	
	public void loadMediaFile(){
		
	}
	
	public void saveMediaFile(){
		
	}
	
	public String getVideoName(){
		return m_VideoName;
	}
	public void setVideoName(String s){
		m_VideoName = s;
	}
	public void setVideoReadable(boolean flag){
		m_IsReadable = flag;
	}
	public boolean getVideoReadable(){
		return m_IsReadable;
	}
	
	public void clean(){
		// Cleared along with the inherited cleanup, so getVideoName returns null afterwards.
		m_VideoName = null;
		super.clean();
	}

	/**
	 * @return Returns the m_Dimension.
	 */
	public Dimension getDimension() {
		return m_Dimension;
	}

	/**
	 * @param dim The m_Dimension to set.
	 */
	public void setDimension(Dimension dim) {
		m_Dimension = dim;
	}
}
