/*
 * Opens an empty tree editor frame. The frame is added to TreeEditorFrameList, shown, put on the
 * desktop and selected, and then the slide editor refreshes its model.
 */
package quadenix.application.menucommand;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.documenteditor.OSMTreeEditorFrame;

/**
 * Menu command - File new.
 */
public class OSMMenuFileNew {

    OSMDocument m_Document;
    OSMFrame    m_Frame;

    /**
     * Initialization.
     */
    public OSMMenuFileNew(OSMFrame frame, OSMDocument document){
        m_Frame=frame;
        m_Document=document;
    }

    /**
     * User menu file new handling.
     */
    public boolean runCommand(){
        // This is never changed below, so runCommand always returns false.
        boolean bRet=false;

        OSMTreeEditorFrame newFrame = new OSMTreeEditorFrame();
        OSMApplication.TreeEditorFrameList.add(newFrame);
        newFrame.setVisible(true);
        OSMApplication.Desktop.add(newFrame);
        // Any exception from selecting the frame or refreshing the model is swallowed, and the
        // frame stays open either way.
        try {
            newFrame.setSelected(true);

            OSMApplication.SlideEditor.refreshModelAfterLoad();
        } catch (Exception error) {
            }

        return bRet;
    }
}
