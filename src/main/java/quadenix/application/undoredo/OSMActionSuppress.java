package quadenix.application.undoredo;

import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.documenteditor.OSMElementComponent;
import quadenix.application.documenteditor.OSMTreeEditorPanel;

/** 
 * classe définissant une action de Undo/Redo qu'est la suppression d'un composant
 * d'un document 
 */
public class OSMActionSuppress extends OSMAction {

    /** la liste des composants des éléments supprimés  */
    private Vector m_DeletedComponents;
    
    /**
     * constructeur par défaut
     * @param panel panneau d'édition d'un document contenant les composants
     *              à supprimer
     */
    public OSMActionSuppress(OSMTreeEditorPanel panel) {
        
        m_EditorPanel = panel;
        // Type code 1 marks a suppression.
        m_ActionType = 1;
        m_DeletedComponents = new Vector();
    }

    //-------------------------------------------------------------------------
    // OSMAction
    //-------------------------------------------------------------------------
    
    /**
     * renvoie le message à afficher lorsque la commande Undo du menu Edit 
     * est choisie
     */
    public String getUndoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditUndoDelete");
    }
    
    /**
     * renvoie le message à afficher lorsque la commande Redo du menu Edit 
     * est choisie
     */
    public String getRedoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditRedoDelete");
    }    
    
    /**
     * défini les composants supprimés du document
     * @param components le tableau des composants
     */
    public void setDeletedComponents(Vector components) {
        // Copies the elements rather than keeping the caller's vector; repeated calls append.
        for (int i = 0; i < components.size(); i++) {
            m_DeletedComponents.add(components.get(i));
        }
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
     */
    public void undo() {
        // With an empty list the view is not centered, but the undo still runs.
        if (m_DeletedComponents.size() > 0) {
            m_EditorPanel.centerOnComponent((OSMElementComponent)m_DeletedComponents.get(0));
        }
        m_EditorPanel.setFrameToFront();
        // Uses the same restore call as undoing a cut, without going through the clipboard.
        m_EditorPanel.undoComponentsSuppression(false);
        m_UndoMade = true;
    }

    /**
     * méthode de réalisation de l'action Redo
     */
    public void redo() {

        if (m_DeletedComponents.size() > 0) {
            m_EditorPanel.centerOnComponent((OSMElementComponent)m_DeletedComponents.get(0));
        }
        m_EditorPanel.setFrameToFront();
        // Selects exactly the stored components before deleting, so redo removes the same set.
        m_EditorPanel.selectAListOfComponents(m_DeletedComponents);
        m_EditorPanel.deleteSelectedComponents();
        m_UndoMade = false;
    }
    
    /**
     * défini si le Undo a été effectué or pas
     * @return true si le undo a été effectué false sinon
     */
    public boolean isUndoAble() {
        // Undo and redo availability are always opposite, both driven by m_UndoMade.
        return !m_UndoMade;
    }
    
}
