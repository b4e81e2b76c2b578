package quadenix.application.data.page;

/**
 *	Defines the position and size associated to a page item.
 */
public class OSMPageItemProperties {
	/**
	 * Position and size are stored as given; no setter checks range or sign.
	 */
	private int m_X;
	private int m_Y;
	private int m_W;
	private int m_H;

	/**
	 * Constructs an <code>OSMPageItemProperties</code> object 
	 */
	public OSMPageItemProperties() {
	    // Default box: x runs from 800000 to 1500000 (800000 + 700000), and y runs from 350000 to
	    // 1100000 (350000 + 750000).
	    setAll(800000, 350000, 700000, 750000);
		return;
	}
	
	
	
	/**
	 * Sets the page item position and size values.
	 * @param x The x position value.
	 * @param y The y position value.
	 * @param w The width value.
	 * @param h The height value.
	 */
	public void setAll(int x, int y, int w, int h) {
		// All four values are replaced together, so a caller never sees a half-updated box from
		// this call.
		m_X = x;
		m_Y = y;
	    m_W = w;
		m_H = h;
		return;
	}
	
	
	
	/**
	 * Returns the x position value of the page item.
	 * @return The x position value of the page item.
	 */
	public int getX() {
		return m_X;
	}
	
	
	
	/**
	 * Sets the x position value of the page item.
	 * @param x The x position value of the page item.
	 */
	public void setX(int x) {
		m_X = x;
		return;
	}
	
	
	
	/**
	 * Sets the height value of the page item.
	 * @param h The height value of the page item.
	 */
	public void setH(int h) {
		m_H = h;
		return;
	}
	
	
	
	/**
	 * Sets the y position value of the page item.
	 * @param y The y position value of the page item.
	 */
	public void setY(int y) {
		m_Y = y;
		return;
	}
	
	
	
	/**
	 * Returns the width value of the page item.
	 * @return The width value of the page item.
	 */
	public int getW() {
		return m_W;
	}
	
	
	
	/**
	 * Returns the y position value of the page item.
	 * @return The y position value of the page item.
	 */
	public int getY() {
		return m_Y;
	}
	
	
	
	/** 
	 * Sets the width value of the page item.
	 * @param w The width value of the page item.
	 */
	public void setW(int w) {
		m_W = w;
		return;
	}
	
	
	
	/**
	 * Returns the height value of the page item.
	 * @return The height value of the page item.
	 */
	public int getH() {
		return m_H;
	}
	
}
