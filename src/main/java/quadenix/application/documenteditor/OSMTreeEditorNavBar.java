/*
 * A click strip that steers the tree panel: a press in the left third moves it left, a press in
 * the right third moves it right, and a press anywhere else returns it to the centre.
 */
package quadenix.application.documenteditor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

public class OSMTreeEditorNavBar extends JComponent implements MouseListener {

    public OSMTreeEditorNavBar(OSMTreeEditorPanel panel) {
        m_Panel = panel;
        addMouseListener(this);
    }
    
    public void mousePressed(MouseEvent e) {
        // Example with width 300: limit is 100, so x below 100 goes left, x above 200 goes right,
        // and 100 to 200 inclusive recentres.
        int limit = this.getWidth()/3;
        if (e.getX() < limit) {
            m_Panel.onNavBarMoveToLeft();
        }else if (e.getX() > 2*limit) {
            m_Panel.onNavBarMoveToRight();
        }else {
            m_Panel.onNavBarReturnToCenter();
        }
    }

    public void mouseReleased(MouseEvent e) {
        
    }

    public void mouseEntered(MouseEvent e) {
        
    }

    public void mouseExited(MouseEvent e) {
        
    }

    public void mouseClicked(MouseEvent e) {
        
    }
    
    private OSMTreeEditorPanel m_Panel;

}
