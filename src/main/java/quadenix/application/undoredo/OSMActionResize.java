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
 * classe définissant une action de Undo/Redo qu'est le redimensionnement d'un composant
 * d'un document 
 */
public class OSMActionResize extends OSMAction {

    /**
     * Bounds applied on the next undo or redo; they swap with the component's current bounds each
     * time.
     */
    private int m_H;
    private int m_W;
    private int m_Y;
    private int m_X;
    /**
     * Locates the component for media types 2 to 4.
     */
    private OSMMedia m_Media;
    /**
     * 0 title, 1 body, 2 to 4 media, 5 number.
     */
    private int m_CompoType;
    /**
     * Must already have a component at construction, since its editor panel is read there.
     */
    private OSMElement m_Element;
    
    /**
     * constructeur par défaut
     * @param compo le composant du slide redimensionné
     */
    public OSMActionResize(OSMSlideComponent compo) {
        
        m_CompoType = compo.getType();
        m_Element = compo.getElement();
        m_EditorPanel = m_Element.getComponent().getEditorPanel();
        m_Media = null;
        m_ActionType = 5;
    }

    /**
     * Must be called before the first undo; otherwise the component gets zero bounds.
     */
    public void saveSizeAndPosition(int x, int y, int w, int h) {
        m_X = x;
        m_Y = y;
        m_W = w;
        m_H = h;
    }
    
    //-------------------------------------------------------------------------
    // OSMAction
    //-------------------------------------------------------------------------
    
    /**
     * renvoie le message à afficher lorsque la commande Undo du menu Edit 
     * est choisie
     */
    public String getUndoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditUndoResize");
    }
    
    /**
     * associe un média avec le composant redimensionné
     * @param media un média
     */
    public void saveMedia(OSMMedia media) {
        // Required for types 2 to 4, where it is the only way to find the resized component.
        m_Media = media;
    }
    
    /**
     * renvoie le message à afficher lorsque la commande Redo du menu Edit 
     * est choisie
     */
    public String getRedoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditRedoResize");
    }

    /** 
     * défini si le Undo a été effectué or pas
     * @return true si le undo a été effectué false sinon
     */
    public boolean isUndoAble() {
        return !m_UndoMade;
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
        
        // Swap: saved (10, 20, 100, 50) with current (30, 40, 200, 80) leaves the component at the
        // saved bounds and stores the current ones for redo.
        int xtmp = m_X;
        int ytmp = m_Y;
        int wtmp = m_W;
        int htmp = m_H;
        
        switch (m_CompoType) {
           case 0:
               OSMSlideTitle title = OSMApplication.SlideEditor.getTitleComponent();
               m_X = title.getX();
               m_Y = title.getY();
               m_W = title.getWidth();
               m_H = title.getHeight();
               title.setBounds(xtmp, ytmp, wtmp, htmp);
               break;
           case 1:               
               OSMSlideBody body = OSMApplication.SlideEditor.getBodyComponent();
               m_X = body.getX();
               m_Y = body.getY();
               m_W = body.getWidth();
               m_H = body.getHeight();
               body.setBounds(xtmp, ytmp, wtmp, htmp);
               break;
           case 2:
           case 3:
           case 4:
               OSMSlideComponent compo = OSMApplication.SlideEditor.getComponentByMedia(m_Media);
               if (compo != null) {
                   m_X = compo.getX();
                   m_Y = compo.getY();
                   m_W = compo.getWidth();
                   m_H = compo.getHeight();
                   compo.setBounds(xtmp, ytmp, wtmp, htmp);
               }
               break;
           case 5:
               OSMSlideNumber number = OSMApplication.SlideEditor.getNumberComponent();
               m_X = number.getX();
               m_Y = number.getY();
               m_W = number.getWidth();
               m_H = number.getHeight();
               // Last case, so no break is needed; unknown types change nothing.
               number.setBounds(xtmp, ytmp, wtmp, htmp);     
        }
        m_UndoMade = true;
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
