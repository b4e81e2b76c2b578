/*
 * Holds a set of root OSMElement trees together with a presentation, a summary-title element, a
 * title element, a searcher and a working directory under the temp path. saveAllMedias,
 * getElementById and clean all walk the trees the same way: each root in list order, then its
 * subtree in preorder. Element ids come from a per-document counter, so the constructor must reset
 * it before it creates its own two elements. After clean() the presentation, paths, title elements
 * and searcher are null, so the document should not be used again.
 */
package quadenix.application.data;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.documenteditor.OSMElementComponent;
import quadenix.application.search.OSMSearcher;
import quadenix.application.user.OSMUser;

//===========================
// class OSMDocument
//===========================
/**
 * the OSMDocument class for QuadeNix
 * <p>
 * An OSMDocument is a set of OSM Elements, a theme, resources and a presentation
 */


public class OSMDocument
{
    /**
    * TYPE Multimedia Presentation
    */
    public static final int TYPE_MULTIMEDIA = 1;
    
    /**
    * TYPE Written Presentation
    */
    public static final int TYPE_WRITTEN = 2;

    /**
    * TYPE web site
    */
    public static final int TYPE_WEBSITE = 3;
    
    /**
    * theme path
    */
    public static final String OSM_PATH_THEME = "theme" + File.separator ;
    
    /**
    * medias (elements documents) path
    */
    public static final String OSM_PATH_MEDIAS = "medias" + File.separator ;

	/*********************************************************************************************
	***
	***	ACCESSORS
	***
	**********************************************************************************************/
    
	/**
	* save the medias of every element of the document
	*/
	public void saveAllMedias()
	{
		// Walks whole subtrees, so elements attached under a root are reached even though only
		// roots sit in the list. An image save that fails throws UncheckedIOException, which ends
		// the loop and leaves the later media unsaved.
		for (int i = 0 ; i < m_OSMElementList.size() ; i++)
		{
			OSMElement root = (OSMElement)m_OSMElementList.get(i);
			for (Enumeration e=root.preorderEnumeration() ;  e.hasMoreElements() ; )
			{
				OSMElement elt = (OSMElement)e.nextElement();
				if (elt.getOSMTxtMedia() != null)
					elt.getOSMTxtMedia().saveMediaFile();
				if (elt.getOSMImgMedia() != null)
					elt.getOSMImgMedia().saveMediaFile();
				if (elt.getOSMRtfMedia() != null)
					elt.getOSMRtfMedia().saveMediaFile();
				if (elt.getOSMSndMedia() != null)
					elt.getOSMSndMedia().saveMediaFile();
			}
		}
	}

	/**
	* get the element specified by id
	*/
	
	public OSMElement getElementById(int id)
    {
        OSMElement eltRet = null;
    	
		// A negative id returns null without searching, because the counter hands out ids from 0
		// upward.
		if (id >= 0)
		{
	        boolean bFound = false;
	        // bFound stops both loops at the first match. If setID or setElementIDCounter has
	        // produced a duplicate id, the element earliest in list order and then preorder wins.
	        for (int i = 0 ; i < m_OSMElementList.size() && !bFound ; i++)
	        {
	        	OSMElement root = (OSMElement)m_OSMElementList.get(i);
	            for (Enumeration e=root.preorderEnumeration() ;  e.hasMoreElements() && !bFound; )
	            {
	            	OSMElement elt = (OSMElement)e.nextElement();
	            	if (elt.getID() == id)
	            	{
	            		eltRet = elt;
	            		bFound = true;
	            	}
	            }
	        }
		}
        
    	return eltRet;
    }
    
	/**
	 * return elements
	 */
	public Enumeration elements()
	{
		// Sorts the shared Vector in place by compareTo, so getOSMElementAt indexes change after
		// this call. For a root, its absolute x is its own x, because its path holds only itself.
		Collections.sort(m_OSMElementList);
		return m_OSMElementList.elements();
	}

	public int getNbOSMElement()
	{
		return m_OSMElementList.size();
	}
	public OSMElement getOSMElementAt(int index)
	{
		return (OSMElement)m_OSMElementList.get(index);
	}
    
	public void removeOSMElement(OSMElement elt)
	{
		// OSMElement does not override equals, so this removes by identity.
		m_OSMElementList.remove(elt);
	}
	public void addOSMElement(OSMElement elt)
	{
		m_OSMElementList.add(elt);
	}	
	/**
	* set the presentation type
	*/
	public void setDocumentType(int type)
	{
		m_PresentationType = type;
	}

	/**
	* get the document type
	*/
	public int getDocumentType()
	{
		return(m_PresentationType);
	}
    
	/**
	* return the presentation of this document
	*/
	public OSMPresentation getPresentation()
	{return m_Presentation;}
    
	/**
	* set the File Name
	*/
	public void setFileName(String s)
	{
		m_FileName = s;
	}
	/**
	* get the File Name
	*/
	public String getFileName()
	{
		return(m_FileName);
	}
	/**
	* get the Theme Path
	*/
	public String getThemePath()
	{
		// For a path "T/temp.003/" this yields "T/temp.003/" + separator + "theme" + separator,
		// because the stored path already ends with "/".
		String str = new StringBuffer().append(m_PathName).append(File.separator).append(OSM_PATH_THEME).toString();
		return(str);
	}
	/**
	* get the Medias Path
	*/
	public String getMediasPath()
	{
		String str = new StringBuffer().append(m_PathName).append(File.separator).append(OSM_PATH_MEDIAS).toString();
		return(str);
	}
	/**
	* set the path
	*/
	public void setPath(String s)
	{
		m_PathName = s;
	}
	/**
	* get path
	*/
	public String getPath()
	{
		return(m_PathName);
	}

	/**
	* remove to the current view
	*/
	public void remove2DeltaView(int n)
	{
		// The offset is relative, and the constructor starts it at -50000.
		m_DeltaView -= n;
	}

	/**
	* add to the current view
	*/
	public void add2DeltaView(int n)
	{
		m_DeltaView += n;
	}
    
	public void setDeltaView(int n)
	{
		m_DeltaView = n;
	}
	/*********************************************************************************************
	***
	***	CONSTRUCTORS
	***
	**********************************************************************************************/
	
    /**
    * create a new document 
    */
    public OSMDocument(int type)
    {
 		// add element collections
		m_PresentationType = type;
		m_OSMElementList = new Vector();
        m_Presentation = new OSMPresentation(this);
        // The temp number is static, so every document created in this run takes the next
        // directory.
        m_PathName = getANewTempDirectory();
        m_FileName = "";
        m_DeltaView = -50000;
        m_Temporary = true;
        // This reset must come before the two getNewElementID calls below, which then receive 0
        // and 1.
        m_ElementIDCounter = 0;
        m_IsModified = false;
        // The summary and title elements are not put in m_OSMElementList, so saveAllMedias,
        // getElementById and clean never reach them.
        m_SummaryTitleElement = new OSMElement(this,getNewElementID());
        new OSMElementComponent(OSMApplication.TreeEditor,m_SummaryTitleElement);
        // A user-set "labels.summary" property overrides the localized default label.
        m_SummaryTitleElement.setTitle((String)OSMUser.USER.getProperty("labels.summary",OSMApplication.Localisation.getString("OSM_LabelsSummary")));
        m_TitleElement = new OSMElement(this,getNewElementID());
        new OSMElementComponent(OSMApplication.TreeEditor,m_TitleElement);
        m_TitleElement.setTitle(OSMApplication.Localisation.getString("PRE_PresentationDefaultTitle"));
        m_Searcher = new OSMSearcher(this,"");
    }
    
    public OSMSearcher getSearcher()
    {
    	return(m_Searcher);
    }
    public OSMElement getSummaryTitleElement()
    {
    	return(m_SummaryTitleElement);
    }
    public OSMElement getTitleElement()
    {
    	return(m_TitleElement);
    }

	/**
	* set modified bit
	*/
	public void setModified(boolean b)
	{
		m_IsModified = b;
	}
	/**
	* get modified bit
	*/
	public boolean isModified()
	{
		return(m_IsModified);
	}

	/**
	* clean all relations and objects contained in this document
	*/
	public void clean()
	{
		for (int i = 0 ; i < m_OSMElementList.size() ; i++)
		{
    		OSMElement root = (OSMElement)m_OSMElementList.get(i);
            for (Enumeration e=root.preorderEnumeration() ;  e.hasMoreElements() ; )
            {
                OSMElement elt = (OSMElement)e.nextElement();
                elt.clean();
            }
   		}
		// Element trees are cleaned before the list is emptied, because afterwards they can no
		// longer be reached from here.
		m_OSMElementList.removeAllElements();
		// The theme is reached through the presentation, so it must be cleaned before
		// m_Presentation is set to null.
		m_Presentation.getTheme().clean();
		m_Presentation = null;
		m_PathName = null;
		m_FileName = null;
		m_SummaryTitleElement = null;
		m_TitleElement = null;
		m_Searcher = null;
	}
    
    /**
    * return a new element ID
    */
    public int getNewElementID()
    {
    	// Post-increment returns the current value and then advances it: with a counter of 5 this
    	// returns 5 and leaves 6. setElementIDCounter lets a caller resume numbering past ids that
    	// already exist.
    	return m_ElementIDCounter++;
    }
    
    public void setElementIDCounter(int n)
    {
    	m_ElementIDCounter = n;
    }
    
	/**
	* return true if the document is unSaved (temporary)
	*/
	public boolean isTemporary()
	{
		return(m_Temporary);
	}

    /**
    * set Temporary to false
    */
    public void setNotTemporary()
    {
    	m_Temporary = false;
    }

	/**
	* get DeltaView
	*/
    public int getDeltaView()
    {
    	return(m_DeltaView);
    }
	/**
	* return a new temp number directory
	*/
	private static String  getANewTempDirectory()
	{
		String str;
		str = OSMApplication.Properties.getStringProp("OSM_TempPath");
		// Pads the number to three digits: 7 gives "temp.007", 42 gives "temp.042" and 123 gives
		// "temp.123". From 1000 on, the name has four or more digits.
		if(m_TempNumber< 10)
			str = new StringBuffer().append(str).append("temp.00").append(m_TempNumber++).toString();
		else if(m_TempNumber< 100)
			str = new StringBuffer().append(str).append("temp.0").append(m_TempNumber++).toString();
		else
			str = new StringBuffer().append(str).append("temp.").append(m_TempNumber++).toString();
		// Ends with "/" rather than File.separator, and getThemePath and getMediasPath then add a
		// separator of their own.
		str = new StringBuffer().append(str).append("/").toString();
		return(str);
	}

    // instances variables
    private OSMSearcher m_Searcher;
    private int m_DeltaView;
    private int m_ElementIDCounter;
	private String m_PathName;
	private int m_PresentationType;
    private OSMPresentation m_Presentation; 
    /**
     * Holds only top-level roots. addChild in OSMElement removes an element from here, and
     * removeChild without destroy puts it back.
     */
    private Vector m_OSMElementList;
    private boolean m_Temporary;
    private boolean m_IsModified;
    private OSMElement m_SummaryTitleElement;
    private OSMElement m_TitleElement;
	private String m_FileName;
	/**
	 * Shared by all documents and never reset, so it only grows during a run.
	 */
	private static int m_TempNumber = 0;
};
