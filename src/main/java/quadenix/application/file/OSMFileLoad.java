package quadenix.application.file;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMImgMedia;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentationTheme;
import quadenix.application.data.OSMRtfMedia;
import quadenix.application.data.OSMSlide;
import quadenix.application.data.OSMSndMedia;
import quadenix.application.data.OSMTxtMedia;
import quadenix.application.data.OSMVidMedia;

/**
 * Builds an OSMDocument from a folder holding the main XML file, its theme and its media.
 * getDocument returns null until loadFromFile succeeds.
 */
public class OSMFileLoad extends OSMFile {
	
	/** Path name of file storage */
	private String m_PathName;
	
	/** File name of file storage*/
	private String m_FileName;
	
	/**
	 * Document created by the load process
	 */
	private OSMDocument m_OSMDocument;
	
	/**
	 * Get document
	 * @return document
	 */
	public OSMDocument getDocument(){
		return m_OSMDocument;
	}
	/**
	 * Constructor
	 * @param path Path name
	 * @param fileName File name
	 */
	public OSMFileLoad(String path, String fileName){
		m_FileName = fileName;
		m_PathName = path;
		
		// Path name must end with a File separator
		if (!m_PathName.endsWith(File.separator)){
			// Later paths are built as m_PathName + name, which relies on this trailing separator.
			m_PathName += File.separator;
		}
		m_OSMDocument = null;
	}
	
	/**
	 * Load the document file
	 * @return True if load is a success
	 */
	public boolean loadFromFile() throws Exception {
		boolean bRet = false;
		// Check if there is files which are read only
		boolean isReadOnlyRoot = isThereReadOnlyFiles(m_PathName);
		boolean isReadOnlyMedia = isThereReadOnlyFiles(m_PathName+"/"+OSMDocument.OSM_PATH_MEDIAS);
		// Loading is refused when the root folder or its media folder holds read-only files; the
		// user gets a warning and the method returns false.
		if ((!isReadOnlyRoot)&&(!isReadOnlyMedia)){
			// Load the theme file: it has the same base name as the main
			// file, with the extension ".theme" instead of ".quadenix"
			String themeFileName = m_FileName;
			// The extension test ignores case. For example "talk.quadenix" (11 chars) keeps its
			// first 11 - 7 = 4 chars, giving "talk.theme". Other names are used as they are.
			if (themeFileName.toLowerCase().endsWith(".quadenix")){
				// Replace ".quadenix" extension by ".theme"
				themeFileName = themeFileName.substring(0, themeFileName.length() - "quadenix".length()-1);
				themeFileName += ".theme";
			}
			OSMThemeFileLoad themeLoader
				= new OSMThemeFileLoad(m_PathName+File.separator+OSMDocument.OSM_PATH_THEME, themeFileName);
			// The theme is loaded before the XML is parsed because the slide "model" entries are
			// looked up by name in this theme, and a failed theme load ends the whole load with
			// false.
			bRet = themeLoader.loadFromFile();
			if (bRet){
				// Create new instance of a DocumentBuilderFactory
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Do not resolve external entities nor load external DTDs
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				// Use the factory to create a DOM parser, also known as a DocumentBuilder
				DocumentBuilder builder = factory.newDocumentBuilder();
				// Create a new stream from the file FileName
				FileInputStream fis = new FileInputStream(m_PathName + m_FileName);
				
				// Decode file content as ISO-8859-1 so that the XML parser reads
				// diacritical characters properly
				byte[] array;
				int nRead;
				try {
					array = new byte[fis.available()];
					// The file is read in a single read call into a buffer sized by available().
					nRead = fis.read(array);
				} finally {
					fis.close();
				}
				if (nRead!=-1){
					// Byte to Char conversion is not correct with non UTF charset
					// so we only change final charset after decoding..
					ByteBuffer byteBuffer = ByteBuffer.wrap(array);
					// ISO-8859-1 maps every byte to exactly one char, so a char buffer as long as
					// the byte array always holds the whole decoded file.
					CharBuffer charBuffer = CharBuffer.wrap(new char[array.length]);
					CharsetDecoder decoder = Charset.forName("ISO-8859-1").newDecoder();
					decoder.decode(byteBuffer, charBuffer, true);
					
					// Parse the InputStream provided
					String readXml = new String(charBuffer.array());
					charBuffer.clear();
					byteBuffer.clear();
					// Encoding back with ISO-8859-1 gives one byte per char, so the parser sees a
					// byte stream as long as the file.
					Document document = builder.parse(new ByteArrayInputStream(readXml.getBytes("ISO-8859-1")));
					
					// Retrieve root
					org.w3c.dom.Node rootNode = document.getDocumentElement();
					
					// Get type of document
					int documentType = getDocumentType(rootNode);
					// Get software version of the file
					String version = getSoftVersion(rootNode);
					// Verify software version
					if (!verifySoftwareVersion(version))
						return false;
					
					// A missing or unparsable "type" attribute gives -1; then no document is built
					// and false is returned without a message.
					if (documentType > 0){
						// Create the new document
						m_OSMDocument = new OSMDocument(documentType);
						// Set theme to the document
						m_OSMDocument.getPresentation().setTheme(themeLoader.getTheme());
						// Indicate path name
						m_OSMDocument.setPath(m_PathName);
						// Indicate file name
						m_OSMDocument.setFileName(m_FileName);
						
						// Indicate document isn't temporary
						m_OSMDocument.setNotTemporary();
						
						// Set Element ID Counter
						m_OSMDocument.setElementIDCounter(getDocumentLastID(rootNode));
						
						// First, take the presentation properties
						NodeList listp = document.getElementsByTagName("presentation_property");
						for (int i = 0;i < listp.getLength();i++){
							// Get next node
							Node n = listp.item(i);
							// Each property needs "name" and "type" attributes and a text child. A
							// type not listed below stores a null value under that name.
							String name = n.getAttributes().getNamedItem("name").getNodeValue();
							String type = n.getAttributes().getNamedItem("type").getNodeValue();
							String value = n.getFirstChild().getNodeValue();
							
							// Determine property value depend of property type
							Object propertyValue = null;
							if ("java.lang.String".equals(type)){
								propertyValue = new String(value);
							}else if ("java.io.File".equals(type)){
								propertyValue = new File(value);
							}else if ("java.lang.Integer".equals(type)){
								propertyValue = new Integer(value);
							}else if ("java.lang.Double".equals(type)){
								propertyValue = new Double(value);
							}else if ("java.lang.Long".equals(type)){
								propertyValue = new Long(value);
							}else if ("java.lang.Boolean".equals(type)){
								propertyValue = new Boolean(value);
							}else if ("java.lang.Float".equals(type)){
								propertyValue = new Float(value);
							}else if ("java.awt.Color".equals(type)){
								// The colour is stored as hex RGB: "FF0000" gives 0xFF0000, which
								// is opaque red, since Color(int) ignores the top byte.
								propertyValue = new Color(Integer.parseInt(value, 16));
							}
							
							// Set the presentation property
							m_OSMDocument.getPresentation().setProperty(name, propertyValue);
						}
						
						// Get data presentation
						NodeList prop = document.getElementsByTagName("presentation.properties");

						for (int i = 0;i < prop.getLength();i++){
							Node nRoot = prop.item(i);
							NodeList children = nRoot.getChildNodes();
							for (int z = 0; z < children.getLength(); z++) {  
								Node n = children.item(z);
								if ("title".equals((n.getNodeName())))
								{
									// The title is copied both to the presentation and to the
									// document's title element.
									m_OSMDocument.getPresentation().setTitleIncluded(getPropertyInclude(n));
									m_OSMDocument.getPresentation().setTitle(getStringCleaned(n.getTextContent()));
									m_OSMDocument.getTitleElement().setTitle(getStringCleaned(m_OSMDocument.getPresentation().getTitle()));
								}else if ("author.name".equals((n.getNodeName())))
								{
								    m_OSMDocument.getPresentation().setAuthorNameIncluded(getPropertyInclude(n));
								    m_OSMDocument.getPresentation().setAuthorName(getStringCleaned(n.getTextContent()));
								}else if ("author.org".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setAuthorOrganismIncluded(getPropertyInclude(n));
									m_OSMDocument.getPresentation().setAuthorOrganism(getStringCleaned(n.getTextContent()));
								}else if ("author.add".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setAuthorAddressIncluded(getPropertyInclude(n));
									m_OSMDocument.getPresentation().setAuthorAddress(getStringCleaned(n.getTextContent()));
								}else if ("version".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setVersionNumberIncluded(getPropertyInclude(n));
									m_OSMDocument.getPresentation().setVersionNumber(getStringCleaned(n.getTextContent()));
								}else if ("date".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setVersionDateIncluded(getPropertyInclude(n));
									m_OSMDocument.getPresentation().setVersionDate(getStringCleaned(n.getTextContent()));
								}else if ("keywords".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setKeywordsIncluded(getPropertyInclude(n));
									// Keywords, resume and purpose keep their line feeds; the
									// other text properties are cleaned.
									m_OSMDocument.getPresentation().setKeywords(n.getTextContent());
								}else if ("resume".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setResumeIncluded(getPropertyInclude(n));
									m_OSMDocument.getPresentation().setResume(n.getTextContent());
								}else if ("purpose".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setPurposeIncluded(getPropertyInclude(n));
									m_OSMDocument.getPresentation().setPurpose(n.getTextContent());
								}else if ("title.include".equals((n.getNodeName())))
								{
									// Only the exact text "true" switches these flags on; any
									// other value turns them off.
									m_OSMDocument.getPresentation().setSlideForTitle("true".equals(n.getFirstChild().getNodeValue()));
									
								}else if ("summary.include".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setSlideForSummary("true".equals(n.getFirstChild().getNodeValue()));
									
								}else if ("summary.depth".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setSummaryDepth(Integer.parseInt(n.getFirstChild().getNodeValue()));
								}else if ("parttitle.include".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setSlideForPartTitle("true".equals(n.getFirstChild().getNodeValue()));
									
								}else if ("parttitle.depth".equals((n.getNodeName())))
								{
									m_OSMDocument.getPresentation().setPartTitleDepth(Integer.parseInt(n.getFirstChild().getNodeValue()));
								}
							}
						}
						
						// Next, takes all elements
						NodeList list = document.getElementsByTagName("element");
						// Elements are handled in file order, so a parent must appear before its
						// children; otherwise getElementById finds nothing and the child is
						// attached at document level.
						for (int i = 0;i < list.getLength();i++){
							// Get an element
							Node n = list.item(i);
							// Create an element
							int id = parseInt(n.getFirstChild().getNodeValue());
							OSMElement elt = new OSMElement(m_OSMDocument, id, getElementOnTheLine(n));
							// Collapsed the element
							elt.setCollapsed(getElementCollapsed(n));
							elt.setFatherCollapsed(getElementFatherCollapsed(n));
							
							// Add the children properties
							NodeList children = n.getChildNodes();
							for (int k = 0; k < children.getLength(); k++) {  
								Node nc = children.item(k);
								if (nc.getNodeName().equals("parent")){
									// add the element to the father element
									int idParent = parseInt(nc.getFirstChild().getNodeValue());
									OSMElement parent = m_OSMDocument.getElementById(idParent);
									if (parent!=null){
										parent.addChild(elt);
									}else{
										// Parent not found: add the element directly to the document
										m_OSMDocument.addOSMElement(elt);
									}
								}else if (nc.getNodeName().equals("title")){
									if (nc.getFirstChild()!=null)
										elt.setTitle(getStringCleaned(nc.getFirstChild().getNodeValue()));
									
									/* Title is included mode */
									boolean included = getElementTitleInclude(nc);
									elt.setTitleIsIncluded(included);
								}else if (nc.getNodeName().equals("url")){
									if (nc.getFirstChild()!=null)
										elt.setURL(getStringCleaned(nc.getFirstChild().getNodeValue()));
								}else if (nc.getNodeName().equals("x")){
									int x = parseInt(getStringCleaned(nc.getFirstChild().getNodeValue()));
									// x and y come from separate nodes, so each one keeps the
									// other coordinate as it already is.
									elt.setPosition(x, elt.getY());
								}else if (nc.getNodeName().equals("y")){
									int y = parseInt(getStringCleaned(nc.getFirstChild().getNodeValue()));
									elt.setPosition(elt.getX(), y);
								}else if (nc.getNodeName().equals("color")){
									int col = parseInt(getStringCleaned(nc.getFirstChild().getNodeValue()));
									elt.setColor(col);
								}else if (nc.getNodeName().equals("media")){
									// The media types handled are: 0 image, 1 text, 2 RTF, 3
									// sound, 4 video; any other value adds nothing.
									addMedia(elt, nc);
								}
							}
						}
						
						// Then, takes all slides
						NodeList sList = document.getElementsByTagName("slide");
						// Slides are read only after every element exists, because each standard
						// slide finds its owning element by the ID in its "parent" attribute.
						for (int i = 0;i < sList.getLength();i++){
							// Get a slide
							Node n = sList.item(i);
							addSlide(n);
						}
						
						// Presentation & all element has been updated, so document is not modified
						m_OSMDocument.setModified(false);
						
						// Return OK
						bRet = true;
						
					}
				}
			}
		}else{
			String title = OSMApplication.Localisation.getString("OSM_ReadOnlyFileTitle");
			String msg = OSMApplication.Localisation.getString("OSM_ReadOnlyFileMsg");
			JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, title, JOptionPane.WARNING_MESSAGE);
		}
		// False also covers a failed theme load and a document type that is not positive.
		return bRet;
	}
	
	/**
	 * Add media properties
	 * @param media Media
	 * @param n Node
	 */
	private void addMediaProperties(OSMMedia media, org.w3c.dom.Node n){
		// A null media is ignored. Only the x, y, w and h child nodes are read, each needing a
		// text child.
		if (media!=null){
			// Add the children properties
			NodeList children = n.getChildNodes();
			for (int k = 0; k < children.getLength(); k++) {  
				Node nc = children.item(k);
				if (nc.getNodeName().equals("x")){
					int x = parseInt(nc.getFirstChild().getNodeValue());
					media.getProperties().setX(x);;
				}else if (nc.getNodeName().equals("y")){
					int y = parseInt(nc.getFirstChild().getNodeValue());
					media.getProperties().setY(y);
				}else if (nc.getNodeName().equals("w")){
					int w = parseInt(nc.getFirstChild().getNodeValue());
					media.getProperties().setW(w);;
				}else if (nc.getNodeName().equals("h")){
					int h = parseInt(nc.getFirstChild().getNodeValue());
					media.getProperties().setH(h);;
				}
			}
		}
	}
	
	/**
	 * Add video media attributes
	 * @param vidMedia Video media
	 * @param n Node
	 */
	private void addVidMediaAttributes(OSMVidMedia vidMedia, org.w3c.dom.Node n){
		int w = 0;
		int h = 0;
		if (vidMedia!=null){
			// Add the children properties
			NodeList children = n.getChildNodes();
			for (int k = 0; k < children.getLength(); k++) {  
				Node nc = children.item(k);
				if (nc.getNodeName().equals("videoreadable")){
					boolean readable = nc.getFirstChild().getNodeValue().equals("true");
					vidMedia.setVideoReadable(readable);
				}else if (nc.getNodeName().equals("videowidth")){
					w = parseInt(nc.getFirstChild().getNodeValue());
				}else if (nc.getNodeName().equals("videoheight")){
					h = parseInt(nc.getFirstChild().getNodeValue());
				}
			}
			// The dimension is always set, as 0 x 0 when the width and height nodes are missing.
			vidMedia.setDimension(new Dimension(w,h));
		}
	}
	
	/**
	 * Get element father collapsed
	 * @param node Current node
	 * @return True if the father need to be collapsed
	 */
	private boolean getElementFatherCollapsed(org.w3c.dom.Node node){
		// Absent attribute means false; only the exact text "true" (after line feeds are removed)
		// gives true.
		String collapsed = "false";
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("fathercollapsed");
			if (n!=null){
				collapsed = getStringCleaned(n.getNodeValue());
			}
		}
		return ("true".equals(collapsed));
	}
	
	/**
	 * Gets cleaned string (removes LF characters)
	 * @param s String to clean
	 * @return Cleaned string
	 */
	private String getStringCleaned(String s){
		// Only '\n' is removed; '\r' and other whitespace are kept. For example "a\nb" gives "ab".
		// A null argument throws.
		String tmp = "";
		for (int i = 0;i < s.length();i++){
			if (s.charAt(i)!='\n')
				tmp += s.charAt(i);
		}
		return tmp;
	}
	
	/**
	 * get the software version
	 * @param node Current node
	 * @return Software Version of the current file
	 */
	private String getSoftVersion(org.w3c.dom.Node node){
		// An empty version is returned when the root has no "soft-version" attribute.
		String version = "";
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("soft-version");
			if (n!=null)
				version = getStringCleaned(n.getNodeValue());
		}
		return version;
	}
	
	/**
	 * get the document type
	 * @param node Current node
	 * @return Document type
	 */
	private int getDocumentType(org.w3c.dom.Node node){
		// -1 when the "type" attribute is absent.
		int type = -1;
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("type");
			if (n!=null)
				type = parseInt(getStringCleaned(n.getNodeValue()));
		}
		return type;
	}
	
	/**
	 * Add the slide number object
	 * @param slide Current slide
	 * @param n Current node
	 */
	private void addSlideNumber(OSMSlide slide, org.w3c.dom.Node n){
		// Add the children properties
		NodeList children = n.getChildNodes();
		// Each of x, y, w, h must have a text child; nodes with other names are skipped.
		for (int k = 0; k < children.getLength(); k++) {  
			Node nc = children.item(k);
			if (nc.getNodeName().equals("x")){
				int x = parseInt(nc.getFirstChild().getNodeValue());
				slide.getNumberProperties().setX(x);;
			}else if (nc.getNodeName().equals("y")){
				int y = parseInt(nc.getFirstChild().getNodeValue());
				slide.getNumberProperties().setY(y);
			}else if (nc.getNodeName().equals("w")){
				int w = parseInt(nc.getFirstChild().getNodeValue());
				slide.getNumberProperties().setW(w);;
			}else if (nc.getNodeName().equals("h")){
				int h = parseInt(nc.getFirstChild().getNodeValue());
				slide.getNumberProperties().setH(h);;
			}
		}
	}
	
	/**
	 * get the last Document Element ID
	 * @param node Current node
	 * @return Last element ID
	 */
	private int getDocumentLastID(org.w3c.dom.Node node){
		int type = -1;
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("lastid");
			if (n!=null)
				type = parseInt(getStringCleaned(n.getNodeValue()));
		}
		return type;
	}
	
	/**
	 * get the "on the line" flag of the element
	 * @param node Current node
	 * @return On the Line element
	 */
	private boolean getElementOnTheLine(org.w3c.dom.Node node){
		String ontheline = "false";
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("ontheline");
			if (n!=null)
				ontheline = getStringCleaned(n.getNodeValue());
		}
		return ("true".equals(ontheline));
	}
	
	/**
	 * get the element collapsed
	 * @param node Current node
	 * @return True if the element need to be collapsed
	 */
	private boolean getElementCollapsed(org.w3c.dom.Node node){
		String collapsed = "false";
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("collapsed");
			if (n!=null)
				collapsed = getStringCleaned(n.getNodeValue());
		}
		return ("true".equals(collapsed));
	}
	
	/**
	 * add the slide body
	 * @param slide Current slide
	 * @param n Current node
	 */
	private void addSlideBody(OSMSlide slide, org.w3c.dom.Node n){
		// Add the children properties
		NodeList children = n.getChildNodes();
		for (int k = 0; k < children.getLength(); k++) {  
			Node nc = children.item(k);
			if (nc.getNodeName().equals("x")){
				int x = parseInt(nc.getFirstChild().getNodeValue());
				slide.getBodyProperties().setX(x);;
			}else if (nc.getNodeName().equals("y")){
				int y = parseInt(nc.getFirstChild().getNodeValue());
				slide.getBodyProperties().setY(y);
			}else if (nc.getNodeName().equals("w")){
				int w = parseInt(nc.getFirstChild().getNodeValue());
				slide.getBodyProperties().setW(w);;
			}else if (nc.getNodeName().equals("h")){
				int h = parseInt(nc.getFirstChild().getNodeValue());
				slide.getBodyProperties().setH(h);;
			}
		}
	}
	
	/**
	 * Get type of media
	 * @param node Element node
	 * @return Integer representing the type of media
	 */
	private int getMediaType(org.w3c.dom.Node node){
		int type = -1;
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("type");
			if (n!=null)
				type = parseInt(getStringCleaned(n.getNodeValue()));
		}
		return type;
	}
	
	/**
	 * Get media position
	 * @param node Media node
	 * @return Media position
	 */
	private int getMediaPosition(org.w3c.dom.Node node){
		// -1 when the "position" attribute is absent.
		int position = -1;
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("position");
			if (n!=null)
				position = parseInt(getStringCleaned(n.getNodeValue()));
		}
		return position;
	}
	
	/**
	 * Get media include
	 * @param node Media node
	 * @return True if media include
	 */
	private boolean getMediaInclude(org.w3c.dom.Node node){
		String include = "false";
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("include");
			if (n!=null)
				include = getStringCleaned(n.getNodeValue());
		}
		return ("true".equals(include));
	}
	
	/**
	 * Get element title include
	 * @param node Element node
	 * @return Title is included
	 */
	private boolean getElementTitleInclude(org.w3c.dom.Node node){
		String include = "false";
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("include");
			if (n!=null)
				include = getStringCleaned(n.getNodeValue());
		}
		return ("true".equals(include));
	}
	
	/**
	 * Get slide parent
	 * @param node Slide node
	 * @return Slide parent ID
	 */
	private int getSlideParent(org.w3c.dom.Node node){
		// -1 when the "parent" attribute is absent; getElementById is then asked for ID -1.
		int type = -1;
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("parent");
			if (n!=null)
				type = parseInt(getStringCleaned(n.getNodeValue()));
		}
		return type;
	}
	
	/**
	 * Add a new media to the element with his title stored in the xml file
	 * @param elt Element of the media
	 * @param n Node of the media
	 */
	private void addMedia(OSMElement elt, org.w3c.dom.Node n){
		// Get type of media
		int type = getMediaType(n);
		boolean included = getMediaInclude(n);

		OSMMedia media = null;
		int position = getMediaPosition(n);
		// Create new media from xml file
		switch(type){
			case 0:{
				OSMImgMedia iMedia = new OSMImgMedia(elt);
				elt.setOSMImgMedia(iMedia);
				media = iMedia;
			}
			break;
			case 1:{
				OSMTxtMedia tMedia = new OSMTxtMedia(elt);
				elt.setOSMTxtMedia(tMedia);
				media = tMedia;
			}
			break;
			case 2:{
				OSMRtfMedia rtMedia = new OSMRtfMedia(elt);
				elt.setOSMRtfMedia(rtMedia);
				media = rtMedia;
			}
			break;
			case 3:{
				OSMSndMedia sMedia = new OSMSndMedia(elt);
				elt.setOSMSndMedia(sMedia);
				media = sMedia;
			}
			break;
			case 4:{
				OSMVidMedia vMedia = new OSMVidMedia(elt);
				elt.setOSMVidMedia(vMedia);
				media = vMedia;
			}
			break;
		}
		
		if (media!=null){
			// The media have already been saved
			media.setNewMedia(false);
			// Position is -1 when the "position" attribute is absent.
			media.setPosition(position);
			// Set file name
			media.setFileName(getStringCleaned(n.getFirstChild().getNodeValue()));
			// Set included to the media
			media.setIncluded(included);
			// Loads the media reference from file name
			media.loadMediaFile();
			// Load the media properties
			addMediaProperties(media, n);
			// Add Video media properties
			if (media instanceof OSMVidMedia){
				addVidMediaAttributes((OSMVidMedia)media, n);
			}
		}
	}
	
	/**
	 * Get property in included mode
	 * @param node Property node
	 * @return Boolean set to true if included mode is set
	 */
	private boolean getPropertyInclude(org.w3c.dom.Node node){
		// Only the exact text "true" in the "include" attribute gives true; absent means false.
		String include = "false";
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("include");
			if (n!=null)
				include = getStringCleaned(n.getNodeValue());
		}
		return ("true".equals(include));
	}
	
	/**
	 * get the slide type
	 * @param node Current node
	 * @return Slide type
	 */
	private int getSlideType(org.w3c.dom.Node node){
		int type = -1;
		// get the children attributes
		NamedNodeMap map = node.getAttributes();
		if (map.getLength() > 0) {
			Node n = map.getNamedItem("type");
			if (n!=null)
				type = parseInt(getStringCleaned(n.getNodeValue()));
		}
		return type;
	}
	
	/**
	 * Add a new slide to the presentation if slide parent is valid 
	 * @param n Node of the slide
	 */
	private void addSlide(org.w3c.dom.Node n){
		OSMElement elt = m_OSMDocument.getElementById(getSlideParent(n));
		int slideType = getSlideType(n);
		// Slide type 1 is the title slide, 2 the summary slide, 0 a standard slide
		if ((elt!=null)||(slideType == 1)||(slideType == 2)){
			// Create the new slide
			OSMSlide slide = null;
			if (slideType == 1){
				slide = (OSMSlide) m_OSMDocument.getPresentation().getTitlePage();
			}else if (slideType == 2){
				slide = (OSMSlide) m_OSMDocument.getPresentation().getSummaryPage();
			}else{
				slide = new OSMSlide(elt);
				// Add the slide to the element
				elt.setPage(slide);
			}
			
			// Add the children properties
			NodeList children = n.getChildNodes();
			for (int k = 0; k < children.getLength(); k++) {  
				Node nc = children.item(k);
				if (nc.getNodeName().equals("title")){
					addSlideTitle(slide, nc);
				}else if (nc.getNodeName().equals("number")){
					addSlideNumber(slide, nc);
				}else if (nc.getNodeName().equals("body")){
					addSlideBody(slide, nc);
				}else if (nc.getNodeName().equals("writtennotes")){
					if (nc.getFirstChild()!=null){
						String value = nc.getFirstChild().getNodeValue();
						// A note made of a single line feed becomes empty; other notes keep their
						// line feeds.
						if (!value.equals("\n"))
							slide.setWrittenNotes(value);
						else
							slide.setWrittenNotes("");
					}
				}else if (nc.getNodeName().equals("oralnotes")){
					if (nc.getFirstChild()!=null)
						slide.setOralNotesFilename(getStringCleaned(nc.getFirstChild().getNodeValue()));
				}else if (nc.getNodeName().equals("model")){
					OSMPresentationTheme th = m_OSMDocument.getPresentation().getTheme();
					// The model name must exist in the loaded theme; the result of the lookup is
					// cast to a page model.
					slide.setModel((OSMPageModel)th.getModelByName(getStringCleaned(nc.getFirstChild().getNodeValue())));
				}
			}

			// Only standard slides (type 0) are put in the page list, and only when their element
			// is on the line; their media list then gets the text and image media of the element
			// and its whole subtree, in preorder.
			if (slideType==0){
				if (elt.isOnTheLine()){
					getDocument().getPresentation().addPage(slide);
				}
				// Adds the OSMPage media to the slide
				Enumeration elements = elt.preorderEnumeration();
				while (elements.hasMoreElements()) {
					OSMElement element = (OSMElement)elements.nextElement();
					// Adds text media
					if (element.getOSMTxtMedia()!=null) 
						slide.getMediaList().add(element.getOSMTxtMedia());
					// Adds image media
					if (element.getOSMImgMedia()!=null) 
						slide.getMediaList().add(element.getOSMImgMedia());
			    }
			}
		}
	}
	
	/**
	 * Add the slide title
	 * @param slide Current slide
	 * @param n Current node
	 */
	private void addSlideTitle(OSMSlide slide, org.w3c.dom.Node n){
		// Add the children properties
		NodeList children = n.getChildNodes();
		for (int k = 0; k < children.getLength(); k++) {  
			Node nc = children.item(k);
			if (nc.getNodeName().equals("x")){
				int x = parseInt(nc.getFirstChild().getNodeValue());
				slide.getTitleProperties().setX(x);;
			}else if (nc.getNodeName().equals("y")){
				int y = parseInt(nc.getFirstChild().getNodeValue());
				slide.getTitleProperties().setY(y);
			}else if (nc.getNodeName().equals("w")){
				int w = parseInt(nc.getFirstChild().getNodeValue());
				slide.getTitleProperties().setW(w);;
			}else if (nc.getNodeName().equals("h")){
				int h = parseInt(nc.getFirstChild().getNodeValue());
				slide.getTitleProperties().setH(h);;
			}
		}
	}
}
