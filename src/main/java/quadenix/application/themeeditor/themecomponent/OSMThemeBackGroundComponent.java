package quadenix.application.themeeditor.themecomponent;

import java.awt.Color;

import quadenix.application.common.OSMBackGroundComponent;
import quadenix.application.data.theme.OSMItemBackground;
import quadenix.application.themeeditor.OSMThemeContraintsEditorPanel;

/**
 * classe qui définit un composant d'affichage du background d'un objet
 * d'un thème
 */
public class OSMThemeBackGroundComponent extends OSMBackGroundComponent {
        
    /** elément du thème défini par ce composant */
    OSMItemBackground m_ItemBackground;
    
    /**
     * constructeur par défaut
     * @param pane le panneau d'édition des constraintes
     * @param background le background défini par ce composant
     */
    public OSMThemeBackGroundComponent(OSMThemeContraintsEditorPanel pane, OSMItemBackground background) {
        // Starts white; the item background is drawn only once refresh or setItemBackground runs,
        // since the constructor does not call refresh.
        super(pane, Color.WHITE);
        m_ItemBackground = background;
    }
    
    /**
     * défini le nouveau background défini par ce composant
     * @param background la thème background
     */
    public void setItemBackground(OSMItemBackground background) {
        m_ItemBackground = background;
        refresh();
    }        
    
    /**
     * redéssine le composant
     * (type 0 : image, type 1 : dégradé, type 2 : couleur)
     */
    public void refresh() {
        // Types other than 0, 1 and 2 leave the current display unchanged. m_ItemBackground must
        // not be null here.
        if (m_ItemBackground.getType() == 0) {
            setTypeImage(m_ItemBackground.getImageBackground());
        } else if (m_ItemBackground.getType() == 2) {
            setTypeColor(m_ItemBackground.getColorBackground());
        } else if (m_ItemBackground.getType() == 1) {
            // The gradient array needs at least two colors; only the first two are used.
            Color [] colors = m_ItemBackground.getGradientBackground();
            // Any gradient type other than 0 is drawn as type 1.
            if (m_ItemBackground.getGradientType() == 0) {
                setTypeGradient(0, colors[0], colors[1]);                
            } else {
                setTypeGradient(1, colors[0], colors[1]);                        
            }
        }
    }

}
