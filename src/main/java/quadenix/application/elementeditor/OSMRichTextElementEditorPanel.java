package quadenix.application.elementeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMRtfMedia;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.documenteditor.notification.OSMTreeEditorEvent;
import quadenix.application.documenteditor.notification.OSMTreeEditorListener;

/**
 * This class implements a specific EditorPanel for the management of Text media
 * 
 */
public class OSMRichTextElementEditorPanel
    extends
        OSMMediaElementEditorPanel
    implements
        OSMTreeEditorListener
{
    //RUN STATE PANEL
    //*********************************************************************************************************************

    //textArea
    private JTextArea m_textArea = new JTextArea("");
    //text
    private String m_texteString;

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
     * This constructor initialize the component of this element which is
     * specific to text media
     */
    public OSMRichTextElementEditorPanel(OSMElementEditorPanel pane, OSMElement elt)
    {
        //call father constructor (basic media editor panel)
        super(pane, elt, 2);

        //listener
        m_textArea.setLineWrap(true);
        // Line wrapping breaks at word boundaries instead of mid-word.
        m_textArea.setWrapStyleWord(true);
        // The listener copies the whole text into m_texteString and the element's media after each
        // edit.
        m_textArea.getDocument().addDocumentListener(new MyDocumentListener());

        //scroll pane
        JScrollPane areaScrollPane = new JScrollPane(m_textArea);
        areaScrollPane
            .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Width and height come from the application properties, so the size can change without
        // code changes.
        areaScrollPane.setPreferredSize(new Dimension(OSMApplication.Properties
            .getIntProp("MED_TextAreaWidth"), OSMApplication.Properties
            .getIntProp("MED_TextAreaHeight")));

        // Ajoute une bordure vide de 5 points 
        Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        areaScrollPane.setBorder(emptyBorder);
        m_runPanel.add(areaScrollPane, BorderLayout.CENTER);

    }

    /**
     * Sets the media inclusion according to the state of the checkbox.
     * 
     * @param e
     *            Event generated
     */
    public void itemStateChanged(ItemEvent e)
    {
        // A text media must exist when this is called, as setIncluded is called on it without a
        // check.
        Object source = e.getItemSelectable();

        // Include or exclude the media according to the event state
        if (source == m_chkbMedia) {
            // Not selected
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                m_element.getOSMRtfMedia().setIncluded(false);
            }
            // Selected
            else {
                m_element.getOSMRtfMedia().setIncluded(true);
            }
        }
    }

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
        // The event source is expected to be an OSMTreeEditorPanel.
        OSMTreeEditorPanel editor = (OSMTreeEditorPanel) e.getSource();
        //récupération du noeud(document) sélectionné
        Vector v = editor.getSelectedElement();

        // Do nothing unless exactly one element is selected
        if (v.size() == 1) {
            // m_element must be set before setText below, because the document events write the
            // text into m_element's media.
            OSMElement elt = (OSMElement) v.get(0);
            m_element = elt;

            //--------------------
            if (m_element.getOSMRtfMedia() == null) {
                // Clearing the area fires removeUpdate while the media is null; its null check
                // stops the write there.
                m_textArea.setText("");
                m_mediaCardLayout.show(this, VIRGIN_STATE);
            }
            else {
                // Show element's text
                m_texteString = m_element.getOSMRtfMedia().getText();            
                // setText fires remove and insert events that write the same text back into this
                // element's media.
                m_textArea.setText(m_texteString);

                // Show media checkox state
                m_chkbMedia.setSelected(m_element.getOSMRtfMedia().isIncluded());

                // setSelected above fires no action event, so inclusion is not changed again.
                m_mediaCardLayout.show(this, RUN_STATE);
            }
        }

    }

    // Gestion des actions
    //*******************************************************************************************************

    /**
     * This method is called when an action is generated due to the fact that
     * the specified button has been pushed in graphical user interface.
     * 
     * @param e
     *            the action generated
     */
    public void actionPerformed(ActionEvent e)
    {
        // DELETE clears the text area first, so the removal event writes an empty text into the
        // media before its file is deleted and it is dropped.
        if (m_element != null) {
            // Suppression du media ---------------------------------------------
            if ("DELETE".equals(e.getActionCommand())) {
                //managment of textMedia and textArea->m_text
                m_textArea.setText(""); 
                //linked data
                m_texteString = null;
                //media->file->delete
                m_element.getOSMRtfMedia().deleteMediaFile();
                //media->destroy-> linked data
                m_element.setOSMRtfMedia(null);

                // Notify the parent panel
                m_Panel.notifyRemoveMedia(m_element, 2);

                // Return to virgin state
                super.actionPerformed(e);
            }

            // Saisie d'un nouveau media ----------------------------------------
            else {
                //creation du texte
                this.m_texteString = new String();
                //creation du media dans l'element
                m_element.setOSMRtfMedia(new OSMRtfMedia(m_element));

                // Notify the parent panel
                m_Panel.notifyAddMedia(m_element, 2);

                // The media is created and the parent notified before the command is told apart; a
                // cancelled import below sets the media back to null and notifies the removal.
                if ("INPUT".equals(e.getActionCommand())) {
                    //*saisie d'un nouveau media
                    super.actionPerformed(e);
                }
                //   virgin state panel ->Import media ----------------------------------------
                else {
                    // On cancel the VIRGIN card stays shown, since the base actionPerformed is not
                    // called.
                    if (!selectMediaFile(2)) {
                        // Aucun fichier: suppression du media previsionnel
                        this.m_texteString = null;
                        //media->destroy
                        m_element.setOSMRtfMedia(null);
                        m_Panel.notifyRemoveMedia(m_element, 2);

                    }
                    else {
                        // import du media
                        importMediaFile(m_fileSelected.getAbsolutePath(), m_element.getOSMRtfMedia()
                            .getAbsoluteFileName());
                        // chargement des donnes en memoire
                        m_element.getOSMRtfMedia().loadMediaFile();
                        // append inserts the loaded text after the area's contents, and the insert
                        // event then writes the whole area back into the media.
                        this.m_texteString = m_element.getOSMRtfMedia().getText();
                        //update textArea
                        this.m_textArea.append(this.m_texteString);

                        // Show run state
                        super.actionPerformed(e);
                    }
                }
            }
        }
    }

    /**
     * Specific text media file importation.
     * 
     * @param inputFileName
     *            Name of the input file
     * @param outputFileName
     *            Name of the output file
     */
    protected void importMediaFile(String inputFileName, String outputFileName)
    {
        // File to handle
        File inputFile = new File(inputFileName);
        // Each character is read and written in the default charset, which the media reads back.
        try {
            FileReader in = new FileReader(inputFile); //throws FileNotFoundException
            //file output
            FileWriter out = new FileWriter(outputFileName);

            //copie
            int c;
            // read returns -1 at end of file.
            while ((c = in.read()) != (-1)) {
                out.write(c);
            }
            //closing streams          
            in.close();  //throws IOException
            out.close(); //throws IOException

        }
        //end try
        catch (FileNotFoundException e3) {
            // Failures are only printed, so the caller loads whatever the output file then holds.
            System.out.println("TextElementEditorPanel.importMediaFile>  fileNotFound !");
        }
        catch (IOException exc) {
            System.out.println("TextElementEditorPanel.importMediaFile>  io error !");
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    //CLASS PRIVATE/////////////////////////////////////////////////////////

    // DocumentListener
    class MyDocumentListener
        implements
            DocumentListener
    {
        /**
         * Runs after every deletion, including the clears made by setText.
         */
        public void removeUpdate(DocumentEvent evt)
        {
            Document doc = evt.getDocument();
            try {
                OSMRichTextElementEditorPanel.this.m_texteString = doc.getText(0, doc.getLength());
            }
            catch (Exception exc) {
                exc.printStackTrace();
            }

            // The media can be null here, for instance while a new selection with no text is being
            // cleared.
            if (OSMRichTextElementEditorPanel.this.m_element.getOSMRtfMedia() != null) {
                OSMRichTextElementEditorPanel.this.m_element.getOSMRtfMedia().setText(
                    OSMRichTextElementEditorPanel.this.m_texteString);
            }
        }

        /**
         * Plain text areas do not report attribute changes, so nothing needs syncing.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }

        /**
         * Inserts are written without a null check, so the element must have text media whenever
         * text is inserted.
         */
        public void insertUpdate(DocumentEvent evt)
        {
            Document doc = evt.getDocument();
            try {
                OSMRichTextElementEditorPanel.this.m_texteString = doc.getText(0, doc.getLength());
            }
            catch (Exception exc) {
                exc.printStackTrace();
            }
            OSMRichTextElementEditorPanel.this.m_element.getOSMRtfMedia().setText(
                OSMRichTextElementEditorPanel.this.m_texteString);
        }
    }
}
