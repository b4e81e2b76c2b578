package quadenix.application.data;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import quadenix.application.data.notification.OSMElementEventListener;
import quadenix.application.data.notification.OSMElementEventNotifier;
import quadenix.application.documenteditor.OSMElementComponent;

/**
 * A Swing tree node whose natural order is absolute x; two different elements at the same x
 * compare as 0, so this order is not consistent with equals.
 */
public class OSMElement extends DefaultMutableTreeNode implements Comparable {
	private boolean m_CollapsedFather;
	private int m_Color;
	private boolean m_Collapsed;
	private int m_YOnPressed;
	private int m_XOnPressed;
	private OSMElement m_LastFather;
	private boolean m_inSummary;
	private int m_Y;
	private int m_X;
	private int m_ElementID;
	private OSMElementEventNotifier m_Notifier;
	private boolean m_titleIsIncluded;
	private String m_Url;
	private String m_Title;
	private boolean m_isOnTheLine;
	private OSMPage m_page;
	private OSMDocument m_Document;
	private OSMElementComponent m_Component;
	
	private OSMVidMedia m_OSMVidMedia;
	private OSMSndMedia m_OSMSndMedia;
	private OSMImgMedia m_OSMImgMedia;
	private boolean m_ToBeCutted;
	private OSMRtfMedia m_OSMRtfMedia;
	private OSMTxtMedia m_OSMTxtMedia;

	/**
	 * return this element and its descendants that are on the line, sorted by x
	 */
	public Vector getSonsOnTheLine()
	{
		// Preorder starts with this element itself, so it is included when it is on the line.
		Vector v = new Vector();
		for (Enumeration e = preorderEnumeration() ; e.hasMoreElements() ;)
		{
			OSMElement elt = (OSMElement) e.nextElement();
			if (elt.isOnTheLine()) v.add(elt);
		}
		Collections.sort(v);
		return v;
	}

	// return value : -1 -> xthis lower xcomp
	//					0 -> xthis = xcomp
	//					1 -> xthis higher xcomp

	/**
	 * Compares Elements by absolute x
	 */
	public int compareTo(Object ot)
	{
		int retour = 0;
		OSMElement elt2 = (OSMElement) ot;
		// Each comparison walks to the root twice, so sorting costs tree depth per comparison; a
		// non-OSMElement argument throws ClassCastException.
		int xthis = getAbsoluteX();
		int xcomp = elt2.getAbsoluteX();
		if (xthis < xcomp) {
			retour = -1;
		} else if (xthis > xcomp) {
			retour = 1;
		} else {
			retour = 0;
		}
		return retour;
	}
	
	public int getAbsoluteY()
	{
		OSMElement root = (OSMElement)getRoot();
		// Sums relative offsets along the path from the root down to this element, both ends
		// included: root y=10, child y=5, this y=3 gives 18.
		Enumeration e = pathFromAncestorEnumeration(root);
		int y = 0;
		while(e.hasMoreElements())
		{
			OSMElement elt = (OSMElement)e.nextElement();
			y+=elt.getY();
		}
		return(y);
	}

	public int getAbsoluteX()
	{
		OSMElement root = (OSMElement)getRoot();
		// Same walk as getAbsoluteY, for x.
		Enumeration e = pathFromAncestorEnumeration(root);
		int x = 0;
		while(e.hasMoreElements())
		{
			OSMElement elt = (OSMElement)e.nextElement();
			x += elt.getX();
		}
		return(x);
	}
	
	/**
	 * return the element color
	 */
	 public int getColor()
	{
		return m_Color;

	}
	 /**
	 * set the element color
	 */
	 public void setColor(int newCol)
	{
		m_Color = newCol;
	}
	
	public OSMMedia getMediaByFileName(String fileName)
	{
		OSMMedia media = null;
		if (fileName != null)
		{
			// Searches only this subtree and stops at the first hit; within an element, text is
			// checked before image, rtf and sound, and video is never checked. A null file name
			// returns null.
			for (Enumeration e = preorderEnumeration() ; e.hasMoreElements() && media == null ;)
			{
				OSMElement elt = (OSMElement) e.nextElement();
				if (elt.getOSMTxtMedia() != null && fileName.equals(elt.getOSMTxtMedia().getFileName()))
				{
					media = elt.getOSMTxtMedia();
				}
				else if (elt.getOSMImgMedia() != null && fileName.equals(elt.getOSMImgMedia().getFileName()))
				{
					media = elt.getOSMImgMedia();
				}
				else if (elt.getOSMRtfMedia() != null && fileName.equals(elt.getOSMRtfMedia().getFileName()))
				{
					media = elt.getOSMRtfMedia();
				}
				else if (elt.getOSMSndMedia() != null && fileName.equals(elt.getOSMSndMedia().getFileName()))
				{
					media = elt.getOSMSndMedia();
				}			
			}
		}
		return media;
	}

	/**
	 * return the Element ID
	 */
	public int getID()
	{
		return (m_ElementID);
	}

	/**
	 * Gets the y attribute
	 *
	 * @return The y value
	 */
	public int getY()
	{
		return (m_Y);
	}

	/**
	 * Gets the x attribute
	 *
	 * @return The x value
	 */
	public int getX()
	{
		return (m_X);
	}

	/**
	 * Sets the position attribute of the OSMElement object
	 *
	 * @param x The new x value
	 * @param y The new y value
	 */
	public void setPosition(int x, int y)
	{
		m_X = x;
		m_Y = y;
	}

	/**
	 * Sets the titleIsIncluded attribute
	 */
	public void setTitleIsIncluded(boolean b)
	{
		m_titleIsIncluded = b;
	}

	/**
	 * get the titleIsIncluded
	 */
	public boolean getTitleIsIncluded()
	{
		return m_titleIsIncluded;
	}

	/**
	 * Sets the uRL attribute
	 */
	public void setURL(String s)
	{
		m_Url = s;
	}

	/**
	 * get the URL
	 */
	public String getURL()
	{
		return (m_Url);
	}

	/**
	 * Sets the title attribute
	 */
	public void setTitle(String str)
	{
		m_Title = str;
		// m_Notifier is null after clean(), so this and the other notifying setters must not be
		// called on a cleaned element.
		m_Notifier.notifyTitleChange(this);
	}

	/**
	 * get the Title
	 */
	public String getTitle()
	{
		return (m_Title);
	}

	/**
	 * retourne le composant representant l'element
	 */
	public OSMElementComponent getComponent()
	{
		return (m_Component);
	}

	/**
	 * Sets the component
	 */
	public void setComponent(OSMElementComponent c)
	{
		m_Component = c;
	}

	/**
	 * Sets the oSMVidMedia attribute of the OSMElement object
	 */
	public void setOSMVidMedia(OSMVidMedia med)
	{
		m_OSMVidMedia = med;
		m_Notifier.notifyVidMediaSet(this);
	}

	/**
	 * get the oSMVidMedia
	 */
	public OSMVidMedia getOSMVidMedia()
	{
		return (m_OSMVidMedia);
	}

	/**
	 * Sets the oSMSndMedia attribute of the OSMElement object
	 */
	public void setOSMSndMedia(OSMSndMedia med)
	{
		m_OSMSndMedia = med;
		m_Notifier.notifySndMediaSet(this);
	}

	/**
	 * get the oSMSndMedia
	 */
	public OSMSndMedia getOSMSndMedia()
	{
		return (m_OSMSndMedia);
	}

	/**
	 * Sets the oSMImgMedia attribute of the OSMElement object
	 */
	public void setOSMImgMedia(OSMImgMedia med)
	{
		m_OSMImgMedia = med;
		m_Notifier.notifyImgMediaSet(this);
	}

	/**
	 * constructs a new OSMElement
	 */
	public OSMElement(OSMDocument doc, int id)
	{
		this(doc, id, false);
	}

	/**
	 * constructs a new OSMElement
	 */
	public OSMElement(OSMDocument doc, int id, boolean ontheline)
	{
		m_Document = doc;
		m_Notifier = new OSMElementEventNotifier();
		m_Title = "";
		m_Url = "";
		m_ElementID = id;
		m_X = 0;
		m_Y = 0;
		m_LastFather = null;
		m_XOnPressed = 0;
		m_YOnPressed = 0;
		m_titleIsIncluded = true;
		m_Collapsed = false;
		m_CollapsedFather = false;
		// The flag is set directly here, so unlike setOnTheLine no page is added to the
		// presentation.
		m_isOnTheLine = ontheline;
		m_Color = 0;
		m_inSummary = false;
		m_ToBeCutted = false;
	}

	/**
	 * constructs a new OSMElement
	 */
	public OSMElement(OSMDocument doc, OSMElement elt)
	{
		m_Document = doc;
		m_Notifier = new OSMElementEventNotifier();
		m_Title = elt.m_Title;
		m_Url = elt.m_Url;
		// The copy keeps the source ID, so two elements may share an ID; it gets no children,
		// media, page, component or listeners and is never on the line.
		m_ElementID = elt.m_ElementID;
		m_X = elt.m_X;
		m_Y = elt.m_Y;
		m_LastFather = null;
		m_XOnPressed = elt.m_XOnPressed;
		m_YOnPressed = elt.m_YOnPressed;
		m_titleIsIncluded = elt.m_titleIsIncluded;
		m_Collapsed = elt.m_Collapsed;
		m_CollapsedFather = elt.m_CollapsedFather;
		m_isOnTheLine = false;
		m_Color = elt.m_Color;
		m_inSummary = elt.m_inSummary;
		m_Component = null;
		m_ToBeCutted = false;
	}

	/**
	 * set the document
	 */
	public void setDocument(OSMDocument doc)
	{
		m_Document = doc;
	}

	/**
	 * get the last Father
	 */
	public OSMElement getLastFather()
	{
		return m_LastFather;
	}

	/**
	 * Sets the lastFather attribute
	 */
	public void setLastFather(OSMElement father)
	{
		m_LastFather = father;
	}

	/**
	 * Gets the inSummary attribute
	 */
	public boolean isInSummary()
	{
		return m_inSummary;
	}

	/**
	 * Sets the summary attribute
	 */
	public void setInSummary(boolean b)
	{
		m_inSummary = b;
	}

	/**
	 * Gets the toBeCutted attribute
	 */
	public boolean isToBeCutted()
	{
		return m_ToBeCutted;
	}

	/**
	 * Sets the toBeCutted attribute
	 */
	public void setToBeCutted(boolean b)
	{
		m_ToBeCutted = b;
	}

	/**
	 * Sets the xOnPressed attribute
	 */
	public void setXOnPressed(int n)
	{
		m_XOnPressed = n;
	}

	/**
	 * Sets the yOnPressed attribute
	 */
	public void setYOnPressed(int n)
	{
		m_YOnPressed = n;
	}

	/**
	 * Gets the xOnPressed attribute
	 *
	 * @return The XOnPressed value
	 */
	public int getXOnPressed()
	{
		return m_XOnPressed;
	}

	/**
	 * Gets the yOnPressed attribute
	 *
	 * @return The YOnPressed value
	 */
	public int getYOnPressed()
	{
		return m_YOnPressed;
	}

	/**
	 * Gets the collapsed attribute
	 *
	 * @return The Collapsed value
	 */
	public boolean isCollapsed()
	{
		return m_Collapsed;
	}

	/**
	 * Sets the collapsed attribute
	 */
	public void setCollapsed(boolean b)
	{
		m_Collapsed = b;
	}

	/**
	 * Gets the collapsedFather attribute
	 *
	 * @return The FatherCollapsed value
	 */
	public boolean isFatherCollapsed()
	{
		return m_CollapsedFather;
	}

	/**
	 * Sets the collapsedFather attribute
	 */
	public void setFatherCollapsed(boolean b)
	{
		m_CollapsedFather = b;
	}

	/**
	 * element is Linkable
	 */
	public boolean isLinkable()
	{
		boolean b1 = (!m_CollapsedFather && !m_Collapsed);
		boolean b2 = (m_CollapsedFather && !m_Collapsed);
		// Only the element's own collapsed flag decides; the father-collapsed flag has no effect
		// on the result.
		return(!m_Collapsed);
	}

	/**
	 * return the class name and hash code of this element
	 */
	public String toString()
	{
		// Identity based, not the title.
		String str = "" + this.getClass().toString() + "@" + this.hashCode();
		return str;
	}

	/**
	 * release the medias, references and listeners of this element
	 */
	public void clean()
	{
		if (m_OSMTxtMedia != null)
		{
			m_OSMTxtMedia.clean();
			m_OSMTxtMedia = null;
		}
		if (m_OSMRtfMedia != null)
		{
			m_OSMRtfMedia.clean();
			m_OSMRtfMedia = null;
		}
		if (m_OSMImgMedia != null)
		{
			m_OSMImgMedia.clean();
			m_OSMImgMedia = null;
		}
		if (m_OSMSndMedia != null)
		{
			m_OSMSndMedia.clean();
			m_OSMSndMedia = null;
		}
		if (m_OSMVidMedia != null)
		{
			m_OSMVidMedia.clean();
			m_OSMVidMedia = null;
		}
		m_Component = null;
		m_Document = null;
		m_page = null;
		m_Title = null;
		m_Url = null;
		// Does not detach the node from its parent or children; removeElementEventListener
		// tolerates the null notifier left behind, the other notifying methods do not.
		m_Notifier.removeAllElementEventListeners();
		m_Notifier = null;
		m_LastFather = null;
	}

	/**
	 * Sets the element ID
	 */
	public void setID(int n)
	{
		m_ElementID = n;
	}

	/**
	 * Adds a listener to the element events
	 */
	public void addElementEventListener(OSMElementEventListener lster)
	{
		m_Notifier.addElementEventListener(lster);
	}

	/**
	 * Removes a listener of the element events
	 */
	public void removeElementEventListener(OSMElementEventListener lster)
	{
		if (m_Notifier != null) m_Notifier.removeElementEventListener(lster);
	}

	/**
	 * retourne la page associee a l'element
	 */
	public OSMPage getPage()
	{
		if (m_page == null)
		{
			// Created lazily on first request, so setOnTheLine on an element without a page makes
			// an OSMSlide.
			m_page = new OSMSlide(this);
		}
		return (m_page);
	}

	/**
	 * Sets the page attribute of the OSMElement object
	 */
	public void setPage(OSMPage page)
	{
		m_page = page;
	}

	/**
	 * retourne le Document
	 */
	public OSMDocument getDocument()
	{
		return (m_Document);
	}

	/**
	 * return true if the element is shown on the documentEditor
	 */
	public boolean isOnTheLine()
	{
		return (m_isOnTheLine);
	}

	/**
	 * set onTheLine to b and modify the document
	 */
	public void setOnTheLine(boolean b)
	{
		m_isOnTheLine = b;
		// Needs a document with a presentation; fails on a cleaned element or one whose document
		// was cleaned.
		if (m_isOnTheLine)
			m_Document.getPresentation().addPage(getPage());
		else
			m_Document.getPresentation().removePage(getPage());
	}

	/**
	 * add the child elt to this element
	 */
	public void addChild(OSMElement elt)
	{
		 // Taken out of the document's top-level list first; DefaultMutableTreeNode.add also
		 // detaches it from any previous parent.
		 m_Document.removeOSMElement(elt);
		 add(elt);
		 m_Notifier.notifyAddChild(this);
	}

	/**
	 * remove the child elt from this node
	 */
	public void removeChild(OSMElement elt)
	{
		this.removeChild(elt, false);
	}

	/**
	 * remove the child elt from this node
	 */
	public void removeChild(OSMElement elt, boolean destroy)
	{
		this.remove(elt);
		// When kept, the removed child becomes a top-level element of the document again; when
		// destroyed it is only dropped, not cleaned.
		if (destroy == false)
		{
			m_Document.addOSMElement(elt);
		}
		m_Notifier.notifyRemoveChild(this);
	}

	public OSMElement getParentOnTheLine()
	{
		OSMElement foundElt = null;
		if(m_isOnTheLine)
			foundElt = this;
		else
		{
			// The path runs from root to this element; scanning from the end finds the nearest
			// ancestor on the line, or null if none is.
			TreeNode[] elt = this.getPath();
	    	int i = elt.length - 1;
	    	boolean bFound = false;
	    	while(i >= 0 && !bFound)
	    	{
	    		OSMElement oelt = (OSMElement) elt[i];
	    		if (oelt.isOnTheLine())
	    		{
	    			bFound = true;
	    			foundElt = oelt;
	    		}
	    		i--;
	    	}
		}
		return (foundElt);
	}

	
	/**
	 * return the element's parent
	 */
	public OSMElement getParentElement()
	{
		return (OSMElement) getParent();
	}

	/**
	 * get the element root
	 */
	public OSMElement getRootElement()
	{
		return (OSMElement) getRoot();
	}


	/**
	 * get the OSMTxtMedia
	 */
	public OSMTxtMedia getOSMTxtMedia()
	{
		return m_OSMTxtMedia;
	}

	/**
	 * get the OSMRtfMedia
	 */
	public OSMRtfMedia getOSMRtfMedia()
	{
		return m_OSMRtfMedia;
	}

	/**
	 * Sets the oSMTxtMedia attribute of the OSMElement object
	 */
	public void setOSMTxtMedia(OSMTxtMedia med)
	{
		m_OSMTxtMedia = med;
		m_Notifier.notifyTxtMediaSet(this);
	}

	/**
	 * Sets the oSMRtfMedia attribute of the OSMElement object
	 */
	public void setOSMRtfMedia(OSMRtfMedia med)
	{
		m_OSMRtfMedia = med;
	}

	/**
	 * get the OSMImgMedia
	 */
	public OSMImgMedia getOSMImgMedia()
	{
		return m_OSMImgMedia;
	}


	// recursive method
	/**
	 * get the node sons
	 */
	public static synchronized void getSons(OSMElement n, Vector v)
	{
		
		Enumeration e = n.children();
		Vector vl = new Vector();
		while (e.hasMoreElements())
		{
			OSMElement ot = (OSMElement) e.nextElement();
			vl.add(ot);
		}
		// Children are sorted by absolute x first.
		Collections.sort(vl);
		// n is already considered ?
		boolean bEnd = true;
		for (int i = 0; i < v.size(); i++)
		{
			OSMElement ot = (OSMElement) v.get(i);
			// If n is already in v, its sorted sons go right after it; otherwise they are appended
			// at the end. Equality here is node identity.
			if (ot.equals(n))
			{
				bEnd = false;
				// add sons
				int index = i + 1;
				for (int k = 0; k < vl.size(); k++)
				{
					v.add(index++, vl.get(k));
				}
			}
		}
		if (bEnd)
		{
			for (int k = 0; k < vl.size(); k++)
			{
				v.add(vl.get(k));
			}
		}

		// foreach elements call getSons
		for (int j = 0; j < vl.size(); j++)
		{
			// Recursing after inserting gives a depth-first list with siblings in x order: for v =
			// [A] with sons C (x=5) and B (x=2), v becomes [A, B, C], then B's sons land right
			// after B.
			OSMElement et = (OSMElement) vl.get(j);
			getSons(et, v);
		}
	}
}
