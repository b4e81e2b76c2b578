package quadenix.application.slideviewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMBackGroundComponent;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.common.OSMTxtComponent;
import quadenix.application.common.slidecomponent.OSMSlideBody;
import quadenix.application.common.slidecomponent.OSMSlideComponent;
import quadenix.application.common.slidecomponent.OSMSlideMediaImg;
import quadenix.application.common.slidecomponent.OSMSlideMediaTxt;
import quadenix.application.common.slidecomponent.OSMSlideMediaVid;
import quadenix.application.common.slidecomponent.OSMSlideMediaVideoViewer;
import quadenix.application.common.slidecomponent.OSMSlideTxtComponent;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.OSMPage;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMSlide;
import quadenix.application.data.OSMVidMedia;
import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.slideprinter.OSMGradientCreator;
import quadenix.application.slidesummary.OSMSummaryCreator;
import quadenix.application.sound.OSMPlayListPlayer;

public class OSMSlideViewerPanel extends OSMSlidePanel implements KeyListener
{	/**
	 * Sets the mode number to the first page.
	 */
	public void goFirst()
	{
		// Zoom is undone first so the regular listener is back on the panel and the hidden
		// components are visible again before the page changes.
		if(m_ModeZoom == true && (m_ZoomedComponent!= null)) unZoomComponent();
		goPage(1);
	}
	
	/**
	 * Sets the mode number to the last page.
	 */
	public void goLast()
	{
		if(m_ModeZoom == true && (m_ZoomedComponent!= null)) unZoomComponent();
		goPage(this.getNumberOfPages());
	}
	
	/**
	 * Sets the mode number to the previous page.
	 */	
	public void goPrevious()
	{
		if(m_ModeZoom == true && (m_ZoomedComponent!= null)) unZoomComponent();
		// Previous from the first page, or before any page is shown, ends the show.
		if(this.getCurrentPage()<=1)
		{
			endOfSlides();
		}
		else
		{
			goPage(this.getCurrentPage()-1);
		}
	}
	
	/**
	 * Sets the mode number to the next page.
	 */
	public void goNext()
	{
		if(m_ModeZoom == true && (m_ZoomedComponent!= null)) unZoomComponent();
		// Only the stop slide is beyond the last page, so next from there ends the show, and next
		// from the last page shows the stop slide.
		if(this.getCurrentPage() > this.getNumberOfPages()) endOfSlides();
		else goPage(this.getCurrentPage()+1);
	}
	/**
	 * Fits the component's longer side to the panel minus a 50-pixel margin, keeping its aspect
	 * ratio, and centres it; an 800x600 panel and a 200x100 component give 25,112,750,375.
	 */
	public Rectangle  getBestBounds(Rectangle oldBounds)
	{		
		//Find the best size of the zoom 	 
		int maxWidth = m_Width;
		int maxHeight = m_Height;
		
		int width = 0;
		int height = 0;
		   //Find the limitating factor, width, or height
		   //The image is centered            
		if(oldBounds.width * (maxHeight-50) > oldBounds.height * (maxWidth-50))
		{
			width = maxWidth-50;
		 	// Integer division truncates the scaled side.
		 	height = width * oldBounds.height / oldBounds.width;	
	  	}
	  	else
	  	{
			height = maxHeight-50;
		 	// Bounds with zero height and a width that is not larger reach this division by zero
		 	// and throw an ArithmeticException.
		 	width = height * oldBounds.width / oldBounds.height;
	  	}
	  	// positionnement de l'image
	  	int x = (maxWidth-width)/2;
        int y = (maxHeight-height)/2;	
		return new Rectangle(x,y,width,height);

	}

	/**
	 * Sets the mode number with a choice for sounds and videos.
	 * @param number	the number of the page to show.
	 * @param aPlayMusic	if sounds must be played during the view.
	 * @param aPlayVideos	if videos must be played during the view.
	 */
	public void goPage(int number, boolean aPlayMusic, boolean aPlayVideos)
	{
		// Every page is rebuilt from scratch, so the previous page's components are dropped before
		// anything is added.
		this.removeAll();
		//stops all the playing videos
		OSMSlideMediaVideoViewer vp;
		// Every viewer stored in m_VideoPlayer is stopped, unloaded and dropped, so no video from an
		// earlier page keeps playing.
		for(int d=0;d<m_VideoPlayer.size();d++)
		{
			vp = (OSMSlideMediaVideoViewer)m_VideoPlayer.get(d); 
			vp.stop();
			 vp.unload();
		}
		m_VideoPlayer.clear();
		m_PlayListPlayer.stop();
	
		//if page number out of bounds, return
		if((getNumberOfPages()<number)||(number<=0))
		{
			//is it the card stopping page?
			if(m_CurrentPage==this.getNumberOfPages()+1)
			{
				this.endOfSlides();
	    	}
			else
			{
				//create a stop slide
				m_CurrentPage = this.getNumberOfPages()+1;
				// The 150-pixel-wide text box starts at half the width minus 75, so it is centred
				// horizontally.
				OSMTxtComponent text = new OSMTxtComponent(this,m_Width/2-75,30,150,40);
				String thestring = OSMApplication.Localisation.getString("SVW_StopText");
				text.setText(thestring);
				text.setFont(new Font("Serif",Font.PLAIN,16));
				text.setColor(Color.WHITE);
				m_BgCompo=new OSMBackGroundComponent(this,Color.BLACK);
				m_BgCompo.addMouseListener(this.m_MouseListener);
				this.add(m_BgCompo);
				m_BgCompo.setBounds(0,0,m_Width,m_Height);
				this.add(text);
				this.moveToFront(text);
				
				text.addMouseListener(this.m_MouseListener);
			}
			this.requestFocus();
			return;
		}
		
		//set the new page as current page, and set the default color
		this.setBackground(Color.WHITE);
		m_CurrentPage = number;
		OSMSlide page = (OSMSlide)m_Pages.elementAt(number-1);
		OSMPageModel model = page.getModel();
		OSMElement elt = page.getElement();
		//print title if necessary
		if(elt.getTitleIsIncluded() && model.getTitle().isDisplayed())
		{
			OSMPageItemProperties properties = page.getTitleProperties();
			// Model coordinates are divided by getCoeff() to fit this panel; with a coeff of 2, a
			// title at x=100 is placed at x=50.
			OSMSlideTxtComponent component = new OSMSlideTxtComponent(this,Math.round(((float)properties.getX())/getCoeff()),Math.round(((float)properties.getY())/getCoeff()),Math.round(((float)properties.getW())/getCoeff()),Math.round(((float)properties.getH())/getCoeff()),null);
			Font f = page.getModel().getTitle().getFont();
			// Font sizes are scaled by the same coeff as positions, so the text keeps its
			// proportion to its box.
			Font nf = f.deriveFont(((float)f.getSize2D())/getCoeff());
			
			
			component.setFont(nf);
			component.setColor(page.getModel().getTitle().getFontColor());
			component.setSelectionnable(false);
			component.setResizable(false);
			component.setUnderlined(page.getModel().getTitle().getFontUnderlined());
			component.addMouseListener(m_MouseListener);
			this.add(component);
			//summary slide
			if(page.getType() == 1)
			{
			    if(!m_Document.getPresentation().isThereTitleIncluded()) component.setText("");
			    else component.setText(elt.getTitle());
			}
			else component.setText(elt.getTitle());
			
			
			
		}
		//print body if necessary
		if(model.getBody().isDisplayed())
		{
			OSMPageItemProperties propBody = page.getBodyProperties();
			OSMSlideBody compoBody = new OSMSlideBody(this,Math.round(((float)propBody.getX())/getCoeff()),Math.round(((float)propBody.getY())/getCoeff()),Math.round(((float)propBody.getW())/getCoeff()),Math.round(((float)propBody.getH())/getCoeff()),null,true);
			compoBody.setNoCursor();
			compoBody.setSlideType(page.getType());
			Font f = page.getModel().getBody().getFont();
			float nsize = ((float)f.getSize2D())/getCoeff();
			// Body and number fonts are shrunk a further 4 percent after scaling; a 24pt body with
			// a coeff of 2 becomes 11.52pt.
			Font nf2 = f.deriveFont((float) nsize*0.96f );
			compoBody.setFont(nf2);
			compoBody.setColor(page.getModel().getBody().getFontColor());
			compoBody.setModel(page.getModel());
			compoBody.setSelectionnable(false);
			compoBody.setResizable(false);
			compoBody.setUnderlined(page.getModel().getBody().getFontUnderlined());
			compoBody.setElement(elt);
			compoBody.addClickListener(m_MouseListener);
			this.add(compoBody);
		}
		
		//print number if necessary
		if(page.getModel().getNumber().isDisplayed())
		{
            OSMPageItemProperties properties = page.getNumberProperties();
            int x=Math.round(((float)properties.getX())/getCoeff());
            int y=Math.round(((float)properties.getY())/getCoeff());
            int w=Math.round(((float)properties.getW())/getCoeff());
            int h=Math.round(((float)properties.getH())/getCoeff());
            OSMTxtComponent compoNumber = new OSMTxtComponent(this,x,y,w,h);
			Font f=page.getModel().getNumber().getFont();
			float nsize=((float)f.getSize2D())/getCoeff();
			Font nf3=f.deriveFont((float)nsize*0.96f);
			compoNumber.setFont(nf3);
			compoNumber.setColor(page.getModel().getNumber().getFontColor());
			compoNumber.setUnderlined(page.getModel().getNumber().getFontUnderlined());
			compoNumber.addMouseListener(this.m_MouseListener);
			this.add(compoNumber);
			// The number is the page's position in the application's presentation plus one; a page
			// missing from that list gets indexOf -1 and is shown as "0".
			Vector vslide = OSMApplication.getPresentation().getPageList();
		    compoNumber.setText(""+(vslide.indexOf(page)+1));
		}
		
	
		if(model.getMedias().isDisplayed())
		{
			Vector pagemedias = page.getMediaList();
			Enumeration mediaEnum = pagemedias.elements();
			//show the medias for this page
			while (mediaEnum.hasMoreElements()) 
			{
				OSMMedia media= (OSMMedia)mediaEnum.nextElement();
				media.getProperties();
				if(media.isIncluded())
				{
					// Only types 0 (image), 1 (text) and 4 (video) are shown; any other media type
					// adds nothing.
					switch(media.getMediaType())
					{
						//image media
						case 0:
						{
							OSMSlideMediaImg componentImg = new OSMSlideMediaImg(this,media);
							componentImg.setSelectionnable(false);
							componentImg.setResizable(false);
							// Images and videos get the zoom listener, so a click on them zooms
							// instead of changing page.
							componentImg.addMouseListener(m_MouseListenerZoom);
							this.add(componentImg);
							moveToFront(componentImg);
							
							componentImg.setElement(elt);
							break;
						}
						//text media
						case 1: 
						{
							OSMSlideMediaTxt componentTxt = new OSMSlideMediaTxt(this,media);
							Font ftxt = page.getModel().getText().getFont();
							Font nftxt = ftxt.deriveFont(((float)ftxt.getSize2D())/getCoeff());
							componentTxt.setFont(nftxt);
							componentTxt.setColor(page.getModel().getText().getFontColor());
							componentTxt.setUnderlined(page.getModel().getText().getFontUnderlined());
							componentTxt.setSelectionnable(false);
							componentTxt.setResizable(false);
							componentTxt.addMouseListener(m_MouseListener);
							this.add(componentTxt);
							moveToFront(componentTxt);
							componentTxt.setElement(elt);
							break;
						}
						//video media
						case 4: 
						{
							// When videos are not to be played, video media add nothing at all,
							// not even the static component.
							if(aPlayVideos)
							{
								//If the video is readable then creates the viewer and puts it in vector
								//else creates the general viewer
								OSMVidMedia vidMedia = (OSMVidMedia) media;
								if (vidMedia.getVideoReadable())
								{
									m_VideoViewer = new OSMSlideMediaVideoViewer(this, vidMedia);
									// Every viewer is kept in m_VideoPlayer so goPage and
									// endOfSlides can stop it later; m_VideoViewer only holds the
									// last one.
									m_VideoPlayer.add(m_VideoViewer);
									this.add(m_VideoViewer);
									m_VideoViewer.setSelectionnable(false);
									m_VideoViewer.setResizable(false);
									m_VideoViewer.addMouseListener(m_MouseListenerZoom);
									moveToFront(m_VideoViewer);
									m_VideoViewer.init();	
									m_VideoViewer.play();
								}
								else
								{
									OSMSlideMediaVid componentVideoMedia = new OSMSlideMediaVid(this,vidMedia);
									componentVideoMedia.setSelectionnable(false);
									componentVideoMedia.setResizable(false);
									componentVideoMedia.addMouseListener(m_MouseListenerZoom);
									this.add(componentVideoMedia);
									moveToFront(componentVideoMedia);
									componentVideoMedia.setElement(elt);
								}
							}
							break;
						}
					}
				}
			}
		}
		
		//set the background
		m_BgCompo=new OSMBackGroundComponent(this,Color.WHITE);
		// Types 0 (image), 1 (gradient) and 2 (plain color) are handled; any other type keeps the
		// white background component.
		switch(page.getModel().getBackground().getType())
		{
			//image background
			case 0 : 
			{
				m_BgCompo.setTypeImage(page.getModel().getBackground().getImageBackground());
				break;
			}
			//gradient background
			case 1 :
			{
				Color[] c=page.getModel().getBackground().getGradientBackground();
				m_BgCompo.setTypeGradient(page.getModel().getBackground().getGradientType(),c[0],c[1]);
				
				// For printing, the gradient is drawn into a PNG in the temp folder and shown as
				// an image background.
				if(m_IsForPrinting)
				{
					String path =OSMApplication.Properties.getStringProp("OSM_TempPath");
					File fPath = new File(path);
					fPath.mkdirs();	
					// The file name comes from the hash code of the color array.
					String file="bg"+(c.hashCode())+".png";
					
					OSMGradientCreator creator = new OSMGradientCreator();
					creator.setTypeAndColor(page.getModel().getBackground().getGradientType(),c[0],c[1]);
					creator.saveAsImage(path,file);
					creator.finish();
				
					
					
					Image img=Toolkit.getDefaultToolkit().getImage(path+"/"+file);
					MediaTracker tracker=new MediaTracker(this);
					tracker.addImage(img,0);
					// Wait for the images to download.
					try 
					{
						// Waits until the PNG is fully loaded so the background is complete before
						// it is used; any exception while waiting is ignored.
						tracker.waitForAll();
					}
					catch (Exception e) {}

					m_BgCompo.setTypeImage(img);
				}
				break;
			}
			//plain color background
			case 2 : 
			{
					m_BgCompo.setTypeColor(page.getModel().getBackground().getColorBackground());
					break;
			}
		}
		m_BgCompo.addMouseListener(m_MouseListener);
		this.add(m_BgCompo);
		m_BgCompo.setBounds(0,0,m_Width,m_Height);
		moveToBack(m_BgCompo);
		//Playing of music.
		if(aPlayMusic)
		{
			// Normal mode plays the element's sound followed by the sounds of its sons;
			// audio-comment mode plays only the page's oral notes file.
			if(!m_AudioComments)
			{
				m_PlayListPlayer.removeAllFiles();
				// Sounds are added only when they exist and are marked as included.
				if ( elt.getOSMSndMedia() != null ) if (elt.getOSMSndMedia().isIncluded())
				{
				    m_PlayListPlayer.addFile(elt.getOSMSndMedia().getAbsoluteFileName());
				}
	
				//Not in a leaf of the tree? -> Play also for the sons.
				if(!(OSMTreeEditorPanel.isAboveTheLine(elt.getComponent())))
				{
					Vector vSnd = new Vector();
					OSMElement.getSons(elt,vSnd);
					for(int i=0;i<vSnd.size();i++)
					{
						OSMElement eSon = (OSMElement)vSnd.get(i);
						if ( eSon.getOSMSndMedia()!= null ) if(eSon.getOSMSndMedia().isIncluded())
						{
					    m_PlayListPlayer.addFile(eSon.getOSMSndMedia().getAbsoluteFileName());
						}
					}
					
				}
				m_PlayListPlayer.play();
			}
			else 
			{
				m_PlayListPlayer.removeAllFiles();
				// An empty oral notes file name means nothing is played.
				if(!elt.getPage().getOralNotesFilename().equals(""))
				{
					m_PlayListPlayer.addFile(elt.getDocument().getMediasPath() + File.separator + elt.getPage().getOralNotesFilename());
					m_PlayListPlayer.play();
				}
			}
		}
		this.requestFocus();
	}
	
	public void goPage(int number)
	{
		goPage(number,true,true);
	}
	
	/**
	 * Gets notice of a key release in the panel
	 * @param e	the key event with all the informations
	 */
	public void keyReleased(KeyEvent e)
	{
		
	}

	public int getPageIndex(OSMSlide slide)
	{
		return(m_Pages.indexOf(slide));
	}

	/**
	 * Gets notice of a key press in the panel
	 * @param e	the key event with all the informations
	 */
	  public void keyPressed(KeyEvent e)
	{
		switch ( e.getKeyCode( ) )
		{
			// Key code 8 is the backspace key.
			case 8 : goPrevious();break;
			case KeyEvent.VK_ESCAPE : endOfSlides();break;
			case KeyEvent.VK_SPACE : goNext();break;
			case KeyEvent.VK_RIGHT : goNext();break;
			case KeyEvent.VK_LEFT : goPrevious();break;
			case KeyEvent.VK_DOWN : goLast();break;
			case KeyEvent.VK_UP : goFirst();break;
			default : break;    
		}
	}
	/**
	 * Gets notice of a key type in the panel
	 * @param e	the key event with all the informations
	 */
	public void keyTyped(KeyEvent e)
	{
	}

	/**
	* @return The background component (with the right background)
	*/
	public OSMBackGroundComponent getBackgroundComponent() {return m_BgCompo;}

	/**
	 *@param audioComments true in case of using audioComments as music
	 */
	public void setFlagAudioComments(boolean audioComments) {m_AudioComments=audioComments;}

	/**
	* Makes the slides shown by goPage() as optimized for printing.
	*/
	public void setForPrinting() {m_IsForPrinting=true;}

	/**
	 * @param frame	the frame in which this panel is included
	 * @param doc	the document to show
	 * @param width	width of the panel
	 * @param height	height of the panel
	 */	
	public OSMSlideViewerPanel(OSMSlideViewer frame,OSMDocument doc,int width, int height)
    {		
		super(null,width,height);

		m_Frame = frame;
		m_Document = doc;
		
		//Normal mode(without audioComments)
		m_AudioComments=false;

		//For the summary pages
		OSMPage p = m_Document.getPresentation().getTitlePage();
		p=m_Document.getPresentation().getSummaryPage();
		//Sorting all the pages
		m_Document.getPresentation().sortPages();
		
		m_Pages = m_Document.getPresentation().getPageList();
		// 0 means no page is shown yet; goNext from here shows page 1.
		m_CurrentPage = 0;
		m_ModeZoom=false;

		m_ZoomedComponent=null;
		m_ZoomedComponentBounds=null;
	
		m_VideoPlayer = new Vector();
		m_IsForPrinting = false;
		m_VideoViewer=null;
		// mouse listener during zooming
		m_MouseListenerZoom = new MouseAdapter()
		{
				public void mousePressed(MouseEvent e)
				{	
					// While zoomed, any click on the zoomed component or the panel restores it;
					// otherwise the clicked component is zoomed.
					if(m_ModeZoom) unZoomComponent();
					else
					{
						OSMSlideComponent component =(OSMSlideComponent) e.getSource();
						 zoomComponent(component);
					}
				}
		};
		
		//regular mouse listner
		m_MouseListener = new MouseAdapter()
		{
			//if left click, goes to the next page
			//if middle click, goes to the first page
			//if right click, goes to the previous page
			public void mousePressed(MouseEvent e)
			{
				// Left click goes forward, middle click to the first page, right click back; other
				// buttons do nothing.
				switch(e.getButton())
				{
					case java.awt.event.MouseEvent.BUTTON1 :
						goNext();break;
					case java.awt.event.MouseEvent.BUTTON2 : 
							goFirst();break;
					case java.awt.event.MouseEvent.BUTTON3 :
						goPrevious();break;
				}
								
			}
		};
		
		this.addMouseListener(m_MouseListener);
		
		//create the summary page
		OSMSummaryCreator creator = new OSMSummaryCreator(m_Document);

		//Choose the depth of the summary
		creator.generateSummary(m_Document.getPresentation().getSummaryDepth());
		this.addKeyListener(this);
		this.requestFocus();

	}
	
	/**
	 * Put a component in zoom mode
	 * @param component	the component to be zoomed.
	 */
	protected void zoomComponent(OSMSlideComponent component)
	{
		// Zooming is ignored when a component is already zoomed, so the stored original bounds are
		// never overwritten.
		if(m_ModeZoom || (component == null)) return;
		
		Component[] cs = this.getComponents();

		// The other components stay in the panel but are hidden, so unZoomComponent can show them
		// again.
		for(int i=0;i<cs.length;i++) if(cs[i]!=component) cs[i].setVisible(false);
		
		// The panel's regular listener is replaced by the zoom listener, so a click anywhere
		// unzooms instead of changing page.
		this.removeMouseListener(m_MouseListener);
		this.addMouseListener(m_MouseListenerZoom);

		m_ModeZoom = true;
		m_ZoomedComponent=component;
		// The original bounds are saved before resizing, so unZoomComponent can put the component
		// back.
		m_ZoomedComponentBounds = m_ZoomedComponent.getBounds();
		m_ZoomedComponent.setBounds(getBestBounds(m_ZoomedComponentBounds));
	}
	
	/**
	 * Put the zoomed component back in normal mode.
	 */
	protected void unZoomComponent()
	{
		if(!m_ModeZoom || (m_ZoomedComponent == null)) return;
		
		Component[] cs = this.getComponents();
		
		// Every component is made visible again, not only those hidden by zoomComponent.
		for(int i=0;i<cs.length;i++) cs[i].setVisible(true);

		this.removeMouseListener(m_MouseListenerZoom);
		this.addMouseListener(m_MouseListener);
		
		m_ModeZoom = false;
		m_ZoomedComponent.setBounds(m_ZoomedComponentBounds);
		m_ZoomedComponent=null;
		m_ZoomedComponentBounds = null;
	}
	
	protected void stopMusicPlaying()
	{
		m_PlayListPlayer.stop();
	}
		
	/**
	 * Gets the number of the current page.
	 * @return	the current page as a number.
	 */
	protected int getCurrentPage()
	{	
		return m_CurrentPage;
	}

	/**
	 * Gets the number of pages in the current presentation.
	 * @return	the number of pages in the current presentation.
	 */	
	protected int getNumberOfPages()
	{
		return m_Pages.size();
	}
	
	/**
	 * Does all the necessary things (like closing this frame) when the user
	 * is at the end of the presentation.
	 */	
	public void endOfSlides()
	{					
		this.removeAll();
		m_PlayListPlayer.stop();
		//stops all the playing videos
		OSMSlideMediaVideoViewer vp;
		for(int d=0;d<m_VideoPlayer.size();d++)
		{
			vp = (OSMSlideMediaVideoViewer)m_VideoPlayer.get(d); 
			vp.stop();
			vp.unload();
		}
		
		// Without a frame, the panel is only cleared and the media stopped.
		if(m_Frame != null) m_Frame.endViewing();
		
    }
	
	OSMPlayListPlayer m_PlayListPlayer = new OSMPlayListPlayer(false);
	boolean m_ModeZoom;
	
	private Rectangle m_ZoomedComponentBounds;
	private MouseListener m_MouseListener;
	private Vector m_VideoPlayer ;
	
	private MouseListener m_MouseListenerZoom;
	
	private boolean m_AudioComments; 
	private OSMSlideViewer m_Frame;
	private int m_CurrentPage;
	private Vector m_Pages;
	protected OSMDocument m_Document;
	private OSMSlideComponent m_ZoomedComponent;
	
	private boolean m_IsForPrinting;
	OSMSlideMediaVideoViewer m_VideoViewer ;
	OSMBackGroundComponent m_BgCompo;
	}
