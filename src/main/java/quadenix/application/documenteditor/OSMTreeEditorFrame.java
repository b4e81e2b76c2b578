/*
 * Hosts one document's tree editor in an internal window. A layered background panel stacks a
 * navigation bar, the wide tree panel and the colour bar, all sized from constants scaled by the
 * display coefficient. Activating the window makes its panel the application-wide
 * OSMApplication.TreeEditor and moves the element and slide editors' registrations to it. Closing
 * is intercepted so a modified document can be saved or discarded first; the frame then leaves
 * TreeEditorFrameList, resets the shared editors and hands selection to another frame. A mouse
 * resize recomputes the coefficient from the new width, rescales the constants and child bounds,
 * and snaps the window to the scaled size.
 */
package quadenix.application.documenteditor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMDocument;
import quadenix.application.file.OSMFileSaveAs;
import quadenix.application.menucommand.OSMMenuFileSaveAs;
import quadenix.application.undoredo.OSMAction;

public class OSMTreeEditorFrame extends JInternalFrame implements InternalFrameListener, ComponentListener, MouseListener {

    public void internalFrameIconified(InternalFrameEvent e) {
    
    }
    
    public void internalFrameDeiconified(InternalFrameEvent e) {
    
    }
    
    /**
     * bRet ends true only when the document is unmodified, the user picks No, or the chosen save
     * reports success.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
        boolean bRet = false;
        int ret = 0;
        try {
            // Selecting the frame fires activation, so OSMApplication.TreeEditor points at this
            // frame's panel before it is captured below. Failures are ignored.
            setSelected(true);
        }catch(Exception ex) {}
        if ( m_TreeEditorPanel.getDocument().isModified() ) {
            String title = OSMApplication.Localisation.getString("TED_CloseConfirmTitle");
            String confirm = OSMApplication.Localisation.getString("TED_CloseConfirm");
            ret = JOptionPane.showConfirmDialog(this, confirm, title, JOptionPane.YES_NO_CANCEL_OPTION);
            if ( ret==JOptionPane.YES_OPTION ) {
                // A temporary document goes through the Save As command. Any other document is
                // written back to its existing path and file name.
                if ( m_TreeEditorPanel.getDocument().isTemporary() ) {
                    OSMMenuFileSaveAs saveas;
                    saveas = new OSMMenuFileSaveAs(this, m_TreeEditorPanel.getDocument());
                    bRet = saveas.runCommand();
                }else {
                    try {
                        OSMFileSaveAs saver = new OSMFileSaveAs(
                                m_TreeEditorPanel.getDocument().getPath(),
                                m_TreeEditorPanel.getDocument().getFileName(),
                                m_TreeEditorPanel.getDocument(), true
                        );
                        bRet = saver.save2File();
                    }catch(Exception exp) {
                        bRet = false;
                        String tit = OSMApplication.Localisation.getString("OSM_FileSavePbTitle");
                        String msg = OSMApplication.Localisation.getString("OSM_FileSavePbMsg");
                        JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame, msg, 
                                tit, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }else if ( ret==JOptionPane.NO_OPTION ) {
                bRet = true;
            }
        }else {
            bRet = true;
        }
        // When the document was unmodified, ret stays 0, which equals YES_OPTION, so the cancel
        // and closed-dialog checks pass.
        if ( bRet && ret!=JOptionPane.CANCEL_OPTION && ret!=JOptionPane.CLOSED_OPTION ) {
                OSMApplication.TreeEditorFrameList.remove(this);
                OSMApplication.ElementEditor.monitorNoElement();
                OSMApplication.SlideEditor.monitorNoSlide();
                this.setVisible(false);
                // Captured before another frame is selected, because that selection reassigns
                // OSMApplication.TreeEditor in internalFrameActivated.
                OSMTreeEditorPanel panel2Clean = OSMApplication.TreeEditor;
                // If the last undoable action belongs to this panel, it is replaced by an empty
                // OSMAction, so undo no longer points at the closed editor.
                if ( OSMApplication.UndoRedo.getLastAction().getEditorPanel()==this.m_TreeEditorPanel ) {
                    OSMAction action = new OSMAction();
                    OSMApplication.UndoRedo.setLastAction(action);
                }
                // The first remaining frame in the list is activated. With none left, the slide
                // editor's navigation buttons are disabled.
                if ( OSMApplication.TreeEditorFrameList.size()>0 ) {
                    OSMTreeEditorFrame f = (OSMTreeEditorFrame) OSMApplication.TreeEditorFrameList.get(0);
                    try {       
                        f.setSelected(true);
                    }catch(Exception ex) {}
                }else {
                    OSMApplication.SlideEditor.disableNavButtons();
                }
                panel2Clean.clean();
                dispose();
        }else {
        }
    }
    
    public void internalFrameClosed(InternalFrameEvent e) {
    
    }
    
    public void internalFrameDeactivated(InternalFrameEvent e) {
        
    }
    
    /**
     * Unregistering has to use the previous OSMApplication.TreeEditor, so these three calls come
     * before the reassignment, and that field must already be non-null. The new panel is then
     * registered with both editors and its last selection is restored.
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        OSMApplication.ElementEditor.unRegister2TreeEditor(OSMApplication.TreeEditor);
        OSMApplication.SlideEditor.unRegister2TreeEditor(OSMApplication.TreeEditor);
        OSMApplication.TreeEditor.unRegister2SlideEditor(OSMApplication.SlideEditor);
        OSMApplication.TreeEditor = this.m_TreeEditorPanel;
        OSMApplication.ElementEditor.register2TreeEditor(OSMApplication.TreeEditor);
        OSMApplication.SlideEditor.register2TreeEditor(OSMApplication.TreeEditor);
        OSMApplication.TreeEditor.register2SlideEditor(OSMApplication.SlideEditor);
        OSMApplication.TreeEditor.reselectLastComponent();
        OSMApplication.SlideEditor.refreshTitleSummaryButtons();
    }
    
    public OSMTreeEditorPanel getTreeEditorPanel() {
        return this.m_TreeEditorPanel;
    }
    
    /**
     * Initializes whichever panel is globally active, which need not be this frame's.
     */
    public void waitForInit() {
        OSMApplication.TreeEditor.initialize();
    }
    
    public int getTrashSize() {
        return this.m_TrashcanSize;
    }
    
    /**
     * Any exception during setup is swallowed, which can leave fields such as the panels null.
     */
    public OSMTreeEditorFrame(boolean first) {
        super();
        m_LastSelectedComponent = null;
        try {
            initTreeEditorFrame(first);
        }
        catch (Exception roe) {}

    }

    public OSMTreeEditorFrame() {
        this(false);
    }
    
    public void internalFrameOpened(InternalFrameEvent e) {
    }
    
    private void initTreeEditorFrame(boolean first) {
        m_panel = new OSMTreeEditorBgPanel(this);
        m_panel.setLayout(null);
        // Every frame starts on a new OSMDocument(1). For the first frame, the global TreeEditor
        // is set here, before any activation event.
        m_TreeEditorPanel = new OSMTreeEditorPanel(new OSMDocument(1), this);
        if ( first ) {
            OSMApplication.TreeEditor = m_TreeEditorPanel;
        }
        m_NavBar = new OSMTreeEditorNavBar(m_TreeEditorPanel);
        m_NavBar.setBounds(0,0, OSM_TREE_EDITOR_VISIBLE_WIDTH, OSM_TREE_EDITOR_NAV_HEIGHT);
        m_panel.add(m_NavBar);
        m_panel.moveToFront(m_NavBar);
        // The tree panel is 100000 pixels wide and is shifted left by half of that, scaled by the
        // coefficient; at coefficient 100 the shift is -50000.
        int middle = Math.round(50000*m_DisplayCoeff/100f);
        m_TreeEditorPanel.setBounds(-middle, OSM_TREE_EDITOR_NAV_HEIGHT, 100000, OSM_TREE_EDITOR_VISIBLE_HEIGHT-OSM_TREE_EDITOR_NAV_HEIGHT);
        m_panel.add(m_TreeEditorPanel);
        m_panel.moveToFront(m_TreeEditorPanel);
        m_ColorBar = new OSMTreeEditorColorBar(m_TreeEditorPanel);
        m_ColorBar.setBounds(3, 
                             OSM_TREE_EDITOR_VISIBLE_HEIGHT-OSM_TREE_EDITOR_COLORBAR_HEIGHT-OSM_TREE_EDITOR_COLORBAR_BORDER,
                             OSM_TREE_EDITOR_COLORBAR_WIDTH,
                             OSM_TREE_EDITOR_COLORBAR_HEIGHT);
        m_panel.add(m_ColorBar);
        m_panel.moveToFront(m_ColorBar);
        // The colour bar follows presentation changes only after this registration.
        m_TreeEditorPanel.getDocument().getPresentation().addPropertyChangeListener(m_ColorBar);
        m_panel.setPreferredSize(new Dimension(OSM_TREE_EDITOR_VISIBLE_WIDTH-10,OSM_TREE_EDITOR_VISIBLE_HEIGHT-10));
        getContentPane().add(m_panel);
        setSize(OSM_TREE_EDITOR_VISIBLE_WIDTH+10,OSM_TREE_EDITOR_VISIBLE_HEIGHT+30);
        setMaximumSize(new Dimension(810,630));
        setMinimumSize(new Dimension(405, 315));
        setLocation(0, 0);
        setResizable(true);
        setClosable(true);
        String title = OSMApplication.Localisation.getString("TED_FrameTitle");
        title = title + " - " + m_TreeEditorPanel.getDocument().getPath();
        setTitle(title);
        // Only frames other than the first get the logo icon.
        if ( !first ) setFrameIcon(OSMApplication.ImageFactory.getIconLogo());
        int delta = OSMApplication.getInternalFrameDelta();
        setLocation(delta, delta);
        // Keeps Swing from closing the frame, so internalFrameClosing can ask first and dispose of
        // the frame itself.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(this);
        addComponentListener(this);
        addMouseListener(this);
        addKeyListener(new KeyEH(this));
    }
    
    /**
     * Reapplies the rescaled constants to the children. Unlike the initial layout, the tree
     * panel's x offset here is a fixed -50000.
     */
    private void scaleComponents() {
        m_NavBar.setBounds(0,0, OSM_TREE_EDITOR_VISIBLE_WIDTH, OSM_TREE_EDITOR_NAV_HEIGHT);
        m_TreeEditorPanel.setBounds(-50000, OSM_TREE_EDITOR_NAV_HEIGHT, 100000, OSM_TREE_EDITOR_VISIBLE_HEIGHT-OSM_TREE_EDITOR_NAV_HEIGHT);
        int y = OSM_TREE_EDITOR_VISIBLE_HEIGHT-OSM_TREE_EDITOR_COLORBAR_HEIGHT-OSM_TREE_EDITOR_COLORBAR_BORDER;
        m_ColorBar.setBounds(3, 
                             OSM_TREE_EDITOR_VISIBLE_HEIGHT-OSM_TREE_EDITOR_COLORBAR_HEIGHT-OSM_TREE_EDITOR_COLORBAR_BORDER,
                             OSM_TREE_EDITOR_COLORBAR_WIDTH,
                             OSM_TREE_EDITOR_COLORBAR_HEIGHT);
        m_TreeEditorPanel.getDocument().getPresentation().addPropertyChangeListener(m_ColorBar);
    }
    
    /**
     * Layout sizes are scaled from a 100-percent base with integer division. At coefficient 75,
     * 25*75/100 gives 18, whereas recalcConstant rounds the same value to 19.
     */
    public int OSM_TREE_EDITOR_VISIBLE_HEIGHT = (600 * OSMApplication.getDisplayCoefficient())/100;
    public int OSM_TREE_EDITOR_NAV_HEIGHT = (25 * OSMApplication.getDisplayCoefficient())/100;
    public int OSM_TREE_EDITOR_COLORBAR_BORDER = (6 * OSMApplication.getDisplayCoefficient())/100;
    public int OSM_TREE_EDITOR_COLORBAR_HEIGHT = (30 * OSMApplication.getDisplayCoefficient())/100;
    public int OSM_TREE_EDITOR_COLORBAR_WIDTH = (740 * OSMApplication.getDisplayCoefficient())/100;
    public int OSM_TREE_EDITOR_VISIBLE_WIDTH = (800 * OSMApplication.getDisplayCoefficient())/100;
    protected OSMTreeEditorColorBar m_ColorBar;

    private OSMTreeEditorPanel m_TreeEditorPanel;
    private JScrollPane scrollPanel;
    private OSMElementComponent m_LastSelectedComponent;
    /**
     * Scaled like the layout constants and exposed through getTrashSize.
     */
    private int m_TrashcanSize = (120 * OSMApplication.getDisplayCoefficient())/100;
    private OSMTreeEditorNavBar m_NavBar;
    /**
     * Taken from the application at construction and replaced when a mouse resize recomputes it.
     */
    private int m_DisplayCoeff = OSMApplication.getDisplayCoefficient();
    private boolean m_Resize;
    
    public void setDisplayCoeff(int n) {
        this.m_DisplayCoeff = n;
    }
    
    public int getDisplayCoeff() {
        return this.m_DisplayCoeff;
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
        
    }

    public void componentShown(ComponentEvent e) {
        
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        
    }

    public void mouseExited(MouseEvent e) {
        
    }

    /**
     * Clears the flag, so only a resize between this press and the next release counts as a user
     * resize.
     */
    public void mousePressed(MouseEvent e) {
        this.m_Resize = false;
    }

    public void mouseReleased(MouseEvent e) {
        if ( m_Resize ) {
            int w0 = 810;
            int h0 = 630;
            int w = getWidth();
            // The coefficient is the new width as a percentage of the 810-pixel base. Example:
            // width 607 gives round(74.94)=75, and the window is then set to 610 by 480 (600+10
            // and 450+30), keeping the base proportions.
            int coeff = Math.round(100f*w/w0);
            // The global value is updated too, so frames created later start from it.
            OSMApplication.setDisplayCoefficient(coeff);
            m_DisplayCoeff = coeff;
            this.recalcConstant();
            this.scaleComponents();
            m_TreeEditorPanel.refresh();
            m_panel.repaint();
            setSize(OSM_TREE_EDITOR_VISIBLE_WIDTH+10,OSM_TREE_EDITOR_VISIBLE_HEIGHT+30);
        }else {
            m_TreeEditorPanel.refresh();
        }
    }
    
    /**
     * Rounds rather than truncates, so results can differ by one from the field initialisers.
     */
    private void recalcConstant() {
        this.OSM_TREE_EDITOR_VISIBLE_HEIGHT = Math.round(600f*m_DisplayCoeff/100f);
        this.OSM_TREE_EDITOR_NAV_HEIGHT = Math.round(25f*m_DisplayCoeff/100f);
        this.OSM_TREE_EDITOR_COLORBAR_BORDER = Math.round(6f*m_DisplayCoeff/100f);
        this.OSM_TREE_EDITOR_COLORBAR_HEIGHT = Math.round(30f*m_DisplayCoeff/100f);
        this.OSM_TREE_EDITOR_COLORBAR_WIDTH = Math.round(740f*m_DisplayCoeff/100f);
        this.OSM_TREE_EDITOR_VISIBLE_WIDTH = Math.round(800f*m_DisplayCoeff/100f);
        this.m_TrashcanSize = Math.round(120f*m_DisplayCoeff/100f);
    }

    /**
     * Set on every size change, including the setSize in mouseReleased; the next mousePressed
     * clears it.
     */
    public void componentResized(ComponentEvent e) {
        m_Resize = true;
    }
    
    static class OSMTreeEditorBgPanel extends JLayeredPane {
    
        OSMTreeEditorBgPanel(OSMTreeEditorFrame frame) {
            this.frame = frame;
        }
        
        /**
         * The image is stretched to the current visible width and height and drawn before
         * super.paint, so the child components appear over it.
         */
        public void paint(Graphics g) {
            g.drawImage(OSMApplication.ImageFactory.getImageBGTreeEditor(),
                0,
                0,
                frame.OSM_TREE_EDITOR_VISIBLE_WIDTH,
                frame.OSM_TREE_EDITOR_VISIBLE_HEIGHT,
                this);
            super.paint(g);
        }
        
        final OSMTreeEditorFrame frame; 
    }
    
    /**
     * Forwards key presses to the application frame, but only when that frame exists.
     */
    static class KeyEH extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            if ( OSMApplication.ApplicationFrame!=null )
                OSMApplication.ApplicationFrame.processKeyEvent(e);
        }
        
        KeyEH(OSMTreeEditorFrame frame) {
            this.frame = frame;
        }
        
        final OSMTreeEditorFrame frame;
    }
    
    OSMTreeEditorBgPanel m_panel;

}
