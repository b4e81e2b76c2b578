/*
 * Holds a palette of sixteen fixed swatches and the colour currently selected with them, which
 * starts as black. Each swatch calls onColorChange when it is picked or edited; the panel records
 * the colour and passes it on to the OSMDrawingPanel it was built with.
 */
package quadenix.application.draw;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class OSMDrawingColorPanel extends JPanel {

    public OSMDrawingColorPanel(OSMDrawingPanel panel) {
        m_Panel = panel;
        setLayout(new GridBagLayout());
        initColorButtons();
        m_CurrentColor = Color.BLACK;
    }

    private OSMDrawingPanel m_Panel;

    /**
     * Read by the drawing panel for every stroke, fill and text commit.
     */
    private Color m_CurrentColor;
    public Color getCurrentColor() {
        return m_CurrentColor;
    }

    private void initColorButtons() {
        JPanel colorchoose = new JPanel();
        // Eight rows by two columns fit exactly the sixteen swatches added below, placed two per
        // row in the order they are added.
        colorchoose.setLayout(new GridLayout(8, 2));
        OSMDrawingColorComponent compo = new OSMDrawingColorComponent(this,
                Color.WHITE);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.LIGHT_GRAY);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.RED);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.YELLOW);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.GREEN);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.CYAN);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.MAGENTA);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.PINK);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.BLACK);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.GRAY);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, Color.ORANGE);
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, new Color(155, 101, 74));
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, new Color(52, 118, 51));
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, new Color(73, 58, 158));
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, new Color(36, 173, 181));
        colorchoose.add(compo);
        compo = new OSMDrawingColorComponent(this, new Color(175, 10, 14));
        colorchoose.add(compo);
        // The whole grid is the single child of this GridBagLayout panel, added with default
        // constraints.
        add(colorchoose);
    }

    /**
     * Called from a swatch on the Swing event thread; the colour is stored before being forwarded,
     * so getCurrentColor already returns it when the drawing panel reacts.
     */
    public void onColorChange(Color c) {
        m_CurrentColor = c;
        m_Panel.onColorChange(m_CurrentColor);
    }

}
