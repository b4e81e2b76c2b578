/*
 * Menu command for the presentation options: the dialog is built once from the frame and document
 * passed to the constructor, and every runCommand shows it again and returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.dialog.OSMDialogPresentationOption;

public class OSMMenuDocumentOptions
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  OSMDialogPresentationOption m_PrezOpt;
  
  public OSMMenuDocumentOptions(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
    m_PrezOpt = new OSMDialogPresentationOption(frame, doc);
  }
  
  public boolean runCommand()
  {
    m_PrezOpt.show();
    
    return true;
  }
}
