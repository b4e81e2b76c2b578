/*
 * Modal dialog that edits a document's presentation options: document type, automatic title,
 * summary, part-title and media-list slides, and the depths of the summary and part titles. The
 * constructor copies the current values from the document's OSMPresentation into working fields,
 * builds controls whose listeners update those fields, and leaves the dialog hidden for the caller
 * to show. saveSettings writes the fields back to the presentation, marks the application's
 * document modified, updates the slide editor and hides the dialog. OK and Enter call
 * saveSettings, while Cancel and Escape only hide the dialog, so the presentation is left
 * unchanged.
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.common.layout.OSMGraphPaperLayout;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMPresentation;

/**
 * The dialog is its own KeyListener, so every control registered below handles Enter and Escape in
 * the same way.
 */
public class OSMDialogPresentationOption extends JDialog implements KeyListener {
    /**
     * Set by the first saveSettings call and never cleared; after that, each spinner change is
     * written straight to the presentation.
     */
    private boolean isSaved = false;
    /**
     * The m_ fields below are working copies that the controls edit; they reach the presentation
     * only through saveSettings.
     */
    private int     m_SlideSummaryDepth;
    private boolean m_SlideForMediaList;
    private boolean m_SlideForSummary;
    private boolean m_SlideForTitle;
    /**
     * Set by the radio buttons: 1 is multimedia, 2 is written, 3 is website.
     */
    private int     m_PrezType;
    private int     m_SlideSubTitleDepth;
    private boolean m_SlideForSubTitle;
    private OSMDocument m_Document;

    /**
     * Registered on the buttons, radio buttons, check boxes and spinner text fields, so Enter
     * applies the settings and Escape closes the dialog from whichever of them has focus.
     */
    public void keyPressed(KeyEvent e) {
        if( e.getKeyCode() == KeyEvent.VK_ENTER )
            saveSettings();
        else if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
            hide();
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }


    // Apply settings
    public void saveSettings() {
        // This flags the application's current document, which is checked for null on its own, not
        // the m_Document this dialog edits.
        if(OSMApplication.getDocument() != null)
            OSMApplication.getDocument().setModified(true);

        isSaved = true;
        OSMPresentation presentation = m_Document.getPresentation();
        presentation.setSlideForTitle(m_SlideForTitle);
        presentation.setSlideForSummary(m_SlideForSummary);
        presentation.setSummaryDepth(m_SlideSummaryDepth);
        presentation.setSlideForPartTitle(m_SlideForSubTitle);
        presentation.setPartTitleDepth(  m_SlideSubTitleDepth );
        // The media-list flag has no setter of its own, so it is stored as a Boolean property
        // under the same key that the constructor reads.
        m_Document.getPresentation().setProperty( "print.medialistslide", new Boolean( m_SlideForMediaList ) );
        // The editor's title and summary controls are updated before it goes to the first slide
        // and refreshes, so the refresh uses the new flags.
        OSMApplication.SlideEditor.getFrame().setEnabledTitleSummary(m_SlideForTitle, m_SlideForSummary);
        OSMApplication.SlideEditor.onGoFirst();
        OSMApplication.SlideEditor.refresh();
        hide();
    }

    public OSMDialogPresentationOption(OSMFrame frame, OSMDocument doc) {
        // Passing true makes the dialog modal over the frame.
        super(frame, true);
        m_Document = doc;

        // Get presentation options
        m_PrezType = doc.getDocumentType();
        OSMPresentation p = m_Document.getPresentation();
        m_SlideForTitle = p.isThereSlideForTitle();
        m_SlideForSummary = p.isThereSlideForSummary();
        m_SlideSummaryDepth = p.getSummaryDepth();
        m_SlideForSubTitle = p.isThereSlideForPartTitle();
        m_SlideSubTitleDepth = p.getPartTitleDepth();
        // The cast expects a Boolean under this key; false is used when the property is absent.
        m_SlideForMediaList = ( (Boolean )doc.getPresentation().getProperty( "print.medialistslide", new Boolean( false ) ) ).booleanValue();

        // Create the GUI
        JPanel mc = new JPanel();
        mc.setLayout(new BorderLayout());
        setContentPane(mc);

        // OK, cancel
        JPanel buttons = new JPanel();
        buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
        JButton bOk = new JButton(OSMApplication.Localisation.getString("DPO_ButtonOkTitle"));
        bOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveSettings();
            }
        });
        bOk.addKeyListener(this);
        JButton bCancel = new JButton(OSMApplication.Localisation.getString("DPO_ButtonCancelTitle"));
        bCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hide();
            }
        });
        bCancel.addKeyListener(this);
        buttons.add(bOk);
        buttons.add(bCancel);
        mc.add(buttons, BorderLayout.SOUTH);

        // Center
        JPanel content = new JPanel();
        // Each Rectangle constraint below gives a cell position and span in the grid set by the
        // Dimension.
        content.setLayout(new OSMGraphPaperLayout(new Dimension(1, 5), 5, 1));

        // Document type
        JPanel pType = new JPanel();
        pType.setLayout(new OSMGraphPaperLayout(new Dimension(1, 3), 1, 1));
        pType.setBorder(BorderFactory.createTitledBorder(OSMApplication.Localisation.getString("DPO_PanelDocType")));
        JRadioButton rbDTM = new JRadioButton(OSMApplication.Localisation.getString("DPO_RadioMultimediaPrezTitle"));
        JRadioButton rbDTW = new JRadioButton(OSMApplication.Localisation.getString("DPO_RadioWrittenPrezTitle"));
        JRadioButton rbDTS = new JRadioButton(OSMApplication.Localisation.getString("DPO_RadioWebsitePrezTitle"));
        rbDTM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_PrezType = 1;
            }
        });
        rbDTM.addKeyListener(this);
        rbDTW.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_PrezType = 2;
            }
        });
        rbDTW.addKeyListener(this);
        rbDTS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_PrezType = 3;
            }
        });
        rbDTS.addKeyListener(this);
        ButtonGroup group = new ButtonGroup();
        group.add(rbDTM);
        group.add(rbDTW);
        group.add(rbDTS);
        // Any type other than 1, 2 or 3 selects the multimedia button, but m_PrezType keeps its
        // original value until a button is clicked.
        if( m_PrezType == 1 )
            rbDTM.setSelected(true);
        else if( m_PrezType == 2 )
            rbDTW.setSelected(true);
        else if( m_PrezType == 3 )
            rbDTS.setSelected(true);
        else
            rbDTM.setSelected(true);
        pType.add(rbDTM, new Rectangle(0, 0, 1, 1));
        pType.add(rbDTW, new Rectangle(0, 1, 1, 1));
        pType.add(rbDTS, new Rectangle(0, 2, 1, 1));
        // Only the multimedia option can be chosen.
        rbDTW.setEnabled(false);
        rbDTS.setEnabled(false);

        // The type panel takes rows 0 to 1 and the slides panel rows 2 to 4 of the five-row grid.
        content.add(pType, new Rectangle(0, 0, 1, 2));

        // Automatic slides
        JPanel pSlides = new JPanel();
        pSlides.setLayout(new OSMGraphPaperLayout(new Dimension(6, 6), 1, 1));
        pSlides.setBorder(BorderFactory.createTitledBorder(OSMApplication.Localisation.getString("DPO_PanelAutoSlides")));
        final JCheckBox cSlideTitle = new JCheckBox(OSMApplication.Localisation.getString("DPO_CheckBoxTitleAutoSlideTitle"));
        cSlideTitle.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                m_SlideForTitle = cSlideTitle.isSelected();
            }
        });
        cSlideTitle.addKeyListener(this);
        // The listener is added first, so setting the initial state also passes through it and
        // writes back the same value.
        cSlideTitle.setSelected(m_SlideForTitle);
        pSlides.add(cSlideTitle, new Rectangle(0, 0, 6, 1));
        // The spinner is created before its check box so that the check box listener can enable or
        // disable it.
        final JSpinner listSummaryDepth = new JSpinner();
        ( (JSpinner.DefaultEditor)( listSummaryDepth.getEditor() ) ).getTextField().addKeyListener( this );
        final JCheckBox cSlideSummary = new JCheckBox(OSMApplication.Localisation.getString("DPO_CheckBoxSummaryAutoSlideTitle"));
        cSlideSummary.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                m_SlideForSummary = cSlideSummary.isSelected();
                listSummaryDepth.setEnabled( m_SlideForSummary );
            }
        });
        cSlideSummary.addKeyListener(this);
        cSlideSummary.setSelected(m_SlideForSummary);
        // This is needed because when the box starts unchecked, setSelected(false) fires no change
        // and the listener would never disable the spinner.
        listSummaryDepth.setEnabled( m_SlideForSummary );
        pSlides.add(cSlideSummary, new Rectangle(0, 1, 6, 1));
        final JSpinner listSubTitleDepth = new JSpinner();
        ( (JSpinner.DefaultEditor)( listSubTitleDepth.getEditor() ) ).getTextField().addKeyListener( this );
        final JCheckBox cSlideSubTitle = new JCheckBox(OSMApplication.Localisation.getString("DPO_CheckBoxSubTitleAutoSlideTitle"));
        cSlideSubTitle.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                m_SlideForSubTitle = cSlideSubTitle.isSelected();
                listSubTitleDepth.setEnabled(m_SlideForSubTitle);
            }
        });
        cSlideSubTitle.addKeyListener(this);
        cSlideSubTitle.setSelected(m_SlideForSubTitle);
        listSubTitleDepth.setEnabled(m_SlideForSubTitle);
        pSlides.add(cSlideSubTitle,    new Rectangle(0, 3, 6, 1));
        final JCheckBox cSlideMediaList = new JCheckBox( OSMApplication.Localisation.getString("DPO_CheckBoxMediaListAutoSlideTitle") );
        cSlideMediaList.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                m_SlideForMediaList = cSlideMediaList.isSelected();
            }
        });
        cSlideMediaList.addKeyListener(this);
        cSlideMediaList.setSelected( m_SlideForMediaList );
        pSlides.add(cSlideMediaList,   new Rectangle(0, 5, 6, 1));
        // The media-list box shows the stored value but cannot be changed here; saveSettings still
        // writes that value back.
        cSlideMediaList.setEnabled(false);
        JLabel lSummaryDepth = new JLabel(OSMApplication.Localisation.getString("DPO_LabelAutoSlideDepth"));
        pSlides.add(lSummaryDepth, new Rectangle(1, 2, 2, 1));
        // Negative depths are clamped: a step down to -1 sets the field to 0 and resets the
        // spinner, which fires this listener again with 0.
        listSummaryDepth.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSpinner theList = (JSpinner) e.getSource();
                int value = ((Integer)(theList.getValue())).intValue();
                m_SlideSummaryDepth = value;
                if( m_SlideSummaryDepth < 0 ) {
                    m_SlideSummaryDepth = 0;
                    listSummaryDepth.setValue( new Integer( m_SlideSummaryDepth) );
                }
                // Update only if 'ok' button has been clicked
                if( isSaved ) {
                    m_Document.getPresentation().setSummaryDepth( m_SlideSummaryDepth );
                }
            }
        });
        pSlides.add(listSummaryDepth, new Rectangle(3, 2, 1, 1));
        // The value is set after the listener is added, so an initial value goes through the
        // clamp.
        listSummaryDepth.setValue( new Integer( m_SlideSummaryDepth) );
        JLabel lSubTitleDepth = new JLabel(OSMApplication.Localisation.getString("DPO_LabelAutoSlideDepth"));
        pSlides.add(lSubTitleDepth, new Rectangle(1, 4, 2, 1));
        listSubTitleDepth.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSpinner theList = (JSpinner) e.getSource();
                int value = ((Integer) (theList.getValue())).intValue();
                m_SlideSubTitleDepth = value;
                if( m_SlideSubTitleDepth  < 0 ) {
                    m_SlideSubTitleDepth = 0;
                    listSubTitleDepth.setValue(new Integer( m_SlideSubTitleDepth ));
                }
                if( isSaved ) {
                    m_Document.getPresentation().setPartTitleDepth( m_SlideSubTitleDepth );
                }
            }
        });
        pSlides.add(listSubTitleDepth, new Rectangle(3, 4, 1, 1));

        // Like the summary depth, the part-title depth is loaded into the spinner through its
        // clamping listener.
        listSubTitleDepth.setValue( new Integer( m_SlideSubTitleDepth ) );
        content.add(pSlides, new Rectangle(0, 2, 1, 3));

        // Finish dialog box
        mc.add(content, BorderLayout.CENTER);
        int width = OSMApplication.Properties.getIntProp("DPO_FrameWidth");
        int height = OSMApplication.Properties.getIntProp("DPO_FrameHeight");
        // The dialog is centred on the screen: for a 1280-pixel-wide screen and a width of 400, x
        // is 640 - 200 = 440.
        setBounds(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - width / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - height / 2,
                width, height);
        setTitle(OSMApplication.Localisation.getString("DPO_FrameTitle"));
        setResizable(false);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // The dialog starts hidden; the caller shows it.
        setVisible(false);
    }


}
