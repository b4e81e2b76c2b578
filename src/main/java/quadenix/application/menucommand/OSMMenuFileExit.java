/*
 * Exits the application after walking the open tree editor windows in list order and dealing with
 * each unsaved document. For a modified document the window is brought to the front and the user
 * picks yes, no or cancel: yes saves it, no leaves it unsaved, and cancel or closing the box stops
 * the walk. The process ends only if no save failed and no cancel happened; otherwise the command
 * returns and the application stays open.
 */
package quadenix.application.menucommand;

import java.util.Vector;

import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.documenteditor.OSMTreeEditorFrame;
import quadenix.application.file.OSMFileSaveAs;

public class OSMMenuFileExit
{
  OSMDocument m_Document;
  OSMFrame      m_Frame;
  
  public OSMMenuFileExit (OSMFrame frame, OSMDocument document)
  {
    m_Frame = frame;
    m_Document = document;
  }

  public boolean runCommand()
  {
    boolean bRet = false;
    
    Vector v = OSMApplication.TreeEditorFrameList;
    boolean bNoExit = false;
    
    // The loop stops at the first window whose save fails or whose prompt is cancelled, so windows
    // later in the list are never asked.
    for (int i=0; i<v.size() && !bNoExit; i++)
    {
      OSMTreeEditorFrame frame = (OSMTreeEditorFrame) v.get(i);
      OSMDocument document = frame.getTreeEditorPanel().getDocument();
      
      int ret = 0;
      
      if (document.isModified())
      {
        frame.toFront();
        String title   = OSMApplication.Localisation.getString("TED_CloseConfirmTitle");
        String confirm = OSMApplication.Localisation.getString("TED_CloseConfirm");
        ret = JOptionPane.showConfirmDialog(frame, confirm, title, JOptionPane.YES_NO_CANCEL_OPTION);
        if(ret == JOptionPane.YES_OPTION)
        {
          // A temporary document goes through the save-as command instead; a false result from it
          // keeps the application open.
          if (document.isTemporary())
          {
            OSMMenuFileSaveAs saveas = new OSMMenuFileSaveAs(frame, document);
            bRet = saveas.runCommand();
            if (!bRet)
            {
              bNoExit = true;
            }
          }
          else
          {
            // A failed save keeps the application open; a save error also shows a message.
            OSMFileSaveAs saver = new OSMFileSaveAs(document.getPath(), document.getFileName(), document, true);
            try
            {
              bRet = saver.save2File();
            }
            catch(Exception exp)
            {
              bRet = false;
              String tit = OSMApplication.Localisation.getString("OSM_FileSavePbTitle");
              String msg = OSMApplication.Localisation.getString("OSM_FileSavePbMsg");
              JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, tit, JOptionPane.ERROR_MESSAGE);
            }
            if (!bRet)
            {
              bNoExit = true;
            }
          }
        }
        else if(   ret == JOptionPane.CANCEL_OPTION
                || ret == JOptionPane.CLOSED_OPTION )
        {
          bNoExit = true;
        }
      }
    }
    
    if (!bNoExit)
    {
      System.exit(0);
    }
    
    // Only reached when the exit was stopped; bRet then holds the result of the last save attempt,
    // or false if no save ran.
    return bRet;
  }
}
