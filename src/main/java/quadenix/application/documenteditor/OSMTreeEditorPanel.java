/*
 * Lays out the element trees of one document as absolutely positioned element components joined by
 * link lines, and turns mouse input into creating, selecting, dragging, linking, unlinking,
 * folding, deleting and restoring elements. setDocument and insertDocument build one component per
 * element by walking each root in preorder, so a parent's component already exists when a child's
 * link is drawn from its centre. refresh maps each element's stored absolute position to pixels
 * through the display coefficient (a percentage) and shifts the whole panel horizontally by the
 * document's delta view. Selection lives in m_selectedComponents and m_lastSelectedComponent, and
 * changes to it are announced through m_Notifier. Deletions keep the removed subtrees in
 * m_ElementTrashList, so a click in the trash corner can restore them at the positions saved on
 * the last press.
 */
package quadenix.application.documenteditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMImgMedia;
import quadenix.application.data.OSMSlide;
import quadenix.application.data.OSMSndMedia;
import quadenix.application.data.OSMTxtMedia;
import quadenix.application.data.OSMVidMedia;
import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.documenteditor.notification.OSMTreeEditorListener;
import quadenix.application.documenteditor.notification.OSMTreeEditorNotifier;
import quadenix.application.file.OSMFile;
import quadenix.application.slideeditor.OSMSlideEditorPanel;
import quadenix.application.slideeditor.notification.OSMSlideEditorEvent;
import quadenix.application.slideeditor.notification.OSMSlideEditorListener;
import quadenix.application.undoredo.OSMActionCut;
import quadenix.application.undoredo.OSMActionPaste;
import quadenix.application.undoredo.OSMActionSuppress;
import quadenix.application.user.OSMUser;

/** <br>
 * <br>
 *        The OSMTreeEditorPanel class is a JLayeredPane that holds all the graphical
 *        components. It is the container of all the "Element_Components"
 *        (components which represent an "Element") and of the "link-components"
 *        that show the links between different "Element_Components"<br>
 */

public class OSMTreeEditorPanel extends JLayeredPane implements
		MouseMotionListener, MouseListener, OSMSlideEditorListener
{
	

    public void setFrameToFront()
    {                
        // Must not be called after clean(), which sets m_Frame to null.
        m_Frame.toFront();
    }
    
    public void setFrameTitle()
    {
        // The title is the localized prefix, " - ", then the document path, the same format
        // setDocument uses.
        String title = 
            OSMApplication.Localisation.getString("TED_FrameTitle");            
            title  += " - " + m_Document.getPath();
        m_Frame.setTitle(title);
    }
    
    public void closeFrame()
    {
        try
        {
            // The frame's closing handler is called directly with a null event, and any exception
            // it throws is swallowed, so callers never see a failed close.
            m_Frame.internalFrameClosing(null);
        }
        catch (Exception e){}
    }
    
    public void reselectLastComponent()
    {
        // Restores a single selection on the last component clicked; with none, it announces an
        // empty selection and gives keyboard focus to the application menu instead.
        if(m_lastSelectedComponent != null)
        {
            selectNewComponent(m_lastSelectedComponent);
        }
        else
        {
            m_Notifier.notifyComponentSelected(this, null);
            OSMApplication.ApplicationFrame.requestFocusOnMenu();
        }
    }
    
    public void mouseClicked(MouseEvent e)
    {
        // A click counts as a trash request only when it falls past both limits, in the
        // bottom-right square whose side is getTrashSize.
        int w = m_Frame.OSM_TREE_EDITOR_VISIBLE_WIDTH
                - (m_Frame.getTrashSize());
        int h = (m_Frame.OSM_TREE_EDITOR_VISIBLE_HEIGHT 
                 - m_Frame.getTrashSize() + m_Frame.OSM_TREE_EDITOR_NAV_HEIGHT ) ;
        // Adding the scaled delta view turns a panel x into a visible-area x: with delta view
        // -50000 at 100% the panel sits at x -50000, so a click at panel x 50700 gives xclic 700.
        int xclic = e.getX()
                + Math.round((m_Document.getDeltaView() * getDisplayCoeff()) / 100f);
        int yclic = e.getY();
                
        if((xclic > w) && (yclic>h) )
        {
            onTrashcanRetrieve();
        }
    }
    public void mouseExited(MouseEvent e){}
    public void mouseEntered(MouseEvent e){} 
    
	public int getDisplayCoeff()
    {
        // m_Frame is still null while field initialisers run (m_NavBarStep calls this before the
        // constructor body assigns the frame), so the application-wide coefficient is used then.
        if(m_Frame != null)
        {
            return m_Frame.getDisplayCoeff();
        }
        else
        {
            return  OSMApplication.getDisplayCoefficient() ;
        }
    }

    public void clean()
    {
        // Teardown: afterwards the selection, trash list, notifier, frame and document fields are
        // null, so the panel must not be used again; only m_AllComponents stays filled, for the
        // loop below.
        m_selectedComponents.removeAllElements();
        m_selectedComponents = null;
        m_ElementTrashList.removeAllElements();
        m_ElementTrashList = null;
        m_lastSelectedComponent = null;
        m_Notifier.removeAllTreeEditorListeners();
        m_Notifier = null;
        m_Frame = null;
		m_Document.clean();
		m_Document = null;

		for(int i = 0; i<m_AllComponents.size(); i++)
		{
			OSMElementComponent compo = (OSMElementComponent) m_AllComponents.get(i);
				compo.clean();
		}
			
        
    }
    /**
     * @param compo
     * @return
     */
    public boolean isOnTrashCan(OSMElementComponent compo)
    {
        // Only the vertical position of the centre is checked. With visible height 500 and trash
        // size 60 the threshold is 500 - 120/3 = 460, so a centre at y 470 counts as on the trash.
        boolean bRet = false;
        int yelt = (int) compo.getCenter().getY();
        int h = m_Frame.OSM_TREE_EDITOR_VISIBLE_HEIGHT
                - (2 * m_Frame.getTrashSize()) / 3;
        if (yelt > h)
        {
            bRet = true;
        }
        return bRet;
    }
	/**
	 * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
		// A double click whose release point equals the press point (not the end of a drag)
		// creates a new element on the empty panel; clicks on child components have another source
		// and are ignored here.
		if(x0 == e.getX() && y0 ==e.getY()
		   && e.getClickCount() == 2)
		{
			Component compo = (Component) e.getSource();
			if(compo == this)
			{
				OSMElementComponent ec = 
					new OSMElementComponent(this, m_Document.getNewElementID());
				// The new box is centred on the pointer.
				ec.setLocation(e.getX()-ec.getWidth()/2, e.getY() -ec.getHeight()/2 );
				add(ec,2); 
				m_AllComponents.add(ec);
				m_Document.setModified(true);
                // A new box that straddles the separating line is flagged at once, and the pages
                // are re-sorted because line membership affects page order.
                if(isOnTheLine(ec))
                {
                    ec.setOnTheLine();
					m_Document.getPresentation().sortPages();
                }
				selectNewComponent(ec);
			}
		}
		// Clearing the flag stops paint from drawing the orange rubber band, whatever the click
		// count was.
		m_Selection = false;
		repaint(); //deleteRect
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		// mouseReleased compares against this press point to tell a click from a drag, and
		// mouseDragged uses it as the fixed corner of the selection rectangle.
		x0 = e.getX();
		y0 = e.getY();
	}

	/**
	 * @param doc
	 */
	public void insertDocument(OSMDocument doc, boolean fromPaste)
	{
        // 1. Renumber the IDs
        Vector vcc = new Vector();
        // Step 1 gives every element of the source document a fresh ID from this document,
        // changing doc in place. Step 2 finds each copied child's new parent by the source
        // parent's ID, so the copies are expected to carry the IDs set here.
        for(Enumeration eid = doc.elements(); eid.hasMoreElements(); )
        {
			OSMElement root = (OSMElement)eid.nextElement();
			for(Enumeration eSon=root.preorderEnumeration(); eSon.hasMoreElements(); )
			{
				OSMElement elt = (OSMElement)eSon.nextElement();
 				elt.setID(m_Document.getNewElementID());
			}
        }
        
		// 2 : Convert the OSMElements to OSMElementCompoents!
        OSMElementComponent compo = null;
        for(Enumeration e = doc.elements(); e.hasMoreElements(); )
        {
			OSMElement root  = (OSMElement)e.nextElement();
			// Each source root becomes a new root element of this document, with its own
			// component, media copies and slide.
			OSMElement newRoot = new OSMElement(m_Document, root);
			m_Document.addOSMElement(newRoot);
            newRoot.setDocument(m_Document);
            
            
            compo = new OSMElementComponent(this, newRoot);
			addOneComponent(compo);
            
			moveToFront(compo); //On fait ceci pour voir l'ombre port?e
            vcc.add(compo);
			// Media files are copied between the two documents' media folders before the slide is
			// built.
			copyMedias(doc, root, newRoot);
            
          //Gestion de la pr?sentation
            OSMSlide newSlide = new OSMSlide((OSMSlide)root.getPage(), newRoot,root.getPage().getModel().getName());
            String oldFileName = ((OSMSlide)root.getPage()).getOralNotesFilename();
            String newFileName = OSMSlide.createOralNotesFilename(newSlide);
            if(!"".equals(oldFileName))
            {
                //fichier de commentaires
                OSMFile.copyFile(doc.getMediasPath(),oldFileName,m_Document.getMediasPath(),newFileName);
                //Mettre dans la nouvelle page le nom du fichier qui contient les commentaires
                newSlide.setOralNotesFilename(newFileName);
            }
            newRoot.setPage(newSlide);

			Enumeration eSon=root.preorderEnumeration();
			// Preorder visits a parent before its children, so by the time a child is copied its
			// parent's copy is already in the document and can be found by ID.
			eSon.nextElement();	//la racine est d?j? trait?e
			for( ; eSon.hasMoreElements(); )
			{
				OSMElement elt = (OSMElement)eSon.nextElement();
				OSMElement newElt  = new OSMElement(m_Document, elt);
				if(elt.getParentElement() != null)
				{
					OSMElement father = m_Document.getElementById(elt.getParentElement().getID());
					father.addChild(newElt);
				}
				compo = new OSMElementComponent(this, newElt);
				addOneComponent(compo);
				moveToFront(compo); //On fait ceci pour voir l'ombre port?e
                vcc.add(compo);
				// Copies of folded-away elements are added hidden, together with their link line,
				// as in setDocument.
				if(compo.getElement().isCollapsed())
				{
					compo.setVisible(false);
					if(compo.getLink() != null)
					{
						compo.getLink().setVisible(false);
					}
				}
				copyMedias(doc, elt, newElt);
                
				//Gestion de la pr?sentation
				newSlide = new OSMSlide((OSMSlide)elt.getPage(), newElt, elt.getPage().getModel().getName());
				oldFileName = ((OSMSlide)elt.getPage()).getOralNotesFilename();
				newFileName = OSMSlide.createOralNotesFilename(newSlide);
				if(!"".equals(oldFileName))
				{
					//fichier de commentaires
					OSMFile.copyFile(doc.getMediasPath(),oldFileName,m_Document.getMediasPath(),newFileName);
					//Mettre dans la nouvelle page le nom du fichier qui contient les commentaires
					newSlide.setOralNotesFilename(newFileName);
				}
				newElt.setPage(newSlide);
			}
        }
        //TODO:Apr?s insertion traiter les OSMActionCut si on clic droit coller
        OSMActionPaste action = new OSMActionPaste(this);
        action.setPastedComponents(vcc);
        OSMApplication.UndoRedo.setLastAction(action);

        // compo ends as the last component created, the deepest last node in preorder of the last
        // root; it is null only when doc had no roots.
        if(compo != null)
        {
            highLightComponentOnTheLine();
            selectNewComponent(compo);
        }
        else
        {
            clearSelection();
            m_Notifier.notifyComponentSelected(this, null);
        }
        m_Document.setModified(true);
        repaint();
        refresh();  //positionne les composants en fonction du zoom
    }

    

	/**
	 * @param doc
	 */
	public void setDocument(OSMDocument doc )
	{
		// The panel starts 50000 pixels to the left and just below the navigation bar; refresh
		// later sets the horizontal offset from the document's delta view.
		setLocation(-50000, m_Frame.OSM_TREE_EDITOR_NAV_HEIGHT);
		OSMElementComponent compo = null;
		// Components of the previous document are removed before m_Document is replaced, since
		// removal goes through m_AllComponents only.
		removeAllElementComponent();
		m_Document = doc;
		//Affichage de la barre de couleurs
		m_Document.getPresentation().addPropertyChangeListener(m_Frame.m_ColorBar);
		m_Document.getPresentation().notifyAllPropertyListeners();
			// 2 : Convert the OSMElements to OSMElementCompoents!
		for(Enumeration e = doc.elements(); e.hasMoreElements(); )
		{
			// Preorder walk so that addOneComponent always finds the parent's component when
			// drawing a child's link.
			for(Enumeration eSon=((OSMElement)e.nextElement()).preorderEnumeration(); eSon.hasMoreElements(); )
			{
				OSMElement elt = (OSMElement)eSon.nextElement();
				compo = new OSMElementComponent(this, elt);
				addOneComponent(compo);
				if(compo.getElement().isCollapsed())
				{
					compo.setVisible(false);
					if(compo.getLink() != null)
					{
						compo.getLink().setVisible(false);
					}
				}
			}
		}
        // TODO : On consid?re qu'il y a toujours au moins 1 Object !
        //d?s le debut, donc uc!=null ...
        highLightComponentOnTheLine();
		// Selection starts on the element of the presentation's first page, which requires the
		// presentation to have at least one page.
		OSMElementComponent firstCompo = 
			m_Document.getPresentation().getFirstPage().getElement().getComponent();
		if(firstCompo != null)
		{
			selectNewComponent(firstCompo);
		}
		else
		{
			clearSelection();
			m_Notifier.notifyComponentSelected(this, null);
		}
		String title = 
			OSMApplication.Localisation.getString("TED_FrameTitle");        
        title = title + " - " + getDocument().getPath();
        m_Frame.setTitle(title);
		repaint();
        // refresh() places every component again by the zoom, and the panel by the scroll offset.
        refresh();  //positionne les composants en fonction du zoom
        OSMApplication.SlideEditor.refreshTitleSummaryButtons();    //Mettre les titres ?nabled = false/true
	}
    public void mouseMoved(MouseEvent e)
    {}
    /**
     * Centre l'?cran de la document sur une compo donn?e.
     * @param compo
     */
    public void centerOnComponent(OSMElementComponent compo)
    {
        // x0 here is the panel's current horizontal pixel offset derived from the delta view; it
        // hides the press-point field of the same name.
        int x0 = -Math.round( (m_Document.getDeltaView()*getDisplayCoeff())/100.f );
        int x =  compo.getX() ;
        
        int translat = x0 - x;
        if(translat != 0)
        {
            // The shift is done in whole nav steps, then moved back by half the visible width in
            // steps so the component lands mid-screen. Example at 100%, step 10, width 800, delta
            // view -50000: x0 50000, component x 50300, translat -300, nbStep 30 - 40 = -10, move
            // 100, delta view becomes -49900 and the component shows at x 400.
            int sens = translat / Math.abs(translat);   //-1 ou 1
            int nbStep = Math.abs(translat) / m_NavBarStep;
            int nbMid =
            Math.round(
                (m_Frame.OSM_TREE_EDITOR_VISIBLE_WIDTH/2.f) / m_NavBarStep * getDisplayCoeff()/ 100.f);
            nbStep += sens * nbMid;      
            if(nbStep != 0)
            {            
                int move = sens * nbStep * m_NavBarStep;
                int newDelta = - x0 + move;
                setLocation(getX() + move, getY());
                // The delta view is stored unscaled (as at 100%), so the pixel offset is divided
                // back by the coefficient.
                m_Document.setDeltaView(Math.round((newDelta*100.f) / getDisplayCoeff()));
            }
        }
    }

	/**
	 * Constructor.
	 */
	public OSMTreeEditorPanel(OSMDocument document, OSMTreeEditorFrame frame)
	{
		super();
		m_Frame = frame;
		// A null layout means every child is placed only by setLocation, from refresh or the move
		// methods.
		setLayout(null);
		addMouseListener(this);
		addMouseMotionListener(this);
        
        setDoubleBuffered(true);

		m_selectedComponents = new Vector();
		m_AllComponents = new Vector();
		m_ElementTrashList = new Vector();
		m_lastSelectedComponent = null;
		m_selectedComponents.clear();

		x0=0;
		y0=0;
		xsel=0;
		ysel=0;
		wsel=0;
		hsel=0;
		m_Selection = false;

		m_Document = document;
		m_Notifier = new OSMTreeEditorNotifier();
		m_IsScrolling  = false;
		// Key presses on this panel are forwarded to the application frame.
		addKeyListener(new KeyEH(this));
	}
    
    
    static class KeyEH extends KeyAdapter 
    {
        /**
         * Keeps the owning panel only for construction; key handling goes to the global
         * application frame.
         */
        final OSMTreeEditorPanel owner;
    
        KeyEH(final OSMTreeEditorPanel owner) 
        {
            this.owner = owner;
        }
        public void keyPressed(KeyEvent e) 
        {    
            // Before the application frame exists, key presses are dropped.
            if(OSMApplication.ApplicationFrame != null)
            {
                OSMApplication.ApplicationFrame.processKeyEvent(e); 
            }
        }    
    }
    
	/**
	 * @param lster
	 */
	public void addTreeEditorListener(OSMTreeEditorListener lster)
	{
		// Listeners receive selection and link notifications sent through m_Notifier.
		m_Notifier.addTreeEditorListener(lster);
	}


	/**
	 * @param lster
	 */
	public void removeTreeEditorListener(OSMTreeEditorListener lster)
	{
	    // The null check lets listeners unregister after clean() has released the notifier.
	    if(m_Notifier != null)
	    {
	        m_Notifier.removeTreeEditorListener(lster);
	    }
	}


	/**
	 * @return
	 */
	public Vector getSelectedElement()
	{
		// Returns a new vector of the selected components' elements in selection order; it is
		// empty after clean() or when nothing is selected.
		Vector v = new Vector();
		v.clear();
	    if(m_selectedComponents != null)
        {
            for(int i = 0; i<m_selectedComponents.size(); i++)
            {
            	OSMElementComponent ec = (OSMElementComponent) m_selectedComponents.get(i);
            	v.add(ec.getElement());
            }
            return v;
        }
		return v;
	}


    // Accesseurs
	/**
	* Retourne le document.
	*/
	public OSMDocument getDocument()
    {
        return m_Document;
    }

    // Methodes publiques
//  ----------------------------------------------------------------
	public void initialize()
	{
		// Until this is called the panel receives no slide editor selections through
		// onObjectSelected; unRegister2SlideEditor undoes it.
		register2SlideEditor(OSMApplication.SlideEditor);
	}


	/**
	 * @param sed
	 */
	public void register2SlideEditor(OSMSlideEditorPanel sed)
	{
		sed.addSlideEditorListener(this);
	}
    
	/**
	 * @param sed
	 */
	public void unRegister2SlideEditor(OSMSlideEditorPanel sed)
	{
		sed.removeSlideEditorListener(this);
	}
    
	

	//----------- Editor overriden methods
//	---------------------------------------------------------------------------------------------
	public void paint(Graphics g)
	{
		// The separating line is drawn before the children so boxes paint over it; its length of
		// 100000 covers the wide canvas the panel scrolls across.
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.LIGHT_GRAY);			    
		g2.drawLine(0, m_LinePosition, 100000, m_LinePosition);
		super.paint(g2);
		// The rubber band is drawn after the children so it stays on top of them.
		if(m_Selection)
		{
			g2.setColor(Color.ORANGE);
			g2.drawRect(xsel, ysel, wsel, hsel);
		}
	}

	/**
	 * Line position at 100%; m_LinePosition is the scaled value, e.g. 230 at 150% gives 345, and
	 * refresh recomputes it when the coefficient changes.
	 */
	private static int OSM_LINE_INITIAL_POSITION = 230;
	private int m_LinePosition = Math.round( 
			(OSM_LINE_INITIAL_POSITION*OSMApplication.getDisplayCoefficient())/100f );	
	public int getLinePosition()
	{
		return m_LinePosition;
	}

	public void repaintAllComponents()
	{
		// Repaints every element component, including hidden ones, then the panel itself.
		for(int i = 0; i<m_AllComponents.size(); i++)
		{
			OSMElementComponent compo = (OSMElementComponent) m_AllComponents.get(i);
			compo.repaint();
		}
		repaint();
	}
	/**
	 * @see java.awt.event.MouseMotionListener#mouseDragged(MouseEvent)
	 */
	public void mouseDragged(MouseEvent e)
	{
		// The rectangle is normalised from the press point: press (100,80) and drag to (60,120)
		// give x 60, y 80, width 40, height 40. The selection is rebuilt from scratch on each drag
		// event.
		m_Selection = true;
		xsel = Math.min(x0, e.getX());
		ysel = Math.min(y0, e.getY());
		wsel = Math.abs(e.getX() - x0);
		hsel = Math.abs(e.getY() - y0);
		selectComponentInRect(new Rectangle(xsel, ysel, wsel, hsel));
		repaint();
	}
	/**
	 * @param col
	 */
	public void onConponentChangeColor(Color col)
	{
		// The colour is turned into an index of the presentation palette, and every selected
		// component receives that same index.
		Iterator it = m_selectedComponents.iterator();
		while (it.hasNext())
		{
			OSMElementComponent c = (OSMElementComponent) it.next();
			c.changeColor(getDocument().getPresentation().getColorIndex(col));
		}
		
        m_Document.setModified(true);
	}

	/**
	 * @return
	 */
	public Vector getMovingList()
	{
		// Keeps only selected components with no selected ancestor, since moving an ancestor
		// already carries its whole subtree. Selecting A and its child B yields just A; selection
		// order is preserved.
		Vector movingList = new Vector();

		for(int i = 0; i<m_selectedComponents.size(); i++)
		{
			OSMElementComponent compo = (OSMElementComponent)m_selectedComponents.get(i);
			if(!isSelectionContainingAscendant(compo))
			{
				movingList.add(compo);
			}
		}
		return movingList;
	}

	public void unSelectAllComponents()
	{
		// Clears the selection and announces it empty.
		clearSelection();
		m_Notifier.notifyComponentSelected(this, null);
	}

	public void selectAllComponents()
	{
		// Every component is selected, hidden folded ones included; clearSelection has already
		// reset the last-clicked component.
		clearSelection();
		Iterator it = m_AllComponents.iterator();
		while (it.hasNext())
		{
			OSMElementComponent c = (OSMElementComponent) it.next();
			m_selectedComponents.add(c);
			c.select();
		}
		m_Notifier.notifyComponentSelected(this, null);
	}

	public void undoComponentsSuppression(boolean withConfirm)
	{
        // Nothing is restored when the trash is empty, but the layout is refreshed in every case.
        if(m_ElementTrashList.size() > 0 )
        {
            // The initial answer 0 equals JOptionPane.YES_OPTION, so without confirmation the
            // restore goes ahead directly.
            int answer = 0;
            if (withConfirm)
            {
                String title = 
					OSMApplication.Localisation.getString("TED_TrashConfirmTitle");
                String msg = 
					OSMApplication.Localisation.getString("TED_TrashConfirmMessage");
                answer = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION); 
            }
            if(answer == JOptionPane.YES_OPTION)
            {
                retrieveTrashComponent();
                m_Document.setModified(true);
            }
        }
        refresh();
	}

	/**
	 * @param compo
	 */
	public void selectAComponent(OSMElementComponent compo)
	{
		selectNewComponent(compo);
	}

	public void onTrashcanRetrieve()
	{
		// Trash-corner clicks always ask for confirmation before restoring.
		undoComponentsSuppression(true);
	}

	/**
	 * @param compo
	 */
	public void onComponentDelete(OSMElementComponent compo)
	{
		// The undo action is handed the selection before removeComponent and clearSelection run.
		OSMActionSuppress action = new OSMActionSuppress(this);
		action.setDeletedComponents(m_selectedComponents);
        OSMApplication.UndoRedo.setLastAction(action);
        
		removeComponent(compo);
		clearSelection();
		m_Notifier.notifyComponentSelected(this, null);
	}

	/**
	 * @param v
	 */
	public void selectAListOfComponents(Vector v)
	{
		// The previous selection is dropped first; listeners are notified only when v is
		// non-empty, so an empty v just clears silently.
		clearSelection();
		OSMElementComponent compo = null;
        for(int i = 0; i<v.size(); i++)
        {
            compo = (OSMElementComponent)v.get(i);
			m_selectedComponents.add(compo);
			compo.select();
            
        }
        if( compo != null )
        {
            m_Notifier.notifyComponentSelected(this, null);
        }
	}
	

	/**
	 * @param compo
	 * @param add
	 */
	public void onComponentSelection(OSMElementComponent compo, boolean add)
	{
         // With add set, compo joins the selection without duplication and listeners hear of it
         // unless it was already the last clicked component.
         if(add)
		{
            if(!m_selectedComponents.contains(compo))
            {
	            m_selectedComponents.add(compo);
            }
            compo.select();
            
            //----- Notify
            if(compo != m_lastSelectedComponent)
            {
                m_Notifier.notifyComponentSelected(this, null);
            }
        }
        else
        {
            // Without add, clicking a component outside the selection, or the last clicked one
            // again, makes it the only selection. Clicking another already selected component
            // keeps the group, so a following drag moves them all.
            if(!m_selectedComponents.contains(compo)
            || m_lastSelectedComponent == compo)
            {
                selectNewComponent(compo);
            }
        }
        m_lastSelectedComponent = compo;
	}
	
	public void removeSelectedComponents()
	{
	 	// Snapshots every position and current parent first; retrieveTrashComponent uses them to
	 	// put restored elements back.
	 	onComponentMousePressed();
	 	if(m_selectedComponents.size()>0)
	 	{
	 		// Only the first selected component is passed on; removeComponent itself expands to
	 		// the whole moving list when it belongs to a multiple selection.
	 		OSMElementComponent selectedCompo = 
	 			(OSMElementComponent) m_selectedComponents.get(0);
			removeComponent(selectedCompo);
	 	}
        clearSelection();
        m_Notifier.notifyComponentSelected(this, null);
	 }

	/**
	 * @param compo
	 * @param dx
	 * @param dy
	 */
	public void onComponentMove(
        OSMElementComponent compo, int dx, int dy, boolean bAlt)
	{
        //compo est l'objet selectionn?
        
        //Le d?placement de la sourie (dx,dy) s'applique
        //?galement ? tous les composants d?j? selectionn?s.
        if(m_selectedComponents.contains(compo) 
           && m_selectedComponents.size() != 1 )
        {
			//---< On d?place tous les objets s?lectionn?>-----------
			moveMoreThanOneComponent(compo, dx, dy, bAlt);
        }
        else //On d?place juste l'objet s?lectionn?
        {
			// Before moving, a linked component may be unlinked from its father and an unlinked
			// one may be linked to a nearby component, both judged from its current position.
			if(compo.getLink() == null)
			{
				moveANonLinkedComponent(compo, dx, dy, bAlt);
			}
			else
			{
				moveAnAlreadyLinkedComponent(compo, dx, dy, bAlt);
			}
			// The single-component move respects the top edge and the bottom limit outside the
			// trash area.
			moveOneComponentAndHisSons(compo, dx, dy);
        }
        //compte tenu des d?placements, mettre en vert les composants de la ligne
        highLightComponentOnTheLine();
        //trier les pages en cas de d?placement d'un element sur la ligne
        m_Document.getPresentation().sortPages();
        // Recorded as last clicked so that a following plain click keeps or refreshes the
        // selection as onComponentSelection expects.
        m_Document.setModified(true);       
        m_lastSelectedComponent = compo;
	}

	/**
	 * Runs on every press, for all components rather than just the selected ones, so a later
	 * deletion or restore can use positions and parents from before the drag.
	 */
	public void onComponentMousePressed()
	{
		//M?moriser la position de chacun des composants
		for(int i = 0; i<m_AllComponents.size(); i++)
		{
			OSMElementComponent c =  (OSMElementComponent) m_AllComponents.get(i);
			c.savePositionOnPressed();
            //M?moriser le p?re relatif au pr?sent aux cas o? on oublie le partent lors du drag
            OSMElement elt = c.getElement();
            elt.setLastFather(elt.getParentElement());  
        }
	}

	/**
	 * @param compo
	 */
	public void onComponentCollapsed(OSMElementComponent compo)
	{
		// Elements without children are never folded. The element's father-collapsed flag marks it
		// as the root of a fold, so each call toggles the fold.
		OSMElement elt = compo.getElement();
		if(elt.getChildCount() != 0)    //on replie ssi enfants
		{
			if(!elt.isFatherCollapsed())
			{
				collapseComponent(compo);
			}
			else
			{
				unCollapseComponent(compo);
			}
	 	}
        
	}
    
    
	/**
	 * @param compo
	 * @param delta
	 * @param moving
	 */
	public void onComponentEnlarge(
        OSMElementComponent compo, int delta, boolean moving)
	{
        //Moving component : c'est le composant qui se d?place.
        //Non-Moving component : c'est le composant qui s'elargit,
        //  donc sa descendance suit le mouvement.
        
		//passer les relations de tous les descendants
        Enumeration e = compo.getElement().preorderEnumeration();
        // Descendants only, skipping compo itself. When compo moves (moving is true) its
        // descendants shift by delta horizontally; otherwise compo only widens, and the
        // descendants keep their place while their links are redrawn.
        e.nextElement();	//le composant lui-m?me
        for( ; e.hasMoreElements(); )
        {
			OSMElementComponent c = ((OSMElement)e.nextElement()).getComponent();
			if(moving)  //seulement si le composant se d?place
			{
				c.setLocation(c.getX() + delta, c.getY());
			}
			OSMLinkComponent clink = c.getLink();
			if(clink != null)
			{
				OSMElementComponent father = c.getFather();
				if(father!= null)
				{
                    int x1 = (int) father.getCenter().getX();
                    int y1 = (int) father.getCenter().getY();
                    int x2 = (int) c.getCenter().getX();
                    int y2 = (int) c.getCenter().getY();
                    clink.setPoints(x1, y1, x2, y2);
                }
            }
		}
		
        //passer le lien de mon p?re
        OSMElementComponent father = compo.getFather();
        // The component's own link to its father is redrawn last, after its centre has changed.
        if(father!= null)
        {
            int x1 = (int) father.getCenter().getX();
            int y1 = (int) father.getCenter().getY();
            int x2 = (int) compo.getCenter().getX();
            int y2 = (int) compo.getCenter().getY();
            compo.getLink().setPoints(x1, y1, x2, y2);
        }
        m_Document.setModified(true);
		repaint();
	}

	/**
	 * @param compo
	 */
	public void collapseComponent(OSMElementComponent compo)
	{
		// compo stays visible and becomes the fold root; every descendant is flagged collapsed and
		// hidden together with its link line.
		Enumeration e =  compo.getElement().preorderEnumeration();
		compo.getElement().setFatherCollapsed(true);
		e.nextElement();
		while(e.hasMoreElements())
		{
			OSMElement elt = (OSMElement)e.nextElement();
			elt.setCollapsed(true);
			OSMElementComponent c = elt.getComponent();
			c.setVisible(false);
			if(c.getLink() !=null)
			{
				c.getLink().setVisible(false);
			}
		}
        m_Document.setModified(true);
        repaint();
	}

	public void deleteSelectedComponents()
	{
        //M?moriser l'action de suppression
		OSMActionSuppress action = new OSMActionSuppress(this);
		// The undo action is recorded before removal, while the selection still holds the deleted
		// components.
		action.setDeletedComponents(m_selectedComponents);
        OSMApplication.UndoRedo.setLastAction(action);
        removeSelectedComponents();
	}

	public void cutSelectedComponents()
	{
        //m?moriser l'action de couper
		OSMActionCut action = new OSMActionCut(this);
        // Same pattern as deletion, but recorded as a cut.
        action.setCuttedComponents(m_selectedComponents);
        OSMApplication.UndoRedo.setLastAction(action);
        removeSelectedComponents();
	}
    //M?thodes de l'interface SlideEditorListener
	/**
	 * @param e
	 */
	public void onObjectSelected(OSMSlideEditorEvent e)
	{
		// Slide editor selection: the tree view scrolls to the element unless it is the document
		// title or summary title element, and the event source is passed on as the origin of the
		// selection notification.
		OSMElement elt  = e.getElement();
		if(elt != null)
		{
            if( 
            elt != m_Document.getTitleElement()
            && elt != m_Document.getSummaryTitleElement()
            )
            {
				centerOnComponent(elt.getComponent());
            }
			selectNewComponent(elt.getComponent(), e.getSource());
		}
	}
    
    /**
     * Indique si la boite est sur la ligne separant les pages sommaires des autres.
     * @return vrai si la boite elementcomponent "est sur la ligne".
     */
    public static boolean isOnTheLine(OSMElementComponent ec)
    {
        boolean bRet = false;
        if(OSMApplication.TreeEditor != null && ec != null)
        {
            int linepos = OSMApplication.TreeEditor.getLinePosition();
            int ymin = ec.getY();
            int ymax = ec.getY() + ec.getH()   ;
            
            bRet = (linepos < ymax-1 && linepos > ymin);
        }
        return bRet;
    }

    /**
     * @param ec
     * @return
     */
    public static boolean isAboveTheLine(OSMElementComponent ec)
    {
        // Answers true when there is no tree editor or no component. Otherwise true only when the
        // bottom edge is strictly above the line, e.g. y 170 and height 50 give 220 < 230.
        boolean bRet = true;
        if(OSMApplication.TreeEditor != null && ec != null)
        {
            int linepos = OSMApplication.TreeEditor.getLinePosition();
            int ymax = ec.getY() + ec.getH()   ;
            
            bRet = (ymax < linepos);
        }
        return bRet;
    }
    
    public OSMTreeEditorFrame getFrame()
    {
        return m_Frame;
    }
    //----------------------------------------------------
    // Methodes privees
    //

	/**
	 * @param r
	 */
	protected void selectComponentInRect(Rectangle r)
	{
		// Only components lying wholly inside the rectangle are selected, whether visible or not;
		// listeners are notified after every rebuild.
		clearSelection();
		Iterator it = m_AllComponents.iterator();
		while (it.hasNext())
		{
			OSMElementComponent c = (OSMElementComponent) it.next();
			if(r.contains(c.getX(), c.getY(), c.getWidth(), c.getHeight()))
			{
				m_selectedComponents.add(c);
				c.select();
			}
		}
		m_Notifier.notifyComponentSelected(this, null);
	}

	protected void onNavBarMoveToLeft()
	{
		// m_NavBarDelta is a step count; each step moves the panel by m_NavBarStep pixels.
		OSMTreeEditorScroller scroller = 
			new OSMTreeEditorScroller(this, m_NavBarDelta, false );
		scroller.scroll();
	}

    protected void onNavBarReturnToCenter()
    {
        // The dx value plays no part here because the reset flag makes run() head for the centre
        // instead.
        OSMTreeEditorScroller scroller = 
            new OSMTreeEditorScroller(this, -50000, true );
        scroller.scroll();
    }

    /**
     * Animates horizontal scrolling on its own thread, with a 10 ms pause per step. It shares the
     * panel's m_IsScrolling flag, so while a scroll is running further scroll() requests are
     * silently dropped.
     */
    class OSMTreeEditorScroller extends Thread
    {
        private boolean m_Reset;
        private OSMTreeEditorPanel m_Panel;
        private int m_Dx;
        
        public void scroll()
		{
			// A request is dropped while another scroll runs; the flag is cleared again at the end
			// of run().
			if(!m_IsScrolling)
			{
				m_IsScrolling = true;
				start();
			}
		}
        
        public OSMTreeEditorScroller(
			OSMTreeEditorPanel panel, 
			int dx, boolean reset)
		{
			m_Reset = false;
			m_Panel = panel;
			m_Dx = dx;
			m_Reset = reset;
		}
        public void run()
		{
			if(m_Reset) // alors d?placer jusqu'au centre
			{
			    // delta is the pixel distance from the current offset to the centre offset
			    // -middle. Example at 100%, step 10, delta view -49700: delta -300, 30 steps to
			    // the left, then a snap to exactly -50000, which absorbs any rounding in the step
			    // count.
			    int middle = Math.round((50000.f*getDisplayCoeff())/100f);
				int delta = 
					- Math.round((m_Document.getDeltaView()*getDisplayCoeff())/100f)
					- middle;
				if(delta != 0)
				{
					int sens = delta/Math.abs(delta);
					int nbStep = Math.round(((float)Math.abs(delta))/m_NavBarStep);
					for(int i = 0; i<nbStep ; i++)
					{
						m_Panel.setLocation(m_Panel.getX() + sens*m_NavBarStep, m_Panel.getY());
						try{Thread.sleep(10);}catch(Exception e){}
					}
				    m_Panel.setLocation(-middle, m_Panel.getY());
					// The centre is stored unscaled as -50000, matching the -middle pixel offset
					// at any coefficient.
					m_Document.setDeltaView(-50000);   //par d?faut : -centre
				}
			}
			else if(m_Dx != 0)
			{
				// Each of the |m_Dx| steps moves the panel m_NavBarStep pixels but adds the
				// unscaled TED_ScrollStep to the delta view. At 200% with a step property of 10,
				// the panel moves 20 pixels while the delta view changes by 10.
				int sens = m_Dx/Math.abs(m_Dx);
				for(int i = 0; i<Math.abs(m_Dx); i++)
				{
					m_Panel.setLocation(m_Panel.getX() + sens * m_NavBarStep, m_Panel.getY());
					m_Document.add2DeltaView(sens * OSMApplication.Properties.getIntProp("TED_ScrollStep"));
					try
					{
						Thread.sleep(10);
					}
					catch(Exception e)
					{
					}
				}
			}
			m_IsScrolling = false;
		}
    }

	protected void onNavBarMoveToRight()
	{
		// The negated delta scrolls the other way from onNavBarMoveToLeft.
		OSMTreeEditorScroller scroller = new OSMTreeEditorScroller(this, -m_NavBarDelta, false );
		scroller.scroll();
	}

	/**
	 * Also forgets the last clicked component; listeners are not notified here, so callers do it
	 * themselves.
	 */
	protected void clearSelection()
	{
		Iterator it = m_selectedComponents.iterator();
		while (it.hasNext())
		{
			OSMElementComponent c = (OSMElementComponent) it.next();
			c.unselect();
		}
		m_selectedComponents.clear();
        m_lastSelectedComponent = null;
	}

	/**
	 * @param compo
	 */
	protected void selectNewComponent(OSMElementComponent compo)
	{
		selectNewComponent(compo, null);
	}
    
	/**
	 * origin is null when the selection comes from this panel and the event source when it comes
	 * from the slide editor.
	 */
	protected void selectNewComponent(OSMElementComponent compo, Object origin)
	{
		clearSelection();
		m_selectedComponents.add(compo);
		compo.select();
		m_Notifier.notifyComponentSelected(this,origin);
	}


	private void highLightComponentOnTheLine()
	{
		// Recomputes the line flag of every component, hidden ones included, against the current
		// line position.
		Iterator ith = m_AllComponents.iterator(); 
		while (ith.hasNext())
		{
			OSMElementComponent c = (OSMElementComponent) ith.next();
			if(isOnTheLine(c))
			{
				c.setOnTheLine();
			}
			else
			{
				c.unsetOnTheLine();
			}
		}
	}

	/**
	 * @param selectedCompo
	 * @param dx
	 * @param dy
	 * @param bAlt
	 */
	private void moveMoreThanOneComponent(OSMElementComponent selectedCompo, int dx, int dy,boolean bAlt)
	{
		// Only top-most selected components move, each carrying its subtree.
		Vector movingList = getMovingList();	//la liste de d?placement ne contient que les ascendants
        
		//----- On recherche l'?lement le + ? gauche et + haut.
        //----- On s?curise si on teste la dimension du composant s?lectionn? le + proche de la trashCan
		OSMElementComponent first = (OSMElementComponent)movingList.get(0);
        // xminTrash is the dragged component's left edge in visible-area coordinates; only this
        // edge decides whether the group may enter the trash corner.
        int xminTrash = selectedCompo.getX()+
					Math.round(
                        (m_Document.getDeltaView() * getDisplayCoeff()) / 100f );
                                
		int xmin = first.getX()+
		            Math.round(
                        (m_Document.getDeltaView() * getDisplayCoeff()) / 100f );
                                        
        int xmax = xmin + first.getW();
        int ymin = first.getY();
        int ymax = ymin + first.getH();
        
		for(int i= 1; i<movingList.size(); i++)	//le 1er est d?j? pris
		{
            //TODO: n?gliger le delta pour les OSMElements
            OSMElementComponent c = (OSMElementComponent) movingList.get(i);
			int xc = c.getX() + 
                    Math.round((m_Document.getDeltaView() * getDisplayCoeff()) / 100f );
            if(xc < xmin) { xmin = xc; }
            int xcmax = xc + c.getW();
            if(xcmax > xmax) { xmax = xcmax; }
            int yc  = c.getY();
            if(yc < ymin)   {ymin = yc;}
            int ycmax = yc + c.getH();
            if(ycmax > ymax) { ymax = ycmax; }
		}
        //marge B (sinon, c'est la colorbar qui redessine 
        // l'ombre port?e du bas , avec souci de visibilit?) : 
        // si un composant est au ras de la colorbar et ascendant d?plac?,
        // l'ombre ne s'affiche plus en pointill?...
        int bottomLimit = 
            m_Frame.OSM_TREE_EDITOR_VISIBLE_HEIGHT
			- (m_Frame.OSM_TREE_EDITOR_COLORBAR_HEIGHT
            + m_Frame.OSM_TREE_EDITOR_NAV_HEIGHT)
            -m_Frame.OSM_TREE_EDITOR_COLORBAR_BORDER;
        
        // Example with visible height 500, colour bar 40, navigation bar 20 and border 5:
        // bottomLimit is 435. With width 800 and trash size 60, trashCanLimit is 682.
        int trashCanLimit = 
            m_Frame.OSM_TREE_EDITOR_VISIBLE_WIDTH
                - (2*m_Frame.getTrashSize())+2;
        //---- On essaie d?placer ( = on supprime les contraintes)
        int deltaX = dx;
		int deltaY = dy;
		//----On met dx=0 ou dy=0 si d?passement d'un bord ?cran  
        if(ymin + dy  < 0 )         //Dessus-> Delete interdit
        {
            // Nothing may go above the top edge.
            deltaY = 0;
        }
		// Passing the bottom limit is only allowed with the dragged component at or past the trash
		// limit: with ymax 430 and dy 10, 440 > 435, so deltaY is zeroed when xminTrash is 600 but
		// kept when it is 700.
		if(ymax + dy > bottomLimit
		   && xminTrash <   trashCanLimit)
		{
			deltaY = 0;
		}
		if(ymax + dy > bottomLimit 
		   && xminTrash + dx  < trashCanLimit)
		{
			// Below the bottom limit, horizontal motion that would leave the trash corner toward
			// the left is cancelled.
			deltaX = 0;
		}
		
        //Traitement des deplacement et liaison/deliaison.
		for(int i= 0; i<movingList.size(); i++)
		{
			OSMElementComponent c = (OSMElementComponent) movingList.get(i);
			if(c.getLink() != null)
			{
				// Linking decisions use each component's position before this step's move; the
				// unclamped dx and dy are passed along.
				moveAnAlreadyLinkedComponent(c, dx, dy,bAlt);    
			}
			else
			{
				moveANonLinkedComponent(c, dx, dy,bAlt);
			}
            // Every component of the moving list receives the same clamped offset, so the group
            // keeps its shape.
            moveFreeOneComponentAndHisSons(c, deltaX, deltaY);  //deplacer le composant et ses fils
		}
        m_Document.setModified(true);
	}
    
    private void moveOneComponentAndHisSons(
        OSMElementComponent compo, int dx, int dy)
    {
        //----- Bornes du composant deplace
        int xmin = compo.getX() + 
            Math.round((m_Document.getDeltaView() * getDisplayCoeff())/100f);
        int xmax = xmin + compo.getW();
        int xcenter = (int)compo.getCenter().getX() + 
            Math.round((m_Document.getDeltaView() * getDisplayCoeff())/100f);
        int ymin = compo.getY();
        int ymax = ymin + compo.getH();
        
        //--- si d?placement vers le bas,
        //      on clouera la position X et/ou Y
        int bottomLimit = m_Frame.OSM_TREE_EDITOR_VISIBLE_HEIGHT
			- (m_Frame.OSM_TREE_EDITOR_COLORBAR_HEIGHT 
            + m_Frame.OSM_TREE_EDITOR_NAV_HEIGHT)
            -m_Frame.OSM_TREE_EDITOR_COLORBAR_BORDER;
        int trashCanLimit = m_Frame.OSM_TREE_EDITOR_VISIBLE_WIDTH
                - (2*m_Frame.getTrashSize())+2;
        //---- On essaie d?placer( = on supprime les contraintes)
        int deltaX = dx;
        int deltaY = dy;
        //----On met dx=0 ou dy=0 si d?passement d'un bord ?cran  
        if(ymin + dy < 0)       //Dessus->Delete interdit
        {
            deltaY = 0;
        }
        // Same bottom rule as the group move, judged from this component's own left edge: below
        // the limit and left of the trash area the vertical move is cancelled.
        if(ymax + dy > bottomLimit && xmin < trashCanLimit)
        {
            deltaY = 0;
        }
        if(ymax + dy > bottomLimit && xmin + dx < trashCanLimit)
        {
            deltaX = 0;
        }
        
        moveFreeOneComponentAndHisSons(compo, deltaX, deltaY);  //deplacer le composant et ses fils
                
    }
    
	private void removeAllElementComponent()
	{
		for(int i = 0; i<m_AllComponents.size(); i++)
		{
			OSMElementComponent compo = (OSMElementComponent)(m_AllComponents.get(i));
			remove(compo);
			if(compo.getLink() != null)
			{
				remove(compo.getLink());
			}
		}
		m_AllComponents.clear();
		repaint();
	}


	/**
	 * @param sourceDoc
	 * @param oldElt
	 * @param newElt
	 */
	private void copyMedias(
		OSMDocument sourceDoc, OSMElement oldElt, OSMElement newElt)
	{
		// Each of the four media kinds present on the old element gets a new media object bound to
		// the new element. Its file is copied from the source media folder under the new media's
		// file name, its page geometry is copied, it is attached to the element, and only then is
		// its file loaded.
		OSMTxtMedia txtMedia = oldElt.getOSMTxtMedia();
		if(txtMedia != null)
		{
			OSMTxtMedia newMedia = new OSMTxtMedia(newElt);
			newMedia.setNewMedia(false);
			newMedia.setPosition(txtMedia.getPosition());
            OSMFile.copyFile(sourceDoc.getMediasPath(), txtMedia.getFileName(),
				m_Document.getMediasPath(), newMedia.getFileName());
			OSMPageItemProperties p = txtMedia.getProperties();
			newMedia.getProperties().setAll(p.getX(), p.getY(), p.getW(), p.getH());
			newElt.setOSMTxtMedia(newMedia);
			newMedia.loadMediaFile(); //pour position ?cran
		}
		OSMImgMedia imgMedia =  oldElt.getOSMImgMedia();
		if(imgMedia != null)
		{
			OSMImgMedia newMedia = new OSMImgMedia(newElt);
			newMedia.setNewMedia(false);
			newMedia.setExtension(imgMedia.getExtension());
			newMedia.setPosition(imgMedia.getPosition());
			OSMFile.copyFile(sourceDoc.getMediasPath(), imgMedia.getFileName(),
				m_Document.getMediasPath(), newMedia.getFileName());
			OSMPageItemProperties p = imgMedia.getProperties();
			newMedia.getProperties().setAll(p.getX(), p.getY(), p.getW(), p.getH());
			newElt.setOSMImgMedia(newMedia);
			newMedia.loadMediaFile(); //pour position ?cran
		}
		OSMSndMedia sndMedia = oldElt.getOSMSndMedia();
		if(sndMedia != null)
		{
			// Sound media copy extension and geometry but no position.
			OSMSndMedia newMedia = new OSMSndMedia(newElt);
			newMedia.setNewMedia(false);
			newMedia.setExtension(sndMedia.getExtension());
			OSMFile.copyFile(sourceDoc.getMediasPath(), sndMedia.getFileName(),
				m_Document.getMediasPath(), newMedia.getFileName());
			OSMPageItemProperties p = sndMedia.getProperties();
			newMedia.getProperties().setAll(p.getX(), p.getY(), p.getW(), p.getH());
			newElt.setOSMSndMedia(newMedia);
			newMedia.loadMediaFile(); //pour position ?cran
		}
		OSMVidMedia vidMedia = oldElt.getOSMVidMedia();
		if(vidMedia != null)
		{
			OSMVidMedia newMedia = new OSMVidMedia(newElt);
			newMedia.setNewMedia(false);
			newMedia.setExtension(vidMedia.getExtension());
			newMedia.setPosition(vidMedia.getPosition());
			OSMFile.copyFile(sourceDoc.getMediasPath(), vidMedia.getFileName(),
				m_Document.getMediasPath(), newMedia.getFileName());
			OSMPageItemProperties p = vidMedia.getProperties();
			newMedia.getProperties().setAll(p.getX(), p.getY(), p.getW(), p.getH());
			// Video also carries over its dimension and readability flag.
			newMedia.setDimension(vidMedia.getDimension());
			newMedia.setVideoReadable(vidMedia.getVideoReadable());
			newElt.setOSMVidMedia(newMedia);
			newMedia.loadMediaFile(); //pour position ?cran
		}
	}


	/**
	 * @param compo
	 */
	private void addOneComponent(OSMElementComponent compo)
	{
		// The parent's component must already exist, because the link starts at the parent's
		// centre; preorder building guarantees this.
		add(compo);
		m_AllComponents.add(compo);
		OSMElement parent = compo.getElement().getParentElement();
		if(parent != null)
		{
			OSMElementComponent pCompo =  parent.getComponent();
			int x1 = (int) pCompo.getCenter().getX();
			int y1 = (int) pCompo.getCenter().getY();
			int x2 = (int) compo.getCenter().getX();
			int y2 = (int) compo.getCenter().getY();
			OSMLinkComponent  link = new OSMLinkComponent(x1, y1, x2, y2);
			compo.setLink(link);
			// Links go in at index 0 and then to the back so that boxes are painted over the
			// lines.
			add(link, 0);
			moveToBack(link);
		}
	}


	/**
     * Fonction destin?e ? d?placer un composant et ses descendants.
     * Les bornes ne le limitent pas.
	 * @param compo
	 * @param dx
	 * @param dy
	 */
	private void moveFreeOneComponentAndHisSons(
        OSMElementComponent compo, int dx, int dy)
	{
		compo.setLocation(compo.getX()+dx, compo.getY()+dy);
		OSMElement elt = compo.getElement();
		// Breadth-first from compo's element; the first item is compo's own element, which was
		// moved above and is consumed here.
		Enumeration e = elt.breadthFirstEnumeration();
		OSMElement oelt = (OSMElement) e.nextElement();
		while(e.hasMoreElements())
		{
			oelt  = (OSMElement)e.nextElement();
			OSMElementComponent c = oelt.getComponent();
			if(c !=  compo) //Le premier est d?j? d?plac?
			{
				c.setLocation(c.getX()+dx, c.getY()+dy);
			}
			// Each descendant's link is redrawn from its father's new centre; compo's own link to
			// its father is not touched here.
			OSMLinkComponent clink = c.getLink();
			if(clink != null)
			{
				OSMElementComponent father = c.getFather();
				if(father!= null)
				{
                    int x1 = (int) father.getCenter().getX();
                    int y1 = (int) father.getCenter().getY();
                    int x2 = (int) c.getCenter().getX();
                    int y2 = (int) c.getCenter().getY();
                    clink.setPoints(x1, y1, x2, y2);
                }
            }
		}
        m_Document.setModified(true);
	}


	/**
	 * @param compo
	 * @return
	 */
	private boolean isSelectionContainingAscendant(OSMElementComponent compo)
	{
		// Uses tree semantics in which a node counts as its own descendant, so c is compared with
		// compo to skip compo itself.
		boolean bRet = false;
		for(int i = 0; i<m_selectedComponents.size(); i++)
		{
		    OSMElementComponent c = (OSMElementComponent)m_selectedComponents.get(i);
			if( c.getElement().isNodeDescendant(compo.getElement()) 
				&& compo != c )
			{
				bRet = true;
				break;
			}
		}
		return bRet;
	}


	/**
	 * @param compo
	 * @param dx
	 * @param dy
	 */
	private void moveAnAlreadyLinkedComponent(
        OSMElementComponent compo, int dx, int dy,boolean bAlt)
	{
		// Root elements have no link to check.
		if(compo.getElement().getParentElement()  != null )
		{
			OSMElementComponent father = 
                compo.getElement().getParentElement().getComponent();
			boolean remove = false;
			// The link survives only while the component's top stays below its father's bottom
			// edge; moving up to or above that edge always unlinks, even with Alt held.
			if (compo.getY() > father.getY() + father.getH() )
			{
                int dx2 = (int) Math.pow(father.getCenter().getX()
                     - compo.getCenter().getX(), 2);
                int dy2 = (int) Math.pow(father.getCenter().getY()
                    - compo.getCenter().getY(), 2);
                int temp = (int) Math.sqrt(dx2 + dy2);   
                // Unlink threshold from the user's preference, defaulting to the application
                // property, scaled by the display coefficient: 200 at 150% gives 300. A centre
                // distance above that unlinks unless Alt is held.
                int unlinkDistance = (Integer) OSMUser.USER.getProperty(
                    "node.link.delete.distance",
                    new Integer(OSMApplication.Properties.getIntProp(
                        "TED_UnLinkDistance")));
                m_UnLinkDistance = unlinkDistance * getDisplayCoeff() / 100;    //100%
				if(temp > m_UnLinkDistance && !bAlt)
				{
					remove = true;
				}
				else
				{
					int x1 = (int) father.getCenter().getX();
					int y1 = (int) father.getCenter().getY();
					int x2 = (int) compo.getCenter().getX();
					int y2 = (int) compo.getCenter().getY();
					compo.getLink().setPoints(x1, y1, x2, y2);
				}
			}
			else
			{
				remove = true;
			}
			if(remove)
			{
				// The link is removed from the pane before the reference is dropped, then the
				// element leaves its parent in the model.
				remove(compo.getLink());
				compo.setLink(null);
				compo.getElement().getParentElement().removeChild(compo.getElement());
				repaint();
			}
		}
        m_Document.setModified(true);
	}


	/**
	 *
	 * @param compo
	 * @param dx
	 * @param dy
	 */
	private void moveANonLinkedComponent(
        OSMElementComponent compo, int dx,  int dy,boolean bAlt)
	{
        //alt n'a pas ?t? enfonc?e
		if(!bAlt)
        {
            // Holding Alt prevents any new link from being made.
            int distance = 0;
            OSMElementComponent electedCompo = null;
        //recherche du composant le plus proche :
            for(int i = 0; i<m_AllComponents.size(); i++)
            {
                OSMElementComponent c  = 
                    (OSMElementComponent)m_AllComponents.get(i);
                // Candidate fathers must be linkable and have their bottom edge strictly above
                // compo's top; the nearest by centre distance wins.
                if(c != compo && c.getElement().isLinkable())
                {
                    int dx2 = (int) Math.pow(c.getCenter().getX() 
                        - compo.getCenter().getX(), 2);
                    int dy2 = (int) Math.pow(c.getCenter().getY() 
                        - compo.getCenter().getY(), 2);
                    int temp = (int)Math.sqrt(dx2 + dy2);
                    if((distance == 0 || temp < distance)
                              && compo.getY()>c.getY()+c.getH())
                    {
                        distance = temp;
                        electedCompo = c;
                    }                    
                }
            }
            //traitement lorsque l'on a trouv? un candidat p?re
            if(electedCompo != null)
            {
                    // Link threshold from the user's preference, defaulting to the application
                    // property, scaled like the unlink distance.
                    int linkDistance = (Integer)OSMUser.USER.getProperty(
                        "node.link.create.distance", 
                        new Integer(OSMApplication.Properties.getIntProp(
                            "TED_LinkDistance")));
                    m_LinkDistance = linkDistance * getDisplayCoeff() / 100;
                    if(distance <= m_LinkDistance)
                    {
                        int x1 = (int) electedCompo.getCenter().getX();
                        int y1 = (int) electedCompo.getCenter().getY();
                        int x2 = (int) compo.getCenter().getX();
                        int y2 = (int) compo.getCenter().getY();
                        OSMLinkComponent lnk = 
                            new OSMLinkComponent(x1, y1, x2, y2);
                        add(lnk, 0);
                        moveToBack(lnk);
                        compo.setLink(lnk);
                        // The model link is made after the line is added, and listeners are told
                        // which element became the parent.
                        electedCompo.getElement().addChild(compo.getElement());
                        //Notifier
                        m_Notifier.notifyComponentLinked(this, electedCompo.getElement());
                    }
            }
        }
        m_Document.setModified(true);
	}

	/**
	 * @param c
	 */
	private void removeComponent(OSMElementComponent c)
	{
        // The trash holds only the latest deletion; everything deleted earlier can no longer be
        // restored from it.
        m_ElementTrashList.clear();
        if(m_selectedComponents.contains(c)
           && m_selectedComponents.size() != 1 )
        {
            // For a multiple selection the trash receives the top-most selected elements, so each
            // subtree is trashed exactly once.
            Vector movingList = getMovingList();
            for(int i =0; i<movingList.size(); i++)
            {
				m_ElementTrashList.add(((OSMElementComponent)(movingList.get(i))).getElement());
            }
        }
        else
        {
            m_ElementTrashList.add(c.getElement());
        }
        
		for(int i = 0; i<m_ElementTrashList.size(); i++)
		{
            OSMElement elt = (OSMElement)m_ElementTrashList.get(i);
            // Trashed elements lose their line flag; roots are removed from the document, other
            // elements only from their father.
            elt.setOnTheLine(false);
            OSMElement father = elt.getParentElement();
            if(father != null)
            {
                father.removeChild(elt, true);
                // A fold root that has just lost its last child stops being a fold root and
                // repaints its box.
                if(father.isFatherCollapsed()
                && father.getChildCount() == 0)
                {
                    father.setFatherCollapsed(false);
                    father.getComponent().repaint();
                }
            }
            else
            {
                m_Document.removeOSMElement(elt);
            }
            removeOneComponentAndHisSons(elt.getComponent());
		}
        m_Document.setModified(true);
		repaint(); 
	}


	/**
	 * @param compo
	 */
	private void removeOneComponentAndHisSons(OSMElementComponent compo)
	{
		// Removes the components and link lines of the whole subtree, while the elements keep
		// their children so the subtree can be rebuilt later.
		for(Enumeration e = compo.getElement().preorderEnumeration(); e.hasMoreElements(); )
		{
			OSMElementComponent c = ((OSMElement)(e.nextElement())).getComponent();
			remove(c);
			if(c.getLink() != null)
			{
				remove(c.getLink());
			}
			m_AllComponents.remove(c);
		}
	}


	private void retrieveTrashComponent()
	{
		// For each trashed subtree root, re-attach it to the father recorded at the last press, or
		// make it a document root when there was none, then rebuild fresh components in preorder.
		OSMElementComponent compo = null;
		for(Enumeration e = m_ElementTrashList.elements(); e.hasMoreElements(); )
		{
			Enumeration eSon = ((OSMElement)e.nextElement()).preorderEnumeration();
            OSMElement firstElt = (OSMElement)eSon.nextElement(); 
            
            //r?activer le lien
            OSMElement lastFather = firstElt.getLastFather();
            if(lastFather != null)
            {
                lastFather.addChild(firstElt);
            }
            else
            {
                m_Document.addOSMElement(firstElt);
            }
			//reposition sur OnMousePressed
			firstElt.setPosition(firstElt.getXOnPressed(), firstElt.getYOnPressed());
            OSMElement father = firstElt.getParentElement();
            if(father != null)   //pas 1ere page
            {
                // A restored element is hidden when its father is folded or is itself a fold root.
                firstElt.setCollapsed(
                    (father.isCollapsed() 
                        || father.isFatherCollapsed()));
            }
            
			compo = new OSMElementComponent(this, firstElt);
			addOneComponent(compo);
            
			if(compo.getElement().isCollapsed())
			{
				compo.setVisible(false);
				if(compo.getLink() != null)
				{
					compo.getLink().setVisible(false);
				}
			}
            while(eSon.hasMoreElements())
            {
                OSMElement elt = (OSMElement)eSon.nextElement(); 
                elt.setPosition(elt.getXOnPressed(), elt.getYOnPressed());//reposition sur OnMousePressed
            
                compo = new OSMElementComponent(this, elt);
                addOneComponent(compo);
                
                father = compo.getElement().getParentElement();
                if(father != null)
                {
                    compo.getElement().setCollapsed(
                        (father.isCollapsed() 
                        || father.isFatherCollapsed()));
                }
                if(compo.getElement().isCollapsed())
                {
                    compo.setVisible(false);
                    if(compo.getLink() != null)
                    {
                        compo.getLink().setVisible(false);
                    }
                }
            }
		}
        // The last rebuilt component is selected; with an empty trash nothing is selected.
        if(compo != null)
        {
            highLightComponentOnTheLine();
            selectNewComponent(compo);
        }
        m_Document.setModified(true);
		// Emptied afterwards, so a second retrieval restores nothing.
		m_ElementTrashList.clear();
	}


	/**
	 * @param compo
	 */
	private void unCollapseComponent(OSMElementComponent compo)
	{
		// compo stops being a fold root; its descendants are visited in preorder and any of them
		// that is itself a fold root is remembered.
		Enumeration e = compo.getElement().preorderEnumeration();
		compo.getElement().setFatherCollapsed(false);
		e.nextElement();
        //Je garde en m?moire la liste des parents
        //  pour voir si j'ai besoin de d?plier ou pas
        //  les enfants montr?s.
        Vector v = new Vector();
		while(e.hasMoreElements())
		{
			OSMElement elt = (OSMElement)e.nextElement();
            if(elt.isFatherCollapsed())
            {
                v.addElement(elt);
            }
            
            // A node stays hidden when a remembered fold root other than itself is its ancestor.
            // Unfolding A, whose child B is folded over C, shows B but leaves C hidden.
            boolean bStayCollapsed = false;
            for(int i = 0; i < v.size(); i++)
            {
                OSMElement fatherElt = (OSMElement)v.get(i);
                if( (!fatherElt.equals(elt))
                        &&
                    fatherElt.isNodeDescendant(elt)  )
                {
                    bStayCollapsed = true;
                    break;
                }
            }
            if( !bStayCollapsed )
            {
                OSMElementComponent c = elt.getComponent();
                c.setVisible(true);
                if(c.getLink() !=null)
                {
                    c.getLink().setVisible(true);
                }
                elt.setCollapsed(false);
            }
		}
        highLightComponentOnTheLine();
        m_Document.setModified(true);
        repaint();
	}
    
    /**
    *
    * Cette m?thode recalcule les positions des C_Component
    * lorsque le % d'affichage a chang?. Elle effectue le transl?gage ?cran.
    * Rafra?chissement du recalage des l_Component.
    */
    public void refresh()
    {
        // The line position is rescaled first, since highLightComponentOnTheLine below compares
        // against it.
        m_LinePosition = Math.round( 
                (OSM_LINE_INITIAL_POSITION*getDisplayCoeff())/100f );

        for(int i = 0; i<m_AllComponents.size(); i++)
        {
			OSMElementComponent compo  = (OSMElementComponent)m_AllComponents.get(i);
        	compo.recalcBounds();
            
			OSMElement elt = compo.getElement();
            
            //Position X ?cran 
            int xecran = elt.getAbsoluteX();
            // Stored absolute coordinates are at 100%; at 150% an absolute x of 1000 becomes 1500.
            int newxecran = Math.round((xecran*getDisplayCoeff())/100f);
            //Position Y ?cran
            int absY = elt.getAbsoluteY();
            int y = Math.round((absY*getDisplayCoeff())/100f );

            //Correction d'un pixel pour les composants au ras de la ligne
            if(absY + 49 == (OSM_LINE_INITIAL_POSITION +1))
			{
				if(elt.isOnTheLine())
				{
					y = y+1;
				}
				else
				{
					y = y-1;
				}
			}
			if(absY == (OSM_LINE_INITIAL_POSITION -1) )
			{
				if(elt.isOnTheLine())
				{
					y = y-1;
				}
			}
			compo.setLocationButNotPosition(newxecran, y);
            
            //Relations ancestors/descendants
			OSMElementComponent father = compo.getFather();
			// Links are redrawn after the father's box has been placed when the father comes
			// earlier in m_AllComponents.
			if(father != null)
			{
				int x1 = (int) father.getCenter().getX();
				int y1 = (int) father.getCenter().getY();
				int x2 = (int) compo.getCenter().getX();
				int y2 = (int) compo.getCenter().getY();
				if(compo.getLink() != null)
                {
                    compo.getLink().setPoints(x1, y1, x2, y2);
                }
			}
		}
        //compte tenu des d?placements, mettre en vert les composants de la ligne
        highLightComponentOnTheLine();
        //Tranlag?ge ?cran
        m_NavBarStep = Math.round(
                (OSMApplication.Properties.getIntProp("TED_ScrollStep")
                *getDisplayCoeff())/100f);
        // The panel offset is the scaled delta view: -50000 at 120% gives -60000.
        int NewXPanel = Math.round((m_Document.getDeltaView() * getDisplayCoeff()) / 100f);
        setLocation(NewXPanel, getY());
        
    }
    

	/**
	 * Number of nav steps per navigation-button scroll, used as the loop count in the scroller.
	 */
	private int m_NavBarDelta = OSMApplication.Properties.getIntProp("TED_ScrollDelta");
	/**
	 * Pixels per nav step, scaled by the coefficient; refresh recomputes it.
	 */
	private int m_NavBarStep = Math.round(
		(OSMApplication.Properties.getIntProp("TED_ScrollStep")
          *getDisplayCoeff())/100f );

	private OSMTreeEditorFrame m_Frame;
	/**
	 * Receives selection and link notifications; null after clean().
	 */
	private OSMTreeEditorNotifier m_Notifier;
    /**
     * True while a rubber-band drag is in progress, so that paint draws the rectangle.
     */
    private boolean m_Selection;
    /**
     * Scaled unlink threshold, recomputed on every linked move.
     */
    private int m_UnLinkDistance ;
    /**
     * Scaled link threshold, recomputed whenever a nearest candidate is found.
     */
    private int m_LinkDistance; 
	/**
	 * Shared with the scroller thread so that only one scroll runs at a time.
	 */
	private boolean m_IsScrolling;
	private int xsel; // x coordinate of top left pt of selection
	private int ysel; // y coordinate of top left pt of selection
	private int wsel; // width of selected rectangle
	private int hsel; // height of selected rectangle
	private int x0; private int y0; // pt on which pressed 1st time (for selection)
	/**
	 * Every element component on the pane, hidden folded ones included; link lines are reached
	 * through their components.
	 */
	private Vector m_AllComponents;
	private OSMDocument m_Document;
    /**
     * Component of the latest click or move; onComponentSelection uses it to choose between
     * keeping a group and making a single selection.
     */
    private OSMElementComponent m_lastSelectedComponent;
    /**
     * Top-level elements of the latest deletion, each still holding its subtree, waiting for
     * retrieveTrashComponent.
     */
    private Vector m_ElementTrashList;

    /**
     * Currently selected components in selection order, without duplicates when filled through
     * onComponentSelection.
     */
    private Vector m_selectedComponents;

	
}
