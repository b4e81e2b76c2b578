/*
 * Shows a modal dialog where the user picks a destination file and one of five export formats,
 * each with its own options, and then writes the open document in that format. The constructor
 * loads every setting from the user properties, using application properties as defaults, and
 * builds the Swing panels. Listeners copy each control's state into the matching field. The format
 * and the file extension follow each other: choosing a format calls refreshExportFile, which
 * rewrites the extension and fires "export.file", and the listener for that property works the
 * format flags out again from the suffix and reselects the radio buttons. activate blocks until
 * the dialog is hidden and returns whether proceed ran. proceed saves the settings, asks before
 * overwriting a file, runs one exporter and reports a failure.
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.common.layout.OSMGraphPaperLayout;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.export.OSMExportHTML;
import quadenix.application.file.OSMFile;
import quadenix.application.user.OSMUser;

/**
 * <P>
 * La classe OSMDialogExport est une boite de dialogue permettant de g?rer
 * l'exportation du document.
 */

public class OSMDialogExport extends JDialog implements KeyListener
{
    // ----- Proprites ---------------------------------------------------------
    private OSMDocument m_Document;
    /**
     * Set to true only by proceed and reset by activate before the dialog is shown, so it tells
     * the caller whether OK (or Enter) was used during this showing.
     */
    private boolean m_Proceed;
    /**
     * Current destination, replaced by the file chooser and by refreshExportFile. Its suffix
     * decides the format flags through the "export.file" listener.
     */
    File m_File;
    /**
     * Option flags mirrored from the check boxes by their change listeners. They are written to
     * the user properties only in proceed.
     */
    private boolean m_TxtMediaIncluded;
    private boolean m_PdfUrlIncluded;
    private boolean m_HtmlImgIncluded;
    private boolean m_HtmlVidIncluded;
    private boolean m_HtmlComIncluded;
    private boolean m_HtmlSndIncluded;
    private boolean m_HtmlNotIncluded;
    private boolean m_HtmlFrameIncluded;
    
    /**
     * The property listener leaves at most one of these true. proceed tests them in the order txt,
     * xml, pdf, rtf, html, so if stored settings set several, the first true one wins.
     */
    boolean m_FormatTxt;
    boolean m_FormatXml;
    boolean m_FormatPdf;
    boolean m_FormatRtf;
    boolean m_FormatHtml;
    /**
     * Known suffixes, without the dot, in the order TXT, XML, RTF, HTML, PDF. The chooser filter,
     * the appending of a suffix to a chosen file and refreshExportFile all scan this array.
     */
    String[] m_Extensions;
    public static final String TXT = "txt";
    public static final String XML = "xml";
    public static final String RTF = "rtf";
    public static final String PDF = "pdf";
    public static final String HTML = "html";
    
    private int m_coeff;
    float m_FontCoeff;
    /**
     * Maps a one-character string to its XML entity. It is filled by initConversionTable and read
     * by transformStringToXMLFormat.
     */
    private Hashtable m_ConversionTableXML;
  
  
    // ----- M?thodes ---------------------------------------------------------
    /**
     * Cr?ation d'une boite de dialogue pour l'export du document.
     * 
     * @param frame cadre d'apptenance du document ouvert.
     * @param doc document ? exporter.
     */
    public OSMDialogExport (OSMFrame frame, OSMDocument doc)
    {
        super(frame, true);
        
        // Built first, so the table exists before any XML export can run.
        initConversionTable();
         
        m_Document = doc;
        m_Proceed = false;
        // Default destination: a file in the user's home folder, named by the application
        // property. It is used only when no "export.file" value has been stored.
        File defFile = new File (System.getProperty ("user.home") + File.separator + OSMApplication.Properties.getStringProp("OSM_ExportFile"));
        m_File = (File) OSMUser.USER.getProperty ("export.file", defFile);
        // Each flag comes from the stored user value, or else from the application property string
        // through new Boolean(String), which gives true only for "true" in any case. For example,
        // "yes" gives false.
        m_FormatTxt = ((Boolean) OSMUser.USER.getProperty ("export.format.txt", new Boolean (OSMApplication.Properties.getStringProp("OSM_ExportFormatTxt")))).booleanValue ();
        m_FormatXml = ((Boolean) OSMUser.USER.getProperty ("export.format.xml", new Boolean (OSMApplication.Properties.getStringProp("OSM_ExportFormatXml")))).booleanValue ();
        m_FormatPdf = ((Boolean) OSMUser.USER.getProperty ("export.format.pdf", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportFormatPdf")))).booleanValue ();
        m_FormatRtf = ((Boolean) OSMUser.USER.getProperty ("export.format.rtf", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportFormatRtf")))).booleanValue ();
        m_FormatHtml = ((Boolean) OSMUser.USER.getProperty ("export.format.html", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportFormatHtml")))).booleanValue ();
        
        m_TxtMediaIncluded = ((Boolean) OSMUser.USER.getProperty ("export.txt.media.included", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportTxtMediaIncluded")))).booleanValue ();
        m_PdfUrlIncluded = ((Boolean) OSMUser.USER.getProperty ("export.pdf.url.included", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportPdfUrlIncluded")))).booleanValue ();
          m_Extensions = new String[5];
          m_Extensions[0] = TXT;
          m_Extensions[1] = XML;
          m_Extensions[2] = RTF;
          m_Extensions[3] = HTML;
          m_Extensions[4] = PDF;

          m_HtmlImgIncluded = ((Boolean) OSMUser.USER.getProperty ("export.html.img.included", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportHtmlImgIncluded")))).booleanValue ();
          m_HtmlVidIncluded = ((Boolean) OSMUser.USER.getProperty ("export.html.vid.included", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportHtmlVidIncluded")))).booleanValue ();
          m_HtmlComIncluded = ((Boolean) OSMUser.USER.getProperty ("export.html.com.included", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportHtmlComIncluded")))).booleanValue ();
          m_HtmlSndIncluded = ((Boolean) OSMUser.USER.getProperty ("export.html.snd.included", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportHtmlSndIncluded")))).booleanValue ();
          m_HtmlNotIncluded = ((Boolean) OSMUser.USER.getProperty ("export.html.not.included", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportHtmlNotIncluded")))).booleanValue ();
          m_HtmlFrameIncluded = ((Boolean) OSMUser.USER.getProperty ("export.html.frame.included", new Boolean(OSMApplication.Properties.getStringProp("OSM_ExportHtmlFrameIncluded")))).booleanValue ();
        m_coeff = 2000;
        // With m_coeff at 2000, this gives 1.35 × 2000 = 2700.0f.
        m_FontCoeff = 1.35f * m_coeff;
        
        JPanel mc = new JPanel ();
        mc.setLayout (new BorderLayout ());
        setContentPane (mc);
        {
            JPanel buttons = new JPanel ();
            buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
            JButton bOk = new JButton (OSMApplication.Localisation.getString("DEX_ButtonOkTitle"));
            bOk.addActionListener (new ActionListener ()
            {
                public void actionPerformed (ActionEvent e)
                {
                    proceed ();
                }
            });
            // Every focusable control gets this dialog as its key listener, so Enter and Escape
            // work whichever control has focus.
            bOk.addKeyListener(this);
            JButton bCancel = new JButton (OSMApplication.Localisation.getString("DEX_ButtonCancelTitle"));
            bCancel.addActionListener (new ActionListener ()
            {
                public void actionPerformed (ActionEvent e)
                {
                    // Hides without touching m_Proceed, so activate returns false.
                    hide ();
                }
            });
            bCancel.addKeyListener(this);
            buttons.add (bOk);
            buttons.add (bCancel);
            mc.add(buttons, BorderLayout.SOUTH);
        }
        JPanel content = new JPanel ();
        content.setLayout (new OSMGraphPaperLayout (new Dimension (1, 6), 5, 1));
        JPanel pDest = new JPanel ();
        pDest.setLayout (new OSMGraphPaperLayout (new Dimension (6, 1), 1, 1));
        pDest.setBorder (BorderFactory.createTitledBorder (OSMApplication.Localisation.getString("DEX_DestinationTitle")));
        // Explication
        JLabel lDest = new JLabel ("");
        pDest.add (lDest, new Rectangle (0, 0, 5, 1));
        // Bouton
        JButton bFile = new JButton (OSMApplication.Localisation.getString("DEX_ButtonFile"));
        // Kept because `this` inside the anonymous listener below refers to the listener, not the
        // dialog that should own the chooser.
        final JDialog parent = this;
        bFile.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                JFileChooser fc = new JFileChooser ();
                fc.setDialogTitle (OSMApplication.Localisation.getString("TED_FileChooserSaveTitle"));
                // Opens in the folder of the current destination. A bare file name has no parent,
                // and JFileChooser treats a null directory as its default directory.
                fc.setCurrentDirectory (m_File.getParentFile ());
                // Shows folders and files whose path ends with a known suffix. The test is
                // case-sensitive, so "A.TXT" is hidden.
                fc.setFileFilter(new FileFilter () {
                    public boolean accept (File f) {
                        if(f.isDirectory()) return true;
                        for(int i=0; i<m_Extensions.length; i++)
                        {
                            if(f.getPath().endsWith("."+m_Extensions[i])) return true;
                        }
                        return false;
                    };
                    public String getDescription() {
                        return OSMApplication.Localisation.getString("OSM_ExportFormatsDescription");
                    };
                });
                int returnVal = fc.showSaveDialog (parent);
                if (returnVal == JFileChooser.APPROVE_OPTION) 
                {
                    m_File = fc.getSelectedFile ();
                    
                    // sans extension connue, on ajoute celle du format choisi
                    boolean found = false;
                    // Checks whether the chosen path already ends with ".txt", ".xml", ".rtf",
                    // ".html" or ".pdf".
                    for(int i=0; i<m_Extensions.length; i++)
                    {
                        if(m_File.getPath().endsWith("."+m_Extensions[i])) 
                        {
                            found = true;
                            break;
                        }
                    }
                    // With no known suffix, the suffix of the selected format is added, and TXT is
                    // used if no flag is set. For example, "notes" with HTML selected becomes
                    // "notes.html". refreshExportFile fires the event itself, so the return avoids
                    // firing it twice.
                    if(!found)
                    {
                        String ext = TXT;
                         if(m_FormatTxt) {ext = TXT;}
                         else if(m_FormatXml) {ext = XML;}
                         else if(m_FormatPdf) {ext = PDF;}
                         else if(m_FormatRtf) {ext = RTF;}
                         else if(m_FormatHtml) {ext = HTML;}
                         refreshExportFile(ext);
                         return;
                    }
                    
                    // The old value passed is null, so the event is delivered even if the same
                    // file is chosen again. PropertyChangeSupport skips the event only when old
                    // and new values are equal and non-null.
                    firePropertyChange ("export.file", null, m_File);
                }
            }
        });
        pDest.add (bFile, new Rectangle (5, 0, 1, 1));
        bFile.addKeyListener(this);
        lDest.setText (m_File.getPath ());
        content.add (pDest, new Rectangle (0, 0, 1, 1));
        JPanel pFormat = new JPanel ();
        pFormat.setLayout (new OSMGraphPaperLayout (new Dimension (6, 9), 1, 1));
        pFormat.setBorder (BorderFactory.createTitledBorder (OSMApplication.Localisation.getString("DEX_FormatTitle")));
        // Formats
        ButtonGroup bg = new ButtonGroup ();

        final JRadioButton rbTxt = new JRadioButton (OSMApplication.Localisation.getString("DEX_FormatTxtLabel"));
        rbTxt.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                // Selecting a radio sets its flag. refreshExportFile then fires "export.file", and
                // that listener recomputes all five flags from the new suffix.
                m_FormatTxt = rbTxt.isSelected ();
                refreshExportFile (TXT);
            }
        });
        // setSelected does not fire an ActionEvent, so this initial state does not rename the
        // file.
        rbTxt.setSelected (m_FormatTxt);
        rbTxt.addKeyListener(this);
        final JCheckBox cbTxtMediaIncluded= new JCheckBox(OSMApplication.Localisation.getString("DEX_FormatTxtMediaIncludedLabel"));
        // A ChangeListener also runs on arm and rollover changes. It only copies isSelected, so
        // repeated calls do no harm.
        cbTxtMediaIncluded.addChangeListener(new ChangeListener ()
        {
          public void stateChanged (ChangeEvent e)
          {
            m_TxtMediaIncluded = cbTxtMediaIncluded.isSelected ();
          }
        });
        // Called after the listener is registered, so the listener runs and writes back the same
        // stored value.
        cbTxtMediaIncluded.setSelected(m_TxtMediaIncluded);
        cbTxtMediaIncluded.addKeyListener(this);
        final JRadioButton rbXml = new JRadioButton (OSMApplication.Localisation.getString("DEX_FormatXmlLabel"));
        rbXml.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                m_FormatXml = rbXml.isSelected ();
                refreshExportFile (XML);
            }
        });
        rbXml.setSelected (m_FormatXml);
        rbXml.addKeyListener(this);
			
        final JRadioButton rbPdf = new JRadioButton (OSMApplication.Localisation.getString("DEX_FormatPdfLabel"));
        rbPdf.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                m_FormatPdf = rbPdf.isSelected ();
                refreshExportFile (PDF);
            }
        });
        rbPdf.setSelected (m_FormatPdf);
        rbPdf.addKeyListener(this);
		
        final JCheckBox cbPdfUrlIncluded= new JCheckBox(OSMApplication.Localisation.getString("DEX_FormatPdfUrlIncludedLabel"));
        cbPdfUrlIncluded.addChangeListener(new ChangeListener ()
        {
          public void stateChanged (ChangeEvent e)
          {
            m_PdfUrlIncluded = cbPdfUrlIncluded.isSelected ();
          }
        });
        cbPdfUrlIncluded.setSelected(m_PdfUrlIncluded);
        cbPdfUrlIncluded.addKeyListener(this);
		
        final JRadioButton rbRtf = new JRadioButton (OSMApplication.Localisation.getString("DEX_FormatRtfLabel"));
        rbRtf.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                m_FormatRtf = rbRtf.isSelected ();
                refreshExportFile (RTF);
            }
        });
        rbRtf.setSelected (m_FormatRtf);
        rbRtf.addKeyListener(this);
			
        final JRadioButton rbHtml = new JRadioButton (OSMApplication.Localisation.getString("DEX_FormatHtmlLabel"));
        rbHtml.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                m_FormatHtml = rbHtml.isSelected ();
                refreshExportFile (HTML);
            }
        });
        rbHtml.setSelected (m_FormatHtml);
        rbHtml.addKeyListener(this);
        final JCheckBox cbHtmlImgIncluded= new JCheckBox(OSMApplication.Localisation.getString("DEX_FormatHtmlImgFilesIncludedLabel"));
        cbHtmlImgIncluded.addChangeListener(new ChangeListener ()
        {
          public void stateChanged (ChangeEvent e)
          {
            m_HtmlImgIncluded = cbHtmlImgIncluded.isSelected ();
          }
        });
        cbHtmlImgIncluded.setSelected(m_HtmlImgIncluded);
        cbHtmlImgIncluded.addKeyListener(this);
		final JCheckBox cbHtmlVidIncluded= new JCheckBox(OSMApplication.Localisation.getString("DEX_FormatHtmlVidFilesIncludedLabel"));
		cbHtmlVidIncluded.addChangeListener(new ChangeListener ()
		    {
		      public void stateChanged (ChangeEvent e)
		      {
		        m_HtmlVidIncluded = cbHtmlVidIncluded.isSelected ();
		      }
		    });
		cbHtmlVidIncluded.setSelected(m_HtmlVidIncluded);
		cbHtmlVidIncluded.addKeyListener(this);


		// Both check boxes are created before their listeners so that each listener can clear the
		// other box.
		final JCheckBox cbHtmlComIncluded= new JCheckBox(OSMApplication.Localisation.getString("DEX_FormatHtmlComFilesIncludedLabel"));
		cbHtmlComIncluded.addKeyListener(this);
		final JCheckBox cbHtmlSndIncluded= new JCheckBox(OSMApplication.Localisation.getString("DEX_FormatHtmlSndFilesIncludedLabel"));
		cbHtmlSndIncluded.addKeyListener(this);
		
		cbHtmlComIncluded.addChangeListener(new ChangeListener ()
		    {
		      public void stateChanged (ChangeEvent e)
		      {
		        m_HtmlComIncluded = cbHtmlComIncluded.isSelected ();
		        // Communications and sounds exclude each other. Selecting one clears the other,
		        // which fires the other's listener and updates its flag.
		        if(cbHtmlComIncluded.isSelected())
		        	cbHtmlSndIncluded.setSelected(false);
		      }
		    });
		// If both stored values are true, this selects com and clears snd, which has no listener
		// yet. Then the line that restores snd selects it, whose listener clears com, so sounds
		// wins and m_HtmlComIncluded ends false.
		cbHtmlComIncluded.setSelected(m_HtmlComIncluded);
		
		cbHtmlSndIncluded.addChangeListener(new ChangeListener ()
		    {
		      public void stateChanged (ChangeEvent e)
		      {
		        m_HtmlSndIncluded = cbHtmlSndIncluded.isSelected ();
		        if(cbHtmlSndIncluded.isSelected())
		        	cbHtmlComIncluded.setSelected(false);
		      }
		    });
		cbHtmlSndIncluded.setSelected(m_HtmlSndIncluded);
		
		
		
		final JCheckBox cbHtmlNotIncluded= new JCheckBox(OSMApplication.Localisation.getString("DEX_FormatHtmlNotFilesIncludedLabel"));
		cbHtmlNotIncluded.addChangeListener(new ChangeListener ()
		    {
		      public void stateChanged (ChangeEvent e)
		      {
		        m_HtmlNotIncluded = cbHtmlNotIncluded.isSelected ();
		      }
		    });
		cbHtmlNotIncluded.setSelected(m_HtmlNotIncluded);
		cbHtmlNotIncluded.addKeyListener(this);
		final JCheckBox cbHtmlFrameIncluded= new JCheckBox(OSMApplication.Localisation.getString("DEX_FormatHtmlFrameFilesIncludedLabel"));
		cbHtmlFrameIncluded.addChangeListener(new ChangeListener ()
		    {
		      public void stateChanged (ChangeEvent e)
		      {
		        m_HtmlFrameIncluded = cbHtmlFrameIncluded.isSelected ();
		      }
		    });
		cbHtmlFrameIncluded.setSelected(m_HtmlFrameIncluded);
		cbHtmlFrameIncluded.addKeyListener(this)
		;
        
        // Only the five radios are grouped. The check boxes stay independent apart from the
        // com/snd pairing above.
        bg.add (rbTxt);
        bg.add (rbXml);
        bg.add (rbPdf);
        bg.add (rbRtf);
        bg.add (rbHtml);
        // Each radio spans a full row. Its options sit in the rows below it, and the six HTML
        // options fill two rows of three.
        pFormat.add (rbTxt, new Rectangle (0, 0, 6, 1));
        pFormat.add (cbTxtMediaIncluded, new Rectangle (1, 1, 3, 1));
        pFormat.add (rbXml, new Rectangle (0, 2, 6, 1));
        pFormat.add (rbPdf, new Rectangle (0, 3, 6, 1));
        pFormat.add(cbPdfUrlIncluded, new Rectangle (1, 4, 3, 1));
        pFormat.add (rbRtf, new Rectangle (0, 5, 6, 1));
        pFormat.add (rbHtml, new Rectangle (0, 6, 6, 1));
        pFormat.add (cbHtmlImgIncluded, new Rectangle (0, 7, 2, 1));
        pFormat.add (cbHtmlSndIncluded, new Rectangle (2, 7, 2, 1));
        pFormat.add (cbHtmlComIncluded, new Rectangle (4, 7, 2, 1));
        pFormat.add (cbHtmlVidIncluded, new Rectangle (0, 8, 2, 1));
        pFormat.add (cbHtmlNotIncluded, new Rectangle (2, 8, 2, 1));
        pFormat.add (cbHtmlFrameIncluded, new Rectangle (4, 8, 2, 1));
        // This is the only place that derives the format from the file. Exactly one flag is set
        // when the path ends with a known suffix, and all five stay false otherwise. For example,
        // "out.doc" leaves them all false, and proceed then runs no exporter and shows the error
        // message.
        addPropertyChangeListener ("export.file", new PropertyChangeListener ()
        {
            public void propertyChange (PropertyChangeEvent e)
            {
                lDest.setText (m_File.getPath ());
                m_FormatTxt = false;
                m_FormatXml = false;	
                m_FormatPdf = false;
                m_FormatRtf = false;
                m_FormatHtml = false;
                if (m_File.getPath ().endsWith (".txt"))
                    m_FormatTxt = true;
                else if (m_File.getPath ().endsWith (".xml"))
                    m_FormatXml = true;
                else if (m_File.getPath ().endsWith (".pdf"))
                    m_FormatPdf = true;
                else if (m_File.getPath ().endsWith (".rtf"))
                    m_FormatRtf = true;
                else if (m_File.getPath ().endsWith (".html"))
                    m_FormatHtml = true;
                rbTxt.setSelected (m_FormatTxt);
                rbXml.setSelected (m_FormatXml);
                rbPdf.setSelected (m_FormatPdf);
                rbRtf.setSelected (m_FormatRtf);
                rbHtml.setSelected (m_FormatHtml);
            }
        });
        
        // The PDF and RTF choices are shown but disabled, so the user can't click them. A stored
        // setting or a ".pdf" or ".rtf" suffix can still set their flags.
        rbPdf.setEnabled (false);
        cbPdfUrlIncluded.setEnabled(false);
        rbRtf.setEnabled (false);

        
        content.add (pFormat, new Rectangle (0, 1, 1, 5));
        mc.add (content, BorderLayout.CENTER);
        int width = OSMApplication.Properties.getIntProp("DEX_FrameWidth");
        int height= OSMApplication.Properties.getIntProp("DEX_FrameHeight");
        // Centres the dialog on the screen. For example, a screen 1920 wide and a width of 600
        // give x = 960 − 300 = 660.
        setBounds ((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (width / 2),
                   (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (height / 2),
                   width, height);
        setTitle (OSMApplication.Localisation.getString("DEX_FrameTitle"));
        setResizable (false);
        // The window's close button hides the dialog like Cancel, ending the modal show in
        // activate with m_Proceed unchanged.
        setDefaultCloseOperation (HIDE_ON_CLOSE);
        setVisible (false);
    }
    

    /**
     * Retour la valeur binaire indiquant si les fichiers images doivent tre inclus.
     * 
     * @return la valeur binaire voulue.
     */
    public boolean isHTMLImgIncluded()
    {
      // Reflects the check box as last changed in this dialog. Stored settings are updated only
      // when proceed runs.
      return m_HtmlImgIncluded;
    }

    /**
     * Retour la valeur binaire indiquant si les fichiers vid?os doivent tre inclus.
     * 
     * @return la valeur binaire voulue.
     */
    public boolean isHTMLVidIncluded()
    {
      return m_HtmlVidIncluded;
    }

    /**
     * Retour la valeur binaire indiquant si les fichiers communications doivent tre inclus.
     * 
     * @return la valeur binaire voulue.
     */
    public boolean isHTMLComIncluded()
    {
      // After any click on the com or snd box, at most one of isHTMLComIncluded and
      // isHTMLSndIncluded returns true.
      return m_HtmlComIncluded;
    }

    /**
     * Retour la valeur binaire indiquant si les fichiers sons doivent tre inclus.
     * 
     * @return la valeur binaire voulue.
     */
    public boolean isHTMLSndIncluded()
    {
      return m_HtmlSndIncluded;
    }

    /**
     * Retour la valeur binaire indiquant si les fichiers textes doivent tre inclus.
     * 
     * @return la valeur binaire voulue.
     */
    public boolean isHTMLNotIncluded()
    {
      return m_HtmlNotIncluded;
    }

    /**
     * Retour la valeur binaire indiquant si les fichiers frames doivent tre inclus.
     * 
     * @return la valeur binaire voulue.
     */
    public boolean isHTMLFrameIncluded()
    {
      return m_HtmlFrameIncluded;
    }
    
    
    
    /**
    * M?thode associ?e au clavier pour l'accessibilit?.
    * 
    * @param e L'?v?nement clavier.
    */
    public void keyPressed (KeyEvent e)
    {
        // The key source is not checked, so Enter runs proceed even when the Cancel button has
        // focus.
        if (e.getKeyCode ()==KeyEvent.VK_ENTER)
            proceed ();
        else if (e.getKeyCode ()==KeyEvent.VK_ESCAPE)
            hide ();
    }
    
    
    /**
     * Empty bodies required by KeyListener; only keyPressed reacts.
     */
    public void keyReleased (KeyEvent e) {}
    public void keyTyped (KeyEvent e)    {}
    
    
    /**
    * M?thode supportant l'ex?cution ?cliquer boutton OK.
    */
    public void proceed ()
    {
        // Set before the overwrite question. If the user answers No, the dialog stays open with
        // this flag already true.
        m_Proceed = true;
        // All settings are persisted before any export, so they are kept even if the export fails
        // or the overwrite is declined.
        OSMUser.USER.setProperty ("export.file", m_File);				
        OSMUser.USER.setProperty ("export.format.txt", new Boolean (m_FormatTxt));
        OSMUser.USER.setProperty ("export.format.xml", new Boolean (m_FormatXml));
        OSMUser.USER.setProperty ("export.format.pdf", new Boolean (m_FormatPdf));
        OSMUser.USER.setProperty ("export.format.rtf", new Boolean (m_FormatRtf));
        OSMUser.USER.setProperty ("export.format.html", new Boolean (m_FormatHtml));
        
        OSMUser.USER.setProperty ("export.txt.media.included", new Boolean (m_TxtMediaIncluded));
        OSMUser.USER.setProperty ("export.pdf.url.included", new Boolean (m_PdfUrlIncluded));
        
        OSMUser.USER.setProperty ("export.html.img.included", new Boolean (m_HtmlImgIncluded));
        OSMUser.USER.setProperty ("export.html.vid.included", new Boolean (m_HtmlVidIncluded));
        OSMUser.USER.setProperty ("export.html.com.included", new Boolean (m_HtmlComIncluded));
        OSMUser.USER.setProperty ("export.html.snd.included", new Boolean (m_HtmlSndIncluded));
        OSMUser.USER.setProperty ("export.html.not.included", new Boolean (m_HtmlNotIncluded));
        OSMUser.USER.setProperty ("export.html.frame.included", new Boolean (m_HtmlFrameIncluded));
        
        OSMUser.USER.saveProperties ();
        
        // on gère le cas ou le fichier existait déjà
        int answer = JOptionPane.YES_OPTION;
        // The question is asked only for an existing file; otherwise answer stays YES_OPTION.
        if(m_File.exists ())
        {
            String title = OSMApplication.Localisation.getString ("EXP_ReplaceConfirmTitle");
            String msg   = OSMApplication.Localisation.getString ("EXP_ReplaceConfirmMsg");
            // A null parent places the confirmation on its own, not over this dialog.
            answer = JOptionPane.showConfirmDialog (null, msg, title, JOptionPane.YES_NO_OPTION);
        }
        
        // s'il n'existe pas ou si l'utilisateur a répondu oui pour le remplacer ...
        if(answer==JOptionPane.YES_OPTION)
        {
        	// Creates any missing folders. A bare relative name has no parent. A failure of mkdirs
        	// is not checked here and surfaces when the output stream can't be opened.
        	if(m_File.getParentFile ()!=null)
        		m_File.getParentFile ().mkdirs ();
            boolean bRet = false;
            // Only the first true flag is exported. If none is true, bRet stays false and the
            // error message is shown.
            if (m_FormatTxt)
                bRet = exportToTXT ();
            else if (m_FormatXml)
                bRet = exportToXML ();
            else if (m_FormatPdf)
                bRet = exportToPDF ();
            else if (m_FormatRtf)
                bRet = exportToRTF ();
            else if (m_FormatHtml)
                bRet = exportToHTML ();
            // A failed export is reported to the user.
            if (!bRet)
            {
                String title = OSMApplication.Localisation.getString ("EXP_ExportPbTitle");
                String msg   = OSMApplication.Localisation.getString ("EXP_ExportPbMsg");
                JOptionPane.showMessageDialog (OSMApplication.ApplicationFrame, msg, title, JOptionPane.ERROR_MESSAGE);
            }
            // Hidden only on this branch. After a No answer the dialog stays open so another file
            // can be chosen.
            hide ();
        }
    }
    
    
    /**
    *  Propri?t? activer la boite de dialogue.
    *
    * @return L'action r?alis?e suite ? l'utilisation de cette boite de dialogue.
    */
    public boolean activate()
    {
        // Reset so the result of an earlier showing can't leak. Because the dialog is modal, show
        // blocks until hide is called.
        m_Proceed = false;
        show ();
        return m_Proceed;
    }
   

    /**
     * Met à jour l'extension du fichier d'export selon le format choisi.
     * 
     * @param extension l'extension du nouveau format demandé.
     */
    
    public void refreshExportFile (String extension) {
        // The test has no dot, so any path ending with those letters returns at once without
        // firing. For example, "report.xml" with XML returns unchanged.
        if(m_File.getPath().endsWith(extension)) return;
        
        boolean found = false;
        // Looks for a different known suffix at the end of the path and replaces everything after
        // the last dot. For example, "/home/a/notes.txt" with HTML becomes "/home/a/notes.html".
        // An unknown suffix is kept, so "notes.doc" becomes "notes.doc.html".
        for(int i=0; i<m_Extensions.length; i++)
            if(!m_File.getPath().endsWith("."+m_Extensions[i]) || m_Extensions[i].equals(extension)) continue;
            else
            {
                found = true;
                m_File = new File(m_File.getPath().substring(0, m_File.getPath().lastIndexOf(".")+1)+extension);
                break;
            }
        if(!found)
            m_File = new File(m_File.getPath()+"."+extension);
        
        // Fired so the listener refreshes the label, the format flags and the radio buttons.
        firePropertyChange ("export.file", null, m_File);
    }
    
    

    /**
     * M?thode d'exportation vers un fichier text.
     * 
     * @return Le bouleen pr?cisant le r?sultat de l'exportation.
     */
    private boolean exportToTXT ()
    {
    	String str = "";
    	int level=0;
    	
        /* 
         *    m_TxtMediaIncluded == true means that the OSMTxtMedia
         *    text WILL be included in the exported document
         */
    	if(m_TxtMediaIncluded)
        {
    	  String title = OSMApplication.Localisation.getString ("EXP_TxtExportWarningTitle");
    	  String msg   = OSMApplication.Localisation.getString ("EXP_txtExportWarningMsg");
    	  JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, title, JOptionPane.WARNING_MESSAGE);
        }
        

    	// Each root element is followed by the elements getSons appends to the vector, and they
    	// are written in that order.
    	Enumeration eDoc = m_Document.elements();
    	while(eDoc.hasMoreElements())
    	{
    		Vector v = new Vector();
        		OSMElement eltRoot = (OSMElement) eDoc.nextElement();
    		v.add(eltRoot);
    		eltRoot.getSons(eltRoot, v);
    	
        		for(int k=0; k<v.size(); k++)
        		{
        			OSMElement elt = (OSMElement) v.get(k);
        			
        			// One tab per level. For example, an element at level 2 titled "Plan" starts
        			// with "\t\tPlan".
        			level = elt.getLevel();
        			String indentTab="";
        			for(int i=0; i<level; i++)
        				indentTab += "\t";
        			
            	// Each line holds the indent and the title, then a tab and the media text when the
            	// option is on and the element has media, then a newline.
            	str += indentTab+elt.getTitle()+((m_TxtMediaIncluded && elt.getOSMTxtMedia()!=null)?"\t"+elt.getOSMTxtMedia().getText():"")+"\n";
        		}
    	}
		// try-with-resources closes the stream. getBytes uses the platform default charset. Any
		// Throwable makes the method return false, and proceed then shows the error.
		try (FileOutputStream fos = new FileOutputStream(m_File))
		{
			fos.write(str.getBytes());
			return true;
		}
		catch(Throwable e)
		{      
			return false;
		}
    }
    
    
    /**
    * M?thode d'exportation vers un fichier xml.
    * 
    * @return Le bouleen pr?cisant le r?sultat de l'exportation.
    */
    private boolean exportToXML ()
    { 
    	// The declared encoding matches the getBytes("ISO-8859-1") call below. Characters outside
    	// that charset are written as '?'.
    	String str = "<?xml version='1.0' encoding='ISO-8859-1'?>\n\n\n";
    	
    	// getTag1 is used wherever an element starts and getTag2 wherever one ends. Only titles
    	// are written.
    	str += OSMFile.getTag1("document")+"\n";
    	
    	Enumeration eRoot = m_Document.elements();
    	while(eRoot.hasMoreElements())
    	{
    		OSMElement eltRoot = (OSMElement) eRoot.nextElement();
    		
    		// Reset for each root. A last level of -1 makes the first element take the deeper
    		// branch. nbToClose counts elements opened but not yet closed.
    		int lastLevel=-1, nbToClose=0;
    		
    		Vector v = new Vector();
    		v.add(eltRoot);
    		eltRoot.getSons(eltRoot, v);
    	
    		for(int k=0; k<v.size(); k++)
    		{
    			OSMElement elt = (OSMElement) v.get(k);
    			
    			int newLevel = elt.getLevel();
    		
    			// Going deeper opens a child without closing the previous element.
    			if(newLevel>lastLevel)
    			{
    				str += OSMFile.getTag1("element")+transformStringToXMLFormat(elt.getTitle())+"\n";
    				nbToClose++;
    			}
    			else if(newLevel!=lastLevel)
    			{
    				// Closes the previous element and one more for each level climbed. For
    				// example, going from level 3 to level 1 gives delta 3.
    				int delta = lastLevel-newLevel+1;
    				for(int i=0; i<delta; i++)
    					str += OSMFile.getTag2("element");
    				nbToClose-=delta;
    				str+= OSMFile.getTag1("element")+transformStringToXMLFormat(elt.getTitle())+"\n";
    				nbToClose++;
    			}
    			else
    				str += OSMFile.getTag2("element")+"\n"+OSMFile.getTag1("element")+transformStringToXMLFormat(elt.getTitle())+"\n";
    			
    			lastLevel=newLevel;
    		}
    		// Closes what is still open. For levels 0, 1, 2, 1, there are three opens, then delta
    		// 2 closes two and one is opened, leaving two to close here, so four opens match four
    		// closes.
    		for(int i=0; i<nbToClose; i++)
    			str += OSMFile.getTag2("element")+"\n";
    	}
    	str += OSMFile.getTag2("document");
    	try (FileOutputStream fos = new FileOutputStream(m_File))
		{
			fos.write(str.getBytes("ISO-8859-1"));
			return true;
		}
		catch(Throwable e)
		{      
			return false;
		}
    }
    
    /**
     * Transform string containing char which have to be converted for XML parsing
     * @param texte The string which have to be converted
     * @return The converted string
     */
    private String transformStringToXMLFormat(String texte)
    {
    	String sRet = "";
		String car ;
		String sConv ;

    	for (int i=0; i<texte.length(); i++)
		{
			// The text is read one char at a time and only "&", "<" and ">" are replaced. For
			// example, "A & B<C" becomes "A &amp; B&lt;C". texte must not be null.
			car = texte.substring(i,i+1);
			// The lookup is by one-character string. Characters missing from the table, including
			// quotes, are copied unchanged.
			sConv = (String) m_ConversionTableXML.get(car);
			if (sConv != null) {
				// This char have to be converted
				sRet = sRet + sConv ;
			}
			else
				sRet = sRet + car ;
		}
    	return sRet;
    }
    
	/**
	 * Holds three entries, for "&", "<" and ">". The keys are single-character strings so that
	 * substring lookups match them.
	 */
	private void initConversionTable(){
		m_ConversionTableXML = new Hashtable();
		m_ConversionTableXML.put(new String("&"), new String("&amp;"));
		m_ConversionTableXML.put(new String("<"), new String("&lt;"));
		m_ConversionTableXML.put(new String(">"), new String("&gt;"));
	}       
    
    
    /**
    * M?thode d'exportation vers un fichier pdf.
    * 
    * @return Le bouleen pr?cisant le r?sultat de l'exportation.
    */
    private boolean exportToPDF ()
    {
       return false;
    }
    
    
    /**
    * M?thode d'exportation vers un fichier rtf.
    * 
    * @return Le bouleen pr?cisant le r?sultat de l'exportation.
    */
    private boolean exportToRTF ()
    {
        return false;
    }
    
    
    /**
    * M?thode d'exportation vers un fichier html.
    * 
    * @return Le bouleen pr?cisant le r?sultat de l'exportation.
    */
    private boolean exportToHTML ()
    {
    	// Passes this dialog, whose getters expose the HTML options, along with the document and
    	// the destination. The exporter's result becomes proceed's success flag.
    	OSMExportHTML exporter = new OSMExportHTML(this, m_Document, m_File);
    	return exporter.exportToHTML();
      
    }
    
	  
}
