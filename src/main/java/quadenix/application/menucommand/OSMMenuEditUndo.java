/*
 * Menu command for undo: calls undo on the most recent action held by the application's undo/redo
 * store and always returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;

public class OSMMenuEditUndo
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditUndo(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }

  public boolean runCommand()
  {
    OSMApplication.UndoRedo.getLastAction().undo();    
    return true;
  }
}
