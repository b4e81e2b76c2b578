/*
 * Builds the internal frame that holds the element editor panel, publishes that panel in
 * OSMApplication.ElementEditor, and passes its own key presses on to the application frame.
 * Closing the frame leaves it open; it can only be iconified.
 */
package quadenix.application.elementeditor;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;

import quadenix.application.OSMApplication;

/**
class <code>OSMElementEditorFrame</code> gere les elements edites.
 OSMElementEditorPanel affiche la zone des donnees formelles d'un element.
 **/

public class OSMElementEditorFrame extends JInternalFrame {
	

	public OSMElementEditorFrame() {
		super();

		Toolkit t = Toolkit.getDefaultToolkit();
		Dimension screenDim = t.getScreenSize();
		int frameHeight = OSMApplication.Properties.getIntProp("MED_FrameHeight");
		int frameWidth = OSMApplication.Properties.getIntProp("MED_FrameWidth");
		int frameWidth2 = OSMApplication.Properties.getIntProp("TED_FrameWidth");

		this.setMinimumSize(new Dimension(290, 385));
		this.setResizable(true);

		this.setTitle(OSMApplication.Localisation.getString("MED_FrameTitle"));
		// Creating the panel also registers it with OSMApplication.TreeEditor, so the tree editor
		// must already exist when this frame is built.
		OSMApplication.ElementEditor = new OSMElementEditorPanel(this);
		this.getContentPane().add(OSMApplication.ElementEditor);

		// The close button does nothing, so the frame and its panel outlive any close attempt.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setIconifiable(true);
		this.addKeyListener(new KeyEH(this));
		
		
	}

/**
 * Passes key presses on this frame to the application frame's key handling. Nothing happens while
 * ApplicationFrame is still null.
 */
static class KeyEH extends KeyAdapter {
	final OSMElementEditorFrame frame;

	KeyEH(OSMElementEditorFrame frame) {
		this.frame = frame;
	}

	public void keyPressed(KeyEvent e) {
		if( OSMApplication.ApplicationFrame != null) { 
			OSMApplication.ApplicationFrame.processKeyEvent(e);	
		}
	}
}

}
