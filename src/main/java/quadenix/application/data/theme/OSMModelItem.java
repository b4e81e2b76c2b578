package quadenix.application.data.theme;

import quadenix.application.OSMApplication;

/**
 * This geometry is separate from OSMPageItemProperties. Setters take any int, with no clamping to
 * the maximum size.
 */
public abstract class OSMModelItem {
	protected boolean m_Inherited;
	protected boolean m_Displayed;
	protected int m_X;
	protected int m_Y;
	protected int m_W;
	protected int m_H;
	
	
	public void setW(int w) {
		m_W = w;
	}
	
	
	public void setY(int y) {
		m_Y = y;
	}
	
	
	
	/**
	 * Defaults: displayed and inherited, at the origin, and covering the full OSM_MAX_SIZE_W by
	 * OSM_MAX_SIZE_H area.
	 */
	public OSMModelItem() {
		m_Displayed = true;
		m_Inherited = true;
		m_X = 0;
		m_Y = 0;
		m_W = OSMApplication.OSM_MAX_SIZE_W;
		m_H = OSMApplication.OSM_MAX_SIZE_H;
		
	}
	
	
	
	public boolean isInherited() {
		return m_Inherited;
	}
	
	
	public void setInherited(boolean inherited) {
		m_Inherited = inherited;
	}


	/**
	 * Returns <code>true</code> if the model item should be displayed.
	 * @return <code>true</code> if the model item should be displayed.
	 */
	public boolean isDisplayed() {
		return m_Displayed;
	}


	/**
	 * Sets if the model item should be displayed.
	 * @param isDisplayed <code>true</code> if the model item should be 
	 * displayed.
	 */
	public void setDisplayed(boolean isDisplayed) {
		m_Displayed = isDisplayed;
		return;
	}
	
	
	public int getX() {
		return m_X;
	}

	public void setH(int h) {
		m_H = h;
	}
	
	
	public int getY() {
		return m_Y;
	}
	
	
	public int getW() {
		return m_W;
	}
	
	
	public int getH() {
		return m_H;
	}
	
	
	public void setX(int x) {
		m_X = x;
	}
	
	
}
