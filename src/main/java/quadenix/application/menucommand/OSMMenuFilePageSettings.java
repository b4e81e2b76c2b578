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
    }

    /**
     * Do action
     */
    public boolean runCommand(){
        // Reports success without opening a dialog or changing the document.
        boolean bRet=true;

        return bRet;
    }
}
