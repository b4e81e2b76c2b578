/*
 * Menu command that builds the document colours dialog once, when constructed for a frame and
 * document, then shows that same dialog instance on every runCommand call and always returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.dialog.OSMDialogDocumentColors;

public class OSMMenuDocumentColors
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  OSMDialogDocumentColors m_Colors;
  
  public OSMMenuDocumentColors(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
    m_Colors = new OSMDialogDocumentColors(frame,doc);
  }
  
  public boolean runCommand()
  {
    m_Colors.show();
    return true;
  }
}
