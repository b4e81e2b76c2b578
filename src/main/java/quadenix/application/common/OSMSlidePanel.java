/*
 * Editor panel that shows one slide at a fixed pixel size and passes object selections to slide
 * editor listeners through its own notifier. initialize waits for any background image to load and
 * only then fixes the panel's preferred and minimum size, so the image has to be set before the
 * call for it to be awaited.
 */
package quadenix.application.common;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Enumeration;

import javax.swing.JInternalFrame;

import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMSlide;
import quadenix.application.slideeditor.notification.OSMSlideEditorEvent;
import quadenix.application.slideeditor.notification.OSMSlideEditorListener;
import quadenix.application.slideeditor.notification.OSMSlideEditorNotifier;

public class OSMSlidePanel extends OSMEditorPanel {
	protected int m_Coeff;
	protected JInternalFrame m_Frame;
	protected OSMSlide m_Slide;
	protected int m_Height;
	protected int m_Width;
	protected OSMSlideEditorNotifier m_Notifier;
	protected Image m_BackGroundImage;
	
	public OSMSlidePanel(JInternalFrame frame,int width,int height) {
		super();
		m_Width=width;
		m_Height=height;
		// This is integer division by the width: the default of 620 gives 2580, and a width of 0
		// throws ArithmeticException.
		m_Coeff=1600000/m_Width;
		m_BackGroundImage=null;
		m_Slide=null;
		m_Frame=frame;
		m_Notifier=new OSMSlideEditorNotifier();
	}
    public OSMSlidePanel(JInternalFrame frame){
        this(frame,620,465);
    }
	
	public OSMSlide getCurrentSlide(){
		return m_Slide;
	}
	
	public int getCoeff(){
		return m_Coeff;
	}
	
	public void initialize(){
		MediaTracker tracker = new MediaTracker(this);
		if(m_BackGroundImage!= null) tracker.addImage(m_BackGroundImage,0);
		try{
			// Any exception while waiting is ignored, and sizing goes ahead regardless.
			tracker.waitForAll();
		}
		catch(Exception e){}
		
		setPreferredSize(new Dimension(m_Width,m_Height));
		setMinimumSize(new Dimension(m_Width,m_Height));
		
	}
	
	public boolean isContainingElement(OSMElement elt2Compare){
		boolean b=false;
		if(m_Slide!=null){
			// Walks the slide's element tree in preorder and stops at the first element that is
			// the same object, compared by reference.
			Enumeration e = m_Slide.getElement().preorderEnumeration();
			while(e.hasMoreElements()&&(b==false)){
				OSMElement elt = (OSMElement) e.nextElement();
				if(elt==elt2Compare){
					b=true;
				}
			}
		}
		return b;
	}
	
	public void addSlideEditorListener(OSMSlideEditorListener lster){
        m_Notifier.addSlideEditorListener(lster);
	}
	
	public void removeSlideEditorListener(OSMSlideEditorListener lster){
        m_Notifier.removeSlideEditorListener(lster);
	}
    
    public void notifyObjectSelection(OSMElement elt,boolean isMedia){
        m_Notifier.notifyObjectSelected(new OSMSlideEditorEvent(this,elt));
    }
}
