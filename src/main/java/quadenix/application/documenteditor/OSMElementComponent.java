/*
 * Draws one tree element as a box in the editor panel: a background from the document's colour
 * palette, corner marks when selected, a white frame when on the line, the title, the media icons
 * and a stacked shadow when its father is collapsed. Positions convert between editor coordinates,
 * scaled by the panel's display coefficient (a percentage), and element positions stored relative
 * to their ancestors. A press records a drag anchor, and drags report deltas to the panel. A
 * release resolves icon hits, selection or deletion, and collapse on a double click. The element
 * calls back on title and media changes, and clean() detaches this component from everything.
 */
package quadenix.application.documenteditor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMElement;
import quadenix.application.data.notification.OSMElementEvent;
import quadenix.application.data.notification.OSMElementEventListener;
import quadenix.application.user.OSMUser;

public class OSMElementComponent extends JComponent
              implements MouseMotionListener,MouseListener,OSMElementEventListener{
   
   /**
    * Default media index read from the application properties; it is the fallback when the user
    * has no "media.default" setting.
    */
   private Integer m_defVisibleMedia; 
                  
  

   public OSMTreeEditorPanel getEditorPanel(){
	   return m_pane;
   }
   
   public void setCutted(boolean b){
		m_Cutted=b;
		repaint();
   }
   
   /**
    * Moves only the component and leaves the element's stored position as it is, unlike
    * setLocation.
    */
   public void setLocationButNotPosition(int x, int y){
   	super.setLocation(x,y);
   }
   
   /**
    * Maps an editor location back to element coordinates. With coefficient 200, deltaView 10 and
    * x=100: xecran=120, newxecran=60, nx=50; y=100 gives ny=50. The ancestors' offsets are then
    * subtracted, because non-root elements store positions relative to their ancestors.
    */
   public void setLocation(int x, int y){
   	super.setLocation(x,y);
	   if(m_Element!=null){
	      // Passer des coordonnées EDITEURS aux coordonnées
	      // du document OSM
	      // passer dans les coordonnées VIEW
	      int xecran=x+Math.round((float)m_pane.getDocument().getDeltaView()*m_pane.getDisplayCoeff()/100);
	      // passer dans les coordonnées écran avec zoom 100
	      int newxecran=Math.round(xecran*100/(float)m_pane.getDisplayCoeff());
	      // et dans les coordonnées OSM
	      int nx=newxecran-m_pane.getDocument().getDeltaView();

	      
	      int ny=Math.round(y*100/(float)m_pane.getDisplayCoeff());
	      // dans le cas où il y a des pères collapsés:
	      OSMElement root=(OSMElement)m_Element.getRoot();
	      if(!m_Element.equals(root)){
		      // The path starts at the root, whose offset seeds xr and yr. Each later element
		      // before m_Element adds its own offset. For example, a root at (100,0) and a parent
		      // at (50,20) give (150,20), so nx=200 is stored as 50.
		      Enumeration e=m_Element.pathFromAncestorEnumeration(root);
			    int xr=root.getX();
			    int yr=root.getY();
			    OSMElement elt=(OSMElement)e.nextElement();
			    while(e.hasMoreElements() && !elt.equals(m_Element)){
				    elt=(OSMElement)e.nextElement();
				    if(!elt.equals(m_Element)){
			          xr+=elt.getX();
			          yr+=elt.getY();
				    }
			    }
			    m_Element.setPosition(nx-xr,ny-yr);
	      }
	      else{
		      // A root stores its unscaled coordinates directly.
		      m_Element.setPosition(nx,ny);
	      }
	   }
   }
   
   public void onVidMediaSet(OSMElementEvent e){
   	this.repaint();
   }
   public void onSndMediaSet(OSMElementEvent e){
       this.repaint();
   }
   public void onImgMediaSet(OSMElementEvent e){
       this.repaint();
   }
   public void onTxtMediaSet(OSMElementEvent e){
       this.repaint();
   }

   /**
    * The deltas are measured in parent coordinates from the last anchor, because the component
    * itself moves during the drag and its local event coordinates shift with it. Drags are ignored
    * while out of range until the next press resets the flag.
    */
   public void mouseDragged(MouseEvent e) {
       if (!m_IsOutOfRange) {
                int deltax = this.getX() + e.getX() - m_x0;
                int deltay = this.getY() + e.getY() - m_y0;
                m_x0 = this.getX() + e.getX();
	            m_y0 = this.getY() + e.getY();
                m_pane.onComponentMove(this, //
                        deltax, //
                        deltay, //
                        e.isAltDown());
       }
   }
   
   /* (non-Javadoc)
    * @see quadenix.application.data.notification.OSMElementEventListener#onRemoveChild(quadenix.application.data.notification.OSMElementEvent)
    */
   public void onRemoveChild(OSMElementEvent e) { }

   /* (non-Javadoc)
    * @see quadenix.application.data.notification.OSMElementEventListener#onAddChild(quadenix.application.data.notification.OSMElementEvent)
    */
   public void onAddChild(OSMElementEvent e) { }

   /**
    * Recomputes the box width from the title's pixel width. It needs a Graphics, so nothing
    * happens before the component is displayable.
    */
   public void onTitleChange(OSMElementEvent e) {
       // Algorithme de calcul de la taille du noeud:
       if(m_pane!=null){
          // On calcule la hauteur et la largeur de la zone de texte en accord avec:
          int upperMarge=Math.round(16*(float)m_pane.getDisplayCoeff()/100);
	        int leftMarge=Math.round(6*(float)m_pane.getDisplayCoeff()/100);
	        Graphics g=this.getGraphics();
	        if(g==null)return;
	        g.setFont(new Font("Dialog",Font.PLAIN,m_FontSize));
	        FontMetrics m=g.getFontMetrics(new Font("Dialog",Font.PLAIN,m_FontSize));
	        String str=m_Element.getTitle();
	        int len=m.stringWidth(str);
	        g.dispose();
          int oldWidth=m_w0;
          int oldCenterX= (int)this.getCenter().getX();
          
	        // A negative maximum means fixed-size mode: the width is the user element size scaled
	        // by the coefficient.
	        if(OSMUser.USER.getElementsMaxSize()<0){
	            
	           m_w0=OSMUser.USER.getElementsSize()*m_pane.getDisplayCoeff()/100;
	           int maxlen=m_w0-2*leftMarge;
	           if(len>maxlen){
	              // Calculer avec un nombre de caracteres identique à maxlen
	              int nbCar=str.length()*maxlen/len;
	              str=m_Element.getTitle().substring(0,nbCar);
	           }
	        }
	        else{
               // Variable mode clamps the title width plus both margins between the scaled minimum
               // and maximum. For example, size 120, maximum 300, title 200 px and margin 6 at
               // coefficient 100 give 212.
               int minSize=OSMUser.USER.getElementsSize()*m_pane.getDisplayCoeff()/100;
               int maxSize=OSMUser.USER.getElementsMaxSize()*m_pane.getDisplayCoeff()/100;
               int sizeTmp=Math.max(minSize, len+2*leftMarge);
               m_w0 = Math.min(sizeTmp,maxSize);
	        }
	        
	        //Recalcul de la largeur.
	        if(m_w0!=oldWidth){
	           // getCenter reads m_w0, so this centre already reflects the new width and the
	           // difference is half the change: 120 to 212 moves the centre by 46. The panel also
	           // learns whether the title has been painted yet.
	           int newCenterX= (int)this.getCenter().getX();
	           
               // si le pere est plié, on n'écrase pas la taille
	           if(m_Element.isFatherCollapsed() == false)
	               this.setSize(m_w0,m_h0);
               
	           m_pane.onComponentEnlarge(this,newCenterX-oldCenterX,!m_FirstPaint);
	        }
	        this.repaint();
       }
   }
   
   /**
    * Returns the parent element's component, or null for a root element.
    */
   public OSMElementComponent getFather() {
      OSMElement father = m_Element.getParentElement();
      if (father != null)
         return father.getComponent();
      return null;   
   }
   
   /**
    * @return OSMElement
    */
   public OSMElement getElement() {
      return m_Element;
   }
   
   /**
    * @param elt
    */
   public void setElement(OSMElement elt) {    m_Element=elt;}
   
   /**
    * @param lnk
    */
   public void setLink(OSMLinkComponent lnk) {
   	m_Link = lnk;
   }
   
   /**
    * @return OSMLinkComponent corresponding to this.
    */
   public OSMLinkComponent getLink() {
   	return m_Link;

   }
    
    /**
     * The width is the user element size, or 120 when that size is negative, and the height is 50.
     * Both are scaled by the panel's coefficient, or by the application's coefficient when there
     * is no panel.
     */
    public OSMElementComponent(OSMTreeEditorPanel pane){
        super();
        m_pane = pane;
        m_IsOutOfRange = false;

        m_defVisibleMedia=new Integer(
                OSMApplication.Properties.getIntProp("OSM_DefaultMedia"));
        
	    m_x0=0;
	    m_y0=0;
            
	    int fixedSize =  OSMUser.USER.getElementsSize() < 0 ? 120 : OSMUser.USER.getElementsSize();
	    
	    if(m_pane!=null){
        m_w0 = fixedSize*m_pane.getDisplayCoeff()/100;
        m_h0 = 50*m_pane.getDisplayCoeff()/100;  
	    }
        else {
        	m_w0 = fixedSize*OSMApplication.getDisplayCoefficient()/100;
	    m_h0 = 50*OSMApplication.getDisplayCoefficient()/100;
       }  
        this.setBounds(0, 0, m_w0, m_h0); 
        m_selected = false;
        addMouseListener(this);
        addMouseMotionListener(this);
        m_bgColor=0;
        m_onTheLine=false;
        m_IconsPosition=new Hashtable();
        int  fontSize =  OSMApplication.Properties.getIntProp("TED_ElementFontSize");
        m_FontSize= fontSize;
        // Negative font sizes become 1.
        if(m_FontSize<0) m_FontSize=1;
	    m_Cutted=false;
	}
        
   public int getH(){
		return m_h0;
   }
   
   public int getW(){
		return getWidth();
   }
    
    /**
     * Binds this component to an existing element and registers it as that element's listener,
     * before placing it on screen.
     */
    public OSMElementComponent (OSMTreeEditorPanel pane,OSMElement element){
       this(pane);
	m_Element = element;
	m_Element.setComponent(this);
	m_Element.addElementEventListener(this);
	      //associer la couleur de bg
	m_bgColor=element.getColor();
	
	//repositionement selon les éventuels pères:
	OSMElement root=(OSMElement)m_Element.getRoot();
	// A non-root element is placed at the sum of the X/Y of every element on the path from the
	// root, the root and itself included, scaled by the display coefficient as a root is.
	if(!m_Element.equals(root)){
	   // Example: root (100,0), parent (50,20) and self (10,5) sum to (160,25). At coefficient 50
	   // that gives (80,13), because 12.5 rounds up.
	   Enumeration e=m_Element.pathFromAncestorEnumeration(root);
	   int x=0;
	   int y=0;
	   while(e.hasMoreElements()){
	    OSMElement elt=(OSMElement)e.nextElement();
	    x=x+elt.getX();
	    y=y+elt.getY();
	  }
	  super.setLocation(Math.round((float)x*m_pane.getDisplayCoeff()/100),Math.round((float)y*m_pane.getDisplayCoeff()/100));
	}
	else{
	  // A root element uses its own coordinates, and they are placed only when a panel exists.
	  if (m_pane!=null){
	     int x=Math.round((float)m_Element.getX()*m_pane.getDisplayCoeff()/100);
	     int y=Math.round((float)m_Element.getY()*m_pane.getDisplayCoeff()/100);
		  super.setLocation(x,y);
	  }
	}
    }
      
    /**
     * Creates a fresh element with the given id in the panel's document and registers it there. It
     * then sets the element editor to the user's default media.
     */
    public OSMElementComponent (OSMTreeEditorPanel pane,int id){
	this(pane);
	m_Element = new OSMElement(m_pane.getDocument(),id); 		
	m_Element.setComponent(this);
	m_pane.getDocument().addOSMElement(m_Element);
	m_Element.addElementEventListener(this);
	
	int defaultMedia = ((Integer)OSMUser.USER.getProperty("media.default",m_defVisibleMedia)).intValue();	
	OSMApplication.ElementEditor.setVisibleMedia(defaultMedia,false);
	
      
    }


    /**
     * Painting order matters: the background goes first, the frame and corner overlays next, then
     * the title and icons, and the collapsed shadow last.
     */
    public void paint(Graphics g){
        super.paint(g);
	if(m_Element!=null) {
	    paintBackGround(g);
	    if(m_onTheLine) paintOnTheLine(g);
	    if(m_selected) paintSelectionRectangle(g);
	    paintTitle(g);
	    paintIcons(g);
	    if(m_Element.isFatherCollapsed()){
	        paintCollapsed(g);
	    }
	}
    }

    /**
     * Uses the logical size m_w0/m_h0 rather than the component size, so the 4-pixel collapsed
     * enlargement does not move the centre.
     */
    public Point getCenter(){
	return new Point(//
             this.getX()+ m_w0/2, this.getY()+ m_h0/2);
    }
    public Point getLeftUpCorner(){
	return new Point(this.getX(),this.getY());
    }
    public Point getRightDownCorner(){
	return new Point(this.getX()+this.getWidth(),this.getY()+this.getHeight());
    }

    /**
     * colIndex is an index into the document presentation's palette, and it is stored on the
     * element as well.
     */
    public void changeColor(int colIndex){
		m_bgColor=colIndex;
		m_Element.setColor(m_bgColor);
		repaint();
	}
    
    public void unsetOnTheLine(){
		m_onTheLine=false;
    	// The element is updated only when its state actually differs.
    	if(m_Element.isOnTheLine()) m_Element.setOnTheLine(false);	
    	repaint();
    }
    
    public void setOnTheLine(){
		m_onTheLine=true;
		if(!m_Element.isOnTheLine()) m_Element.setOnTheLine(true);
    	repaint();
    }
    
    public void unselect()
	{
		m_selected=false;
		repaint();
	}
    
    public void select()
	{
		m_selected=true;
		repaint();
	}
	
	public void setOutOfRange(boolean b){
	 	m_IsOutOfRange=b;
	}
    
    /**
     * Breaks every link to the panel, element and listeners. Most methods here dereference m_pane
     * or m_Element, so this must be the last call made on the component.
     */
    public void clean(){
		if (m_Element != null) {
			m_Element.removeElementEventListener(this);
		}
		m_pane = null; 
		m_Link = null;
		m_Element=null; 
		m_IconsPosition.clear();
		m_IconsPosition = null;
		m_defVisibleMedia = null;
		removeMouseListener(this);
		removeMouseMotionListener(this);
	}
    
    
    //MouseListener
    public void mousePressed(MouseEvent e){
		// A press clears the out-of-range flag and stores the drag anchor in parent coordinates,
		// matching mouseDragged.
		m_IsOutOfRange=false;
		m_x0=this.getX()+e.getX();
		m_y0=this.getY()+e.getY();
		m_pane.onComponentMousePressed();
	}
    
    /**
     * Saves the element's current X/Y as its press-time position.
     */
    public void savePositionOnPressed(){
    		if (m_Element != null) {
				m_Element.setXOnPressed(m_Element.getX());
				m_Element.setYOnPressed(m_Element.getY());
			}	
	}
    
    /**
     * Hit-tests the icon rectangles recorded at the last paint, with inclusive edges. A miss shows
     * the default media. A press on the trash can deletes the component, and otherwise it is
     * selected. An icon hit then shows that media, with a double click passed on; a double click
     * anywhere else toggles collapse.
     */
    public void mouseReleased(MouseEvent e){
		boolean clickOnIcon=false;
		int media=0;
		for(Enumeration en=m_IconsPosition.keys();//
		en.hasMoreElements() && !clickOnIcon;){
		Integer key=(Integer)en.nextElement();
		Rectangle r=(Rectangle)m_IconsPosition.get(key);
			if(e.getX()>=r.x && //
			   e.getX()<=r.x+r.width && 
			   e.getY()>=r.y &&
			   e.getY()<=r.y+r.height){
				 	clickOnIcon=true;
				 	media= key.intValue();
		 	}
		}
		if(!clickOnIcon) {
			// si on ne clique pas sur une icône, on affiche le média par défaut
			int defaultMedia = ((Integer)OSMUser.USER.getProperty("media.default",m_defVisibleMedia)).intValue();	
			
   		OSMApplication.ElementEditor.setVisibleMedia(defaultMedia,false);
   	}
    
		if(!m_pane.isOnTrashCan(this))
	 		m_pane.onComponentSelection(this,e.isShiftDown());
		else
		 	m_pane.onComponentDelete(this);
		if(clickOnIcon){
			OSMApplication.ElementEditor.setVisibleMedia(media,e.getClickCount()==2);
			 }
		else if(e.getClickCount()==2){
			//pour plier et déplier
			 m_pane.onComponentCollapsed(this);
		}
			
    }
    
    public void mouseMoved(MouseEvent e){}
    
    public void mouseEntered(MouseEvent e){
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
    
    public void mouseExited(MouseEvent e){
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   	}
    
    public void mouseClicked(MouseEvent e){}
    

   /**
    * Lays the icons out left to right from x=5, at a height of 22 scaled, with 2 pixels between
    * them. Each image is scaled by the coefficient. The map is rebuilt on each paint, so
    * hit-testing always matches the last drawn layout. The keys are 1 text, 0 image, 3 sound and 4
    * video.
    */
   private void paintIcons(Graphics g) {

       int x=5;
       int y=22*m_pane.getDisplayCoeff()/100;
       //ecartement entre les icones:
       int delta=2;
       Image image=null;
       m_IconsPosition.clear();
        
       //MEDIA TEXT
       if (m_Element.getOSMTxtMedia()!=null){
			image=OSMApplication.ImageFactory.getImageSimpleText();
			int w=image.getWidth(this)*m_pane.getDisplayCoeff()/100;
			int h=image.getHeight(this)*m_pane.getDisplayCoeff()/100;
			g.drawImage(image,x,y,w,h,this);
			m_IconsPosition.put(new Integer(1), new Rectangle(x, y, w, h));
			x=x+w+delta;
		}

       //MEDIA IMAGE
       if (m_Element.getOSMImgMedia()!=null){
			image=OSMApplication.ImageFactory.getImageImage();
			int w=image.getWidth(this)*m_pane.getDisplayCoeff()/100;
			int h=image.getHeight(this)*m_pane.getDisplayCoeff()/100;
			g.drawImage(image,x,y,w,h,this);
			m_IconsPosition.put(new Integer(0), new Rectangle(x, y, w, h));
			x=x+w+delta;
       }
		
       //MEDIA SOUND
       if (m_Element.getOSMSndMedia()!=null){
			image=OSMApplication.ImageFactory.getImageSound();
			int w=image.getWidth(this)*m_pane.getDisplayCoeff()/100;
			int h=image.getHeight(this)*m_pane.getDisplayCoeff()/100;
			g.drawImage(image,x,y,w,h,this);
			m_IconsPosition.put(new Integer(3), new Rectangle(x, y, w, h));
			x=x+w+delta;
		}
		
		//MEDIA VIDEO
		if (m_Element.getOSMVidMedia()!=null){
			image=OSMApplication.ImageFactory.getImageVideo();
			int w=image.getWidth(this)*m_pane.getDisplayCoeff()/100;
			int h=image.getHeight(this)*m_pane.getDisplayCoeff()/100;
			g.drawImage(image,x,y,w,h,this);
			m_IconsPosition.put(new Integer(4), new Rectangle(x, y, w, h));
			x=x+w+delta;
		}
    }
	
	private void paintTitle(Graphics g) {
		
	    // The baseline sits 16 pixels down and the text 6 pixels in, both scaled by the
	    // coefficient.
	    int upperMarge=Math.round(16*(float)m_pane.getDisplayCoeff()/100);
		int leftMarge=Math.round(6*(float)m_pane.getDisplayCoeff()/100);
		g.setFont(new Font("Dialog",Font.PLAIN,m_FontSize));
		g.setColor(Color.BLACK);
		FontMetrics m=g.getFontMetrics();
	    String str=m_Element.getTitle();
        int len=m.stringWidth(str);
        
        int oldWidth=m_w0;
        int oldCenterX= (int)this.getCenter().getX();
        
		g.drawString(str,leftMarge,upperMarge);
		// From here on, onTitleChange tells the panel that the component has already been painted.
		m_FirstPaint=false;
	}
	
    /**
     * Draws a filled right triangle in each corner, with legs of 8 scaled pixels, grey when cut
     * and black otherwise.
     */
    private void paintSelectionRectangle(Graphics g){
        if (!m_Cutted)
            g.setColor(Color.BLACK);
        else
            g.setColor(Color.LIGHT_GRAY);
        
		int w=m_w0-1;
		int h=m_h0-1;
		int lt=Math.round(8*(float)m_pane.getDisplayCoeff()/100);
		int [] x=new int[3];
		int [] y=new int[3];
	
		//Coins hauts:
		x[0]=0;y[0]=0;x[1]=lt;y[1]=0;x[2]=0;y[2]=lt;
	    g.fillPolygon(x,y,3);
    
	    //coin droit
		x[0]=w;y[0]=0;
		x[1]=w-lt;y[1]=0;
		x[2]=w;y[2]=lt;
		g.fillPolygon(x,y,3);

		//coins bas
		x[0]=0;y[0]=h;x[1]=0;y[1]=h-lt;x[2]=lt;y[2]=h;
	    g.fillPolygon(x,y,3);
	
		x[0]=w;y[0]=h;x[1]=w-lt;y[1]=h;x[2]=w;y[2]=h-lt;
	    g.fillPolygon(x,y,3);
	
	}
	
	/**
	 * Two white rectangles inset by 1 and 2 pixels mark the on-the-line state.
	 */
	private void paintOnTheLine(Graphics g){
		g.setColor(Color.WHITE);
		g.drawRect(1,1,m_w0-3,m_h0-3);
		g.drawRect(2,2,m_w0-5,m_h0-5);
	}
	
	/**
	 * Grows the component by 4 pixels and draws alternating light and dark lines along the right
	 * and bottom edges, offset 0 to 3, for a stacked look.
	 */
	private void paintCollapsed(Graphics g){
		int w=m_w0;
		int h=m_h0;
		this.setSize(m_w0+4,m_h0+4);  //+4 pour pouvoir dessiner les 4 traits
        
		g.setColor(Color.LIGHT_GRAY);
		
		g.drawLine(w,0,w,h);
		g.drawLine(0,h,w,h);
		
		g.drawLine(w+2,2,w+2,h+2);
		g.drawLine(2,h+2,w+2,h+2);
  		
		g.setColor(Color.DARK_GRAY);
		
		g.drawLine(w+1,1,w+1,h+1);
		g.drawLine(1,h+1,w+1,h+1);
		
		g.drawLine(w+3,3,w+3,h+3);
		g.drawLine(3,h+3,w+3,h+3);
	}

	private void paintBackGround(Graphics g){
	    // m_bgColor indexes the presentation palette; the border turns grey when the element is
	    // cut.
	    g.setColor(m_Element.getDocument().getPresentation().getColorByIndex(m_bgColor));
		g.fillRect(0,0,m_w0-1,m_h0-1);
        if(!m_Cutted)
            g.setColor(Color.BLACK);
        else
            g.setColor(Color.LIGHT_GRAY);
		g.drawRect(0,0,m_w0-1,m_h0-1);
	}
	
    // Cette méthode sert à calculer correctement la taille du noeud quand on créée un document
    public void recalcBounds(){
	       // On calcule la hauteur et la largeur de la zone de texte en accord avec:
	       int upperMarge=Math.round(16*(float)m_pane.getDisplayCoeff()/100);
	       // Without a Graphics the width is left unchanged. The height is always reset to 50
	       // scaled, and here the minimum and maximum are rounded rather than truncated.
	       int leftMarge=Math.round(6*(float)m_pane.getDisplayCoeff()/100);
	       
			if( m_pane != null){
		       Graphics g=this.getGraphics();
		       if(g!=null){ //sinon l'élément n'est pas encore connecté à l'editeur graphique.
		       g.setFont(new Font("Dialog",Font.PLAIN,m_FontSize));
		       FontMetrics m=g.getFontMetrics(new Font("Dialog",Font.PLAIN,m_FontSize));
		       int len=m.stringWidth(m_Element.getTitle());
		       g.dispose();
		       if(OSMUser.USER.getElementsMaxSize()<0){
		           
			       m_w0=OSMUser.USER.getElementsSize()*m_pane.getDisplayCoeff()/100;
		       }
		       else{
		           int minSize=Math.round(OSMUser.USER.getElementsSize()*(float)m_pane.getDisplayCoeff()/100);
		           int maxSize=Math.round(OSMUser.USER.getElementsMaxSize()*(float)m_pane.getDisplayCoeff()/100);
		           int sizeTmp=Math.max(minSize, len+2*leftMarge);
		           m_w0 = Math.min(sizeTmp,maxSize);
		       }
		       }
			}
	
	        m_h0=Math.round(50*(float)m_pane.getDisplayCoeff()/100);
	        this.setSize(new Dimension(m_w0,m_h0)) ;       
	        this.repaint();
    }
   
		//parametres de la composant
    private boolean m_FirstPaint=true;
    /**
     * Logical box size. The component can be 4 pixels larger while the father is collapsed.
     */
    private int m_w0,m_h0;
    private boolean m_selected;
    private boolean m_IsOutOfRange;
    private int m_FontSize;
    /**
     * Maps a media key (Integer) to the Rectangle of its icon at the last paint.
     */
    private Hashtable m_IconsPosition;

	private boolean m_Cutted;
    private boolean m_onTheLine;
    private OSMElement m_Element;
    private OSMLinkComponent m_Link;
    private OSMTreeEditorPanel m_pane;

    //index de la couleur de fond dans la présentation du document
    private int m_bgColor;
	
	//Memorisation de la souris
    private int m_x0,m_y0;

}
