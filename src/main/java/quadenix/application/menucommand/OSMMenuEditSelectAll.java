/*
 * Menu command for select all: has the application-wide tree editor select every component, then
 * returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;

public class OSMMenuEditSelectAll
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditSelectAll(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }
  
  public boolean runCommand()
  {
    OSMApplication.TreeEditor.selectAllComponents();
    return true;
  }
}
