/*
 * Menu command that builds the export dialog once at construction and, on each run, activates it
 * and returns the dialog's activate result as its own.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.dialog.OSMDialogExport;

public class OSMMenuFileExport
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  OSMDialogExport m_Export;
  
  public OSMMenuFileExport(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
    m_Export = new OSMDialogExport(frame, doc);
  }
  
  public boolean runCommand()
  {
    return m_Export.activate();
  }
}
