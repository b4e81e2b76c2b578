package quadenix.application.slideeditor;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import quadenix.application.OSMApplication;

public class OSMSlideEditorFrame extends JInternalFrame implements ComponentListener, MouseListener
{
	/**
	 * Builds the editor layout: the slide editor on the left, and on the right a scrolling column
	 * with the nav panel over the notes panel.
	 */
	public static class SlideEditorPanel extends JPanel
	{	    
	    OSMSlideEditorNotesPanel notesPanel;
	    OSMSlideEditorNavPanel navPanel;
	    OSMSlideEditorFrame theFrame;
	    final OSMSlideEditorFrame outerFrame;

	    public SlideEditorPanel(OSMSlideEditorFrame outerFrame, OSMSlideEditorFrame frame)
	    {
	        // The outer frame is kept but only the frame argument is used below.
	        this.outerFrame = outerFrame;
	        
	        theFrame = frame;
	        
	        // Create two panels, one for the nav panel, one for the notes
	        navPanel = new OSMSlideEditorNavPanel(theFrame);
	        // setPanels must be called before any frame method that uses the nav or notes panel.
	        notesPanel = new OSMSlideEditorNotesPanel();

	        // tells the frame the values of the panels
	        theFrame.setPanels(navPanel, notesPanel);
	        
	        // Finally a slide edtior panel, using the frame as parameter
	        OSMApplication.SlideEditor = new OSMSlideEditorPanel(theFrame);
	        
	        
	        
	        // creates a panel that will contains
	        // - the nav panel, on top
	        // - the notes panel, below it

	        JPanel pl = new JPanel();
	        
	        pl.setLayout(new BoxLayout(pl, BoxLayout.Y_AXIS));
	        pl.add(navPanel);
	        pl.add(notesPanel);
	        
	        // to have the pl added into a scrollable panel
	        JScrollPane scrollPanel = new JScrollPane(pl);
	        // No horizontal scrolling: the side column is only scrolled vertically.
	        scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	        scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	        
	        // frame contains the editor and the scrollable pane
	        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	        
	        add(OSMApplication.SlideEditor);
	        add(scrollPanel);
	    }
	}
    
    /**
     * This class is just to trigger the event handler into OSMApplication
     *
     */
    static class KeyEH extends KeyAdapter
    {
        final OSMSlideEditorFrame outerFrame;
        
        KeyEH(OSMSlideEditorFrame frame)
        {
            outerFrame = frame;
        }
        
        public void keyPressed(KeyEvent e)
        {
            // Key presses are forwarded only once the application frame exists.
            if (OSMApplication.ApplicationFrame != null)
               OSMApplication.ApplicationFrame.processKeyEvent(e);            
        }
    }
	
	
    /**
     * getter
     * @return the notes' panel
     */
    public OSMSlideEditorNotesPanel getNotesPanel()
    {
        return m_NotesPanel;
    }
    
    
    /**
     * To wait for the innerpanel initialization before sizing the whole JInternalFrame
     * 
     * used to be called after the the JInternalFrame initialization
     */
    public void waitForInit()
    {
        // all is init, the nav and the slide panel
        
        OSMApplication.SlideEditor.initialize();
        
        // now all rendering have been done for the inner panel
        // only now the editor frame can be drawn
        
        resizeSlidePanel();
    }
    
    /**
     * To store the navigation panel and the notes panel.
     * 
     * @param navPanel the new navigation panel to store
     * @param notesPanel the new notes panel to store
     */
    public void setPanels(OSMSlideEditorNavPanel navPanel, OSMSlideEditorNotesPanel notesPanel)
    {
        m_NavPanel = navPanel;
        m_NotesPanel = notesPanel;
    }
    
    /**
     * Creates a new JInternal frame, with inside the three main panels
     */
    public OSMSlideEditorFrame()
    {
        setResizable(true);
        setIconifiable(true);
        
        setTitle(OSMApplication.Localisation.getString("SED_FrameTitle"));

        // The close button does nothing; the frame is never disposed from its title bar.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        SlideEditorPanel panel = new SlideEditorPanel(this, this);
        getContentPane().add(panel);
        
        // add listener
        addMouseListener(this);
        addComponentListener(this);
        // Key presses in the frame are forwarded to the application frame's key handling.
        addKeyListener(new KeyEH(this));
        
        // sets the frame size to all internal panels size (slide edt, nav and note)
        pack();
    }
    
    /**
     * enabled or not the title and summary panel
     *
     * @param bt is title to be enabled
     * @param bs is summary to be enabled
     */
    public void setEnabledTitleSummary(boolean bt, boolean bs)
    {
    	m_NavPanel.setEnabledTitleSummary(bt, bs);
    }    
    
    /**
     * enabled or not the nav buttons
     *
     * @param b is the buttons to be enabled
     */
    public void setEnabledNavButtons(boolean b)
    {
    	m_NavPanel.setEnabledNavButtons(b);
    }

    /**
     * getter
     * @return the navigation panel
     */
    OSMSlideEditorNavPanel getEditorNavPanel()
    {
        return m_NavPanel;
    }

    /**
     * Method : void componentHidden(ComponentEvent)
     * Unused
     * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
     */
    public void componentHidden(ComponentEvent e)
    {}
    
    
    /**
     * Method : void componentMoved(ComponentEvent)
     * Unused
     * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
     */
    public void componentMoved(ComponentEvent e)
    {}
    
    
    
    /**
     * Method : void componentShown(ComponentEvent)
     * unused
     * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
     */
    public void componentShown(ComponentEvent e)
    {}
    


    /**
     * Method : void mouseClicked(MouseEvent)
     *
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {}

    
    /**
     * Method : void mouseEntered(MouseEvent)
     *
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e)
    {}

    
    /**
     * Method : void mouseExited(MouseEvent)
     *
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e)
    {}

    
    /**
     * Method : void mousePressed(MouseEvent)
     *
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
        // Clears the flag on each press, so a click with no resize does not trigger a slide resize
        // on release.
        m_Resize = false;
    }
    
    
    
    /**
     * Method : void componentResized(ComponentEvent)
     * Flags the resize; the slide panel is resized when the mouse is released
     * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
     */
    public void componentResized(ComponentEvent e)
    {
        // Only flags the resize: this fires many times during a drag, and the slide panel is
        // resized once, on mouse release.
        m_Resize = true;
    }
    
    
    public void mouseReleased(MouseEvent e)
    {
        if (m_Resize)
           resizeSlidePanel();        
    }    

    /**
     * To resize the slide panel
     *
     */
    public void resizeSlidePanel()
    {
        // first try : force a 4/3 slide size, with a maximum of FrameWidth - NAVBAR_WIDTH
        // we prever width fitting. So width got, and "height" calculated (f slide panel is not smaller than 0,75 * W)
        
        int w = getWidth() - NAVBAR_WIDTH;
        // Width-first 4:3 fit; e.g. a 1035-wide frame leaves w = 800 and h = 600.
        int h = Math.round(w * 3f / 4f);

        // 0,75 * W is bigger than the frame height, the slide height is made to fit the frame height
        if (h > (getHeight() - 30))
        {
            // When the height does not fit, 30 px are kept below the frame height and the width is
            // derived from it, e.g. a 500 px frame gives h = 470 and w = round(626.67) = 627.
            h = getHeight() - 30;
            w = Math.round( h  * 4f / 3f);
        }
        
        // Setting size, minimum, maximum and preferred to the same value pins the panel so the box
        // layout does not stretch it.
        OSMApplication.SlideEditor.setSize(new Dimension(w, h));
        OSMApplication.SlideEditor.setMinimumSize(new Dimension(w, h));
        OSMApplication.SlideEditor.setMaximumSize(new Dimension(w, h));
        OSMApplication.SlideEditor.setPreferredSize(new Dimension(w, h));

        OSMApplication.SlideEditor.refreshAfterAResize(w, h);
    }
    
    /**
     * Width kept for the navigation and notes column
     */
    private static int NAVBAR_WIDTH = 235;
    
    /**
     * Is the editor frame being resized by the user
     */
    private boolean m_Resize;

    /**
     * The navigation panel, on top of the side column
     */
    private OSMSlideEditorNavPanel m_NavPanel;
    
    /**
     * The notes panel, below the navigation panel
     */
    private OSMSlideEditorNotesPanel m_NotesPanel;

}
