package quadenix.application.undoredo;

import quadenix.application.OSMApplication;
import quadenix.application.common.slidecomponent.OSMSlideBody;
import quadenix.application.common.slidecomponent.OSMSlideComponent;
import quadenix.application.common.slidecomponent.OSMSlideNumber;
import quadenix.application.common.slidecomponent.OSMSlideTitle;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMMedia;
import quadenix.application.documenteditor.OSMElementComponent;

/** 
 * classe définissant une action de Undo/Redo qu'est le déplacement d'un composant
 * d'un document 
 */
public class OSMActionMove extends OSMAction {

    /** la position du composant avant déplacement  */
    private int m_Y;
    
    /**
     * Holds the position applied on the next undo or redo; it swaps with the current position each
     * time.
     */
    private int m_X;
    
    /** le média associé au composant */
    private OSMMedia m_Media;
    
    /** le type du composant en cours de déplacement */
    private int m_CompoType;
    
    /** l'élément du slide ou de la section */
    private OSMElement m_Element;
    
    /**
     * constructeur par défaut
     * @param compo le composant du slide déplacé
     */
    public OSMActionMove(OSMSlideComponent compo) {
        
        // The element must already have a component here, as its editor panel is read at
        // construction.
        m_CompoType = compo.getType();
        m_Element = compo.getElement();
        m_EditorPanel = m_Element.getComponent().getEditorPanel();
        m_Media = null;
        m_ActionType = 4;
    }

    /**
     * Must be called before the first undo; otherwise the component is moved to (0, 0).
     */
    public void savePosition(int x, int y) {
        m_X = x;
        m_Y = y;
    }
    
    //-------------------------------------------------------------------------
    // OSMAction
    //-------------------------------------------------------------------------
    
    /**
     * renvoie le message à afficher lorsque la commande Undo du menu Edit 
     * est choisie
     */
    public String getUndoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditUndoMove");
    }
    
    /**
     * associe un média avec le composant déplacé
     * @param media un média
     */
    public void saveMedia(OSMMedia media) {
        // Required for types 2 to 4, where it is the only way to find the moved component.
        m_Media = media;
    }
    
    /**
     * renvoie le message à afficher lorsque la commande Redo du menu Edit 
     * est choisie
     */
    public String getRedoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditRedoMove");
    }

    /** 
     * défini si le Redo a été effectué or pas
     * @return true si le redo a été effectué false sinon
     */
    public boolean isRedoAble() {
        return m_UndoMade;
    }
    
    /**
     * méthode de réalisation de l'action Undo
     * (types : 0 titre, 1 corps, 2 à 4 médias, 5 numéro)
     */
    public void undo() {
        if (m_EditorPanel != null) {
            OSMElementComponent compo = m_Element.getComponent();
            
            // For the body, the first child element's component is selected and centered instead,
            // when there is one.
            if ( (m_CompoType == 1) && (m_Element.getChildCount() > 0)) {
                OSMElement elt = (OSMElement)m_Element.getFirstChild();
                if (elt != null) {
                    compo = elt.getComponent();
                }
            }
            
            m_EditorPanel.selectAComponent(compo);
            m_EditorPanel.centerOnComponent(compo);
            m_EditorPanel.setFrameToFront();
        }
        
        // Swap: the stored position is applied and the current one stored. Saved (10, 20), now at
        // (50, 60): after undo the component sits at (10, 20) and (50, 60) is stored for redo.
        int xtmp = m_X;
        int ytmp = m_Y;
        switch (m_CompoType) {
           case 0:
               OSMSlideTitle title = OSMApplication.SlideEditor.getTitleComponent();
               m_X = title.getX();
               m_Y = title.getY();               
               title.setLocation(xtmp, ytmp);
               break;
           case 1:               
               OSMSlideBody body = OSMApplication.SlideEditor.getBodyComponent();
               m_X = body.getX();
               m_Y = body.getY();               
               body.setLocation(xtmp, ytmp);
               break;
           case 2:
           case 3:
           case 4:
               OSMSlideComponent compo = OSMApplication.SlideEditor.getComponentByMedia(m_Media);
               if (compo != null) {
                   m_X = compo.getX();
                   m_Y = compo.getY();
                   compo.setLocation(xtmp, ytmp);
               }
               // If no component matches the media, nothing moves, yet the action still counts as
               // undone.
               break;
           case 5:
               OSMSlideNumber number = OSMApplication.SlideEditor.getNumberComponent();
               m_X = number.getX();
               m_Y = number.getY();                              
               // Last case, so no break is needed; unknown types change nothing.
               number.setLocation(xtmp, ytmp);
        }
        m_UndoMade = true;        
    }

   /**
     * défini si le Undo a été effectué or pas
     * @return true si le undo a été effectué false sinon
     */
    public boolean isUndoAble() {
        return !m_UndoMade;
    }

    /**
     * méthode de réalisation de l'action Redo
     */
    public void redo() {
        // The swap in undo makes the same call act as redo; only the flag differs.
        undo();
        m_UndoMade = false;
    }

    
}
