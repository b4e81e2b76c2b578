package quadenix.application;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.Manager;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import quadenix.application.clipboard.OSMClipBoard;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMPresentation;
import quadenix.application.data.OSMPresentationTheme;
import quadenix.application.documenteditor.OSMTreeEditorFrame;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.elementeditor.OSMElementEditorFrame;
import quadenix.application.elementeditor.OSMElementEditorPanel;
import quadenix.application.file.OSMFile;
import quadenix.application.slideeditor.OSMSlideEditorFrame;
import quadenix.application.slideeditor.OSMSlideEditorPanel;
import quadenix.application.undoredo.OSMUndoRedo;

/**
 * Classe de point d'entre de l'application rassemblant tous les objets globaux
 * et tous les points d'entre aux herarchie d'objets et classes utilitaire
 */

public class OSMApplication
{
	/** Tailles maximale des valeurs internes pour la taille de l'ecran */
	public static int OSM_MAX_SIZE_W = 1600000;
	public static int OSM_MAX_SIZE_H = 1200000;
	/** Fichier de proprietes general de l'application */
	public static OSMProperties Properties;
	/** Gestionnaire de langue */
	public static ResourceBundle Localisation;
	// possede le presse-papier pour le copier-coller sur toute l'application
	public static OSMClipBoard ClipBoard;
	// gere le defaire / refaire
	public static OSMUndoRedo UndoRedo;
	// possede les images de l'application
	public static OSMImageFactory ImageFactory;
	// pour pouvoir simuler une application integree
	public static JDesktopPane Desktop;
	// liste des fenetres d'edition d'arborescence
	public static Vector TreeEditorFrameList;
	/** Fenetre de l'application */
	public static OSMApplicationFrame ApplicationFrame;
	// "points d'entree" de chaque vues de l'application
	public static OSMElementEditorPanel ElementEditor;
	public static OSMSlideEditorPanel SlideEditor;
	public static OSMTreeEditorPanel TreeEditor;
	/** Largeur editeur d'arborescence */
	public static final int OSM_TREE_EDITOR_WITH = 100000;
	/** Version du logiciel */
	public static final String OSM_VERSION = "0.1.33";
	// police utilise pour ttes nos fenetres
	private static Font FrameFont = new Font("Dialog", Font.BOLD, 12);
	// decalage utilise en cascadant les fenetres d'elements
	private static int m_InternalFrameDelta = 0;
	// le coefficient d'affichage de l'ensemble de l'application
	private static int m_DisplayCoefficient;
	// le precedent coefficient d'affichage
	private static int m_OldDisplayCoeff = 100;

	/**
	 * Builds every global object and opens the main windows. A missing configuration file, a
	 * version mismatch, an empty language or country, or a missing language bundle each show a
	 * bilingual error and end the process.
	 */
	public OSMApplication()
	{
		// creer les objets globaux ..
		TreeEditorFrameList = new Vector();
		UndoRedo = new OSMUndoRedo();
		ClipBoard = new OSMClipBoard();
		// charger le fichier de proprietes
		Properties = new OSMProperties();
		if (Properties.loadFile("config/quadenix.properties"))
		{
			// verifier la version du fichier de config
			String version = Properties.getStringProp("OSM_Version");
			// A missing key yields an empty string, which never equals OSM_VERSION, so an absent
			// version also ends the process.
			if (!version.equals(OSM_VERSION))
			{
				// erreur de version du fichier de configuration
				OSMFatalError fe = new OSMFatalError(
					this,
					"Erreur dans la version du fichier de configuration",
					"Configuration file version error.");
				fe.showDialogAndExit();
			}
			// recuperer nom de langue et code de pays
			String language = Properties.getStringProp("OSM_Language");
			String country = Properties.getStringProp("OSM_Country");
			// Empty strings here also mean the keys are absent from the file.
			if ((language.length() <= 0) || (country.length() <= 0))
			{
				OSMFatalError fe = new OSMFatalError(
					this,
					"Impossible de trouver les parametres d'internationalisation.",
					"Can't find country and language code.");
				fe.showDialogAndExit();
			}
			// charger les ressources de langue
			boolean bLoadLocalOk = false;
			try
			{
				Locale currentLocale = new Locale(language, country);
				// getBundle throws when no bundle matches the locale; the catch sends that case to
				// the fatal error below.
				Localisation = ResourceBundle.getBundle("quadenix_local", currentLocale);
				bLoadLocalOk = true;
			} catch (Exception e)
			{
				bLoadLocalOk = false;
			}
			if (bLoadLocalOk)
			{
				ApplicationFrame = new OSMApplicationFrame();
				Desktop = new JDesktopPane();
				ApplicationFrame.setContentPane(Desktop);
				// afficher la frame d'initialisation
				OSMInitFrame initFrame = new OSMInitFrame();
				// Each setText call blocks for 300 ms, so the six progress steps add about 1.8
				// seconds to startup.
				initFrame.setText(
					Localisation.getString("OSM_StartMessage0"),
					5);
				initFrame.show();
				initFrame.toFront();
				// initailiser les proprietes calcules
				m_DisplayCoefficient =
					Properties.getIntProp("TED_CoefDisplay");
				Dimension screenSize =
					Toolkit.getDefaultToolkit().getScreenSize();
				// The coefficient depends on screen height alone: 58 below 768 pixels, 100
				// otherwise.
				if (screenSize.height < 768)
					m_DisplayCoefficient = 58;
				else
					m_DisplayCoefficient = 100;
				// The first getOldDisplayCoeff therefore returns 100, whatever the screen.
				m_OldDisplayCoeff = 100;
				// supprimer l'arborescence pouvant preexister dans le repertoire de travail
				OSMFile.delTree(new File(Properties.getStringProp("OSM_TempPath")));
				// avancement de la fenetre
				initFrame.setText(
					Localisation.getString("OSM_StartMessage1"),
					20);
				// creer la fabrique d'images
				OSMApplication.ImageFactory =
					new OSMImageFactory(ApplicationFrame);
				// Must run before the frame icons are set, because getIconLogo returns null until
				// waitForInit has built the icon.
				ImageFactory.waitForInit();
				// avancement de la fenetre
				initFrame.setText(
					Localisation.getString("OSM_StartMessage2"),
					40);
				// creer les objets visibles ..
				OSMTreeEditorFrame treeframe =
					new OSMTreeEditorFrame(true);
				TreeEditorFrameList.add(treeframe);
				OSMSlideEditorFrame slideFrame = new OSMSlideEditorFrame();
				OSMElementEditorFrame elementFrame = new OSMElementEditorFrame();
				// Forcer le loading des polices
				GraphicsEnvironment gEnv =
					GraphicsEnvironment.getLocalGraphicsEnvironment();
				gEnv.getAllFonts();
				elementFrame.validate();
				// avancement de la fenetre
				slideFrame.waitForInit();
				initFrame.setText(
					Localisation.getString("OSM_StartMessage3"),
					60);
				// validation de l'editeur de diapositives
				slideFrame.validate();
				// avancement de la fenetre
				treeframe.waitForInit();
				initFrame.setText(
					Localisation.getString("OSM_StartMessage4"),
					80);
				// validation de l'editeur de documents
				treeframe.validate();
				// avancement de la fenetre
				initFrame.setText(
					Localisation.getString("OSM_StartMessage5"),
					100);
				// faire disparaitre la fenetre de chargement
				initFrame.hide();
				initFrame.dispose();
				// le principal d'abord
				ApplicationFrame.show();
				// refaire l'ecran reduit ...
				if (screenSize.height < 768)
					slideFrame.setSize(600, 300);
				// Anchors the slide editor 10 pixels from the right and 60 from the bottom. With a
				// 1024 by 768 main frame and a 600 by 300 slide frame it goes to (414, 408).
				if (ApplicationFrame.getHeight() > slideFrame.getHeight())
				{
					slideFrame.setLocation(
						ApplicationFrame.getWidth()
							- slideFrame.getWidth()
							- 10,
						ApplicationFrame.getHeight()
							- slideFrame.getHeight()
							- 60);
				}
				// calculer la position de l'editeur d'elements
				int tree_width = treeframe.getWidth();
				int height =
					Properties.getIntProp("MED_FrameHeight");
				int width = Properties.getIntProp("MED_FrameWidth");
				// If 100 pixels or less remain right of the tree editor, the configured width is
				// kept. Otherwise the element editor fills the rest and overlaps the tree editor
				// by 5 pixels: a 1024 wide frame with a 300 wide tree gives width 724 at x 295.
				if (ApplicationFrame.getWidth() - tree_width <= 100)
				{
					// et la placer a celle-ci
					elementFrame.setLocation(
						ApplicationFrame.getWidth() - tree_width - 5,
						0);
				} else
				{
					width = ApplicationFrame.getWidth() - tree_width;
					// et la placer a celle-ci
					elementFrame.setLocation(tree_width - 5, 0);
				}
				int wed = width - 5;
				int hed = height;
				// Below 290 the width is clamped to 290 and the frame is moved flush right with a
				// 5 pixel margin; 724 gives 719 and no clamp.
				if (wed < 290)
				{
					wed = 290;
					elementFrame.setLocation(
						ApplicationFrame.getWidth() - wed - 5,
						0);
				}
				// Height is at least 385, and exactly 385 on screens under 768 pixels high.
				if ((hed < 385) || (screenSize.height < 768))
					hed = 385;
				elementFrame.setSize(wed, hed);
				try
				{
					Thread.sleep(1000);
				} catch (Exception e)
				{ // veille
				}
				playWelcomeSound();
				// parametrer limages des fenetres
				ApplicationFrame.setIconImage(
					ImageFactory.getImageLogo());
				treeframe.setFrameIcon(ImageFactory.getIconLogo());
				slideFrame.setFrameIcon(ImageFactory.getIconLogo());
				elementFrame.setFrameIcon(ImageFactory.getIconLogo());
				// les autres 
				treeframe.show();
				slideFrame.show();
				slideFrame.resizeSlidePanel();
				elementFrame.show();
				// les mettre dans le desktop
				Desktop.add(treeframe);
				Desktop.add(slideFrame);
				Desktop.add(elementFrame);
				// giver le focus a la fenetre principale
				ApplicationFrame.requestFocusOnMenu();
				try
				{
					// A veto leaves the tree editor unselected without stopping startup.
					treeframe.setSelected(true);
				} catch (Exception ex)
				{
				}
			} else
			{
				OSMFatalError fe = new OSMFatalError(
					this,
					"Impossible de trouver les parametres d'internationalisation.",
					"Can't find country and language code.");
				fe.showDialogAndExit();
			}
		} else
		{
			OSMFatalError fe = new OSMFatalError(
				this,
				"Erreur de lecture des fichiers de propri\u00e9t\u00e9s.",
				"Error reading properties files.");
			fe.showDialogAndExit();
		}
	}

	/**
	 * TreeEditor must be set before this and the other document getters run, or they throw
	 * NullPointerException.
	 */
	public static OSMDocument getDocument()
	{
		return (TreeEditor.getDocument());
	}

	public static Font getFrameFont()
	{
		return FrameFont;
	}

	public static OSMPresentation getPresentation()
	{
		return (TreeEditor.getDocument().getPresentation());
	}

	public static void main(String[] args)
	{
		try {
			UIManager.setLookAndFeel(
				UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {}
		// pour JMF : rendu leger
		Manager.setHint(Manager.LIGHTWEIGHT_RENDERER,new Boolean(true));
		new OSMApplication();
	}

	/**
	 * Returns the cascade offset, then advances it: 0, 20, ..., 300, then back to 0. Sixteen
	 * frames in a row get distinct offsets.
	 */
	static public int getInternalFrameDelta()
	{
		int n = m_InternalFrameDelta;
		m_InternalFrameDelta += 20;
		if (m_InternalFrameDelta > 300)
			m_InternalFrameDelta = 0;
		return n;
	}

	public static boolean isMacOsX()
	{
		return System.getProperty("os.name").toLowerCase().startsWith(
			"mac");
	}

	public static int getDisplayCoefficient()
	{
		return m_DisplayCoefficient;
	}

	public static void setDisplayCoefficient(int n)
	{
		// Keeps the value being replaced, so getOldDisplayCoeff gives the coefficient before the
		// latest change. Setting the same value twice makes both equal.
		m_OldDisplayCoeff = m_DisplayCoefficient;
		m_DisplayCoefficient = n;
	}

	public static int getOldDisplayCoeff()
	{
		return m_OldDisplayCoeff;
	}

	public static OSMPresentationTheme getPresentationTheme()
	{
		return (TreeEditor.getDocument().getPresentation().getTheme());
	}

	private void playWelcomeSound()
	{
	}

	/**
	 * Bilingual fatal error; the option pane serves only as the dialog parent. showDialogAndExit
	 * never returns, so code after it in the caller is never reached.
	 */
	static class OSMFatalError extends JOptionPane
	{
		String m_EnMsg;
		String m_FrMsg;
		final OSMApplication application;

		public OSMFatalError(
			OSMApplication application,
			String frMsg,
			String enMsg)
		{
			this.application = application;
			m_FrMsg = frMsg;
			m_EnMsg = enMsg;
		}
		public void showDialogAndExit()
		{
			String title = "Erreur interne / Internal error";
			String msg = new StringBuffer(String.valueOf(m_FrMsg))
				.append(" / ")
				.append(m_EnMsg)
				.toString();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
			System.exit(-1);		
		}
	}
}
