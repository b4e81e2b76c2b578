/*
 * Shows a fixed 310 by 233 pixel view of one OSMPageModel. A background component the size of the
 * whole panel sits at the back, with four components in front of it for title, body, number and
 * medias. The components are built once from the first model. setModel later swaps the model, and
 * refresh pushes its parts into the same components and sets which of them may be resized.
 */
package quadenix.application.themeeditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMEditorPanel;
import quadenix.application.data.OSMPageModel;
import quadenix.application.themeeditor.themecomponent.OSMThemeBackGroundComponent;
import quadenix.application.themeeditor.themecomponent.OSMThemeConstraintsComponent;
import quadenix.application.themeeditor.themecomponent.OSMThemeMediasConstraintsComponent;

public class OSMThemeContraintsEditorPanel extends OSMEditorPanel {

	private static int xSize = 310;
    private static int ySize = 233;

    /**
     * Ratio of OSMApplication.OSM_MAX_SIZE_W to the view width. xSize is declared above this line,
     * so it already holds 310 when this initializer runs; declared below, it would still be 0
     * here.
     */
    public static final double THC_COEFF = OSMApplication.OSM_MAX_SIZE_W/xSize;
    
    private OSMThemeEditorPanel m_Panel;
    
	// Modele de page courant edite par ce composant
	private OSMPageModel m_CurrentModel;
	
	private OSMThemeBackGroundComponent m_BackGround;
	private OSMThemeConstraintsComponent m_Title;
	private OSMThemeConstraintsComponent m_Body;
	private OSMThemeConstraintsComponent m_Number;
	private OSMThemeMediasConstraintsComponent m_Medias;

	// Constructeur
	public OSMThemeContraintsEditorPanel(OSMThemeEditorPanel panel,OSMPageModel model) {
		
		m_Panel = panel;
		
        // Must be set before initBackGround and initConstraints, which read the model's parts.
        m_CurrentModel = model;
        
        // Taille fixe du panneau
        setMinimumSize(new Dimension(xSize, ySize));
        setPreferredSize(new Dimension(xSize, ySize));
        setMaximumSize(new Dimension(xSize, ySize));

        initBackGround();
        initConstraints();
        refresh();
       
	}


	private void initBackGround() {
		m_BackGround = new OSMThemeBackGroundComponent(this,m_CurrentModel.getBackground());
		
		m_BackGround.setBounds(0, 0, xSize, ySize);
		add(m_BackGround);
		moveToBack(m_BackGround);
	}

	private void initConstraints() {
		// Zone de title
		m_Title = new OSMThemeConstraintsComponent(this,m_CurrentModel.getTitle(),OSMApplication.Localisation.getString("THE_TitleLabel"));
		add(m_Title);
		moveToFront(m_Title);
		m_Body = new OSMThemeConstraintsComponent(this,m_CurrentModel.getBody(),OSMApplication.Localisation.getString("THE_BodyLabel"));
		add(m_Body);
		moveToFront(m_Body);
		m_Number = new OSMThemeConstraintsComponent(this,m_CurrentModel.getNumber(),OSMApplication.Localisation.getString("THE_NumberLabel"));
		add(m_Number);
		moveToFront(m_Number);
		m_Medias = new OSMThemeMediasConstraintsComponent(this,m_CurrentModel.getMedias(),m_CurrentModel.getText(),OSMApplication.Localisation.getString("THE_MediasLabel"));
		add(m_Medias);
		moveToFront(m_Medias);
		
	}

	// Interface permettant de positionner un nouvelle model
	public void setModel(OSMPageModel p) {
		
		m_CurrentModel = p;
        refresh();
		
	}
	
	// Mise a jour des composants avec le modele courant
	public void refresh() {
		
		m_BackGround.setItemBackground(m_CurrentModel.getBackground());
		m_Title.setFormat(m_CurrentModel.getTitle());
		m_Body.setFormat(m_CurrentModel.getBody());
		m_Number.setFormat(m_CurrentModel.getNumber());
		m_Medias.setFormat(m_CurrentModel.getMedias(),m_CurrentModel.getText());
		// In a page model, a zone can be resized only when its own part, read through the getTrue
		// getters, is not inherited; the base model allows all four.
		if (!m_CurrentModel.isBaseModel()) {
			// redimensionnable seulement si non herite
			m_Title.setResizable(!m_CurrentModel.getTrueTitle().isInherited());
			m_Body.setResizable(!m_CurrentModel.getTrueBody().isInherited());
			m_Number.setResizable(!m_CurrentModel.getTrueNumber().isInherited());
			m_Medias.setResizable(!m_CurrentModel.getTrueMedias().isInherited());
			
		} else {
			// modele de base : tout est redimensionnable
			m_Title.setResizable(true);
			m_Body.setResizable(true);
			m_Number.setResizable(true);
			m_Medias.setResizable(true);
			
		}

		repaint();
		
	}

	public void paint(Graphics g) {
		// White is filled first so that super.paint draws the components on top of it.
		g.setColor(Color.WHITE);//dessine le fond de la vue
		g.fillRect(0, 0, getWidth(), getHeight());
		
		super.paint(g);
	}

	

}
