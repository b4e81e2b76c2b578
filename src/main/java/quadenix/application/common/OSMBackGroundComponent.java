package quadenix.application.common;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/**
 * Page background that cannot be selected. m_Type decides which fields paint uses: both colors,
 * the first color only, or the image.
 */
public class OSMBackGroundComponent extends OSMComponent {

  /**
   * Any value other than these four makes paint draw nothing.
   */
  public static final int TYPE_COLOR = 2;
  public static final int TYPE_PICTURE = 3;
  public static final int TYPE_GRADIENT_VERTICAL = 1;
  public static final int TYPE_GRADIENT_HORIZONTAL = 0;

  private Color m_Color1;
  private Color m_Color2;
  private Image m_Image;
  private int m_Type;

  /**
   * Evénement du composant chaque fois qu'un bouton souris est enfoncé.
   * 
   * @param e evénement déclencheur.
   */
  public void mousePressed(MouseEvent e) {
    // A press on the background clears the panel's selection and does not select, drag or notify
    // like OSMComponent.
    m_pane.unselectAllComponent();
  }

  /**
   * Dessine le fond suivant l'image, la couleur et/ou le gradient
   */
  public void paint(Graphics g) {

    Graphics2D g2 = (Graphics2D) g;
    Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());

    // Le fond est en gradient horizontal
    if (m_Type == TYPE_GRADIENT_HORIZONTAL) {
      g2.setPaint(new GradientPaint(0, 0, m_Color1, getWidth(), 0, m_Color2));
      g2.fill(r);
    }

    // Le fond est en gradient vertical
    else if (m_Type == TYPE_GRADIENT_VERTICAL) {
      g2.setPaint(new GradientPaint(0, 0, m_Color1, 0, getHeight(), m_Color2));
      g2.fill(r);
    }

    // Le fond est une couleur
    else if (m_Type == TYPE_COLOR) {
      g2.setColor(m_Color1);
      g2.fill(r);
    }

    // Le fond est une image
    else if (m_Type == TYPE_PICTURE) {
      if (m_Image != null) {
        // The image is stretched to the component size. A null image leaves the area unpainted.
        g.drawImage(m_Image, 0, 0, getWidth(), getHeight(), this);
      }
    }
  }

  public void setTypeImage(Image img) {
    m_Type = TYPE_PICTURE;
    m_Color1 = null;
    m_Color2 = null;
    m_Image = img;
    repaint();
  }

  public void setTypeColor(Color c) {
    m_Type = TYPE_COLOR;
    m_Color1 = c;
    m_Color2 = null;
    m_Image = null;
    repaint();
  }

  public void setTypeGradient(int type, Color c1, Color c2) {
    m_Type = type;
    // A null color falls back to white because GradientPaint rejects null colors.
    if (c1 != null)
      m_Color1 = c1;
    else
      m_Color1 = Color.WHITE;
    if (c2 != null)
      m_Color2 = c2;
    else
      m_Color2 = Color.WHITE;
    m_Image = null;
    repaint();
  }

  /**
   * This only applies in picture mode. Use setTypeImage to switch mode.
   */
  public void setImage(Image img) {
    if (m_Type == TYPE_PICTURE) {
      m_Image = img;
      repaint();
    }
  }

  public void setColor(Color c) {
    if (m_Type == TYPE_COLOR) {
      if (c != null)
        m_Color1 = c;
      else
        m_Color1 = Color.WHITE;
      repaint();
    }
  }

  public OSMBackGroundComponent(OSMEditorPanel pane, Image img) {
    this(pane);
    m_Type = TYPE_PICTURE;
    m_Color1 = null;
    m_Color2 = null;
    m_Image = img;
  }

  /**
   * Sélecteur du type de gradient du fond
   * 
   * @param type gradient horizontal ou vertical
   */
  public void setGradientType(int type) {
    if (type == TYPE_GRADIENT_HORIZONTAL || type == TYPE_GRADIENT_VERTICAL) {
      m_Type = type;
      repaint();
    }
  }

  public OSMBackGroundComponent(OSMEditorPanel pane, int type, Color c1, Color c2) {
    this(pane);
    // The colors are stored as given here, with no fallback to white.
    m_Type = type;
    m_Color1 = c1;
    m_Color2 = c2;
    m_Image = null;
  }

  public OSMBackGroundComponent(OSMEditorPanel pane, Color c) {
    this(pane);
    m_Type = TYPE_COLOR;
    m_Color1 = c;
    m_Color2 = null;
    m_Image = null;
  }

  /**
   * Cette fonction permet de sauver l'affichage du fond en image.
   * 
   * @param path La localisation du fichier où sera sauvé l'image.
   * @param name Le nom du fichier où sera sauvé l'image.
   */
  public void saveAsImage(String path, String name) {

    // createImage needs a displayable component with a non-zero size.
    BufferedImage image = (BufferedImage) createImage(getWidth(), getHeight());
    Graphics graphic = image.getGraphics();
    if (graphic != null) {
      paint(graphic);
      graphic.dispose();
    }
    try {

      // FileOutputStream replaces any existing file with this name.
      File f = new File(path + "/" + name);
      try (FileOutputStream fos = new FileOutputStream(f)) {
        ImageIO.write(image, "png", fos);
      }

    }
    catch (Exception e) {
      throw new RuntimeException("Unable to save background image to " + path + "/" + name, e);
    }
  }

  /**
   * Cette fonction modifie les couleurs du fond actuellement en gradient.
   * 
   * @param c1, Première couleur du fond en mode gradient.
   * @param c2, Deuxième couleur du fond en mode gradient.
   */
  public void setGradientColors(Color c1, Color c2) {
    if (m_Type == TYPE_GRADIENT_HORIZONTAL || m_Type == TYPE_GRADIENT_VERTICAL) {
      if (c1 != null)
        m_Color1 = c1;
      else
        m_Color1 = Color.WHITE;
      if (c2 != null)
        m_Color2 = c2;
      else
        m_Color2 = Color.WHITE;
      repaint();
    }
  }

  private OSMBackGroundComponent(OSMEditorPanel pane) {
    super(pane);
    // Unselectable, so select and unselect never change its state.
    setSelectionnable(false);
  }

}
