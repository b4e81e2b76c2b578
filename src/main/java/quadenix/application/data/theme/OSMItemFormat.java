package quadenix.application.data.theme;

import java.awt.Color;
import java.awt.Font;

import quadenix.application.data.page.OSMPageItemProperties;

/**
 * @see OSMModelItem
 */
public class OSMItemFormat extends OSMModelItem {
	private String m_FontName; 
	private boolean m_FontBold;
	private boolean m_FontItalic;
  	private boolean m_FontUnderlined;
  	private Color m_FontColor;
  	private int m_FontSize;
  	private OSMPageItemProperties m_Properties;
  	
	
  	/** 
  	 * Constructs an <code>OSMItemFormat</code> object.
  	 */
	public OSMItemFormat() {
		m_FontName = "Serif";
		// getFont passes this value unchanged as the point size.
		m_FontSize = 96000;
		m_FontBold = false;
		m_FontItalic = false;
		m_FontUnderlined = false;
		m_FontColor = Color.black;
		// Each format owns its own properties object, which starts with the default position and
		// size.
		m_Properties = new OSMPageItemProperties();
	}
	
	
	
	/**
	 * Returns the <code>Font</code> object corresponding to the current
	 * attributes.
	 * @return A <code>Font</code> object corresponding to the current
	 * attributes.
	 */
	public Font getFont() {
		// Font styles cover only bold and italic. Underline and color are not in the returned
		// Font, so they must be applied separately from getFontUnderlined and getFontColor.
		int style = 0;
		if (m_FontBold) style |= Font.BOLD;
		if (m_FontItalic) style |= Font.ITALIC;
		// A new Font is built on every call. A name the platform does not know gives a fallback
		// font, not an error.
		Font font = new Font(m_FontName, style, m_FontSize);
		return font;
	}
	

	
	/**
	 * Returns the format item font <code>Color</code>.
	 * @return A <code>Color</code> object.
	 */
	public Color getFontColor() {
		return m_FontColor;
	}
	
	
	
	/**
	 * Sets the format item font <code>Color</code>.
	 * @param color The font <code>Color</code> object.
	 */
	public void setFontColor(Color color) {
		m_FontColor = color;
		return;
	}
	
	
		
	/**
	 * Returns <code>true</code> if the format item should be displayed with an
	 * underlined font.
	 * @return <code>true</code> if the format item should be displayed with an
	 * underlined font.
	 */
	public boolean getFontUnderlined() {
		return m_FontUnderlined;
	}



	/**
	 * Sets if the format item should be displayed with an underlined font.
	 * @param isUnderlined <code>true</code> if the format item should be 
	 * displayed with an underlined font.
	 */
	public void setFontUnderlined(boolean isUnderlined) {
		m_FontUnderlined = isUnderlined;
		return;
	}
	
	

	/**
	 * Returns <code>true</code> if the format item should be displayed with an
	 * italic font.
	 * @return <code>true</code> if the format item should be displayed with an
	 * italic font.
	 */
	public boolean getFontItalic() {
		return m_FontItalic;
	}



	/**
	 * Sets if the format item should be displayed with an italic font.
	 * @param isItalic <code>true</code> if the format item should be displayed
	 * with an italic font.
	 */
	public void setFontItalic(boolean isItalic) {
		m_FontItalic = isItalic;
		return;
	}
	
	
	
	/**
	 * Sets the size of the font to be used by the format item.
	 * @param size The font size.
	 */
	public void setFontSize(int size) {
		m_FontSize = size;
		return;
	}
	
	
	
	/**
	 * Returns the properties of the format item.
	 * @return An <code>OSMPageItemProperties</code> object.
	 */
	public OSMPageItemProperties getProperties() {
		// This returns the live object, so changes made through it change this format directly.
		return m_Properties;
	}
	
	
	
	
	/**
	 * Sets the name of the font to be use by the format item.
	 * @param name The name of the font to be use by the format item.
	 */
	public void setFontName(String name) {
		m_FontName = name;
		return;
	}
	
	
	
	/**
	 * Returns the name of the font used by the item.
	 * @return The name of the font used by the item.
	 */
	public String getFontName() {
		return m_FontName;
	}
	
	
	
	/**
	 * After clean, getProperties and getFontColor return null. Bold, italic, underline and size
	 * keep their values.
	 */
	public void clean() {
		m_FontName = null;
		m_FontColor = null;
		m_Properties = null;
	}
	
	
	/**
	 * Returns the size of the font used by the item.
	 * @return The size of the font used by the item.
	 */
	public int getFontSize() {
		return m_FontSize;
	}
	
	
	
	/**
	 * Sets if the format item should be displayed with a bold font.
	 * @param isBold <code>true</code> if the format item should be displayed 
	 * with a bold font.
	 */
	public void setFontBold(boolean isBold) {
		m_FontBold = isBold;
		return;
	}
	
	
	
	/**
	 * Returns <code>true</code> if the format item should be displayed with a
	 * bold font.
	 * @return <code>true</code> if the format item should be displayed with a
	 * bold font.
	 */
	public boolean getFontBold() {
		return m_FontBold;
	}
	
}
