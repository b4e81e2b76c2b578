/*
 * Displays an element's title on its slide, placed and sized from the slide's title properties in
 * model units divided by the panel coefficient. refresh decides whether the title text shows and
 * runs again when the title changes. Moving or resizing writes the pixel values back multiplied by
 * the coefficient, and selecting the component notifies the panel with the element.
 */
package quadenix.application.common.slidecomponent;

import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMSlide;
import quadenix.application.data.notification.OSMElementEvent;

public class OSMSlideTitle extends OSMSlideTxtComponent {
	
    public void refresh() {
		if (m_Element!=null) {
			OSMSlide slide = (OSMSlide)m_Element.getPage();
			int x = slide.getTitleProperties().getX() / m_SlidePanel.getCoeff();
			int y = slide.getTitleProperties().getY() / m_SlidePanel.getCoeff();
			int w = slide.getTitleProperties().getW() / m_SlidePanel.getCoeff();
	    	int h = slide.getTitleProperties().getH() / m_SlidePanel.getCoeff();
	    	setBounds(x,y,w,h);
	    	boolean bInclude;
	    	// For slides of type 1 the presentation-wide flag decides; for any other type the
	    	// element's own flag decides. A title that is not included shows as an empty string.
	    	if (slide.getType()  == 1) {
	    		bInclude = slide.getElement().getDocument().getPresentation().isThereTitleIncluded();
	    	} else {
	    		bInclude = m_Element.getTitleIsIncluded();
	    	}
	    	if (bInclude) {
    			setText(m_Element.getTitle());
	    	} else {
	    		setText("");
	    	}
		} else {
			setText("");
		}
	}

	public void onTitleChange(OSMElementEvent e) {
		refresh();
	}

	public void onAddChild(OSMElementEvent e) {
	}

	public void onRemoveChild(OSMElementEvent e) {
	}
	
	public void onMove(int x, int y) {
		if (m_Element != null) {
			OSMSlide slide = (OSMSlide)m_Element.getPage();
			slide.getTitleProperties().setX(x*m_SlidePanel.getCoeff());
			slide.getTitleProperties().setY(y*m_SlidePanel.getCoeff());
		}
	}
	
	/**
	 * Stores the size in model units, so width 40 with coefficient 10 becomes 400.
	 */
	public void onResize(int w, int h) {
		if (m_Element != null) {
			OSMSlide slide = (OSMSlide)m_Element.getPage();
			slide.getTitleProperties().setW(w*m_SlidePanel.getCoeff());
			slide.getTitleProperties().setH(h*m_SlidePanel.getCoeff());
		}
	}
	
	public void onSelect() {
		m_SlidePanel.notifyObjectSelection(m_Element, false);
	}
	
	public OSMSlideTitle(OSMSlidePanel panel, int x, int y, int w, int h, OSMElement elt) {
		super(panel, x, y, w, h, elt);
		m_Type = 0;
		m_SlidePanel = panel;
		setElement(elt);
	}
	
	/**
	 * An element that does not match leaves the current selection as it is.
	 */
	public void selectByElement(OSMElement elt) {
		if (m_Element!= null && m_Element.equals(elt)) {
			select();
		}
	}

}
