/*
 * Menu command that builds the application preferences dialog once from the frame and document at
 * construction and shows that same instance on each runCommand, which always returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.dialog.OSMDialogApplicationPreferences;

public class OSMMenuEditPreferences
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  OSMDialogApplicationPreferences m_AppSet;
  
  public OSMMenuEditPreferences(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
    m_AppSet = new OSMDialogApplicationPreferences(frame, doc);
  }
  
  public boolean runCommand()
  {
    m_AppSet.show();
    
    return true;
  }
}
