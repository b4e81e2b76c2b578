/*
 * Menu command that starts viewing the document as slides: each runCommand builds a fresh slide
 * viewer from the document and the audio-comments flag given at construction, calls beginViewing
 * on it and returns true.
 */
package quadenix.application.menucommand;

import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.slideviewer.OSMSlideViewer;

public class OSMMenuDocumentView
{
  boolean m_AudioComments;

  OSMFrame  m_Frame;
  OSMDocument m_Document;
  OSMSlideViewer m_Viewer;
  
  public OSMMenuDocumentView(OSMFrame frame, OSMDocument doc, boolean audioComments)
  {
    m_Document = doc;
    m_Frame    = frame;
    m_AudioComments = audioComments;
  }
  
  public boolean runCommand()
  {
    boolean bRet = true;
    
    m_Viewer = new OSMSlideViewer(m_Document, m_AudioComments);
    
    m_Viewer.beginViewing();
    
    return bRet;
  }
}
