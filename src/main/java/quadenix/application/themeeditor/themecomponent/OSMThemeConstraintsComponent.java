package quadenix.application.themeeditor.themecomponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

import quadenix.application.common.OSMResizableComponent;
import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.data.theme.OSMItemFormat;
import quadenix.application.themeeditor.OSMThemeContraintsEditorPanel;

/**
 * Editable frame showing a theme item format at screen scale: model values are divided by
 * THC_COEFF for display and multiplied back when the user moves or resizes the frame.
 */
public class OSMThemeConstraintsComponent extends OSMResizableComponent {        

    /** format de l'objet d'un thème */
    private OSMItemFormat m_Format;
    
    /** label du composant */
    private THMLabel m_Label;
    
    /**
     * constructeur par défaut
     * @param pane le panneau d'édition des constraintes
     * @param format le format de l'objet défini dans un thème
     * @param label le label du composant
     */
    public OSMThemeConstraintsComponent(OSMThemeContraintsEditorPanel pane, OSMItemFormat format, String label) {
        // Bounds start at zero and are set from the format by the refresh call below.
        super(pane, 0, 0, 0, 0);
        setMinimumSize(15);
        m_Format = format;
        m_Label = new THMLabel(this, label);
        add(m_Label);
        // refresh needs a non-null format; the null checks in onMove and onResize do not protect
        // it.
        refresh();                
    }

    /**
     * défini le format d'un objet de thème
     * @param format format de l'objet
     */
    public void setFormat(OSMItemFormat format) {
        m_Format = format;
        refresh();
    }
      
    /**
     * redéssine le label du composant selon le format qui lui a été affecté
     */
    public void refresh() {        
        OSMPageItemProperties prop = m_Format.getProperties();
        // Division truncates toward zero. With a coefficient of 2, a model x of 101 shows at 50,
        // and moving the frame writes back 100, so a value can drift by less than one coefficient
        // step.
        int x = (int)(prop.getX() / OSMThemeContraintsEditorPanel.THC_COEFF);
        int y = (int)(prop.getY() / OSMThemeContraintsEditorPanel.THC_COEFF);
        int w = (int)(prop.getW() / OSMThemeContraintsEditorPanel.THC_COEFF);
        int h = (int)(prop.getH() / OSMThemeContraintsEditorPanel.THC_COEFF);
        setBounds(x, y, w, h);
        Font f = m_Format.getFont();
        // The font size is scaled by the same coefficient so the text keeps its proportion to the
        // scaled frame.
        m_Label.setFont(f.deriveFont((float)(m_Format.getFontSize() / OSMThemeContraintsEditorPanel.THC_COEFF)));
        m_Label.setForeground(m_Format.getFontColor());
        m_Label.setUnderlined(m_Format.getFontUnderlined());
        // An item that is not displayed is hidden, but it keeps its bounds and font.
        setVisible(m_Format.isDisplayed());        
    }
    
    /**
     * méthode de peinture du composant
     * @param g contexte graphique
     */
    public void paint(Graphics g) {
        // Two nested one-pixel rectangles give a two-pixel border. drawRect covers width plus one
        // pixel, hence the -1 and -3 that keep right and bottom edges inside the component.
        g.setColor(Color.GREEN);
        g.drawRect(0, 0, getWidth()  - 1, getHeight() - 1);
        g.drawRect(1, 1, getWidth()  - 3, getHeight() - 3);
       
        // Children are painted after the border, so the label draws over it.
        super.paint(g);
    }    
    //-------------------------------------------------------------------------
    // OSMResizableComponent
    //-------------------------------------------------------------------------
        
    /**
     * méthode appelée lors du déplacement du composant. Si celui ci est associé avec
     * un format, met à jour la position de ce format
     * @param x nouvelle position du composant en x
     * @param y nouvelle position du composant en y
     */
    public void onMove(int x, int y) {
        if (m_Format != null) {
            OSMPageItemProperties prop = m_Format.getProperties();
            // Screen to model is the inverse of refresh and truncates too.
            x = (int)(x * OSMThemeContraintsEditorPanel.THC_COEFF);
            y = (int)(y * OSMThemeContraintsEditorPanel.THC_COEFF);
            prop.setX(x);
            prop.setY(y);
        }
    }
    /**
     * méthode appelée lors du redimensionnement du composant. Si celui ci est associé avec
     * un format, met à jour les dimensions de ce format
     * @param w nouvelle largeur du composant
     * @param h nouvelle hauteur du composant
     */
    public void onResize(int w, int h) {
        if (m_Format != null) {
            OSMPageItemProperties prop = m_Format.getProperties();
            int wm = (int)(w * OSMThemeContraintsEditorPanel.THC_COEFF);
            int hm = (int)(h * OSMThemeContraintsEditorPanel.THC_COEFF);
            prop.setW(wm);
            prop.setH(hm);
            // The label is resized by hand to fill the component whenever the frame is resized.
            m_Label.setBounds(0, 0, w, h);
        }
    }
    /**
     * classe localle définissant un composant d'affichage d'un label de la zone de texte
     */
    static class THMLabel extends JComponent {
        
        /** définit si le label est souligné ou non */
        private boolean m_Underlined;
        
        /** le texte à afficher */
        private String m_Text;
        final OSMThemeConstraintsComponent owner;
        
        /**
         * constructeur par défaut
         * @param text le texte à afficher
         */
        public THMLabel(OSMThemeConstraintsComponent component, String text) {
            
            owner = component;
            m_Text = text;
            m_Underlined = false;            
        }
        
        /**
         * défini l'attribut underlined du label
         * @param underlined nouvel attribut souligné du label
         */
        public void setUnderlined(boolean underlined) {
            m_Underlined = underlined;
            repaint();
        }
        
        /**
         * méthode de peinture du composant
         * @param g contexte graphique
         */
        public void paint(Graphics g) {
            g.setFont(getFont());
            g.setColor(getForeground());
            int TXT_INTERLINE = 2;
            // The baseline sits at the font size plus 2 from the top, so the ascent is not
            // clipped; the text starts 2 pixels from the left.
            int txtpos = getFont().getSize() + TXT_INTERLINE;
            g.drawString(m_Text, TXT_INTERLINE, txtpos);            
            if (m_Underlined) {
                FontMetrics metrics = g.getFontMetrics();
                // Underline is 3 pixels below the baseline, from x 0 to 2 pixels past the text
                // end.
                g.drawLine(TXT_INTERLINE-2, txtpos + 3, TXT_INTERLINE + metrics.stringWidth(m_Text) + 2, txtpos + 3);
            }
        }        
    }    
}
