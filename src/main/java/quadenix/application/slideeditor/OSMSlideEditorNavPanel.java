/*
 * Builds the slide editor's left navigation area as two stacked sub-panels. One shows the current
 * theme and slide model and lets the user change them. The other holds buttons that move between
 * slides, jump to the title or summary, or restore default model values. Button presses become
 * action commands that are forwarded to OSMApplication.SlideEditor. Choosing a theme also updates
 * the presentation held by OSMApplication.TreeEditor. The outer panel's setters pass their values
 * on to the two sub-panels created in its constructor.
 */
package quadenix.application.slideeditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMPresentationTheme;
import quadenix.application.file.OSMThemeFileFilter;
import quadenix.application.file.OSMThemeFileLoad;
import quadenix.application.user.OSMUser;

/**
 * This class implement the slide editorframe left panel navigation
 */

public class OSMSlideEditorNavPanel extends JPanel
{
	private OSMSlideEditorNavModelPanel		m_ModelPanel;
  /**
   * Read by the model sub-panel as the owner window of the model selector dialog.
   */
  private OSMSlideEditorFrame				m_Frame;
  private OSMSlideEditorNavNavPanel    m_NavPanel;

  /**
   * The two flags are independent: bt enables the title button and bs enables the summary button.
   */
  public void setEnabledTitleSummary(boolean bt, boolean bs)
  {
    m_NavPanel.setEnabledTitleSummary(bt, bs);
  }

  public void setModel(String sModel)
  {
    m_ModelPanel.setModel(sModel);
  }

	public OSMSlideEditorNavPanel(OSMSlideEditorFrame frame)
	{
    // Init
    m_Frame = frame;
		// Two rows, one column and 5-pixel gaps; GridLayout gives both cells the same height, so
		// the model panel and the navigation panel split the space evenly.
		setLayout(new GridLayout(2, 1, 5, 5));
    // Model part
    m_ModelPanel = new OSMSlideEditorNavModelPanel(this);
    // The order of the add calls sets the rows: the model panel goes on top and the navigation
    // panel below it.
    add(m_ModelPanel);
    // Navigation part
    m_NavPanel = new OSMSlideEditorNavNavPanel(this);
    add(m_NavPanel);
  }

  /**
   * Sets the displayed theme name
   * @param sTheme String : new theme
   */
  public void setTheme(String sTheme)
  {
    m_ModelPanel.setTheme(sTheme);
  }

  /**
   * Toggles the five navigation buttons and the model panel's buttons and labels, but leaves the
   * title and summary buttons alone; those change only through setEnabledTitleSummary. The private
   * fields of the nested classes are reachable here because they share the enclosing top-level
   * class.
   */
  public void setEnabledNavButtons(boolean b)
  {
    m_NavPanel.m_DefaultButton.setEnabled(b);
    m_NavPanel.m_FirstButton.setEnabled(b);
    m_NavPanel.m_LastButton.setEnabled(b);
    m_NavPanel.m_NextButton.setEnabled(b);
    m_NavPanel.m_PrevButton.setEnabled(b);
    m_ModelPanel.m_ChooseModelButton.setEnabled(b);
    m_ModelPanel.m_ChooseThemeButton.setEnabled(b);
    m_ModelPanel.m_ModelLabel.setEnabled(b);
    m_ModelPanel.m_ThemeLabel.setEnabled(b);
  }

  /**
   * Holds the slide navigation buttons and maps each button's action command to one SlideEditor
   * call.
   */
  static class OSMSlideEditorNavNavPanel extends JPanel implements ActionListener
  {
    private JButton           m_DefaultButton;
    private JButton						m_FirstButton;
    private JButton						m_LastButton;
    private JButton						m_NextButton;
    private JButton						m_PrevButton;
    private JButton						m_SummaryButton;
    private JButton						m_TitleButton;
    final OSMSlideEditorNavPanel      navPanel;

    public OSMSlideEditorNavNavPanel(OSMSlideEditorNavPanel panel)
    {
        navPanel = panel;
      setFont(OSMApplication.getFrameFont());

      m_DefaultButton = new JButton(OSMApplication.Localisation.getString("SED_SlideDefault"));
      m_DefaultButton.setFont(OSMApplication.getFrameFont());
      // Each action command string must match a string tested in actionPerformed, or the button
      // does nothing.
      m_DefaultButton.setActionCommand("DEF_MODEL");
      m_DefaultButton.addActionListener(this);
      m_FirstButton = new JButton("<<");
      m_FirstButton.setFont(OSMApplication.getFrameFont());
      m_FirstButton.setActionCommand("GO_FIRST");
      m_FirstButton.addActionListener(this);
			m_PrevButton = new JButton("<");
      m_PrevButton.setFont(OSMApplication.getFrameFont());
      m_PrevButton.setActionCommand("GO_PREV");
      m_PrevButton.addActionListener(this);
			m_NextButton = new JButton(">");
      m_NextButton.setFont(OSMApplication.getFrameFont());
      m_NextButton.setActionCommand("GO_NEXT");
      m_NextButton.addActionListener(this);
			m_LastButton = new JButton(">>");
      m_LastButton.setFont(OSMApplication.getFrameFont());
      m_LastButton.setActionCommand("GO_LAST");
      m_LastButton.addActionListener(this);
      m_TitleButton = new JButton(OSMApplication.Localisation.getString("SED_TitleButton"));
      m_TitleButton.setFont(OSMApplication.getFrameFont());
      m_TitleButton.setActionCommand("GO_TITLE");
      m_TitleButton.addActionListener(this);
      m_SummaryButton = new JButton(OSMApplication.Localisation.getString("SED_SummaryButton"));
      m_SummaryButton.setFont(OSMApplication.getFrameFont());
      m_SummaryButton.setActionCommand("GO_SUMMARY");
      m_SummaryButton.addActionListener(this);

      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(2, 2, 2, 2);
      c.gridx = 0;
      c.gridy = 0;
      // Row 0 holds the default button across all four columns; row 1 holds the four arrow
      // buttons, one column each; row 2 holds the title and summary buttons, two columns each.
      c.gridwidth = 4;
      c.gridheight = 1;
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.CENTER;
      add(m_DefaultButton, c);
      // The single constraints object is reused: add copies the current constraints, so only the
      // fields that change for the next component are reassigned.
      c.gridy = 1;
      c.gridwidth = 1;
      add(m_FirstButton, c);
      c.gridx = 1;
      add(m_PrevButton, c);
      c.gridx = 2;
      add(m_NextButton, c);
      c.gridx = 3;
      add(m_LastButton, c);
      c.gridx = 0;
      c.gridy = 2;
      c.gridwidth = 2;
      add(m_TitleButton, c);
      c.gridx = 2;
      add(m_SummaryButton, c);
    }

    public void setEnabledTitleSummary(boolean bt, boolean bs)
    {
      m_TitleButton.setEnabled(bt);
      m_SummaryButton.setEnabled(bs);
    }

    /**
     * Commands that match none of the branches are ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
      if ("GO_FIRST".equals(e.getActionCommand()))
      {
        OSMApplication.SlideEditor.onGoFirst();
      }
      else if ("GO_PREV".equals(e.getActionCommand()))
      {
        OSMApplication.SlideEditor.onGoPrevious();
      }
      else if ("GO_NEXT".equals(e.getActionCommand()))
			{
				OSMApplication.SlideEditor.onGoNext();
      }
			else if ("GO_LAST".equals(e.getActionCommand()))
      {
        OSMApplication.SlideEditor.onGoLast();
      }
      else if ("DEF_MODEL".equals(e.getActionCommand()))
      {
        OSMApplication.SlideEditor.onDefaultModelValues();
      }
      else if ("GO_TITLE".equals(e.getActionCommand()))
      {
        OSMApplication.SlideEditor.onGoTitle();
      }
      else if ("GO_SUMMARY".equals(e.getActionCommand()))
      {
        OSMApplication.SlideEditor.onGoSummary();
      }
    }
  }

	/**
	 * Shows the theme and model labels, and opens a file chooser for a theme or a selector dialog
	 * for a model.
	 */
	static class OSMSlideEditorNavModelPanel extends JPanel  implements ActionListener
  {
    private JLabel					m_ThemeLabel;
    private JLabel					m_ModelLabel;
    private JButton					m_ChooseModelButton;
    private JButton					m_ChooseThemeButton;
    /**
     * Label texts, rebuilt in full by setTheme and setModel each time they are called.
     */
    private String					m_ThemeString;
    private String					m_LabelString;
    final OSMSlideEditorNavPanel      navPanel;

    public void actionPerformed(ActionEvent e)
    {
      if ("THEME_CHOOSE".equals(e.getActionCommand()))
      {
        JFileChooser chooser = new JFileChooser();
        // The directory of the last theme opened is read from the user properties; if it no longer
        // exists, the chooser keeps its default directory.
        String lastpath = (String) OSMUser.USER.getProperty("theme.lastpath", "");
        File lp = new File(lastpath);
        if (lp.exists())
          chooser.setCurrentDirectory(lp);
        chooser.setDialogTitle(OSMApplication.Localisation.getString("THE_ThemeOpen"));
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileFilter(new OSMThemeFileFilter());
        int returnVal = chooser.showOpenDialog(null);
				// Stays false when the dialog is cancelled or the load fails, so the theme is
				// applied only after a successful load.
				boolean bRetLoad = false;
				OSMThemeFileLoad loader = null;
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
          // The directory is stored and saved before loading, so it is remembered even if the load
          // then fails.
          OSMUser.USER.setProperty("theme.lastpath", chooser.getCurrentDirectory().getAbsolutePath());
          OSMUser.USER.saveProperties();
          // The loader receives the chooser's directory and the bare file name as separate
          // arguments.
          String pathName = chooser.getCurrentDirectory().getPath();
          String fileName = chooser.getSelectedFile().getName();
          loader = new OSMThemeFileLoad(pathName, fileName);
          try
          {
            bRetLoad = loader.loadFromFile();
          }
          catch (Exception exp)
          {
            // Any exception from loading is shown to the user as a localized error dialog, and
            // nothing is applied.
            bRetLoad = false;
            String title = OSMApplication.Localisation.getString("OSM_FileLoadPbTitle");
            String msg = OSMApplication.Localisation.getString("OSM_FileLoadPbMsg");
            JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, title, JOptionPane.ERROR_MESSAGE);
          }

        }

        if (bRetLoad)
				{
          // The displayed theme is updated before the editor is notified through onChooseTheme.
          setTheme(loader.getTheme());
          OSMApplication.SlideEditor.onChooseTheme();
        }
      }
      else if ("MODEL_CHOOSE".equals(e.getActionCommand()))
      {
        // The selector is owned by the editor frame and receives the current presentation's theme.
        OSMModelSelector selector = new OSMModelSelector(navPanel.m_Frame, OSMApplication.TreeEditor.getDocument().getPresentation().getTheme());
        selector.show();
        // isOk and getAnswer are read right after show returns; nothing changes unless the user
        // confirmed.
        if (selector.isOk())
        {
          String sModel = selector.getAnswer();
          // The label is updated before the editor is told which model was chosen.
          setModel(sModel);
          OSMApplication.SlideEditor.onChooseModel(sModel);
        }
      }
    }

    public OSMSlideEditorNavModelPanel(OSMSlideEditorNavPanel panel)
    {
        // The back-reference gives access to the outer panel's frame for the model dialog.
        navPanel = panel;
      setLayout(new GridBagLayout());
      setFont(OSMApplication.getFrameFont());

      m_ThemeString = OSMApplication.Localisation.getString("SED_ThemeLabel")+" : ";
      m_LabelString = OSMApplication.Localisation.getString("SED_ModelLabel")+" : ";
      TitledBorder border = new TitledBorder(OSMApplication.Localisation.getString("SED_ModelAreaTitle"));
      border.setTitleFont(OSMApplication.getFrameFont());
      setBorder(border);

      m_ThemeLabel = new JLabel(m_ThemeString);
      m_ThemeLabel.setFont(OSMApplication.getFrameFont());
      m_ModelLabel = new JLabel(m_LabelString);
      m_ModelLabel.setFont(OSMApplication.getFrameFont());
			m_ChooseThemeButton = new JButton("...");
      m_ChooseThemeButton.setFont(OSMApplication.getFrameFont());
			m_ChooseThemeButton.setActionCommand("THEME_CHOOSE");
			m_ChooseThemeButton.addActionListener(this);
			m_ChooseModelButton = new JButton("...");
      m_ChooseModelButton.setFont(OSMApplication.getFrameFont());
      m_ChooseModelButton.setActionCommand("MODEL_CHOOSE");
			m_ChooseModelButton.addActionListener(this);

      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(2, 2, 2, 2);
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.anchor = GridBagConstraints.WEST;
      add(m_ThemeLabel, c);
      c.gridy = 1;
      add(m_ModelLabel, c);
      c.gridx = 1;
      c.gridy = 0;
      c.anchor = GridBagConstraints.EAST;
			add(m_ChooseThemeButton, c);
      c.gridy = 1;
      add(m_ChooseModelButton, c);

      // The initial labels come from the current presentation's theme and the localized base model
      // name, so the tree editor's document must already exist when this panel is built.
      setTheme(OSMApplication.TreeEditor.getDocument().getPresentation().getTheme());
      setModel(OSMApplication.Localisation.getString("THE_BaseModel"));
    }

    public void setModel(String sModel)
    {
      // Builds the label text from the localized prefix, for example a prefix of "Model" and
      // sModel "Base" give "Model : Base".
      m_LabelString = OSMApplication.Localisation.getString("SED_ModelLabel")+" : "+sModel;
      m_ModelLabel.setText(m_LabelString);
    }

    public void setTheme(String sTheme)
    {
      m_ThemeString = OSMApplication.Localisation.getString("SED_ThemeLabel")+" : "+sTheme;
      m_ThemeLabel.setText(m_ThemeString);
    }

	    /**
	     * Stores the theme on the current presentation, then shows its name through the String
	     * overload.
	     */
	    private void setTheme(OSMPresentationTheme theme) {
	        // Redefined theme for current presentation
	        OSMApplication.TreeEditor.getDocument().getPresentation().setTheme(theme);
	        // Update theme panel
	        setTheme(theme.getName());
	    }

	}

}
