/*
 * Builds the theme editor form for a document's presentation theme and routes model choice,
 * loading, saving and closing through it. The constructor takes the theme and its base model from
 * the document, then initPanels creates one sub-panel per theme part, each fed from the base
 * model. Choosing a model reaches onModelSelection, which re-points the format panels at that
 * model's parts and switches base-model editing. The nested button panel dispatches to
 * onButtonOpen, onButtonSave and onButtonClose; a successful open swaps m_Theme and installs it on
 * the document's presentation too.
 */
package quadenix.application.themeeditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentationTheme;
import quadenix.application.file.OSMThemeFileFilter;
import quadenix.application.file.OSMThemeFileLoad;
import quadenix.application.file.OSMThemeFileSave;
import quadenix.application.user.OSMUser;

/******
 * Panneau d'edition du theme de l'exposition courante.
 *   
 *   Les boutons permettent d'ouvrir un theme, de l'enregistrer sous un autre nom ou de fermer l'editeur.
 * 
**/
public class OSMThemeEditorPanel extends JPanel
{
private OSMThemeTransitionEditorPanel m_Transition;
private JPanel m_HighPanel;
/**
 * Set by testOsVersion during construction; false until then.
 */
private boolean m_AllFontAuthorized;
private OSMThemeContraintsEditorPanel m_Constraints;
private OSMThemeFormatEditorPanel m_NumberFormat;
private OSMThemeFormatEditorPanel m_BodyFormat;
private OSMThemeFormatEditorPanel m_TitleFormat;
private OSMThemeEditorButtonPanel m_ButtonPanel;
private OSMThemeChooseModelEditorPanel m_ModelChooser;
private OSMThemeBackgroundEditorPanel m_BackGround;
private OSMDocument m_Document;
private OSMThemeFormatEditorPanel m_TextFormat;
private OSMThemeEditorFrame m_Frame;
private OSMThemeChipsEditorPanel m_Chips;

/**
 * Base page model of m_Theme; replaced together with m_Theme in setTheme.
 */
private OSMPageModel m_BaseModel;
/**
 * Model currently shown in the panels; equals m_BaseModel when the base entry (null selection) is
 * active.
 */
private OSMPageModel m_Model;
private OSMThemeMediasEditorPanel m_Medias;
/**
 * Theme being edited: at first the document presentation's own theme object, replaced by a loaded
 * theme in onButtonOpen; onButtonSave writes this one.
 */
private OSMPresentationTheme m_Theme;

public void onButtonOpen(){         // Open theme for edit

        JFileChooser chooser = new JFileChooser();
        // récupère le dernier chemin d'édition de theme
        String lastpath = (String)OSMUser.USER.getProperty("theme.lasteditorpath", "");
        File lp = new File(lastpath);
        
        // The stored folder is only applied when it exists on disk; otherwise the chooser keeps
        // its default starting folder.
        if (lp.exists()) { chooser.setCurrentDirectory(lp); }
        

        chooser.setDialogTitle(OSMApplication.Localisation.getString("THE_ThemeOpen"));
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileFilter(new OSMThemeFileFilter());

        int returnVal = chooser.showOpenDialog(m_Frame);
        boolean bRetLoad = false;
        OSMThemeFileLoad loader = null;
        
        // Cancel leaves bRetLoad false, so nothing below changes and the remembered folder is not
        // updated.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
                // met à jour le dernier chemin d'édition de theme
            OSMUser.USER.setProperty("theme.lasteditorpath", chooser.getCurrentDirectory().getAbsolutePath());
            OSMUser.USER.saveProperties();

          String pathName = chooser.getCurrentDirectory().getPath();
          
          String fileName = chooser.getSelectedFile().getName();
      
          // The file is located by the chooser's current directory plus the selected file's bare
          // name.
          loader = new OSMThemeFileLoad(pathName, fileName);
      
          try
          {
            // A false return skips the update silently; only an exception shows the error dialog.
            bRetLoad = loader.loadFromFile();
          }
          catch (Exception exp)
          {
            bRetLoad = false;
            String title = OSMApplication.Localisation.getString("OSM_FileLoadPbTitle");
            String msg = OSMApplication.Localisation.getString("OSM_FileLoadPbMsg");
            JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, title, JOptionPane.ERROR_MESSAGE);
          }
      }
  // Both the editor panels and the document's presentation are pointed at the loaded theme, and
  // only then are the presentation's models refreshed.
  if (bRetLoad){
        setTheme(loader.getTheme());
        m_Document.getPresentation().setTheme(loader.getTheme());
        m_Document.getPresentation().refreshModelsAfterLoad();        
    }        
}

public void onChange()
{
  // Only the constraints panel is refreshed; the format panels keep their current contents.
  m_Constraints.refresh();
}
/**
 * Quand on selectionne un modele.
 * On initialise les panels avec les nouvelles valeurs. C'est ici que sera gerer le true/false
 * Si model == null on va modifier le model de base
 * @param model
**/
public void onModelSelection(OSMPageModel model)
{
  // A non-null model is read through its getTrue accessors and turns base-model editing off; null
  // falls back to the base model's plain getters, the same rebinding setTheme does. The transition
  // and chooser panels are not touched here.
  if (model != null) {
    m_Model = model;
    m_TitleFormat.setFormat(model.getTrueTitle());
    m_BodyFormat.setFormat(model.getTrueBody());
    m_NumberFormat.setFormat(model.getTrueNumber());
    m_TextFormat.setFormat(model.getTrueText());
    m_Chips.setChips(model.getTrueChips());
    m_BackGround.setBackground(model.getTrueBackground());
    m_Constraints.setModel(m_Model);
    m_Medias.setFormat(model.getTrueMedias());
    setEditBaseModel(false);
  } else {
    m_Model = m_BaseModel;
    m_TitleFormat.setFormat(m_BaseModel.getTitle());
    m_BodyFormat.setFormat(m_BaseModel.getBody());
    m_NumberFormat.setFormat(m_BaseModel.getNumber());
    m_TextFormat.setFormat(m_BaseModel.getText());
    m_Chips.setChips(m_BaseModel.getChips());
    m_BackGround.setBackground(m_BaseModel.getBackground());
    m_Constraints.setModel(m_BaseModel);
    m_Medias.setFormat(m_BaseModel.getMedias());
    setEditBaseModel(true);
  }      
  m_Constraints.refresh();
     
}

public void onModelSuppression(OSMPageModel model)
{
  // Removal is delegated to the document's presentation; the editor's own panels are not rebound
  // here.
  m_Document.getPresentation().refreshModelsAfterSuppression(model);
}
/**
 * Retourne un theme completement initialise
 * @return le theme edite
**/
public OSMPresentationTheme getTheme()
{
  // Returns the field itself, so callers get the object being edited; after a successful open this
  // is the loaded theme.
  return m_Theme;
}

/**
 * Overrides the inherited method without calling super: the listener is only removed from the
 * eleven sub-panels, mirroring addKeyListener.
 */
public void removeKeyListener(KeyListener listener)
{
    m_ModelChooser.removeKeyListener(listener);
    m_TitleFormat.removeKeyListener(listener);
    m_BodyFormat.removeKeyListener(listener);
    m_NumberFormat.removeKeyListener(listener);
    m_TextFormat.removeKeyListener(listener);
    m_Transition.removeKeyListener(listener);
    m_Chips.removeKeyListener(listener);
    m_BackGround.removeKeyListener(listener);
    m_Constraints.removeKeyListener(listener);
    m_ButtonPanel.removeKeyListener(listener);
    m_Medias.removeKeyListener(listener);
}
public void addKeyListener(KeyListener listener)
{
    // Registers on each of the eleven sub-panels rather than on this panel; all of them must
    // exist, so initPanels has to have run.
    m_ModelChooser.addKeyListener(listener);
    m_TitleFormat.addKeyListener(listener);
    m_BodyFormat.addKeyListener(listener);
    m_NumberFormat.addKeyListener(listener);
    m_TextFormat.addKeyListener(listener);
    m_Transition.addKeyListener(listener);
    m_Chips.addKeyListener(listener);
    m_BackGround.addKeyListener(listener);
    m_Constraints.addKeyListener(listener);
    m_ButtonPanel.addKeyListener(listener);
    m_Medias.addKeyListener(listener);
}
/**
 * tester sur MAC OS pour savoir si on peut utiliser la nouvelle interface avec les police etendue.
**/
public boolean isAllFontAuthorized()
{
  // Only meaningful after testOsVersion, which the constructor calls before building the
  // sub-panels.
  return m_AllFontAuthorized;
}
/**
 * Row of Open, Save-as and Close buttons; each button carries an action command that
 * actionPerformed maps back to the owning panel's handler.
 */
static class OSMThemeEditorButtonPanel extends JPanel implements ActionListener
{
  private OSMThemeEditorPanel m_Panel;
  private JButton m_ButtonClose;
  private JButton m_ButtonSave;
  private JButton m_ButtonOpen;


  public void actionPerformed(ActionEvent e)
  {
    // Commands other than the three set in initButtons are ignored.
    if("BUTTON_OPEN".equals(e.getActionCommand()))
      m_Panel.onButtonOpen();
    else if("BUTTON_SAVE".equals(e.getActionCommand()))
      m_Panel.onButtonSave();
    else if("BUTTON_CLOSE".equals(e.getActionCommand()))
      m_Panel.onButtonClose();
  }

  public OSMThemeEditorButtonPanel(OSMThemeEditorPanel panel)
  {
    m_Panel = panel;
    setLayout(new GridBagLayout());
    initButtons();
  }

  private void initButtons()
  {

    m_ButtonOpen = new JButton(OSMApplication.Localisation.getString("THE_Open"));
    m_ButtonOpen.setFont(OSMApplication.getFrameFont());
    m_ButtonOpen.setActionCommand("BUTTON_OPEN");
    m_ButtonOpen.addActionListener(this);

      
    m_ButtonSave = new JButton(OSMApplication.Localisation.getString("THE_SaveAs"));
    m_ButtonSave.setFont(OSMApplication.getFrameFont());
    m_ButtonSave.setActionCommand("BUTTON_SAVE");
    m_ButtonSave.addActionListener(this);

    m_ButtonClose = new JButton(OSMApplication.Localisation.getString("THE_Close"));
    m_ButtonClose.setFont(OSMApplication.getFrameFont());
    m_ButtonClose.setActionCommand("BUTTON_CLOSE");
    m_ButtonClose.addActionListener(this);

    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2,2,2,2);
    // All three buttons share row 4; column 2 holds nothing, and GridBagLayout gives an empty
    // column no width.
    c.gridx = 0; c.gridy = 4; c.gridwidth = 1; c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    add(m_ButtonOpen, c);
    c.gridx = 1; 
    add(m_ButtonSave, c);

    c.gridx = 3;
    add(m_ButtonClose, c);
  }
}
/**
 * Lorsque l'utilisateur clique sur fermer, l'editeur est masque, le document est marque modifie
 * et les modeles de l'editeur de pages sont rafraichis.
**/
public void onButtonClose()
{
  // Hides the dialog, then flags the application's current document as modified whether or not
  // anything was edited; the null check covers no document being open.
  m_Frame.setVisible(false);
  if (OSMApplication.getDocument() != null) {
    OSMApplication.getDocument().setModified(true);
  }
      // Both slide editor refreshes run even when no document is open, refreshModelAfterLoad
      // first.
      OSMApplication.SlideEditor.refreshModelAfterLoad();
      OSMApplication.SlideEditor.refreshModel(false);
}

/**
 * Verifie au niveau de la version d'OS X si toutes les polices peuvent etre utilisees
**/
public void testOsVersion()
{
  float versionNumber;

       try{
        // A value with one dot parses directly, e.g. "10.3" gives 10.3.
        versionNumber = Float.parseFloat(System.getProperty("os.version"));
       } catch (Exception e) {
        // A value with two dots makes parseFloat throw; the text from the last dot on is dropped,
        // so "10.2.8" becomes 10.2 and "10.4.11" becomes 10.4.
        String version = System.getProperty("os.version");
        String shortVersion = version.substring(0, version.lastIndexOf("."));
        versionNumber = Float.parseFloat(shortVersion);
       }

       // Only Mac OS X below 10.3 restricts fonts; other systems get true whatever their version.
       // 10.2 is below, so the flag is false and the constructor warns. A reported "10.3" becomes
       // 10.3f, which widened to double is slightly above 10.3, so it is not restricted.
       if (OSMApplication.isMacOsX() && versionNumber < 10.3) { // iThemes mono line font 
           m_AllFontAuthorized =  false;
       } else {
          m_AllFontAuthorized =  true;
       }
}
/**
 * construction d'un formulaire graphique. Ce dernier permet d'editer un theme.
 * @param frame, fenetre contenante
 * @param doc  document dont le theme est edite.
**/
public OSMThemeEditorPanel(OSMThemeEditorFrame frame, OSMDocument doc)
{
  super();
  m_Document = doc;

  // m_Theme and m_BaseModel must be set before initPanels, whose sub-panels are built from the
  // base model's parts; editing starts on the base model.
  m_Theme = m_Document.getPresentation().getTheme();
  m_Frame = frame;

  m_BaseModel = (OSMPageModel)m_Theme.getBaseModel();
  m_Model =  m_BaseModel;
  setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  // The font check and its warning dialog run before any sub-panel exists.
  testOsVersion();
  if(!isAllFontAuthorized())
  {
    String title = OSMApplication.Localisation.getString("THE_FontOsProblemTitle");
    String msg = OSMApplication.Localisation.getString("THE_FontOsProblemMsg");
    JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, title, JOptionPane.WARNING_MESSAGE);
  }
  // m_HighPanel must exist before initPanels, which adds its two columns to it.
  m_HighPanel = new JPanel();
  m_HighPanel.setLayout(new GridBagLayout());
  m_HighPanel.setFont(OSMApplication.getFrameFont());
  TitledBorder border = new TitledBorder(OSMApplication.Localisation.getString("THE_Model"));
  border.setTitleFont(OSMApplication.getFrameFont());
  m_HighPanel.setBorder(border);
  initPanels();
  add(m_HighPanel);
  // m_ButtonPanel is created inside initPanels, so it is only non-null from this point.
  add(m_ButtonPanel);

}

/**
 * Shares the remembered folder property with onButtonOpen; unlike the open dialog, no theme file
 * filter is set here.
 */
public void onButtonSave(){      
                                          // Save theme to disk
        JFileChooser chooser = new JFileChooser();

        // récupère le dernier chemin d'édition de theme
        String lastpath = (String)OSMUser.USER.getProperty("theme.lasteditorpath", "");
        File lp = new File(lastpath);
        
        if (lp.exists()) { chooser.setCurrentDirectory(lp); }
        

        chooser.setDialogTitle(OSMApplication.Localisation.getString("THE_ThemeSave"));
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setMultiSelectionEnabled(false);

        int returnVal = chooser.showSaveDialog(m_Frame);

        // Cancel writes nothing and keeps the old remembered folder.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
                // met à jour le dernier chemin d'édition de theme
            OSMUser.USER.setProperty("theme.lasteditorpath", chooser.getCurrentDirectory().getAbsolutePath());
            OSMUser.USER.saveProperties();

          String pathName = chooser.getCurrentDirectory().getPath();
          
          String fileName = chooser.getSelectedFile().getName();
      
          try
          {
               // Writes m_Theme, which is the document's theme or the last successfully opened
               // one; any exception while writing shows the error dialog.
               OSMThemeFileSave  saver = new OSMThemeFileSave(pathName, fileName, m_Theme);
               saver.save2File();
          }
          catch (Exception e)
          {
              String tit = OSMApplication.Localisation.getString("OSM_FileSavePbTitle");
              String msg = OSMApplication.Localisation.getString("OSM_FileSavePbMsg");
              JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, tit, JOptionPane.ERROR_MESSAGE);
          }
                
        }

    }
    
    
/**
 * Rebinds the chooser and every format panel to the new theme's base model, like the null branch
 * of onModelSelection; the document is not touched, onButtonOpen updates it separately.
 */
private void setTheme(OSMPresentationTheme theme)                // Loaded a new theme
{
    m_Theme = theme;
    m_BaseModel = (OSMPageModel)m_Theme.getBaseModel();
    m_Model =  m_BaseModel;
    m_ModelChooser.setTheme(m_Theme);
    m_TitleFormat.setFormat(m_BaseModel.getTitle());
    m_BodyFormat.setFormat(m_BaseModel.getBody());
    m_NumberFormat.setFormat(m_BaseModel.getNumber());
    m_TextFormat.setFormat(m_BaseModel.getText());
    m_Chips.setChips(m_BaseModel.getChips());
    m_BackGround.setBackground(m_BaseModel.getBackground());
    m_Constraints.setModel(m_BaseModel);
    m_Medias.setFormat(m_BaseModel.getMedias());
  setEditBaseModel(true);
}

/**
 * permet l'edition true false du modèle de base
**/
private void setEditBaseModel(boolean b)
{
    // Only these six panels take the flag; the text format, transition, constraints and chooser
    // panels are not switched.
    m_TitleFormat.setEditBaseModel(b);
    m_BodyFormat.setEditBaseModel(b);
    m_NumberFormat.setEditBaseModel(b);
    m_Chips.setEditBaseModel(b);
    m_BackGround.setEditBaseModel(b);
    m_Medias.setEditBaseModel(b);

}    

/**
 * methode d'initialisation des panneaux. Pas de generation d'evenements. Juste positionnement dans le formulaire.
**/
private void initPanels()
{
  // Requires m_Theme, m_BaseModel, m_Model and m_HighPanel to be set; each format panel starts on
  // the base model's part, matching m_Model.
  m_ModelChooser = new OSMThemeChooseModelEditorPanel(this, OSMApplication.Localisation.getString("THE_ModelEdit"), m_Theme);
  
  m_TitleFormat = new OSMThemeFormatEditorPanel(this, OSMApplication.Localisation.getString("THE_TitleLabel"), m_BaseModel.getTitle());

  m_BodyFormat = new OSMThemeFormatEditorPanel(this, OSMApplication.Localisation.getString("THE_BodyLabel"), m_BaseModel.getBody());

  m_NumberFormat = new OSMThemeFormatEditorPanel(this, OSMApplication.Localisation.getString("THE_NumberLabel"), m_BaseModel.getNumber());

  m_Chips = new OSMThemeChipsEditorPanel(OSMApplication.Localisation.getString("THE_ChipsLabel"), m_BaseModel.getChips());

  m_Transition = new OSMThemeTransitionEditorPanel(OSMApplication.Localisation.getString("THE_TransitionLabel"));

  // Built from m_Model, which is the base model at this point.
  m_Constraints = new OSMThemeContraintsEditorPanel(this, m_Model);

  // The text format panel is not placed in rp or lp; it is handed to the medias panel at
  // construction instead.
  m_TextFormat = new OSMThemeFormatEditorPanel(this, OSMApplication.Localisation.getString("THE_TextLabel"), m_BaseModel.getText());
  m_TextFormat.setNoChangeOnDisplayable();

  m_Medias = new OSMThemeMediasEditorPanel(this, OSMApplication.Localisation.getString("THE_MediasLabel"), m_BaseModel.getMedias(),m_TextFormat);
  
  m_BackGround = new OSMThemeBackgroundEditorPanel(this, OSMApplication.Localisation.getString("THE_BackgroundLabel"), m_BaseModel.getBackground());

  m_ButtonPanel = new OSMThemeEditorButtonPanel(this);

  // rp holds the chooser and three format panels in rows 0 to 3 spanning two columns, with chips
  // and transition side by side in row 4.
  JPanel rp = new JPanel();
  rp.setLayout(new GridBagLayout());
  GridBagConstraints c = new GridBagConstraints();
  c.insets = new Insets(0,0,0,0);
  c.gridx = 0; c.gridy = 0; c.gridwidth = 2; c.gridheight = 1;
  c.anchor = GridBagConstraints.WEST;
  rp.add(m_ModelChooser, c);

  c.gridy = 1;
  rp.add(m_TitleFormat, c);

  c.gridy = 2;
  rp.add(m_BodyFormat, c);

  c.gridy = 3;
  rp.add(m_NumberFormat, c);

  c.gridy = 4; c.gridwidth = 1;
  rp.add(m_Chips, c);
  c.gridx = 1;
  rp.add(m_Transition, c);

  JPanel lp = new JPanel();
  lp.setLayout(new GridBagLayout());
  // The shared constraints object is reset here so lp stacks constraints, medias and background in
  // one centred column.
  c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.anchor = GridBagConstraints.CENTER;
  lp.add(m_Constraints, c);

  c.gridy = 1;
  lp.add(m_Medias, c);

  c.gridy = 2;
  lp.add(m_BackGround, c);

  // rp goes in column 0 and lp in column 1 of m_HighPanel; the anchor is still CENTER from the
  // previous reset.
  c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
  m_HighPanel.add(rp, c);
  c.gridx = 1;
  m_HighPanel.add(lp, c);
  // Base-model editing starts enabled because m_Model is the base model at this point.
  setEditBaseModel(true);
}


}
