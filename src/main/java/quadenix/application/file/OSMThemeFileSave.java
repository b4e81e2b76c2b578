package quadenix.application.file;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentationTheme;
import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.data.theme.OSMItemBackground;
import quadenix.application.data.theme.OSMItemChips;
import quadenix.application.data.theme.OSMItemFormat;

/**
 * The class for saving a theme into a XML file.
 * @see quadenix.application.data.OSMPresentationTheme
 * @see quadenix.application.file.OSMFile
 */
public class OSMThemeFileSave
extends OSMFile {
	
	/** The name of the path to save the file */
	private String m_PathName;
	/** The name of current open file */
	private String m_FileName;
	/** The Theme */
	private OSMPresentationTheme m_Theme;
	/** flag to determine if there is an open document */
	private boolean m_InDoc;

	/**
	 * The constructor....
	 * @param pathname the path name for saving the file
	 * @param fileName the name of the file
	 * @param thm the theme to save
	 * @param inDoc to determine if there is an open document
	 */
	public OSMThemeFileSave(String pathname,String fileName,OSMPresentationTheme thm,boolean inDoc) {
		// The separator is appended here, so m_PathName always ends with one before any directory
		// name is added.
		m_PathName = pathname + File.separator;
		m_FileName = fileName;
		m_Theme = thm;
		m_InDoc = inDoc;
	}
	/**
	 * The constructor....
	 * @param pathname the name for saving the file
	 * @param fileName the name of the file
	 * @param thm the theme to save
	 */
	public OSMThemeFileSave(String pathname,String fileName,OSMPresentationTheme thm) {
		// Without a document flag the theme is treated as standalone, so saving creates a
		// directory for it.
		this(pathname,fileName,thm,false);
	}
	/**
	 * To save the document
	 * @return true if the saving is successfull
	 * @exception Exception any exception
	 */
	public boolean save2File() 
	throws Exception {
		boolean bRet = false;
		
		// the background media are saved next to the theme file,
		// so we need to check if the directories are correct..
		bRet = this.makeDirectories();
		
		// The XML is written only once the target directory is ready. The background copy in
		// saveOneBackground also writes into m_PathName, so the directory has to exist first.
		if (bRet == true) {
			bRet = this.saveXML2File();
		}
		return bRet;
	}
	/**
	 * To save an OSMFont into the XML theme file
	 * @param f OSMFont the font to save
	 * @param bBold boolean flag to determine if the font is bolded
	 * @param bItalic boolean flag to determine if the font is italic
	 * @param bUnderlined boolean flag to determine if the font is underlined
	 * @return a String with the good format to save the font.
	 */
	private String saveOneFont(Font f,
							   boolean bBold,
							   boolean bItalic,
							   boolean bUnderlined) {
		String text = "";
		String att = "";
		
		// Boolean flags are written as the literal text "true" or "false".
		att = "bold=\"" + bBold + "\" ";
		att += "italic=\"" + bItalic + "\" ";
		att += "underlined=\"" + bUnderlined + "\"";
		
		text += OSMFile.getTag1("font",att) + "\n";
		text += OSMFile.getTag1("name") + escapeXML(f.getName()) + OSMFile.getTag2("name") + "\n";
		text += OSMFile.getTag1("size") + f.getSize() + OSMFile.getTag2("size") + "\n";
		text += OSMFile.getTag2("font") + "\n";
		
		return text;
	}
	/**
	 * To save the chips into theme XML file
	 * @param chips OSMItemChips the chips to save
	 * @return a String with the good format to save the chips
	 */
	private String saveOneChips(OSMItemChips chips) {
		String text = "";
		String att = "";
		
		att = "herited=\"" + chips.isInherited() + "\"";
		att += " displayed=\"" + chips.isDisplayed() + "\"";
		
		text += OSMFile.getTag1("chips",att) + "\n";
		
		// Exactly five chip levels are written, numbered 0 to 4, each with its num attribute.
		for(int i = 0;i < 5;i++) {
			att = "num=\"" + i + "\"";
			text += OSMFile.getTag1("level",att);
			text += chips.getChip(i);
			text += OSMFile.getTag2("level") + "\n";
		}
		
		text += OSMFile.getTag2("chips") + "\n";
		return text;
	}
	/**
	 * Cleaning the file name
	 */
	private void cleanFileName() {
		if (m_FileName.toLowerCase().endsWith(".theme") == true) {
			// Removes the suffix whatever its case. For example, "Blue.THEME" (10 characters)
			// minus 6 gives "Blue". saveXML2File then adds ".theme" back, so the written name
			// always ends in lowercase ".theme".
			m_FileName = m_FileName.substring(0,m_FileName.length()-("theme".length() + 1));	
		}
		
		return;
	}
	
	/**
	 * Prepares the directory where the theme is saved.
	 * When the theme is in a document, the given path is used as it is.
	 * Otherwise a directory with the theme name is created in the given path,
	 * and the theme and its background media are saved into it.
	 * @return true if no problem with the directories
	 */
	private boolean makeDirectories() {
		// cleaning the file name (removing the .theme suffix)
		this.cleanFileName();
		// the theme is not in a document
		// so we have to check some directories
		if (m_InDoc == false) {
			// Outside a document the theme gets its own directory named after the cleaned file
			// name. For example, path "/t" and "Blue.theme" give "/t/Blue", and the file lands in
			// "/t/Blue/Blue.theme".
			m_PathName += m_FileName;// a new directory is created with the theme name
		}
		
		File dir = new File(m_PathName);
		
		// A theme directory that already exists is used as it is. In a document the path is used
		// as given and is never created here.
		return (m_InDoc == false ? dir.isDirectory() || dir.mkdirs() : true);
	}
	/**
	 * The method to save all models of the Theme
	 * @return a String with the goog format to save all models
	 */
	private String saveAllModels() {
		String text = "";
		
		// The base model is always written first, ahead of the models from the list, so it is the
		// first model element in the file.
		text += this.saveOneModel((OSMPageModel)m_Theme.getBaseModel());
		
		Vector models = m_Theme.getModelsList();
		for(int i = 0;i < models.size();i++) {
			text += this.saveOneModel((OSMPageModel)models.get(i));
		}
		
		return text;
	}
	/**
	 * The saving method
	 * @return true if the saving was correctly performed, false otherwise.
	 * @exception Exception any exception
	 */
	private boolean saveXML2File() 
	throws Exception {
		// The declared encoding must match the charset passed to getBytes below, or non-ASCII
		// names would be misread on load.
		String text = "<?xml version='1.0' encoding='ISO-8859-1'?>\n";
		String att = "";
		
		att = "soft-version=\"0.1.33\" ";
		att += "type=\"" + this.m_Theme.getType() + "\"";
		
		text += OSMFile.getTag1("theme",att);
		text += escapeXML(m_Theme.getName()) + "\n";
		text += this.saveAllModels();
		text += OSMFile.getTag2("theme");
		
		// saving the XML data...
		String fName = m_PathName;
		fName += File.separator + m_FileName;
		fName += "." + "theme";
		
		// FileOutputStream replaces any existing file with the same name.
		FileOutputStream fos = new FileOutputStream(new File(fName));
		try {
			fos.write(text.getBytes("ISO-8859-1"));
			fos.flush();
		} finally {
			fos.close();
		}
		
		return true;
	}
	/**
	 * Escapes the XML special characters of a text value.
	 * @param s the text to escape
	 * @return the escaped text
	 */
	private static String escapeXML(String s) {
		if (s == null) {
			return s;
		}
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}
	/**
	 * The method to save the background of the theme
	 * @return a String with the good format to save the background of the theme
	 */
	private String saveOneBackground(OSMItemBackground bg) {
		String text = "";
		String att = "";
		
		att = "herited=\"" + bg.isInherited() + "\"";
		att += " displayed=\"" + bg.isDisplayed() + "\"";
		att += " type=\"" + bg.getType() + "\"";
		
		text += OSMFile.getTag1("background",att) + "\n";
		
		// Background paint method...
		switch(bg.getType()) {
			case 1:
				// The gradient background
				text += OSMFile.getTag1("gradtype");
				text += bg.getGradientType();
				text += OSMFile.getTag2("gradtype") + "\n";
				Color[] cbg = bg.getGradientBackground();
				// Each gradient colour is optional. A null entry is left out rather than written
				// as an empty element.
				if (cbg[0] != null) {
					text += this.saveOneColor(cbg[0],"color1");
				}
				if (cbg[1] != null) {
					text += this.saveOneColor(cbg[1],"color2");
				}
				break;
			case 2:
				// The simple background
				text += this.saveOneColor(bg.getColorBackground(),"color1");
				break;
			case 0:
				// The image background
				text += OSMFile.getTag1("picture");
				text += bg.getImageBackgroundName();
				text += OSMFile.getTag2("picture") + "\n";
				// save the picture in the right path
				File fSrc = new File(bg.getImageBackgroundPath() + File.separator + bg.getImageBackgroundName()),
					 fDst = new File(m_PathName + File.separator + bg.getImageBackgroundName());
				// File.compareTo compares the path strings without resolving them. The copy is
				// skipped only when source and target are spelled the same way.
				if (fSrc.compareTo(fDst) != 0) { // the image is not in the path of the theme
					OSMFile.copyFile(bg.getImageBackgroundPath(),
					                 bg.getImageBackgroundName(),
									 m_PathName,
									 bg.getImageBackgroundName());
				}
				break;
		}
		
		text += OSMFile.getTag2("background") + "\n";
		
		return text;
	}
	/**
	 * A method to save a color into the Theme XML file.
	 * @param c Color the color to save
	 * @param name String the name of the color
	 */
	private String saveOneColor(Color c,String name) {
		String text = "";
		
		// Each channel is written as a decimal from 0 to 255. Alpha is not stored.
		text = OSMFile.getTag1(name) + "\n";
		text += OSMFile.getTag1("red") + c.getRed() + OSMFile.getTag2("red") + "\n";
		text += OSMFile.getTag1("green") + c.getGreen() + OSMFile.getTag2("green") + "\n";
		text += OSMFile.getTag1("blue") + c.getBlue() + OSMFile.getTag2("blue") + "\n";
		text += OSMFile.getTag2(name) + "\n";
		
		return text;	
	}
	/**
	 * The method to save one model into the theme XML file
	 * @param model the model to save in the good format into the XML theme file
	 * @return a String with the model to save
	 */
	private String saveOneModel(OSMPageModel model) {
		String text = "";
		
		// The model name is text placed directly after the opening tag, before the child elements.
		text += OSMFile.getTag1("model") + escapeXML(model.getName()) + "\n";
		
		text += this.saveOneFormat("title",model.getTrueTitle()) + "\n";
		text += this.saveOneFormat("body",model.getTrueBody()) + "\n";
		text += this.saveOneFormat("number",model.getTrueNumber()) + "\n";
		text += this.saveOneChips(model.getTrueChips());
		text += this.saveOneBackground(model.getTrueBackground());
		text += this.saveOneMedia(model.getTrueMedias());
		text += this.saveOneTxtMedia(model.getTrueText());
		
		text += OSMFile.getTag2("model") + "\n";
		return text;
	}
	/**
	 * The method to save one title/body/number in the right format into the XML Theme file
	 * @param name String the name of the format (title/body/number) 
	 * @param format OSMItemFormat the format to save
	 * @return a String with the good format to save into the theme XML file
	 */
	private String saveOneFormat(String name,OSMItemFormat format) {
		String text = "";
		String att = "";
		
		att = "herited=\"" + format.isInherited() + "\"";
		att += " displayed=\"" + format.isDisplayed() + "\"";
		
		text += OSMFile.getTag1(name,att) + "\n";
		text += this.saveOneFont(format.getFont(),
			                     format.getFontBold(),
							     format.getFontItalic(),
							     format.getFontUnderlined());
		text += this.saveOneColor(format.getFontColor(),"color");
		text += this.saveOneConstraints(format.getProperties());
		text += OSMFile.getTag2(name);
		
		return text;
	}
	/**
	 * Saving the text media format into the XML Theme file
	 * @param format OSMItemFormat the text media format
	 * @return a String of data with the good format to save into the XML file
	 */
	private String saveOneTxtMedia(OSMItemFormat format) {
		String text = "";
		String att = "";
		
		// Text media carry only the inherited flag, with no displayed flag and no constraints.
		// This differs from saveOneMedia and saveOneFormat.
		att = "herited=\"" + format.isInherited() + "\"";
		
		text += OSMFile.getTag1("texts",att) + "\n";
		text += this.saveOneFont(format.getFont(),
			                     format.getFontBold(),
							     format.getFontItalic(),
							     format.getFontUnderlined());
		text += this.saveOneColor(format.getFontColor(),"color");
		text += OSMFile.getTag2("texts") + "\n";
		
		return text;
	}
	/**
	 * Saving the media format
	 * @param format OSMItemFormat the format to save
	 * @return a String with the good format to save
	 */
	private String saveOneMedia(OSMItemFormat format) {
		String text = "";
		String att = "";
		
		att = "herited=\"" + format.isInherited() + "\"";
		att += " displayed=\"" + format.isDisplayed() + "\"";
		text += OSMFile.getTag1("medias",att) + "\n";
		text += this.saveOneConstraints(format.getProperties());
		text += OSMFile.getTag2("medias") + "\n";
		
		return text;
	}
	/**
	 * To save constraints of a media
	 * @param prop the constraints
	 * @return a String od data to save in the theme XML file
	 */
	private String saveOneConstraints(OSMPageItemProperties prop) {
		String text = "";
		
		text += OSMFile.getTag1("constraints") + "\n";
		text += OSMFile.getTag1("x") + prop.getX() + OSMFile.getTag2("x") + "\n";
		text += OSMFile.getTag1("y") + prop.getY() + OSMFile.getTag2("y") + "\n";
		text += OSMFile.getTag1("w") + prop.getW() + OSMFile.getTag2("w") + "\n";
		text += OSMFile.getTag1("h") + prop.getH() + OSMFile.getTag2("h") + "\n";
		text += OSMFile.getTag2("constraints") + "\n";
		
		return text;
	}
}
