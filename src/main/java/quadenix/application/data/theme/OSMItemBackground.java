package quadenix.application.data.theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;

/**
 * Specifies the behaviour of the <i>background</i> model item.
 *
 */
public class OSMItemBackground extends OSMModelItem {
	/** The background image type. */
	public static final int TYPE_PICTURE = 0;
	/** The background gradient type. */
	public static final int TYPE_GRADIENT = 1;
	/** The background solid color type. */
	public static final int TYPE_COLOR = 2;
	/** The gradient vertical type. */
	public static final int TYPE_GRADIENT_VERTICAL = 1;
	/** The gradient horizontal type. */
	public static final int TYPE_GRADIENT_HORIZONTAL = 0;
	/** The gradient color separator. */
	public static final String RGB_SEPARATOR = "-";
	/**
	 * m_Color1 serves as both the solid color and the first gradient color. That is why the solid
	 * and gradient setters overwrite each other's colors.
	 */
	private Color m_Color1 = Color.WHITE;
	private Color m_Color2;
	private String m_ImageName;
	private String m_ImagePath;
	private Image m_Image;
	/**
	 * This holds TYPE_GRADIENT_HORIZONTAL or TYPE_GRADIENT_VERTICAL. They reuse 0 and 1 from the
	 * background types, so compare it only with the gradient constants.
	 */
	private int m_GradientType;
	private int m_Type;
	

	public void setGradientType(int gradientType) {
		m_GradientType = gradientType;
	}

	public int getGradientType() {
		return m_GradientType;
	}


	/**
	 * Returns the gradient being displayed.
	 * @return The two gradient colors.
	 */
	public Color[] getGradientBackground() {
		Color[] gradient = new Color[2];
		gradient[0] = m_Color1;
		gradient[1] = m_Color2;
		return gradient;
	}



	/**
	 * Returns the color being displayed
	 * @return The background solid color.
	 */
	public Color getColorBackground() {
		return m_Color1;
	}



	/**
	 * Returns the path of the background bitmap picture.
	 * @return The path of the background bitmap picture.
	 */
	public String getImageBackgroundPath() {
		return m_ImagePath;
	}
	
	
	
	/**
	 * Returns the name of the background bitmap picture.
	 * @return The name of the background bitmap picture.
	 */
	public String getImageBackgroundName() {
		return m_ImageName;
	}
	
	
	
	/**
	 * Returns the background <code>Image</code> object.
	 * @return An <code>Image</code> object.
	 */
	public Image getImageBackground() {
		return m_Image;
	}


	/**
	 * Sets the background.
	 * By setting the background, you use a background bitmap picture.
	 * @param path The background bitmap picture path.
	 * @param filename The background bitmap picture name.
	 * @param compo A <code>Component</code> object.
	 */
	public void setBackground(String path, String filename, Component compo) {
		// Both colors are reset to white, so getColorBackground gives white while a picture is in
		// use.
		m_Color1 = Color.WHITE;
		m_Color2 = Color.WHITE;
		m_ImageName = filename;
		m_ImagePath = path;
		// The path and the file name are joined with the platform separator; for example, "img"
		// and "a.png" give "img/a.png" on Unix.
		m_Image = Toolkit.getDefaultToolkit().createImage(path+File.separator+filename);
		MediaTracker tracker;
		// The component is used only as the tracker's target. waitForAll blocks the caller until
		// the image has loaded or failed.
		tracker = new MediaTracker(compo);
		tracker.addImage(m_Image, 0);
		// Any exception from the wait is ignored, and the type is still set to picture.
		try {tracker.waitForAll();} catch (Exception ie) {}
		m_Type = TYPE_PICTURE;
		return;
	}

	
	/**
	 * Sets the background's type and resets the colors, the picture and the
	 * gradient type.
	 * @param type The background type.
	 */
	public void setType(int type) {
		// This resets colors, image and gradient direction. Call it before setting a color or
		// picture, because calling it afterwards discards them.
		m_Type = type;
		m_Color1 = Color.WHITE;
		m_Color2 = Color.WHITE;
		m_Image = null;
		m_ImageName = "";
		m_ImagePath = "";
		m_GradientType = TYPE_GRADIENT_HORIZONTAL;
	}

	/**
	 * Returns the background's type.
	 * @return The background's type.
	 */
	public int getType() {
		return m_Type;
	}



	/**
	 * Sets the background's second gradient color.
	 */
	public void setBackGroundGradient2(Color color) {
		// The image is cleared, but its name and path are left in place.
		m_Image = null;
		m_Color2 = color;
		m_Type = TYPE_GRADIENT;
	}
	
	
	/**
	 * Sets the background's first gradient color.
	 */
	public void setBackGroundGradient1(Color color) {
		m_Image = null;
		m_Color1 = color;
		m_Type = TYPE_GRADIENT;
	}


	/**
	 * Sets the background's gradient.
	 * @param color1 The first color to be used.
	 * @param color2 The second color to be used.
	 */
	public void setBackground(Color color1, Color color2) {
		// Both colors are replaced at once, and the gradient direction is left unchanged.
		m_Image = null;
		m_Color1 = color1;
		m_Color2 = color2;
		m_Type = TYPE_GRADIENT;
		return;
	}
	
	
	
	/** 
	 * Constructs a <code>OSMItemBackground</code> object.
	 */
	public OSMItemBackground() {
		// m_Color1 is already white from its field initializer.
		m_Type = TYPE_COLOR;
		m_Color2 = Color.WHITE;
		m_Image = null;
		m_ImageName = "";
		m_ImagePath = "";
		m_GradientType = TYPE_GRADIENT_HORIZONTAL;
		return;
	}
	
	
	
	/**
	 * After this, every getter except getType and getGradientType returns null, and
	 * getGradientBackground returns two nulls.
	 */
	public void clean() {
		m_Color1 = null;
		m_Color2 = null;
		m_Image = null;
		m_ImageName = null;
		m_ImagePath = null;
	}
	
	
	/**
	 * Sets the background solid color.
	 * @param color A <code>Color</code> object to be used as background solid 
	 * color.
	 */
	public void setBackground(Color color) {
		m_Image = null;
		// The name is cleared but the path is kept, and here the name becomes null rather than
		// empty.
		m_ImageName = null;
		m_Color2 = Color.WHITE;
		m_Color1 = color;
		m_Type = TYPE_COLOR;
		return;
	}


}
