/*
 * Saves a document in place. A temporary document is routed to the Save As command, which asks for
 * a location. Any other document is written to its stored path and file name through
 * OSMFileSaveAs. A successful save clears the modified flag, while an exception shows a save-error
 * dialog and returns false.
 */
package quadenix.application.menucommand;

import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.file.OSMFileSaveAs;

/**
 * Menu command - File save.
 */
public class OSMMenuFileSave {

    OSMFrame    m_Frame;
    OSMDocument m_Document;

    /**
     * Initialization.
     */
    public OSMMenuFileSave(OSMFrame frame, OSMDocument doc){
        m_Document=doc;
        m_Frame=frame;
    }

    /**
     * Action.
     */
    public boolean runCommand(){
        boolean bRet=false;

        if(m_Document.isTemporary()){
            OSMMenuFileSaveAs saveas=new OSMMenuFileSaveAs(m_Frame,m_Document);
            bRet=saveas.runCommand();
        } else {
            // The last argument true is the same flag that Save As passes only after the user
            // agrees to overwrite an existing file.
            OSMFileSaveAs saver=new OSMFileSaveAs(m_Document.getPath(),m_Document.getFileName(),m_Document,true);
            try{
                bRet=saver.save2File();
            } catch (Exception exp){
                bRet=false;
                String tit=OSMApplication.Localisation.getString("OSM_FileSavePbTitle");
                String msg=OSMApplication.Localisation.getString("OSM_FileSavePbMsg");
                JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame,
                                              msg,
                                              tit,
                                              JOptionPane.ERROR_MESSAGE);
            }

        }
        if(bRet)
            m_Document.setModified(false);

        return bRet;
    }

}
