package quadenix.application.elementeditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMImgMedia;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.documenteditor.notification.OSMTreeEditorEvent;
import quadenix.application.draw.OSMImageEditorPanel;
import quadenix.application.draw.OSMImageSizeSelector;
import quadenix.application.draw.notification.OSMDrawingListener;

/**
 * This class implements a specific EditorPanel for the management of image
 * media
 * 
 */
public class OSMImageElementEditorPanel
    extends
        OSMMediaElementEditorPanel
{
    //panel contenant les outils de dessin
    private OSMImageEditorPanel      m_EditorPanel = new OSMImageEditorPanel();

    //l'image pouvant être modifiée
    private BufferedImage            m_Image;

    //RUN STATE PANEL
    //*********************************************************************************************************************

    /**
     * Called whenever a new component is selected in an
     * <code>OSMTreeEditorPanel</code>.
     * 
     * @param e
     *            event associated with this notification.
     * @see quadenix.application.documenteditor.notification.OSMTreeEditorEvent
     */
    public void onComponentSelected(OSMTreeEditorEvent e)
    {
        // sauve l'image etant en cours d'edition (dessin)
        if (m_element != null && m_element.getOSMImgMedia() != null) {
            // Write the drawing back into the element that was selected until now, before
            // m_element is switched, or its edits are lost.
            m_element.getOSMImgMedia().setImage(m_EditorPanel.getImage());
        }
        //-----------
        OSMTreeEditorPanel editor = (OSMTreeEditorPanel) e.getSource();
        //récupération du noeud(document) sélectionné
        Vector v = editor.getSelectedElement();

        // Do nothing if no element or more than one element is selected
        if (v.size() == 1) {
            // Selections of zero or several elements leave m_element and the shown card as they
            // were.
            OSMElement elt = (OSMElement) v.get(0);
            m_element = elt;

            //--------------------

            if (m_element.getOSMImgMedia() == null) {
                // The drawing panel keeps the previous image here; only the card changes.
                m_mediaCardLayout.show(this, VIRGIN_STATE);
            }
            else {
                // setSelected fires no action event, so this does not trigger the INCLUDE_CHECKBOX
                // branch of actionPerformed.
                m_chkbMedia.setSelected(m_element.getOSMImgMedia().isIncluded());

                m_Image = m_element.getOSMImgMedia().getImage();
                // The drawing panel now edits the element's stored image, which the next selection
                // change writes back.
                m_EditorPanel.setImage(m_Image);

                // setLayout below shows VIRGIN and then RUN, so RUN ends up visible whichever card
                // was showing.
                m_runPanel.repaint();
                // on retourne dans le mode VIRGIN_STATE puis on affiche
                // le RUN_STATE
                setLayout();
            }
        }
        //-----------
    }

    /**
     * Buils a OSMImageElementEditorPanel
     * 
     * @param pane
     *            The element editor panel which is the parent of this media
     *            editor
     * @param elt
     *            The element (document) associated
     */
    public OSMImageElementEditorPanel(OSMElementEditorPanel pane, OSMElement elt)
    {
        // Media type 0 selects the image button label and the image file filter in the base panel.
        super(pane, elt, 0);

        //initialisation
        m_EditorPanel.init();
        m_Image = null;

        //ajout du panel contenant les outils
        m_runPanel.add(m_EditorPanel, BorderLayout.CENTER);
    }

    /**
     * Adds the specified DrawingListener.
     * 
     * @param lster
     * 	the listener to add to the draw panel
     */
    public void addDrawingListener(OSMDrawingListener lster)
    {
        // Drawing listeners live on the drawing panel; this panel only forwards them.
        m_EditorPanel.addDrawingListener(lster);
    }

    /**
     * Called whenever a new component is linked in an
     * <code>OSMTreeEditorPanel</code>.
     * 
     * @param e
     *            event associated with this notification.
     * @see quadenix.application.documenteditor.notification.OSMTreeEditorEvent
     */
    public void onComponentLinked(OSMTreeEditorEvent e)
    {
    }

    /**
     * This method is called when an action is generated due to the fact that
     * the specified button has been pushed in graphical user interface.
     * 
     * @param e
     *            the action generated
     */
    public void actionPerformed(ActionEvent e)
    {
        // All commands are ignored until an element has been selected.
        if (m_element != null) {
            if ("DELETE".equals(e.getActionCommand())) {
                if (isDeleteConfirmed()) {
                    // The canvas is reset to a blank 640 x 480 image so the next input or import
                    // starts clean.
                    m_Image = null;
                    m_EditorPanel.createBlankImage(640, 480);
                    //media->file->delete
                    m_element.getOSMImgMedia().deleteMediaFile();
                    //media->destroy
                    m_element.setOSMImgMedia(null);

                    // Notify the parent panel
                    m_Panel.notifyRemoveMedia(m_element, 0);

                    // Update layout
                    super.actionPerformed(e);
                }
            }
            else if ("INCLUDE_CHECKBOX".equals(e.getActionCommand())) {
                //include = checkbox->state
                m_element.getOSMImgMedia().setIncluded(m_chkbMedia.isSelected());
                // Notify the parent panel
                m_Panel.notifyMediaInclude(m_element, 0);
            }
            else if ("INPUT".equals(e.getActionCommand())) {
                //Input -> OSMImageSizeSelector//
                OSMImageSizeSelector dlg = new OSMImageSizeSelector(OSMApplication.ApplicationFrame);
                // isOk is read as soon as show returns, so the dialog must stay open until the
                // user closes it.
                dlg.show();
                if (dlg.isOk()) {
                    //modification de la surface de dessin
                    m_EditorPanel.createBlankImage(dlg.getWidth(), dlg.getHeight());

                    //create media
                    m_element.setOSMImgMedia(new OSMImgMedia(m_element));
                    // The media takes its image from the new blank canvas, and m_Image is read
                    // back from the media.
                    m_element.getOSMImgMedia().setImage(m_EditorPanel.getImage());
                    m_Image = m_element.getOSMImgMedia().getImage();

                    // Notify the parent panel
                    m_Panel.notifyAddMedia(m_element, 0);

                    // Update layout
                    super.actionPerformed(e);
                }
            }
            else {
                // Any other command, in practice IMPORT, goes through the file chooser; a cancel
                // changes nothing.
                if (selectMediaFile(0)) {

                    m_Image = null;

                    // The RUN card is shown before the media exists; the file is loaded into the
                    // drawing panel below.
                    this.setLayout();

                    //create media
                    m_element.setOSMImgMedia(new OSMImgMedia(m_element));

                    //import de l'image et transformation
                    m_EditorPanel.loadImage(m_fileSelected.getAbsolutePath());
                    // the media file name gets a png extension
                    String extension = "png";
                    // The stored name loses its last three characters and gets "png", e.g.
                    // "pic.gif" becomes "pic.png"; the name must be at least three characters
                    // long.
                    String sTmp = m_element.getOSMImgMedia().getFileName();
                    String newFileName = new StringBuffer(sTmp.substring(0,
                        sTmp.length() - 3)).append(extension).toString();
                    m_element.getOSMImgMedia().setFileName(newFileName);

                    // The media stores the image as the drawing panel holds it after loading, not
                    // the file's bytes.
                    m_element.getOSMImgMedia().setImage(m_EditorPanel.getImage());

                    m_Image = m_element.getOSMImgMedia().getImage();

                    // The parent is told of the new media only once its image and file name are
                    // set.
                    m_Panel.notifyAddMedia(m_element, 0);

                    // Update layout
                    super.actionPerformed(e);
                }
            }
        }
    }

    /**
     * Removes the specified DrawingListener.
     * 
     * @param lster
     *            the listener to remove from the draw panel
     */
    public void removeDrawingListener(OSMDrawingListener lster)
    {
        m_EditorPanel.removeDrawingListener(lster);
    }

    /**
     * Shows VIRGIN and then RUN, so RUN is visible afterwards. It takes no argument, so it does
     * not override Container.setLayout(LayoutManager).
     */
    private void setLayout()
    {
        m_mediaCardLayout.show(this, VIRGIN_STATE);
        m_mediaCardLayout.show(this, RUN_STATE);
    }
}
