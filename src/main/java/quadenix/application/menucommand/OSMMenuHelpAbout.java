/*
 * Shows the About box. Each runCommand call builds a new OSMAboutBox owned by the constructor's
 * frame, makes it visible and returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.help.OSMAboutBox;

/**
 * Menu command - Help About.
 */
public class OSMMenuHelpAbout {

    OSMDocument m_Document;
    OSMFrame    m_Frame;

    /**
     * Initialization.
     */
    public OSMMenuHelpAbout(OSMFrame frame, OSMDocument document){
        m_Frame=frame;
        m_Document=document;
    }

    /**
     * Action.
     */
    public boolean runCommand(){
        OSMAboutBox     box=new OSMAboutBox(m_Frame);
        box.setVisible(true);

        return true;
    }
}
