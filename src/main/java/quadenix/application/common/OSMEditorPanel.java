/*
 * Lays out OSMComponent children at absolute positions, selects them by rubber-band dragging over
 * the bare panel, and moves the current selection as one group. An OSMComponent reports a press
 * through onComponentSelection and a drag through onComponentMove. The panel keeps the selected
 * set in m_selectedComponents, along with the component reported last. Every child must be an
 * OSMComponent, since the selection methods cast each one. Subclasses can react to a component
 * being raised by overriding onComponentToTop.
 */
package quadenix.application.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JLayeredPane;

public class OSMEditorPanel extends JLayeredPane implements MouseMotionListener, MouseListener {

  // Selection courante
  private int m_XSel;

  private int m_YSel;

  private int m_WSel;

  private int m_HSel;

  /**
   * Anchor of the rubber band: the point where the mouse was pressed.
   */
  private int m_X0;

  private int m_Y0;

  // Selection en cours ?
  private boolean m_Selection;

  /**
   * Component named in the last press or drag report; a plain press on it again shrinks the
   * selection to it alone.
   */
  protected OSMComponent m_lastSelectedComponent;

  protected Vector m_selectedComponents;

  public void mouseExited(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  /**
   * Selection terminée
   */
  public void mouseReleased(MouseEvent e) {
    m_Selection = false;
    repaint();
  }

  /**
   * Debut de SelectionCourante
   */
  public void mousePressed(MouseEvent e) {
    m_X0 = e.getX();
    m_Y0 = e.getY();
    // A zero-size rectangle contains no component of positive size, so a press on the bare panel
    // just clears the selection.
    selectComponentInRect(new Rectangle(m_X0, m_Y0, 0, 0));
  }

  public OSMEditorPanel() {
    // With a null layout, children keep whatever bounds they are given.
    setLayout(null);
    m_Selection = false;
    m_XSel = 0;
    m_YSel = 0;
    m_WSel = 0;
    m_HSel = 0;
    m_X0 = 0;
    m_Y0 = 0;
    m_selectedComponents = new Vector();
    m_lastSelectedComponent = null;
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.Component#paint(java.awt.Graphics)
   */
  public void paint(Graphics g) {

    Graphics2D g2 = (Graphics2D) g;

    // Children are painted first so that the rubber-band outline is drawn over them.
    super.paint(g2);

    if (m_Selection) {
      g2.setColor(Color.ORANGE);
      g2.drawRect(m_XSel, m_YSel, m_WSel, m_HSel);
    }
  }

  /**
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {}

  /**
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent e) {}

  /**
   * Déplacement en cours de selection
   */
  public void mouseDragged(MouseEvent e) {

    m_Selection = true;

    // Normalised so that dragging in any direction gives a positive size: pressing at (100, 50)
    // and dragging to (40, 80) gives x 40, y 50, width 60, height 30.
    m_XSel = Math.min(m_X0, e.getX());
    m_YSel = Math.min(m_Y0, e.getY());
    m_WSel = Math.abs(e.getX() - m_X0);
    m_HSel = Math.abs(e.getY() - m_Y0);

    // The selection is rebuilt on every drag event, so a component leaves it as soon as the
    // rectangle no longer wholly contains it.
    selectComponentInRect(new Rectangle(m_XSel, m_YSel, m_WSel, m_HSel));

    repaint();
  }

  public void onComponentMove(OSMComponent compo, int dx, int dy, boolean bAlt) {

    // Calcul des composants les plus extrémaux
    OSMComponent first = (OSMComponent) m_selectedComponents.get(0);
    // Requires a non-empty selection, since get(0) throws otherwise. The loop grows the bounding
    // box of all selected components.
    int xmin = first.getX();
    int xmax = xmin + first.getWidth();
    int ymin = first.getY();
    int ymax = ymin + first.getHeight();
    for (int i = 1; i < m_selectedComponents.size(); i++) {
      OSMComponent c = (OSMComponent) m_selectedComponents.get(i);
      int xc = c.getX();
      if (xc < xmin)
        xmin = xc;
      int xcmax = xc + c.getWidth();
      if (xcmax > xmax)
        xmax = xcmax;
      int yc = c.getY();
      if (yc < ymin)
        ymin = yc;
      int ycmax = yc + c.getHeight();
      if (ycmax > ymax)
        ymax = ycmax;
    }

    // Les réel déplacements
    int deltaX = dx;
    // Each axis is blocked separately. For example, with a panel 800 wide and the group spanning x
    // 10 to 200, dx = -15 would give xmin -5, so deltaX becomes 0 while deltaY still applies.
    int deltaY = dy;

    // les déplacements sont-il autoisés ? (on ne sort pas de la page)
    if ((xmin + dx < 0) || (xmax + dx > getWidth()))
      deltaX = 0;
    if ((ymin + dy < 0) || (ymax + dy > getHeight()))
      deltaY = 0;

    // Déplacement
    for (int i = 0; i < m_selectedComponents.size(); i++) {
      OSMComponent c = (OSMComponent) m_selectedComponents.get(i);
      // setLocation also fires each component's onMove callback.
      c.setLocation(c.getX() + deltaX, c.getY() + deltaY);
    }

    m_lastSelectedComponent = compo;

  }

  public void onComponentSelection(OSMComponent compo, boolean add) {
    // A shift-press adds the component without duplicates. A plain press on a component outside
    // the selection, or on the last reported one, replaces the selection with that component
    // alone. A plain press on another member keeps the group, so it can be dragged together.
    if (add) {
      if (!m_selectedComponents.contains(compo))
        m_selectedComponents.add(compo);
      compo.select();
    }
    else if (!m_selectedComponents.contains(compo) || m_lastSelectedComponent == compo) {
      selectNewComponent(compo);
    }
    m_lastSelectedComponent = compo;
  }

  /**
   * On sélectionne tous les composants contenus dans le rectangle donné en paramètre.
   * 
   * @param r le rectangle de délimitation des composants
   */
  protected void selectComponentInRect(Rectangle r) {

    unselectAllComponent();

    Component[] allCompo = getComponents();
    int nbCompo = allCompo.length;

    for (int i = 0; i < nbCompo; i++) {
      OSMComponent c = (OSMComponent) allCompo[i];
      // On vérifie si le composant est dans le rectangle du
      // composant elastic, et s'il est sélectionnable.
      if (c.isSelectionnable() && r.contains(c.getX(), c.getY(), c.getWidth(), c.getHeight())) {
        // Only selectable components lying wholly inside r are taken.
        m_selectedComponents.add(c);
        c.select();
      }
    }
  }

  protected void unselectAllComponent() {
    Component[] allCompo = getComponents();
    int nbCompo = allCompo.length;

    for (int i = 0; i < nbCompo; i++) {
      OSMComponent c = (OSMComponent) allCompo[i];
      // Non-selectable children are visited too, but unselect leaves them unchanged.
      c.unselect();
    }


    m_selectedComponents.clear();
    m_lastSelectedComponent = null;
  }

  protected void selectNewComponent(OSMComponent compo) {
    unselectAllComponent();
    // Et on sélectionne le nouveau
    m_selectedComponents.add(compo);
    compo.select();
    // Raises the component to the front of its layer before the onComponentToTop hook runs.
    moveToFront(compo);
    onComponentToTop(compo);
  }

  public void onComponentToTop(OSMComponent compo) {

  }
}
