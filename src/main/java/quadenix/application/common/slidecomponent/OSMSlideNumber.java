/*
 * Shows the slide number as a text component whose bounds are stored in model units in the page's
 * number properties. refresh converts those bounds to pixels by dividing by the panel coefficient,
 * and onMove and onResize multiply back, so dragging or resizing updates the stored layout. The
 * selection hooks are empty, so selection has no effect on this component.
 */
package quadenix.application.common.slidecomponent;

import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMSlide;

public class OSMSlideNumber extends OSMSlideTxtComponent {
	
    /**
     * Without an element only the text is cleared and the bounds stay as they were. getPage() must
     * return an OSMSlide or the cast throws.
     */
    public void refresh() {
		if (m_Element!=null) {
			OSMSlide slide = (OSMSlide)m_Element.getPage();
			int x = slide.getNumberProperties().getX() / m_SlidePanel.getCoeff();
			int y = slide.getNumberProperties().getY() / m_SlidePanel.getCoeff();
			int w = slide.getNumberProperties().getW() / m_SlidePanel.getCoeff();
	    	int h = slide.getNumberProperties().getH() / m_SlidePanel.getCoeff();
	    	setBounds(x,y,w,h);
		} else {
			setText("");
		}
	}
	
	/**
	 * Inverse of refresh: pixel 30 with coefficient 10 is stored as 300.
	 */
	public void onMove(int x, int y) {
		if (m_Element != null) {
			OSMSlide slide = (OSMSlide)m_Element.getPage();
			slide.getNumberProperties().setX(x*m_SlidePanel.getCoeff());
			slide.getNumberProperties().setY(y*m_SlidePanel.getCoeff());
		}
	}
	
	public void onResize(int w, int h) {
		if (m_Element != null) {
			OSMSlide slide = (OSMSlide)m_Element.getPage();
			slide.getNumberProperties().setW(w*m_SlidePanel.getCoeff());
			slide.getNumberProperties().setH(h*m_SlidePanel.getCoeff());
		}
	}
	
	public void onSelect() {
	}
	
	public void selectByElement(OSMElement elt) {
	}

	/**
	 * sets slide number.
	 */
	public void setNumber(int n) {
		// Zero and negative values leave the label blank; 7 displays as "7".
		if (n>0) {
			setText(""+n);
		} else {
			setText("");
		}
	}
	
	public OSMSlideNumber(OSMSlidePanel panel, int x, int y, int w, int h, OSMElement elt) {
		super(panel, x, y, w, h, elt);
		// m_Type is set only after super() returns, so during the base constructor it does not yet
		// hold 5.
		m_Type = 5;
		m_SlidePanel = panel;
		setElement(elt);
	}
	
}
