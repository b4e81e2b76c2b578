/*
 * Steps to the next match of the text set by the search command. A match is centred on and
 * selected in the tree editor. When getNext finds nothing, the user is asked about the end of the
 * document: yes calls getNext once more, and any other answer marks the search as no longer valid.
 */
package quadenix.application.menucommand;

import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;

public class OSMMenuEditSearchNext
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditSearchNext(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }

  public boolean runCommand()
  {
    OSMElement elt = m_Document.getSearcher().getNext();
    
    if(elt != null)
    {
        OSMApplication.TreeEditor.centerOnComponent(elt.getComponent());
        OSMApplication.TreeEditor.selectAComponent(elt.getComponent());
        if (m_Document.getSearcher().isOnTextMedia())
        {
          OSMApplication.ElementEditor.setVisibleMedia(1, false);
        }
    }
    else
    {
      // Demande si il faut aller au depart du doc ?
      String title = OSMApplication.Localisation.getString("SCH_EndOfDocTitle");
      String msg   = OSMApplication.Localisation.getString("SCH_EndOfDoc");
      int ret      = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);
      
      // Only the yes button gives YES_OPTION; closing the box goes to the else branch just like
      // no. A second getNext may still return null, in which case nothing is selected.
      if(ret == JOptionPane.YES_OPTION)
      {
        elt = m_Document.getSearcher().getNext();
        if(elt != null)
        {
          OSMApplication.TreeEditor.centerOnComponent(elt.getComponent());
          OSMApplication.TreeEditor.selectAComponent(elt.getComponent());
        }
      }
      else
      {
        OSMApplication.getDocument().getSearcher().setNotValidSearch();
      }
    }

    return true;
  }

}
