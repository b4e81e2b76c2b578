/*
 * Copies the elements selected in the tree editor into a private clipboard document, along with
 * their whole subtrees, slides, media files and oral-note files, and later inserts that document
 * into a tree editor panel. copyInPressPaper builds the copy, and for a cut it then asks the
 * source panel to remove the originals. Each pasteToDocument variant shifts the copied elements
 * horizontally by the difference in delta-view between the two documents, then inserts them. The
 * cut flag chosen at copy time decides whether a paste marks the clipboard empty, and trash
 * discards the copy.
 */
package quadenix.application.clipboard;

import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMImgMedia;
import quadenix.application.data.OSMSlide;
import quadenix.application.data.OSMSndMedia;
import quadenix.application.data.OSMTxtMedia;
import quadenix.application.data.OSMVidMedia;
import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.documenteditor.OSMElementComponent;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.file.OSMFile;

public class OSMClipBoard {

  /**
   * Holds independent copies of the copied elements. It is null until the first copy and again
   * after trash, and while it is null a paste inserts nothing.
   */
  private OSMDocument m_ClipBoardDocument;

  public boolean m_isEmpty;

  /**
   * Set by each copy; when true, the next paste marks the clipboard empty.
   */
  private boolean m_bCut;

  public boolean m_isFirstPaste;

  /**
   * Panel that was active when the copy was made; a cut removes the originals from this panel, not
   * from the panel later pasted into.
   */
  private OSMTreeEditorPanel m_SourcePanel;

  public void copyInPressPaper(boolean bCut) {

    m_bCut = bCut;
    m_isFirstPaste = true;
    m_SourcePanel = OSMApplication.TreeEditor;

    m_ClipBoardDocument = new OSMDocument(1);
    // The delta-view at copy time is kept so that a paste can shift the copy by its difference
    // from the target document's delta-view.
    m_ClipBoardDocument.setDeltaView(OSMApplication.getDocument().getDeltaView());
    
    Vector selection = OSMApplication.TreeEditor.getMovingList();
    for (int i = 0; i < selection.size(); i++) {
      OSMElementComponent compo = (OSMElementComponent) selection.get(i);
      OSMElement root = compo.getElement();
      // Preorder visits a parent before its children, so the parent's copy is already in the
      // clipboard document when a child looks it up by the parent's ID below.
      Enumeration e = root.preorderEnumeration();
      while (e.hasMoreElements()) {
        OSMElement elt = (OSMElement) e.nextElement();
        int idFather = -1;
        if (elt.getParentElement() != null)
          idFather = elt.getParentElement().getID();
        OSMElement newElt = new OSMElement(m_ClipBoardDocument, elt);
        // Only the root of each selected subtree is set to its absolute coordinates; descendants
        // keep the position the copy constructor gave them.
        if (root == elt)
          newElt.setPosition(elt.getAbsoluteX(), elt.getAbsoluteY());
        m_ClipBoardDocument.addOSMElement(newElt);
        if (idFather != -1) {
          OSMElement father = m_ClipBoardDocument.getElementById(idFather);
          // When no element with the parent's ID exists in the clipboard document, the copy is
          // still added but gets no father.
          if (father != null)
            father.addChild(newElt);
        }

        // Copie des médias
        copyMedias(elt, newElt);

        // La page
        OSMSlide newSlide =
          new OSMSlide((OSMSlide) elt.getPage(), newElt, elt.getPage().getModel().getName());
        newElt.setPage(newSlide);

        // On copie les notes audio-orales
        String oldFileName = ((OSMSlide) elt.getPage()).getOralNotesFilename();
        // An empty filename means the slide has no oral notes, so no file is copied.
        if (!oldFileName.equals("")) {
          // The notes file is copied under a name built from the new slide, so the copy does not
          // point at the original's file.
          String newFileName = OSMSlide.createOralNotesFilename(newSlide);
          OSMFile.copyFile(
            OSMApplication.getDocument().getMediasPath(),
            oldFileName,
            m_ClipBoardDocument.getMediasPath(),
            newFileName);
          newSlide.setOralNotesFilename(newFileName);
        }
      }
    }
    m_isEmpty = false;
    
    // On coupe s'il le faut
    if (m_bCut && m_SourcePanel != null) {
      // Runs only after every element and file has been copied, so the originals still exist while
      // their data is duplicated.
      m_SourcePanel.cutSelectedComponents();
    }
  }

  /**
   * Insère le presse-papier courant dans le panneau d'édition donné
   * 
   * @param panel le panneau d'édition arborescent cible
   */
  public void pasteToDocument(OSMTreeEditorPanel panel) {

    // When no copy exists nothing is inserted, yet a cut still marks the clipboard empty below.
    if (m_ClipBoardDocument != null) {

      // On informe le document du panneau d'édition
      // du changement de delta-View
      int deltaImp = m_ClipBoardDocument.getDeltaView();
      int curDelta = panel.getDocument().getDeltaView();
      // The clipboard takes on the target's delta-view, so a second paste into the same document
      // computes a shift of 0.
      m_ClipBoardDocument.setDeltaView(curDelta);
      // Example: copied at delta-view 10 and pasted where it is 4, delta is 10 - 4 = 6, so an
      // element at x = 100 moves to 106; y is unchanged.
      int delta = - curDelta + deltaImp;
      Enumeration e = m_ClipBoardDocument.elements();
      while (e.hasMoreElements()) {
        OSMElement eRoot = (OSMElement) e.nextElement();
        int x = eRoot.getX();
        int y = eRoot.getY();
        eRoot.setPosition(x + delta, y);
      }

      // On insère le document
      panel.insertDocument(m_ClipBoardDocument, true);
    }

    // Si coupe : le presse-papier revient à vide
    if (m_bCut)
      m_isEmpty = true;
  }

  /**
   * Insère le presse-papier courant dans le panneau d'édition
   * arborescent courant
   */
  public void pasteToDocument() {
    // Same shift and insert as the panel overload, but against the application's current document
    // and TreeEditor.
    if (m_ClipBoardDocument != null) {

      // On informe le document du panneau d'édition
      // du changement de delta-View
      int deltaImp = m_ClipBoardDocument.getDeltaView();
      int curDelta = OSMApplication.getDocument().getDeltaView();
      m_ClipBoardDocument.setDeltaView(curDelta);
      int delta = - curDelta + deltaImp;
      Enumeration e = m_ClipBoardDocument.elements();
      while (e.hasMoreElements()) {
        OSMElement eRoot = (OSMElement) e.nextElement();
        int x = eRoot.getX();
        int y = eRoot.getY();
        eRoot.setPosition(x + delta, y);
      }

      // On insère le document
      OSMApplication.TreeEditor.insertDocument(m_ClipBoardDocument, true);
    }

    // Si coupe : le presse-papier revient à vide
    if (m_bCut)
      m_isEmpty = true;
  }

  /**
   * Starts with no copy, no source panel, and the empty flag set.
   */
  public OSMClipBoard() {
    m_ClipBoardDocument = null;
    m_isEmpty = true;
    m_bCut = false;
    m_SourcePanel = null;
  }

  public boolean isEmpty() {
    return m_isEmpty;
  }

  /**
   * Drops the copy and marks the clipboard empty; the cut flag is left as it was.
   */
  public void trash() {
    m_ClipBoardDocument = null;
    m_isEmpty = true;
  }

  /**
   * Duplicates each media kind present on oldElt, copying its file into the clipboard document's
   * media folder and attaching the new media object to newElt.
   */
  private void copyMedias(OSMElement oldElt, OSMElement newElt) {

    // Texte
    OSMTxtMedia txtMedia = oldElt.getOSMTxtMedia();
    if (txtMedia != null) {
      // Saved first so the file copied below holds the media's current content.
      txtMedia.saveMediaFile();
      OSMTxtMedia newMedia = new OSMTxtMedia(newElt);
      newMedia.setPosition(txtMedia.getPosition());
      OSMFile.copyFile(
        OSMApplication.getDocument().getMediasPath(),
        txtMedia.getFileName(),
        m_ClipBoardDocument.getMediasPath(),
        newMedia.getFileName());
      OSMPageItemProperties p = txtMedia.getProperties();
      // The layout box is copied value by value into the new media's own properties.
      newMedia.getProperties().setAll(p.getX(), p.getY(), p.getW(), p.getH());
      newElt.setOSMTxtMedia(newMedia);
    }

    // Image
    OSMImgMedia imgMedia = oldElt.getOSMImgMedia();
    if (imgMedia != null) {
      imgMedia.saveMediaFile();
      OSMImgMedia newMedia = new OSMImgMedia(newElt);
      newMedia.setExtension(imgMedia.getExtension());
      newMedia.setPosition(imgMedia.getPosition());
      OSMFile.copyFile(
        OSMApplication.getDocument().getMediasPath(),
        imgMedia.getFileName(),
        m_ClipBoardDocument.getMediasPath(),
        newMedia.getFileName());
      OSMPageItemProperties p = imgMedia.getProperties();
      newMedia.getProperties().setAll(p.getX(), p.getY(), p.getW(), p.getH());
      newElt.setOSMImgMedia(newMedia);
    }

    // Son
    OSMSndMedia sndMedia = oldElt.getOSMSndMedia();
    if (sndMedia != null) {
      sndMedia.saveMediaFile();
      OSMSndMedia newMedia = new OSMSndMedia(newElt);
      newMedia.setExtension(sndMedia.getExtension());
      OSMFile.copyFile(
        OSMApplication.getDocument().getMediasPath(),
        sndMedia.getFileName(),
        m_ClipBoardDocument.getMediasPath(),
        newMedia.getFileName());
      OSMPageItemProperties p = sndMedia.getProperties();
      newMedia.getProperties().setAll(p.getX(), p.getY(), p.getW(), p.getH());
      newElt.setOSMSndMedia(newMedia);
    }

    // Video
    OSMVidMedia vidMedia = oldElt.getOSMVidMedia();
    if (vidMedia != null) {
      vidMedia.saveMediaFile();
      OSMVidMedia newMedia = new OSMVidMedia(newElt);
      newMedia.setExtension(vidMedia.getExtension());
      newMedia.setPosition(vidMedia.getPosition());
      OSMFile.copyFile(
        OSMApplication.getDocument().getMediasPath(),
        vidMedia.getFileName(),
        m_ClipBoardDocument.getMediasPath(),
        newMedia.getFileName());
      OSMPageItemProperties p = vidMedia.getProperties();
      newMedia.getProperties().setAll(p.getX(), p.getY(), p.getW(), p.getH());
      // Video additionally carries over its dimension and readable flag.
      newMedia.setDimension(vidMedia.getDimension());
      newMedia.setVideoReadable(vidMedia.getVideoReadable());
      newElt.setOSMVidMedia(newMedia);
    }
  }
  
  private void resetCuttedElements() {
    Enumeration eRoot = OSMApplication.getDocument().elements();
    while (eRoot.hasMoreElements()) {
      OSMElement root = (OSMElement) eRoot.nextElement();
      Enumeration e = root.preorderEnumeration();
      while (e.hasMoreElements()) {
        OSMElement elt = (OSMElement) e.nextElement();
        elt.setToBeCutted(false);
        elt.getComponent().setCutted(false);
      }
    }
  }
}
