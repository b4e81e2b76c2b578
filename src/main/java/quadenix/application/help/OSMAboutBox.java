/*
 * Shows a modal about dialog centred on the screen: a fixed-size panel paints a background picture
 * with a version line, and an OK button below it hides the dialog on a click, or on Enter or
 * Escape while the button has keyboard focus.
 */
package quadenix.application.help;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import quadenix.application.OSMApplication;

public class OSMAboutBox extends JDialog implements ActionListener, KeyListener
{
  public void actionPerformed(ActionEvent e) 
  {
    setVisible(false);
  }

  public void keyPressed(KeyEvent e) 
  {
    if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      setVisible(false);
    }
  }
  
  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public OSMAboutBox(JFrame owner)
  {
    // The true argument makes the dialog modal, so setVisible(true) blocks its caller until the
    // dialog is hidden again.
    super(owner, OSMApplication.Localisation.getString("TED_MenuHelpAbout"), true);
    
    setSize(410,370);

    // Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // For the 410 by 370 dialog on a 1280 by 1024 screen, the top-left corner lands at (435, 327).
    setLocation((screenSize.width-410)/2,(screenSize.height-370)/2);
    
    JButton okButton = new JButton(OSMApplication.Localisation.getString("ABT_OkButton"));
    okButton.addActionListener(this);
    okButton.addKeyListener(this);
    
    OSMAboutBoxPanel aboutPanel = new OSMAboutBoxPanel(this);
    // Fixing all three sizes at 400 by 300 stops the layout from resizing the panel, matching the
    // area that paint scales the picture into.
    aboutPanel.setMinimumSize(new Dimension(400, 300));
    aboutPanel.setPreferredSize(new Dimension(400, 300));
    aboutPanel.setMaximumSize(new Dimension(400,300));

    JPanel panel = new JPanel(new GridBagLayout());
    
    GridBagConstraints c = new GridBagConstraints();

    c.insets = new Insets(2,2,2,2);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    panel.add(aboutPanel, c);
    c.gridy = 1;
    panel.add(okButton, c);
    
    getContentPane().add(panel);    
  }

  /////////////////////////////////////////////////////////////////////////////
  //  OSMAboutBoxPanel
  //
  //  JPanel extension which draws the about screen background image
  //
  static class OSMAboutBoxPanel extends JPanel
  {
    final OSMAboutBox aboutBox;
    private Image m_Image;
        
    /**
     * Draws the default content first, then the picture scaled to 400 by 300, then the version
     * text in bold blue with its baseline at (132, 285).
     */
    public void paint(Graphics g)
    {
      super.paint(g);
    
      g.drawImage(m_Image, 0 , 0, 400, 300, this);

      g.setFont(new Font("Serif", Font.BOLD, 16));
      g.setColor(Color.BLUE);
      
      // display version 

      g.drawString("Version 0.1.33", 132, 285);

    }
    
    OSMAboutBoxPanel(OSMAboutBox box)
    {
      aboutBox = box;
      m_Image = Toolkit.getDefaultToolkit().createImage("images/about.gif");
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(m_Image, 0);
      try
      {
        // Blocks until the picture has loaded, so the first paint draws it whole rather than
        // partly.
        tracker.waitForAll();
      }
      catch( Exception e ) {}
    }
  }
    
}
