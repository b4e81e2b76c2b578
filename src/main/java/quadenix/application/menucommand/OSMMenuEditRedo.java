/*
 * Menu command for redo: calls redo on the most recent action held by the application's undo/redo
 * store and always returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;

public class OSMMenuEditRedo
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditRedo(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }

  public boolean runCommand()
  {
    OSMApplication.UndoRedo.getLastAction().redo();
    
    return true;
  }
}
