package quadenix.application.data;

import java.awt.Color;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMPropertyChangeEventDispatcher;
import quadenix.application.file.OSMFile;
import quadenix.application.file.OSMFileSaveAs;

/**
 * Holds a presentation's settings and page order. Free-form values sit in a key/value table whose
 * changes go to listeners. Fixed fields hold the descriptive properties and the generated-slide
 * options.
 */
public class OSMPresentation  extends OSMPropertyChangeEventDispatcher {
	/** The presentation theme */
	private OSMPresentationTheme m_Theme;
	
	/** Table des proprietes de la presentation */
	private Hashtable m_Properties;
	
	private boolean m_SlideForTitle;
	private boolean m_SlideForPartTitle;
	private boolean m_SlideForSummary;

	private int m_SlideSummaryDepth;
	private int m_SlidePartTitleDepth;
	
	/** The Vector of user pages list for this document */
	private Vector m_UserPageList;
	
	/** The Vector of all pages (user pages + generated pages) list for this document */
	private Vector m_PageList;
	
	/** Reference to the document */
	private OSMDocument m_Document;
	
	/** Pages of title and summary */
	private OSMPage m_TitlePage, m_SummaryPage;

	/** Presentation properties */
	private String m_Title, m_AuthorName, m_AuthorOrganism, m_AuthorAddress;
	private String m_VersionDate,m_VersionNumber, m_Keywords, m_Resume, m_Purpose;

	/** Is the property present in the presentation ?
	 *  Each of those properties has always a value (which can be "null" string)
	 */
	private boolean m_TitleIncluded, m_AuthorNameIncluded, m_AuthorOrganismIncluded, m_AuthorAddressIncluded;
	private boolean m_VersionDateIncluded, m_VersionNumberIncluded, m_KeywordsIncluded, m_ResumeIncluded, m_PurposeIncluded;
	
	/**
	 * constructor
	 */
	public OSMPresentation(OSMDocument doc){
		super();
		m_Document = doc;
		m_UserPageList = new Vector();
		m_PageList = new Vector();
		m_Theme = new OSMPresentationTheme("Theme",m_Document.getDocumentType());
		m_Properties = new Hashtable();
		m_TitlePage = null;
		m_SummaryPage = null;
		
		Calendar cal = Calendar.getInstance();
		m_Title = OSMApplication.Localisation.getString("PRE_PresentationDefaultTitle");
		m_TitleIncluded = true;
		m_AuthorName = OSMApplication.Localisation.getString("PRE_PresentationDefaultAuthorName");
		m_AuthorNameIncluded = true;
		m_AuthorOrganism = OSMApplication.Localisation.getString("PRE_PresentationDefaultAuthorOrganism");
		m_AuthorOrganismIncluded = true;
		m_AuthorAddress = OSMApplication.Localisation.getString("PRE_PresentationDefaultAuthorAddress");
		m_AuthorAddressIncluded = true;
		// Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded, so day 5 of month
		// index 2 gives "5/3/" followed by the year.
		m_VersionDate = new StringBuffer().append(cal.get(Calendar.DAY_OF_MONTH)).append("/").append((cal.get(Calendar.MONTH)+1)).append("/").append(cal.get(Calendar.YEAR)).toString();
		m_VersionDateIncluded = true;
		m_VersionNumber = OSMApplication.Localisation.getString("PRE_PresentationDefaultVersionNumber");
		m_VersionNumberIncluded = true;
		m_Keywords = OSMApplication.Localisation.getString("PRE_PresentationDefaultKeywords");
		m_KeywordsIncluded = true;
		m_Resume = OSMApplication.Localisation.getString("PRE_PresentationDefaultSummary");
		m_ResumeIncluded = true;
		m_Purpose = OSMApplication.Localisation.getString("PRE_PresentationDefaultPurpose");
		m_PurposeIncluded = true;
		
		m_SlideForTitle = true;
		m_SlideForSummary = true;
		m_SlideSummaryDepth = 2;
		m_SlideForPartTitle = true;
		m_SlidePartTitleDepth = 2;
		
		/** Initilisation des couleurs predefinies */
		String c;
		// Colours are numbered from 1 and stored under "colors.colorN.color" and
		// "colors.colorN.label".
		int nbcols = OSMApplication.Properties.getIntProp("OSM_NumberOfColors");
		for (int i=0;i<nbcols;i++) {
			c = OSMApplication.Properties.getStringProp(new StringBuffer("OSM_Color").append(i+1).append("Color").toString());
			Color color;
			// An empty setting falls back to gray. Any other value is parsed as hex RGB, so
			// "FF0000" gives red; non-hex text throws NumberFormatException.
			if ("".equals(c)) {
				color = Color.GRAY;
			} else {
				color = new Color(Integer.parseInt(c,16));
			}
			setProperty(new StringBuffer("colors.color").append(i+1).append(".color").toString(), color);
			setProperty(new StringBuffer("colors.color").append(i+1).append(".label").toString(), OSMApplication.Localisation.getString(new StringBuffer("OSM_Color").append(i+1).append("Label").toString()));
		}
	}
	
	/**
	 * Stored in the property table, so it is also written out by getPropertiesAsXML.
	 */
	public void setIncludedOnFirstSlide(String key, boolean state){
		setProperty(new StringBuffer("print.firstslide.").append(key).append(".included").toString(), new Boolean(state));
	}
	/**
	 * A key never set counts as included.
	 */
	public boolean getIncludedOnFirstSlide(String key){
		return ((Boolean)getProperty(new StringBuffer("print.firstslide.").append(key).append(".included").toString(), new Boolean(true))).booleanValue();
	}
	
	/**
	 * Method to set one property
	 * Example : setProperty("background", new Color(191,191,191));
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, Object value){
		// Hashtable rejects null keys and values, so a null value throws here and nothing is
		// stored. Listeners always receive null as the old value.
		if (m_Properties.size() > 0) {
			m_Properties.remove(key);
		}
		m_Properties.put(key, value);
		firePropertyChange(key, null, value);
	}
	
	/**
	 * Method to get one property
	 * If the property doesn't exist, we return the value of defaultValue
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public Object getProperty(String key, Object defaultValue){
		// Because null cannot be stored, a null lookup always means the key is absent.
		if (m_Properties.size() > 0) {
			Object o = m_Properties.get(key);
			if (o==null) 
				return defaultValue;
			else
				return o;
		} else {
			return defaultValue;
		}
	}
	
	/**
	 * Method to get all the property list as XML data
	 * Example:
	 *  <presentation>
	 *	<presentation_property name="colors.color1.label" type="java.lang.String">My label</presentation_property>
	 *	...
	 * </presentation>
	 * @return
	 */
	public String getPropertiesAsXML() {
		// Hashtable enumeration order is unspecified, so property order in the output can differ
		// between runs. Each entry records its class name in the type attribute.
		String str = new StringBuffer().append("\n").append(OSMFile.getTag1("presentation")).append("\n").toString();
		Enumeration keys = m_Properties.keys();
		while (keys.hasMoreElements()) {
			String property = (String)keys.nextElement();
			Object o = m_Properties.get(property);
			str += OSMFile.getTag1("presentation_property", new StringBuffer().append("name=\"").append(property).append("\"").toString(), "type=\""+o.getClass().getName()+"\"");
			if (o instanceof Color) { // A Color property
				// Written as six hex digits with each channel zero-padded, e.g. (10,200,5) gives
				// "0ac805".
				str += new StringBuffer().append(((Color)o).getRed()<16?"0":"").append(Integer.toString(((Color)o).getRed(), 16)).append(((Color)o).getGreen()<16?"0":"").append(Integer.toString(((Color)o).getGreen(), 16)).append(((Color)o).getBlue()<16?"0":"").append(Integer.toString(((Color)o).getBlue(), 16)).toString();
			} else if (o instanceof String) {
				String strTmp = (String)o;
				str += OSMFileSaveAs.transformStringToXMLFormat(strTmp);
			} else {
				// Other values use toString, e.g. a Boolean gives "true".
				str += o;
			}
			str += OSMFile.getTag2("presentation_property");
			str += "\n";
		}
		str += OSMFile.getTag2("presentation");
		str += "\n";
		
		str += OSMFile.getTag1("presentation.properties");
		str += "\n";
		
		str += getOnePropAsXML("title", m_Title, m_TitleIncluded);
		str += getOnePropAsXML("author.name", m_AuthorName, m_AuthorNameIncluded);
		str += getOnePropAsXML("author.org", m_AuthorOrganism, m_AuthorOrganismIncluded);
		str += getOnePropAsXML("author.add", m_AuthorAddress, m_AuthorAddressIncluded);
		str += getOnePropAsXML("date", m_VersionDate, m_VersionDateIncluded);
		str += getOnePropAsXML("version", m_VersionNumber, m_VersionNumberIncluded);
		str += getOnePropAsXML("keywords", m_Keywords, m_KeywordsIncluded);
		str += getOnePropAsXML("resume", m_Resume, m_ResumeIncluded);
		str += getOnePropAsXML("purpose", m_Purpose, m_PurposeIncluded);
		
		// Slide options are written without an include attribute and without escaping.
		str += getOnePropAsXML("title.include", new StringBuffer().append(m_SlideForTitle).toString());
		str += getOnePropAsXML("summary.include", new StringBuffer().append(m_SlideForSummary).toString());
		str += getOnePropAsXML("summary.depth",new StringBuffer().append(m_SlideSummaryDepth).toString());
		str += getOnePropAsXML("parttitle.include",new StringBuffer().append(m_SlideForPartTitle).toString());
		str += getOnePropAsXML("parttitle.depth",new StringBuffer().append(m_SlidePartTitleDepth).toString());
		
		str += OSMFile.getTag2("presentation.properties");
		str += "\n";
		return str;
	}
	
	/**
	 * Notifie tous les listeners de la presentation pour mettre a jour l'affichage
	 */
	public void notifyAllPropertyListeners() {
		Enumeration keys = m_Properties.keys();
		while (keys.hasMoreElements()) {
			String property = (String)keys.nextElement();
			Object o = m_Properties.get(property);
			firePropertyChange(property, null, o);
		}
	}
	/**
	 * Method to get the index of the presentation color equal to the given color
	 * @param c
	 * @return
	 */
	public int getColorIndex(Color c) {
		if (c == null) return 0;
		Color theColor = null;
		int i=-1;
		do {
			i++;
			theColor = (Color) getProperty(new StringBuffer("colors.color").append(i+1).append(".color").toString(), null);
		} while (!c.equals(theColor) && theColor != null);
		// Si l'on a la meme couleur, on retourne l'index - sinon on renvoie 0 : la premiere couleur
		return c.equals(theColor)?i:0;
	}
	
	/**
	 * Methode renvoyant la couleur de la presentation associee a l'index demande
	 * @param index
	 * @return
	 */
	public Color getColorByIndex(int index) {
		return (Color)getProperty(new StringBuffer("colors.color").append(index+1).append(".color").toString(), new Color(225,225,225)); 
	}
	
	/**
	 * Set the theme of the presentation
	 * @param theme
	 */
	public void setTheme(OSMPresentationTheme theme){
		m_Theme = theme; 		
	}
	
	/** Procedure to refresh all models in each slide, after a document (presentation) load
	 * 
	 *
	 */
	public void refreshModelsAfterLoad() {
		Vector v = getPageList();
		for (int i=0;i<v.size();i++) {
			OSMSlide slide = (OSMSlide) v.get(i);
			String modelName = slide.getModel().getName();
			slide.setModel((OSMPageModel) m_Theme.getModelByName(modelName));
		}
	}
	
	/** Procedure to set page model to base model in all concerned slides,
	 * after a page model suppression
	 * @param model : the model which is suppressed
	 */
	public void refreshModelsAfterSuppression(OSMPageModel model) {
		Vector v = getPageList();
		for (int i=0;i<v.size();i++) {
			OSMSlide slide = (OSMSlide) v.get(i);
			if (slide.getModel().equals(model)) {
				slide.setModel((OSMPageModel) getTheme().getBaseModel());
			}
		}
	}
	/**
	 * Return the theme
	 * @return
	 */
	public OSMPresentationTheme getTheme(){
		return m_Theme;
	}
	
	/**
	 * Method to add a page to the document (OSMPage can be displayed or not)
	 * @param page
	 */
	public void addPage(OSMPage page){
		
		// Adding to the vector of pages
		if (!m_UserPageList.contains(page)) { m_UserPageList.add(page); } 
		
		sortPages();
	}
	
	/**
	 * Method to remove a page for the document
	 * @param page
	 */
	public void removePage(OSMPage page){
		// deleting from the vector of slide
		m_UserPageList.remove(page);

		sortPages();	
	}
	
	/**
	 * Return the number of pages (user and generated pages) in the document
	 * @return
	 */
	public int getNumberOfPages(){
		return m_PageList.size();
	}
	
	/**
	 * Return the document's pages vector
	 * @return
	 */
	public Vector getPageList(){
		sortPages();
		return m_PageList;
	}
	
	/**
	 * Method to sort pages for document view
	 */
	public void sortPages(){
		Collections.sort(m_UserPageList);
		m_PageList.clear();
		// getTitlePage creates the page if needed, so after this the field is never null. The
		// enabled flag alone decides whether it is listed.
		if (m_TitlePage == null) {
			m_TitlePage = getTitlePage();
		}
		if (m_TitlePage != null) {
			if (isThereSlideForTitle()) m_PageList.add(m_TitlePage);
		}
		if (m_SummaryPage == null) {
			m_SummaryPage = getSummaryPage();
		}
		if (m_SummaryPage != null) {
			if (isThereSlideForSummary()) m_PageList.add(m_SummaryPage);
		}
		for (int i=0;i<m_UserPageList.size();i++) {
			OSMPage page = (OSMPage) m_UserPageList.get(i);
			if (isThereSlideForPartTitle()) {
				OSMElement elt = page.getElement();
				Enumeration e = elt.pathFromAncestorEnumeration(elt.getRoot());
				OSMElement er;
				int level = 0;
				while (e.hasMoreElements() && level<m_Document.getPresentation().getPartTitleDepth()) {
					er = (OSMElement)e.nextElement();
					if (!m_PageList.contains(er.getPage())) {
						m_PageList.add(er.getPage());
					}
					level++;
				}
			}
			if (!m_PageList.contains(page)) {
				m_PageList.add(page);
			}
		}
	}
	
	/**
	 * Method to get the first Page in the document
	 * @return
	 */
	public OSMPage getFirstPage(){
		sortPages();
		OSMPage page = null;
		if (!m_PageList.isEmpty()) {
			page = (OSMPage)m_PageList.firstElement();
		}
		return page;
	}
	
	/**
	 * Method to get the last Page in the document
	 * @return
	 */
	public OSMPage getLastPage(){
		sortPages();
		OSMPage page = null;
		if (!m_PageList.isEmpty()) {
			page = (OSMPage)m_PageList.lastElement();
		}
		return page;
	}
	
	/**
	 * Return the next page or "null" if missing
	 * @param page
	 * @return the next page
	 */
	public OSMPage getNextPage(OSMPage page){
		sortPages();
		OSMPage returnPage = null;
		int index = m_PageList.indexOf(page);
		if (index==m_PageList.size()-1){
			returnPage=getFirstPage();
		} else if (index<m_PageList.size()-1) {
			returnPage=(OSMPage)m_PageList.get(index+1);
		}
		return returnPage;
	}
	
	/**
	 * Return the previous page or "null" if missing
	 * @param page
	 * @return the previous page
	 */
	public OSMPage getPrevPage(OSMPage page){
		sortPages();
		OSMPage returnPage = null;
		int index = m_PageList.indexOf(page);
		if (index==0){
			returnPage=getLastPage();
		} else if (index>0) {
			returnPage=(OSMPage)m_PageList.get(index-1);
		}
		return returnPage;
	}
	
	/**
	 * Procedure to retrieve the title page
	 * @return
	 */
	public OSMPage getTitlePage() {
		// Created once with type 1 and linked back to the title element, so sortPages finds it
		// through the element.
		if (m_TitlePage == null) {
			m_TitlePage = new OSMSlide(m_Document.getTitleElement());
			m_TitlePage.setType(1);
			m_Document.getTitleElement().setPage(m_TitlePage);
		}
		return m_TitlePage;
	}
	
	/**
	 * Procedure to retrieve the summary page
	 * @return
	 */
	public OSMPage getSummaryPage() {
		// Created once with type 2 and linked back to the summary title element.
		if (m_SummaryPage == null) {
			m_SummaryPage = new OSMSlide(m_Document.getSummaryTitleElement());
			m_SummaryPage.setType(2);
			m_Document.getSummaryTitleElement().setPage(m_SummaryPage);
		}
		return m_SummaryPage;
	}

	/** Getters to Presentation Properties */
	
	/** Procedures to set values (which can be "null" to display or not each property */
	public void setSummaryDepth(int na) { this.m_SlideSummaryDepth = na; }
	public void setSlideForSummary(boolean na) {this.m_SlideForSummary = na; }
	public void setSlideForPartTitle(boolean na) { this.m_SlideForPartTitle = na; }
	public void setSlideForTitle(boolean na) { this.m_SlideForTitle = na; }
	public void setPartTitleDepth(int na) { this.m_SlidePartTitleDepth = na; }
	public int getPartTitleDepth() { return this.m_SlidePartTitleDepth; }
	public int getSummaryDepth() { return this.m_SlideSummaryDepth; }
	public boolean isThereSlideForSummary() { return this.m_SlideForSummary; }
	public boolean isThereSlideForPartTitle() { return this.m_SlideForPartTitle; }
	public boolean isThereSlideForTitle() { return this.m_SlideForTitle; }
	
	public void setPurposeIncluded(boolean na) { this.m_PurposeIncluded = na; }
	public void setPurpose(String na) { this.m_Purpose = na; }
	public boolean isTherePurposeIncluded(){ return m_PurposeIncluded; }
	public String getPurpose() { return m_Purpose; }
	
	public void setResumeIncluded(boolean na) { this.m_ResumeIncluded = na; }
	public void setResume(String na) { this.m_Resume = na; }
	public boolean isThereResumeIncluded(){ return m_ResumeIncluded; }
	public String getResume() { return m_Resume; }
	
	public void setKeywordsIncluded(boolean na) { this.m_KeywordsIncluded = na; }
	public void setKeywords(String na) { this.m_Keywords = na; }
	public boolean isThereKeywordsIncluded(){ return m_KeywordsIncluded; }
	public String getKeywords() { return m_Keywords; }
	
	public void setVersionNumberIncluded(boolean na) { this.m_VersionNumberIncluded = na; }
	public void setVersionNumber(String na) { this.m_VersionNumber = na; }
	public boolean isThereVersionNumberIncluded(){ return m_VersionNumberIncluded; }
	public String getVersionNumber() { return m_VersionNumber; }
	
	public void setVersionDateIncluded(boolean na) { this.m_VersionDateIncluded = na; }
	public void setVersionDate(String na) { this.m_VersionDate = na; }
	public boolean isThereVersionDateIncluded(){ return m_VersionDateIncluded; }
	public String getVersionDate() { return m_VersionDate; }
	
	public void setAuthorAddressIncluded(boolean na) { this.m_AuthorAddressIncluded = na; }
	public void setAuthorAddress(String na) { this.m_AuthorAddress = na; }
	public boolean isThereAuthorAddressIncluded(){ return m_AuthorAddressIncluded; }
	public String getAuthorAddress() { return m_AuthorAddress; }
	
	public void setAuthorOrganismIncluded(boolean na) { this.m_AuthorOrganismIncluded = na; }
	public void setAuthorOrganism(String na) { this.m_AuthorOrganism = na; }
	public boolean isThereAuthorOrganismIncluded(){ return m_AuthorOrganismIncluded; }
	public String getAuthorOrganism() { return m_AuthorOrganism; }
	
	public void setAuthorNameIncluded(boolean na) { this.m_AuthorNameIncluded = na; }
	public void setAuthorName(String na) { this.m_AuthorName = na; }
	public boolean isThereAuthorNameIncluded(){ return m_AuthorNameIncluded; }
	public String getAuthorName() { return m_AuthorName; }
	
	public void setTitleIncluded(boolean na) { this.m_TitleIncluded = na; }
	public void setTitle(String na) { this.m_Title = na; }
	public boolean isThereTitleIncluded(){ return m_TitleIncluded; }
	public String getTitle() { return m_Title; }
	
	/**
	 * Plain form: the value is written without escaping.
	 */
	private String getOnePropAsXML(String key, String val) {
		String str = new StringBuffer().append(OSMFile.getTag1(key)).append(val).append(OSMFile.getTag2(key)).append("\n").toString();
		return str;
	}
	
	/**
	 * Escapes the value and records whether the property is included.
	 */
	private String getOnePropAsXML(String key, String val, boolean include) {
		String inc = new StringBuffer().append("include=\"").append(include).append("\"").toString();
		String str = OSMFile.getTag1(key, inc);
		str += OSMFileSaveAs.transformStringToXMLFormat(val)+OSMFile.getTag2(key)+"\n";
		return str;
	}
	
}
