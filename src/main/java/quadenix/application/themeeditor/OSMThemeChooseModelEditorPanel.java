/*
 * Lets the user choose, within one OSMPresentationTheme, between the base model and one of its
 * named page models, and add or delete page models. The radios, both buttons and the combo all
 * send their actions to this class's actionPerformed, which tells them apart by action command.
 * Choices go to the owning OSMThemeEditorPanel through onModelSelection, where null means the base
 * model, and deletions go through onModelSuppression.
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentationTheme;

public class OSMThemeChooseModelEditorPanel extends JPanel implements ActionListener {
	
	private OSMThemeEditorPanel m_ThemePanel;
	
	private OSMPresentationTheme m_Theme;

	private JRadioButton m_RadioBase;
	private JRadioButton m_RadioModel;
	private ButtonGroup m_Group; 
	private JButton m_ButtonAdd;
	private JButton m_ButtonDel;
	private JComboBox m_ComboModel;
	


	/**
	 * Rebuilds the combo from the theme's model names; a null name array leaves it empty. The
	 * constructor calls this before any listener exists, so that first fill sends nothing to
	 * m_ThemePanel.
	 */
	public void setTheme(OSMPresentationTheme theme) {
		m_Theme = theme;
		m_ComboModel.removeAllItems();
		String[] keys = m_Theme.getAllModelsName();
		if (keys!=null)
			for (int i = 0; i < keys.length; i++) {
				m_ComboModel.addItem(keys[i]);
			}
		setEnabledAll(true);
	}

	/**
	 * initRadios and initOthers must run before setTheme, whose setEnabledAll uses the radios,
	 * buttons and combo.
	 */
	public OSMThemeChooseModelEditorPanel(OSMThemeEditorPanel panel,String label,OSMPresentationTheme theme) {
		m_ThemePanel = panel;
		setLayout(new GridBagLayout());
		Font f = OSMApplication.getFrameFont();
		setFont(f);
		TitledBorder tb = new TitledBorder(label);
		tb.setTitleFont(f);
		setBorder(tb);
		
		initRadios();
		initOthers();
		
		setTheme(theme);
		
		initLayout();
		
		initActionListener();
		
	}

	public void actionPerformed(ActionEvent e) {
		if ("RADIO_BASE".equals(e.getActionCommand())) {
			setEnabledAll(true);
			m_ThemePanel.onModelSelection(null);
		}else if ("RADIO_MODEL".equals(e.getActionCommand())) {
			setEnabledAll(true);
			// The model shown in the combo becomes the selection when the model radio is clicked.
			String key = (String) m_ComboModel.getSelectedItem();
			OSMPageModel model = (OSMPageModel) m_Theme.getModelByName(key);
			m_ThemePanel.onModelSelection(model);
			
		} else if ("BUTTON_DEL".equals(e.getActionCommand())) {
			int res = JOptionPane.showConfirmDialog(this,
					OSMApplication.Localisation.getString("THE_ConfirmSupp"),
					OSMApplication.Localisation.getString("THE_ConfirmSuppTitle"),
					JOptionPane.YES_NO_OPTION);
			if (res==JOptionPane.YES_OPTION){
				String key = (String) m_ComboModel.getSelectedItem();
				OSMPageModel model = (OSMPageModel) m_Theme.getModelByName(key);
				// The editor panel is told before the model leaves the theme and the combo. If
				// removeItem moves the combo's selection, a COMBO_MODEL event may report another
				// model first. The null selection a few lines below is the one that stays.
				m_ThemePanel.onModelSuppression(model);
				m_Theme.removeModel(model);
				m_ComboModel.removeItem(key);
				// Selecting a radio from code fires no action event, so the RADIO_BASE branch does
				// not run here; the base model is passed on directly.
				m_RadioBase.setSelected(true);
				m_ThemePanel.onModelSelection(null);
				setEnabledAll(true);
				
			}
			
			
		} else if ("BUTTON_ADD".equals(e.getActionCommand())) {
			String key = JOptionPane.showInputDialog(this,
					OSMApplication.Localisation.getString("THE_ModelName"),
					OSMApplication.Localisation.getString("THE_AddModelTitle"),
					JOptionPane.QUESTION_MESSAGE);
			// null means the dialog was cancelled; any other text, even an empty one, becomes a
			// new model.
			if (key != null) {
				OSMPageModel model = new OSMPageModel(key,m_Theme);
				m_Theme.addModel(model);
				m_ComboModel.addItem(key);
				// Fires a COMBO_MODEL action that reports the new model to m_ThemePanel. Selecting
				// the radio below fires none and only updates the view.
				m_ComboModel.setSelectedItem(key);
				m_RadioModel.setSelected(true);
				// Re-evaluated after the add: the model radio is enabled now that the theme has a
				// model, and so is the combo, since the base radio is no longer selected.
				setEnabledAll(true);
			}

		} else if ("COMBO_MODEL".equals(e.getActionCommand())) {
			String key = (String) m_ComboModel.getSelectedItem();
			OSMPageModel model = (OSMPageModel) m_Theme.getModelByName(key);
			m_ThemePanel.onModelSelection(model);
			
		}
		
	}

	
	
	// Positionnement des objets dans le layout
	private void initLayout(){
		// Row 0 holds the two radios, row 1 the combo under the model radio, and row 2 the add and
		// delete buttons.
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(1,1,1,1);
		gc.gridx = 0;
		gc.gridy = 0;
		add(m_RadioBase,gc);
		gc.gridx = 1;
		add(m_RadioModel,gc);
		
		gc.gridx = 1;
		gc.gridy = 1;
		add(m_ComboModel,gc);
		
		gc.gridx = 0;
		gc.gridy = 2;
		add(m_ButtonAdd,gc);
		
		gc.gridx = 1;
		add(m_ButtonDel,gc);
		
	}

	
	
	// Initialisation des boutons radio
	private void initRadios() {
		m_RadioBase = new JRadioButton(OSMApplication.Localisation.getString("THE_BaseModel"));
		m_RadioBase.setFont(OSMApplication.getFrameFont());
		m_RadioBase.setActionCommand("RADIO_BASE");
		m_RadioBase.setSelected(true);
		
		m_RadioModel = new JRadioButton(OSMApplication.Localisation.getString("THE_Model"));
		m_RadioModel.setFont(OSMApplication.getFrameFont());
		m_RadioModel.setActionCommand("RADIO_MODEL");
		
		m_Group = new ButtonGroup();
		m_Group.add(m_RadioBase);
		m_Group.add(m_RadioModel);
		
	}

	private void setEnabledAll(boolean b) {
		
		// When enabling, the model radio is active only if the theme has at least one model, and
		// the combo only while the base radio is not selected. For example, with zero models and
		// the base radio selected, only the base radio and the buttons are active.
		if (!b) {
			m_RadioBase.setEnabled(false);
			m_RadioModel.setEnabled(false);
			m_ComboModel.setEnabled(false);
			m_ButtonAdd.setEnabled(false);
			m_ButtonDel.setEnabled(false);
			

		}else {
			m_RadioBase.setEnabled(true);
			m_RadioModel.setEnabled(m_Theme.getNumberOfModels()!=0);
			m_ButtonAdd.setEnabled(true);
			m_ButtonDel.setEnabled(true);
			m_ComboModel.setEnabled(!m_RadioBase.isSelected());
		}
		
	}
	
	// Initialisation des listeners pour les composants du panel
	private void initActionListener() {
		// All five sources share this one listener; the action commands set in initRadios and
		// initOthers pick the branch.
		m_RadioBase.addActionListener(this);
		m_RadioModel.addActionListener(this);
		m_ButtonAdd.addActionListener(this);
		m_ButtonDel.addActionListener(this);
		m_ComboModel.addActionListener(this);
		
	}

	// Retrait du listener clavier des composants du panel
	public void removeKeyListener(KeyListener kl) {
		m_RadioBase.removeKeyListener(kl);
		m_RadioModel.removeKeyListener(kl);
		m_ButtonAdd.removeKeyListener(kl);
		m_ButtonDel.removeKeyListener(kl);
		m_ComboModel.removeKeyListener(kl);

	}

	// Ajout du listener clavier aux composants du panel
	public void addKeyListener(KeyListener kl) {
		m_RadioBase.addKeyListener(kl);
		m_RadioModel.addKeyListener(kl);
		m_ButtonAdd.addKeyListener(kl);
		m_ButtonDel.addKeyListener(kl);
		m_ComboModel.addKeyListener(kl);

	}
	
	

	private void initOthers() {
		m_ButtonAdd = new JButton(OSMApplication.Localisation.getString("THE_Add"));
		m_ButtonAdd.setFont(OSMApplication.getFrameFont());
		m_ButtonAdd.setActionCommand("BUTTON_ADD");
		m_ButtonDel = new JButton(OSMApplication.Localisation.getString("THE_Supp"));
		m_ButtonDel.setFont(OSMApplication.getFrameFont());
		m_ButtonDel.setActionCommand("BUTTON_DEL");
		m_ComboModel = new JComboBox();
		m_ComboModel.setFont(OSMApplication.getFrameFont());
		m_ComboModel.setActionCommand("COMBO_MODEL");
		m_ComboModel.setMinimumSize(new Dimension(120,24));
        m_ComboModel.setPreferredSize(new Dimension(120,24));
		
	}

}
