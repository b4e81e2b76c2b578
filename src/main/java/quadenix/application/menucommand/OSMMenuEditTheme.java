/*
 * Menu command that opens a new theme editor window for the document on each run, laying it out
 * with validate before making it visible; it returns false rather than true.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.themeeditor.OSMThemeEditorFrame;

public class OSMMenuEditTheme
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditTheme(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }
  
  public boolean runCommand()
  {
    boolean bRet = false;
    OSMThemeEditorFrame frame = new OSMThemeEditorFrame(m_Document);
    
    frame.validate();
    frame.setVisible(true);
    
    return bRet;
  }
}
