/*
 * Draws a two-pixel-wide black line between two points given in the parent's coordinates, as a
 * component whose bounds just enclose the segment. setPoints turns each endpoint into local
 * coordinates relative to the box's top-left corner, and paint strokes the segment twice, one
 * pixel apart in x.
 */
package quadenix.application.documenteditor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class OSMLinkComponent extends JComponent {
	
	private int m_x1, m_y1, m_x2, m_y2;
	
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.black);
		g.drawLine(m_x1, m_y1, m_x2, m_y2);
		g.drawLine(m_x1+1, m_y1, m_x2+1, m_y2);
	}
	
	public OSMLinkComponent(int x1, int y1, int x2, int y2) {
		setPoints(x1, y1, x2, y2);
	}
	
	public void setPoints(int x1, int y1, int x2, int y2) {
		if ( x2>x1 ) {
			if ( y2>y1 ) {
				m_x1 = 0;
				m_y1 = 0;
				m_x2 = x2-x1;
				m_y2 = y2-y1;
				setBounds(x1, y1, x2, y2);
			}else {
				m_x1 = 0;
				m_y1 = y1-y2;
				m_x2 = x2-x1;
				m_y2 = 0;
				setBounds(x1, y2, x2, y1);
			}
		}else {
			if ( y2>y1 ) {
				m_x1 = x1-x2; 
				m_y1 = 0;
				m_x2 = 0;
				m_y2 = y2-y1;
				setBounds(x2, y1, x1, y2);
			}else {
				m_x1 = x1-x2;
				m_y1 = y1-y2;
				m_x2 = 0;
				m_y2 = 0;
				setBounds(x2, y2, x1, y1);
			}
		}
		// Only these bounds stay in effect. The extra 2 in width fits the second stroke, and the
		// extra 1 in height gives a flat line one row. Example: (10,20)-(4,30) takes the third
		// branch, which gives the local line (6,0)-(0,10) in bounds (4,20,8,11).
		setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2-x1)+2, Math.abs(y2-y1)+1);
	}

}
