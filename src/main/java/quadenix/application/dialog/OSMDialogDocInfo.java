/*
 * Shows a modal dialog for editing a document's presentation metadata: title, author name,
 * organism and address, version date and number, keywords, resume and purpose, each paired with an
 * "included" flag. The constructor copies every value and flag from the document's OSMPresentation
 * into member fields, then builds widgets whose caret and change listeners copy each edit back
 * into those fields as it happens. saveSettings is reached by the OK button or by Enter in a
 * focused button, text field or checkbox. It writes all eighteen value and flag fields to the
 * presentation, updates the title element, marks the document modified, refreshes the slide editor
 * and hides the dialog. Cancel, Escape and the window close button only hide it.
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.common.layout.OSMGraphPaperLayout;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMPresentation;

/**
 * Presentation info dialog.
 */

public class OSMDialogDocInfo extends JDialog implements KeyListener
{
	  //---------- Input -------------------------------------

  /** Document */
  private OSMDocument           m_Document;

  /** Title included */
  private boolean               m_TitleIncluded;

  /** Title */
  private String                m_Title;

  /** AuthorName included */
  private boolean               m_AuthorNameIncluded;

  /** Author name */
  private String                m_AuthorName;

  /** AuthorOrganism included */
  private boolean               m_AuthorOrganismIncluded;

  /** Author Organism */
  private String                m_AuthorOrganism;

  /** AuthorAddress included */
  private boolean               m_AuthorAddressIncluded;

  /** Author Address */
  private String                m_AuthorAddress;

  /** VersionDate included */
  private boolean               m_VersionDateIncluded;

  /** Version Date */
  private String                m_VersionDate;

  /** VersionNumber included */
  private boolean               m_VersionNumberIncluded;

  /** Version Number */
  private String                m_VersionNumber;

  /** KeywordsIncluded included */
  private boolean               m_KeywordsIncluded;

  /** Keywords */
  private String                m_Keywords;

  /** ResumeIncluded included */
  private boolean               m_ResumeIncluded;

  /** Resume */
  private String                m_Resume;

  /** PurposeIncluded included */
  private boolean               m_PurposeIncluded;

  /** Purpose */
  private String                m_Purpose;

  //--------- Keyboard handling ---------------------------------------

  /**
   * Interception d'un keyPressed
   * Si la touche pressee est Enter, on sauve les parametres.
   * Si la touche pressee est Escape, on ferme la fenetre.
   *
   * @param e  Event associe a la touche pressee
   */

  public void keyPressed(KeyEvent e)
  {
    // The constructor registers this listener on both buttons, the five single-line text fields
    // and all nine checkboxes, but not on the four text areas, so Enter typed in a text area goes
    // to the area itself. Enter commits through saveSettings from any registered component that
    // has focus, the Cancel button included, because that button carries the listener too.
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // No widget needs reading here, because the caret and change listeners have already copied
      // every edit into the member fields.
      saveSettings();
    }
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      // Escape only hides the dialog, using the older form of setVisible(false); nothing is
      // written to the presentation.
      hide();
    }
  }

  /**
   * Interception d'un keyReleased : Ne fait rien
   *
   * @param e  Event associe a la touche relachee
   */

  public void keyReleased(KeyEvent e)
  {
  }

  /**
   * Interception d'un keyTyped : Ne fait rien
   *
   * @param e  Event associe a la touche saisie
   */

  public void keyTyped(KeyEvent e)
  {
  }

  //---------- Processing without GUI --------------------------------------

  /**
   * All settings are applied and document is modified
   */

  public void saveSettings()
  {
    // Each of the nine flag and value pairs is written to the presentation exactly as the member
    // fields hold it, flag first and then value, with no validation, trimming or comparison
    // against the old values.
    OSMPresentation p = m_Document.getPresentation();

    // Title
    p.setTitleIncluded(m_TitleIncluded);
    p.setTitle(m_Title);
    // AuthorName
    p.setAuthorNameIncluded(m_AuthorNameIncluded);
    p.setAuthorName(m_AuthorName);
    // AuthorOrganism
    p.setAuthorOrganismIncluded(m_AuthorOrganismIncluded);
    p.setAuthorOrganism(m_AuthorOrganism);
    // AuthorAddress
    p.setAuthorAddressIncluded(m_AuthorAddressIncluded);
    p.setAuthorAddress(m_AuthorAddress);
    // VersionDate
    p.setVersionDateIncluded(m_VersionDateIncluded);
    p.setVersionDate(m_VersionDate);
    // VersionNumber
    p.setVersionNumberIncluded(m_VersionNumberIncluded);
    p.setVersionNumber(m_VersionNumber);
    // Keywords
    p.setKeywordsIncluded(m_KeywordsIncluded);
    p.setKeywords(m_Keywords);
    // Resume
    p.setResumeIncluded(m_ResumeIncluded);
    p.setResume(m_Resume);
    // Purpose
    p.setPurposeIncluded(m_PurposeIncluded);
    p.setPurpose(m_Purpose);

    // Update title element
    if (m_TitleIncluded)
    {
      // The title element shows the title only while it is included. When the box is unchecked it
      // is given an empty string, while the presentation above still receives the typed title with
      // its flag set to false. For example, an unchecked title "Intro" still goes to setTitle on
      // the presentation, but the title element is set to "".
      m_Document.getTitleElement().setTitle(m_Title);
    }
    else
    {
      m_Document.getTitleElement().setTitle("");
    }

    // The document is marked modified even when nothing was edited, so every OK or Enter commit
    // flags it as changed.
    m_Document.setModified(true);

    // The shared slide editor is refreshed so the changed title element shows at once.
    OSMApplication.SlideEditor.refresh();

    // Hiding rather than disposing keeps this instance and its widgets for later use, and for this
    // modal dialog it also returns control to the code that showed it.
    setVisible(false);
  }

  //---------- Construction --------------------------------------------

  /**
   * Constructeur
   *
   * @param frame  Fenetre mere
   * @param doc  Reference vers le document
   */

  public OSMDialogDocInfo(OSMFrame frame, OSMDocument doc)
  {
    // The dialog is modal and owned by the given frame, so a caller's setVisible(true) blocks
    // until saveSettings or one of the cancel paths hides it.
    super(frame, true);

    // Kept so that saveSettings writes back to the presentation of this same document.
    m_Document = doc;



//------------- read current data of OSMPresentation into dialog

    OSMPresentation presentation = doc.getPresentation();

//Title
    m_Title = presentation.getTitle();
    // Every value is read together with its included flag before any widget exists. The widgets
    // below can then be initialised from these fields, and the presentation itself is not touched
    // until saveSettings.
    m_TitleIncluded = presentation.isThereTitleIncluded();
// Author name
    m_AuthorName = presentation.getAuthorName();
    m_AuthorNameIncluded = presentation.isThereAuthorNameIncluded();
// Author organism
    m_AuthorOrganism = presentation.getAuthorOrganism();
    m_AuthorOrganismIncluded = presentation.isThereAuthorOrganismIncluded();
// Author address
    m_AuthorAddress = presentation.getAuthorAddress();
    m_AuthorAddressIncluded = presentation.isThereAuthorAddressIncluded();
// Version date
    m_VersionDate = presentation.getVersionDate();
    m_VersionDateIncluded = presentation.isThereVersionDateIncluded();
// Version number
    m_VersionNumber = presentation.getVersionNumber();
    m_VersionNumberIncluded = presentation.isThereVersionNumberIncluded();
// Keywords
    m_Keywords = presentation.getKeywords();
    m_KeywordsIncluded = presentation.isThereKeywordsIncluded();
// Resume
    m_Resume = presentation.getResume();
    m_ResumeIncluded = presentation.isThereResumeIncluded();
// Purpose
    m_Purpose = presentation.getPurpose();
    m_PurposeIncluded = presentation.isTherePurposeIncluded();

//=============== main  panel ===============================

    JPanel mc = new JPanel();

    mc.setLayout(new BorderLayout()); //BorderLayout
    // The border layout puts the button row at SOUTH and the panel holding the four field sections
    // at CENTER.
    setContentPane(mc);

//-------------------- buttons panel ---------------------

    JPanel buttons = new JPanel();

    buttons.setLayout(new FlowLayout(FlowLayout.CENTER));

    // Button OK

    JButton bOk = new JButton(OSMApplication.Localisation.getString("DDI_ButtonOkTitle"));

    // OK commits through saveSettings, the same path Enter takes.
    bOk.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
	saveSettings();
      }
    });

    // Register keyboard events

    bOk.addKeyListener(this);

    // Button Cancel

    JButton bCancel = new JButton(
             OSMApplication.Localisation.getString("DDI_ButtonCancelTitle"));

    bCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
	// Cancel hides the dialog without writing to the presentation; the edits stay only in this
	// dialog's member fields.
	hide();
      }
    });

    // Register keyboard events

    bCancel.addKeyListener(this);

    buttons.add(bOk);
    buttons.add(bCancel);
    mc.add(buttons, BorderLayout.SOUTH);

//---------------------------- main dialog content, center -----------------------------

    JPanel content = new JPanel();
    // The content grid is one column wide and ten rows tall. The four section panels added below
    // take rows 0, 1 to 3, 4 to 5 and 6 to 9, so their Rectangles cover all ten rows with no
    // overlap.
    content.setLayout(new OSMGraphPaperLayout(new Dimension(1, 10), 5, 1));

  //------------------------- Title panel ---------------------------

    JPanel pTitle = new JPanel();

    // This panel is six columns by one row. The title field spans columns 0 to 4 and its checkbox
    // sits in column 5, the same column every section uses for its checkboxes.
    pTitle.setLayout(new OSMGraphPaperLayout(new Dimension(6, 1), 1, 1));
    pTitle.setBorder(BorderFactory.createTitledBorder(
                             OSMApplication.Localisation.getString("DDI_PanelTitle")));

    // Title

    final JTextField tTitle = new JTextField();

    // Typing or moving the cursor fires a caret update, which copies the whole field text into
    // m_Title. The listener is added before setText, so any update that setText triggers only
    // copies back the value just read from the presentation.
    tTitle.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	m_Title = tTitle.getText();
      }
    });
    tTitle.setText(m_Title);

    pTitle.add(tTitle, new Rectangle(0, 0, 5, 1));
    tTitle.addKeyListener(this);

    // Title Include

    final JCheckBox cTitle =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cTitle.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
	m_TitleIncluded = cTitle.isSelected();
      }
    });
    cTitle.addKeyListener(this);
    // setSelected comes after the change listener is attached. If it changes the box's state, the
    // listener fires and stores the same flag it was given.
    cTitle.setSelected(m_TitleIncluded);

    pTitle.add(cTitle, new Rectangle(5, 0, 1, 1));

  content.add(pTitle, new Rectangle(0, 0, 1, 1));

     //---------------------------------- Author panel ---------------------------

    JPanel pAuthor = new JPanel();

    // The author panel has four rows: the name and organism take one row each, and the address
    // area spans rows 2 and 3. Labels use columns 0 to 1, inputs columns 2 to 4 and checkboxes
    // column 5.
    pAuthor.setLayout(new OSMGraphPaperLayout(new Dimension(6, 4), 1, 1));
    pAuthor.setBorder(BorderFactory.createTitledBorder(
                             OSMApplication.Localisation.getString("DDI_PanelAuthor")));

    // AuthorName

    JLabel lAuthorName = new JLabel(
                      OSMApplication.Localisation.getString("DDI_LabelAuthorName"));

    pAuthor.add(lAuthorName, new Rectangle(0, 0, 2, 1));

    final JTextField tAuthorName = new JTextField();

    tAuthorName.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	m_AuthorName = tAuthorName.getText();
      }
    });
    tAuthorName.setText(m_AuthorName);

    pAuthor.add(tAuthorName, new Rectangle(2, 0, 3, 1));
    tAuthorName.addKeyListener(this);

    // AuthorName Include

    final JCheckBox cAuthorName =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cAuthorName.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
	m_AuthorNameIncluded = cAuthorName.isSelected();
      }
    });
    cAuthorName.addKeyListener(this);
    cAuthorName.setSelected(m_AuthorNameIncluded);

    pAuthor.add(cAuthorName, new Rectangle(5, 0, 1, 1));

    // Author Organism

    JLabel lAuthorOrganism = new JLabel(
                        OSMApplication.Localisation.getString("DDI_LabelAuthorOrganism"));

    pAuthor.add(lAuthorOrganism, new Rectangle(0, 1, 2, 1));

    final JTextField tAuthorOrganism = new JTextField();

    tAuthorOrganism.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	m_AuthorOrganism = tAuthorOrganism.getText();
      }
    });
    tAuthorOrganism.setText(m_AuthorOrganism);

    pAuthor.add(tAuthorOrganism, new Rectangle(2, 1, 3, 1));
    tAuthorOrganism.addKeyListener(this);

    // AuthorOrganism Include

    final JCheckBox cAuthorOrganism =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cAuthorOrganism.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
	m_AuthorOrganismIncluded = cAuthorOrganism.isSelected();
      }
    });
    cAuthorOrganism.addKeyListener(this);
    cAuthorOrganism.setSelected(m_AuthorOrganismIncluded);

    pAuthor.add(cAuthorOrganism, new Rectangle(5, 1, 1, 1));

    // Author Address

    JLabel lAuthorAddress = new JLabel(
                        OSMApplication.Localisation.getString("DDI_LabelAuthorAddress"));

    pAuthor.add(lAuthorAddress, new Rectangle(0, 2, 2, 1));

    final JTextArea tAuthorAddress = new JTextArea(2, 10);
    // The address area borrows the name field's border and font so that the multi-line inputs look
    // like the single-line ones. Keywords, summary and purpose do the same below.
    tAuthorAddress.setBorder(tAuthorName.getBorder());
    tAuthorAddress.setFont(tAuthorName.getFont());

    tAuthorAddress.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	// Unlike the text fields, this area gets no key listener, so Enter inserts a line break here
	// instead of saving. The stored string keeps such breaks.
	m_AuthorAddress = tAuthorAddress.getText();
      }
    });
    tAuthorAddress.setText(m_AuthorAddress);
    // Wrapping at word boundaries keeps long text within its three-column span.
    tAuthorAddress.setLineWrap(true);
    tAuthorAddress.setWrapStyleWord(true);

    JScrollPane scrollAuthorAddress = new JScrollPane(tAuthorAddress);

    // Because the vertical scroll bar is always shown, the viewport width does not change when
    // lines are added.
    scrollAuthorAddress.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                      VERTICAL_SCROLLBAR_ALWAYS);
    // The area spans columns 2 to 4 and rows 2 and 3, which fills the four rows declared for this
    // panel.
    pAuthor.add(scrollAuthorAddress, new Rectangle(2, 2, 3, 2));

    // AuthorAddress Include

    final JCheckBox cAuthorAddress =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cAuthorAddress.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
	m_AuthorAddressIncluded = cAuthorAddress.isSelected();
      }
    });
    cAuthorAddress.addKeyListener(this);
    cAuthorAddress.setSelected(m_AuthorAddressIncluded);

    pAuthor.add(cAuthorAddress, new Rectangle(5, 2, 1, 1));

    //--------- add Author panel to main panel ---------------------
    content.add(pAuthor, new Rectangle(0, 1, 1, 3));

     //------------------------------- Version panel ---------------------------

    JPanel pVersion = new JPanel();

    // The version panel has two rows, one per version value, with the same column split as the
    // author panel. The version date is kept as free text and is never parsed as a date.
    pVersion.setLayout(new OSMGraphPaperLayout(new Dimension(6, 2), 1, 1));
    pVersion.setBorder(BorderFactory.createTitledBorder(
                             OSMApplication.Localisation.getString("DDI_PanelVersion")));

    // Version date

    JLabel lVersionDate = new JLabel(
                      OSMApplication.Localisation.getString("DDI_LabelVersionDate"));

    pVersion.add(lVersionDate, new Rectangle(0, 0, 2, 1));

    final JTextField tVersionDate = new JTextField();

    tVersionDate.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	m_VersionDate = tVersionDate.getText();
      }
    });
    tVersionDate.setText(m_VersionDate);

    pVersion.add(tVersionDate, new Rectangle(2, 0, 3, 1));
    tVersionDate.addKeyListener(this);

    // Version date Include

    final JCheckBox cVersionDate =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cVersionDate.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
	m_VersionDateIncluded = cVersionDate.isSelected();
      }
    });
    cVersionDate.addKeyListener(this);
    cVersionDate.setSelected(m_VersionDateIncluded);

    pVersion.add(cVersionDate, new Rectangle(5, 0, 1, 1));

    // Version number

    JLabel lVersionNumber = new JLabel(
                        OSMApplication.Localisation.getString("DDI_LabelVersionNumber"));

    pVersion.add(lVersionNumber, new Rectangle(0, 1, 2, 1));

    final JTextField tVersionNumber = new JTextField();

    tVersionNumber.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	m_VersionNumber = tVersionNumber.getText();
      }
    });
    tVersionNumber.setText(m_VersionNumber);

    pVersion.add(tVersionNumber, new Rectangle(2, 1, 3, 1));
    tVersionNumber.addKeyListener(this);

    // Version number Include

    final JCheckBox cVersionNumber =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cVersionNumber.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
	m_VersionNumberIncluded = cVersionNumber.isSelected();
      }
    });
    cVersionNumber.addKeyListener(this);
    cVersionNumber.setSelected(m_VersionNumberIncluded);

    pVersion.add(cVersionNumber, new Rectangle(5, 1, 1, 1));

    //--------- add panel to main panel ---------------------
    content.add(pVersion, new Rectangle(0, 4, 1, 2));

    //-------------------------------- Info panel ---------------------------

    JPanel pInfo = new JPanel();

    // The info panel has six rows because each of its three text areas spans two: keywords take
    // rows 0 to 1, summary 2 to 3 and purpose 4 to 5.
    pInfo.setLayout(new OSMGraphPaperLayout(new Dimension(6, 6), 1, 1));
    pInfo.setBorder(BorderFactory.createTitledBorder(
                             OSMApplication.Localisation.getString("DDI_PanelInfo")));

    // Keywords

    JLabel lKeywords = new JLabel(
                      OSMApplication.Localisation.getString("DDI_LabelKeywords"));

    pInfo.add(lKeywords, new Rectangle(0, 0, 2, 1));

    final JTextArea tKeywords = new JTextArea(2, 10);
    tKeywords.setBorder(tAuthorName.getBorder());
    tKeywords.setFont(tAuthorName.getFont());

    tKeywords.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	m_Keywords = tKeywords.getText();
      }
    });
    tKeywords.setText(m_Keywords);
    tKeywords.setLineWrap(true);
    tKeywords.setWrapStyleWord(true);

    JScrollPane scrollKeywords = new JScrollPane(tKeywords);

    scrollKeywords.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                      VERTICAL_SCROLLBAR_ALWAYS);
    // Keywords are held as one free-text string, including any line breaks typed, and are never
    // split into separate entries.
    pInfo.add(scrollKeywords, new Rectangle(2, 0, 3, 2));

    // Keywords Include

    final JCheckBox cKeywords =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cKeywords.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
	m_KeywordsIncluded = cKeywords.isSelected();
      }
    });
    cKeywords.addKeyListener(this);
    cKeywords.setSelected(m_KeywordsIncluded);

    pInfo.add(cKeywords, new Rectangle(5, 0, 1, 1));

    // Summary

    JLabel lSummary = new JLabel(
                        OSMApplication.Localisation.getString("DDI_LabelSummary"));

    pInfo.add(lSummary, new Rectangle(0, 2, 2, 1));

    final JTextArea tSummary = new JTextArea(2, 10);
    tSummary.setBorder(tAuthorName.getBorder());
    tSummary.setFont(tAuthorName.getFont());

    tSummary.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	// The summary widgets feed the m_Resume fields, so the label key says summary while the
	// presentation setters say resume.
	m_Resume = tSummary.getText();
      }
    });
    tSummary.setText(m_Resume);
    tSummary.setLineWrap(true);
    tSummary.setWrapStyleWord(true);

    JScrollPane scrollSummary = new JScrollPane(tSummary);

    scrollSummary.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                      VERTICAL_SCROLLBAR_ALWAYS);
    pInfo.add(scrollSummary, new Rectangle(2, 2, 3, 2));

    // Summary Include

    final JCheckBox cSummary =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cSummary.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
	m_ResumeIncluded = cSummary.isSelected();
      }
    });
    cSummary.addKeyListener(this);
    cSummary.setSelected(m_ResumeIncluded);

    pInfo.add(cSummary, new Rectangle(5, 2, 1, 1));

    // Purpose

    JLabel lPurpose = new JLabel(
                      OSMApplication.Localisation.getString("DDI_LabelPurpose"));

    pInfo.add(lPurpose, new Rectangle(0, 4, 2, 1));

    final JTextArea tPurpose = new JTextArea(2, 10);
    tPurpose.setBorder(tAuthorName.getBorder());
    tPurpose.setFont(tAuthorName.getFont());

    tPurpose.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
	// Purpose follows the same pattern as the other text areas: every caret update copies the full
	// text, and Enter stays inside the area.
	m_Purpose = tPurpose.getText();
      }
    });
    tPurpose.setText(m_Purpose);
    tPurpose.setLineWrap(true);
    tPurpose.setWrapStyleWord(true);

    JScrollPane scrollPurpose= new JScrollPane(tPurpose);

    scrollPurpose.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                      VERTICAL_SCROLLBAR_ALWAYS);
    pInfo.add(scrollPurpose, new Rectangle(2, 4, 3, 2));

    // Purpose Include

    final JCheckBox cPurpose =new JCheckBox(
                               OSMApplication.Localisation.getString("DDI_IncludedLabel"));

    cPurpose.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e )
      {
	m_PurposeIncluded = cPurpose.isSelected();
      }
    });
    cPurpose.addKeyListener(this);
    cPurpose.setSelected(m_PurposeIncluded);

    pInfo.add(cPurpose, new Rectangle(5, 4, 1, 1));

    //--------- add panel to main panel ---------------------
    content.add(pInfo, new Rectangle(0, 6, 1, 4));

    //--------- add content panel to main panel ---------------------
    mc.add(content, BorderLayout.CENTER);

    // --------------- end of main content panel ----------------------

    // --- setup parameters ---------------------------

    int width = OSMApplication.Properties.getIntProp("DDI_FrameWidth");
    // The size comes from the application properties rather than from pack(), so the dialog is not
    // sized to fit its contents.
    int height = OSMApplication.Properties.getIntProp("DDI_FrameHeight");

    // The dialog is centred on the screen using integer halves. With a 1920 by 1080 screen and a
    // 600 by 400 dialog, x is 960 - 300 = 660 and y is 540 - 200 = 340. A dialog larger than the
    // screen gets a negative origin.
    this.setBounds((Toolkit.getDefaultToolkit().getScreenSize().width/2)-(width/2),
                   (Toolkit.getDefaultToolkit().getScreenSize().height/2)-(height/2),
                   width, height);
    this.setTitle(OSMApplication.Localisation.getString("DDI_FrameTitle"));
    // Not resizable, so the grid sections keep the fixed area set above.
    this.setResizable(false);

    // Closing from the title bar only hides the dialog, like Cancel, so the same instance can be
    // shown again.
    setDefaultCloseOperation(
            WindowConstants.HIDE_ON_CLOSE);      // just hide, don't destroy

    // The dialog is built hidden; the caller must call setVisible(true) to show it, and that call
    // blocks while the dialog is open because it is modal.
    this.setVisible(false);
  }

}
