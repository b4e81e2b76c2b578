package quadenix.application.undoredo;

/**
 * la classe Undo conserve la dernière action effectuée, utilisée par les
 * opérations undo/redo de Quadenix.
 */
public class OSMUndoRedo {
    
    /** la dernière action effectuée */
    private OSMAction m_LastAction = new OSMAction();
    
    /**
     * Holds a single action, starting as a plain OSMAction; each set replaces the previous one.
     */
    public OSMAction getLastAction() { 
        return m_LastAction; 
    }
    
    public void setLastAction( OSMAction action ) {
        m_LastAction = action;
    }
}
