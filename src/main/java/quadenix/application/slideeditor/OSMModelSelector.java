package quadenix.application.slideeditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentationTheme;

/**
 * Dialog asking for a model used as a base for creating a new page
 * 
 */
public class OSMModelSelector extends JDialog implements ActionListener, KeyListener
{
    /**
     * Stays false unless OK is chosen by button or Enter; Escape, Cancel and closing leave it
     * false and the answer null.
     */
    private boolean m_Ok;
    private OSMPresentationTheme m_Theme;
    private JComboBox m_Combo;
    private JButton m_CancelButton;
    private String m_Answer;
    private JButton m_OkButton;
    
    
    
    /**
     * Method : void keyReleased(KeyEvent)
     *
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e)
    { }
    
    
    
    /**
     * Method : void keyPressed(KeyEvent)
     *
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e)
    {
       if (e.getKeyCode() == KeyEvent.VK_ENTER)
       {
           m_Ok = true;
           // Enter accepts whichever entry is selected, including the base model at index 0.
           m_Answer = (String) m_Combo.getSelectedItem();
           // The dialog is modal, so hiding it returns control to the caller that showed it.
           hide();           
       }
       else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
       {
           hide();           
       }
    }    
        
    
    
    /**
     * Method : void actionPerformed(ActionEvent e)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
       // Any action other than OK, that is Cancel, only hides the dialog without setting an
       // answer.
       if ("OK_BUTTON".equals(e.getActionCommand()))
       {
           m_Ok = true;
           m_Answer = (String) m_Combo.getSelectedItem();
       }
       setVisible(false);
    }

    
    /**	
     *Method : void keyTyped(KeyEvent)
     *
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e)
    { }    
    
    
    /**
     * To know if the user has finished the selection with the ok button
     * 
     * @return true is "Ok" has been selected. false otherwise
     */
    public boolean isOk()
    {
        return m_Ok;
    }
    
       
    /**
     * Constuctor
     */
    public OSMModelSelector(JInternalFrame frame, OSMPresentationTheme theme)
    {
        // Modal and owned by the application frame; the internal frame argument is not used for
        // placement.
        super(OSMApplication.ApplicationFrame, OSMApplication.Localisation.getString("SED_ModelChoose"), true);
        
        m_Theme  = theme;
        m_Ok = false;
        m_Answer = null;

        setSize(180, 100);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the fixed 180x100 dialog on screen, e.g. a 1024x768 screen gives location (422,
        // 334).
        setLocation((int) ((screenSize.getWidth()-180)/2), (int) ((screenSize.getHeight()-100)/2));
        
        getContentPane().setLayout(new GridBagLayout());
        initCombo();
        initButtons();
        initLayout();
    }
    
    
    
    /**
     * get the selected model's name (could be null if no model is selected)
     * @return the selected page model's name (null if no model is selected)
     */
    public String getAnswer()
    {
        return m_Answer;
    }
    
    
    
    /**
     * Init the combo : all model models + 1, for the base model
     *
     */
    private void initCombo()
    {
        // Entry 0 is the localised base model label and model i sits at index i+1, e.g. two models
        // give three entries.
        Vector v = m_Theme.getModelsList();

        String [] sName = new String[v.size()+1];
        
        // Choosing the base model returns this localised label as the answer, so callers must
        // compare against the same string.
        sName[0] = OSMApplication.Localisation.getString("SED_BaseModelLabel");
        
        for (int i=0; i<v.size(); i++)
        {
            sName[i+1] = ((OSMPageModel)v.get(i)).getName();
        }
        
        m_Combo = new JComboBox(sName);
        // Key listeners are put on the combo and both buttons so Enter and Escape work whichever
        // one has focus.
        m_Combo.addKeyListener(this);
    }
    
    
    
    /**
     * Init the ok and concel buttons
     *
     */
    private void initButtons()
    {
        m_OkButton = new JButton(OSMApplication.Localisation.getString("SED_ModelChooseOk"));
        m_OkButton.setActionCommand("OK_BUTTON");
        m_OkButton.addActionListener(this);
        m_OkButton.addKeyListener(this);
        
        m_CancelButton = new JButton(OSMApplication.Localisation.getString("SED_ModelChooseCancel"));
        m_CancelButton.setActionCommand("CANCEL_BUTTON");
        m_CancelButton.addActionListener(this);
        m_CancelButton.addKeyListener(this);
    }
    
    
    
    /**
     * Place the ok and cancel buttons.
     * Place the combo into the Jdialog
     *
     */
    private void initLayout()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);

        // very first : try to place the combo
        c.gridx = 0;
        c.gridy = 0;
        // The combo spans both columns of row 0; OK and Cancel share row 1 in columns 0 and 1.
        c.gridwidth = 2; 
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;   

        getContentPane().add(m_Combo, c);
        
        // ok button
        c.gridy = 1;
        c.gridwidth = 1; 
        c.gridheight = 1;
        getContentPane().add(m_OkButton, c);
        
        // cancel button
        c.gridx = 1;
        getContentPane().add(m_CancelButton, c);        
    }

}
