package quadenix.application.undoredo;

import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.documenteditor.OSMElementComponent;
import quadenix.application.documenteditor.OSMTreeEditorPanel;

/** 
 * classe définissant une action de Undo/Redo qu'est le collage de composants
 * d'un document 
 */
public class OSMActionPaste extends OSMAction {

    /** la liste des composants des éléments créés par le coller */
    private Vector m_PastedComponents;
    
    /**
     * constructeur par défaut
     * @param panel panneau d'édition d'un document contenant les composants
     *              collés
     */
    public OSMActionPaste(OSMTreeEditorPanel panel) {
        
        m_EditorPanel = panel;
        // Type code 3 marks a paste.
        m_ActionType = 3;
        m_PastedComponents = new Vector();
    }
    
    //-------------------------------------------------------------------------
    // OSMAction
    //-------------------------------------------------------------------------
    
    /**
     * renvoie le message à afficher lorsque la commande Undo du menu Edit 
     * est choisie
     */
    public String getUndoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditUndoPaste");
    }
    
    /**
     * renvoie le message à afficher lorsque la commande Redo du menu Edit 
     * est choisie
     */
    public String getRedoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditRedoPaste");
    }    
    
    /**
     * défini les composants créés par le coller
     * @param components le tableau des composants
     */
    public void setPastedComponents(Vector components) {
        // Copies the elements rather than keeping the caller's vector; repeated calls append.
        for (int i = 0; i < components.size(); i++) {
            m_PastedComponents.add(components.get(i));
        }
    }
    
         
    /** 
     * défini si le Redo a été effectué or pas
     * @return true si le redo a été effectué false sinon
     */
    public boolean isRedoAble() {
        // Undo and redo availability are always opposite, both driven by m_UndoMade.
        return m_UndoMade;
    }
        
    
    /**
     * méthode de réalisation de l'action Undo
     */
    public void undo() {
        if (m_PastedComponents.size() > 0) {
            m_EditorPanel.centerOnComponent((OSMElementComponent)m_PastedComponents.get(0));
        }
        m_EditorPanel.setFrameToFront();
        // Selects exactly the pasted components before removing them, so nothing else selected is
        // removed.
        m_EditorPanel.selectAListOfComponents(m_PastedComponents);
        m_EditorPanel.removeSelectedComponents();
        m_UndoMade = true;
    }

    /**
     * méthode de réalisation de l'action Redo
     */
    public void redo() {
        if (m_PastedComponents.size() > 0) {
            m_EditorPanel.centerOnComponent((OSMElementComponent)m_PastedComponents.get(0));
        }
        m_EditorPanel.setFrameToFront();
        // Redo pastes the current clipboard content again; the stored list is used only to center
        // the view.
        OSMApplication.ClipBoard.pasteToDocument(m_EditorPanel);
        m_UndoMade = false;
    }
    
    /**
     * défini si le Undo a été effectué or pas
     * @return true si le undo a été effectué false sinon
     */
    public boolean isUndoAble() {
        return !m_UndoMade;
    }
    
}
