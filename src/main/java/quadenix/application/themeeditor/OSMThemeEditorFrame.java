/*
 * Shows the theme editor panel for a document in a modal, resizable dialog owned by the
 * application frame, and hides it on Escape. The dialog registers itself as key listener through
 * the panel, which passes it on to its sub-panels, and hide() takes it back off.
 */
package quadenix.application.themeeditor;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMDocument;

/**
 * fenetre modale de l'editeur de theme. La touche echap la ferme.
**/
public class OSMThemeEditorFrame extends JDialog implements KeyListener
{
private OSMThemeEditorPanel pane;

public void keyReleased(KeyEvent e){}
public void keyPressed(KeyEvent e)
{
  if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
    hide( );
}
public OSMThemeEditorFrame(OSMDocument doc)
{
  super(OSMApplication.ApplicationFrame, true);
  setModal(true);
  setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
  setResizable(true);
  Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();

  setTitle(OSMApplication.Localisation.getString("THE_FrameTitle"));

  setFont(OSMApplication.getFrameFont());
  pane = new OSMThemeEditorPanel(this, doc);
  pane.addKeyListener(this);
  getContentPane().add(pane);
  pack();
  // Centres horizontally using m_W rather than the packed width, 20 px from the top: a 1920-wide
  // screen gives x = (1920 - 800) / 2 = 560.
  setLocation((int)((scrSize.getWidth() - m_W) / 2), 20);
}

/**
 * revient à l'ecran principal
**/
public void hide()
{
  super.hide();
  pane.removeKeyListener(this);
}
public void keyTyped(KeyEvent e){}

private int m_H = 600; // Hauteur de la fenetre
/**
 * Field initializers run before the constructor body, so this is already 800 when the constructor
 * reads it.
 */
private int m_W = 800; // Largeur de la fenetre
}
