package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.undoredo.OSMAction;

public class OSMMenuEditCopy
{
  OSMFrame  m_Frame;
  OSMDocument m_Document;
  
  public OSMMenuEditCopy(OSMFrame frame, OSMDocument doc)
  {
    m_Document = doc;
    m_Frame    = frame;
  }
  
  public boolean runCommand()
  {
    // Copy elements in press paper
    OSMApplication.ClipBoard.copyInPressPaper(false);
    // A copy replaces a pending action of type 3 by an empty action
    if(OSMApplication.UndoRedo.getLastAction().getActionType() == 3)
    {
      OSMAction action = new OSMAction();
      OSMApplication.UndoRedo.setLastAction(action);
    }
    return true;
  }
}
