/*
 * Shows an undecorated 400 by 300 window centred on screen whose inner panel paints a splash
 * image, a progress bar and a status line; setText sets the percentage stored on the outer window
 * and then the message, each followed by a repaint.
 */
package quadenix.application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Classe de la fenetre d'initialisation de l'application (affichage du logo et barre de progression)
 */

public class OSMInitFrame extends JWindow
{
	// avancement en pourcentage
	private int m_Progress;

	static class OSMInitFramePanel extends JPanel
	{
		private String m_Text;
		private Image m_Image;
		final OSMInitFrame frame;

		public void setProgress(int n)
		{
			frame.m_Progress = n;
			repaint();
		}

		public void setText(String txt)
		{
			try
			{
				// Blocks the caller for 300 ms on every message, adding that delay to each startup
				// step.
				Thread.sleep(300);
			} catch (Exception e)
			{
			} // temps de veille
			m_Text = txt;
			repaint();
		}

		public void paint(Graphics g)
		{
			super.paint(g);
			// dessiner l'image
			g.drawImage(m_Image, 0, 0, 400, 300, this);
			// dessiner la barre de progression
			g.setColor(new Color(100, 100, 250));
			// Progress 40 gives coeff 0.4 and w = 148, filling 148 of the 370-pixel bar that
			// starts at x = 15; the bar spans 370 pixels for 0 to 100.
			float coeff = (float) frame.m_Progress / 100f;
			int w = (int) (coeff * 370f);
			g.fillRect(15, 275, w, 5);
			// dessiner le texte
			g.setColor(Color.BLACK);
			g.setFont(OSMApplication.getFrameFont());
			g.drawString(m_Text, 20, 270);
		}

		OSMInitFramePanel(OSMInitFrame frame)
		{
			this.frame = frame;
			m_Image =
				Toolkit.getDefaultToolkit().createImage(
					"images/splash.gif");
			m_Text = "";
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(m_Image, 0);
			try
			{
				tracker.waitForAll();
			} catch (Exception e)
			{
			}

		}
	}

	private OSMInitFramePanel m_Panel;

	public OSMInitFrame()
	{
		int w = 400;
		int h = 300;
		m_Progress = 0;
		setSize(w, h);
		m_Panel = new OSMInitFramePanel(this);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The cast binds before the division, so a 1024 by 768 screen places the window at (312,
		// 234).
		setLocation(
			(int) dim.getWidth() / 2 - w / 2,
			(int) dim.getHeight() / 2 - h / 2);
		getContentPane().add(m_Panel);
		toFront();
	}

	public void setText(String txt, int progress)
	{
		m_Panel.setProgress(progress);
		m_Panel.setText(txt);
	}

}
