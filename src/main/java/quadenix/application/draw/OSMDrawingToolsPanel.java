package quadenix.application.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import quadenix.application.OSMApplication;

/**
 * Palette of drawing tools, pen size and a swatch of the current colour. Only one tool button is
 * selected at a time. The chosen tool and size are read back through getCurrentTool and
 * getPenSize.
 */
public class OSMDrawingToolsPanel extends JPanel
                                  implements ActionListener
{
    // Constantes désignant les outils
    public static final int OSMDRAW_ERASE  = 1;
    /**
     * Tool codes are distinct values from 0 to 6. They are listed out of numeric order, so a tool
     * is identified by its value, not by its position here.
     */
    public static final int OSMDRAW_FILL   = 6;
    public static final int OSMDRAW_RECT   = 5;
    public static final int OSMDRAW_LINE   = 2;
    public static final int OSMDRAW_TEXT   = 3;
    public static final int OSMDRAW_FREE   = 0;
    public static final int OSMDRAW_CIRCLE = 4;

    // Le panneau qui va recevoir les notifications
    private OSMDrawingPanel      m_Panel;

    // Les boutons de sélection initialisés à pinceau libre au départ
    private JToggleButton        m_FreePainter;
    private JToggleButton        m_Eraser;
    private JToggleButton        m_LinePainter;
    private JToggleButton        m_TextPainter;
    private JToggleButton        m_CirclePainter;
    private JToggleButton        m_RectPainter;
    private JToggleButton        m_Filler;

    // L'outil actuellement sélectionné
    private int                  m_CurrentTool;   

    // L'affichage de la couleur actuellement sélectionnée
    private OSMDrawingColorComponent   m_ColorDisp;

    // La sélection de taille
    private JComboBox            m_Size;

    // la taille du pinceau
    private int                  m_PenSize;

    /**
     *  actionPerformed:
     *  appelé lorsqu'un des boutons est appuyé.
     *  La méthode permet de désélectionner tous les autres sélecteurs
     *  par rapport au bouton appuyé;
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // This runs on every event, so leaving the eraser gives the size choice back. Only the
        // eraser branch turns it off again.
        m_Size.setEnabled(true);
        if ( "FREE".equals( e.getActionCommand() ))
        {
            // All buttons are cleared, then the pressed one is selected. This keeps exactly one
            // selected even when the user clicks the tool that is already active, which a toggle
            // button would otherwise switch off.
            unSelectAllButton();
            m_FreePainter.setSelected(true);
            m_CurrentTool = OSMDRAW_FREE;
            sendNotif2DrawPane();
        }
        else if ( "ERASE".equals( e.getActionCommand() ))
        {
            unSelectAllButton();
            m_Size.setEnabled(false);
            m_Eraser.setSelected(true);
            m_CurrentTool = OSMDRAW_ERASE;
            sendNotif2DrawPane();
        }
        else if ( "LINE".equals( e.getActionCommand() ))
        {
            unSelectAllButton();
            m_LinePainter.setSelected(true);
            m_CurrentTool = OSMDRAW_LINE;
            sendNotif2DrawPane();
        }
        else if ( "TEXT".equals( e.getActionCommand() ))
        {
            unSelectAllButton();
            m_TextPainter.setSelected(true);
            m_CurrentTool = OSMDRAW_TEXT;
            sendNotif2DrawPane();
        }
        else if ( "CIRCLE".equals( e.getActionCommand() ))
        {
            unSelectAllButton();
            m_CirclePainter.setSelected(true);
            m_CurrentTool = OSMDRAW_CIRCLE;
            sendNotif2DrawPane();
        }
        else if ( "RECT".equals( e.getActionCommand() ))
        {
            unSelectAllButton();
            m_RectPainter.setSelected(true);
            m_CurrentTool = OSMDRAW_RECT;
            sendNotif2DrawPane();
        }
        else if ( "FILL".equals( e.getActionCommand() ))
        {
            unSelectAllButton();
            m_Filler.setSelected(true);
            m_CurrentTool = OSMDRAW_FILL;
            sendNotif2DrawPane();
        }
        else if ( "SIZE".equals( e.getActionCommand() ))
        {
            // The only items are "1", "2" and "3", so this parse cannot fail.
            m_PenSize = Integer.parseInt( (String) m_Size.getSelectedItem() );
        }
    } // actionPerformed

    /**
     * Retourne l'outil sélectionné
     *
     * @return l'outil sélectionné
     */
    public int getCurrentTool()
    {
        return m_CurrentTool;
    } // getCurrentTool

    /**
     * Retourne la taille sélectionnée
     *
     * @return la taille sélectionnée
     */
    public int getPenSize()
    {
        return m_PenSize;
    } // getPenSize

    /**
     *  Constructeur de la palette d'outils
     *
     *  @param panel le panneau de dessin
     */
    public OSMDrawingToolsPanel( OSMDrawingPanel panel )
    {
        // on initialise les boutons avec les icônes correspondantes
        super();
        // This may be null. sendNotif2DrawPane then skips the notification, but the tool is still
        // recorded here.
        m_Panel = panel;
        setLayout(new GridBagLayout());
        m_FreePainter = new JToggleButton();
        m_FreePainter.setIcon(new javax.swing.ImageIcon(OSMApplication.ImageFactory.getImageDrawPen()));
        m_Eraser = new JToggleButton();
        m_Eraser.setIcon( new javax.swing.ImageIcon(OSMApplication.ImageFactory.getImageDrawErase()));
        m_LinePainter = new JToggleButton();
        m_LinePainter.setIcon( new javax.swing.ImageIcon(OSMApplication.ImageFactory.getImageDrawLine()));
        m_TextPainter = new JToggleButton();
        m_TextPainter.setIcon( new javax.swing.ImageIcon(OSMApplication.ImageFactory.getImageDrawText()));
        m_CirclePainter = new JToggleButton();
        m_CirclePainter.setIcon( new javax.swing.ImageIcon(OSMApplication.ImageFactory.getImageDrawCircle()));
        m_RectPainter = new JToggleButton();
        m_RectPainter.setIcon( new javax.swing.ImageIcon(OSMApplication.ImageFactory.getImageDrawRect()));
        m_Filler = new JToggleButton();
        m_Filler.setIcon( new javax.swing.ImageIcon(OSMApplication.ImageFactory.getImageDrawFill()));

        // la sélection de taille
        Vector v = new Vector();
        v.add("1");
        v.add("2");
        v.add("3");
        m_Size = new JComboBox(v);

        // l'affichage de couleur
        m_ColorDisp = new OSMDrawingColorComponent( null, Color.BLACK);
        m_ColorDisp.setPreferredSize(new Dimension(30, 30));
        m_ColorDisp.setOnlyForDisplay();

        // on initialise l'affecation des id et leur mise en page
        m_ColorDisp.setColor(Color.BLACK);
        // Listeners are registered only after every component exists, because initActionListener
        // uses all of them.
        initLayout();
        initActionListener();
        // setSelected fires no action event. The initial tool is therefore stored directly, and
        // the drawing panel is not notified at construction.
        m_FreePainter.setSelected(true);
        m_CurrentTool = OSMDRAW_FREE;
        m_PenSize = 1;

    } // OSMDrawingToolsPanel

    /**
     *  initActionListener:
     *  Enregistre l'affactation des id des boutons à leur fonction
     */
    private void initActionListener()
    {
        // Le bouton libre
        m_FreePainter.addActionListener(this);
        m_FreePainter.setActionCommand("FREE");

        // Le bouton de gomme
        m_Eraser.addActionListener(this);
        m_Eraser.setActionCommand("ERASE");

        // Le bouton de ligne
        m_LinePainter.addActionListener(this);
        m_LinePainter.setActionCommand("LINE");

        // Le bouton de texte
        m_TextPainter.addActionListener(this);
        m_TextPainter.setActionCommand("TEXT");

        // Le bouton de cercle
        m_CirclePainter.addActionListener(this);
        m_CirclePainter.setActionCommand("CIRCLE");

        // Le bouton de rectangle
        m_RectPainter.addActionListener(this);
        m_RectPainter.setActionCommand("RECT");

        // Le bouton de remplissage
        m_Filler.addActionListener(this);
        m_Filler.setActionCommand("FILL");

        // La taille
        m_Size.addActionListener(this);
        m_Size.setActionCommand("SIZE");

    } // initActionListener

    /**
     *  unSelectAllButton:
     *  Permet de désélectionner tous les boutons
     */
    private void unSelectAllButton()
    {
        m_FreePainter.setSelected(false);
        m_Eraser.setSelected(false);
        m_LinePainter.setSelected(false);
        m_TextPainter.setSelected(false);
        m_CirclePainter.setSelected(false);
        m_RectPainter.setSelected(false);
        m_Filler.setSelected(false);

    } // unSelectAllButton

    /**
     *  sendNotif2DrawPane:
     *  notifie le panneau de l'outil sélectionné
     */
    private void sendNotif2DrawPane()
    {
        if ( m_Panel != null )
            m_Panel.onToolsChoosen();
    } // sendNotif2DrawPane

    /**
     * initLayout:
     * Place les paramètres à l'écran.
     *
     *  Libre    Gomme
     *  Ligne    Texte
     *  Cercle   Rectangle
     *  Remplir
     *  Taille   Couleur
     */
    private void initLayout()
    {
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused. Only gridx and gridy change between components, so
        // every component gets the same insets and a 1 x 1 cell.
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        add(m_FreePainter, c);
        c.gridy = 1;
        add(m_LinePainter, c);
        c.gridy = 2 ;
        add(m_CirclePainter, c);
        c.gridy = 3;
        add(m_Filler, c);
        c.gridx = 1;
        c.gridy = 0;
        add(m_Eraser, c);
        c.gridy = 1;
        add(m_TextPainter, c);
        c.gridy = 2;
        add(m_RectPainter, c);
        c.gridx = 0;
        // Size and colour share the last row, below the fill button, which is alone on row 3.
        c.gridy = 4;
        add(m_Size, c);
        c.gridx = 1;
        add(m_ColorDisp, c);

    } // initLayout

    /**
     *  onColorChange:
     *  appelé lors du changement de la couleur sur le sélecteur de couleur
     *
     *  @param c la nouvelle couleur sélectionnée.
     */
    protected void onColorChange(Color c)
    {
        // Only the swatch changes. The colour itself is not stored in this panel.
        m_ColorDisp.setColor(c);
    } // onColorChange

} // OSMDrawingToolsPanel
