package quadenix.application.undoredo;

import quadenix.application.OSMApplication;
import quadenix.application.documenteditor.OSMTreeEditorPanel;

/**
 * classe de base des actions de Undo/Redo ; utilisée telle quelle, elle
 * signifie qu'il n'y a rien à défaire ni à refaire
 */
public class OSMAction {

    /** panneau d'édition du document sur lequel porte l'action */
    protected OSMTreeEditorPanel m_EditorPanel;

    /** vrai lorsque le Undo a été effectué */
    protected boolean m_UndoMade;

    /** type de l'action : 0 aucune, 1 suppression, 2 couper, 3 coller,
     *  4 déplacement, 5 redimensionnement */
    protected int m_ActionType;

    /** méthode de réalisation de l'action Undo */
    public void undo() {
    }

    /** méthode de réalisation de l'action Redo */
    public void redo() {
    }

    public boolean isUndoAble() {
        return false;
    }

    public boolean isRedoAble() {
        return false;
    }

    public String getUndoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditUndoNA");
    }

    public String getRedoLabel() {
        return OSMApplication.Localisation.getString("TED_MenuEditRedoNA");
    }

    public OSMTreeEditorPanel getEditorPanel() {
        return m_EditorPanel;
    }

    public int getActionType() {
        return m_ActionType;
    }
}
