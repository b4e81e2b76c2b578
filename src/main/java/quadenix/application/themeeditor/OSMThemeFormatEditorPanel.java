/*
 * Shows and edits one OSMItemFormat (inherited and displayed flags, colour, font name, size, bold,
 * italic, underline) inside a titled box, and reports each edit to the parent OSMThemeEditorPanel
 * through onChange. The constructor builds the controls, lays them out, loads the format with
 * setFormat, and only then registers this panel as listener. After that, every control event
 * writes straight into the current m_Format. When the Inherited box is ticked, setEnabledAll greys
 * out the other controls. setEditBaseModel and setPanelEnabled let an owning panel force that
 * enabled state from outside.
 */
package quadenix.application.themeeditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import quadenix.application.OSMApplication;
import quadenix.application.data.theme.OSMItemFormat;

/**
 * Acts as its own ActionListener for the buttons, check boxes and combo, and as the ChangeListener
 * for the size spinner.
 */
public class OSMThemeFormatEditorPanel extends JPanel implements ActionListener, ChangeListener
{
  /**
   * les composants d'IHM
   */
  private JCheckBox m_CheckInherited;
  private JCheckBox m_CheckDisplayed;
  private JToggleButton m_ToggleItalic;
  private JToggleButton m_ToggleBold;
  private JToggleButton m_ToggleUnderlined;
  /**
   * le spinner pour la taille de la police
   */
  private JSpinner m_SpinnerSize;
  /**
   * le bouton couleur
   */
  private JButton m_ButtonColor;
  /**
   * la combobox pour la police
   */
  private JComboBox m_ComboPoliceName;
  /**
   * la classe graphique d'editeur principal (pour les evenement de modification)
   */
  private OSMThemeEditorPanel m_Panel;
  /**
   * la structure de donne d'un format
   */
  private OSMItemFormat m_Format;
  /**
   * Doit on desactiver le listener de changement pour l'attribut Displayed
   */
  private boolean m_NoChangeOnDisplay;

  /**
   * Converts the spinner value to the stored size by multiplying by PanelCoeff and truncating. If
   * the coefficient were 1.5, a spinner value of 16 would be stored as 24. Each spinner change
   * also calls onChange.
   */
  public void stateChanged(ChangeEvent e)
  {
    int size = ((Integer) m_SpinnerSize.getValue()).intValue();
    int newSize = (int) ((double) size * PanelCoeff);
    m_Format.setFontSize(newSize);
    m_Panel.onChange();
  }

  /**
   * Branches on the action command set in the init methods. onChange is called after every event,
   * even when the colour dialog is cancelled and nothing was written.
   */
  public void actionPerformed(ActionEvent e)
  {
    if ("CHECK_HERITED".equals(e.getActionCommand()))
    {
      // Ticking Inherited disables every other control, so the inherited values cannot be edited
      // locally.
      setEnabledAll(!m_CheckInherited.isSelected());
      m_Format.setInherited(m_CheckInherited.isSelected());
    }
    else
      if ("CHECK_DISPLAYED".equals(e.getActionCommand()))
        m_Format.setDisplayed(m_CheckDisplayed.isSelected());
      else
        if ("BUTTON_COLOR".equals(e.getActionCommand()))
        {
          Color newColor = JColorChooser.showDialog(
              OSMApplication.ApplicationFrame, OSMApplication.Localisation.getString("THE_FormatColor"), m_ButtonColor.getBackground());
          // showDialog returns null when the user cancels, so the format and the button keep their
          // colour.
          if (newColor != null)
          {
            m_ButtonColor.setBackground(newColor);
            m_Format.setFontColor(newColor);
          }
        }
        else
          if ("COMBO_POLICENAME".equals(e.getActionCommand()))
          {
            m_Format.setFontName((String) m_ComboPoliceName.getSelectedItem());
          }
          else
            if ("TOGGLE_BOLD".equals(e.getActionCommand()))
              m_Format.setFontBold(m_ToggleBold.isSelected());
            else
              if ("TOGGLE_ITALIC".equals(e.getActionCommand()))
                m_Format.setFontItalic(m_ToggleItalic.isSelected());
              else
                if ("TOGGLE_UNDERLINED".equals(e.getActionCommand()))
                  m_Format.setFontUnderlined(m_ToggleUnderlined.isSelected());

    m_Panel.onChange();
  }

  /**
   * The editable controls are enabled only if the panel is enabled and the format is not
   * inherited. The Inherited box stays disabled for the base model, which has nothing to inherit
   * from.
   */
  protected void setPanelEnabled(boolean enabled, boolean baseModel)
  {
    setEnabled(enabled);
    setEnabledAll(enabled && !m_CheckInherited.isSelected());
    m_CheckInherited.setEnabled(enabled && !baseModel);
  }

  /**
   * Mirrors addKeyListener exactly, so a listener added there is removed from the same child
   * controls.
   */
  public void removeKeyListener(KeyListener listener)
  {
    m_CheckInherited.removeKeyListener(listener);
    m_CheckDisplayed.removeKeyListener(listener);
    m_ButtonColor.removeKeyListener(listener);
    m_ComboPoliceName.removeKeyListener(listener);
    ((JSpinner.DefaultEditor) m_SpinnerSize.getEditor()).getTextField().removeKeyListener(listener);
    m_ToggleBold.removeKeyListener(listener);
    m_ToggleItalic.removeKeyListener(listener);
    m_ToggleUnderlined.removeKeyListener(listener);

  }

  /**
   * Attaches the listener to the child controls instead of the panel, because they receive the key
   * focus. For the spinner this is its editor's text field, which assumes the editor is a
   * JSpinner.DefaultEditor.
   */
  public void addKeyListener(KeyListener listener)
  {
    m_CheckInherited.addKeyListener(listener);
    m_CheckDisplayed.addKeyListener(listener);
    m_ButtonColor.addKeyListener(listener);
    m_ComboPoliceName.addKeyListener(listener);
    ((JSpinner.DefaultEditor) m_SpinnerSize.getEditor()).getTextField().addKeyListener(listener);
    m_ToggleBold.addKeyListener(listener);
    m_ToggleItalic.addKeyListener(listener);
    m_ToggleUnderlined.addKeyListener(listener);
  }

  /**
   * m_Format is replaced before the controls are reloaded. Any action or change event the combo or
   * spinner fires during a later reload therefore writes to the new format and calls onChange. On
   * a non-editable JComboBox, a font name missing from the list leaves the previous selection in
   * place.
   */
  public void setFormat(OSMItemFormat format)
  {
    m_Format = format;
    m_CheckInherited.setSelected(m_Format.isInherited());
    m_CheckDisplayed.setSelected(m_Format.isDisplayed());
    m_ButtonColor.setBackground(m_Format.getFontColor());
    m_ComboPoliceName.setSelectedItem(m_Format.getFontName());
    // Reverses the spinner scaling, with truncation. With a coefficient of 1.5, a stored 25 shows
    // as 16, and leaving it untouched keeps 25, but a spinner change event would store 24.
    m_SpinnerSize.setValue(new Integer((int) ((double) m_Format.getFontSize() / PanelCoeff)));
    m_ToggleBold.setSelected(m_Format.getFontBold());
    m_ToggleItalic.setSelected(m_Format.getFontItalic());
    m_ToggleUnderlined.setSelected(m_Format.getFontUnderlined());
    setEnabledAll(!m_CheckInherited.isSelected());
  }

  /**
   * Desactiver le changement de valeur pour l'attribut Displayed
   */
  public void setNoChangeOnDisplayable()
  {
    m_CheckDisplayed.setVisible(false);
    m_NoChangeOnDisplay = true;
  }

  /**
   * setSelected does not fire an ActionEvent, so the base-model branch leaves m_Format's inherited
   * flag untouched. The else branch can therefore restore it from the format.
   */
  public void setEditBaseModel(boolean editBaseModel)
  {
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
  }

  /**
   * on passe un panel de modification la chaine de caracter en apararence et
   * la structure de donne d'un format
   *
   * @param panel
   *          le panel principal
   * @param title
   *          la chaine de caracteres a afficher
   * @param format
   *          la definition du format
   */
  public OSMThemeFormatEditorPanel(OSMThemeEditorPanel panel, String title, OSMItemFormat format)
  {
    // m_Panel must be set before initPoliceCombos, which asks it whether all fonts are allowed.
    // Listeners come after setFormat so the initial load does not write to the format or call
    // onChange.
    super();
    m_Panel = panel;
    m_NoChangeOnDisplay = false;
    setFont(OSMApplication.getFrameFont());
    TitledBorder border = new TitledBorder(title);
    border.setTitleFont(OSMApplication.getFrameFont());
    setBorder(border);
    initCheckers();
    initColorButton();
    initPoliceCombos();
    initPoliceButtons();
    initLayout();
    setFormat(format);
    initActionListener();
  }

  private void initColorButton()
  {
    // The blank label only gives the button its width; the format colour is shown as the
    // background.
    m_ButtonColor = new JButton("           ");
    m_ButtonColor.setFont(OSMApplication.getFrameFont());
    m_ButtonColor.setActionCommand("BUTTON_COLOR");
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

  private void setEnabledAll(boolean enabled)
  {
    m_CheckDisplayed.setEnabled(enabled);
    m_ButtonColor.setEnabled(enabled);
    m_ComboPoliceName.setEnabled(enabled);
    m_SpinnerSize.setEnabled(enabled);
    m_ToggleBold.setEnabled(enabled);
    m_ToggleItalic.setEnabled(enabled);
    m_ToggleUnderlined.setEnabled(enabled);
  }

  /**
   * Uses two GridBag rows. Row 0 holds Inherited at column 0, Displayed at column 1, and the
   * colour button across columns 4 to 6. Row 1 holds the combo, the spinner and the three toggles.
   */
  private void initLayout()
  {
    setLayout(new GridBagLayout());
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(1, 1, 1, 1);
    c.gridx = 0;
    c.gridy = 0;
    add(m_CheckInherited, c);
    c.gridx = 1;
    add(m_CheckDisplayed, c);
    c.gridx = 4;
    c.gridwidth = 3;
    add(m_ButtonColor, c);
    c.gridx = 0;
    c.gridy = 1;
    // gridwidth is still 3 from the colour button, so the combo spans columns 0 to 2 and the
    // spinner goes to column 3.
    add(m_ComboPoliceName, c);
    c.gridx = 3;
    c.gridwidth = 1;
    add(m_SpinnerSize, c);
    c.gridx = 4;
    add(m_ToggleBold, c);
    c.gridx = 5;
    add(m_ToggleItalic, c);
    c.gridx = 6;
    add(m_ToggleUnderlined, c);
  }

  private void initPoliceButtons()
  {
    Font ft = OSMApplication.getFrameFont();
    ft = new Font("Dialog", Font.BOLD, 11);
    m_ToggleBold = new JToggleButton(OSMApplication.Localisation.getString("THE_Bold"));
    m_ToggleBold.setActionCommand("TOGGLE_BOLD");
    m_ToggleBold.setFont(ft);
    // The three toggles share a fixed 42x24 preferred size and the same bold 11-point Dialog font.
    m_ToggleBold.setPreferredSize(new Dimension(42, 24));
    m_ToggleItalic = new JToggleButton(OSMApplication.Localisation.getString("THE_Italic"));
    m_ToggleItalic.setActionCommand("TOGGLE_ITALIC");
    m_ToggleItalic.setPreferredSize(new Dimension(42, 24));
    m_ToggleItalic.setFont(ft);
    m_ToggleUnderlined = new JToggleButton(OSMApplication.Localisation.getString("THE_Underlined"));
    m_ToggleUnderlined.setActionCommand("TOGGLE_UNDERLINED");
    m_ToggleUnderlined.setPreferredSize(new Dimension(42, 24));
    m_ToggleUnderlined.setFont(ft);
  }

  private void initActionListener()
  {
    m_CheckInherited.addActionListener(this);
    m_CheckDisplayed.addActionListener(this);
    m_ButtonColor.addActionListener(this);
    m_ComboPoliceName.addActionListener(this);
    m_SpinnerSize.addChangeListener(this);
    m_ToggleBold.addActionListener(this);
    m_ToggleItalic.addActionListener(this);
    m_ToggleUnderlined.addActionListener(this);
  }

  @SuppressWarnings("deprecation")
	private void initPoliceCombos()
  {
    Vector v = new Vector();
    // When all fonts are allowed, every installed font face is listed except names ending in bold
    // or italic, ignoring case. For example, "Arial Bold" is dropped and "Arial" is kept.
    // Otherwise only the five Java logical font names are offered.
    if (m_Panel.isAllFontAuthorized())
    {
      GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
      Font fonts[] = gEnv.getAllFonts();
      for (int i = 0; i < fonts.length; i++)
      {
        String name = fonts[i].getName();
        if (!(name.toLowerCase().endsWith("bold") || name.toLowerCase().endsWith("italic") || 
        		name.toLowerCase().endsWith("bolditalic")))
        	v.addElement(fonts[i].getName());
      }
    }
    else
    {
      v.add("Serif");
      v.add("SansSerif");
      v.add("Monospaced");
      v.add("Dialog");
      v.add("DialogInput");
    }

    m_ComboPoliceName = new JComboBox<String>(v);
    m_ComboPoliceName.setFont(OSMApplication.getFrameFont());
    m_ComboPoliceName.setActionCommand("COMBO_POLICENAME");
    m_ComboPoliceName.setPreferredSize(new Dimension(140, 24));
    m_ComboPoliceName.setMaximumSize(new Dimension(140, 24));
    m_ComboPoliceName.setFont(OSMApplication.getFrameFont());
    // The default JSpinner model holds Integer values, which stateChanged relies on when it casts
    // getValue().
    m_SpinnerSize = new JSpinner();
    m_SpinnerSize.setFont(OSMApplication.getFrameFont());
    m_SpinnerSize.setMinimumSize(new Dimension(40, 24));
    m_SpinnerSize.setPreferredSize(new Dimension(40, 24));
    m_SpinnerSize.setMaximumSize(new Dimension(40, 24));
  }
  /**
   * coeff par rapport au modele de base
   */
  private double PanelCoeff = OSMThemeContraintsEditorPanel.THC_COEFF;
}
