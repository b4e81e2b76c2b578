/*
 * Menu command that creates the document information dialog at construction for the given frame
 * and document, and shows that one dialog each time runCommand runs, always reporting success.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.dialog.OSMDialogDocInfo;

public class OSMMenuDocumentInfo
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  OSMDialogDocInfo m_DocInfo;
  
  public OSMMenuDocumentInfo(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
    m_DocInfo = new OSMDialogDocInfo(frame,doc);
  }
  
  public boolean runCommand()
  {
    m_DocInfo.show();
    
    return true;
  }
}
