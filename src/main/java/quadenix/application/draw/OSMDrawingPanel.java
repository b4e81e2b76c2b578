/*
 * Displays and edits a raster image held in m_BuffImage, with m_ImgGraphic as the Graphics that
 * writes into it. Mouse handlers dispatch on the tools panel's current tool: freehand and eraser
 * paint into both the screen and the buffer while dragging, line, oval and rectangle are previewed
 * in paint and committed on release, fill floods on release, and text places an editable field
 * that is drawn into the buffer later. init must supply the tools and colour panels, and setImage,
 * loadImage or createBlankImage must provide a buffer, before mouse input draws anything.
 * Listeners hear notifyImageChanged after committed changes.
 */
package quadenix.application.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JLayeredPane;

import quadenix.application.OSMApplication;
import quadenix.application.draw.notification.OSMDrawingListener;
import quadenix.application.draw.notification.OSMDrawingNotifier;

// Tool ids: 0 freehand, 1 eraser, 2 line, 3 text, 4 oval, 5 rectangle, 6 fill
public class OSMDrawingPanel extends JLayeredPane implements MouseListener, MouseMotionListener {

	/**
	 * Commits any pending text field into the buffer at the field's position in the current
	 * colour, then removes the field; does nothing when no text is pending.
	 */
	public void onToolsChoosen() {
		if (m_TextCompo != null) {
			m_TextCompo.drawText(m_ImgGraphic, m_Colors.getCurrentColor(),
					m_TextCompo.getX(), m_TextCompo.getY());
			remove(m_TextCompo);
			m_TextCompo = null;
			repaint();
			m_Notifier.notifyImageChanged(this);
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void saveImage(String FileName) {
		try {
			File f = new File(FileName);
			FileOutputStream str = new FileOutputStream(f);
			try {
				// The stream is closed in the finally block even if writing fails, and any
				// IOException is rethrown unchecked.
				ImageIO.write(m_BuffImage, "png", str);
			} finally {
				str.close();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void paint(Graphics g) {
		if (m_BuffImage != null) {
			// The buffer is stretched to the component's current size; super.paint then draws
			// children such as the text field over it, and the shape preview comes last.
			g.drawImage(m_BuffImage, 0, 0, getWidth(), getHeight(), this);
		}
		super.paint(g);
		// Only tools 5, 4 and 2 have a preview; m_DrawNeeded is also set for fill and text, but
		// nothing is drawn for them here.
		if (m_DrawNeeded && m_Tools != null) {
			g.setColor(m_Colors.getCurrentColor());
			if (m_Tools.getCurrentTool() == 5) {
				drawARect(g, m_X, m_Y, m_W, m_H);
			} else if (m_Tools.getCurrentTool() == 4) {
				drawAnOvale(g, m_X, m_Y, m_W, m_H);
			} else if (m_Tools.getCurrentTool() == 2) {
				drawALine(g, m_X0, m_Y0, m_Xe, m_Ye);
			}
		}

	}

	public void mouseDragged(MouseEvent e) {
		// Normalises the drag box for any drag direction: a press at (50,40) with the pointer at
		// (30,70) gives m_X 30, m_Y 40, m_W 20, m_H 30.
		m_X = Math.min(m_X0, e.getX());
		m_Y = Math.min(m_Y0, e.getY());
		m_W = Math.abs(e.getX() - m_X0);
		m_H = Math.abs(e.getY() - m_Y0);
		// Alt forces height to equal width, so rectangles become squares and ovals become circles.
		if (e.isAltDown()) {
			m_H = m_W;
		}
		m_Xe = e.getX();
		m_Ye = e.getY();
		if (m_ImgGraphic == null) {
			return;
		}
		Graphics g = getGraphics();
		if (m_Tools.getCurrentTool() == 0) {
			g.setColor(m_Colors.getCurrentColor());
			m_ImgGraphic.setColor(m_Colors.getCurrentColor());
			drawALine(g, m_X0, m_Y0, e.getX(), e.getY());
			drawALine(m_ImgGraphic, m_X0, m_Y0, e.getX(), e.getY());
			// Moving the anchor to the pointer chains short segments into one continuous freehand
			// stroke.
			m_X0 = e.getX();
			m_Y0 = e.getY();
		} else if (m_Tools.getCurrentTool() == 1) {
			m_ImgGraphic.setColor(Color.WHITE);
			g.setColor(Color.WHITE);
			// The eraser square has its top-left corner at the pointer and sides of m_EraserSize
			// pixels.
			g.fillRect(e.getX(), e.getY(), m_EraserSize, m_EraserSize);
			m_ImgGraphic.fillRect(e.getX(), e.getY(), m_EraserSize, m_EraserSize);
		}
		g.dispose();
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		if (m_ImgGraphic != null) {
			m_ImgGraphic.setColor(m_Colors.getCurrentColor());
			if (m_Tools.getCurrentTool() == 5) {
				drawARect(m_ImgGraphic, m_X, m_Y, m_W, m_H);
			} else if (m_Tools.getCurrentTool() == 4) {
				drawAnOvale(m_ImgGraphic, m_X, m_Y, m_W, m_H);
			} else if (m_Tools.getCurrentTool() == 2) {
				// A release at the press point draws no line; m_X0 still holds the press point
				// because only freehand moves it during a drag.
				if (e.getX() != m_X0 || e.getY() != m_Y0) {
					drawALine(m_ImgGraphic, m_X0, m_Y0, m_Xe, m_Ye);
				}
			} else if (m_Tools.getCurrentTool() == 6) {
				Graphics g = getGraphics();
				fillAnArea(g, e.getX(), e.getY());
				g.dispose();
			}else if (m_Tools.getCurrentTool() == 3) {
				// A text field left from an earlier click is committed first, so at most one field
				// exists at a time.
				if (m_TextCompo != null) {
					m_TextCompo.drawText(m_ImgGraphic, m_Colors
							.getCurrentColor(), m_TextCompo.getX(),
							m_TextCompo.getY());
					remove(m_TextCompo);
					m_TextCompo = null;
					repaint();
					m_Notifier.notifyImageChanged(this);
				}
				m_TextCompo = new OSMDrawingTextComponent(this);
				add(m_TextCompo);
				moveToFront(m_TextCompo);
				// With the null layout these bounds place the 300×30 field directly at the click
				// point.
				m_TextCompo.setBounds(e.getX(), e.getY(), 300, 30);
				m_TextCompo.requestFocus();
			}
			// Clearing the flag stops paint drawing a preview over the committed shape.
			m_DrawNeeded = false;
			repaint();
			m_Notifier.notifyImageChanged(this);
		}
	}

	public void mousePressed(MouseEvent e) {
		m_X0 = e.getX();
		m_Y0 = e.getY();
		m_X = m_X0;
		m_Y = m_Y0;
		m_W = 0;
		m_H = 0;
		if (m_ImgGraphic == null) {
			return;
		}
		Graphics g = getGraphics();
		if (m_Tools.getCurrentTool() == 0) {
			g.setColor(m_Colors.getCurrentColor());
			m_ImgGraphic.setColor(m_Colors.getCurrentColor());
			// A zero-size rectangle marks the single pressed pixel, so a click without dragging
			// still leaves a dot.
			drawARect(g, e.getX(), e.getY(), 0, 0);
			drawARect(m_ImgGraphic, e.getX(), e.getY(), 0, 0);
			m_DrawNeeded = false;
		} else if (m_Tools.getCurrentTool() == 1) {
			m_ImgGraphic.setColor(Color.WHITE);
			g.setColor(Color.WHITE);
			g.fillRect(e.getX(), e.getY(), m_EraserSize, m_EraserSize);
			m_ImgGraphic.fillRect(e.getX(), e.getY(), m_EraserSize, m_EraserSize);
		} else {
			m_DrawNeeded = true;
		}
		g.dispose();

	}

	/**
	 * Must run before any mouse drawing: once an image exists the handlers call m_Tools and
	 * m_Colors without null checks.
	 */
	public void init(OSMDrawingToolsPanel tools, OSMDrawingColorPanel colors) {
		m_Tools = tools;
		m_Colors = colors;
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void setImage(BufferedImage pic) {
		int w = pic.getWidth(this);
		int h = pic.getHeight(this);
		setSize(w, h);
		m_BuffImage = pic;
		// The caller's image itself becomes the buffer, so later drawing modifies it.
		m_ImgGraphic = m_BuffImage.getGraphics();
		repaint();
	}

	public void loadImage(Image pic) {
		int w = pic.getWidth(this);
		int h = pic.getHeight(this);
		setSize(w, h);
		// Unlike setImage, the picture is copied into a fresh buffer, so the source image is left
		// unchanged.
		m_BuffImage = (BufferedImage) createImage(w, h);
		m_ImgGraphic = m_BuffImage.getGraphics();
		m_ImgGraphic.drawImage(pic, 0, 0, w, h, this);
		repaint();
	}

	public void createBlankImage(int w, int h) {
		// A pending text field is hidden and dropped without being drawn into the new image.
		if (m_TextCompo != null) {
			m_TextCompo.setVisible(false);
			m_TextCompo = null;
		}
		setSize(w, h);
		m_BuffImage = (BufferedImage) createImage(getWidth(), getHeight());
		m_ImgGraphic = m_BuffImage.getGraphics();
		m_ImgGraphic.setColor(Color.WHITE);
		m_ImgGraphic.fillRect(0, 0, w, h);
		repaint();
	}

	public BufferedImage getImage() {
		return m_BuffImage;
	}

	/**
	 * m_X, m_Y, m_W and m_H hold the normalised drag box; m_X0 and m_Y0 hold the press point (the
	 * previous point for freehand); m_Xe and m_Ye hold the latest drag position, used as a line's
	 * end.
	 */
	int m_W;
	int m_Ye;
	int m_H;
	int m_Xe;
	int m_X;
	int m_Y;
	int m_Y0;
	int m_X0;
	private OSMDrawingTextComponent m_TextCompo;
	private OSMDrawingNotifier m_Notifier;

	public void removeDrawingListener(OSMDrawingListener lster) {
		m_Notifier.removeDrawingListener(lster);
	}

	public OSMDrawingPanel() {
		super();
		setLayout(null);
		setBackground(Color.LIGHT_GRAY);
		m_Notifier = new OSMDrawingNotifier();
		addMouseListener(this);
		addMouseMotionListener(this);
		m_X0 = 0;
		m_Y0 = 0;
		m_X = 0;
		m_Y = 0;
		m_W = 0;
		m_H = 0;
		m_Xe = 0;
		m_Ye = 0;
		m_DrawNeeded = false;
		m_TextCompo = null;
		m_EraserSize = OSMApplication.Properties
				.getIntProp("OSM_DrawEraserSize");
		// Property values outside 1 to 100 fall back to a one-pixel eraser.
		if (m_EraserSize < 1 || m_EraserSize > 100)
			m_EraserSize = 1;
	}

	public void addDrawingListener(OSMDrawingListener lster) {
		m_Notifier.addDrawingListener(lster);
	}

	private void drawAnOvale(Graphics g, int x, int y, int w, int h) {
		g.drawOval(x, y, w, h);
		if (m_Tools.getPenSize() > 1) {
			g.drawOval(x + 1, y, w - 2, h);
			g.drawOval(x, y + 1, w, h - 2);
			if (m_Tools.getPenSize() > 2) {
				g.drawOval(x - 1, y, w + 2, h);
				g.drawOval(x, y - 1, w, h + 2);
			}
		}
	}

	private void drawALine(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
		float pente = 0;
		if (x1 != x2) {
			// The slope |dy|/|dx| picks the thickening direction, and vertical lines get 1000 so
			// nothing divides by zero. From (0,0) to (10,3) the slope is 0.3, so extra lines are
			// offset up and down; steeper lines get left and right offsets.
			pente = (float) (Math.abs(y2 - y1)) / (float) (Math.abs(x2 - x1));
		} else {
			pente = 1000;
		}
		if (pente < 1) {// horizontal
			// Pen size 2 adds one offset copy, and size 3 or more adds a second copy on the other
			// side, giving at most three pixels of width.
			if (m_Tools.getPenSize() > 1) {
				g.drawLine(x1, y1 - 1, x2, y2 - 1);
				if (m_Tools.getPenSize() > 2) {
					g.drawLine(x1, y1 + 1, x2, y2 + 1);
				}
			}
		} else {
			if (m_Tools.getPenSize() > 1) {
				g.drawLine(x1 - 1, y1, x2 - 1, y2);
				if (m_Tools.getPenSize() > 2) {
					g.drawLine(x1 + 1, y1, x2 + 1, y2);
				}
			}
		}
	}

	private void fillAnArea(Graphics g, int xStart, int yStart) {
		if (xStart < 0 || yStart < 0 || xStart >= m_BuffImage.getWidth()
				|| yStart >= m_BuffImage.getHeight()) {
			return;
		}
		int colorToReplace = m_BuffImage.getRGB(xStart, yStart);
		int newColorRgb = m_Colors.getCurrentColor().getRGB();
		// An equal colour would keep matching after recolouring, so the flood would re-queue
		// pixels forever.
		if (colorToReplace == newColorRgb) {
			return;
		}
		m_ImgGraphic.setColor(m_Colors.getCurrentColor());
		g.setColor(m_Colors.getCurrentColor());
		Vector fillPoints = new Vector();
		Vector pointsToChange = new Vector();
		fillPoints.add(new Point(xStart, yStart));
		int w = m_BuffImage.getWidth();
		int h = m_BuffImage.getHeight();
		// Breadth-first four-neighbour flood: a pixel is recoloured only while it still has the
		// start colour, so points queued twice are skipped the second time, and the loop ends when
		// no matching neighbours remain.
		while (!fillPoints.isEmpty()) {
			Point p = (Point) fillPoints.get(0);
			fillPoints.remove(p);
			int rgb = m_BuffImage.getRGB(p.x, p.y);
			if (rgb == colorToReplace) {
				pointsToChange.add(p);
				m_BuffImage.setRGB(p.x, p.y, newColorRgb);
				// Each recoloured pixel is mirrored on screen as a one-pixel rectangle.
				g.drawRect(p.x, p.y, 0, 0);
				if (p.x - 1 >= 0 && p.y >= 0 && p.x - 1 < w && p.y < h)
					fillPoints.add(new Point(p.x - 1, p.y));
				if (p.x >= 0 && p.y - 1 >= 0 && p.x < w && p.y - 1 < h)
					fillPoints.add(new Point(p.x, p.y - 1));
				if (p.x + 1 >= 0 && p.y >= 0 && p.x + 1 < w && p.y < h)
					fillPoints.add(new Point(p.x + 1, p.y));
				if (p.x >= 0 && p.y + 1 >= 0 && p.x < w && p.y + 1 < h)
					fillPoints.add(new Point(p.x, p.y + 1));
			}
		}
		repaint();
	}

	private void drawARect(Graphics g, int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
		if (m_Tools.getPenSize() > 1) {
			// Rectangles one pixel inside and one pixel outside thicken the border, the outer one
			// only for pen sizes above 2.
			g.drawRect(x + 1, y + 1, w - 2, h - 2);
			if (m_Tools.getPenSize() > 2) {
				g.drawRect(x - 1, y - 1, w + 2, h + 2);
			}
		}
	}

	private OSMDrawingColorPanel m_Colors;
	private OSMDrawingToolsPanel m_Tools;
	/**
	 * Set on press for tools other than freehand and eraser, and cleared on release.
	 */
	private boolean m_DrawNeeded;
	private Graphics m_ImgGraphic;
	private BufferedImage m_BuffImage;
	private int m_EraserSize;

	/**
	 * Called by the colour panel after a pick; forwards the colour to the tools panel.
	 */
	protected void onColorChange(Color c) {
		m_Tools.onColorChange(c);
	}

}
