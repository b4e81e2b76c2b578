/*
 * Shows a slide's text body as a vertical stack of OSMSlideBodyLine children that refreshText
 * rebuilds from scratch according to m_SlideType: 0 lists the titles of the element's sons, 2
 * lists a summary of the whole document and 1 lists presentation information. Bounds are kept in
 * the slide's body properties in unscaled units: onMove and onResize multiply by the panel
 * coefficient, and refresh divides by it. After each rebuild or resize, rescaleText places the
 * lines, giving each a share of the height in proportion to its wrapped line count. A line press
 * reports through notifyLineSelection, which records m_SelectedLine, and select then highlights
 * that line.
 */
package quadenix.application.common.slidecomponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentation;
import quadenix.application.data.OSMSlide;
import quadenix.application.data.notification.OSMElementEvent;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.user.OSMUser;

public class OSMSlideBody extends OSMSlideComponent {
	
	public void onRemoveChild(OSMElementEvent e) {
		refreshText();
	}

	public void setElement(OSMElement elt) {
			// The body is refreshed here only for the summary type (2).
			super.setElement(elt);
			// summary slide
			if (m_SlideType == 2) {
				refresh();
			}
	}
	
	/**
	 * Change the type of the slide without refreshing its texts
	 * 
	 */
	public void setSlideType(int type) {
		// Only the field changes; refreshText must be called afterwards to rebuild the lines for
		// the new type.
		m_SlideType = type;
	}

	/**
	 * Picks the first line that contains elt; a null element or no match leaves the current
	 * selection as it was.
	 */
	public void selectByElement(OSMElement elt) {
		if (elt != null) {
			Iterator it = m_LineList.iterator();
			OSMSlideBodyLine curLine;
			while (it.hasNext()) {
				curLine = (OSMSlideBodyLine) it.next();
				if (curLine.isContainElement(elt)) {
					m_SelectedLine = curLine;
					select();
					return;
				}
			}
		}
	}

	/**
	 * Only records the line; its highlighting is done later by select through selectLine.
	 */
	public void notifyLineSelection(OSMSlideBodyLine line, OSMElement elt) {
		m_SlidePanel.notifyObjectSelection(elt, false);
		m_SelectedLine = line;
	}

	public void onAddChild(OSMElementEvent e) {
		refreshText();
	}

	public void select() {
		super.select();
		//  Notification de la selection de la ligne subordonnée
		selectLine(m_SelectedLine);

	}

	public void setNoCursor() {
		m_NoCursor = true;
	}

	public void unselect() {
		super.unselect();
		// deselection des lignes subordonnees

		unSelectAllLines();
	}

	public void onTitleChange(OSMElementEvent e) {
	}

	public void setModel(OSMPageModel model) {
		m_Model = model;
		// The model supplies the chips and the body's visibility, so the lines are rebuilt.
		refreshText();
	}

	public void onResize(int w, int h) {
		//Do not save OSMSlidePanel scaling
		if (m_OnlyDisplay == false && m_Element != null) {
			OSMSlide slide = (OSMSlide) m_Element.getPage();
			slide.getBodyProperties().setW(w * (m_SlidePanel.getCoeff()));
			slide.getBodyProperties().setH(h * (m_SlidePanel.getCoeff()));
		}
		rescaleText();
	}

	public void setBoundsWithoutSave(int x, int y, int w, int h) {
		super.setBoundsWithoutSave(x, y, w, h);
		// Saving is skipped, but the lines still have to be laid out again for the new width.
		rescaleText();
	}

	/**
	 * Construit une composante graphique associee a un corps de texte de slide
	 * et a une page OSM.
	 */
	public OSMSlideBody(
		OSMSlidePanel panel,
		int x,
		int y,
		int w,
		int h,
		OSMElement elt,
		boolean disonly) {
		super(panel, x, y, w, h, elt);
		m_Type = 1;
		m_OnlyDisplay = disonly;
		m_SlidePanel = panel;
		m_LineList = new Vector();
		setLayout(null);

		m_SelectedLine = null;
		setElement(elt);

		setFont(new Font("Arial", Font.BOLD, 20)); //$NON-NLS-1$
		setColor(Color.BLACK);
		m_Model = null;
		m_SlideType = 0;
	}

	public OSMSlideBody(
		OSMSlidePanel panel,
		int x,
		int y,
		int w,
		int h,
		OSMElement elt) {
		this(panel, x, y, w, h, elt, false);
	}


	public void refresh() {
		OSMSlide slide = null;
		if (m_Element != null) {
			slide = (OSMSlide) m_Element.getPage();
		}
		if (slide != null) {
			// Stored values are divided back with integer division, so 30050 with coefficient 100
			// gives 300.
			int x = (slide.getBodyProperties().getX()) /m_SlidePanel.getCoeff();
			int y = (slide.getBodyProperties().getY()) /m_SlidePanel.getCoeff();
			int w = (slide.getBodyProperties().getW()) /m_SlidePanel.getCoeff();
			int h = (slide.getBodyProperties().getH()) /m_SlidePanel.getCoeff();
			setBounds(x, y, w, h);
			refreshText();
		}
	}

	public void setSelectionnable(boolean state) {
		for (int i = 0; i < m_LineList.size(); i++) {
			OSMSlideBodyLine line = ((OSMSlideBodyLine) m_LineList.elementAt(i));
			line.setSelectionnable(state);
		}
		super.setSelectionnable(state);
	}

	public void setResizable(boolean state) {
		for (int i = 0; i < m_LineList.size(); i++) {
			OSMSlideBodyLine line = ((OSMSlideBodyLine) m_LineList.elementAt(i));
			line.setResizable(state);
		}
		super.setResizable(state);
	}

	public void addClickListener(MouseListener l) {
		// Clicks over a line reach the line component, so the listener is registered on each
		// current line as well as on the body.
		for (int i = 0; i < m_LineList.size(); i++) {
			OSMSlideBodyLine line = ((OSMSlideBodyLine) m_LineList.elementAt(i));
			line.addMouseListener(l);
		}
		addMouseListener(l);
	}

	public void setFont(Font f) {
		m_Font = f;
		Iterator it = m_LineList.iterator();
		while (it.hasNext()) {
			OSMSlideBodyLine line = (OSMSlideBodyLine) it.next();
			line.setFont(f);
		}
		// Line heights depend on the font size, so the lines are rebuilt and laid out again.
		refreshText();
	}

	public void setColor(Color c) {
		m_Color = c;
		Iterator it = m_LineList.iterator();
		while (it.hasNext()) {
			OSMSlideBodyLine line = (OSMSlideBodyLine) it.next();
			line.setColor(c);
		}
		repaint();
	}

	public void setUnderlined(boolean underlined) {
		m_Underlined = underlined;
		Iterator it = m_LineList.iterator();
		while (it.hasNext()) {
			OSMSlideBodyLine line = (OSMSlideBodyLine) it.next();
			line.setUnderlined(underlined);
		}
		repaint();
	}

	public void refreshText() {
		// Old lines are removed first, so every call rebuilds the whole list; a type other than 0,
		// 1 or 2 leaves the body empty.
		removeAllLines();
		switch (m_SlideType) {

			// titles of the element's sons
			case 0 :
				if (m_Element != null) {
					//if element is above the line do not display it
					if(OSMTreeEditorPanel.isAboveTheLine(m_Element.getComponent())){
						setVisible(false);
						}
					else{
						if (m_Model != null) {
							setVisible(m_Model.getBody().isDisplayed());
						}
						// Levels are relative to the element: a son at level 3 under an element at
						// level 1 gets level 2, and addLine then uses chip index 1.
						int firstLevel = m_Element.getLevel();
						Vector v = new Vector();
						OSMElement.getSons(m_Element, v);
						for (int i = 0; i < v.size(); i++) {
							OSMElement elt = (OSMElement) v.get(i);
							if (elt.getTitleIsIncluded()) {
								addLine(elt, elt.getLevel() - firstLevel);
							}
						}
					}
				}
		
				break;

			// summary of the whole document
			case 2 :
				Enumeration e = OSMApplication.TreeEditor.getDocument().elements();
				while (e.hasMoreElements()) {
					OSMElement root = (OSMElement) e.nextElement();
					if (root.isInSummary()) {
						// For a root at level 0, firstLevel is 1: the root line gets level 1 and a
						// son at level 1 gets 1 - 1 + 2 = 2.
						int firstLevel = root.getLevel() + 1;
						addStaticLine(root.getTitle(), firstLevel);

						Vector v = new Vector();
						OSMElement.getSons(root, v);
						for (int i = 0; i < v.size(); i++) {
							OSMElement elt = (OSMElement) v.get(i);
							if (elt.isInSummary()) {
								addStaticLine(elt.getTitle(), elt.getLevel() - firstLevel + 2);
							}
						}
					}
				}
			
				break;

			// presentation information
			case 1 :
				setTitleSlideTexts();
			
				break;
		}
		rescaleText();
		repaint();

	}

	public void onMove(int x, int y) {
		//Do not save OSMSlidePanel scaling
		if (m_OnlyDisplay == false && m_Element != null) {
			OSMSlide slide = (OSMSlide) m_Element.getPage();
			slide.getBodyProperties().setX(x * (m_SlidePanel.getCoeff()));
			slide.getBodyProperties().setY(y * (m_SlidePanel.getCoeff()));
		}
	}

	protected void rescaleText() {

		if (m_Element != null && m_LineList.size() != 0
			|| m_SlideType == 2) {

			// Sizes here are divided by the coefficient: with coefficient 100, the gap between
			// wrapped lines is 30 and each level indents by 30000 / 100 = 300.
			int txtinterlines = 3000 /m_SlidePanel.getCoeff();

			int nbLines = getTotalNumberOfLines();
			int thickness = OSMSlideBodyLine.getThickNess() * 1000 /m_SlidePanel.getCoeff();
			int fontSize = m_Font.getSize();
			int nextY = 2 * thickness;
			int wLine = getWidth() - 4 * thickness;
			int bodyHeight = fontSize * nbLines;

			Iterator it = m_LineList.iterator();
			while (it.hasNext()) {
				OSMSlideBodyLine line = (OSMSlideBodyLine) it.next();
				// Level-1 lines start at the left margin of 2 * thickness; each further level adds
				// one tab.
				int level = line.getLevel() - 1;
				int wL = wLine - level * (m_TabSize /m_SlidePanel.getCoeff());
				int nbLinesInLine = line.getNbLines(wL);
				double ratio = ((double) nbLinesInLine) / ((double) nbLines);
				// With font size 20 and 4 wrapped lines in total, a line wrapping to 2 gets 80 *
				// 0.5 = 40, plus one gap of 30, plus 2.5 * thickness.
				int hL =
					(int) ((double) bodyHeight * ratio)
						+ (nbLinesInLine - 1) * txtinterlines
						+ (int) (2.5 * thickness);

				line.setLocation(2 * thickness + level * (m_TabSize /m_SlidePanel.getCoeff()), nextY);
				line.setSize(wL, hL);
				// Each line starts where the previous one ends, so m_LineList order is the
				// top-to-bottom order.
				nextY += hL;
			}
		}
	}

	/**
	 * Sums the wrapped line counts of all lines at the body width less 2 * thickness, with each
	 * line narrowed by level times the scaled tab.
	 */
	private int getTotalNumberOfLines() {
		int nbLines = 0;
		if (m_Element != null && m_LineList.size() != 0
			|| m_SlideType == 2) {

			int fontSize = m_Font.getSize() + 2;

			int thickness = OSMSlideBodyLine.getThickNess() * m_SlidePanel.getCoeff() / 1000;
			int wLine = getWidth() - 2 * thickness;

			Iterator it = m_LineList.iterator();
			while (it.hasNext()) {
				OSMSlideBodyLine line = (OSMSlideBodyLine) it.next();
				int level = line.getLevel();
				nbLines += line.getNbLines(wLine - level * (m_TabSize / m_SlidePanel.getCoeff()));
			}
		}
		return nbLines;
	}

	private void addStaticLine(String txt, int level) {
		// Static lines are bound to the body's own element rather than to one entry, and cannot be
		// selected or resized.
		OSMSlideBodyLine line = new OSMSlideBodyLine(m_SlidePanel, this, m_Element, txt, level);

		line.setSelectionnable(false);
		line.setResizable(false);
		line.setFont(m_Font);
		line.setColor(m_Color);
		line.setUnderlined(m_Underlined);
		// The no-cursor setting is passed only to lines built here.
		if (m_NoCursor == true) {
			line.setNoCursor();
		}
		m_LineList.add(line);
		add(line);

	}

	private void unSelectAllLines() {
		Iterator it = m_LineList.iterator();
		while (it.hasNext()) {
			OSMSlideBodyLine curLine = (OSMSlideBodyLine) it.next();
			curLine.unselect();
		}
	}

	private void selectLine(OSMSlideBodyLine line) {
		// Nothing is highlighted until a line has been recorded; otherwise every line is cleared
		// before the given one is highlighted.
		if (m_SelectedLine != null) {
			unSelectAllLines();
			line.select();
		}
	}

	private void setTitleSlideTexts() {
		// Each included field becomes one level-1 line; labelled fields use the user's label
		// property, falling back to the localized text, followed by " : " and the value.
		String str = ""; //$NON-NLS-1$
		OSMPresentation presentation = OSMApplication.getPresentation();
		if (presentation.isThereAuthorNameIncluded()) {
			str = (String) OSMUser.USER.getProperty("labels.author", OSMApplication.Localisation.getString("OSM_LabelsAuthor"));
			str += " : " + presentation.getAuthorName(); //$NON-NLS-1$
			addStaticLine(str, 1);

		}
		if (presentation.isThereAuthorAddressIncluded()) {
			addStaticLine(presentation.getAuthorAddress(), 1);
		}
		if (presentation.isThereAuthorOrganismIncluded()) {
			addStaticLine(presentation.getAuthorOrganism(), 1);
		}
		if (presentation.isThereVersionNumberIncluded()) {
			str = (String) OSMUser.USER.getProperty("labels.version", OSMApplication.Localisation.getString("OSM_LabelsVersion"));
			str += " : " + presentation.getVersionNumber(); //$NON-NLS-1$
			addStaticLine(str, 1);
		}
		if (presentation.isThereVersionDateIncluded()) {
			addStaticLine(presentation.getVersionDate(), 1);
		}
		if (presentation.isThereKeywordsIncluded()) {
			str = (String) OSMUser.USER.getProperty("labels.keywords", OSMApplication.Localisation.getString("OSM_LabelsKeywords"));
			str += " : " + presentation.getKeywords(); //$NON-NLS-1$
			addStaticLine(str, 1);
		}
		if (presentation.isThereResumeIncluded()) {
			str = (String) OSMUser.USER.getProperty("labels.resume", OSMApplication.Localisation.getString("OSM_LabelsResume"));
			str += " : " + presentation.getResume(); //$NON-NLS-1$
			addStaticLine(str, 1);
		}
		if (presentation.isTherePurposeIncluded()) {
			str = (String) OSMUser.USER.getProperty("labels.purpose", OSMApplication.Localisation.getString("OSM_LabelsPurpose"));
			str += " : " + presentation.getPurpose(); //$NON-NLS-1$
			addStaticLine(str, 1);
		}
	}

	private void removeAllLines() {
		Iterator it = m_LineList.iterator();
		while (it.hasNext()) {
			OSMSlideBodyLine line = (OSMSlideBodyLine) it.next();
			// Setting a null element unregisters the line as a listener on its element, so dropped
			// lines stop reacting to element events.
			line.setElement(null);
		}
		m_LineList.clear();
		removeAll();

	}

	/**
	 * 
	 * Add a body line corresponding to a title to the current list of lines
	 * 
	 * @param elt
	 *            The element associated with this line
	 * @param level
	 *            The level of the line, used to choose the chip added at its
	 *            beginning
	 * 
	 */
	private void addLine(OSMElement elt, int level) {
		// Without a model every line uses "-"; with one, the chip is taken at index level - 1, so
		// level 1 uses index 0.
		String chip = "-"; //$NON-NLS-1$
		if (m_Model != null) {
			chip = m_Model.getChips().getChip(level -1);
		}
		OSMSlideBodyLine line = new OSMSlideBodyLine(m_SlidePanel, this, elt, level, chip);

		line.setFont(m_Font);
		line.setColor(m_Color);
		line.setUnderlined(m_Underlined);

		m_LineList.add(line);
		add(line);

	}

	/**
	 * When true, moves and resizes are not written to the slide's body properties.
	 */
	private boolean m_OnlyDisplay = false;
	/**
	 * 0 for son titles, 1 for presentation information, 2 for the document summary; any other
	 * value shows no lines.
	 */
	private int m_SlideType;

	/**
	 * Indent per level in unscaled units, divided by the panel coefficient before use.
	 */
	private int m_TabSize = 30000;

	private boolean m_Underlined;
	private Color m_Color;

	private Font m_Font;

	Vector m_LineList;

	private boolean m_NoCursor = false;

	private OSMPageModel m_Model;

	OSMSlideBodyLine m_SelectedLine;

	OSMSlidePanel m_SlidePanel;
}
