/*
 * A one-line text field floated over the drawing panel so the text tool can take typed input.
 * drawText paints the field's content into another Graphics, and Escape asks the panel to commit
 * it.
 */
package quadenix.application.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class OSMDrawingTextComponent extends JTextField implements KeyListener {

	public OSMDrawingTextComponent(OSMDrawingPanel panel) {
		super();
		m_Panel = panel;
		addKeyListener(this);
	}

	private OSMDrawingPanel m_Panel;

	public void drawText(Graphics g, Color c, int x, int y) {
		g.setColor(c);
		// The (2,20) offset moves the baseline into the 30-pixel-high field placed by the panel,
		// so the text is drawn near where it was typed.
		g.drawString(getText(), x + 2, y + 20);
	}

	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.BLACK);
		g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, true);
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			m_Panel.onToolsChoosen();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

}
