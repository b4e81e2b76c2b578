/*
 * Saves an in-memory document to disk under a chosen folder. On a first save it creates that
 * folder with medias and theme subfolders and calls OSMFile.moveOSMFile to go from the document's
 * old path to the new one. It then writes an XML file describing the elements, the presentation
 * and the slides, and finally saves the theme. save2File drives this sequence, and the private
 * helpers each return one XML fragment as a String, which saveXML2File joins in a fixed order. The
 * static escaping method reads a table that the constructor refills, so it needs at least one
 * instance created first.
 */
package quadenix.application.file;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.OSMSlide;
import quadenix.application.data.OSMVidMedia;
import quadenix.application.data.page.OSMPageItemProperties;

public class OSMFileSaveAs {

	// Path in which the file will be saved
	private String m_PathName;

	// Name of the file in which document will be saved
	private String m_FileName;

	// Document to be saved
	private OSMDocument m_Document;

	// True if the user has already saved the document and use the Save As option
	private boolean m_ReSave;

	// Table that realize the conversion from chars into XML chars
	private static Hashtable ConversionTableXML;

	/**
	 * The document's path and file name are changed partway through, so the steps must keep this
	 * order. The value returned is the result of the theme save.
	 */
	public boolean save2File() throws Exception {
		boolean bRet = false;
		// This is captured before setPath at step 4, so it still names the previous directory when
		// the temporary directory is deleted below.
		String tmpDir = m_Document.getPath();

		// makeDirectories can itself switch m_ReSave to true when the target path already ends in
		// the document's folder. It then returns false, but the block below still runs as a
		// re-save and skips the move.
		if (!m_ReSave) { // new OSMDocument
			bRet = makeDirectories();
		}

		if (bRet || m_ReSave) {
			// 1°) medias
			m_Document.saveAllMedias();

			// Save XML file :
			// 3°) move media-theme dir to path save as
			if (!m_ReSave) {
				// By this point makeDirectories has already appended the document's folder to
				// m_PathName, so the move targets that new folder.
				bRet = OSMFile.moveOSMFile(m_Document.getPath(), m_PathName);
			}
			// 4°) say to document that it has been saved using - save as -
			m_Document.setPath(m_PathName);

			// 5°) xml doc
			bRet = saveXML2File();

			// 6°) say to document that it has been saved using - save as -
			m_Document.setFileName(m_FileName);

			// Delete _tmp dir
			if (m_Document.isTemporary()) {
				// delete _tmp dir
				OSMFile.delTree(new File(tmpDir));
				// say file is not temporary
				m_Document.setNotTemporary();

			}

			// Save theme :
			OSMThemeFileSave ts = new OSMThemeFileSave(m_PathName + File.separator + OSMDocument.OSM_PATH_THEME,
					getFileNameWithoutExtenstion(m_FileName), m_Document.getPresentation().getTheme(), true);
			bRet = ts.save2File();
		}

		return bRet;
	}

	/**
	 * A trailing separator is added so makeDirectories can append the folder name directly, for
	 * example "docs" becomes "docs/" where the separator is "/".
	 */
	public OSMFileSaveAs(String pathName, String fileName, OSMDocument doc, boolean bReSave) {
		m_PathName = pathName;
		if (!m_PathName.endsWith(File.separator)) {
			m_PathName += File.separator;
		}
		m_FileName = fileName;
		m_Document = doc;
		m_ReSave = bReSave;

		// The table is static, so every new instance rebuilds the table shared by all callers of
		// transformStringToXMLFormat.
		initConversionTable();
	}

	private String saveSlideWrittenNotes(OSMSlide slide) {
		String str = OSMFile.getTag1("writtennotes");
		str += transformStringToXMLFormat(slide.getWrittenNotes());
		str += OSMFile.getTag2("writtennotes");

		return str;
	}

	private String saveProperties(OSMPageItemProperties prop) {
		String str = OSMFile.getTag1("x") + prop.getX() + OSMFile.getTag2("x") + "\n";
		str += OSMFile.getTag1("y") + prop.getY() + OSMFile.getTag2("y") + "\n";
		str += OSMFile.getTag1("w") + prop.getW() + OSMFile.getTag2("w") + "\n";
		str += OSMFile.getTag1("h") + prop.getH() + OSMFile.getTag2("h") + "\n";

		return str;
	}

	private String OneElement2XML(OSMElement elt) {
		String att = "ontheline=\"" + elt.isOnTheLine() + "\" ";
		att += "collapsed=\"" + elt.isCollapsed() + "\" ";
		att += "fathercollapsed=\"" + elt.isFatherCollapsed() + "\" ";
		// The element's ID is written as text right after the opening tag, ahead of its child
		// tags.
		String str = OSMFile.getTag1("element", att) + elt.getID() + "\n";
		// Root elements, which have no parent, are written with parent -1.
		if (elt.getParentElement() != null)
			str += OSMFile.getTag1("parent") + elt.getParentElement().getID() + OSMFile.getTag2("parent") + "\n";
		else
			str += OSMFile.getTag1("parent") + "-1" + OSMFile.getTag2("parent") + "\n";

		String include = "include=\"" + elt.getTitleIsIncluded() + "\"";
		str += OSMFile.getTag1("title", include) + transformStringToXMLFormat(elt.getTitle()) + OSMFile.getTag2("title") + "\n";
		str += OSMFile.getTag1("url") + transformStringToXMLFormat(elt.getURL()) + OSMFile.getTag2("url") + "\n";

		int x = elt.getX();
		str += OSMFile.getTag1("x") + x + OSMFile.getTag2("x") + "\n";
		str += OSMFile.getTag1("y") + elt.getY() + OSMFile.getTag2("y") + "\n";
		str += OSMFile.getTag1("color") + elt.getColor() + OSMFile.getTag2("color") + "\n";

		str += saveMedias(elt);

		str += OSMFile.getTag2("element") + "\n";

		return str;
	}

	private boolean makeDirectories() {
		boolean bRet = false;
		String sep = File.separator;

		// If the name ends in ".quadenix" and the path already ends with that name plus a
		// separator, for example "Talk.quadenix" under "/x/Talk/", no folder is made and the save
		// is treated as a re-save. The path is lowercased before comparing, but the name is not.
		if (m_FileName.toLowerCase().endsWith(".quadenix")) {
			String filenameWithoutExtension = getFileNameWithoutExtenstion(m_FileName);
			// fileName Path contains already fileName without extension
			if (m_PathName.toLowerCase().endsWith(filenameWithoutExtension + sep)) {
				bRet = false;
				m_ReSave = true;
			} else {
				// No separator is added here, for example "docs/" plus "Talk" gives "docs/Talk".
				// Later paths insert File.separator themselves.
				m_PathName += filenameWithoutExtension;
				File dir = new File(m_PathName);
				// File.mkdirs returns false when the directory already exists, so saving into an
				// existing folder of that name makes this method return false.
				bRet = dir.mkdirs();
			}
		} else {
			// A name without extension becomes the folder name, and ".quadenix" is appended for the
			// file, for example "Talk" gives folder "Talk" and file "Talk.quadenix".
			m_PathName += m_FileName;
			m_FileName += ".quadenix";
			File dir = new File(m_PathName);
			bRet = dir.mkdirs();
		}

		// The medias and theme subfolders are created only once the main folder exists, and the
		// theme folder only if the medias folder succeeded.
		if (bRet) {
			File dMedias = new File(m_PathName + File.separator + OSMDocument.OSM_PATH_MEDIAS);
			bRet = dMedias.mkdirs();
			if (bRet) {
				File dTheme = new File(m_PathName + File.separator + OSMDocument.OSM_PATH_THEME);
				bRet = dTheme.mkdirs();
			}
		}

		return bRet;
	}

	//
	// Copy all the elements of the current document into the
	// quadenix file .quadenix containing XML string
	private boolean saveXML2File() throws Exception {
		// The declared encoding matches the getBytes charset used when writing, so characters such
		// as accented letters are stored as the header says.
		String str = "<?xml version='1.0' encoding='ISO-8859-1'?>\n";

		String docatt = "soft-version=\"0.1.33\" ";
		docatt += "type=\"" + m_Document.getDocumentType() + "\" ";
		docatt += "lastid=\"" + m_Document.getNewElementID() + "\"";
		str += OSMFile.getTag1("document", docatt) + "\n";
		
		// 1°) All the elements of the document
		Enumeration eRoot = m_Document.elements();
		// Each root is followed by its descendants in preorder, so a parent always appears before
		// its children.
		while (eRoot.hasMoreElements()) {
			OSMElement eltRoot = (OSMElement) eRoot.nextElement();
			str += OneRootAndHisSon2XML(eltRoot);
		}
		
		// 2°) Save presentation properties
		str += m_Document.getPresentation().getPropertiesAsXML() + "\n";

		// 3°) Save title Slide
		str += saveOneSlide((OSMSlide) m_Document.getPresentation().getTitlePage());

		// 4°) Save summary slide
		str += saveOneSlide((OSMSlide) m_Document.getPresentation().getSummaryPage());

		// 5°) Save all the slides
		str += saveAllSlides();

		str += OSMFile.getTag2("document");

		String fName = m_PathName + File.separator + m_FileName;
		// Try-with-resources closes the stream even when the write fails, and the exception
		// propagates to save2File.
		try (FileOutputStream fos = new FileOutputStream(new File(fName))) {
			fos.write(str.getBytes("ISO-8859-1"));
			fos.flush();
		}

		return true;
	}

	private String OneRootAndHisSon2XML(OSMElement eltRoot) {
		String str = "";

		Enumeration e = eltRoot.preorderEnumeration();
		while (e.hasMoreElements()) {
			OSMElement elt = (OSMElement) e.nextElement();
			str += OneElement2XML(elt);
		}

		return str;
	}

	private String saveSlideOralNotes(OSMSlide slide) {
		String str = OSMFile.getTag1("oralnotes") + "\n";
		str += transformStringToXMLFormat(slide.getOralNotesFilename());
		str += OSMFile.getTag2("oralnotes");

		return str;
	}

	private String saveAllSlides() {
		String str = "";

		// The traversal matches the one in saveXML2File, so slides are written in the same order
		// as their elements. Each element's page is cast to OSMSlide.
		Enumeration eDoc = m_Document.elements();
		OSMElement elt;
		while (eDoc.hasMoreElements()) {
			elt = (OSMElement) eDoc.nextElement();
			Enumeration e = elt.preorderEnumeration();
			while (e.hasMoreElements()) {
				elt = (OSMElement) e.nextElement();
				str += saveOneSlide((OSMSlide) elt.getPage());
			}
		}

		return str;
	}

	private String getFileNameWithoutExtenstion(String fName) {
		String sRet = "";

		if (fName.toLowerCase().endsWith(".quadenix")) {
			// Removes the extension and its dot, for example "Talk.quadenix" (11 characters) minus 7
			// gives "Talk". Names without the extension give "".
			sRet = fName.substring(0, fName.length() - "quadenix".length() - 1);
		}

		return sRet;
	}

	private String saveMedias(OSMElement elt) {
		// Each of the five media kinds is written in a fixed order, and a missing kind adds
		// nothing.
		String str = saveOneMedia(elt.getOSMTxtMedia());
		str += saveOneMedia(elt.getOSMImgMedia());
		str += saveOneMedia(elt.getOSMRtfMedia());
		str += saveOneMedia(elt.getOSMSndMedia());
		str += saveOneMedia(elt.getOSMVidMedia());

		return str;
	}

	private String saveOneMedia(OSMMedia media) {
		String str = "";

		// A null media gives an empty string, so elements without that media type contribute no
		// tag.
		if (media != null) {
			String att = "type=\"" + media.getMediaType() + "\" ";
			att += "include=\"" + media.isIncluded() + "\" ";
			att += "position=\"" + media.getPosition() + "\"";
			str += OSMFile.getTag1("media", att) + "\n";
			str += transformStringToXMLFormat(media.getFileName()) + "\n";
			str += saveProperties(media.getProperties());
			// Video media also records whether it is readable and its width and height, after the
			// shared position properties.
			if (media instanceof OSMVidMedia) {
				boolean readable = ((OSMVidMedia) media).getVideoReadable();
				int w = ((OSMVidMedia) media).getDimension().width;
				int h = ((OSMVidMedia) media).getDimension().height;
				str += OSMFile.getTag1("videoreadable") + readable + OSMFile.getTag2("videoreadable") + "\n";
				str += OSMFile.getTag1("videowidth") + w + OSMFile.getTag2("videowidth") + "\n";
				str += OSMFile.getTag1("videoheight") + h + OSMFile.getTag2("videoheight") + "\n";
			}
			str += OSMFile.getTag2("media") + "\n";
		}

		return str;
	}

	private String saveOneSlide(OSMSlide slide) {
		// The parent attribute holds the slide's element ID, which ties the slide to the matching
		// element entry written earlier.
		String att = "parent=\"" + slide.getElement().getID() + "\" ";
		att += "type=\"" + slide.getType() + "\"";
		String str = OSMFile.getTag1("slide", att) + "\n";
		str += OSMFile.getTag1("model") + slide.getModel().getName() + OSMFile.getTag2("model") + "\n";
		str += saveSlideTitle(slide) + "\n";
		str += saveSlideNumber(slide);
		str += saveSlideBody(slide) + "\n";
		str += saveSlideWrittenNotes(slide) + "\n";
		str += saveSlideOralNotes(slide) + "\n";
		str += OSMFile.getTag2("slide") + "\n";

		return str;
	}

	private String saveSlideTitle(OSMSlide slide) {
		String str = OSMFile.getTag1("title") + "\n";
		str += saveProperties(slide.getTitleProperties());
		str += OSMFile.getTag2("title");

		return str;
	}
	
	/**
	 * Each one-character substring is looked up in the table, and a match is replaced by its
	 * entity, for example "a<b&c" becomes "a&lt;b&amp;c". Only &, < and > are replaced. Quotes and
	 * all other characters pass through unchanged.
	 */
	public static synchronized String transformStringToXMLFormat(String texte) {
		String sRet = "";
		for (int i=0; i<texte.length(); i++) {
			String car = texte.substring(i,i+1);
			String sConv = (String) ConversionTableXML.get(car);
			if (sConv != null) {
				sRet += sConv;
			} else {
				sRet += car;
			}
		}
		
		return sRet;
	}

	private String saveSlideBody(OSMSlide slide) {
		String str = OSMFile.getTag1("body") + "\n";
		str += saveProperties(slide.getBodyProperties());
		str += OSMFile.getTag2("body");

		return str;
	}

	private String saveSlideNumber(OSMSlide slide) {
		String str = OSMFile.getTag1("number") + "\n";
		str += saveProperties(slide.getNumberProperties());
		str += OSMFile.getTag2("number");

		return str;
	}

	// Initialise la table qui réalise les conversions
	private void initConversionTable() {
		// A fresh table is assigned on every call, replacing the previous static one.
		ConversionTableXML = new Hashtable();
		ConversionTableXML.put(new String("&"), new String("&amp;"));
		ConversionTableXML.put(new String("<"), new String("&lt;"));
		ConversionTableXML.put(new String(">"), new String("&gt;"));
	}
}
