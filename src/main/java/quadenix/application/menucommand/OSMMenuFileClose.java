/*
 * Menu command for close: asks the application-wide tree editor to close its frame and always
 * returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;

public class OSMMenuFileClose
{
  OSMFrame m_Frame;
  
  public OSMMenuFileClose(OSMFrame frame)
  {
    m_Frame = frame;
  }

  public boolean runCommand()
  {
    boolean bRet = true;
    OSMApplication.TreeEditor.closeFrame();
    
    return bRet;
  }
}
