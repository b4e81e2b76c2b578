/*
 * Shows the page settings dialog for a document. The dialog is built once in the constructor, the
 * same instance is shown on every runCommand call, and the call always returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.dialog.OSMDialogPageSettings;

/**
 * Menu command - File Page Setup.
 */
public class OSMMenuFilePageSettings {

    OSMFrame            m_Frame;
    OSMDocument         m_Document;
    OSMDialogPageSettings m_PageSettings;

    /**
     * Initialization
     */
    public OSMMenuFilePageSettings(OSMFrame frame, OSMDocument doc){
        m_Document=doc;
        m_Frame=frame;
        m_PageSettings=new OSMDialogPageSettings(frame,doc);
    }

    /**
     * Do action
     */
    public boolean runCommand(){
        boolean bRet=true;
        m_PageSettings.show();

        return bRet;
    }
}
