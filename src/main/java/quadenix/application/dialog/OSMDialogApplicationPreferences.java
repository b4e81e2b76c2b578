/*
 * Builds a modal preferences dialog that loads per-user settings through OSMUser.USER, falling
 * back to application properties and localised strings, and lets the user edit them on three tabs:
 * general options, default document labels and audio. Each widget's listener copies its edits into
 * a matching field, and some fields are clamped against one another on the way. saveSettings
 * writes every field back, persists the store, retitles the document's summary element, refreshes
 * both editors and hides the dialog. The isSaved flag ties the two halves together: once a save
 * has happened, later spinner changes are persisted at once by their own listeners.
 */
package quadenix.application.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.common.layout.OSMGraphPaperLayout;
import quadenix.application.data.OSMDocument;
import quadenix.application.sound.OSMSoundConfigPanel;
import quadenix.application.user.OSMUser;

/**
 * The dialog implements KeyListener so that one handler can serve every focusable child; the
 * constructor registers this on each one, because key events reach only the focused component.
 */
public class OSMDialogApplicationPreferences extends JDialog implements KeyListener
{
    /**
     * Default label texts for documents, preloaded from the user's "labels.*" properties and
     * rewritten on each keystroke or caret move in the matching text field.
     */
    private String              m_LabelVersion;
    private String              m_LabelKeywords;
    private String              m_LabelResume;
    private String              m_LabelPurpose;
    private String              m_LabelSummary;

    /**
     * Numeric code of the default media; only the codes put in the two media tables (0, 1, 3, 4)
     * can be chosen in the combo box.
     */
    private int                 m_AppDefaultMedia;
    /**
     * Localised captions shown beside the two size spinners in variable mode and cleared to empty
     * text in fixed mode.
     */
    private String              m_LabelMax;

    private String              m_LabelAuthor;
    /**
     * Element sizes; a max size of -1 marks fixed-size mode, and any other value marks variable
     * mode with bounds from m_ElementSize to m_ElementMaxSize.
     */
    private int                 m_ElementSize, m_ElementMaxSize;

    /**
     * Two tables that invert each other: m_MediaType maps a localised media name to its code, and
     * m_MediaType2 maps a code back to the name shown in the combo box.
     */
    private Hashtable           m_MediaType, m_MediaType2;
    private OSMSoundConfigPanel m_AudioPanel;
    /**
     * Browser file path, edited through the text field or chosen with the file chooser.
     */
    private File                m_AppBrowser;
    /**
     * Link distances kept at least 10 apart, delete above create, by the two spinner listeners.
     */
    private int                 m_AppDeleteLinkDistance, m_AppCreateLinkDistance;
    private String              m_LabelMin;
    /**
     * Size spinners are kept as fields because saveSettings reads their editor text directly.
     */
    private JSpinner            m_EltSize;
    private JSpinner            m_EltMaxSize;

    /**
     * Stays false until the first saveSettings call; after that, spinner listeners write and
     * persist their values at once instead of waiting for OK.
     */
    private boolean             isSaved = false;
    /**
     * Document whose summary element takes the summary label text on save.
     */
    private OSMDocument         m_Document;

    @Override
    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * Enter acts as OK and Escape as Cancel from any child this dialog listens to.
     */
    @Override
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            saveSettings();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // Escape only hides the dialog; field values edited so far stay in memory for the next
            // time it is shown.
            hide();
        }
    }

    /**
     * Reads the current settings first, then builds the widgets around them, so every widget can
     * start from a loaded value; the dialog is left hidden for the caller to show.
     */
    public OSMDialogApplicationPreferences(OSMFrame frame, OSMDocument doc)
    {
        // Modal with the given frame as owner, so showing it blocks input to that frame until it
        // is hidden.
        super(frame, true);

        // Each getProperty call passes a default taken from application properties, so a user
        // without a stored value gets the application-wide one; the casts require the stored
        // values to be Integer, File or String as written by saveSettings.
        m_Document = doc;
        // Get properties from user
        m_AppCreateLinkDistance   = ((Integer) OSMUser.USER.getProperty("node.link.create.distance", new Integer(OSMApplication.Properties.getIntProp("TED_LinkDistance")))).intValue();
        m_AppDeleteLinkDistance   = ((Integer) OSMUser.USER.getProperty("node.link.delete.distance", new Integer(OSMApplication.Properties.getIntProp("TED_UnLinkDistance")))).intValue();
        
        m_ElementSize             = ((Integer) OSMUser.USER.getProperty("elements.size", new Integer(OSMApplication.Properties.getIntProp("TED_ElementSize")))).intValue();
        m_ElementMaxSize          = ((Integer) OSMUser.USER.getProperty("elements.maxsize", new Integer(OSMApplication.Properties.getIntProp("TED_ElementMaxSize")))).intValue();
        
        // The media default and the browser are read the same way; the browser default path is
        // wrapped in a File to match what saveSettings stores.
        m_AppDefaultMedia         = ((Integer) OSMUser.USER.getProperty("media.default", new Integer(OSMApplication.Properties.getIntProp("OSM_DefaultMedia")))).intValue();
        m_AppBrowser              = (File) OSMUser.USER.getProperty("browser", new File(OSMApplication.Properties.getStringProp("OSM_Browser")));
        
        // Label defaults come from the localisation bundle rather than from properties, so a new
        // user gets them in the current language.
        m_LabelAuthor             = (String) OSMUser.USER.getProperty("labels.author", OSMApplication.Localisation.getString("OSM_LabelsAuthor"));
        m_LabelVersion            = (String) OSMUser.USER.getProperty("labels.version", OSMApplication.Localisation.getString("OSM_LabelsVersion"));
        m_LabelKeywords           = (String) OSMUser.USER.getProperty("labels.keywords", OSMApplication.Localisation.getString("OSM_LabelsKeywords"));
        m_LabelResume             = (String) OSMUser.USER.getProperty("labels.resume", OSMApplication.Localisation.getString("OSM_LabelsResume"));
        m_LabelPurpose            = (String) OSMUser.USER.getProperty("labels.purpose", OSMApplication.Localisation.getString("OSM_LabelsPurpose"));
        m_LabelSummary            = (String) OSMUser.USER.getProperty("labels.summary", OSMApplication.Localisation.getString("OSM_LabelsSummary"));

        // Both tables are built from the same four localised names, so a name found in the combo
        // box can always be turned back into its code.
        m_MediaType = new Hashtable();
        m_MediaType.put(OSMApplication.Localisation.getString("PRE_MediaImg"), new Integer(0));
        m_MediaType.put(OSMApplication.Localisation.getString("PRE_MediaSnd"), new Integer(3));
        m_MediaType.put(OSMApplication.Localisation.getString("PRE_MediaTxt"), new Integer(1));
        m_MediaType.put(OSMApplication.Localisation.getString("PRE_MediaVid"), new Integer(4));

        m_MediaType2 = new Hashtable();
        m_MediaType2.put(new Integer(0), OSMApplication.Localisation.getString("PRE_MediaImg"));
        m_MediaType2.put(new Integer(3), OSMApplication.Localisation.getString("PRE_MediaSnd"));
        m_MediaType2.put(new Integer(1), OSMApplication.Localisation.getString("PRE_MediaTxt"));
        m_MediaType2.put(new Integer(4), OSMApplication.Localisation.getString("PRE_MediaVid"));

        // Construction de la fenêtre
        final JPanel mc = new JPanel();
        mc.setLayout(new BorderLayout());
        // A fresh BorderLayout panel becomes the content pane: buttons go south and the tabbed
        // pane goes in the centre.
        setContentPane(mc);

        // Prepare buttons
        JPanel buttons = new JPanel();
        buttons.setLayout(new FlowLayout(FlowLayout.CENTER));

        JButton bOk = new JButton(OSMApplication.Localisation.getString("DAP_ButtonOkTitle"));
        bOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveSettings();
            }
        });
        // Both buttons also forward keys, so Enter or Escape still works while a button has focus.
        bOk.addKeyListener(this);

        JButton bCancel = new JButton(OSMApplication.Localisation.getString("DAP_ButtonCancelTitle"));
        bCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel hides without rolling back fields already changed by listeners.
                hide();
            }
        });
        bCancel.addKeyListener(this);

        buttons.add(bOk);
        buttons.add(bCancel);

        mc.add(buttons, BorderLayout.SOUTH);
        // end prepare

        JPanel p = new JPanel();
        JTabbedPane tp = new JTabbedPane();
        // The tab strip forwards keys too, so Enter and Escape work while a tab header has focus.
        tp.addKeyListener(this);

        /**********************************************************************************/
        /** ***************GENERAL OPTIONS************************************************* */
        /**********************************************************************************/
        final JPanel pApp = new JPanel();
        // Graph-paper layout with a 1x8 grid; the child panels below are placed by cell rectangles
        // of (x, y, width, height).
        pApp.setLayout(new OSMGraphPaperLayout(new Dimension(1, 8), 5, 1));
        tp.addTab(OSMApplication.Localisation.getString("DAP_TabAppTitle"), pApp);

        JPanel pSens = new JPanel();
        // 6 columns by 2 rows: each label takes five cells and its spinner the sixth.
        pSens.setLayout(new OSMGraphPaperLayout(new Dimension(6, 2), 1, 1));
        pSens.setBorder(BorderFactory.createTitledBorder(OSMApplication.Localisation.getString("DAP_TabAppPanelSens")));



        /**********************************************************************************/
        /** *************** CREATE LINK DISTANCE ***************************************** */
        /**********************************************************************************/

        final JLabel lCreateLink = new JLabel(OSMApplication.Localisation.getString("DAP_TabAppLabelCreateLink"));

        // A plain JSpinner uses an unbounded integer number model, so the lower and upper limits
        // are applied by the listener below rather than by the model.
        final JSpinner listCreateLinkDistance = new JSpinner();
        listCreateLinkDistance.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                JSpinner theList = (JSpinner) event.getSource();
                int value = ((Integer) theList.getValue()).intValue();
                m_AppCreateLinkDistance = value;

                // The lower bound of 55 is checked first, so the upper bound wins when the two
                // conflict; with delete distance 60, a create value of 40 becomes 55 and then 50.
                if (m_AppCreateLinkDistance < 55) m_AppCreateLinkDistance = 55;
                // Keeps create at least 10 below delete; with delete 100, entering 95 yields 90.
                if (m_AppCreateLinkDistance > m_AppDeleteLinkDistance - 10) m_AppCreateLinkDistance = m_AppDeleteLinkDistance - 10;
                // Writing the clamped value back fires this listener again, but that second pass
                // finds the value already in range, and an equal value raises no further change
                // event, so the recursion stops.
                listCreateLinkDistance.setValue(new Integer(m_AppCreateLinkDistance));
                // Before the first save, changes stay in memory only; after it, each spinner
                // change is stored and persisted at once.
                if(isSaved){
                    OSMUser.USER.setProperty("node.link.create.distance", new Integer(m_AppCreateLinkDistance));
                    OSMUser.USER.saveProperties();
                }
            }
        });
        // Key listeners go on the editor's inner text field, since that, not the spinner itself,
        // is what holds focus while typing.
        JSpinner.DefaultEditor listCreateLinkDistanceEditor = (JSpinner.DefaultEditor) listCreateLinkDistance.getEditor();
        listCreateLinkDistanceEditor.getTextField().addKeyListener(this);

        pSens.add(lCreateLink, new Rectangle(0, 0, 5, 1));
        pSens.add(listCreateLinkDistance, new Rectangle(5, 0, 1, 1));

        // Setting the loaded value fires the listener, so the stored create distance is clamped
        // against the loaded delete distance before the delete spinner exists.
        listCreateLinkDistance.setValue(new Integer(m_AppCreateLinkDistance));
        /**********************************************************************************/
        /** *************** DELETE LINK DISTANCE ***************************************** */
        /**********************************************************************************/

        final JLabel lDeleteLink = new JLabel(OSMApplication.Localisation.getString("DAP_TabAppLabelDeleteLink"));

        final JSpinner listDeleteLinkDistance = new JSpinner();
        listDeleteLinkDistance.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                JSpinner theList = (JSpinner) event.getSource();
                int value = ((Integer) theList.getValue()).intValue();
                m_AppDeleteLinkDistance = value;

                // Only a lower bound applies here: delete must be at least create + 10, e.g.
                // create 90 forces any delete value under 100 up to 100.
                if (m_AppDeleteLinkDistance < m_AppCreateLinkDistance + 10) m_AppDeleteLinkDistance = m_AppCreateLinkDistance + 10;
                // Writes back the clamped value; the re-fired event settles as for the create
                // spinner.
                listDeleteLinkDistance.setValue(new Integer(m_AppDeleteLinkDistance));
                if(isSaved){
                    OSMUser.USER.setProperty("node.link.delete.distance", new Integer(m_AppDeleteLinkDistance));
                    OSMUser.USER.saveProperties();
                }
            }
        });
        JSpinner.DefaultEditor listDeleteLinkDistanceEditor = (JSpinner.DefaultEditor) listDeleteLinkDistance.getEditor();
        listDeleteLinkDistanceEditor.getTextField().addKeyListener(this);

        pSens.add(lDeleteLink, new Rectangle(0, 1, 5, 1));
        pSens.add(listDeleteLinkDistance, new Rectangle(5, 1, 1, 1));

        // Runs after the create spinner was clamped, so this check uses the already adjusted
        // create distance.
        listDeleteLinkDistance.setValue(new Integer(m_AppDeleteLinkDistance));

        // ****************************************************************************//

        pApp.add(pSens, new Rectangle(0, 0, 1, 2));

        /**********************************************************************************/
        /** *************** BROWSER PARAMETERS ******************************************* */
        /**********************************************************************************/

        final JPanel pBrowser = new JPanel();
        pBrowser.setLayout(new OSMGraphPaperLayout(new Dimension(6, 2), 1, 1));
        pBrowser.setBorder(BorderFactory.createTitledBorder(OSMApplication.Localisation.getString("DAP_TabAppPanelBrowser")));

        // The caret listener rebuilds the File on every edit, so m_AppBrowser always matches the
        // text, including text set by the Browse button.
        final JTextField tBrowser = new JTextField(m_AppBrowser.getPath());
        tBrowser.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                m_AppBrowser = new File(tBrowser.getText());
            }
        });
        tBrowser.addKeyListener(this);

        pBrowser.add(tBrowser, new Rectangle(0, 0, 5, 1));

        // The anonymous listener below cannot use this to mean the dialog, so the dialog is
        // captured in a final local to parent the file chooser.
        final JDialog parent = this;
        final JButton bBrowser = new JButton(OSMApplication.Localisation.getString("DAP_TabAppButtonBrowse"));
        bBrowser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Ouverture d'une fenêtre pour choisir le navigateur
    			JFileChooser fc = new JFileChooser();
    			fc.setDialogTitle(OSMApplication.Localisation.getString("TED_FileChooserLoadTitle"));

    			// Affichage de la fenêtre de chargement
     			int returnVal = fc.showOpenDialog(parent);
    			// Cancelling the chooser leaves both the field and the text unchanged.
    			if (returnVal == JFileChooser.APPROVE_OPTION) {
    				m_AppBrowser = fc.getSelectedFile();
    				// Setting the text also fires the caret listener, which re-creates the same
    				// File from the path.
    				tBrowser.setText(m_AppBrowser.getPath());
    			}
            }
        });
        bBrowser.addKeyListener(this);

        pBrowser.add(bBrowser, new Rectangle(5, 0, 1, 1));
        // When the os.name system property starts with "mac" in any case, the browser path cannot
        // be edited or browsed; the stored value is still loaded and saved.
        if((System.getProperty("os.name")).toLowerCase().startsWith("mac")) {
            tBrowser.setEnabled(false);
            bBrowser.setEnabled(false);
        }
        else {
            tBrowser.setEnabled(true);
            bBrowser.setEnabled(true);
        }
        pApp.add(pBrowser, new Rectangle(0, 2, 1, 2));

        final JPanel pMedia = new JPanel();
        // A 3x1 row: label in the first cell, combo box in the third, each wrapped in a flow panel
        // for left or right alignment.
        pMedia.setLayout(new OSMGraphPaperLayout(new Dimension(3, 1), 1, 1));

        final JLabel lMediaDefault = new JLabel(OSMApplication.Localisation.getString("DAP_TabAppLabelDefaultMedia"));
        final JPanel plMedia = new JPanel();
        plMedia.setLayout(new FlowLayout(FlowLayout.LEFT));
        plMedia.add(lMediaDefault);
        pMedia.add(plMedia, new Rectangle(0, 0, 1, 1));

        final JComboBox cbMedia = new JComboBox();

        // Hashtable enumeration order is not defined, so the order of the media names in the list
        // is not fixed.
        for (Enumeration e = m_MediaType2.elements(); e.hasMoreElements();)
        {
            cbMedia.addItem(e.nextElement());
        }
        cbMedia.addKeyListener(this);

        final JPanel pcbMedia = new JPanel();
        pcbMedia.setLayout(new FlowLayout(FlowLayout.RIGHT));

        pcbMedia.add(cbMedia);
        pMedia.add(pcbMedia, new Rectangle(2, 0, 1, 1));

        // Added after the items, so filling the list does not fire it; each selection is mapped
        // back to its code through m_MediaType.
        cbMedia.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String item = (String) cbMedia.getSelectedItem();
                Integer i = (Integer) m_MediaType.get(item);
                // A null lookup leaves the previous code in place rather than failing.
                if (i != null) m_AppDefaultMedia = i.intValue();
            }
        });
        // Selects the name for the loaded code, which also fires the listener above and writes the
        // same code back; a code missing from m_MediaType2 gives a null lookup.
        cbMedia.setSelectedItem(m_MediaType2.get(new Integer(m_AppDefaultMedia)));

        pApp.add(pMedia, new Rectangle(0, 4, 1, 1));


        /**********************************************************************************/
        /** *************** ELEMENTS SIZE *********************************************** */
        /**********************************************************************************/
        final JPanel eltPanel = new JPanel();
        eltPanel.setLayout(new OSMGraphPaperLayout(new Dimension(6, 2), 1, 1));
        eltPanel.setBorder(BorderFactory.createTitledBorder(OSMApplication.Localisation.getString("DAP_TabAppPanelElt")));

        final JRadioButton fixedSize = new JRadioButton(OSMApplication.Localisation.getString("DAP_PanelEltFixed"));
        fixedSize.addKeyListener(this);
        final JRadioButton varSize = new JRadioButton(OSMApplication.Localisation.getString("DAP_PanelEltVar"));
        varSize.addKeyListener(this);
        m_LabelMax = OSMApplication.Localisation.getString("DAP_PanelEltMax");
        m_LabelMin = OSMApplication.Localisation.getString("DAP_PanelEltMin");
        final JLabel labelMax = new JLabel();
        final JLabel labelMin = new JLabel();

        ButtonGroup group = new ButtonGroup();
        group.add(fixedSize);
        group.add(varSize);

        m_EltSize = new JSpinner();
        // A stored size of zero or less shows 120 in the spinner, and a max size of zero or less
        // (including the -1 fixed marker) shows 140; these initial values are set before the
        // change listeners exist, so they are not clamped.
        m_EltSize.setValue(new Integer(m_ElementSize > 0 ? m_ElementSize : 120));
        JSpinner.DefaultEditor m_EltSizeEditor = (JSpinner.DefaultEditor) m_EltSize.getEditor();
        m_EltSizeEditor.getTextField().addKeyListener(this);

        m_EltMaxSize = new JSpinner();
        // The max spinner keeps a visible value even in fixed mode, so switching to variable mode
        // has a value to start from.
        m_EltMaxSize.setValue(new Integer(m_ElementMaxSize > 0 ? m_ElementMaxSize  : 140));
        JSpinner.DefaultEditor m_EltMaxSizeEditor = (JSpinner.DefaultEditor) m_EltMaxSize.getEditor();
        m_EltMaxSizeEditor.getTextField().addKeyListener(this);

        eltPanel.add(varSize, new Rectangle(0, 0, 4, 1));
        eltPanel.add(labelMax, new Rectangle(4, 0, 1, 1));
        eltPanel.add(fixedSize, new Rectangle(0, 1, 4, 1));
        eltPanel.add(labelMin, new Rectangle(4, 1, 1, 1));
        eltPanel.add(m_EltSize, new Rectangle(5, 1, 1, 1));
        eltPanel.add(m_EltMaxSize, new Rectangle(5, 0, 1, 1));

        // Only a negative size is replaced in the field; a stored 0 stays 0 in the field while the
        // spinner shows 120.
        if(m_ElementSize < 0 ) m_ElementSize= 120;
        // The -1 marker chooses fixed mode: the max spinner is disabled and both captions are
        // blanked, otherwise both spinners are enabled and captioned.
        if(m_ElementMaxSize == -1) {
            fixedSize.setSelected(true);
            m_EltSize.setEnabled(true);
            m_EltMaxSize.setEnabled(false);
            labelMax.setText("");
            labelMin.setText("");
        }
        else {
            varSize.setSelected(true);
            labelMax.setEnabled(true);
            m_EltMaxSize.setEnabled(true);
            m_EltSize.setEnabled(true);
            labelMax.setText(m_LabelMax);
            labelMin.setText(m_LabelMin);
        }
        labelMin.setEnabled(true);
        labelMax.setEnabled(true);

        // Switching to variable mode takes both values from the spinners and, if max is below
        // size, raises max to size, e.g. size 150 and max 140 make max 150.
        varSize.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                varSize.setSelected(true);
                labelMax.setEnabled(true);
                m_EltMaxSize.setEnabled(true);
                m_EltSize.setEnabled(true);
                labelMax.setText(m_LabelMax);
                labelMin.setText(m_LabelMin);
                // Reading both values here replaces the -1 marker, so variable mode is recorded
                // from the spinners at the moment of the switch.
                m_ElementSize = ((Integer)m_EltSize.getValue()).intValue() ;
                m_ElementMaxSize = ((Integer)m_EltMaxSize.getValue()).intValue();
                if(m_ElementMaxSize < m_ElementSize) {
                	m_ElementMaxSize = m_ElementSize;
                    // This setValue fires the max spinner's listener, which accepts the value
                    // because it equals the size.
                    m_EltMaxSize.setValue(new Integer(m_ElementMaxSize));
                	
                }
            }
        });

        // Fixed mode keeps the current size and sets the -1 marker, which is what saveSettings
        // stores as the max size.
        fixedSize.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fixedSize.setSelected(true);
                m_EltSize.setEnabled(true);
                labelMax.setEnabled(false);
                m_EltMaxSize.setEnabled(false);
                labelMax.setText("");
                labelMin.setText("");
                m_ElementSize = ((Integer)m_EltSize.getValue()).intValue();
                m_ElementMaxSize = -1;
            }
        });

        // Clamps the size to the max only in variable mode, then raises it to at least 12; the
        // floor is applied last, so a max under 12 still yields 12.
        m_EltSize.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {

                int value = ((Integer) m_EltSize.getValue()).intValue();
                m_ElementSize = value;
                // E.g. max 140 and a typed 150 gives 140; in fixed mode no upper bound applies.
                if((m_ElementMaxSize!= -1) && (m_ElementSize > m_ElementMaxSize)){
                    m_ElementSize = m_ElementMaxSize;
                    m_EltSize.setValue(new Integer(m_ElementSize));
                }
                // The write-back fires the listener again with 12, which passes both checks and
                // settles.
                if (m_ElementSize < 12) {
                    m_ElementSize = 12;
                    m_EltSize.setValue(new Integer(12));
                }
                if(isSaved){
                    OSMUser.USER.setProperty("elements.size", new Integer(m_ElementSize));
                    OSMUser.USER.saveProperties();
                }
            }
        });
        // The max size is raised to the current size when set below it, e.g. size 120 and max 100
        // gives 120; this also replaces -1 if the spinner's value changes while in fixed mode.
        m_EltMaxSize.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
             
                int value = ((Integer) m_EltMaxSize.getValue()).intValue();
                m_ElementMaxSize = value;
                if(m_ElementMaxSize < m_ElementSize) {
                	m_ElementMaxSize = m_ElementSize;
                	m_EltMaxSize.setValue(new Integer(m_ElementMaxSize));
                }
                // Same deferred-versus-immediate persistence as the other spinners, keyed on
                // isSaved.
                if(isSaved){
                    OSMUser.USER.setProperty("elements.maxsize", new Integer(m_ElementMaxSize));
                    OSMUser.USER.saveProperties();
                }
            }
        });
        pApp.add(eltPanel, new Rectangle(0, 5, 1, 2));
        // ****************************************************************************//

        final JPanel pLib = new JPanel();
        // Second tab: a 3x10 grid with each label in column 0 and its text field across columns 1
        // and 2.
        pLib.setLayout(new OSMGraphPaperLayout(new Dimension(3, 10), 5, 1));
        tp.addTab(OSMApplication.Localisation.getString("DAP_TabLabelTitle"), pLib);

        final JLabel lAuthor = new JLabel(OSMApplication.Localisation.getString("DAP_TabLabelLabelDefaultAuthor"));
        final JTextField tAuthor = new JTextField(m_LabelAuthor);
        // Like the browser field, each label field copies its whole text into its field on every
        // caret event, so no separate read is needed at save time.
        tAuthor.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                m_LabelAuthor = tAuthor.getText();
            }
        });
        tAuthor.addKeyListener(this);

        final JLabel lVersion = new JLabel(OSMApplication.Localisation.getString("DAP_TabLabelLabelDefaultVersion"));
        final JTextField tVersion = new JTextField(m_LabelVersion);
        tVersion.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                m_LabelVersion = tVersion.getText();
            }
        });
        tVersion.addKeyListener(this);

        final JLabel lKeywords = new JLabel(OSMApplication.Localisation.getString("DAP_TabLabelLabelDefaultKeywords"));
        final JTextField tKeywords = new JTextField(m_LabelKeywords);
        tKeywords.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                m_LabelKeywords = tKeywords.getText();
            }
        });
        tKeywords.addKeyListener(this);

        final JLabel lResume = new JLabel(OSMApplication.Localisation.getString("DAP_TabLabelLabelDefaultResume"));
        final JTextField tResume = new JTextField(m_LabelResume);
        tResume.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                m_LabelResume = tResume.getText();
            }
        });
        tResume.addKeyListener(this);

        final JLabel lPurpose = new JLabel(OSMApplication.Localisation.getString("DAP_TabLabelLabelDefaultPurpose"));
        final JTextField tPurpose = new JTextField(m_LabelPurpose);
        tPurpose.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                m_LabelPurpose = tPurpose.getText();
            }
        });
        tPurpose.addKeyListener(this);

        final JLabel lSummary = new JLabel(OSMApplication.Localisation.getString("DAP_TabLabelLabelDefaultSummary"));
        final JTextField tSummary = new JTextField(m_LabelSummary);
        tSummary.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                m_LabelSummary = tSummary.getText();
            }
        });
        tSummary.addKeyListener(this);

        // Rows 1 to 6 are used; row 0 and rows 7 to 9 stay empty to space the tab.
        pLib.add(lAuthor, new Rectangle(0, 1, 1, 1));
        pLib.add(tAuthor, new Rectangle(1, 1, 2, 1));
        pLib.add(lVersion, new Rectangle(0, 2, 1, 1));
        pLib.add(tVersion, new Rectangle(1, 2, 2, 1));
        pLib.add(lKeywords, new Rectangle(0, 3, 1, 1));
        pLib.add(tKeywords, new Rectangle(1, 3, 2, 1));
        pLib.add(lResume, new Rectangle(0, 4, 1, 1));
        pLib.add(tResume, new Rectangle(1, 4, 2, 1));
        pLib.add(lPurpose, new Rectangle(0, 5, 1, 1));
        pLib.add(tPurpose, new Rectangle(1, 5, 2, 1));
        pLib.add(lSummary, new Rectangle(0, 6, 1, 1));
        pLib.add(tSummary, new Rectangle(1, 6, 2, 1));

        // The audio tab starts from the user's current audio format, which saveSettings reads back
        // from this panel.
        m_AudioPanel = new OSMSoundConfigPanel(OSMUser.USER.getAudioFormat());
        tp.addTab(OSMApplication.Localisation.getString("DAP_TabAudioTitle"), m_AudioPanel);

        mc.add(tp, BorderLayout.CENTER);

        // Registered after the tab is added; only key events delivered to the panel itself reach
        // this listener.
        m_AudioPanel.addKeyListener(this);

        /**********************************************************************************/
        /** *************** INIT FRAME ******************************************** */
        /**********************************************************************************/
        int width = OSMApplication.Properties.getIntProp("DAP_FrameWidth");
        // Width and height come from application properties and centre the dialog on the screen,
        // e.g. a 1920-wide screen and width 600 give x = 960 - 300 = 660.
        int height = OSMApplication.Properties.getIntProp("DAP_FrameHeight");

        // position de l'application
        this.setBounds((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (width / 2), (Toolkit.getDefaultToolkit().getScreenSize().height / 2)
                       - (height / 2), width, height);
        this.setTitle(OSMApplication.Localisation.getString("DAP_FrameTitle"));
        this.setResizable(false);
        // Closing the window hides it like Cancel, so the same instance and its fields can be
        // shown again.
        this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // Built hidden; the owner must make it visible, which then blocks because the dialog is
        // modal.
        this.setVisible(false);
    }

    /**
     * Stores every field, persists the store once, updates the document and the editors, then
     * hides the dialog; it serves the OK button and the Enter key.
     */
    public void saveSettings()
    {
        // Set first so that from now on spinner listeners persist their own changes immediately.
        isSaved = true;
        // Each property is written under the same key the constructor reads, and the stored types
        // match the casts there.
        OSMUser.USER.setProperty("browser", m_AppBrowser);
        OSMUser.USER.setProperty("node.link.create.distance", new Integer(m_AppCreateLinkDistance));
        OSMUser.USER.setProperty("node.link.delete.distance", new Integer(m_AppDeleteLinkDistance));
        OSMUser.USER.setProperty("media.default", new Integer(m_AppDefaultMedia));
        OSMUser.USER.setProperty("labels.author", m_LabelAuthor);
        OSMUser.USER.setProperty("labels.keywords", m_LabelKeywords);
        OSMUser.USER.setProperty("labels.resume", m_LabelResume);
        OSMUser.USER.setProperty("labels.purpose", m_LabelPurpose);
        OSMUser.USER.setProperty("labels.summary", m_LabelSummary);
        OSMUser.USER.setProperty("labels.version", m_LabelVersion);

        // The audio format is taken from the panel only here, so changes in the audio tab apply
        // only on save.
        OSMUser.USER.setAudioFormat(m_AudioPanel.getAudioFormat());
        // Start from the tracked values and prefer the spinners' editor text when it parses, so
        // typed text that has not yet been committed to the spinner's value is still saved.
        int es = m_ElementSize;
        int ems = m_ElementMaxSize;
        // In fixed mode the max text is ignored, so the -1 marker is what gets stored.
        if (m_ElementMaxSize != -1) {
        	try {
        		// The default editor of a number spinner is a NumberEditor; if the text does not
        		// parse as a plain int, e.g. when empty, the exception is swallowed and the
        		// tracked value is kept.
        		JSpinner.NumberEditor edt = (JSpinner.NumberEditor) m_EltMaxSize.getEditor();
        		String text = edt.getTextField().getText();
        		ems = Integer.parseInt(text);
        	} catch (Exception e){
        	}
        }
        // Same fallback for the size spinner; the parsed text is stored as is, without the clamps
        // applied by the change listeners.
        try {
        	JSpinner.NumberEditor edt = (JSpinner.NumberEditor) m_EltSize.getEditor();
        	String text = edt.getTextField().getText();
        	es = Integer.parseInt(text);
        } catch (Exception e)
        {
        	
        }
        // The fields are updated too, so the listeners compare against what was just saved.
        m_ElementSize = es;
        m_ElementMaxSize = ems;
        OSMUser.USER.setProperty("elements.size", new Integer(m_ElementSize));
        OSMUser.USER.setProperty("elements.maxsize", new Integer(m_ElementMaxSize));
        

        // One persist after all the setProperty calls writes the whole set together.
        OSMUser.USER.saveProperties();

        /* Labels summary update */
        m_Document.getSummaryTitleElement().setTitle(m_LabelSummary);

        // Refreshes run after the summary title is set, so the editors repaint with the new text.
        OSMApplication.TreeEditor.refresh();
        OSMApplication.TreeEditor.repaintAllComponents();
        OSMApplication.SlideEditor.refresh();
        // Hides rather than disposes, keeping this dialog reusable.
        hide();
    }

    public void keyTyped(KeyEvent e)
    {
    }
}
