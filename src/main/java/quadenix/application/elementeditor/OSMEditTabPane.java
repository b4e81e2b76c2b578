package quadenix.application.elementeditor;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

/**
 * The element editor's tab pane: one tab a media type, whose component i is
 * the panel of tab i.
 */
public class OSMEditTabPane extends JTabbedPane {

	/**
	 * @param frame the element editor frame that holds the pane
	 */
	public OSMEditTabPane(JInternalFrame frame) {
		super(JTabbedPane.TOP);
	}
}
