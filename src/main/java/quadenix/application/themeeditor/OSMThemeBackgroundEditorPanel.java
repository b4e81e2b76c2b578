/*
 * Swing panel that edits one theme background item, which is either a picture (type 0), a gradient
 * (type 1) or a solid colour (type 2), plus an "inherited" flag. The constructor must run in a set
 * order: it creates the check box, radios, colour buttons, combo and picture button, lays them out
 * in a grid, copies the item's state into them through setBackground, and only then registers the
 * panel as their action listener. actionPerformed is the only place user input reaches the model.
 * It dispatches on action command strings, writes the change directly into the shared
 * OSMItemBackground, refreshes the controls, and then notifies the parent editor panel.
 * setEnabledAll derives which controls are usable, and which colours they show, from the item's
 * current type.
 */
package quadenix.application.themeeditor;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import quadenix.application.OSMApplication;
import quadenix.application.data.theme.OSMItemBackground;
import quadenix.application.elementeditor.OSMMediaFileFilter;
import quadenix.application.user.OSMUser;

/*
 * Panel de paramétrage d'un fond pour un thème.
 */
public class OSMThemeBackgroundEditorPanel extends JPanel implements ActionListener
{
   private JButton               m_ButtonColor;
   private JButton               m_ButtonGradient1;
   private JButton               m_ButtonGradient2;
   private JButton               m_ButtonPicture;
   private JCheckBox             m_CheckInherited;
   private JComboBox<?>          m_ComboGradient;
   private ButtonGroup           m_Group;

   /**
    * The edited item, changed in place: every user action is written straight into it rather than
    * into a copy held by the panel.
    */
   private OSMItemBackground     m_Background;
   private JRadioButton          m_RadioColor;
   private JRadioButton          m_RadioGradient;
   
   /**
    * Parent editor, told through onChange after every handled action so it can react to the edit.
    */
   private OSMThemeEditorPanel   m_Panel;
   private JRadioButton          m_RadioPicture;

   /**
    * Met en place le contenu du panneau.
    * @param   edit   Vrai si on edite un modèle de base, faux si on edite un nouveau thème.
    */
   public void setEditBaseModel(boolean edit)
   {
      // Editing a base model forces all controls on and the inheritance box off and locked, since
      // inheritance is not offered there. Only the check box is touched, not the item's inherited
      // flag.
      if(edit)
      {
         setEnabledAll(true);
         m_CheckInherited.setSelected(false);
         m_CheckInherited.setEnabled(false);
      }
      else
      {
         // For a theme, the box mirrors the item and the other controls are usable only when the
         // item does not inherit.
         m_CheckInherited.setSelected(m_Background.isInherited());
         m_CheckInherited.setEnabled(true);
         setEnabledAll(!m_Background.isInherited());
      }
   }

   /**
    * Met en place le contenu du panneau.
    * @param   background  Fond à paramétrer.
    */
   public void setBackground(OSMItemBackground background)
   {
      Color[]     col;

      // Must be assigned before setEnabledAll, which reads the item's type to decide which
      // controls to enable and which colours to show.
      m_Background = background;
      m_CheckInherited.setSelected(m_Background.isInherited());
      setEnabledAll(!m_CheckInherited.isSelected());

      switch(m_Background.getType())
      {
         case 0:  // Image
         {
            // The picture radio carries the shortened file name. For example,
            // "sunset_background.png" is 21 characters, so it shows as "sunset_backgro...".
            m_RadioPicture.setText(OSMApplication.Localisation.getString("THE_Image")+" : "+getShortText(m_Background.getImageBackgroundName()));
            m_RadioPicture.setSelected(true);
            break;
         }

         case 1:  // Gradient
         {
            col = m_Background.getGradientBackground();
            m_ButtonGradient1.setBackground(col[0]);
            m_ButtonGradient2.setBackground(col[1]);
            m_ButtonColor.setBackground(null);
            // Gradient type 0 selects combo index 0, the horizontal entry, and any other value
            // selects index 1, the same mapping actionPerformed uses in reverse.
            if(m_Background.getGradientType() == 0)
            {
               m_ComboGradient.setSelectedIndex(0);
            }
            else
            {
               m_ComboGradient.setSelectedIndex(1);
            }
            m_RadioGradient.setSelected(true);
            // The label is reset to the bare word so that no stale file name stays visible once a
            // non-picture type is shown. A type value outside 0 to 2 matches no case and leaves
            // the radios and label as they were.
            m_RadioPicture.setText(OSMApplication.Localisation.getString("THE_Image"));
            break;
         }

         case 2:  // Couleur unie
         {
            m_ButtonColor.setBackground(m_Background.getColorBackground());
            m_RadioColor.setSelected(true);
            m_ButtonGradient1.setBackground(null);
            m_ButtonGradient2.setBackground(null);
            m_RadioPicture.setText(OSMApplication.Localisation.getString("THE_Image"));
            break;
         }
      }
   }

   /**
    * Enlève le listener sur les touches du clavier.
    * @param   listener    Listener.
    */
   public void removeKeyListener(KeyListener listener)
   {
      // Overrides Component's method. The listener is removed from the nine child controls rather
      // than from the panel itself, and this list must stay the same as the one in addKeyListener.
      m_CheckInherited.removeKeyListener(listener);
      
      m_RadioColor.removeKeyListener(listener);
      m_RadioGradient.removeKeyListener(listener);
      m_RadioPicture.removeKeyListener(listener);
      
      m_ButtonColor.removeKeyListener(listener);
      m_ButtonGradient1.removeKeyListener(listener);
      m_ButtonGradient2.removeKeyListener(listener);
      m_ComboGradient.removeKeyListener(listener);
      m_ButtonPicture.removeKeyListener(listener);
   }

   /**
    * Ajout le listener sur les touches du clavier.
    * @param   listener    Listener.
    */
   public void addKeyListener(KeyListener listener)
   {
      // Forwards to the child controls because they, not the panel, hold focus while the user
      // types.
      m_CheckInherited.addKeyListener(listener);
      
      m_RadioColor.addKeyListener(listener);
      m_RadioGradient.addKeyListener(listener);
      m_RadioPicture.addKeyListener(listener);
      
      m_ButtonColor.addKeyListener(listener);
      m_ButtonGradient1.addKeyListener(listener);
      m_ButtonGradient2.addKeyListener(listener);
      m_ComboGradient.addKeyListener(listener);
      m_ButtonPicture.addKeyListener(listener);
   }

   /**
    * Gestion des actions.
    * @param   e   Informations.
    */
   public void actionPerformed(ActionEvent e)
   {
      Color    newColor;
      JFileChooser chooser;
      int returnVal;
      String   lastpath;
      
      // Each command string must match the one set in initCheckers, initRadios or initOthers
      // exactly; a command that matches no branch still reaches the onChange call below.
      if ("CHECK_HERITED".equals(e.getActionCommand()))
      {
         // Ticking the box disables and blanks every control. Unticking it re-enables them
         // according to the item's current type.
         setEnabledAll(!m_CheckInherited.isSelected());
         m_Background.setInherited(m_CheckInherited.isSelected());
      }
      else if ("RADIO_COLOR".equals(e.getActionCommand()))
      {
         // The type is stored first because setEnabledAll reads it to pick the controls for the
         // new mode.
         m_Background.setType(2);
         setEnabledAll(true);
         m_ButtonColor.setBackground(m_Background.getColorBackground());
      }
      else if ("RADIO_GRADIENT".equals(e.getActionCommand()))
      {
         Color[]     col;

         m_Background.setType(1);
         setEnabledAll(true);
         col = m_Background.getGradientBackground();
         m_ButtonGradient1.setBackground(col[0]);
         m_ButtonGradient2.setBackground(col[1]);
      }
      else if ("RADIO_PICTURE".equals(e.getActionCommand()))
      {
         m_Background.setType(0);
         setEnabledAll(true);
         // Choosing the picture mode clears the shown file name. A new name appears only after a
         // file is picked with the "..." button.
         m_RadioPicture.setText(OSMApplication.Localisation.getString("THE_Image"));
      }
      else if ("BUTTON_COLOR".equals(e.getActionCommand()))
      {
         // The dialog opens on the swatch's current colour and returns null when cancelled, in
         // which case neither the item nor the swatch changes.
         newColor = JColorChooser.showDialog(OSMApplication.ApplicationFrame,
                                             OSMApplication.Localisation.getString("THE_BGColor"),
                                             m_ButtonColor.getBackground());
         if (newColor != null)
         {
            // The Color overload sets the solid colour. The three-argument overload used for
            // pictures is a different call.
            m_Background.setBackground(newColor); // New background color
            m_ButtonColor.setBackground(newColor);
         }
      }
      else if ("BUTTON_GRADIENT1".equals(e.getActionCommand()))
      {
         newColor = JColorChooser.showDialog(OSMApplication.ApplicationFrame,
                                             OSMApplication.Localisation.getString("THE_BGColor1"),
                                             m_ButtonGradient1.getBackground());
         if (newColor != null)
         {
            m_Background.setBackGroundGradient1(newColor); // New background color
            m_ButtonGradient1.setBackground(newColor);
         }
      }
      else if ("BUTTON_GRADIENT2".equals(e.getActionCommand()))
      {
         newColor = JColorChooser.showDialog(OSMApplication.ApplicationFrame,
                                             OSMApplication.Localisation.getString("THE_BGColor2"),
                                             m_ButtonGradient2.getBackground());
         if (newColor != null)
         {
            m_Background.setBackGroundGradient2(newColor); // New background color
            m_ButtonGradient2.setBackground(newColor);
         }
      }
      else if ("COMBO_GRADIENT".equals(e.getActionCommand()))
      {
         // Index 0 gives gradient type 0 and anything else gives 1, matching the mapping
         // setBackground uses.
         if(m_ComboGradient.getSelectedIndex() == 0)
         {
            m_Background.setGradientType(0);
         }
         else
         {
            m_Background.setGradientType(1);
         }
      }
      else if ("BUTTON_PICTURE".equals(e.getActionCommand()))
      {
         chooser = new JFileChooser(OSMApplication.Localisation.getString("THE_SelectFile"));
         chooser.setDialogTitle(OSMApplication.Localisation.getString("TED_FileChooserLoadTitle"));
         // The last directory is kept as a user property so the chooser can reopen where the user
         // last browsed.
         lastpath = (String)OSMUser.USER.getProperty("theme.image.lastpath","");
         File lastPathFile = new File(lastpath);
         // The remembered directory is applied only if it still exists on disk; otherwise the
         // chooser keeps its constructor default.
         if (lastPathFile.exists()) {
            chooser.setCurrentDirectory(lastPathFile);
         }
         chooser.addChoosableFileFilter(new OSMMediaFileFilter(0));
         chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
         chooser.setMultiSelectionEnabled(false);
         returnVal = chooser.showOpenDialog(this);
         if(returnVal == JFileChooser.APPROVE_OPTION)
         {
            // The directory is saved and written out immediately, before the item is updated, so
            // the next chooser starts here even if the update fails.
            OSMUser.USER.setProperty("theme.image.lastpath",chooser.getCurrentDirectory().getAbsolutePath());
            OSMUser.USER.saveProperties();
            
            // The directory and file name are passed separately, along with this panel as the
            // third argument.
            m_Background.setBackground(chooser.getCurrentDirectory().getAbsolutePath(), chooser.getSelectedFile().getName(), this);
            m_RadioPicture.setText(OSMApplication.Localisation.getString("THE_Image")+" : "+getShortText(chooser.getSelectedFile().getName()));
         }
      }

      // Called after every event, including cancelled dialogs and unchanged choices, so the parent
      // may be notified when nothing changed.
      m_Panel.onChange();
   }

   /**
    * Initialise les listeners d'actions.
    */
   public void initActionListener()
   {
      // Run only once the initial state is in place: setSelectedIndex on the combo fires action
      // events, and listening earlier would send those into actionPerformed and onChange. Calling
      // this twice would register the panel twice and handle each action twice.
      m_CheckInherited.addActionListener(this);
      
      m_RadioColor.addActionListener(this);
      m_RadioGradient.addActionListener(this);
      m_RadioPicture.addActionListener(this);
      
      m_ButtonColor.addActionListener(this);
      m_ButtonGradient1.addActionListener(this);
      m_ButtonGradient2.addActionListener(this);
      m_ComboGradient.addActionListener(this);
      m_ButtonPicture.addActionListener(this);
   }
   
   /**
    * Constructeur par défaut.
    */
   public OSMThemeBackgroundEditorPanel(OSMThemeEditorPanel panel, String title, OSMItemBackground background)
   {
      super();
      m_Panel = panel;
      setLayout(new GridBagLayout());
      setFont(OSMApplication.getFrameFont());
      
      TitledBorder   border;
      
      border = new TitledBorder(title);
      border.setTitleFont(OSMApplication.getFrameFont());
      setBorder(border);
      // The three init calls create every component before initLayout adds them and before
      // setBackground and setEnabledAll touch them. Reordering them would hit null fields.
      initCheckers();
      initRadios();
      initOthers();
      initLayout();
      setBackground(background);
      initActionListener();
   }

   /**
    * Initialise les radios.
    */
   private void initRadios()
   {
      m_RadioColor = new JRadioButton(OSMApplication.Localisation.getString("THE_UnicColor"));
      m_RadioColor.setFont(OSMApplication.getFrameFont());
      m_RadioColor.setActionCommand("RADIO_COLOR");
      
      m_RadioGradient = new JRadioButton(OSMApplication.Localisation.getString("THE_Gradient"));
      m_RadioGradient.setFont(OSMApplication.getFrameFont());
      m_RadioGradient.setActionCommand("RADIO_GRADIENT");
      
      m_RadioPicture = new JRadioButton(OSMApplication.Localisation.getString("THE_Image"));
      m_RadioPicture.setFont(OSMApplication.getFrameFont());
      m_RadioPicture.setActionCommand("RADIO_PICTURE");
      
      // The group makes the three radios mutually exclusive, matching the single type value the
      // item holds.
      m_Group = new ButtonGroup();
      m_Group.add(m_RadioColor);
      m_Group.add(m_RadioGradient);
      m_Group.add(m_RadioPicture);
   }
   
   /**
    * Met en place le contenu du panneau.
    */
   private void initLayout()
   {
      GridBagConstraints   constraints;

      constraints = new GridBagConstraints();
      // Grid layout: row 0 holds the check box. Row 1 holds the colour radio and swatch in columns
      // 0 and 1, then the gradient radio and two swatches in columns 2 to 4. Row 2 holds the
      // picture radio and "..." button, then the combo.
      constraints.insets = new Insets(2, 2, 2, 2);

      // Line 1
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.anchor = GridBagConstraints.WEST;
      add(m_CheckInherited, constraints);
      
      // Line 2
      constraints.gridy = 1;
      add(m_RadioColor, constraints);
      constraints.gridx = 1;
      constraints.anchor = GridBagConstraints.CENTER;
      add(m_ButtonColor, constraints);
      
      // Line 3
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.WEST;
      add(m_RadioPicture, constraints);
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridx = 1;
      constraints.anchor = GridBagConstraints.CENTER;
      add(m_ButtonPicture, constraints);
      
      // Line 2, gradient
      constraints.gridx = 2;
      constraints.gridy = 1;
      constraints.anchor = GridBagConstraints.CENTER;
      add(m_RadioGradient, constraints);
      constraints.gridx = 3;
      add(m_ButtonGradient1, constraints);
      constraints.gridx = 4;
      add(m_ButtonGradient2, constraints);
      
      // Line 3, gradient type
      constraints.gridx = 2;
      constraints.gridy = 2;
      // The width of 3 spans columns 2 to 4 under the gradient controls. It is set last because
      // the one constraints object is reused and would otherwise widen earlier components.
      constraints.gridwidth = 3;
      constraints.anchor = GridBagConstraints.EAST;
      add(m_ComboGradient, constraints);
   }
   
   /**
    * Initialise les checkboxes.
    */
   private void initCheckers()
   {
      m_CheckInherited = new JCheckBox(OSMApplication.Localisation.getString("THE_Inherited"));
      m_CheckInherited.setFont(OSMApplication.getFrameFont());
      m_CheckInherited.setActionCommand("CHECK_HERITED");
   }

   /**
    * Met en place l'état des composants du panneau.
    * @param   enabled  Vrai si les composants sont activés.
    */
   private void setEnabledAll(boolean enabled)
   {
      Color[]  gradient;
      
      // When disabled, every swatch is blanked: a null background makes a button take its parent's
      // background, so no colour is shown.
      if(!enabled)
      {
         m_ButtonColor.setEnabled(false);
         m_ButtonGradient1.setEnabled(false);
         m_ButtonGradient2.setEnabled(false);
         m_ButtonColor.setBackground(null);
         m_ButtonGradient1.setBackground(null);
         m_ButtonGradient2.setBackground(null);
         m_ComboGradient.setEnabled(false);
         m_ButtonPicture.setEnabled(false);
         
         m_RadioColor.setEnabled(false);
         m_RadioGradient.setEnabled(false);
         m_RadioPicture.setEnabled(false);
      }
      else
      {
         m_RadioColor.setEnabled(true);
         m_RadioGradient.setEnabled(true);
         m_RadioPicture.setEnabled(true);
         
         // Only the controls belonging to the current type are enabled and coloured. For type 1,
         // for example, both gradient swatches show the item's two colours, the combo is usable,
         // and the colour and picture buttons are off. A type outside 0 to 2 enables only the
         // radios.
         switch(m_Background.getType())
         {
            case 0:  // Image
            {
               m_ButtonColor.setEnabled(false);
               m_ButtonGradient1.setEnabled(false);
               m_ButtonGradient2.setEnabled(false);
               m_ComboGradient.setEnabled(false);
               m_ButtonPicture.setEnabled(true);
               m_ButtonColor.setBackground(null);
               m_ButtonGradient1.setBackground(null);
               m_ButtonGradient2.setBackground(null);
               break;
            }
   
            case 1:  // Gradient
            {
               m_ButtonColor.setEnabled(false);
               m_ButtonGradient1.setEnabled(true);
               m_ButtonGradient2.setEnabled(true);
               gradient = m_Background.getGradientBackground();
               m_ButtonGradient1.setBackground(gradient[0]);
               m_ButtonGradient2.setBackground(gradient[1]);
               m_ButtonColor.setBackground(null);
               m_ComboGradient.setEnabled(true);
               m_ButtonPicture.setEnabled(false);
               break;
            }
   
            case 2:  // Couleur unie
            {
               m_ButtonColor.setEnabled(true);
               m_ButtonColor.setBackground(m_Background.getColorBackground());
               m_ButtonGradient1.setEnabled(false);
               m_ButtonGradient2.setEnabled(false);
               m_ButtonGradient1.setBackground(null);
               m_ButtonGradient2.setBackground(null);
               m_ComboGradient.setEnabled(false);
               m_ButtonPicture.setEnabled(false);
               break;
            }
         }
      }
   }
   
   /**
    * Initialise les boutons et combos.
    */
   private void initOthers()
   {
      // A single space gives each button a size while leaving its background visible as a colour
      // swatch.
      m_ButtonColor = new JButton(" ");
      m_ButtonColor.setFont(OSMApplication.getFrameFont());
      m_ButtonColor.setActionCommand("BUTTON_COLOR");
      m_ButtonGradient1 = new JButton(" ");
      m_ButtonGradient1.setFont(OSMApplication.getFrameFont());
      m_ButtonGradient1.setActionCommand("BUTTON_GRADIENT1");
      m_ButtonGradient2 = new JButton(" ");
      m_ButtonGradient2.setFont(OSMApplication.getFrameFont());
      m_ButtonGradient2.setActionCommand("BUTTON_GRADIENT2");
      // The order of entries fixes the mapping: index 0 is the horizontal label and index 1 the
      // vertical one, which setBackground and actionPerformed translate to gradient type 0 and 1.
      String   strings[] = new String[2];
      strings[0] = OSMApplication.Localisation.getString("THE_Horizontal");
      strings[1] = OSMApplication.Localisation.getString("THE_Vertical");
      m_ComboGradient = new JComboBox<Object>(strings);
      m_ComboGradient.setFont(OSMApplication.getFrameFont());
      m_ComboGradient.setActionCommand("COMBO_GRADIENT");
      m_ButtonPicture = new JButton("..."); //$NON-NLS-1$
      m_ButtonPicture.setFont(OSMApplication.getFrameFont());
      m_ButtonPicture.setActionCommand("BUTTON_PICTURE");
   }

   /**
    * @param    text     Texte à tronquer.
    * @return   Un texte tronqué.
    */
   private String getShortText(String text)
   {
      // Text longer than 14 characters becomes its first 14 characters plus "...", so the result
      // is at most 17 characters, and text of exactly 14 stays as it is. The text must not be
      // null.
      if(text.length() > 14)
         return text.substring(0,14)+"..."; //$NON-NLS-1$
      else
         return text;
   }
}
