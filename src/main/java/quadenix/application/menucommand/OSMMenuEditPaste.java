/*
 * Menu command for paste: asks the application-wide clipboard to paste its held elements, and
 * always returns true; no target document is passed from here.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;

public class OSMMenuEditPaste
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditPaste(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }
  
  public boolean runCommand()
  {
    // Paste elements involved
    OSMApplication.ClipBoard.pasteToDocument();
    return true;
  }
}
