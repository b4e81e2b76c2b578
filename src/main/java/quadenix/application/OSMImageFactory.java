/*
 * Loads the application's fixed set of logo, element icon, background and drawing-tool images from
 * paths relative to the working directory and hands them out through getters. Toolkit.getImage
 * returns at once without loading pixels, so the constructor only starts the loads; waitForInit
 * then blocks on a MediaTracker until every image is done and only afterwards builds the logo
 * ImageIcon. Callers must run waitForInit before getIconLogo, which returns null until then;
 * OSMApplication does so right after construction.
 */
package quadenix.application;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Classe chargee de la gestion des images de base de l'application
 */

public class OSMImageFactory
{
	// fenetre principale de QuadeNix
	private JFrame m_ParentFrame;
	// resources images : logo
	private ImageIcon m_IconLogo;
	private Image m_ImageLogo;
	// resources images : icones et elements
	private Image m_ImageTab;     
	private Image m_ImageVideo;     
	private Image m_ImageSound;     
	private Image m_ImageImage;
	private Image m_ImageRichText;
	private Image m_ImageSimpleText;
	// arrieres plans
	private Image m_BgVideo;     
	private Image m_ImageBGTreeEditor;     
	// icones des outils de dessin
	private Image m_ImageDrawPen;
	private Image m_ImageDrawErase;
	private Image m_ImageDrawLine;
	private Image m_ImageDrawText;
	private Image m_ImageDrawCircle;
	private Image m_ImageDrawRect;
	private Image m_ImageDrawFill;

	/**
	 * The frame is kept only as the component a MediaTracker needs in waitForInit; nothing is
	 * drawn on it here.
	 */
	public OSMImageFactory(JFrame frame)
	{
		m_ParentFrame = frame;
		// images des icones et elements
		m_ImageBGTreeEditor = Toolkit.getDefaultToolkit().getImage("images/background/structuration.png");
		m_ImageSimpleText = Toolkit.getDefaultToolkit().getImage("images/icons/icon-simpletext.png");
		m_ImageRichText = Toolkit.getDefaultToolkit().getImage("images/icons/icon-richtext.gif");
		m_ImageImage = Toolkit.getDefaultToolkit().getImage("images/icons/icon-image.png");
		m_ImageSound = Toolkit.getDefaultToolkit().getImage("images/icons/icon-sound.png");
		m_ImageVideo = Toolkit.getDefaultToolkit().getImage("images/icons/icon-video.png");
		// les ressources images
		m_ImageTab = Toolkit.getDefaultToolkit().getImage("images/icons/icon-tab.gif");
		// Used for the application window icon and, wrapped as an ImageIcon by waitForInit, for
		// the internal frame icons.
		m_ImageLogo = Toolkit.getDefaultToolkit().getImage("images/icons/icon-logo.png");
		m_BgVideo = Toolkit.getDefaultToolkit().getImage("images/icons/bg-video.gif");
		// les icones des outils de dessin
		m_ImageDrawPen = Toolkit.getDefaultToolkit().getImage("images/icons/icon-draw-pen.gif");
		m_ImageDrawErase = Toolkit.getDefaultToolkit().getImage("images/icons/icon-draw-erase.gif");
		m_ImageDrawLine = Toolkit.getDefaultToolkit().getImage("images/icons/icon-draw-line.gif");
		m_ImageDrawText = Toolkit.getDefaultToolkit().getImage("images/icons/icon-draw-text.gif");
		m_ImageDrawCircle = Toolkit.getDefaultToolkit().getImage("images/icons/icon-draw-oval.gif");
		m_ImageDrawRect = Toolkit.getDefaultToolkit().getImage("images/icons/icon-draw-rect.gif");
		m_ImageDrawFill = Toolkit.getDefaultToolkit().getImage("images/icons/icon-draw-fill.gif");
	}

	/**
	 * Null if waitForInit has not run yet.
	 */
	public ImageIcon getIconLogo()
	{
		return m_IconLogo;
	}

	public Image getImageLogo()
	{
		return m_ImageLogo;
	}

	public Image getImageTab()
	{
		return m_ImageTab;
	}

	public Image getImageVideo()
	{
		return m_ImageVideo;
	}

	public Image getImageSound()
	{
		return m_ImageSound;
	}

	public Image getImageImage()
	{
		return m_ImageImage;
	}

	public Image getImageRichText()
	{
		return m_ImageRichText;
	}

	public Image getImageSimpleText()
	{
		return m_ImageSimpleText;
	}

	public Image getImageBGTreeEditor()
	{
		return m_ImageBGTreeEditor;
	}

	/**
	 * Attendre l'initalisation des images
	 */
	public void waitForInit()
	{
		// One tracker with every image in group 0, so waitForAll covers all of them; an image
		// added to the constructor must also be added here, or it may be read before it has
		// loaded.
		MediaTracker tracker = new MediaTracker(m_ParentFrame);
		tracker.addImage(m_ImageBGTreeEditor, 0);
		tracker.addImage(m_ImageSimpleText, 0);
		tracker.addImage(m_ImageRichText, 0);
		tracker.addImage(m_ImageImage, 0);
		tracker.addImage(m_ImageSound, 0);
		tracker.addImage(m_ImageVideo, 0);
		tracker.addImage(m_ImageTab, 0);
		tracker.addImage(m_ImageLogo, 0);
		tracker.addImage(m_BgVideo, 0);
		tracker.addImage(m_ImageDrawPen, 0);
		tracker.addImage(m_ImageDrawErase, 0);
		tracker.addImage(m_ImageDrawLine, 0);
		tracker.addImage(m_ImageDrawText, 0);
		tracker.addImage(m_ImageDrawCircle, 0);
		tracker.addImage(m_ImageDrawRect, 0);
		tracker.addImage(m_ImageDrawFill, 0);
		try
		{
			// An interruption is swallowed and an image that fails to load counts as finished, so
			// this returns without reporting either case.
			tracker.waitForAll();
		} catch (Exception e)
		{
		}
		// Built only after the wait so the icon wraps fully loaded pixel data; until this runs
		// m_IconLogo stays null.
		m_IconLogo = new ImageIcon(m_ImageLogo);
	}

	public Image getImageDrawFill()
	{
		return m_ImageDrawFill;
	}

	public Image getImageDrawRect()
	{
		return m_ImageDrawRect;
	}

	public Image getImageDrawCircle()
	{
		return m_ImageDrawCircle;
	}

	public Image getImageDrawText()
	{
		return m_ImageDrawText;
	}

	public Image getImageDrawLine()
	{
		return m_ImageDrawLine;
	}

	public Image getImageDrawErase()
	{
		return m_ImageDrawErase;
	}

	public Image getImageDrawPen()
	{
		return m_ImageDrawPen;
	}

	/**
	 * Loaded in the same tracker wait as the icons.
	 */
	public Image getBgVideo()
	{
		return m_BgVideo;
	}

}
