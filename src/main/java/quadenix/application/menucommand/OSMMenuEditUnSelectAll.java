/*
 * Menu command for unselect all: has the application-wide tree editor clear its whole selection,
 * and always returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;

public class OSMMenuEditUnSelectAll
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditUnSelectAll(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }
  
  public boolean runCommand()
  {
    OSMApplication.TreeEditor.unSelectAllComponents();
    return true;
  }
}
