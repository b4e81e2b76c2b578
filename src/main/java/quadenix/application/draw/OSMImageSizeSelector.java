/*
 * Modal dialog that asks for an image width and height, starting at 800 by 600. Change listeners
 * hold the width to 10..1024 and the height to 10..768 by resetting any out-of-range spinner
 * value. OK or Enter commits both spinners and stores the sizes, while Cancel or Escape only hides
 * the dialog. Because it is modal, a caller shows it, is blocked until it hides, then reads isOk,
 * getWidth and getHeight.
 */
package quadenix.application.draw;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;

public class OSMImageSizeSelector extends JDialog
                                  implements KeyListener
{
    private JSpinner      m_WSpinner;
    private JSpinner      m_HSpinner;
    private JButton       m_OkButton;
    private JButton       m_CancelButton;
    /**
     * Stays false until a save succeeds, and a failed save sets it back to false; Cancel and
     * Escape leave it as it was.
     */
    private boolean       m_isOk;

    /**
     * The stored result read after the dialog closes; it keeps 800 by 600, matching the spinners'
     * starting values, until a save succeeds.
     */
    private int            m_W = 800, m_H = 600;


    /**
     *  Constructeur de l'object OSMImageSizeSelector
     */
    public OSMImageSizeSelector( OSMFrame frame )
    {
        // true makes the dialog modal, so showing it blocks the caller until hide runs.
        super(frame, true);
        m_WSpinner = new JSpinner();
        m_WSpinner.setPreferredSize( new Dimension(50, 24) );
        m_WSpinner.setValue( new Integer( 800 ));
        m_HSpinner = new JSpinner();
        m_HSpinner.setPreferredSize( new Dimension(50, 24) );
        m_HSpinner.setValue( new Integer( 600 ));


        m_OkButton = new JButton( "Ok" );
        m_CancelButton = new JButton( "Annuler");
        JLabel lW = new JLabel( "Largeur" );
        JLabel lH = new JLabel( "Hauteur" );
        m_isOk = false;

        JPanel p = new JPanel();
        p.setLayout( new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets( 2, 2, 2, 2 );
        c.gridx = 0;
        c.gridy = 0;
        p.add( lW, c );
        c.gridx = 1;
        p.add( m_WSpinner, c );
        c.gridx = 0;
        c.gridy = 1;
        p.add( lH, c );
        c.gridx = 1;
        p.add( m_HSpinner, c );
        c.gridx = 0;
        c.gridy = 2;
        p.add( m_OkButton, c );
        c.gridx = 1;
        p.add( m_CancelButton, c );

        getContentPane().add(p);

        // ajoute le listener au btn Ok
        m_OkButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent e )
            {
                saveSettings();
            } // actionPerformed
        }
        );
        // Key listeners are placed on both buttons and on both spinner text fields, so Enter and
        // Escape work wherever the focus is.
        m_OkButton.addKeyListener(this);

        // ajoute le listener au canel
        m_CancelButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent e )
            {
                hide();
            } // actionPerformed
        }
        );
        m_CancelButton.addKeyListener(this);

        // interdit de sortir des limites
        m_HSpinner.addChangeListener( new ChangeListener() {
            public void stateChanged( ChangeEvent e )
            {
                // A plain JSpinner uses an unbounded integer model, so these listeners are the
                // only limits. Example: a committed 900 fires this with 900, then setValue(768)
                // fires it again with 768, which changes nothing and ends the chain.
                int value = (Integer) ((JSpinner) e.getSource()).getValue();
                if ( value > 768 ) m_HSpinner.setValue( new Integer( 768 ) );
                if ( value < 10 )  m_HSpinner.setValue( new Integer( 10 ) );
            } // stateChanged
        }
        );
        JSpinner.NumberEditor edt = (JSpinner.NumberEditor) m_WSpinner.getEditor();
        edt.getTextField().addKeyListener(this);

        // interdit de sortir des limites
        m_WSpinner.addChangeListener( new ChangeListener() {
            public void stateChanged( ChangeEvent e )
            {
                int value = (Integer) ((JSpinner) e.getSource()).getValue();
                // Same clamp with a wider upper limit: 0 becomes 10, 1500 becomes 1024.
                if ( value > 1024 ) m_WSpinner.setValue( new Integer( 1024 ) );
                if ( value < 10 )  m_WSpinner.setValue( new Integer( 10 ) );
            } // stateChanged
        }
        );
        edt = (JSpinner.NumberEditor) m_HSpinner.getEditor();
        edt.getTextField().addKeyListener(this);

        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 200;
        int h = 120;
        setSize( w, h );
        // Centers the dialog on screen: on a 1280 by 1024 screen it sits at (540, 452).
        setLocation( (int) (scrSize.getWidth()/2)-w/2, (int) (scrSize.getHeight()/2)-h/2 );
        setTitle( OSMApplication.Localisation.getString("DSZ_FrameTitle") );
        setResizable(false);
        // Closing the window hides it, as Cancel does, so the same instance can be shown again
        // with its values kept.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    } // OSMImageSizeSelector

    public void keyTyped(KeyEvent e )
    {

    } // keyTyped
    public void keyReleased(KeyEvent e )
    {

    } // keyReleased

    public void keyPressed(KeyEvent e )
    {
        // Only Enter and Escape are acted on; keyTyped and keyReleased do nothing.
        if ( e.getKeyCode() == KeyEvent.VK_ENTER )
            saveSettings();
        else if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
              hide();
    } // keyPressed

    public void saveSettings()
    {
        // This is set only once both texts have been parsed, and both sizes are then kept
        // together. If either text fails, neither size changes and this is false.
        try
        {
            // Text that was typed but not yet committed is committed first, so it is included
            // and the limits are applied before the spinner values are read.
            m_WSpinner.commitEdit();
            m_HSpinner.commitEdit();
            // The casts hold because the default spinner model stores Integer values.
            m_W = (Integer) m_WSpinner.getValue();
            m_H = (Integer) m_HSpinner.getValue();
            m_isOk = true;
        } catch ( Exception e )
        {
            m_isOk = false;
        }
        hide();
    } // saveSettings

    public boolean isOk()
    {
        return m_isOk;
    }

    /**
     * Overrides Component.getWidth, so it returns the chosen image width rather than the dialog's
     * own width in pixels; getHeight does the same for the height.
     */
    public int getWidth()
    {
        return m_W;
    } // getWidth

    public int getHeight()
    {
        return m_H;
    } // getHeight

} // OSMImageSizeSelector
