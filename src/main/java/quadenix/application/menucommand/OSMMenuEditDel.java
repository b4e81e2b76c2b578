/*
 * Menu command for delete: hands the work to the application-wide tree editor, which removes its
 * selected components, and always returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;

public class OSMMenuEditDel
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditDel(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }

  public boolean runCommand()
  {
    // Delete elements involved
    OSMApplication.TreeEditor.deleteSelectedComponents();
    return true;
  }
}
