package quadenix.application.common;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import quadenix.application.OSMApplication;

/**
 * A child of OSMEditorPanel that reports presses and drags to its panel. The panel then moves the
 * whole selection.
 */
public class OSMComponent extends JComponent implements MouseMotionListener, MouseListener {

  private int m_x0;

  private int m_y0;

  /**
   * Read once for each instance, when it is created.
   */
  private int m_MinimumMove = OSMApplication.Properties.getIntProp("SED_MinimumMove");

  private boolean m_Selected;

  private boolean m_Selectionnable;

  protected OSMEditorPanel m_pane;

  private boolean m_Sensitive;

  /**
   * @see java.awt.Component#setLocation(int, int)
   */
  public void setLocation(int x, int y) {
    super.setLocation(x, y);
    // Every move, including those the panel makes, goes through onMove.
    onMove(x, y);
  }

  /**
   * Callback déclenché lors d'un déplacement du composant
   * 
   * @param x nouvelle coordonnée en x
   * @param y nouvelle coordonnée en Y
   */
  public void onMove(int x, int y) {
  }

  /**
   * Callback appelé lors d'une selection du composant
   */
  public void onSelect() {
  }


  /**
   * On supprime la selection sur le composant.
   */
  public void unselect() {
    if (m_Selectionnable) {
      m_Selected = false;
      repaint();
    }
  }

  /**
   * On selectionne le Composant.
   */
  public void select() {
    if (m_Selectionnable) {
      m_Selected = true;
      repaint();
    }
  }

  /**
   * Constructeur de la classe.
   */
  public OSMComponent(OSMEditorPanel pane) {

    m_x0 = 0;
    m_y0 = 0;
    m_Selected = false;

    // abonnement aux déplacements et clicks souris
    addMouseListener(this);
    addMouseMotionListener(this);

    // on indique au composant qu'il fait partie du pane.
    m_pane = pane;

    // Le composant est selectionnable
    m_Selectionnable = true;

    // Le composant n'est pas déclaré sensible aux mouvements souris
    m_Sensitive = false;
  }

  /**
   * Cette fonction indique que le composant doit etre selectionnable ou non.
   * 
   * @param b si true alors le composant est sélectionable.
   */
  public void setSelectionnable(boolean b) {
    m_Selectionnable = b;
  }

  /**
   * Evénement du composant chaque fois qu'un bouton souris est enfoncé.
   * 
   * @param e evénement déclencheur.
   */
  public void mousePressed(MouseEvent e) {
    if (m_Selectionnable) {

      // on y enregistre la position du curseur
      m_x0 = getX() + e.getX();
      m_y0 = getY() + e.getY();

      // On informe le pane qu'il y a une sélection
      if (m_pane != null) {
        m_pane.onComponentSelection(this, e.isShiftDown());
      }

      // On procède au onSelect
      onSelect();
    }
  }

  public boolean isSelectionnable() {
    return m_Selectionnable;
  }

  /**
   * Appelé lors du déplacement souris lorsque le bouton gauche est enfoncé.
   * 
   * Réimplémenté pour informer le pane du parent (s'il existe) qu'il y a eu déplacement de
   * composant.
   * 
   * @param e l'événement déclencheur.
   */
  public void mouseDragged(MouseEvent e) {
    if (m_Selectionnable) {

      // distance parcourue sur X/Y
      int deltax = getX() + e.getX() - m_x0;
      int deltay = getY() + e.getY() - m_y0;

      // largeur du pas diagonal
      int dist = 0;
      // Dead zone: nothing moves until the drag covers m_MinimumMove pixels. With a minimum of 5,
      // a drag of (3,4) gives distance 5 and starts moving. After that m_Sensitive stays true
      // until release, so small steps move too.
      if (!m_Sensitive) {
        int dx2 = (int) Math.pow(deltax, 2.0);
        int dy2 = (int) Math.pow(deltay, 2.0);
        dist = (int) Math.sqrt(dx2 + dy2);
      }

      // Si le déplacement est suffisamment grand alors on déplace le
      // composant
      if (m_Sensitive || dist >= m_MinimumMove) {
        m_Sensitive = true;

        // on y enregistre la position du curseur
        m_x0 = getX() + e.getX();
        m_y0 = getY() + e.getY();

        // déplacement des composants
        if (m_pane != null) {
          m_pane.onComponentMove(this, deltax, deltay, e.isAltDown());
        }
      }
    }
  }

  /**
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {
  }

  /**
   * Indique si le composant est sélectionné
   * 
   * @return true si le composant est sélectionné
   */
  public boolean isSelected() {
    return m_Selected;
  }


  public void mouseReleased(MouseEvent e) {
    m_Sensitive = false;
  }
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }
  /**
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent e) {
  }

}
