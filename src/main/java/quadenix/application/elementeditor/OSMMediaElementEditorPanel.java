package quadenix.application.elementeditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMElement;
import quadenix.application.documenteditor.notification.OSMTreeEditorEvent;
import quadenix.application.documenteditor.notification.OSMTreeEditorListener;
import quadenix.application.user.OSMUser;

/**
 * This class defines a BasicPanel<br>
 * 
 * <code>
 *     (frame_media)
 *    |---------------------------------------------|
 *    |---------(card panel)------------------------|
 *    | (run)
 *    |  |-----------------------------------------||
 *    |  |                                         ||
 *    |  |(media)                                  ||
 *    |  |-----------------------------------------||
 *    |  |          | delete media | checkbox|     ||
 *    |  |-----------------------------------------||
 *    |   (virgin_s)
 *    |   |-----------------------------------------||
 *    |   |                                         ||
 *    |   |(Input media)     (Import media)         ||
 *    |   |-----------------------------------------||
 * </code>
 * 
 * 
 */
public class OSMMediaElementEditorPanel
    extends
        JPanel
    implements
        ItemListener,
        ActionListener,
        OSMTreeEditorListener
{
    // Outils de manipulation des fichiers
    // *****************************************************************************************************
    protected File              m_fileSelected;                      // fichier media selectionne

    // Run & Virgin State
    // *****************************************************************************************************
    /** Basic panel using cardlayout */
    protected CardLayout        m_mediaCardLayout;

    /** Panel using RUN_STATE */
    protected JPanel            m_runPanel;

    /** Reference to the parent calling eleman */
    protected OSMElementEditorPanel m_Panel;                      // contient les
                                                                 // callback
                                                                 // relatives
                                                                 // à la gestion

    /** The element associated to the media */
    protected OSMElement        m_element;

    /** Checkbox for the specified media */
    protected JCheckBox         m_chkbMedia;

    //Cste
    /** Constante for VIGIN_STATE card */
    protected final static String VIRGIN_STATE = "VIRGIN";

    /** Constante for RUN_STATE card */
    protected final static String RUN_STATE    = "RUN";

    // Bouton media panel
    private JButton             m_MediaImportBtn;

    private JButton             m_MediaDeleteBtn;

    private JButton             m_MediaInputBtn;

    /**
     * Type code passed to the file filter: 0 image, 1 text, 3 sound, 4 video; this panel also uses
     * 0 and 3 for button labels and 4 to hide the input button.
     */
    private int                 m_mediaType;          //type of media

    /**
     * Set on every approved file selection.
     */
    private File                m_pathFile;          //import path

    /** Constructor operation. */
    public OSMMediaElementEditorPanel(OSMElementEditorPanel panel, OSMElement elt, int typeMedia)
    {
        //principal panel -> PNEL
        m_Panel = panel;
        // The element may be null; subclasses ignore actions until a selection sets it.
        m_element = elt;
        m_mediaType = typeMedia;

        // Basic panel -> CARD LAYOUT
        m_mediaCardLayout = new CardLayout();
        // The panel holds two cards, VIRGIN (no media yet) and RUN (media shown), switched with
        // m_mediaCardLayout.show.
        setLayout(m_mediaCardLayout);

        // Virgin state panel
        JPanel virginPanel = new JPanel();
        GridBagLayout virginGridBag = new GridBagLayout();
        virginPanel.setLayout(virginGridBag);

        // Virgin state : GridBagConstraint
        GridBagConstraints virginConstraints = new GridBagConstraints();
        virginConstraints.insets = new Insets(10, 10, 10, 10);

        // Input and Import media buttons
        String inLabel;
        // Image and sound get their own input labels; every other type uses the generic one.
        if (typeMedia == 0) {
            inLabel = OSMApplication.Localisation.getString("MED_InputImgButton");
        }
        else if (typeMedia == 3) {
            inLabel = OSMApplication.Localisation.getString("MED_InputSndButton");
        }
        else {
            inLabel = OSMApplication.Localisation.getString("MED_InputButton");
        }

        m_MediaInputBtn = new JButton(inLabel);
        m_MediaInputBtn.setFont(OSMApplication.getFrameFont());
        m_MediaInputBtn.setActionCommand("INPUT");

        // bouton input media
        virginConstraints.gridx = 1;
        virginConstraints.gridy = 1;
        // The grid places input, spacer and import in columns 1 to 3 of row 1, each with 10-point
        // insets.
        virginGridBag.setConstraints(m_MediaInputBtn, virginConstraints);
        // no input button for this media type
        if (typeMedia == 4) {
            // Type 4 hides the input button and never registers it as a listener, so INPUT is
            // never sent for that type.
            m_MediaInputBtn.setVisible(false);
        }

        virginPanel.add(m_MediaInputBtn);

        // separateur d'espace
        JLabel separator = new JLabel("");
        virginConstraints.gridx = 2;
        virginConstraints.gridy = 1;
        virginGridBag.setConstraints(separator, virginConstraints);
        // The empty label only holds column 2 open between the two buttons.
        virginPanel.add(separator);

        m_MediaImportBtn = new JButton(OSMApplication.Localisation.getString("MED_ImportButton"));
        m_MediaImportBtn.setFont(OSMApplication.getFrameFont());
        // Subclasses handle the command "IMPORT" in their fallback branch rather than by name.
        m_MediaImportBtn.setActionCommand("IMPORT");

        // bouton import media
        virginConstraints.gridx = 3;
        virginConstraints.gridy = 1;
        virginGridBag.setConstraints(m_MediaImportBtn, virginConstraints);

        // The virgin panel is added with the card name VIRGIN_STATE, which CardLayout.show uses to
        // find it.
        virginPanel.add(m_MediaImportBtn);

        // adding virgin panel to layout as VIRGIN
        add(VIRGIN_STATE, virginPanel);

        // Run panel
        m_runPanel = new JPanel();
        BorderLayout runLayout = new BorderLayout();
        m_runPanel.setLayout(runLayout);

        // create active content panel------------------
        //  delete media | checkbox

        // Container panel (aligne les panels delete media et includ checkbox)
        JPanel mediaDeletePan = new JPanel();
        mediaDeletePan.setLayout(new BoxLayout(mediaDeletePan, BoxLayout.X_AXIS));
        //border
        Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        mediaDeletePan.setBorder(emptyBorder);

        //---------- bouton delete media---------------

        m_MediaDeleteBtn = new JButton(OSMApplication.Localisation.getString("MED_DeleteButton"));
        m_MediaDeleteBtn.setFont(OSMApplication.getFrameFont());
        m_MediaDeleteBtn.setActionCommand("DELETE");

        //ajout au container
        mediaDeletePan.add(m_MediaDeleteBtn);

        // separateur d'espace
        JLabel separ = new JLabel("      ");
        // Include media checkbox-------------------
        mediaDeletePan.add(separ);
        m_chkbMedia = new JCheckBox(OSMApplication.Localisation.getString("MED_MediaCheckBox"));
        m_chkbMedia.setFont(OSMApplication.getFrameFont());
        mediaDeletePan.add(m_chkbMedia);

        // ajout EDITOR MODE->Panel
        m_runPanel.add(mediaDeletePan, BorderLayout.SOUTH);
        // The card name here must match RUN_STATE, the key passed to CardLayout.show.
        add(RUN_STATE, m_runPanel);

        m_chkbMedia.setActionCommand("INCLUDE_CHECKBOX");
        // The checkbox reports through ActionListener, which fires on user clicks but not on
        // setSelected, so syncing it from the data does not loop back into actionPerformed.
        m_chkbMedia.addActionListener(this);

        //RUN STATE-> button actions.....
        m_MediaImportBtn.addActionListener(this);
        m_MediaDeleteBtn.addActionListener(this);
        if (typeMedia != 4) {
            m_MediaInputBtn.addActionListener(this);
        }

        // show first panel
        m_mediaCardLayout.show(this, VIRGIN_STATE);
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
        // The base handler only switches cards; subclasses update their data first and then call
        // it.
        if ("DELETE".equals(e.getActionCommand())) {
            m_mediaCardLayout.show(this, VIRGIN_STATE);
        }
        else {
            // Any command other than DELETE or the checkbox itself marks the media as included by default.
            if (!"INCLUDE_CHECKBOX".equals(e.getActionCommand())) {
                m_chkbMedia.setSelected(true);
            }
            if ("INPUT".equals(e.getActionCommand())) {
                m_mediaCardLayout.show(this, RUN_STATE);
                requestFocus();
            }
            else {
                m_mediaCardLayout.show(this, RUN_STATE);
                requestFocus();
            }
        }
    }

    /**
     * This method is called when an item is selected in the checkbox
     * corresponding to a media type. It does nothing here and may be
     * overriden by child editors.
     * 
     * @param e
     *            event associated with this notification.
     */
    public void itemStateChanged(ItemEvent e)
    {

    }

    /**
     * Called whenever a new component is selected in an
     * <code>OSMTreeEditorPanel</code>. Derived classes dealing with
     * multimedia data override this method.
     * 
     * @param e
     *            event associated with this notification.
     * @see quadenix.application.documenteditor.notification.OSMTreeEditorEvent
     */
    public void onComponentSelected(OSMTreeEditorEvent e)
    {
    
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
     * Arms user confirmation for media deletion
     */
    protected boolean isDeleteConfirmed()
    {
        // Textes
        String title = OSMApplication.Localisation.getString("MED_MediaDelConfirmTitle");
        String msg = OSMApplication.Localisation.getString("MED_MediaDelConfirmMsg");

        // Affichage message / droit
        int answer = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);

        // Closing the dialog without choosing counts as a refusal.
        if (answer == JOptionPane.YES_OPTION) {
            return true;
        }

        return false;
    }

    /**
     * Enables or disables media editing panel depending on whether a single or
     * multiple elements are selected in a <code>OSMTreeEditorPanel</code>.
     * 
     * @param b
     *            boolean indicating if panel must be enabled or disabled.
     */
    protected void setEnable(boolean b)
    {
        // Enable all components
        m_MediaDeleteBtn.setEnabled(b);
        m_MediaImportBtn.setEnabled(b);
        // The input button is enabled or disabled even when it is hidden for type 4.
        m_MediaInputBtn.setEnabled(b);
        m_chkbMedia.setEnabled(b);

        // Show "virgin_state" panel if disabled
        if (b == false) {
            // Disabling always falls back to the VIRGIN card, whatever the element holds.
            m_mediaCardLayout.show(this, VIRGIN_STATE);
        }
    }

    //*************************************************************

    /**
     * Used to store the initial path
     */
    private boolean m_pathInit = false;

    /**
     * Selects a file from the user's choice.<br>
     * ajout d'un path de depart
     * 
     * @param type of media
     * @return true if a file to load has been found.
     */
    protected boolean selectMediaFile(int type)
    {
        JFileChooser fc = new JFileChooser();

        // Only files can be approved, so m_fileSelected is never a directory.
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogTitle(OSMApplication.Localisation.getString("TED_FileChooserLoadTitle"));
        // Positionnement du repertoire courant (dernier repertoire utilise)
        String lastpath = (String) OSMUser.USER.getProperty("import.media.lastpath",
            "");
        // If the remembered directory no longer exists, the chooser keeps its default start
        // directory.
        File lp = new File(lastpath);
        if (lp.exists()) {
            fc.setCurrentDirectory(lp);
        }
        // Ajout de filtres
        fc.addChoosableFileFilter(new OSMMediaFileFilter(type));

        // The chooser's accept-all filter stays available next to the media filter, so other files
        // can still be picked.
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Recuperation du file
            m_fileSelected = fc.getSelectedFile();

            m_pathFile = m_fileSelected.getAbsoluteFile();
            // The flag only records that at least one file has been chosen.
            if (m_pathInit == false) {
                m_pathInit = true;
            }

            // memorisation dans l'user
            OSMUser.USER.setProperty("import.media.lastpath", fc
                .getCurrentDirectory().getAbsolutePath());
            // Saves the directory the chooser was showing, so the next import starts there; it is
            // saved at once.
            OSMUser.USER.saveProperties();

            return true;
        }

        // Nothing to load
        return false;
    }

    //*************************************************************

    protected void importMediaFile(String input, String output)
    {
        //----copie du fichier selectionne----------------------------------

        try {
            //verification l'existance du fichier!
            File f = new File(input);
            // A missing or unreadable input file leaves the output untouched, with no error.
            if (f.exists() && f.canRead()) {
                FileInputStream fin = new FileInputStream(input);
                try {
                    FileOutputStream fout = new FileOutputStream(output);
                    try {
                        int read;
                        // Copies in blocks of 8096 bytes; only the count read is written each time.
                        byte[] buf = new byte[8096];

                        // read returns -1 at end of file, which stops the loop.
                        while ((read = fin.read(buf)) > 0) {
                            fout.write(buf, 0, read);
                        }
                    }
                    finally {
                        fout.close();
                    }
                }
                finally {
                    fin.close();
                }
            }
        }
        //end try
        catch (FileNotFoundException e) {}
        catch (Exception exc) {
            // Other failures are only printed; the caller cannot tell that the copy failed.
            exc.printStackTrace();
        }
    }
} // End OSMMediaElementPanel
