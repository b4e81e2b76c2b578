/*
 * Shows one colour swatch per configured colour slot in a single-row grid and keeps the swatches
 * in step with the document's presentation properties. The constructor reads the slot count and
 * sets up the grid. initColors then builds each swatch from application defaults, overridden by
 * the active document's presentation values when a tree editor exists. Once the owning frame
 * registers it as a property listener, each change to a slot's colour or label is pushed into the
 * matching swatch and the panel is repainted.
 */
package quadenix.application.documenteditor;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;

import quadenix.application.OSMApplication;

public class OSMTreeEditorColorBar extends JComponent implements
        MouseListener, PropertyChangeListener {

    public void mouseExited(MouseEvent e) {
        
    }

    public void mouseEntered(MouseEvent e) {
        
    }

    public void mouseReleased(MouseEvent e) {
        
    }

    public OSMTreeEditorColorBar(OSMTreeEditorPanel panel) {
        m_Panel = panel;
        addMouseListener(this);
        // The slot count sets the number of grid columns. initColors runs after m_Panel is
        // assigned because it reads the panel's document.
        m_ColorNumber = OSMApplication.Properties.getIntProp("OSM_NumberOfColors");
        m_MainLayout = new GridLayout(1, m_ColorNumber, 3, 3);
        setLayout(m_MainLayout);
        initColors();
    }

    public void mousePressed(MouseEvent e) {
    }

    public void propertyChange(PropertyChangeEvent e) {
        String key = e.getPropertyName();
        if (key.startsWith("colors.color")) {
            // For a key such as colors.color3.label, end is 3.label.
            String end = key.substring("colors.color".length(), key.length());

            for (int i = 0; i < m_ColorNumber; i++) {
                // The trailing dot stops slot 1 from matching 12.color. With end 12.label, only
                // i=11 passes.
                if (end.startsWith(""+(i+1)+".")) {
                    // New values must be a Color for color keys and a String for label keys, or
                    // the cast throws.
                    if (end.endsWith("color")) {
                        ((OSMColorComponent)m_ColorComponents.get(i)).setColor((Color)e.getNewValue());
                    } else if (end.endsWith("label")) {
                        ((OSMColorComponent)m_ColorComponents.get(i)).setText((String)e.getNewValue());
                    }
                }
            }
            // Runs for every colors.color key, even one that matched no slot.
            m_Panel.repaintAllComponents();
        } 
    }
    
    private int m_ColorNumber;
    private GridLayout m_MainLayout;
    private OSMTreeEditorPanel m_Panel;
    /**
     * Index i holds the swatch for slot i+1, in the same order they were added to the grid.
     */
    private Vector m_ColorComponents;

    public void mouseClicked(MouseEvent e) {

    }

    private void initColors() {
        m_ColorComponents = new Vector();
        for (int i = 0; i < m_ColorNumber; i++) {
            String key;
            Color c, dc;
            String l, dl;
            
            
            // The default colour is read as a base-16 RGB string. An empty property falls back to
            // gray, and a non-hex value makes parseInt throw.
            if (!"".equals(key=OSMApplication.Properties.getStringProp("OSM_Color"+
                    (i+1)+"Color"))) {
                dc = new Color(Integer.parseInt(key, 16));
            }
            else dc = Color.GRAY;
            c = dc;
            
            if (!"".equals(key=OSMApplication.Localisation.getString(
                    "OSM_Color"+(i+1)+"Label"))) {
                dl = key;
            }
            else dl = "";
            l = dl;
            
            // The presentation is consulted only when a tree editor is active, with the defaults
            // passed as the fallback arguments.
            if (OSMApplication.TreeEditor != null) {
                c = (Color)m_Panel.getDocument().getPresentation().getProperty(
                        "colors.color"+(i+1)+".color",dc);
                        
                l = (String)m_Panel.getDocument().getPresentation().getProperty(
                        "colors.color"+(i+1)+".label", dl);
            } 
            OSMColorComponent osmc = new OSMColorComponent(m_Panel, c, l);
            m_ColorComponents.add(osmc);
            add(osmc);
            
        }
        repaint();
    }
}
