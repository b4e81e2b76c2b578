package quadenix.application.search;

import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMSlide;

/**
 * The class searches the elements contained into an OSMDocument. The result is
 * the element containing the search's word, if it finds one.
 * 
 * It has to be considered as a singleton, but there's a warning: an existing instance of 
 * OSMSearcher should be invalidated whenever there's a modification on an element.
 * There are two ways: invalidate the searcher or invalidate the search (which removes the 
 * current element)
 */
public class OSMSearcher
{
    /**
     * The current element returned by the searcher
     */
    private OSMElement m_Element;
    
    /**
     * Is this searcher havign a valid search on the document ?
     */
    private boolean m_ValidSearch;
    
    /**
     * the case sensitive test is ON ?
     */
    private boolean m_CaseSensitive;
    
    /**
     * the current text to searcher
     */
    private String m_Text2Search;
    
    /**
     * the document on which the search will run
     */
    private OSMDocument m_Document;
    
    
    /**
     * on which media is the findable string ?
     */
    private boolean m_OnTextMedia;

    
    /**
     * To know if the current search is valid
     * @return true if the current search is valid, false otherwise
     */
    public boolean isValidSearch()
    {
        // False until setText2Search is called and again after setNotValidSearch; the constructor
        // alone never makes a search valid.
        return m_ValidSearch;
    }
    
    /**
     * To know if the current search stands in a Text Media
     * @return true if the searched text is found on a text media, false otherwise
     */
    public boolean isOnTextMedia()
    {
        return m_OnTextMedia;
    }
    
    
    /**
     * Returns the previous OSMElement of the document matching the search,
     * walking the elements backwards (null if none is found)
     * 
     * El = El0 El01 El010 El1 El10 El11 El12
     */
    public OSMElement getPrev()
    {
        // bFoundFirst turns true once the walk has passed the current element, so only elements
        // before it (in backward order) can match.
        boolean bFoundFirst = false;
        boolean bFound = false;
        
        // With no current element, the first match from the very end is returned, so a failed
        // search wraps round to the last match on the next call.
        if (m_Element == null)
           bFoundFirst = true;
        
        // for each slide
        for (int i=m_Document.getNbOSMElement(); i>0 && !bFound; i--)
        {
            // get the slide
            OSMElement root = (OSMElement) m_Document.getOSMElementAt(i-1);
            // The list holds the slide itself first, then its descendants, so a slide's own title
            // and notes are tested too.
            Vector v = new Vector();
            v.add(root);
            // get children
            OSMElement.getSons(root, v);
            
            // look into all children since the end
            for (int j=v.size()-1; j>=0 && !bFound; j--)
            {
                OSMElement elt = (OSMElement) v.get(j);
                
                // The match test comes before the equality test, so the current element is never
                // returned again; its own match is skipped and the walk moves on past it.
                if (bFoundFirst && isMatchingSearch(elt))
                {
                    bFound = true;
                    m_Element = elt;
                }
                if (elt.equals(m_Element))
                   bFoundFirst = true;
            }
        }
        
        // When nothing matches, or the current element is no longer in the document, the current
        // element is cleared, so the next call starts again from the end.
        if (!bFound)
           m_Element = null;
           
        return m_Element;
    }
    
    
    
    /**
     * Returns the next OSMElement of the document matching the search
     * (null if none is found)
     * 
     * El = El0 El01 El010 El1 El10 El11 El12
     */
    public OSMElement getNext()
    {
        // Same walk as getPrev, but forwards from the first slide; with no current element the
        // first match in the document is returned.
        Enumeration documentElements = m_Document.elements();
        boolean bFoundFirst = false;
        
        if (m_Element == null)
           bFoundFirst = true; 
           
        boolean bFound = false;
        
        // while slides remains and it does'nt found
        while (documentElements.hasMoreElements() && !bFound)
        {
            // get the slide
            OSMElement root = (OSMElement) documentElements.nextElement();
            Vector v = new Vector();
            v.add(root);
            // get children
            OSMElement.getSons(root, v);
            
            // look into the entire slide
            for (int i=0; i<v.size() && !bFound; i++)
            {
                OSMElement elt = (OSMElement) v.get(i);
                
                // Testing before marking the current element means a repeated call moves on
                // instead of returning the same element.
                if (bFoundFirst && isMatchingSearch(elt) )
                {
                    bFound = true;
                    m_Element = elt;
                }
                if (elt.equals(m_Element))
                   bFoundFirst = true;
            }
        }
        
        // Clearing the current element on failure makes the next call wrap round to the first
        // match.
        if (!bFound)
           m_Element = null;
           
        return m_Element;
    }
    
    
    
    /**
     * To set that the current search is not valid.
     * It has to be called when all is deleted or when new element are entered
     */
    public void setNotValidSearch()
    {
        // The current element and text are kept; only the validity flag drops.
        m_ValidSearch = false;
    }
    
    
    public OSMSearcher(OSMDocument doc, String txt2Search)
    {
        m_Document = doc;
        m_Text2Search = txt2Search;
        // Searches are case sensitive by default, but the search stays invalid until
        // setText2Search is called.
        m_CaseSensitive = true;
        m_Element = null;
        m_ValidSearch = false;
        m_OnTextMedia = false;
    }
        
    
    /**
     * Sets a new text to search and restarts the search
     * 
     * @param txt2Search the text to search
     * @param sensitive true for a case sensitive search
     */
    public void setText2Search(String txt2Search, boolean sensitive)
    {
        m_Text2Search = txt2Search;
        m_CaseSensitive = sensitive;
        // Clearing the current element makes the next getNext or getPrev start from one end of the
        // document.
        m_Element = null;
        m_ValidSearch = true;
    }


    /**
     * Tests the title, the text media, the URL and the written notes of the element's page
     * 
     * @param elt the element to test
     * @return true if the searched text is found in the element
     */
    private boolean isMatchingSearch(OSMElement elt)
    {
        // The fields are tried in order: title, text media, URL, then the written notes of the
        // element's page. The first hit stops the test.
        boolean bRet = false;
        m_OnTextMedia = false;
        
        if (m_CaseSensitive)
        {
           bRet = (elt.getTitle().indexOf(m_Text2Search) != -1);
           if (!bRet)
           {    
               if (elt.getOSMTxtMedia() != null)
               {
                  bRet = (elt.getOSMTxtMedia().getText().indexOf(m_Text2Search) != -1);
                  m_OnTextMedia = bRet;
               }
          
               if (!bRet)
                  bRet = (elt.getURL().indexOf(m_Text2Search) != -1);
          
               if (!bRet)
               {
                   // The element's page is cast to OSMSlide, so every element's page is expected
                   // to be a slide.
                   OSMSlide slide = (OSMSlide) elt.getPage();
                   bRet = (slide.getWrittenNotes().indexOf(m_Text2Search) != -1);
               }      
           }
        }     
        else
        {
            // The searched text is lowercased so both sides of indexOf are compared in lower case.
            m_Text2Search = m_Text2Search.toLowerCase();
            bRet = (elt.getTitle().toLowerCase().indexOf(m_Text2Search) != -1);           
            if (!bRet)
            {
                if (elt.getOSMTxtMedia() != null)
                {
                   bRet = (elt.getOSMTxtMedia().getText().toLowerCase().indexOf(m_Text2Search) != -1);
                   // Records whether the hit came from the text media; a later hit on the URL or
                   // notes leaves it false.
                   m_OnTextMedia = bRet;
                }
                if (!bRet)
                   bRet = (elt.getURL().toLowerCase().indexOf(m_Text2Search) != -1);
            
                if (!bRet)
                {
                    OSMSlide slide = (OSMSlide) elt.getPage();
                    bRet = (slide.getWrittenNotes().toLowerCase().indexOf(m_Text2Search) != -1);
                }
            }
         }
    
         return bRet;
    }
}
