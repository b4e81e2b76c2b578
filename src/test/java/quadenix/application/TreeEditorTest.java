/*
 * Exercises the document tree editor with mouse events sent to its panel, boxes, navigation bar
 * and frame: creating, selecting, linking, folding, deleting and restoring boxes, turning boxes on
 * the line into slides, scrolling and zooming, and switching documents. Each test begins with
 * newDocument and builds titled boxes with element, so that AppDriver.box and AppDriver.selected
 * can name them. Positions given to the driver are in view coordinates; where events go straight
 * to the panel, the panel's x within its container, which scrolling changes, is subtracted.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.Test;

import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.documenteditor.OSMElementComponent;
import quadenix.application.documenteditor.OSMTreeEditorFrame;
import quadenix.application.documenteditor.OSMTreeEditorNavBar;
import quadenix.application.documenteditor.OSMTreeEditorPanel;

/** Gestures on the document tree editor, sent to its components as mouse events. */
public class TreeEditorTest {

    /**
     * Read from OSMApplication.TreeEditor on each call, since activating another frame replaces
     * that editor (see the last test).
     */
    static OSMTreeEditorPanel panel() {
        return OSMApplication.TreeEditor;
    }

    static OSMElement element(int vx, int vy, String title) throws Exception {
        // The title is set after creation so boxes can be found and listed by it.
        OSMElement e = AppDriver.newElement(vx, vy).getElement();
        AppDriver.edt(() -> e.setTitle(title));
        return e;
    }

    static void newDocument() throws Exception {
        // A File New after start gives the test a new document, which checks such as the element
        // count of 1 rely on.
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
    }

    @Test
    public void doubleClickOnTheBackgroundCreatesASelectedElement() throws Exception {
        newDocument();
        // Media tab 0 is hidden before the element is made; the final check expects tab pane 1
        // selected afterwards.
        AppDriver.edt(() -> OSMApplication.ElementEditor.setVisibleMedia(0, false));
        OSMElementComponent c = AppDriver.newElement(300, 100);
        assertEquals(1, OSMApplication.getDocument().getNbOSMElement());
        assertEquals(Arrays.asList(c.getElement()), panel().getSelectedElement());
        // The box is centred on the created point: e.g. x 250, width 100 and panel x 0 give 300,
        // within 1 pixel.
        assertEquals(300, c.getX() + c.getWidth() / 2 + panel().getX(), 1);
        assertEquals(1, OSMApplication.ElementEditor.getSelectedTabPane());
    }

    @Test
    public void clickShiftClickAndRectangleSelect() throws Exception {
        newDocument();
        element(150, 80, "A");
        element(350, 80, "B");
        element(550, 80, "C");
        AppDriver.click(AppDriver.box("A"), 0);
        assertEquals(Arrays.asList("A"), AppDriver.selected());
        // Shift adds C to the selection, while the plain click on B that follows replaces it.
        AppDriver.click(AppDriver.box("C"), InputEvent.SHIFT_DOWN_MASK);
        assertEquals(Arrays.asList("A", "C"), AppDriver.selected());
        AppDriver.click(AppDriver.box("B"), 0);
        assertEquals(Arrays.asList("B"), AppDriver.selected());
        // The rectangle spans view x 250 to 650 and panel y 20 to 150, around B at 350 and C at
        // 550 but short of A at 150.
        int x0 = 250 - panel().getX(), x1 = 650 - panel().getX();
        AppDriver.mouse(panel(), MouseEvent.MOUSE_PRESSED, x0, 20, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(panel(), MouseEvent.MOUSE_DRAGGED, x1, 150, 1, InputEvent.BUTTON1_DOWN_MASK);
        // Press, drag and release are sent in that order; the release carries no button mask, as
        // AWT release events don't.
        AppDriver.mouse(panel(), MouseEvent.MOUSE_RELEASED, x1, 150, 1, 0);
        assertEquals(Arrays.asList("B", "C"), AppDriver.selected());
    }

    @Test
    public void draggingLinksUnlinksAndAltKeepsTheLink() throws Exception {
        newDocument();
        OSMElement father = element(300, 80, "Father");
        OSMElement son = element(600, 80, "Son");
        // Dropped under the father, within the link distance: it becomes its child.
        OSMElementComponent s = son.getComponent();
        // dx is the horizontal gap between the boxes, so the son lands straight below the father,
        // 80 pixels lower.
        int dx = father.getComponent().getX() - s.getX();
        AppDriver.drag(s, dx, 80, 0);
        assertSame(father, son.getParentElement());
        assertNotNull(s.getLink());
        // The father moves with its subtree.
        int sonX = s.getX();
        AppDriver.drag(father.getComponent(), 40, 0, 0);
        assertEquals(sonX + 40, s.getX());
        // With Alt the link holds however far the son goes.
        AppDriver.drag(s, 0, 250, InputEvent.ALT_DOWN_MASK);
        assertSame(father, son.getParentElement());
        // Without it, beyond the unlink distance, the son is unlinked.
        AppDriver.drag(s, 300, -100, 0);
        assertNull(son.getParentElement());
    }

    @Test
    public void boxesOnTheLineBecomeSlidesAndTheSlideEditorFollows() throws Exception {
        newDocument();
        // getLinePosition gives the y of the slide line; a box made at that y sits on it, while
        // one at y 60 does not.
        int line = panel().getLinePosition();
        OSMElement above = element(200, 60, "Above");
        assertFalse(above.isOnTheLine());
        OSMElement slide = element(450, line, "On the line");
        assertTrue(slide.isOnTheLine());
        // Landing on the line adds the box's page to the presentation and makes it the slide
        // editor's current slide.
        assertTrue(OSMApplication.getPresentation().getPageList().contains(slide.getPage()));
        assertSame(slide.getPage(), OSMApplication.SlideEditor.getCurrentSlide());
        // Dragged onto the line, the other box becomes a slide too.
        AppDriver.drag(above.getComponent(), 0, line - above.getComponent().getY() - 10, 0);
        assertTrue(above.isOnTheLine());
        // A click on the box switches the slide editor to its page.
        AppDriver.click(above.getComponent(), 0);
        assertSame(above.getPage(), OSMApplication.SlideEditor.getCurrentSlide());
    }

    @Test
    public void doubleClickOnABoxFoldsAndUnfoldsItsChildren() throws Exception {
        newDocument();
        // Tab-indented lines nest under the line above, so both kids are children of Root.
        AppDriver.importOutline("Root\n\tKid one\n\tKid two\n");
        OSMElementComponent root = AppDriver.box("Root");
        OSMElementComponent kid = AppDriver.box("Kid one");
        // A double-click is a press and release with a click count of 2, near the box's
        // bottom-right corner; the same gesture again unfolds.
        AppDriver.mouse(root, MouseEvent.MOUSE_PRESSED, root.getWidth() - 10, root.getHeight() - 8, 2, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(root, MouseEvent.MOUSE_RELEASED, root.getWidth() - 10, root.getHeight() - 8, 2, 0);
        assertFalse(kid.isVisible());
        assertTrue(root.getElement().isFatherCollapsed());
        AppDriver.mouse(root, MouseEvent.MOUSE_PRESSED, root.getWidth() - 10, root.getHeight() - 8, 2, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(root, MouseEvent.MOUSE_RELEASED, root.getWidth() - 10, root.getHeight() - 8, 2, 0);
        assertTrue(kid.isVisible());
    }

    @Test
    public void droppingOnTheTrashDeletesAndClickingItRestores() throws Exception {
        newDocument();
        element(200, 80, "Keep");
        OSMElement gone = element(400, 80, "Gone");
        OSMTreeEditorFrame frame = panel().getFrame();
        OSMElementComponent c = gone.getComponent();
        // Over the trash, in the bottom-right corner, then down into it.
        AppDriver.drag(c, frame.OSM_TREE_EDITOR_VISIBLE_WIDTH - frame.getTrashSize() - (c.getX() + panel().getX()), 0, 0);
        // Brings the box's centre to 15 pixels below two thirds of a trash size above the visible
        // bottom: height 600 and trash 60 give y 575.
        AppDriver.drag(c, 0, frame.OSM_TREE_EDITOR_VISIBLE_HEIGHT - 2 * frame.getTrashSize() / 3 + 15 - c.getY() - c.getHeight() / 2, 0);
        assertEquals(Arrays.asList("Keep"), AppDriver.boxes());
        int x = frame.OSM_TREE_EDITOR_VISIBLE_WIDTH - 20 - panel().getX();
        int y = panel().getHeight() - 10;
        // A bare MOUSE_CLICKED on the trash, posted through later, because the modal confirmation
        // it opens blocks until answer picks YES.
        AppDriver.later(() -> panel().dispatchEvent(new MouseEvent(panel(), MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
        AppDriver.answer(JOptionPane.YES_OPTION);
        AppDriver.idle();
        assertEquals(Arrays.asList("Gone", "Keep"), AppDriver.boxes());
    }

    @Test
    public void theNavigationBarScrollsAndResizingZooms() throws Exception {
        newDocument();
        OSMElementComponent box = AppDriver.newElement(300, 100);
        OSMTreeEditorFrame frame = panel().getFrame();
        OSMTreeEditorNavBar bar = AppDriver.get(() -> AppDriver.find(frame, OSMTreeEditorNavBar.class));
        int x = panel().getX();
        int delta = OSMApplication.getDocument().getDeltaView();
        // A press 5 pixels from the bar's right end starts scrolling; the waits see the panel
        // move, then hold still for 100 ms.
        AppDriver.mouse(bar, MouseEvent.MOUSE_PRESSED, bar.getWidth() - 5, 5, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.waitFor("scrolled", () -> panel().getX() != x);
        AppDriver.waitFor("scroll ended", () -> {
            int before = panel().getX();
            Thread.sleep(100);
            return panel().getX() == before;
        });
        // The view and the document's offset move together.
        assertEquals(Integer.signum(panel().getX() - x), Integer.signum(OSMApplication.getDocument().getDeltaView() - delta));

        int width = box.getWidth();
        java.awt.Dimension size = frame.getSize();
        // Halving both sides zooms out below a coefficient of 60 and shrinks the box under 0.6 of
        // its width; restoring the size must give exactly 100 and the same width.
        resize(frame, new java.awt.Dimension(size.width / 2, size.height / 2));
        assertTrue(frame.getDisplayCoeff() < 60);
        assertTrue(box.getWidth() < width * 0.6);
        resize(frame, size);
        assertEquals(100, frame.getDisplayCoeff());
        assertEquals(width, box.getWidth());
    }

    /** Resizes the frame as a drag of its border does: press, resize, release. */
    static void resize(OSMTreeEditorFrame frame, java.awt.Dimension size) throws Exception {
        // The press and release at (5, 5) bracket the setSize as a border drag would.
        AppDriver.mouse(frame, MouseEvent.MOUSE_PRESSED, 5, 5, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.edt(() -> frame.setSize(size));
        AppDriver.idle();
        AppDriver.mouse(frame, MouseEvent.MOUSE_RELEASED, 5, 5, 1, 0);
    }

    @Test
    public void activatingAFramePointsTheEditorsAtItsDocument() throws Exception {
        newDocument();
        OSMTreeEditorFrame first = panel().getFrame();
        OSMDocument firstDoc = OSMApplication.getDocument();
        // A second document gets its own frame and a slide on the line; selecting the first frame
        // again must point the application, tree editor and slide editor back at the first
        // document.
        AppDriver.menuAndWait("TED_MenuFileNew");
        OSMElement other = AppDriver.newElement(300, panel().getLinePosition()).getElement();
        assertNotEquals(firstDoc, OSMApplication.getDocument());
        AppDriver.edt(() -> first.setSelected(true));
        AppDriver.idle();
        assertSame(firstDoc, OSMApplication.getDocument());
        assertSame(first.getTreeEditorPanel(), OSMApplication.TreeEditor);
        assertNotEquals(other.getPage(), OSMApplication.SlideEditor.getCurrentSlide());
    }
}
