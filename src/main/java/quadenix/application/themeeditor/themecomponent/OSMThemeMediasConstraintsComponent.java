package quadenix.application.themeeditor.themecomponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JLabel;

import quadenix.application.common.OSMResizableComponent;
import quadenix.application.data.page.OSMPageItemProperties;
import quadenix.application.data.theme.OSMItemFormat;
import quadenix.application.themeeditor.OSMThemeContraintsEditorPanel;

/**
 * classe définissant un composant d'édition des contraintes d'un objet média d'un
 * thème (un média lui même accompagné par défaut par un label)
 */
public class OSMThemeMediasConstraintsComponent extends OSMResizableComponent {        

    /** format du label de l'objet d'un thème */
    private OSMItemFormat m_Text;   
    
    /** label du composant */
    private THMLabel m_Label;
    
    /** format de l'objet défini par le média d'un thème */
    private OSMItemFormat m_Medias;
    

    /**
     * méthode appelée lors du déplacement du composant. Si celui ci est associé avec
     * un média, met à jour les position de ce média
     * @param x nouvelle position du composant en x
     * @param y nouvelle position du composant en y
     */
    public void onMove(int x, int y) {
        // Only the media format moves; the label text format keeps its own position.
        if (m_Medias != null) {
            OSMPageItemProperties prop = m_Medias.getProperties();
            x = (int)(x * OSMThemeContraintsEditorPanel.THC_COEFF);
            y = (int)(y * OSMThemeContraintsEditorPanel.THC_COEFF);
            prop.setX(x);
            prop.setY(y);
        }
    }
        
    /**
     * méthode de peinture du composant
     * @param g contexte graphique
     */
    public void paint(Graphics g) {
        // Same two-pixel green border as the text constraints frame; children are painted over it.
        g.setColor(Color.GREEN);
        g.drawRect(0, 0, getWidth()  - 1, getHeight() - 1);
        g.drawRect(1, 1, getWidth()  - 3, getHeight() - 3);        
        super.paint(g);
    }    

    /**
     * constructeur par défaut
     * @param pane le panneau d'édition des constraintes
     * @param media le format du média
     * @param text le format du label
     * @param label le label du média du thème
     */
    public OSMThemeMediasConstraintsComponent(OSMThemeContraintsEditorPanel pane, OSMItemFormat media, OSMItemFormat text, String label) {
        super(pane, 0, 0, 0, 0);
        m_Medias = media;
        m_Text = text;
        // Horizontally centered text; the underline in THMLabel.paint relies on this centering.
        m_Label = new THMLabel(this, label, JLabel.CENTER);
        // A one-cell grid makes the label fill the whole component.
        setLayout(new GridLayout(1, 1));
        add(m_Label);
        // refresh needs both the media and the text format to be non-null.
        refresh();
    }
    
    /**
     * redéssine le composant
     */
    public void refresh() {
        // Position and size come from the media format, font and color from the text format.
        OSMPageItemProperties prop = m_Medias.getProperties();
        int x = (int)(prop.getX() / OSMThemeContraintsEditorPanel.THC_COEFF);
        int y = (int)(prop.getY() / OSMThemeContraintsEditorPanel.THC_COEFF);
        int w = (int)(prop.getW() / OSMThemeContraintsEditorPanel.THC_COEFF);
        int h = (int)(prop.getH() / OSMThemeContraintsEditorPanel.THC_COEFF);
        setBounds(x, y, w, h);        
        Font f = m_Text.getFont();
        m_Label.setFont(f.deriveFont((float)(m_Text.getFontSize() / OSMThemeContraintsEditorPanel.THC_COEFF)));
        m_Label.setForeground(m_Text.getFontColor());
        m_Label.setUnderlined(m_Text.getFontUnderlined());
        // Visibility follows the media format only; the text format's flag is ignored.
        setVisible(m_Medias.isDisplayed());  
    }
        
    /**
     * défini le format d'un objet de thème
     * @param media le format de l'objet défini par le média du thème
     * @param text le format du label
     */
    public void setFormat(OSMItemFormat media, OSMItemFormat text) {
        m_Medias = media;
        m_Text = text;
        refresh();
    }
     
    //-------------------------------------------------------------------------
    // OSMResizableComponent
    //-------------------------------------------------------------------------
        
    /**
     * méthode appelée lors du redimensionnement du composant. Si celui ci est associé avec
     * un média, met à jour les dimensions de ce média
     * @param w nouvelle largeur du composant
     * @param h nouvelle hauteur du composant
     */
    public void onResize(int w, int h) {
        if (m_Medias != null) {
            OSMPageItemProperties prop = m_Medias.getProperties();
            // Screen to model conversion, truncated, inverse of refresh.
            int wm = (int)(w * OSMThemeContraintsEditorPanel.THC_COEFF);
            int hm = (int)(h * OSMThemeContraintsEditorPanel.THC_COEFF);
            prop.setW(wm);
            prop.setH(hm);
            // Keeps the label bounds in step with the frame; the grid layout does the same on its
            // next layout pass.
            m_Label.setBounds(0, 0, w, h);
        }
    }                  

    /**
     * classe localle définissant un composant d'affichage d'un label de la zone de texte
     */
    static class THMLabel extends JLabel {
        
        /** définit si le label est souligné ou non */
        private boolean m_Underlined;
        final OSMThemeMediasConstraintsComponent owner;
        
        /**
         * constructeur par défaut
         * @param text le texte à afficher
         * @param align l'alignement horizontal du texte
         */
        public THMLabel(OSMThemeMediasConstraintsComponent component, String text, int align) {
            super(text, align);
            owner = component;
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
            // JLabel draws the text first; the underline is drawn on top of it.
            super.paint(g);
            g.setFont(getFont());
            g.setColor(getForeground());
            if (m_Underlined) {
                FontMetrics metrics = g.getFontMetrics();
                int width = metrics.stringWidth(getText());  
                // Assumes centered text: a 100 pixel wide label with 40 pixel text puts the line
                // at x 30.
                int x = (getWidth() - width) / 2;
                // Approximates the baseline of vertically centered text: height 50 with font size
                // 10 gives y 30.
                int y = (getHeight() - getFont().getSize()) / 2 + getFont().getSize();
                g.drawLine(x, y, x + width, y);
            }
        }        
    }  
}
