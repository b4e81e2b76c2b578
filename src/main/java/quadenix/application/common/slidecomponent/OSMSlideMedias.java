/*
 * Builds and maintains the on-slide components for the media of one element's page. refreshMedias
 * removes every existing component, walks the page's media list and creates an image, text or
 * video component for each included medium, then renumbers the media positions by list order.
 * Media that are new, or all media on an initial build, are placed inside the zone given by the
 * constructor or setBounds, each pushed down by a running offset so they stack. setElement and
 * setBounds both trigger a rebuild, while refreshAfterAResize only rescales the existing
 * components from their stored model bounds. The text setters take effect on text components
 * created by the next rebuild.
 */
package quadenix.application.common.slidecomponent;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMMedia;

public class OSMSlideMedias {
	
	protected OSMSlidePanel m_SlidePanel;
	private Font m_TextFont;
	private Color m_TextColor;
	private boolean m_TextUnderlined;
	private int m_SlideType;
	private OSMElement m_Element;
	/**
	 * Zone in panel pixels where newly placed media go; m_h also sets the size of the stacking
	 * offset.
	 */
	private int m_x, m_y, m_w, m_h;
	/**
	 * Vertical offset from m_y for the next medium placed in the zone; it goes back to zero when
	 * the next step would run past the zone.
	 */
	private int m_CurrentDelta;
	/**
	 * Components currently added to the panel, in creation order; refreshMedias writes each
	 * component's index back as its medium's position.
	 */
	private Vector m_MediasList;

	public void setVisible(boolean b) {
		for (int i=0;i<m_MediasList.size();i++) {
			OSMSlideComponent compo = (OSMSlideComponent)m_MediasList.get(i);
			compo.setVisible(b);
		}
	}
	
	/**
	 * Every component is unselected first, so an earlier selection never stays on; then each
	 * component whose element equals elt is selected.
	 */
	public void selectByElement(OSMElement elt) {
		
		for (int i=0;i<m_MediasList.size();i++) {
			OSMSlideComponent compo = (OSMSlideComponent)m_MediasList.get(i);
			compo.unselect();
		}
		
		for (int i=0;i<m_MediasList.size();i++) {
			OSMSlideComponent compo = (OSMSlideComponent)m_MediasList.get(i);
			if (compo.getElement().equals(elt)) {
				compo.select();
			}
		}
		
	}
	
	/**
	 * With bInit true every included medium is placed in the zone; with false only media flagged
	 * as new are placed, and the others are not repositioned here.
	 */
	public void refreshMedias(boolean bInit) {

		clearSlideMedia();
		if (m_Element != null) {
			// ON AFFICHE LES MEDIA DE ce ELT
			Enumeration e = m_Element.getPage().getMediaList().elements();
			while (e.hasMoreElements()) {
				OSMMedia media = (OSMMedia) e.nextElement();
				if (media.isIncluded()) {
					addMedia(media, bInit);
				}
			}
			// Second pass: each component's list index becomes its medium's position, and
			// components are moved to the front one after another in list order.
			for (int i=0;i<m_MediasList.size();i++) {
				OSMSlideComponent compo = (OSMSlideComponent)m_MediasList.get(i);
				OSMMedia media = null;
				if (compo instanceof OSMSlideMediaImg) {
					media = ((OSMSlideMediaImg)compo).getMedia();
				}
				if (compo instanceof OSMSlideMediaTxt) {
					media = ((OSMSlideMediaTxt)compo).getMedia();
				}
				if (compo instanceof OSMSlideMediaVid) {
					media = ((OSMSlideMediaVid)compo).getMedia();
				}
				if (media != null) {
					// NEW ORDER
					media.setPosition(i);
				}
				m_SlidePanel.moveToFront(compo); 
			}
		}
	}

	/**
	 * Converts each medium's model bounds to pixels by integer division by the panel coefficient,
	 * so X 3000 with coefficient 10 gives 300. Text components get the new font first, and
	 * components without a medium are left untouched.
	 */
	public void refreshAfterAResize(Font textFont) {
		for (int i=0;i<m_MediasList.size();i++) {
			OSMSlideComponent compo = (OSMSlideComponent)m_MediasList.get(i);
			OSMMedia media = null;
			if (compo instanceof OSMSlideMediaImg) {
				media = ((OSMSlideMediaImg)compo).getMedia();
			}
			if (compo instanceof OSMSlideMediaTxt) {
				media = ((OSMSlideMediaTxt)compo).getMedia();
			}
			if (compo instanceof OSMSlideMediaVid) {
				media = ((OSMSlideMediaVid)compo).getMedia();
			}
			if (media != null) {
				if (compo instanceof OSMSlideMediaTxt) {
					OSMSlideMediaTxt ct = (OSMSlideMediaTxt)compo;
					ct.setFont(textFont);
				}
				int x = media.getProperties().getX() / m_SlidePanel.getCoeff();
				int y = media.getProperties().getY() / m_SlidePanel.getCoeff();
		    	int w = media.getProperties().getW() / m_SlidePanel.getCoeff();
		    	int h = media.getProperties().getH() / m_SlidePanel.getCoeff();
		    	compo.setBoundsWithoutSave(x, y, w, h);
			}
		}
	}

	public void setElement(OSMElement elt) {
		m_Element = elt;
		refreshMedias(false);
	}

	public void setBounds(int x, int y, int w, int h) {
		m_x=x;
		m_y=y;
		m_w=w;
		m_h=h;
		refreshMedias(false);
	}

	/**
	 * Matches by type code: 3 is text, 2 is image and 4 is video; any other code compares against
	 * null. media must not be null because equals is called on it. The result is the first match,
	 * or null.
	 */
	public OSMSlideComponent getComponentByMedia(OSMMedia media) {
		
		OSMSlideComponent retCompo = null;
		boolean bFound = false;
		for (int i=0;i<m_MediasList.size() && !bFound;i++) {
			OSMSlideComponent compo = (OSMSlideComponent)m_MediasList.get(i);
			OSMMedia mediaComp = null;
			if (compo.getType() == 3) {
				mediaComp = ((OSMSlideMediaTxt)compo).getMedia();
			} else if (compo.getType() == 2) {
				mediaComp = ((OSMSlideMediaImg)compo).getMedia();
			} else if (compo.getType() == 4) {
				mediaComp = ((OSMSlideMediaVid)compo).getMedia();
			}
			if (media.equals(mediaComp)) {
				retCompo = compo;
				bFound = true;
			}
		}
		return retCompo;
	}
	
	public void setTextColor(Color c) {
		m_TextColor = c;
	}
	
	public void setTextUnderlined(boolean b) {
		m_TextUnderlined = b;
	}
	
	public void setTextFont(Font f) {
		m_TextFont = f;
	}
	
	/**
	 * Stores the zone and the element but creates no components; a call to refreshMedias,
	 * setElement or setBounds builds them.
	 */
	public OSMSlideMedias(OSMSlidePanel panel, int x, int y, int w, int h, OSMElement elt) {
		m_SlidePanel=panel;
	    m_x=x;
	    m_y=y;
	    m_w=w;
	    m_h=h;
	    m_CurrentDelta=0;
	    m_MediasList= new Vector();
	    m_Element=elt;
	    
	    m_TextFont = new Font("Balloonist SF", Font.PLAIN, 12);
	    m_TextColor = Color.BLACK;
	    m_TextUnderlined = false;
	    m_SlideType =0;
	}
	
	public void setSlideType(int type) {
		m_SlideType = type;
	}


	
	/**
	 * Percentages outside 20 to 100 fall back to 20. With m_h 200 and 20 percent, delta is 40 and
	 * media are placed at offsets 0, 40, 80, 120 and 160, then at 0 again, because after the fifth
	 * the offset reaches 200 and 200 plus 40 exceeds m_h.
	 */
	private void refreshCurrentDelta() {
		// each new media is shifted down by a percentage of the zone height
		int percent = OSMApplication.Properties.getIntProp("OSM_MediaShiftPercentage");
		if (percent >100 || percent <20){
			percent = 20;
		}
		int delta =  m_h* percent / 100 ;
		m_CurrentDelta = m_CurrentDelta + delta;
		int limit = m_h;
		if ( m_CurrentDelta  + delta > m_h){
			m_CurrentDelta = 0;
		}
	}
	
	// ADD UN VIDEO PRIS EN MEDIA
	private void addVidMedia(OSMMedia media, boolean bInit) {
		
		OSMSlideMediaVid compo = new OSMSlideMediaVid(m_SlidePanel, media);
		if (bInit || media.isNewMedia()) {
			// The height shrinks by the offset so the component keeps the zone's bottom edge.
			// Clearing the new flag stops later rebuilds without bInit from placing the medium
			// again.
			compo.bound2Model(m_x, m_y+m_CurrentDelta, m_w, m_h - m_CurrentDelta);
			media.setNewMedia(false);
			refreshCurrentDelta();
		}
		m_SlidePanel.add(compo);
		m_SlidePanel.moveToFront(compo);
		m_MediasList.add(compo);
	}
	
	// ADD UNE IMAGE EN MEDIA
	private void addImgMedia(OSMMedia media, boolean bInit) {
		
		OSMSlideMediaImg compo = new OSMSlideMediaImg(m_SlidePanel, media);
		if (bInit || media.isNewMedia()) {
			compo.bound2Model(m_x, m_y+m_CurrentDelta, m_w, m_h - m_CurrentDelta);
			media.setNewMedia(false);
			refreshCurrentDelta();
		}
		m_SlidePanel.add(compo);
		m_SlidePanel.moveToFront(compo);
		m_MediasList.add(compo);
	}
	
	// ADD UNE TEXTE EN MEDIA
	private void addTxtMedia(OSMMedia media, boolean bInit) {
		
		OSMSlideMediaTxt compo = new OSMSlideMediaTxt(m_SlidePanel, media);
		if (bInit || media.isNewMedia()) {
			compo.bound2Model(m_x, m_y+m_CurrentDelta, m_w, m_h - m_CurrentDelta);
			media.setNewMedia(false);
			refreshCurrentDelta();
		}
		// The text style is applied whether or not the medium was placed, so each rebuild picks up
		// the latest setter values.
		compo.setFont(m_TextFont);
		compo.setColor(m_TextColor);
		compo.setUnderlined(m_TextUnderlined);
		m_SlidePanel.add(compo);
		m_SlidePanel.moveToFront(compo);
		m_MediasList.add(compo);
	}
	
	/**
	 * Components are removed from the panel before the list is emptied; emptying the list alone
	 * would leave them displayed.
	 */
	private void clearSlideMedia() {
		Enumeration e = m_MediasList.elements();
		while (e.hasMoreElements()) {
			OSMSlideComponent compo = (OSMSlideComponent)e.nextElement();
			m_SlidePanel.remove(compo);
		}
		m_MediasList.clear();
		m_SlidePanel.repaint();
	}
	
	/**
	 * Type codes are 0 for image, 1 for text and 4 for video; a null medium or any other code adds
	 * nothing.
	 */
	private void addMedia(OSMMedia media, boolean bInit) {

		if (media != null) {
			switch (media.getMediaType()) {
				case 0 :
					addImgMedia(media, bInit);
					break;
				case 1 :
					addTxtMedia(media, bInit);
					break;
				case 4 :
					addVidMedia(media, bInit);
					break;
				default:
			}
		}
	}
	
}
