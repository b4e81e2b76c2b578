/*
 * Modal dialog that asks for a search text and a case-sensitivity flag. The constructor loads the
 * last values from the OSMUser.USER properties, builds the controls in initLayout and then fills
 * them in. OK or Enter stores both values in the user properties, saves them and hides the dialog;
 * Cancel, Escape or closing the window sets the text to null and hides it. The caller reads
 * getUserText after the modal dialog returns, and null means the search was cancelled. The OK
 * button is enabled only while the text field is not empty.
 */
package quadenix.application.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.user.OSMUser;

/**
 * Search dialog
 */
public class OSMDialogSearch extends JDialog
                             implements ActionListener, DocumentListener, KeyListener {
    private boolean m_CaseSensitive;
    private JButton m_CancelButton;
    private JButton m_OkButton;
    private JCheckBox m_Case;
    private JTextField m_TextField;
    /**
     * Holds the accepted text, or null after a cancel.
     */
    private String m_UserText;
    private OSMDocument m_Document;

    /**
     * @see DocumentListener
     */
    public void insertUpdate(DocumentEvent e) {
        // Together with removeUpdate, this keeps the OK button enabled only while there is text to
        // search for.
        boolean enab = (m_TextField.getText().length() != 0);
        m_OkButton.setEnabled(enab);
    }

    /**
     * Plain text fields do not fire attribute changes, so there is nothing to do here.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
      * Returns true if search would be case sensitive, false otherwise.
      */
    public boolean isCaseSensitive() {
        // Returns the value loaded at construction or accepted by the last OK; a cancel leaves it
        // unchanged.
        return m_CaseSensitive;
    }

    public String getUserText() {
        return m_UserText;
    }

    /**
     * @see KeyListener
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * @see KeyListener
     */
    public void keyTyped(KeyEvent e) {
    }

    public OSMDialogSearch(OSMFrame frame, OSMDocument doc) {
        super(frame, true);
        m_Document = doc;

        // An empty string is used when no earlier search text has been stored.
        m_UserText = (String) OSMUser.USER.getProperty("search.text", "");
        m_CaseSensitive = ((Boolean) OSMUser.USER.getProperty("search.case", new Boolean(false))).booleanValue();

        int width = 270;
        int height = 120;
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds(scrSize.width / 2 - width / 2, scrSize.height / 2 - height / 2,
                        width, height);
        setTitle(OSMApplication.Localisation.getString("DSE_FrameTitle"));
        setResizable(false);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // Closing the window cancels, as Cancel and Escape do.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

        // initLayout must run before the two lines below, because it creates the text field and
        // the check box.
        initLayout();

        // Setting a non-empty saved text fires insertUpdate, which enables the OK button; an empty
        // text leaves it disabled.
        m_TextField.setText(m_UserText);
        m_Case.setSelected(m_CaseSensitive);
    }

    /**
     * @see KeyListener
     */
    public void keyPressed(KeyEvent e) {
        if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            onOK();
        } else if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
            onCancel();
        }
    }

    /**
     * @see DocumentListener
     */
    public void removeUpdate(DocumentEvent e) {
        boolean enab = (m_TextField.getText().length() != 0);
        m_OkButton.setEnabled(enab);
    }

    /**
     * @see ActionListener
     */
    public void actionPerformed(ActionEvent e) {
        // The commands are set on the buttons in initLayout.
        if ("OK_BUTTON".equals(e.getActionCommand())) {
            onOK();
        } else if ("CANCEL_BUTTON".equals(e.getActionCommand())) {
            onCancel();
        }
    }


    private void onCancel() {
        // Null tells the caller that the dialog was cancelled.
        m_UserText = null;
        setVisible(false);
    }

    private void onOK() {
        m_UserText = m_TextField.getText();
        m_CaseSensitive = m_Case.isSelected();
        OSMUser.USER.setProperty("search.text",m_UserText);
        OSMUser.USER.setProperty("search.case",new Boolean(m_CaseSensitive));
        // The values are saved on each OK, so the next dialog starts with this search.
        OSMUser.USER.saveProperties();
        setVisible(false);
    }

    /** Initialise les elements de la GUI */
    private void initLayout() {
        JPanel panel = new JPanel();

        {
            // search for

            panel.setLayout(new GridBagLayout());
            m_TextField = new JTextField();
            m_TextField.getDocument().addDocumentListener(this);
            m_TextField.addKeyListener(this);
            m_Case = new JCheckBox(OSMApplication.Localisation.getString("DSE_CaseSensitive"));
            m_Case.addKeyListener(this);
            m_OkButton = new JButton(OSMApplication.Localisation.getString("DSE_OkButton"));
            // The button stays disabled until the document listener sees some text.
            m_OkButton.setEnabled(false);
            m_OkButton.addActionListener(this);
            m_OkButton.setActionCommand("OK_BUTTON");
            m_CancelButton = new JButton(OSMApplication.Localisation.getString(
                            "DSE_CancelButton"));
            m_CancelButton.addActionListener(this);
            m_CancelButton.setActionCommand("CANCEL_BUTTON");

            // One constraints object is reused: the text field and the check box span columns 0
            // and 1 in rows 0 and 1, then the width is set back to 1 so that the buttons fill
            // column 2.
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(10, 10, 10, 10);
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.BOTH;
            panel.add(m_TextField, c);

            c.gridy = 1;
            panel.add(m_Case, c);

            c.gridx = 2;
            c.gridy = 0;
            c.gridwidth = 1;
            panel.add(m_OkButton, c);

            c.gridy = 1;
            panel.add(m_CancelButton, c);
        }

        getContentPane().add(panel);
    }

}
