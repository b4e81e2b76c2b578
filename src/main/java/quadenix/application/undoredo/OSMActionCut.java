package quadenix.application.undoredo;

import java.util.Vector;

import quadenix.application.OSMApplication;
import quadenix.application.documenteditor.OSMElementComponent;
import quadenix.application.documenteditor.OSMTreeEditorPanel;

/** 
 * classe définissant une action de Undo/Redo qu'est le couper de composants
 * d'un document 
 */
public class OSMActionCut extends OSMAction {

    /** la liste des composants des éléments coupés */
    private Vector m_CuttedComponents;
    
    /**
     * constructeur par défaut
     * @param panel panneau d'édition d'un document contenant les composants
     *              à couper
     */
    public OSMActionCut(OSMTreeEditorPanel panel) {
        
        m_EditorPanel = panel;
        // Action type codes in this package: 1 suppress, 2 cut, 3 paste, 4 move, 5 resize.
        m_ActionType = 2;
        m_CuttedComponents = new Vector();
    }

    //-------------------------------------------------------------------------
    // OSMAction
    //-------------------------------------------------------------------------
    
    /**
     * renvoie le message à afficher lorsque la commande Undo du menu Edit 
     * est choisie
     */
    public String getUndoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditUndoCut");
    }
    
    /**
     * renvoie le message à afficher lorsque la commande Redo du menu Edit 
     * est choisie
     */
    public String getRedoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditRedoCut");
    }    
    
    /**
     * défini les composants couper sur le document
     * @param components le tableau des composants
     */
    public void setCuttedComponents(Vector components) {
        // Copies the elements rather than keeping the caller's vector; repeated calls append, and
        // a null vector throws.
        for (int i = 0; i < components.size(); i++) {
            m_CuttedComponents.add(components.get(i));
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
        // With an empty list the view is not centered, but the undo still runs.
        if (m_CuttedComponents.size() > 0) {
            m_EditorPanel.centerOnComponent((OSMElementComponent)m_CuttedComponents.get(0));
        }
        m_EditorPanel.setFrameToFront();
        // Clipboard trash runs before the components come back; redo puts them through the
        // clipboard again.
        OSMApplication.ClipBoard.trash();
        m_EditorPanel.undoComponentsSuppression(false);
        m_UndoMade = true;
    }

    /**
     * méthode de réalisation de l'action Redo
     */
    public void redo() {
        if (m_CuttedComponents.size() > 0) {
            m_EditorPanel.centerOnComponent((OSMElementComponent)m_CuttedComponents.get(0));
        }
        m_EditorPanel.setFrameToFront();
        // Selects the stored components again before the clipboard call, so redo acts on the same
        // set that was cut.
        m_EditorPanel.selectAListOfComponents(m_CuttedComponents);
        OSMApplication.ClipBoard.copyInPressPaper(true);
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
