package quadenix.application.common.slidecomponent;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;
import quadenix.application.data.notification.OSMElementEvent;

/**
 * Ligne du corps d'une slide, tirant son texte de l'élément associé dans la
 * présentation OSM.
 */
public class OSMSlideBodyLine extends OSMSlideTxtComponent {

	/**
	 * Mouse events are passed to the body, so pressing or dragging a line acts on the whole body.
	 */
	public void mouseReleased(MouseEvent e) {
		m_Body.mouseReleased(e);
	}

	public void mouseMoved(MouseEvent e) {
		if (m_NoCursor == false) {
			m_Body.setCursor(new Cursor(Cursor.MOVE_CURSOR));
		}
	}

	public void mousePressed(MouseEvent e) {
		m_Body.mousePressed(e);
		// Recorded after the body has handled the press.
		m_Body.notifyLineSelection(this, m_Element);
	}

	public void mouseDragged(MouseEvent e) {
		m_Body.mouseDragged(e);
	}

	/**
	 * Construit une composante graphique de texte fixe inclue dans le corps
	 * de la slide.
	 */
	public OSMSlideBodyLine(OSMSlidePanel panel, OSMSlideBody body, OSMElement elt, String txt, int level) {

		super(panel, 0, 0, 0, 0, elt);
		// Set before setElement so the refresh it triggers leaves the fixed text alone.
		m_StaticLine = true;

		// m_Body must be set before setElement, whose refresh calls m_Body.rescaleText.
		m_Body = body;
		m_Level = level;
		setResizable(false);
		setElement(elt);
		setText(txt);
	}

	/**
	 * Construit une composante graphique associee a un titre de document inclu
	 * dans le corps de la slide. Cette composante est attachee a un Element
	 * d'OSM
	 */
	public OSMSlideBodyLine(
		OSMSlidePanel panel,
		OSMSlideBody body,
		OSMElement elt,
		int level,
		String chip) {
		super(panel, 0, 0, 0, 0, elt);
		m_StaticLine = false;
		m_Body = body;
		// String.valueOf turns a null chip into the text "null".
		m_PreFix = new StringBuffer(String.valueOf(chip)).append(" ").toString(); //$NON-NLS-1$
		m_Level = level;
		setResizable(false);
		setElement(elt);

	}

	public void setElement(OSMElement elt) {
		// The listener is removed only when clearing to null, which the body does before
		// discarding its lines.
		if (elt == null && m_Element != null) {
			m_Element.removeElementEventListener(this);
		}
		m_Element = elt;
		if (m_Element != null) {
			m_Element.addElementEventListener(this);
		}
		if (m_Element != null) {
			refresh();
		}
	}

	public int getLevel() {
		return m_Level;
	}

	public void refresh() {
		if (m_StaticLine == false) {
			setText(
				new StringBuffer(String.valueOf(m_PreFix)).append(m_Element.getTitle()).toString());
		}
		// Text length changes the wrapped line count, so the whole body is laid out again.
		m_Body.rescaleText();
	}

	public void setNoCursor() {
		m_NoCursor = true;
	}


	public void onTitleChange(OSMElementEvent e) {
		refresh();
	}
	
	public void onAddChild(OSMElementEvent e) {
		// Child changes rebuild all of the body's lines, this one included.
		m_Body.refreshText();
	}

	public void onRemoveChild(OSMElementEvent e) {
		m_Body.refreshText();
	}
	
	private boolean m_StaticLine;
	private int m_Level;
	private String m_PreFix;
	private OSMSlideBody m_Body;
	private boolean m_NoCursor = false;
}
