/*
 * Shows a modal dialog with two page options: whether notes are included on the first slide, and
 * whether notes sit to the right or at the bottom. The constructor copies both values from the
 * document presentation into fields, and the checkbox and radio buttons update those fields as the
 * user changes them. saveSettings writes both fields back and hides the dialog. Cancel or Escape
 * hide it and leave the presentation unchanged.
 */
package quadenix.application.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMPresentation;

public class OSMDialogPageSettings extends JDialog implements KeyListener {
  /**
   * Holds either "right" or "bottom"; a stored value other than "right" is shown by selecting the
   * bottom button.
   */
  private String        m_NotesPosition;
  private boolean       m_NotesIncluded;
  private OSMDocument   m_Document;

  public void keyReleased(KeyEvent e) {
  }
  /**
   * Registered on every button, so Enter saves and Escape cancels from whichever control has
   * focus.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      saveSettings();
    } else
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      this.hide();
    }
  }

  public OSMDialogPageSettings(OSMFrame frame, OSMDocument doc) {
    super(frame, true);
    m_Document          = doc;
    m_NotesIncluded     = doc.getPresentation().getIncludedOnFirstSlide("notes");
    // Defaults to "bottom" when the presentation has no notes.position property.
    m_NotesPosition     = (String)doc.getPresentation().getProperty("notes.position", "bottom");

    JPanel mc = new JPanel();
    mc.setLayout(new BorderLayout());
    this.setContentPane(mc);

    JPanel buttons = new JPanel();
    buttons.setLayout(new FlowLayout(FlowLayout.CENTER));

    JButton bOk = new JButton(OSMApplication.Localisation.getString("DPS_ButtonOkTitle"));
    bOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveSettings();
      }
    });
    bOk.addKeyListener(this);
    JButton bCancel = new JButton(OSMApplication.Localisation.getString("DPS_ButtonCancelTitle"));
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
    content.setLayout(new GridLayout(2, 1));

    JPanel notes = new JPanel();
    notes.setLayout(new BorderLayout());
    notes.setBorder(BorderFactory.createTitledBorder(OSMApplication.Localisation.getString("DPS_PanelNotesTitle")));
    JCheckBox includeNotes = new JCheckBox(OSMApplication.Localisation.getString("DPS_CheckBoxIncludeNotesTitle"));
    includeNotes.addKeyListener(this);
    JPanel format = new JPanel();
    // Both the included flag and the visibility of the position panel follow the checkbox, so the
    // position choice is shown only while notes are included.
    includeNotes.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (includeNotes.isSelected()) {
          m_NotesIncluded = true;
          format.setVisible(true);
        } else {
          m_NotesIncluded = false;
          format.setVisible(false);
        }
      }
    });
    // Set before setSelected, because setSelected fires the change listener only when the state
    // actually changes; when notes are excluded the unchecked box fires nothing, and this line
    // alone hides the panel.
    format.setVisible(m_NotesIncluded);
    includeNotes.setSelected(m_NotesIncluded);
    notes.add(includeNotes, BorderLayout.NORTH);
    JLabel labelNotes = new JLabel(OSMApplication.Localisation.getString("DPS_LabelIncludeNotesTitle"));
    labelNotes.setOpaque(false);
    notes.add(labelNotes, BorderLayout.CENTER);
    content.add(notes);

    format.setLayout(new GridLayout(2, 1));
    format.setBorder(BorderFactory.createTitledBorder(OSMApplication.Localisation.getString("DPS_PanelFormatTitle")));
    JRadioButton notesToRight  = new JRadioButton(OSMApplication.Localisation.getString("DPS_NotesToRightTitle"));
    notesToRight.addKeyListener(this);
    JRadioButton notesToBottom = new JRadioButton(OSMApplication.Localisation.getString("DPS_NotesToBottomTitle"));
    notesToBottom.addKeyListener(this);
    notesToRight.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_NotesPosition = "right";
      }
    });
    notesToBottom.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_NotesPosition = "bottom";
      }
    });
    // Grouping makes the two choices exclusive, and each button's action listener records its
    // position string in m_NotesPosition.
    ButtonGroup group = new ButtonGroup();
    group.add(notesToRight);
    group.add(notesToBottom);
    // Initial selection uses setSelected, which does not fire the action listeners, so
    // m_NotesPosition keeps the value that was read.
    if (m_NotesPosition.equals("right")) {
      notesToRight.setSelected(true);
    } else {
      notesToBottom.setSelected(true);
    }
    // Sets only the enabled state of the format panel; whether it is shown is governed by
    // setVisible above.
    if (m_NotesIncluded) {
      format.setEnabled(true);
    } else {
      format.setEnabled(false);
    }
    format.add(notesToRight);
    format.add(notesToBottom);
    content.add(format);

    mc.add(content, BorderLayout.CENTER);

    int width  = OSMApplication.Properties.getIntProp("DPS_FrameWidth");
    int height = OSMApplication.Properties.getIntProp("DPS_FrameHeight");
    // Centres the dialog on the screen using the configured size, for example x = 960 - 200 = 760
    // for a 1920-pixel-wide screen and a width of 400.
    this.setBounds(
      Toolkit.getDefaultToolkit().getScreenSize().width / 2 - width / 2,
      Toolkit.getDefaultToolkit().getScreenSize().height / 2 - height / 2,
      width,
      height
    );
    this.setTitle(OSMApplication.Localisation.getString("DPS_FrameTitle"));
    this.setResizable(false);
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    this.setVisible(false);
  }

  /**
   * Writes the notes flag and the position even when neither was changed, then hides the dialog
   * for reuse.
   */
  public void saveSettings() {
    OSMPresentation p = m_Document.getPresentation();
    p.setIncludedOnFirstSlide("notes", m_NotesIncluded);
    p.setProperty("notes.position", m_NotesPosition);
    this.hide();
  }

  public void keyTyped(KeyEvent e) {
  }
}
