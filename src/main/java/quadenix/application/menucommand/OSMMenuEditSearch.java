/*
 * Runs a new text search: shows the search dialog, passes the entered text and the case choice to
 * the document's searcher, then moves to the first match. A match is centred on and selected in
 * the tree editor; when there is none, a warning box appears. The next and previous search
 * commands carry on from the searcher state set here.
 */
package quadenix.application.menucommand;

import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.dialog.OSMDialogSearch;

public class OSMMenuEditSearch
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditSearch(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }

  public boolean runCommand()
  {
    OSMDialogSearch   dlg  = new OSMDialogSearch(m_Frame, m_Document);
    dlg.setVisible(true);
    String txt2Search = dlg.getUserText();
    
    // Nothing is searched when the dialog gives back no text.
    if(txt2Search != null)
    {
      boolean bCase = dlg.isCaseSensitive();
      m_Document.getSearcher().setText2Search(txt2Search, bCase);
      
      // Only the first match is shown here; the search-next command steps on from it.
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
        String title = OSMApplication.Localisation.getString("SCH_NoFoundTitle");
        String msg   = OSMApplication.Localisation.getString("SCH_NoFound");
        JOptionPane.showMessageDialog(null, msg, title, JOptionPane.WARNING_MESSAGE);
      }
    }

    return true;
  }

}
