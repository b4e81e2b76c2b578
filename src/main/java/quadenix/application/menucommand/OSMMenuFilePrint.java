/*
 * Prints a document through an OSMSlidePrinter. The printer is created once for the document
 * passed to the constructor and reused on each runCommand, which returns printPresentation's
 * result.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.slideprinter.OSMSlidePrinter;

/**
 * Menu command - File print.
 */
public class OSMMenuFilePrint {

    OSMFrame    m_Frame;
    OSMDocument m_Document;

    OSMSlidePrinter m_PrintPreparator;

    /**
     * Initialization.
     */
    public OSMMenuFilePrint(OSMFrame frame, OSMDocument doc){
        m_Document=doc;
        m_Frame=frame;

        m_PrintPreparator=new OSMSlidePrinter(doc);
    }

    /**
     * Action.
     */
    public boolean runCommand() {


        return m_PrintPreparator.printPresentation();
    }
}
