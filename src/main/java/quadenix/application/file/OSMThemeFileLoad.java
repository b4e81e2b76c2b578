/*
 * Loads a presentation theme from an XML file into an OSMPresentationTheme that callers read
 * through getTheme after calling loadFromFile. Loading stops early with false when the inherited
 * read-only check fires or the file's soft-version attribute is refused. Otherwise the whole file
 * is read, decoded as ISO-8859-1, stripped of line feeds and parsed with external entities and
 * external DTD loading turned off. When the root type attribute is positive, each "model" element
 * becomes an OSMPageModel whose title, body, number, chips, background, media and text parts are
 * filled by private helpers that walk child elements by tag name. Missing attributes fall back to
 * false, -1 or an empty string, and missing numeric children fall back to 0.
 */
package quadenix.application.file;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentationTheme;
import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.data.theme.OSMItemBackground;
import quadenix.application.data.theme.OSMItemChips;
import quadenix.application.data.theme.OSMItemFormat;

public class OSMThemeFileLoad extends OSMFile
{
	/**
	 * Always ends with File.separator, set by the constructor, so file names and background
	 * picture names are appended to it directly.
	 */
	private String						m_PathName;
	private String						m_FileName;
	/**
	 * Stays null unless loadFromFile reaches a positive theme type, so a true return does not by
	 * itself mean a theme was built.
	 */
	private OSMPresentationTheme		m_Theme;

	public OSMPresentationTheme getTheme()
	{
		return m_Theme;
	}
	
	public OSMThemeFileLoad(String path, String fileName)
	{
		super();
		m_FileName = fileName;
		// For example, path "themes" and file "blue.theme" later give "themes/blue.theme" on a
		// system whose separator is "/".
		m_PathName = path + File.separator;
		m_Theme = null;
	}

	/**
	 * load the theme in the file
	 * @return false if one file is read only or the software version is refused
	 * @throws Exception
	 */
	public boolean loadFromFile() throws Exception
	{
	
		// The check runs before the file is opened, so when it fires the user only sees a warning
		// dialog and nothing is parsed or changed.
		if (isThereReadOnlyFiles(m_PathName))
		{
			String title = OSMApplication.Localisation.getString("OSM_ReadOnlyFileTitle");	
			String msg = OSMApplication.Localisation.getString("OSM_ReadOnlyFileMsg");	
	
			JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
	
		// Build a parser.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With these three features off, the parser does not fetch external entities or external
		// DTDs named in the file; setFeature throws if the parser does not support a feature, and
		// that ends the load with an exception.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder parser = factory.newDocumentBuilder();
        byte[] buffer;
        int readCount;
        try (FileInputStream fis = new FileInputStream(m_PathName + m_FileName)) {
            // The buffer is sized from available() and filled by one read call, which for a
            // regular local file normally covers the whole content.
            buffer = new byte[fis.available ()];
            readCount = fis.read(buffer);
        }

        if (readCount != -1) 
		{
	        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
	        CharBuffer charBuffer = CharBuffer.wrap(new char[buffer.length]);
	        
	        // ISO-8859-1 maps each byte to exactly one char, so the char buffer sized to the byte
	        // count is filled exactly; for example, 120 bytes become 120 chars.
	        CharsetDecoder cd = Charset.forName("ISO-8859-1").newDecoder();
	        cd.decode(byteBuffer, charBuffer, true);
	        String tmp = new String(charBuffer.array());
	        
	        // drop the line feeds before parsing
	        String readXml = "";
	        
	        // Only '\n' is removed; carriage returns, tabs and spaces stay in the text.
	        for (int i=0; i<tmp.length(); ++i)
	        	if (tmp.charAt(i) != '\n')
	        		readXml += tmp.charAt(i);

	        charBuffer.clear();
	        byteBuffer.clear();
	        // Encoding back with the same charset restores each remaining char to its original
	        // byte, so the parser sees the file's bytes minus every 0x0A byte and still applies
	        // the encoding named in the XML prolog.
	        Document document = parser.parse(new ByteArrayInputStream(readXml.getBytes("ISO-8859-1")));
			
			Node os_node = document.getDocumentElement();
			
			// Both values come from attributes of the root element: type is -1 when absent and the
			// version is "" when absent, and the version is passed on unchanged to the inherited
			// verifySoftwareVersion.
			int themeType = getThemeType(os_node);
			String version = getSoftVersion(os_node);
			
			if (!verifySoftwareVersion(version))
				return false;
			else
			{
				// A type of 0 or -1 skips building the theme but still returns true, leaving
				// m_Theme null.
				if (themeType > 0)
				{
		            String thName = m_FileName;
		
		            // The suffix test ignores case: "Blue.THEME" has length 10, and removing 5 + 1
		            // chars leaves "Blue".
		            if (thName.toLowerCase().endsWith(".theme"))
		            	thName = thName.substring(0, thName.length() - "theme".length() - 1);

		            m_Theme = new OSMPresentationTheme(thName, themeType);

					NodeList list, listSon;
					
					// getElementsByTagName matches "model" elements at any depth in document
					// order, not just direct children of the root.
					list = document.getElementsByTagName("model");
					
					Node n, nc;
		
					for (int i=0; i<list.getLength(); ++i)
					{
						n = list.item(i);
					
						// The model name is the value of the element's first child, which is the
						// text before its first child element.
						String mName = n.getFirstChild().getNodeValue();
						OSMPageModel model = new OSMPageModel(mName, m_Theme);
						listSon = n.getChildNodes();
						
						// Children are matched by exact tag name; text nodes and unknown tags fall
						// through, and a repeated tag is applied again, so its later values win.
						for (int k=0; k<listSon.getLength(); ++k)
						{
							nc = listSon.item(k);
							
							if ("title".equals(nc.getNodeName()))
								setFormat(model.getTrueTitle(), nc);
							else if ("body".equals(nc.getNodeName()))
								setFormat(model.getTrueBody(), nc);
							else if ("number".equals(nc.getNodeName()))
								setFormat(model.getTrueNumber(), nc);
							else if ("chips".equals(nc.getNodeName()))
								setChips(model.getTrueChips(), nc);
							else if ("background".equals(nc.getNodeName()))
								setBackground(model.getTrueBackground(), nc);
							else if ("medias".equals(nc.getNodeName()))
								setMedias(model.getTrueMedias(), nc);
							else if ("texts".equals(nc.getNodeName()))
								setTextMedias(model.getTrueText(), nc);
	
						}
						
						// Only a model named exactly "BASE" becomes the base model; every other
						// name is added as an ordinary model.
						if ("BASE".equals(model.getName()))
						{
							m_Theme.setBaseModel(model);
							model.setAsBaseModel();
						}
						else m_Theme.addModel(model);
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Coordinates that are absent stay 0; for example, only <x>10</x> and <w>200</w> lead to
	 * setAll(10, 0, 200, 0).
	 */
	private void setConstraints(OSMPageItemProperties prop, Node n)
	{
		NodeList list = n.getChildNodes();
		
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		
		for (int i=0; i<list.getLength(); ++i)
		{
			Node nc = list.item(i);

			if ("x".equals(nc.getNodeName()))
				x = parseInt(nc.getFirstChild().getNodeValue());
			else if ("y".equals(nc.getNodeName()))
				y = parseInt(nc.getFirstChild().getNodeValue());
			else if ("w".equals(nc.getNodeName()))
				w = parseInt(nc.getFirstChild().getNodeValue());
			else if ("h".equals(nc.getNodeName()))
				h = parseInt(nc.getFirstChild().getNodeValue());
		}
		prop.setAll(x, y, w, h);
	}
	
	/**
	 * Only the exact value "true" counts, so "TRUE", "yes" or a missing attribute all give false.
	 */
	private boolean getDisplayed(Node node)
	{
		String dis = "false";
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			Node n = map.getNamedItem("displayed");
		
			if (n != null)
				dis = n.getNodeValue();
		}
		return "true".equals(dis);
	}
	
	/**
	 * Media entries only take their display and inheritance flags and their constraints; any font
	 * or color children are ignored here.
	 */
	private void setMedias(OSMItemFormat media, Node n)
	{
		media.setDisplayed(getDisplayed(n));
		media.setInherited(getInherited(n));
		
		NodeList list = n.getChildNodes();
		
		Node nc;
		for (int i=0; i<list.getLength(); ++i)
		{
			nc = list.item(i);
			
			if ("constraints".equals(nc.getNodeName()))
				setConstraints(media.getProperties(), nc);
		}
	}
	
	/**
	 * Unlike setFormat, text media are always marked displayed regardless of any attribute, and
	 * constraints children are not read.
	 */
	private void setTextMedias(OSMItemFormat format, Node n)
	{
		format.setDisplayed(true);
		format.setInherited(getInherited(n));
		
		NodeList list = n.getChildNodes();
		
		Node nc;
		
		for (int i=0; i<list.getLength(); ++i)
		{
			nc = list.item(i);
			
			if ("font".equals(nc.getNodeName()))
			{
				format.setFontBold(getBold(nc));
				format.setFontItalic(getItalic(nc));
				format.setFontUnderlined(getUnderlined(nc));

				NodeList lf = nc.getChildNodes();
				
				for (int j=0; j<lf.getLength(); ++j)
				{
					Node nf = lf.item(j);
					
					if ("name".equals(nf.getNodeName()))
						format.setFontName(nf.getFirstChild().getNodeValue());
					else if ("size".equals(nf.getNodeName()))
						format.setFontSize(parseInt(nf.getFirstChild().getNodeValue()));
				}
			}
			else if ("color".equals(nc.getNodeName()))
				format.setFontColor(getColor(nc));
		}
	}
	
	/**
	 * Returns "" when the root has no soft-version attribute.
	 */
	private String getSoftVersion(Node node)
	{
		String version = "";
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			Node n = map.getNamedItem("soft-version");
		
			if (n != null)
				version = n.getNodeValue();
		}
		return version;
	}
	
	/**
	 * Reads the same "type" attribute as getThemeType, with -1 when it is absent, but on a
	 * background element.
	 */
	private int getBackgroundType(Node node)
	{
		int type = -1;
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			Node n = map.getNamedItem("type");
		
			if (n != null)
				type = parseInt(n.getNodeValue());
		}
		return type;
	}
	
	private int getThemeType(Node node)
	{
		int type = -1;
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			Node n = map.getNamedItem("type");
		
			if (n != null)
				type = parseInt(n.getNodeValue());
		}
		return type;
	}
	
	private boolean getInherited(Node node)
	{
		String inh = "false";
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			// The attribute is spelled "herited" in the file, and only the exact value "true"
			// yields true.
			Node n = map.getNamedItem("herited");
		
			if (n != null)
				inh = n.getNodeValue();
		}
		return "true".equals(inh);
	}
	
	private void setBackground(OSMItemBackground bg, Node n)
	{
		bg.setDisplayed(getDisplayed(n));
		bg.setInherited(getInherited(n));

		// The type picks which children are read: 0 reads a picture name resolved against the
		// theme directory, 1 reads two colors and a gradient type, 2 reads one color, and any
		// other value, including the -1 default, only stores the type.
		int type = getBackgroundType(n);
		bg.setType(type);
		
		NodeList list = n.getChildNodes();
		
		Node nc;
		int gtype = -1;
		Color c1 = null, c2 = null;
		
		switch (type)
		{
		case -1:
			break;
		case 0:
			for (int i=0; i<list.getLength(); ++i)
			{
				nc = list.item(i);
			
				if ("picture".equals(nc.getNodeName()))
					bg.setBackground(m_PathName, nc.getFirstChild().getNodeValue(), OSMApplication.TreeEditor);
			}
			break;
		case 1:
			for (int i=0; i<list.getLength(); ++i)
			{
				nc = list.item(i);
			
				if ("color1".equals(nc.getNodeName()))
					c1 = getColor(nc);
				else if ("color2".equals(nc.getNodeName()))
					c2 = getColor(nc);
				else if ("gradtype".equals(nc.getNodeName()))
					gtype = parseInt(nc.getFirstChild().getNodeValue());
			}
			// Colors whose tags are absent are passed as null, and a missing gradtype is passed as
			// -1.
			bg.setBackground(c1, c2);
			bg.setGradientType(gtype);
			break;
		case 2:
			for (int i=0; i<list.getLength(); ++i)
			{
				nc = list.item(i);
			
				if ("color1".equals(nc.getNodeName()))
					bg.setBackground(getColor(nc));
			}
			break;
		}
	}
	
	private boolean getBold(Node node)
	{
		String dis = "false";
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			Node n = map.getNamedItem("bold");
		
			if (n != null)
				dis = n.getNodeValue();
		}
		return "true".equals(dis);
	}
	
	private boolean getItalic(Node node)
	{
		String dis = "false";
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			Node n = map.getNamedItem("italic");
		
			if (n != null)
				dis = n.getNodeValue();
		}
		return "true".equals(dis);
	}	

	private boolean getUnderlined(Node node)
	{
		String dis = "false";
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			Node n = map.getNamedItem("underlined");
		
			if (n != null)
				dis = n.getNodeValue();
		}
		return "true".equals(dis);
	}	
	
	private void setFormat(OSMItemFormat format, Node n)
	{
		format.setDisplayed(getDisplayed(n));
		format.setInherited(getInherited(n));
		
		NodeList list = n.getChildNodes();
		
		Node nc;

		for (int i=0; i<list.getLength(); ++i)
		{
			nc = list.item(i);
			
			// Bold, italic and underlined come from attributes of the font element, while name and
			// size come from its child elements.
			if ("font".equals(nc.getNodeName()))
			{
				format.setFontBold(getBold(nc));
				format.setFontItalic(getItalic(nc));
				format.setFontUnderlined(getUnderlined(nc));

				NodeList lf = nc.getChildNodes();
				
				for (int j=0; j<lf.getLength(); ++j)
				{
					Node nf = lf.item(j);
					
					if ("name".equals(nf.getNodeName()))
						format.setFontName(nf.getFirstChild().getNodeValue());
					else if ("size".equals(nf.getNodeName()))
						format.setFontSize(parseInt(nf.getFirstChild().getNodeValue()));
				}
			}
			else if ("color".equals(nc.getNodeName()))
				format.setFontColor(getColor(nc));
			else if ("constraints".equals(nc.getNodeName()))
				setConstraints(format.getProperties(), nc);
		}
	}
	
	/**
	 * Channels that are absent stay 0, so a color holding only <red>255</red> gives Color(255, 0,
	 * 0); java.awt.Color throws IllegalArgumentException for a channel outside 0 to 255.
	 */
	private Color getColor(Node nc)
	{
		NodeList lcol = nc.getChildNodes();
		
		int r = 0, g = 0, b = 0;
		
		for (int k=0; k <lcol.getLength(); ++k)
		{
			Node ncol = lcol.item(k);
			
			if ("red".equals(ncol.getNodeName()))
				r = parseInt(ncol.getFirstChild().getNodeValue());
			else if ("green".equals(ncol.getNodeName()))
				g = parseInt(ncol.getFirstChild().getNodeValue());
			else if ("blue".equals(ncol.getNodeName()))
				b = parseInt(ncol.getFirstChild().getNodeValue());
		}
		return new Color(r,g,b);
	}
	
	/**
	 * The level number comes from the "num" attribute and is -1 when that attribute is absent.
	 */
	private int getChipLevel(Node node)
	{
		int level = -1;
		
		NamedNodeMap map = node.getAttributes();
		
		if (map.getLength() > 0)
		{
			Node n = map.getNamedItem("num");
		
			if (n != null)
				level = parseInt(n.getNodeValue());
		}
		return level;
	}
	
	private void setChips(OSMItemChips chips, Node n)
	{
		chips.setDisplayed(getDisplayed(n));
		chips.setInherited(getInherited(n));
		
		NodeList list = n.getChildNodes();
		
		Node nc;
		
		for (int i=0; i<list.getLength(); ++i)
		{
			nc = list.item(i);

			// Each level element passes its num attribute and its text content to setChip, so
			// several levels can be set from one chips element.
			if ("level".equals(nc.getNodeName()))
				chips.setChip(getChipLevel(nc), nc.getFirstChild().getNodeValue());
		}
	}
}
