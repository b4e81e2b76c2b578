/*
 * Paints one 20×20 colour swatch with a bevelled edge and turns mouse presses into either a colour
 * pick or a colour-chooser dialog. A press starts a helper thread that waits up to 15 × 20 ms, and
 * a second press on the same swatch within that window cuts the wait short. On the Swing event
 * thread the helper then either reports the swatch colour to the owning OSMDrawingColorPanel or
 * opens a JColorChooser and reports the chosen colour. The swatch and its thread share m_Color and
 * m_Thread.
 */
package quadenix.application.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import quadenix.application.OSMApplication;

public class OSMDrawingColorComponent extends JComponent implements MouseListener {

    public OSMDrawingColorComponent(OSMDrawingColorPanel p, Color c) {
        super();
        m_Panel = p;
        m_Color = c;
        this.setSize(20, 20);
        this.setPreferredSize(new Dimension(20, 20));
        this.setMinimumSize(new Dimension(20, 20));
        addMouseListener(this);

    }

    private OSMDrawingColorPanel m_Panel;
    /**
     * Swatch colour, read by the inner thread; outside the constructor it is replaced only through
     * setColor.
     */
    Color m_Color;

    /**
     * Press-timing thread; set back to null at the end of its run, so the next press creates a new
     * one.
     */
    private ColorButtonThread m_Thread;

    /**
     * Once set there is no way back; presses are then ignored.
     */
    private boolean m_OnlyForDisplay = false;

    public void setOnlyForDisplay() {
        m_OnlyForDisplay = true;
    }

    public void paint(Graphics g) {
        g.setColor(m_Color);
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        g.fillRect(0, 0, w, h);
        // Bevel factors: a red channel of 200 gives a dark edge of 150 and a light edge of 240; a
        // channel of 250 would give 300, so the light colour is capped at 255.
        double coeffLow = 0.75;
        double coeffHi = 1.2;
        Color low = new Color((int) (m_Color.getRed() * coeffLow),
                (int) (m_Color.getGreen() * coeffLow), (int) (m_Color.getBlue() * coeffLow));
        Color hi = new Color(Math.min(255, (int) (m_Color.getRed() * coeffHi)),
                Math.min(255, (int) (m_Color.getGreen() * coeffHi)),
                Math.min(255, (int) (m_Color.getBlue() * coeffHi)));
        // Light edge on top and left, dark edge on bottom and right, so the swatch looks raised.
        g.setColor(hi);
        g.drawLine(0, 0, w, 0);
        g.drawLine(0, 0, 0, h);
        g.setColor(low);
        g.drawLine(w, 1, w, h);
        g.drawLine(1, h, w, h);

    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        if (!m_OnlyForDisplay) {
            if (m_Thread == null) {
                m_Thread = new ColorButtonThread(this, this);
                m_Thread.clic();
            } else {
                m_Thread.clic();
            }
        }
    }

    class ColorButtonThread extends Thread {

        /**
         * The first call marks the thread as running and starts it; every later call only clears
         * m_Running, which the wait loop in run treats as a second press.
         */
        public void clic() {
            if (m_First) {
                m_First = false;
                if (!m_Running) {
                    m_Running = true;
                    start();
                } else {
                    m_Running = false;
                }
            } else {
                m_Running = false;
            }
        }

        public ColorButtonThread(OSMDrawingColorComponent onlydisplay,
                                 OSMDrawingColorComponent panel) {
            super();
            m_TimeOut = 15;
            m_Compo = panel;
            m_Running = false;
            m_First = true;
        }

        public void run() {
            try {
                if (m_Panel != null) {
                    // At most 15 sleeps of 20 ms, about 300 ms; m_TimeOut still above zero
                    // afterwards records that a second press arrived in time.
                    while (m_Running && m_TimeOut > 0) {
                        Thread.sleep(20);
                        m_TimeOut--;
                    }
                    // Time left means a second press ended the wait, so the chooser opens. A
                    // timeout means a single press, so the swatch colour is selected. Either runs
                    // on the event thread, and this thread waits for it.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if (m_TimeOut > 0) {
                                Color newColor = JColorChooser.showDialog(null,
                                        OSMApplication.Localisation.getString("OSM_ChooseColor"),
                                        m_Color);
                                if (newColor != null) {
                                    // m_Compo is this same swatch, so setColor replaces m_Color
                                    // before it is passed on, and the panel receives the newly
                                    // chosen colour.
                                    m_Compo.setColor(newColor);
                                    m_Panel.onColorChange(m_Color);
                                }
                            } else {
                                m_Panel.onColorChange(m_Color);
                            }
                        }
                    });
                }
                // Clearing the reference lets the next press start a fresh timing cycle, since a
                // Thread can be started only once.
                m_Thread = null;
            } catch (Exception e) {
            }
        }

        private int m_TimeOut;
        private OSMDrawingColorComponent m_Compo;
        private boolean m_First;
        private boolean m_Running;
    }

    public void setColor(Color newColor) {
        m_Color = newColor;
        repaint();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

}
