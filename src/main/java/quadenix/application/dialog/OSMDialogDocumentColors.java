/*
 * Shows a modal dialog for editing the document's colour palette, where each entry is a colour
 * swatch paired with a text label. The constructor reads every entry from the document
 * presentation, falling back to application defaults, into two parallel vectors indexed by entry.
 * Clicking a swatch or typing in a label updates those vectors in place. Only saveSettings writes
 * them back to the presentation, after which the dialog hides; Cancel or Escape hide it without
 * writing.
 */
package quadenix.application.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.common.layout.OSMGraphPaperLayout;
import quadenix.application.data.OSMDocument;

public class OSMDialogDocumentColors extends JDialog implements KeyListener {
  private OSMFrame   m_Owner;
  private int        m_ColorNumber;
  /**
   * Parallel to m_ColorLabels: index i holds the colour stored under "colors.color(i+1).color".
   */
  private Vector     m_ColorColors;
  private Vector     m_ColorLabels;

  private OSMDocument m_Document;

  /**
   * The label field whose text matched the constructor's focusText; it stays null when nothing
   * matched.
   */
  JTextField m_FocusComponent;
  public void keyReleased(KeyEvent e) {
  }
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      saveSettings();
    } else
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      this.hide();
    }
  }
  /**
   * Writes every entry back under 1-based keys, so index 0 goes to "colors.color1.label" and
   * "colors.color1.color". The modified flag is set on OSMApplication.getDocument(), not on
   * m_Document.
   */
  public void saveSettings() {
    if (OSMApplication.getDocument() != null) {
      OSMApplication.getDocument().setModified(true);
    }
    for (int i = 0; i < m_ColorNumber; i++) {
      m_Document.getPresentation().setProperty(new StringBuffer("colors.color").append(i + 1).append(".label").toString(), (String)m_ColorLabels.get(i));
      m_Document.getPresentation().setProperty(new StringBuffer("colors.color").append(i + 1).append(".color").toString(), (Color)m_ColorColors.get(i));
    }
    this.hide();
  }


  public void show() {
    super.show();
  }

  public OSMDialogDocumentColors(OSMFrame frame, OSMDocument doc, String focusText) {
    super(frame, true);
    m_Owner = frame;
    m_Document = doc;
    // The entry count comes from application properties rather than from the document, so both
    // vectors and the grid rows are sized by this one value.
    m_ColorNumber = OSMApplication.Properties.getIntProp("OSM_NumberOfColors");
    m_ColorLabels = new Vector();
    m_ColorColors = new Vector();
    m_FocusComponent = null;
    for (int i = 0; i < m_ColorNumber; i++) {
      // The localised default is built with the same 1-based numbering, for example
      // "OSM_Color1Label" for i = 0.
      m_ColorLabels.add(
        (String)doc.getPresentation().getProperty(
          new StringBuffer("colors.color").append(i + 1).append(".label").toString(),
          OSMApplication.Localisation.getString(new StringBuffer("OSM_Color").append(i + 1).append("Label").toString())
        )
      );
      String s = "";
      // the default color is stored as a hexadecimal RGB string
      Color  o = "".equals(s = OSMApplication.Properties.getStringProp(new StringBuffer("OSM_Color").append(i + 1).append("Color").toString())) ? Color.GRAY : new Color(Integer.parseInt(s, 16));
      m_ColorColors.add(
        (Color)doc.getPresentation().getProperty(
          new StringBuffer("colors.color").append(i + 1).append(".color").toString(),
          o
        )
      );
    }

    JPanel mc = new JPanel();
    mc.setLayout(new BorderLayout());
    this.setContentPane(mc);

    JPanel buttons = new JPanel();
    buttons.setLayout(new FlowLayout(FlowLayout.CENTER));

    JButton bOk = new JButton(OSMApplication.Localisation.getString("DDC_ButtonOkTitle"));
    bOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveSettings();
      }
    });
    bOk.addKeyListener(this);
    JButton bCancel = new JButton(OSMApplication.Localisation.getString("DDC_ButtonCancelTitle"));
    bCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        hide();
      }
    });
    bCancel.addKeyListener(this);
    buttons.add(bOk);
    buttons.add(bCancel);

    mc.add(buttons, BorderLayout.SOUTH);

    JPanel content = new JPanel();
    // Two columns and 1 + m_ColorNumber rows: row 0 holds the headers, and entry i sits in row 1 +
    // i.
    content.setLayout(new OSMGraphPaperLayout(new Dimension(2, 1 + m_ColorNumber), 5, 1));

    JLabel    lColor = new JLabel(OSMApplication.Localisation.getString("DDC_LabelColor"));
    JLabel    lLabel = new JLabel(OSMApplication.Localisation.getString("DDC_LabelLabel"));
    lColor.setHorizontalAlignment(JLabel.CENTER);
    lLabel.setHorizontalAlignment(JLabel.CENTER);
    content.add(lColor, new Rectangle(0, 0, 1, 1));
    content.add(lLabel, new Rectangle(1, 0, 1, 1));

    for (int i = 0; i < m_ColorNumber; i++) {
      // The outer panel carries the lowered bevel and the inner one is painted, so the border
      // frames the colour and the swatch can be recoloured without touching the border.
      JPanel    rc = new JPanel();
      JPanel    c  = new JPanel();
      rc.setLayout(new BorderLayout());
      rc.add(c);
      c.setBackground((Color)m_ColorColors.get(i));
      rc.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      c.addMouseListener(new MyMouseAdapter(this, i, c));
      content.add(rc, new Rectangle(0, 1 + i, 1, 1));
      JTextField t = new JTextField((String)m_ColorLabels.get(i));
      t.addCaretListener(new MyCaretListener(i, t));
      t.setFocusable(true);
      content.add(t, new Rectangle(1, 1 + i, 1, 1));
      String txt = t.getText();
      // With the two-argument constructor focusText is "", so only a field whose label is empty
      // can get initial focus.
      if (focusText != null && focusText.equals(txt)) {
        m_FocusComponent = t;
      }
      t.addKeyListener(this);
    }

    // Focus is requested only once the window has opened, because a field in a window that is not
    // yet showing cannot take focus.
    this.addWindowListener(
      new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          if (m_FocusComponent != null) {
            m_FocusComponent.requestFocus();
          }
        }
      }
    );

    mc.add(content, BorderLayout.CENTER);

    int width  = OSMApplication.Properties.getIntProp("DDC_FrameWidth");
    int height = OSMApplication.Properties.getIntProp("DDC_FrameHeight");
    // Centres the dialog on the screen; for example, a 1920-pixel-wide screen and a width of 400
    // give x = 960 - 200 = 760.
    this.setBounds(
      Toolkit.getDefaultToolkit().getScreenSize().width / 2 - width / 2,
      Toolkit.getDefaultToolkit().getScreenSize().height / 2 - height / 2,
      width,
      height
    );
    this.setTitle(OSMApplication.Localisation.getString("DDC_FrameTitle"));
    this.setResizable(false);
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    // The dialog is built hidden and reused; the caller shows it, and closing it only hides it.
    this.setVisible(false);
  }

  public OSMDialogDocumentColors(OSMFrame frame, OSMDocument doc) {
    this(frame, doc, "");
  } 

  public void keyTyped(KeyEvent e) {
  }

  /**
   * Keeps label i in step with its field: each caret move, typing included, copies the field's
   * whole text into m_ColorLabels.
   */
  private class MyCaretListener implements CaretListener {
    private int        position;
    private JTextField source;

    public MyCaretListener(int position, JTextField source) {
      this.source   = source;
      this.position = position;
    }

    public void caretUpdate(CaretEvent e) {
      m_ColorLabels.setElementAt(source.getText(), position);
    }
  }

  /**
   * Static, so it reaches the dialog's private vectors through the explicit dialog reference.
   */
  private static class MyMouseAdapter extends MouseAdapter {
    private JPanel  source;
    private int     position;
    final OSMDialogDocumentColors dialog;

    public MyMouseAdapter(OSMDialogDocumentColors dialog, int position, JPanel source) {
      this.dialog   = dialog;
      this.position = position;
      this.source   = source;
    }

    public void mousePressed(MouseEvent e) {
      Color newColor = JColorChooser.showDialog(
        dialog.m_Owner,
        OSMApplication.Localisation.getString("DDC_LabelColor"),
        (Color)dialog.m_ColorColors.get(position)
      );
      // A null result means the chooser was cancelled, so the stored colour and the swatch stay
      // unchanged.
      if (newColor != null) {
        dialog.m_ColorColors.setElementAt(newColor, position);
        source.setBackground(newColor);
      }
    }
  }
}
