/*
 * Hosts a background component in a fixed 711 by 533 panel inside a frame, so that gradients can
 * be set with setTypeAndColor and written out with saveAsImage, then hidden with finish.
 */
package quadenix.application.slideprinter;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

import quadenix.application.common.OSMBackGroundComponent;
import quadenix.application.common.OSMEditorPanel;

public class OSMGradientCreator extends JFrame {

    private OSMBackGroundComponent m_BgCompo;
    private OSMEditorPanel m_Panel = new OSMEditorPanel();

    public void saveAsImage(String path, String name) {
	// The frame is repainted before the component is asked to save, so the image follows the last
	// type and colours set.
	this.repaint();
	m_BgCompo.saveAsImage(path, name);
    }

    public OSMGradientCreator() {
	m_Panel.setSize(new Dimension(711, 533));
	m_BgCompo = new OSMBackGroundComponent(m_Panel, 1, Color.BLACK,
		Color.WHITE);
	m_BgCompo.setSize(new Dimension(711, 533));
	m_Panel.add(m_BgCompo);
	getContentPane().add(m_Panel);
	// The frame is shown, but with zero size at a negative position, so nothing of it appears on
	// screen.
	setBounds(-10, -10, 0, 0);
	setVisible(true);
    }

    public void setTypeAndColor(int type, Color c1, Color c2) {
	m_BgCompo.setTypeGradient(type, c1, c2);
    }

    public void finish() {
	setVisible(false);
    }

}
