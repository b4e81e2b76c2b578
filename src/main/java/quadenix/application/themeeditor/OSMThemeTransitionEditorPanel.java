/*
 * Reserves a titled box for transition settings but shows only a disabled "not available" label.
 * It gives the same constructor-by-title, actionPerformed and setEditBaseModel entry points as the
 * other theme panels, with empty bodies, so owning code can call them without effect.
 */
package quadenix.application.themeeditor;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import quadenix.application.OSMApplication;

public class OSMThemeTransitionEditorPanel extends JPanel implements ActionListener
{
  /**
   * la case a cocher pour heriter
   */
  private JCheckBox m_CheckInherited;

  /**
   * Nothing is registered with this listener, and no action changes any state.
   */
  public void actionPerformed(ActionEvent e)
  {
  }

  public OSMThemeTransitionEditorPanel(String title)
  {
    super();
    setLayout(new GridBagLayout());
    Font font = OSMApplication.getFrameFont();
    setFont(font);
    TitledBorder border = new TitledBorder(title);
    border.setTitleFont(font);
    setBorder(border);

    JLabel label = new JLabel(OSMApplication.Localisation.getString("THE_NotAvailable"));
    label.setFont(OSMApplication.getFrameFont());
    label.setEnabled(false);

    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    add(label, c);
  }

  private void setEnabledAll(boolean enabled)
  {
  }

  /**
   * Kept empty so that base-model switches can be applied to every panel alike.
   */
  public void setEditBaseModel(boolean editBaseModel)
  {
  }
}
