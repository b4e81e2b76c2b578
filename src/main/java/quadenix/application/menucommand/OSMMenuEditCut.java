/*
 * Menu command for cut: calls copyInPressPaper on the shared application clipboard with true,
 * where the copy command passes false, and always returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;

public class OSMMenuEditCut
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditCut(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }
  
  public boolean runCommand()
  {
    // Copy elements in press paper
    OSMApplication.ClipBoard.copyInPressPaper(true);
    return true;
  }
}
