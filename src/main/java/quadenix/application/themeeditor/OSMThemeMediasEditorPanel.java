/*
 * Edits the inherited and displayed flags of a media OSMItemFormat and embeds a supplied
 * OSMThemeFormatEditorPanel for its text format. The Displayed box decides whether that text panel
 * is enabled, and the Inherited box decides whether Displayed can be changed. The base-model mode
 * is pushed down to the text panel through setEditBaseModel and setPanelEnabled. Each checkbox
 * event writes to m_Format and then calls the parent's onChange.
 */
package quadenix.application.themeeditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import quadenix.application.OSMApplication;
import quadenix.application.data.theme.OSMItemFormat;

public class OSMThemeMediasEditorPanel extends JPanel implements ActionListener
{
  /**
   * Les composants graphique
   */
  private JCheckBox m_CheckDisplayed;
  private JCheckBox m_CheckInherited;
  private OSMThemeFormatEditorPanel m_TextFormat;
  /**
   * Sommes nous sur la creation ou l'edition du modele de base
   */
  private boolean m_IsBaseModel = true;
  /**
   * Le format d'affichage des objets du thème (couleur et format labels)
   */
  private OSMItemFormat m_Format;
  /**
   * Le panel de modification parent
   */
  private OSMThemeEditorPanel m_Panel;

  public void removeKeyListener(KeyListener listener)
  {
    m_CheckInherited.removeKeyListener(listener);
    m_CheckDisplayed.removeKeyListener(listener);
  }

  /**
   * Only the two checkboxes get the listener; the embedded text panel manages its own key
   * listeners.
   */
  public void addKeyListener(KeyListener listener)
  {
    m_CheckInherited.addKeyListener(listener);
    m_CheckDisplayed.addKeyListener(listener);
  }

  public void setFormat(OSMItemFormat format)
  {
    m_Format = format;
    m_CheckInherited.setSelected(m_Format.isInherited());
    m_CheckDisplayed.setSelected(m_Format.isDisplayed());
    setEnabledAll(!m_CheckInherited.isSelected());
    m_TextFormat.setPanelEnabled(m_Format.isDisplayed(), m_IsBaseModel);
  }

  public void actionPerformed(ActionEvent e)
  {
    if ("CHECK_HERITED".equals(e.getActionCommand()))
    {
      m_Format.setInherited(m_CheckInherited.isSelected());
      setEnabledAll(!m_Format.isInherited());
    }
    else
      if ("CHECK_DISPLAYED".equals(e.getActionCommand()))
      {
        m_Format.setDisplayed(m_CheckDisplayed.isSelected());
        // setEditBaseModel resets the text panel's enablement from its inherited state, and
        // setPanelEnabled then applies the Displayed flag over it. In the reverse order, the text
        // controls would be re-enabled after being switched off.
        m_TextFormat.setEditBaseModel(m_IsBaseModel);
        m_TextFormat.setPanelEnabled(m_Format.isDisplayed(),m_IsBaseModel);
      }

    m_Panel.onChange();
  }

  public OSMThemeMediasEditorPanel(OSMThemeEditorPanel panel, String title, OSMItemFormat format, OSMThemeFormatEditorPanel textFormat)
  {
    super();
    m_Panel = panel;
    m_TextFormat = textFormat;
    setFont(OSMApplication.getFrameFont());
    TitledBorder border = new TitledBorder(title);
    border.setTitleFont(OSMApplication.getFrameFont());
    setBorder(border);
    initCheckers();
    initLayout();
    setFormat(format);
    // Registered after setFormat so that loading the checkboxes does not write to the format or
    // call onChange.
    initActionListener();
  }

  public void setEditBaseModel(boolean editBaseModel)
  {
    m_IsBaseModel = editBaseModel;
    if (editBaseModel)
    {
      setEnabledAll(true);
      m_CheckInherited.setSelected(false);
      m_CheckInherited.setEnabled(false);
    }
    else
    {
      m_CheckInherited.setSelected(m_Format.isInherited());
      m_CheckInherited.setEnabled(true);
      setEnabledAll(!m_Format.isInherited());
    }
    // The text panel is updated only when the media is displayed, so a hidden media's text
    // controls keep their disabled state.
    if (m_Format.isDisplayed())
      m_TextFormat.setEditBaseModel(editBaseModel);
  }

  private void initLayout()
  {
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    add(m_CheckInherited, c);
    c.gridx = 1;
    add(m_CheckDisplayed, c);
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 3;
    c.anchor = GridBagConstraints.CENTER;
    // The text panel fills row 1 across three columns, under the two checkboxes.
    add(m_TextFormat, c);
  }

  private void setEnabledAll(boolean enabled)
  {
    m_CheckDisplayed.setEnabled(enabled);
  }

  private void initActionListener()
  {
    m_CheckInherited.addActionListener(this);
    m_CheckDisplayed.addActionListener(this);
  }

  private void initCheckers()
  {
    m_CheckInherited = new JCheckBox(OSMApplication.Localisation.getString("THE_Inherited"));
    m_CheckInherited.setFont(OSMApplication.getFrameFont());
    m_CheckInherited.setActionCommand("CHECK_HERITED");
    m_CheckDisplayed = new JCheckBox(OSMApplication.Localisation.getString("THE_Displayed"));
    m_CheckDisplayed.setFont(OSMApplication.getFrameFont());
    m_CheckDisplayed.setActionCommand("CHECK_DISPLAYED");
  }

}
