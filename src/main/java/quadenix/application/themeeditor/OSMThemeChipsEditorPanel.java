/*
 * Edits one OSMItemChips: a check box toggles its inherited flag, and five editable combo boxes
 * pick the chip string for levels 1 to 5, stored at indices 0 to 4. The constructor builds the
 * components, lays them out and loads the chips through setChips. Only then does it attach the
 * listeners, so this first load writes nothing back. After that, each combo action and each click
 * on the check box writes straight into m_Chips. The inherited state decides whether the level
 * combos and labels are enabled, and setEditBaseModel switches the panel between base-model and
 * page-model editing.
 */
package quadenix.application.themeeditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import quadenix.application.OSMApplication;
import quadenix.application.data.theme.OSMItemChips;

/**
 * Panneau permettant d'editer une configuration pour les puces.
 */
public class OSMThemeChipsEditorPanel extends JPanel {

	/**
	 * Alias of this, read inside the anonymous listeners of initActionListener to reach the
	 * panel's fields and setEnabledAll.
	 */
	private OSMThemeChipsEditorPanel thisPanel = this;

	// Libelles et zones de saisie des puces par niveau
	private JLabel m_Label3;
	private JLabel m_Label2;
	private JLabel m_Label1;
	private JComboBox m_ComboChip5;
	private JComboBox m_ComboChip4;
	private JComboBox m_ComboChip3;
	private JLabel m_Label4;
	private JComboBox m_ComboChip2;
	private JComboBox m_ComboChip1;
	private JCheckBox m_CheckInherited;
	private JLabel m_Label5;

	/**
	 * The listeners write into whatever object this holds when the event arrives; it is only
	 * assigned in setChips.
	 */
	private OSMItemChips m_Chips;

	// Initialisation des boutons case a cocher
	public void initCheckers() {
		// inherited
		m_CheckInherited = new JCheckBox(
				OSMApplication.Localisation.getString("THE_Inherited")); //$NON-NLS-1$
		m_CheckInherited.setFont(OSMApplication.getFrameFont());
	}

	// Permet de mettre a jour l'edit pour l'ecran du modele de base
	public void setEditBaseModel(boolean value) {
		// true when the base model is shown: the base model cannot inherit, so the check box is
		// cleared and locked.
		if (value) {
			// model de base, tout a enable sauf inherited
			setEnabledAll(true);
			// Only the check box view changes; setSelected fires no action event, so m_Chips keeps
			// its own inherited flag.
			m_CheckInherited.setSelected(false);
			m_CheckInherited.setEnabled(false);

		} else {
			// m_Chips must already be set, which the constructor guarantees through setChips.
			m_CheckInherited.setSelected(m_Chips.isInherited());
			m_CheckInherited.setEnabled(true);
			setEnabledAll(!m_Chips.isInherited());

		}

	}

	// Retrait du listener clavier des composants du panel
	public void removeKeyListener(KeyListener kl) {
		// The key listener is removed from the check box and the five combos rather than from the
		// panel itself, matching addKeyListener.
		m_CheckInherited.removeKeyListener(kl);
		m_ComboChip1.removeKeyListener(kl);
		m_ComboChip2.removeKeyListener(kl);
		m_ComboChip3.removeKeyListener(kl);
		m_ComboChip4.removeKeyListener(kl);
		m_ComboChip5.removeKeyListener(kl);

	}

	// Ajout du listener clavier aux composants du panel
	public void addKeyListener(KeyListener kl) {
		// Registered on the controls rather than the panel, so kl gets key events while one of
		// them has the focus; the labels get none.
		m_CheckInherited.addKeyListener(kl);
		m_ComboChip1.addKeyListener(kl);
		m_ComboChip2.addKeyListener(kl);
		m_ComboChip3.addKeyListener(kl);
		m_ComboChip4.addKeyListener(kl);
		m_ComboChip5.addKeyListener(kl);
	}

	// Mise a jour du contenu du panel avec l'element courant
	public void setChips(OSMItemChips is) {
		// m_Chips is assigned first because each setSelectedItem below fires its combo's action
		// listener once it is registered, and that listener writes the selection back through
		// m_Chips. The new object therefore gets its own values again instead of the old object
		// being overwritten.
		m_Chips = is;

		m_CheckInherited.setSelected(m_Chips.isInherited());

		// Index i goes to the combo of level i+1. Since the combos are editable, a string outside
		// the seven list items is still shown.
		m_ComboChip1.setSelectedItem(m_Chips.getChip(0));
		m_ComboChip2.setSelectedItem(m_Chips.getChip(1));
		m_ComboChip3.setSelectedItem(m_Chips.getChip(2));
		m_ComboChip4.setSelectedItem(m_Chips.getChip(3));
		m_ComboChip5.setSelectedItem(m_Chips.getChip(4));

		setEnabledAll(!m_CheckInherited.isSelected());
	}

	// Contructeur
	public OSMThemeChipsEditorPanel(String label, OSMItemChips is) {
		// On met un layout
		setLayout(new GridBagLayout());
		Font f = OSMApplication.getFrameFont();
		setFont(f);
		TitledBorder tb = new TitledBorder(label);
		tb.setTitleFont(f);
		setBorder(tb);

		// Components are created before initLayout adds them and before setChips fills them.
		// Listeners come last so that this initial fill calls no setChip.
		initCheckers();
		initLabels();
		initCombos();

		// position object
		initLayout();
		setChips(is);
		initActionListener();

	}

	/**
	 * The inherited check box is not touched, so inheritance can still be toggled while the levels
	 * are greyed out.
	 */
	private void setEnabledAll(boolean b) {
		m_ComboChip1.setEnabled(b);
		m_ComboChip2.setEnabled(b);
		m_ComboChip3.setEnabled(b);
		m_ComboChip4.setEnabled(b);
		m_ComboChip5.setEnabled(b);
		m_Label1.setEnabled(b);
		m_Label2.setEnabled(b);
		m_Label3.setEnabled(b);
		m_Label4.setEnabled(b);
		m_Label5.setEnabled(b);

	}

	// Positionnement des objets dans le layout
	private void initLayout() {
		// The check box spans columns 0 and 1 of row 0. Levels 1 to 3 take rows 1 to 3, with
		// labels in column 0 and combos in column 1. Levels 4 and 5 take rows 1 and 2, with labels
		// in column 2 and combos in column 3. The same constraints object is reused, so each field
		// stays set for later add calls.
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(2, 2, 2, 2);
		// case inherited
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		add(m_CheckInherited, gc);

		gc.gridwidth = 1;
		gc.gridy = 1;
		add(m_Label1, gc);
		gc.gridy = 2;
		add(m_Label2, gc);
		gc.gridy = 3;
		add(m_Label3, gc);

		gc.anchor = GridBagConstraints.CENTER;

		gc.gridx = 1;
		gc.gridy = 1;
		add(m_ComboChip1, gc);
		gc.gridy = 2;
		add(m_ComboChip2, gc);
		gc.gridy = 3;
		add(m_ComboChip3, gc);

		gc.anchor = GridBagConstraints.WEST;
		gc.gridx = 2;
		gc.gridy = 1;
		add(m_Label4, gc);
		gc.gridy = 2;
		add(m_Label5, gc);

		gc.anchor = GridBagConstraints.CENTER;
		gc.gridx = 3;
		gc.gridy = 1;
		add(m_ComboChip4, gc);
		gc.gridy = 2;
		add(m_ComboChip5, gc);
	}

	// Initialisation des listeners pour les composants du panel
	private void initActionListener() {
		m_CheckInherited.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// On each user click, the enabled state of the levels and the flag in m_Chips both
				// follow the box.
				thisPanel.setEnabledAll(!thisPanel.m_CheckInherited.isSelected());
				thisPanel.m_Chips.setInherited(thisPanel.m_CheckInherited.isSelected());

			}

		});

		m_ComboChip1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// comboBoxEdited is the command sent when the user confirms typed text. Such text
				// is cut to its first character, e.g. "ab" becomes "a"; an empty entry stays empty
				// and is stored as is.
				if ("comboBoxEdited".equals(e.getActionCommand())){
					String sChar = (String)m_ComboChip1.getSelectedItem();
					if (sChar.length()>1){
						sChar = sChar.substring(0,1);
						// This nested setSelectedItem fires the listener again with another
						// command, which stores the cut value; the line after the if then stores
						// it once more.
						m_ComboChip1.setSelectedItem(sChar);
					}
				}
				// Level 1 is stored at index 0; the four listeners below repeat this pattern for
				// indices 1 to 4.
				thisPanel.m_Chips.setChip(0, (String)m_ComboChip1.getSelectedItem());

			}

		});

		m_ComboChip2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if ("comboBoxEdited".equals(e.getActionCommand())){
					String sChar = (String)m_ComboChip2.getSelectedItem();
					if (sChar.length()>1){
						sChar = sChar.substring(0,1);
						m_ComboChip2.setSelectedItem(sChar);
					}
				}

				thisPanel.m_Chips.setChip(1, (String)m_ComboChip2.getSelectedItem());

			}

		});

		m_ComboChip3.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if ("comboBoxEdited".equals(e.getActionCommand())){
					String sChar = (String)m_ComboChip3.getSelectedItem();
					if (sChar.length()>1){
						sChar = sChar.substring(0,1);
						m_ComboChip3.setSelectedItem(sChar);
					}
				}

				thisPanel.m_Chips.setChip(2, (String)m_ComboChip3.getSelectedItem());

			}

		});

		m_ComboChip4.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if ("comboBoxEdited".equals(e.getActionCommand())){
					String sChar = (String)m_ComboChip4.getSelectedItem();
					if (sChar.length()>1){
						sChar = sChar.substring(0,1);
						m_ComboChip4.setSelectedItem(sChar);
					}
				}

				thisPanel.m_Chips.setChip(3, (String)m_ComboChip4.getSelectedItem());

			}

		});

		m_ComboChip5.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if ("comboBoxEdited".equals(e.getActionCommand())){
					String sChar = (String)m_ComboChip5.getSelectedItem();
					if (sChar.length()>1){
						sChar = sChar.substring(0,1);
						m_ComboChip5.setSelectedItem(sChar);
					}
				}

				thisPanel.m_Chips.setChip(4, (String)m_ComboChip5.getSelectedItem());

			}

		});

	}

	private void initCombos() {
		// Seven chip choices shared by all five combos; the last one is a single space.
		String[] items = new String[7];
		items[0] = "-";
		items[1] = ".";
		items[2] = "*";
		items[3] = "+";
		items[4] = "=";
		items[5] = ">";
		items[6] = " ";
		m_ComboChip1 = new JComboBox(items);
		m_ComboChip1.setFont(OSMApplication.getFrameFont());
		// Editable, so the user can type any string, of which the listener keeps only the first
		// character.
		m_ComboChip1.setEditable(true);
		m_ComboChip1.setMinimumSize(new Dimension(40,20));
        m_ComboChip1.setPreferredSize(new Dimension(40,20));
        m_ComboChip1.setMaximumSize(new Dimension(40,20));

		m_ComboChip2 = new JComboBox(items);
		m_ComboChip2.setFont(OSMApplication.getFrameFont());
		m_ComboChip2.setEditable(true);
		m_ComboChip2.setMinimumSize(new Dimension(40,20));
        m_ComboChip2.setPreferredSize(new Dimension(40,20));
        m_ComboChip2.setMaximumSize(new Dimension(40,20));

		m_ComboChip3 = new JComboBox(items);
		m_ComboChip3.setFont(OSMApplication.getFrameFont());
		m_ComboChip3.setEditable(true);
		m_ComboChip3.setMinimumSize(new Dimension(40,20));
        m_ComboChip3.setPreferredSize(new Dimension(40,20));
        m_ComboChip3.setMaximumSize(new Dimension(40,20));

		m_ComboChip4 = new JComboBox(items);
		m_ComboChip4.setFont(OSMApplication.getFrameFont());
		m_ComboChip4.setEditable(true);
		m_ComboChip4.setMinimumSize(new Dimension(40,20));
        m_ComboChip4.setPreferredSize(new Dimension(40,20));
        m_ComboChip4.setMaximumSize(new Dimension(40,20));

		m_ComboChip5 = new JComboBox(items);
		m_ComboChip5.setFont(OSMApplication.getFrameFont());
		m_ComboChip5.setEditable(true);
		m_ComboChip5.setMinimumSize(new Dimension(40,20));
        m_ComboChip5.setPreferredSize(new Dimension(40,20));
        m_ComboChip5.setMaximumSize(new Dimension(40,20));

	}

	private void initLabels() {
		m_Label1 = new JLabel(OSMApplication.Localisation.getString("THE_Level1"));
		m_Label1.setFont(OSMApplication.getFrameFont());
		m_Label2 = new JLabel(OSMApplication.Localisation.getString("THE_Level2"));
		m_Label2.setFont(OSMApplication.getFrameFont());
		m_Label3 = new JLabel(OSMApplication.Localisation.getString("THE_Level3"));
		m_Label3.setFont(OSMApplication.getFrameFont());
		m_Label4 = new JLabel(OSMApplication.Localisation.getString("THE_Level4"));
		m_Label4.setFont(OSMApplication.getFrameFont());
		m_Label5 = new JLabel(OSMApplication.Localisation.getString("THE_Level5"));
		m_Label5.setFont(OSMApplication.getFrameFont());

	}

}
