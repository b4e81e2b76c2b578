/*
 * Shows a video placeholder: a background image stretched over the component, with a centred blue
 * label for the video name on top. A one-cell grid layout makes the label fill the component, and
 * onResize sets the label's bounds to the new size.
 */
package quadenix.application.common.slidecomponent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JLabel;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;

public class OSMSlideVidComponent extends OSMSlideComponent {
	
	protected JLabel m_Label;
	/**
	 * Taken from the application's image factory when each component is created.
	 */
	private Image m_Image = OSMApplication.ImageFactory.getBgVideo();

	public void onResize(int w, int h) {
		super.onResize(w, h);
		if (m_Label != null) {
			m_Label.setBounds(0,0,w,h);
		}
	}

	public OSMSlideVidComponent(OSMSlidePanel panel, int xinit, int yinit, int winit, int hinit, OSMElement elt) {
		super(panel, xinit, yinit, winit, hinit, elt);
		m_Label = new JLabel("",JLabel.CENTER);
		m_Label.setForeground(Color.BLUE);
		
		m_Label.setFont(OSMApplication.getFrameFont());
		setLayout(new GridLayout(1,1));
		add(m_Label);
	}


	public void paint(Graphics g) {
		// The background is drawn first and super.paint then draws the children, so the label
		// appears over the image.
		g.drawImage(m_Image, 0, 0, this.getWidth()-1, this.getHeight()-1, this);
		super.paint(g);
	}

	protected void setVideoName(String s) {
		m_Label.setText(s);
	}
	
}
