/*
 * Displays and edits one slide of the presentation at a time, scaling stored sizes and positions
 * by m_Coeff to fit the panel. The constructor builds the title, body, number and medias
 * components plus a background placed behind them, then registers with the tree editor; initialize
 * adds the element-editor and drawing listeners. Navigation buttons and tree selections all lead
 * to monitorNewSlide, which binds the components to the slide's element, numbers the slide and
 * applies its page model through refreshModel. refreshModel copies fonts, colours, visibility and
 * background from m_Model, then refreshAfterAResize places the components from the slide's own
 * stored properties.
 */
package quadenix.application.slideeditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMBackGroundComponent;
import quadenix.application.common.OSMComponent;
import quadenix.application.common.OSMSlidePanel;
import quadenix.application.common.slidecomponent.OSMSlideBody;
import quadenix.application.common.slidecomponent.OSMSlideComponent;
import quadenix.application.common.slidecomponent.OSMSlideMediaImg;
import quadenix.application.common.slidecomponent.OSMSlideMediaTxt;
import quadenix.application.common.slidecomponent.OSMSlideMediaVid;
import quadenix.application.common.slidecomponent.OSMSlideMedias;
import quadenix.application.common.slidecomponent.OSMSlideNumber;
import quadenix.application.common.slidecomponent.OSMSlideTitle;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMMedia;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentation;
import quadenix.application.data.OSMPresentationTheme;
import quadenix.application.data.OSMSlide;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.documenteditor.notification.OSMTreeEditorEvent;
import quadenix.application.documenteditor.notification.OSMTreeEditorListener;
import quadenix.application.draw.notification.OSMDrawingEvent;
import quadenix.application.draw.notification.OSMDrawingListener;
import quadenix.application.elementeditor.notification.OSMElementEditorEvent;
import quadenix.application.elementeditor.notification.OSMElementEditorListener;
import quadenix.application.slidesummary.OSMSummaryCreator;

/**
 * The content panel of the slide editor frame.
 */
public class OSMSlideEditorPanel extends OSMSlidePanel
      implements OSMTreeEditorListener, OSMElementEditorListener, OSMDrawingListener
{
  //Titre, description et photo
  protected OSMSlideBody m_Body ;
  //Numero de page
  protected OSMSlideNumber m_Number ;
  //Image de fond
  protected OSMBackGroundComponent m_BackGround ;
  //Medias
  protected OSMSlideMedias m_Medias ;
  //Titre de la page
  protected OSMSlideTitle m_Title ;

  //Model utilise pour l'affichage
  private OSMPageModel m_Model;

  /**
   * Typed reference to the owning frame, used to reach its notes panel and to enable the title,
   * summary and navigation buttons.
   */
  private OSMSlideEditorFrame m_SlideEditorFrame;

  public OSMBackGroundComponent getBackgroundComponent() {
    return m_BackGround ;
  }

  public OSMSlideNumber getNumberComponent() {
    return m_Number ;
  }

  /**
   * Returns the component containing the specified media.
   * @param media the media
   * @return a medias component
   */
  public OSMSlideComponent getComponentByMedia(OSMMedia media) {
    return m_Medias.getComponentByMedia(media) ;
  }

  public OSMSlideBody getBodyComponent() {
    return m_Body ;
  }

  public OSMSlideTitle getTitleComponent() {
    return m_Title ;
  }

  public OSMSlideEditorFrame getFrame(){
    return m_SlideEditorFrame;
  }


  /**
   * For any page type other than 2, or when no slide is shown, the superclass check decides.
   */
  public boolean isContainingElement(OSMElement elt2Compare) {
        boolean contains = false ;

        if (m_Slide!=null){
       		//Sur une page de type 2, c'est le document entier qui est affiche !
          if (m_Slide.getType()==2){
        	  contains = true ;
          }
          else {
        	  contains = super.isContainingElement(elt2Compare) ;
          }
        }
        else {
    		contains = super.isContainingElement(elt2Compare) ;
        }

        return contains ;
  }
  
  public void mouseEntered(MouseEvent e)
  {
      super.mouseEntered(e);
  }


  /**
   * Creation order matters: the background is created last so it can be moved behind the others,
   * and m_Model must be set before refreshModel. refreshModel acts only once both m_Model and
   * m_Slide are set, and every component starts hidden until a slide is chosen.
   */
  public OSMSlideEditorPanel(OSMSlideEditorFrame frame) {
    super( frame, 550, 413 );
    m_SlideEditorFrame = frame;

    // Before the panel has a width, the scale is taken against a width of 548; refreshAfterAResize
    // recomputes it from getWidth().
    m_Coeff = Math.round(OSMApplication.OSM_MAX_SIZE_W/548.0F) ;


	//Chargement de l'image de fond
    m_BackGroundImage = Toolkit.getDefaultToolkit().createImage("images/background/slider.gif");

    //Enregistrement aux ecouteurs de l'arbre
    register2TreeEditor(OSMApplication.TreeEditor) ;

	//Creation des components
    createSlideTitle() ;
	createSlideBody() ;
	createSlideNumber() ;
	createSlideMedias() ;

	//Image de fond
	createBackGround() ;


	setPreferredSize(new Dimension(640, 480));


	//RefreshModel
    m_Model = (OSMPageModel)OSMApplication.TreeEditor.getDocument().getPresentation().getTheme().getBaseModel() ;
	refreshModel(true) ;

    //Aucun component visible
    setAllVisible(false) ;
  }

  /**
   * Refresh the position and size of the components
   */
  public void refreshAfterAResize() {
 	  refreshAfterAResize(getWidth(),getHeight()) ;
  }

  /**
   * Refresh the position and size of the components
   */
  public void refreshAfterAResize(int wd, int ht) {

 	  // Nothing is laid out while no slide is shown. Positions come from the slide's title, body
 	  // and number properties and fonts from the model, each divided by m_Coeff. For example, with
 	  // m_Coeff 4 a 40-point title font becomes 10 points, and a title stored at x=200 is drawn at
 	  // x=50.
 	  if (m_Slide!=null){
        //Size of the document
	    m_Width = wd ;
	    m_Height = ht ;

        // The scale follows getWidth() even when wd differs, while m_Width and m_Height take the
        // passed size.
        m_Coeff = Math.round(OSMApplication.OSM_MAX_SIZE_W/ ((float)getWidth())) ;


 		//Refresh title
		Font ft = m_Model.getTitle().getFont() ;
	    Font nft = ft.deriveFont((float)(ft.getSize()/m_Coeff)) ;
	    m_Title.setFont(nft) ;

	    int x = Math.round((float)m_Slide.getTitleProperties().getX()/m_Coeff) ;
	    int y = Math.round((float)m_Slide.getTitleProperties().getY()/m_Coeff) ;
	    int w = Math.round((float)m_Slide.getTitleProperties().getW()/m_Coeff) ;
	    int h = Math.round((float)m_Slide.getTitleProperties().getH()/m_Coeff) ;
	    m_Title.setBoundsWithoutSave(x, y, w, h) ;

	    //Refresh Body
		ft = m_Model.getBody().getFont() ;
	    nft = ft.deriveFont((float)(ft.getSize()/m_Coeff)) ;
	    m_Body.setFont(nft) ;

	    x = Math.round((float)m_Slide.getBodyProperties().getX()/m_Coeff) ;
	    y = Math.round((float)m_Slide.getBodyProperties().getY()/m_Coeff) ;
	    w = Math.round((float)m_Slide.getBodyProperties().getW()/m_Coeff) ;
	    h = Math.round((float)m_Slide.getBodyProperties().getH()/m_Coeff) ;
	    m_Body.setBoundsWithoutSave(x, y, w, h) ;


	    //Refresh number
		ft = m_Model.getNumber().getFont() ;
	    nft = ft.deriveFont((float)(ft.getSize()/m_Coeff)) ;
	    m_Number.setFont(nft) ;

	    x = Math.round((float)m_Slide.getNumberProperties().getX()/m_Coeff) ;
	    y = Math.round((float)m_Slide.getNumberProperties().getY()/m_Coeff) ;
	    w = Math.round((float)m_Slide.getNumberProperties().getW()/m_Coeff) ;
	    h = Math.round((float)m_Slide.getNumberProperties().getH()/m_Coeff) ;
	    m_Number.setBoundsWithoutSave(x, y, w, h) ;

	    //Refresh medias
	    ft = m_Model.getText().getFont();
	    // Medias get the model's text font resized from the model's text font size and lay
	    // themselves out with it.
	    nft = ft.deriveFont((float)(m_Model.getText().getFontSize()/m_Coeff)) ;
	    m_Medias.refreshAfterAResize(nft) ;
	    // The background is resized last so it covers the whole panel at the new size.
	    refreshBackGround() ;
 	  }
  }

  /**
   * Enregistre a ce panel en tant qu'ecouteur de l'arbre d'edition
   */
  public void register2TreeEditor(OSMTreeEditorPanel tep) {
	    tep.addTreeEditorListener(this);
	  }
  /**
   * Desinscris a ce panel l'ecouteur de l'arbre d'edition
   */
  public void unRegister2TreeEditor(OSMTreeEditorPanel tep) {
	  tep.removeTreeEditorListener(this);
  }

  /**
   * Element-editor and drawing notifications are joined here rather than in the constructor, so
   * media and image events reach this panel only after initialize has run.
   */
  public void initialize() {
      super.initialize() ;
	  OSMApplication.ElementEditor.addElementEditorListener(this) ;
      OSMApplication.ElementEditor.addDrawingListener(this) ;

	}

  public void paint(Graphics g) {
		g.setColor(Color.WHITE) ;
		// The white fill is drawn only when a background image is loaded; super.paint then draws
		// the child components over it.
		if (m_BackGroundImage!=null)
			g.fillRect(0, 0, getWidth(), getHeight()) ;
		super.paint(g) ;
   }
      /**
       * Notification from a component.
       * @param elt the OSMElement of the selected component
       * @param isMedia true if the selected component is a media
       */

      public void notifyObjectSelection(OSMElement elt, boolean isMedia) {
          // Each component highlights itself if it shows elt. Medias are asked only when the
          // selection is not itself a media.
          super.notifyObjectSelection(elt, isMedia) ;

          //Passage en surbrillance de tous les components selectionnes

          //Title
          m_Title.selectByElement(elt) ;

          //Body
          m_Body.selectByElement(elt) ;

          //Medias
          if (!isMedia)
          	m_Medias.selectByElement(elt) ;



 }

	  public void onGoTitle() {
		OSMSlide titleSlide = (OSMSlide) OSMApplication.getPresentation().getTitlePage();

		// The notes panel is told again below, so it follows the title page even when
		// monitorNewSlide finds that slide already shown.
		monitorNewSlide(titleSlide) ;

		//Selection de la page de commentaires
		  m_SlideEditorFrame.getNotesPanel().onComponentSlideSelected(titleSlide, false);
	}


 	   public void onGoSummary() {
		 OSMSlide summarySlide = (OSMSlide) OSMApplication.getPresentation().getSummaryPage();
		 // As with the title page, the notes panel is told directly so it follows the summary page
		 // even when it is already shown.
		 monitorNewSlide(summarySlide) ;
		 //Selection de la page de commentaires
		 m_SlideEditorFrame.getNotesPanel().onComponentSlideSelected(summarySlide, false);
	   }

    /**
     * The default values of the model are displayed on the slide.
     */
    public void onDefaultModelValues() {
      String title = OSMApplication.Localisation.getString("SED_SlideDefault") ;
      String msg = OSMApplication.Localisation.getString("SED_SlideDefaultConfirm") ;

      // Only a Yes answer resets. refreshModel(true) first places title, body and number at the
      // model's default positions, then re-applies the slide's stored positions.
      int answer = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION) ;
      if (answer == JOptionPane.YES_OPTION)
        refreshModel(true) ;

    }



 	  public void onGoLast() {
		OSMSlide slide = (OSMSlide) OSMApplication.getPresentation().getLastPage();
		// A presentation with no pages gives null, which clears the panel and returns focus to the
		// application menu.
		if (slide != null) {
		  monitorNewSlide(slide) ;
		  notifyObjectSelection(slide.getElement(), false);
		} else {
		  monitorNoSlide();
		}
	  }



  public void onComponentSelected(OSMTreeEditorEvent e) {
     OSMTreeEditorPanel editor = (OSMTreeEditorPanel)e.getSource() ;
     Vector v = editor.getSelectedElement() ;
     // Only a single selected element drives the display; an empty or multiple selection blanks
     // the panel.
     if (v.size()==1){
       OSMElement elt = (OSMElement) v.get(0);
       OSMElement parentOnLine = elt.getParentOnTheLine();
        // First case: an element above the line on a page whose type is neither 1 nor 2. If it has
        // sons on the line and the event came from another listener, its page is shown; with no
        // sons, the panel is blanked but the notes still follow its page. If the event came from
        // this panel and there are sons, nothing changes.
        if ( (elt.getPage().getType() !=  2) &&
             (elt.getPage().getType() !=  1) &&
             (OSMTreeEditorPanel.isAboveTheLine(elt.getComponent()))
           ){
          int nbSonOnLine = elt.getSonsOnTheLine().size();
          //Si il a des fils sur la ligne, on change de planche
          if ( (!equals(e.getOriginator()) )  && (nbSonOnLine > 0) ) {
				monitorNewSlide((OSMSlide) elt.getPage()) ;
				if (!equals(e.getOriginator()) ) {
   			        m_Body.refresh() ;
			        Vector vslide = OSMApplication.getPresentation().getPageList() ;
				    // The number is one-based; a page missing from the list gives indexOf -1 and
				    // so the number 0.
				    m_Number.setNumber(vslide.indexOf(m_Slide)+1) ;
				    unselectAllComponent();
				    m_Number.selectByElement(elt);
				    m_Title.selectByElement(elt);
				    m_Body.selectByElement(elt);
				    m_Medias.selectByElement(elt);
 				}
 	  	  }
          //Sinon, On remplace par une planche vide
          else if(nbSonOnLine == 0){
					monitorNewSlide(null) ;
			 //Selection de la page de commentaires
 		  	 m_SlideEditorFrame.getNotesPanel().onComponentSlideSelected((OSMSlide) elt.getPage(), false);
          }
     	}
     	else if ((parentOnLine == null) &&
             (elt.getPage().getType() !=  2) &&
             (elt.getPage().getType() !=  1) ){
               // An element on an ordinary page with no parent on the line has no slide to show.
               monitorNewSlide(null) ;
        }
     	else {
     			// Remaining cases: an element whose parent is on the line shows the parent's page,
     			// and an element of a type 1 or type 2 page shows its own page. Events originated
     			// by this panel change nothing here. Afterwards the body is refreshed, the number
     			// is recomputed and every component re-highlights elt.
     			if (!equals(e.getOriginator()) ) {
	     			if (parentOnLine !=null){
	   					monitorNewSlide((OSMSlide) parentOnLine.getPage()) ;
	       			}
	       			else if (elt.getPage().getType() ==  2) {
	        			monitorNewSlide((OSMSlide) elt.getPage()) ;
	        		}
		       		else if (elt.getPage().getType() ==  1){
		        		monitorNewSlide((OSMSlide) elt.getPage()) ;
		       		}

			        m_Body.refresh() ;
			        Vector vslide = OSMApplication.getPresentation().getPageList() ;
				    m_Number.setNumber(vslide.indexOf(m_Slide)+1) ;
				    unselectAllComponent();
				    m_Number.selectByElement(elt);
				    m_Title.selectByElement(elt);
				    m_Body.selectByElement(elt);
				    m_Medias.selectByElement(elt);
 				}
	   	  }
     }
     else {
		monitorNewSlide(null) ;
     }
}


   /**
    * Un element a ete lie : la planche est rafraichie.
    * @param e l'evenement de l'arbre d'edition
    */

   public void onComponentLinked(OSMTreeEditorEvent e) {
	  refresh() ;
   }

   /**
    * Clears the panel and hands keyboard focus back to the application menu.
    */
   public void monitorNoSlide() {
	  monitorNewSlide(null) ;
      OSMApplication.ApplicationFrame.requestFocusOnMenu() ;
   }

   /**
   * Book a new Slide
   * @param newSlide the new slide
   */
   public void monitorNewSlide(OSMSlide newSlide) {
	  monitorNewSlide(newSlide, false);
   }

  /**
   * Select the next slide
   */
  public void onGoNext() {

	OSMSlide slide = (OSMSlide) OSMApplication.getPresentation().getNextPage(m_Slide);
	if (slide != null) {
	  // This is the only navigation path that passes true to the notes panel. When m_Slide is the
	  // last page, null comes back and the panel is cleared.
	  monitorNewSlide(slide, true) ;
      notifyObjectSelection(slide.getElement(), false) ;
	} else if (slide == null) {
	  monitorNoSlide();
	}
  }

  /**
   * Select the previous slide
   */
  public void onGoPrevious() {

	OSMSlide slide = (OSMSlide) OSMApplication.getPresentation().getPrevPage(m_Slide);
	if (slide != null) {
	  monitorNewSlide(slide) ;
      notifyObjectSelection(slide.getElement(), false) ;
	} else if (slide == null) {
	  monitorNoSlide();
	}
  }

  /**
   * The background is switched along with the other parts; refreshModel later restores the model's
   * isDisplayed choice for title, body, number and medias.
   */
  public void setAllVisible(boolean visible) {
    m_Title.setVisible(visible) ;
	m_Body.setVisible(visible) ;
	m_Number.setVisible(visible) ;
	m_Medias.setVisible(visible) ;
	m_BackGround.setVisible(visible) ;

  }

  /**
   * Select the first slide
   */
  public void onGoFirst() {

	OSMSlide slide = (OSMSlide) OSMApplication.getPresentation().getFirstPage();
	if (slide != null) {
	    monitorNewSlide(slide) ;
		notifyObjectSelection(slide.getElement(), false) ;
	} else if (slide == null) {
	  monitorNoSlide();
	}

  }

  /**
   * Met a jour la planche si une image a ete redessinee
   * @param e l'evenement de dessin
   */
  public void onImageChanged(OSMDrawingEvent e) {
     m_Medias.refreshMedias(false) ;
  }

  public void unselectAll() {
     unselectAllComponent() ;
  }

  /**
   * Un media a ete ajoute sur l'un des components de l'element
   */
  public void onAddMedia(OSMElementEditorEvent e) {
     // Medias are rebuilt only when the changed element is shown here, but the model is re-applied
     // for every added media.
     if (isContainingElement(e.getElement()))
		m_Medias.refreshMedias(false) ;
     refreshModel(false) ;
  }

  /**
   * Un media a ete retire sur l'un des components de l'element
   */
  public void onRemoveMedia(OSMElementEditorEvent e) {
     if (isContainingElement(e.getElement()))
		m_Medias.refreshMedias(false) ;
  }

  /**
   * Un title a ete inclus a l'element
   * Pour le moment tout est reaffiche systematiquement
   */
  public void onTitleInclude(OSMElementEditorEvent e) {
       m_Title.refresh() ;
       m_Body.refresh() ;
  }

  /**
   * Un media (texte, image ou video) a ete inclus dans l'element
   * Pour le moment tout est reaffiche systematiquement
   */
  public void onMediaInclude(OSMElementEditorEvent e) {
		m_Medias.refreshMedias(false) ;
  }

  /**
   * impose la mise a jour des components du slidePanel
   */
  public void refresh() {

    // The summary is regenerated on each refresh of a shown slide, before the parts, the slide
    // number and the layout are refreshed.
    if (m_Slide!=null) {
        OSMSummaryCreator creator = new OSMSummaryCreator(OSMApplication.getDocument());
        creator.generateSummary(OSMApplication.getPresentation().getSummaryDepth());
	     if (m_Title!=null)
	 	 	m_Title.refresh() ;
	  	 if (m_Body!=null)
	 		m_Body.refresh() ;
		 if (m_Medias!=null)
 			m_Medias.refreshMedias(false) ;
		 //Numero de la planche
         Vector vslide = OSMApplication.getPresentation().getPageList() ;
	     m_Number.setNumber(vslide.indexOf(m_Slide)+1) ;


		 refreshAfterAResize() ;
	}
  }

  public void onChooseTheme() {

    // The current theme is set back on the presentation and its models are refreshed as after a
    // load. m_Model is then reloaded from the slide, or from the base model, and applied without
    // resetting positions.
    OSMDocument doc = OSMApplication.TreeEditor.getDocument() ;
	OSMPresentationTheme theme = doc.getPresentation().getTheme();
    
	doc.getPresentation().setTheme(theme) ;
	doc.getPresentation().refreshModelsAfterLoad();
    refreshModelAfterLoad() ;
    refreshModel(false) ;

  }

  public void onChooseModel(String modelName) {
	  OSMDocument doc = OSMApplication.TreeEditor.getDocument() ;
	  OSMPresentationTheme theme = doc.getPresentation().getTheme();
	  // An unknown model name returns null and changes nothing. A model that is found is stored on
	  // the slide and the body, then applied with positions reset from the model.
	  OSMPageModel model = (OSMPageModel)theme.getModelByName(modelName) ;
	  if ( model != null ){
		setModel(model) ;
		refreshModel(true) ;
	  }
  }


  public void refreshModelAfterLoad() {
    // With no slide, the theme's base model is used, as in the constructor.
    if (m_Slide!=null)
	  m_Model = m_Slide.getModel();
	else
      m_Model = (OSMPageModel)OSMApplication.TreeEditor.getDocument().getPresentation().getTheme().getBaseModel() ;
    if (m_Body != null)
		m_Body.setModel(m_Model) ;
  }

  public void refreshModel(boolean bInit) {
	   // Applies only while both a model and a slide are present. Fonts are divided by m_Coeff.
	   // With bInit true, title, body and number are also placed at the model's positions, which
	   // the final refreshAfterAResize then replaces with the slide's stored properties.
	   if ((m_Model!=null)&&(m_Slide !=null)){
			//Refresh title
			m_Title.setVisible(m_Model.getTitle().isDisplayed()) ;

			Font ft = m_Model.getTitle().getFont() ;
		    Font nft = ft.deriveFont((float)(ft.getSize()/m_Coeff)) ;
		    m_Title.setFont(nft) ;
		    m_Title.setColor(m_Model.getTitle().getFontColor()) ;
			m_Title.setUnderlined(m_Model.getTitle().getFontUnderlined());
			if (bInit){
				int x = Math.round((float)m_Model.getTitle().getProperties().getX()/m_Coeff) ;
				int y = Math.round((float)m_Model.getTitle().getProperties().getY()/m_Coeff) ;
				int w = Math.round((float)m_Model.getTitle().getProperties().getW()/m_Coeff) ;
				int h = Math.round((float)m_Model.getTitle().getProperties().getH()/m_Coeff) ;
				m_Title.setBounds(x, y, w, h) ;
			}

			//Refresh Body
			Font fb = m_Model.getBody().getFont() ;
		    Font nfb = fb.deriveFont((float)(fb.getSize()/m_Coeff)) ;
		    m_Body.setFont(nfb) ;
		    m_Body.setColor(m_Model.getBody().getFontColor()) ;
		    if (bInit){
				int x = Math.round((float)m_Model.getBody().getProperties().getX()/m_Coeff) ;
				int y = Math.round((float)m_Model.getBody().getProperties().getY()/m_Coeff) ;
				int w = Math.round((float)m_Model.getBody().getProperties().getW()/m_Coeff) ;
				int h = Math.round((float)m_Model.getBody().getProperties().getH()/m_Coeff) ;
				m_Body.setBounds(x, y, w, h) ;
			}

			m_Body.setModel(m_Model) ;

			m_Model.getBody().isDisplayed();
			m_Body.setVisible(m_Model.getBody().isDisplayed()) ;
			m_Body.setUnderlined(m_Model.getBody().getFontUnderlined());

		  	m_Number.setVisible(m_Model.getNumber().isDisplayed()) ;
			//Refresh number
			ft = m_Model.getNumber().getFont() ;
		    nft = ft.deriveFont((float)(ft.getSize()/m_Coeff)) ;
		    m_Number.setFont(nft) ;
		    m_Number.setColor(m_Model.getNumber().getFontColor()) ;
			m_Number.setUnderlined(m_Model.getNumber().getFontUnderlined());
		    if (bInit){
				int x = Math.round((float)m_Model.getNumber().getProperties().getX()/m_Coeff) ;
				int y = Math.round((float)m_Model.getNumber().getProperties().getY()/m_Coeff) ;
				int w = Math.round((float)m_Model.getNumber().getProperties().getW()/m_Coeff) ;
				int h = Math.round((float)m_Model.getNumber().getProperties().getH()/m_Coeff) ;
			    m_Number.setBounds(x, y, w, h) ;
			}

			//Position des medias
	    	int x = m_Model.getMedias().getProperties().getX() ;
			int y = m_Model.getMedias().getProperties().getY() ;
	    	int w = m_Model.getMedias().getProperties().getW() ;
	    	int h = m_Model.getMedias().getProperties().getH() ;
	    	m_Medias.setBounds(x, y, w, h) ;
	    	Font ftxt = m_Model.getText().getFont();
	    	Font nftxt = ftxt.deriveFont((float)(ftxt.getSize()/m_Coeff)) ;
	    	m_Medias.setTextFont(nftxt) ;
			m_Medias.setTextColor(m_Model.getText().getFontColor()) ;
            m_Medias.setTextUnderlined(m_Model.getText().getFontUnderlined()) ;
			m_Medias.refreshMedias(false) ;

			m_Medias.setVisible(m_Model.getMedias().isDisplayed()) ;

			 //Type de fond : 0 image, 1 degrade, 2 couleur
			switch(m_Model.getBackground().getType()){
	   			case 0 :
		   			m_BackGround.setTypeImage(m_Model.getBackground().getImageBackground()) ;
		   			break;
	   			case 2 :
		   			m_BackGround.setTypeColor(m_Model.getBackground().getColorBackground()) ;
		   			break;
	   			case 1 :
	   				// A gradient uses the model's gradient type and the first two colours of the
	   				// returned array.
	   				Color c[] = null ;
		   			c = m_Model.getBackground().getGradientBackground() ;
		   			m_BackGround.setTypeGradient(
		   				m_Model.getBackground().getGradientType(),
		   				c[0],
		   				c[1]) ;
		   			break;
				// Any other background type leaves the background component as it was.
				default :
					break;
			}
			refreshAfterAResize() ;

			// Updates the theme and model names shown in the navigation panel.
			refreshPanels() ;
	    }


  }

  private void refreshPanels(){
	  // m_Frame is cast to the slide editor frame. With no slide, the localized base-model label
	  // is shown in place of a model name.
	  OSMSlideEditorNavPanel panel = ((OSMSlideEditorFrame) m_Frame).getEditorNavPanel() ;
	  panel.setTheme(OSMApplication.TreeEditor.getDocument().getPresentation().getTheme().getName());
	  if (m_Slide !=null)
	  	panel.setModel(m_Slide.getModel().getName());
	  else
  	    panel.setModel(OSMApplication.Localisation.getString("THE_BaseModel")) ;

  }

  /**
   * Active ou desactive les boutons Plan et Titre.
   */
  public void refreshTitleSummaryButtons()
  {
    OSMDocument document = OSMApplication.getDocument();
    // Without a document or presentation the buttons are left as they are. Otherwise the title and
    // summary buttons follow whether the presentation has such pages, and the navigation buttons
    // are enabled.
    if (document != null) {
      OSMPresentation presentation = document.getPresentation();

      if (presentation != null) {
        m_SlideEditorFrame.setEnabledTitleSummary(presentation.isThereSlideForTitle(), presentation.isThereSlideForSummary());
        m_SlideEditorFrame.setEnabledNavButtons(true);
      }
    }
  }

  public void disableNavButtons() {
    m_SlideEditorFrame.setEnabledTitleSummary(false, false);
    m_SlideEditorFrame.setEnabledNavButtons(false);
  }

  private void monitorASlide(OSMSlide newSlide, boolean ongonextFlag){
       // m_Slide changes first so the notes panel and every later step see the new slide; the
       // notes panel is told even when the slide is null.
       m_Slide = newSlide ;
       //Selection de la page de commentaires
	   m_SlideEditorFrame.getNotesPanel().onComponentSlideSelected(m_Slide, ongonextFlag);
	   if (newSlide != null) {
 		//Visibilite des components
 		setAllVisible(true) ;

 		//Mise a jour du type de la planche
 		m_Body.setSlideType(m_Slide.getType()) ;
 		m_Medias.setSlideType(m_Slide.getType()) ;

 		// A type 2 page regenerates the summary at the configured depth before the components are
 		// bound to its element.
 		if (m_Slide.getType() == 2) {
  	      OSMSummaryCreator creator = new OSMSummaryCreator(OSMApplication.getDocument());
        creator.generateSummary(OSMApplication.getPresentation().getSummaryDepth());
	    }

 		//Mise a jour des components
	 	m_Title.setElement(m_Slide.getElement()) ;
	 	m_Body.setElement(m_Slide.getElement()) ;
	 	m_Number.setElement(m_Slide.getElement()) ;
	 	m_Medias.setElement(m_Slide.getElement()) ;

 		//Numero de la planche
        Vector vslide = OSMApplication.getPresentation().getPageList() ;
	 	m_Number.setNumber(vslide.indexOf(m_Slide)+1) ;

 		//Model
	 	setModel(m_Slide.getModel());
	 	refreshModel(false) ;
 	} else {
 		//Visibilite des components
 		setAllVisible(false) ;
 	}
 	// Runs for null too, but refreshAfterAResize does nothing without a slide.
 	refreshAfterAResize() ;
  }

  /**
   * Book a new slide
   * @param newSlide the new slide
   * @param ongonextFlag true when reached with the next button
   */
  private void monitorNewSlide(OSMSlide newSlide, boolean ongonextFlag){

 	  // A different slide is always rebound. The same slide is rebound only when its element's y
 	  // differs from the y recorded on press. Choosing null while already null just detaches every
 	  // component from its element.
 	  if (newSlide != m_Slide ){
 		  monitorASlide(newSlide, ongonextFlag);
  	  } else {
  		  if (m_Slide!=null){
  		  	  OSMElement elt = m_Slide.getElement();
  		  	  int y = elt.getY();
  	          int yp = elt.getYOnPressed();
              if (y != yp) {
                  monitorASlide(newSlide, ongonextFlag);
              }
  		  }
  		  else{
  		    m_Title.setElement(null) ;
 	  	    m_Body.setElement(null) ;
 	  	    m_Medias.setElement(null) ;
 		    m_Number.setElement(null) ;
  		  }
     }

  }

  /**
   * Met en place l'image de fond d'une planche
   */
  private void createBackGround() {
	// Added after the other parts, then moved to the back so it is painted beneath them.
	m_BackGround = new OSMBackGroundComponent(this, Color.BLUE) ;
	add(m_BackGround) ;
	moveToBack(m_BackGround) ;
  }

  private void refreshBackGround(){
  	int decalage = Math.round(10.0F*m_Width/548.0F) ;
	// Always spans the whole panel at the current m_Width and m_Height.
	m_BackGround.setBounds(0, 0, m_Width, m_Height) ;
  }

  /**
   * Met en place les medias d'une planche du panel d'edition
   */
  private void createSlideMedias() {
	// These bounds hold only until refreshModel places the medias from the model.
	m_Medias = new OSMSlideMedias(this, 350, 60, 250, 350, null) ;
  }


  /**
   * Met en place le numero de la planche
   */
  private void createSlideNumber() {
	// Starts empty with zero size; setNumber and the layout pass fill and place it.
	m_Number = new OSMSlideNumber(this, 0, 0, 0, 0, null) ;
	m_Number.setText("") ;
	m_Number.setFont(new Font("Arial", Font.BOLD, 36)) ;
	m_Number.setColor(Color.BLACK) ;
	add(m_Number) ;


  }

  /**
   * Met en place le corps d'une planche du panel d'edition
   */
  private void createSlideBody() {
	// The body is given the theme's base model at creation, before any slide is shown.
	m_Body = new OSMSlideBody(this, 100, 10, 300, 300, null) ;
	OSMDocument doc = OSMApplication.TreeEditor.getDocument() ;
	m_Body.setModel((OSMPageModel)doc.getPresentation().getTheme().getBaseModel()) ;
	add(m_Body) ;

  }

  private void setModel(OSMPageModel model){
  	// Keeps the panel, the slide and the body on the same model; the slide is updated only while
  	// one is shown.
  	m_Model = model ;
	if (m_Slide!=null)
  		m_Slide.setModel(model);
  	if (m_Body!=null)
  		m_Body.setModel(model);
  }

  /**
   * Met en place le titre de la page
   */
  private void createSlideTitle() {
	m_Title = new OSMSlideTitle(this, 10, 10, 480, 50, null) ;
	m_Title.setText("") ;
	m_Title.setFont(new Font("Arial", Font.BOLD, 36));
	m_Title.setColor(Color.BLACK) ;
	add(m_Title) ;


  }

  public void onComponentToTop(OSMComponent compo) {
  	// Only image, text and video media components carry a media; any other component, or no slide,
  	// changes nothing. The media moves to the end of the slide's list and all positions are
  	// renumbered from zero. For example, bringing a to the top in [a, b, c] gives b=0, c=1, a=2.
  	OSMMedia media = null ;
  	if (compo instanceof OSMSlideMediaImg)
  		media = ((OSMSlideMediaImg) compo).getMedia() ;
  	else
  		if (compo instanceof OSMSlideMediaTxt)
  			media = ((OSMSlideMediaTxt) compo).getMedia() ;
  		else
  			if (compo instanceof OSMSlideMediaVid)
  			media = ((OSMSlideMediaVid) compo).getMedia() ;
  	if ((media!=null)&&(m_Slide!=null)){
            Vector v = m_Slide.getMediaList() ;

            //Le media passe en fin de liste, puis les positions sont renumerotees
            v.remove(media);
            v.add(media);
            for (int i = 0; i < v.size(); i++) {
                OSMMedia med = (OSMMedia)v.get(i);
                med.setPosition(i) ;
            }
   }
  }

}
