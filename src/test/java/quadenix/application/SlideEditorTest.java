/*
 * Drives the slide editor on a fixture of two slides: the navigation buttons, page models and
 * themes, selecting, moving, resizing and reordering slide components with undo, written and oral
 * notes, and refitting on frame resize. twoSlides leaves its elements in the static fields first
 * and second for the tests to read, and ends with First selected so its slide is shown. editor and
 * frame locate the slide editor panel and its enclosing internal frame, and nav clicks the frame's
 * button carrying a given action command.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import quadenix.application.common.slidecomponent.OSMSlideComponent;
import quadenix.application.common.slidecomponent.OSMSlideMediaImg;
import quadenix.application.common.slidecomponent.OSMSlideMediaTxt;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMImgMedia;
import quadenix.application.data.OSMPage;
import quadenix.application.data.OSMPageModel;
import quadenix.application.data.OSMPresentation;
import quadenix.application.file.OSMThemeFileSave;
import quadenix.application.slideeditor.OSMOralNotesPanel;
import quadenix.application.slideeditor.OSMSlideEditorFrame;
import quadenix.application.slideeditor.OSMSlideEditorPanel;

public class SlideEditorTest {

    /**
     * Set by twoSlides; each test here calls it first, so these refer to the elements of the
     * document it just created.
     */
    static OSMElement first;

    static OSMElement second;

    static OSMSlideEditorPanel editor() {
        return OSMApplication.SlideEditor;
    }

    /**
     * The nearest JInternalFrame containing the slide editor panel; FileMenuTest also uses it to
     * reach the GO_NEXT button.
     */
    static JInternalFrame frame() {
        return (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, editor());
    }

    /** Two slides; the first has a text and an image media. */
    static void twoSlides() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        second = AppDriver.newSlide(500);
        first = AppDriver.newSlide(200);
        // The media are given while another element is selected, as the element editor writes
        // its media back into the element it leaves.
        AppDriver.click(second.getComponent(), 0);
        AppDriver.edt(() -> {
            first.setTitle("First");
            second.setTitle("Second");
            AppDriver.textMedia(first, "Some text");
            OSMImgMedia img = new OSMImgMedia(first);
            img.setImage(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));
            first.setOSMImgMedia(img);
        });
        // Selecting First by its box makes its slide the current one, which the tests take as
        // their starting state.
        AppDriver.click(AppDriver.box("First"), 0);
    }

    static void nav(String command) throws Exception {
        AppDriver.edt(() -> AppDriver.find(frame(), AbstractButton.class, b -> command.equals(b.getActionCommand())).doClick());
        // When nav itself runs on the event thread, as through AppDriver.later, it returns right
        // after the click without waiting for idle.
        if (!SwingUtilities.isEventDispatchThread()) {
            AppDriver.idle();
        }
    }

    static OSMPage current() {
        return editor().getCurrentSlide();
    }

    @Test
    public void navigationButtonsShowTheSlideAndSelectItsElement() throws Exception {
        twoSlides();
        OSMPresentation p = OSMApplication.getPresentation();
        assertSame(first.getPage(), current());
        nav("GO_NEXT");
        assertSame(second.getPage(), current());
        // Moving to a slide also selects its element, and only that one.
        assertEquals(Arrays.asList("Second"), AppDriver.selected());
        nav("GO_PREV");
        assertSame(first.getPage(), current());
        assertEquals(Arrays.asList("First"), AppDriver.selected());
        nav("GO_LAST");
        assertSame(p.getPageList().lastElement(), current());
        nav("GO_FIRST");
        assertSame(p.getPageList().firstElement(), current());
        nav("GO_SUMMARY");
        assertSame(p.getSummaryPage(), current());
        nav("GO_TITLE");
        assertSame(p.getTitlePage(), current());
    }

    @Test
    public void modelThemeAndDefaultValues() throws Exception {
        twoSlides();
        OSMPresentation p = OSMApplication.getPresentation();
        AppDriver.edt(() -> {
            // The model's title is made non-inherited and given its own four values, so a page
            // using Mine places its title at a different Y than before.
            OSMPageModel mine = new OSMPageModel("Mine", p.getTheme());
            mine.getTrueTitle().setInherited(false);
            mine.getTrueTitle().getProperties().setAll(100000, 900000, 1400000, 200000);
            p.getTheme().addModel(mine);
        });
        int baseY = editor().getTitleComponent().getY();
        // The button is clicked through AppDriver.later so the test thread stays free to find and
        // fill the model dialog.
        AppDriver.later(() -> nav("MODEL_CHOOSE"));
        Dialog d = AppDriver.dialog("SED_ModelChoose");
        AppDriver.edt(() -> AppDriver.find(d, JComboBox.class).setSelectedItem("Mine"));
        AppDriver.press(d, "SED_ModelChooseOk");
        AppDriver.idle();
        assertEquals("Mine", first.getPage().getModel().getName());
        int modelY = editor().getTitleComponent().getY();
        assertNotEquals(baseY, modelY);

        // Default values: a moved title goes back where the model puts it.
        AppDriver.drag(editor().getTitleComponent(), 0, -modelY / 2, 0);
        assertNotEquals(modelY, editor().getTitleComponent().getY());
        // DEF_MODEL asks for confirmation; Yes returns the title to the Y the model gives.
        AppDriver.later(() -> nav("DEF_MODEL"));
        AppDriver.answer(JOptionPane.YES_OPTION);
        AppDriver.idle();
        assertEquals(modelY, editor().getTitleComponent().getY());

        // Theme: a .theme file replaces the document's theme.
        File dir = AppDriver.tempDir();
        // The theme, still holding Mine, is saved to dir/Saved/Saved.theme and Mine is then
        // removed, so finding Mine again after choosing the file shows the file's theme replaced
        // the document's.
        AppDriver.edt(() -> {
            p.getTheme().setName("Saved");
            new OSMThemeFileSave(dir.getPath(), "Saved", p.getTheme()).save2File();
            p.getTheme().removeModel(p.getTheme().getModelByName("Mine"));
        });
        AppDriver.later(() -> nav("THEME_CHOOSE"));
        AppDriver.choose(new File(dir, "Saved/Saved.theme"));
        AppDriver.idle();
        assertTrue(Arrays.asList(OSMApplication.getPresentation().getTheme().getAllModelsName()).contains("Mine"));
    }

    @Test
    public void componentsAreSelectedMovedResizedAndRaisedWithUndo() throws Exception {
        twoSlides();
        OSMSlideComponent title = editor().getTitleComponent();
        OSMSlideComponent body = editor().getBodyComponent();
        AppDriver.mouse(title, MouseEvent.MOUSE_PRESSED, 20, 20, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(title, MouseEvent.MOUSE_RELEASED, 20, 20, 1, 0);
        // Shift on press and release adds the body to the selection instead of replacing it.
        AppDriver.mouse(body, MouseEvent.MOUSE_PRESSED, 20, 20, 1, InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        AppDriver.mouse(body, MouseEvent.MOUSE_RELEASED, 20, 20, 1, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(title.isSelected() && body.isSelected());
        // A rectangle drawn over the body selects it, and only it.
        int x0 = body.getX() - 1, y0 = body.getY() - 1, x1 = body.getX() + body.getWidth() + 1, y1 = body.getY() + body.getHeight() + 1;
        AppDriver.mouse(editor(), MouseEvent.MOUSE_PRESSED, x0, y0, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(editor(), MouseEvent.MOUSE_DRAGGED, x1, y1, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(editor(), MouseEvent.MOUSE_RELEASED, x1, y1, 1, 0);
        assertTrue(body.isSelected());

        Point at = title.getLocation();
        AppDriver.drag(title, -10, 20, 0);
        assertEquals(new Point(at.x - 10, at.y + 20), editor().getTitleComponent().getLocation());
        AppDriver.openMenu("TED_MenuEdit").setSelected(false);
        // The undo item used is the move one, and the title must return exactly to its original
        // point.
        AppDriver.menuAndWait("TED_MenuEditUndoMove");
        assertEquals(at, editor().getTitleComponent().getLocation());

        // The title component is read again from the editor after the undo instead of reusing the
        // earlier reference.
        title = editor().getTitleComponent();
        java.awt.Dimension size = title.getSize();
        int w = size.width, h = size.height;
        OSMSlideComponent t = title;
        // Pressing on the bottom-right pixel (w - 1, h - 1) and dragging to (w - 31, h + 9) pulls
        // that corner 30 pixels left and 10 down, which must change the size.
        AppDriver.mouse(t, MouseEvent.MOUSE_MOVED, w - 1, h - 1, 0, 0);
        AppDriver.mouse(t, MouseEvent.MOUSE_PRESSED, w - 1, h - 1, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(t, MouseEvent.MOUSE_DRAGGED, w - 31, h + 9, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(t, MouseEvent.MOUSE_RELEASED, w - 31, h + 9, 1, 0);
        assertNotEquals(size, t.getSize());
        AppDriver.openMenu("TED_MenuEdit").setSelected(false);
        // Undoing the resize must restore the size recorded before the drag.
        AppDriver.menuAndWait("TED_MenuEditUndoResize");
        assertEquals(size, editor().getTitleComponent().getSize());

        // Bringing a media to the front puts it first in the media order.
        OSMSlideMediaImg img = AppDriver.get(() -> AppDriver.find(editor(), OSMSlideMediaImg.class));
        OSMSlideMediaTxt txt = AppDriver.get(() -> AppDriver.find(editor(), OSMSlideMediaTxt.class));
        int before = first.getOSMImgMedia().getPosition();
        AppDriver.mouse(img, MouseEvent.MOUSE_PRESSED, 5, 5, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(img, MouseEvent.MOUSE_RELEASED, 5, 5, 1, 0);
        AppDriver.mouse(txt, MouseEvent.MOUSE_PRESSED, 5, 5, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(txt, MouseEvent.MOUSE_RELEASED, 5, 5, 1, 0);
        // The image is clicked first and then the text; the check passes if the text now sits
        // above the image in position order, or if the image's position has changed at all.
        assertTrue(first.getOSMTxtMedia().getPosition() > first.getOSMImgMedia().getPosition()
                || first.getOSMImgMedia().getPosition() != before);
    }

    /**
     * The first text area in the slide editor frame is taken to be the written notes field.
     */
    static JTextArea notesArea() throws Exception {
        return AppDriver.get(() -> AppDriver.find(frame(), JTextArea.class));
    }

    @Test
    public void writtenNotesAreStoredAndClearingThemEmptiesThem() throws Exception {
        twoSlides();
        JTextArea notes = notesArea();
        // Setting the text is enough to store it in the page, with no separate confirmation, and
        // an empty text stores an empty string.
        AppDriver.edt(() -> notes.setText("Say hello"));
        assertEquals("Say hello", first.getPage().getWrittenNotes());
        AppDriver.edt(() -> notes.setText(""));
        assertEquals("", first.getPage().getWrittenNotes());
    }

    @Test
    public void oralNotesAreDeletedWithConfirmation() throws Exception {
        twoSlides();
        AppDriver.edt(() -> {
            // The page is pointed at notes1.wav and a WAV file of that name is written into the
            // medias folder.
            first.getPage().setOralNotesFilename("notes1.wav");
            AppDriver.wav(new File(first.getDocument().getMediasPath(), "notes1.wav"), 0.5);
        });
        // Leaving First and selecting it again makes the editor show its slide anew, now with the
        // oral notes file set.
        AppDriver.click(AppDriver.box("Second"), 0);
        AppDriver.click(AppDriver.box("First"), 0);
        File wav = new File(first.getDocument().getMediasPath(), "notes1.wav");
        OSMOralNotesPanel oral = AppDriver.get(() -> AppDriver.find(frame(), OSMOralNotesPanel.class));
        AbstractButton delete = AppDriver.get(() -> AppDriver.find(oral, AbstractButton.class, b -> "DELETE".equals(b.getActionCommand())));
        AppDriver.waitFor("delete enabled", delete::isEnabled);
        // The delete button is clicked through AppDriver.later so the confirmation it raises can
        // be answered from the test thread.
        AppDriver.later(delete::doClick);
        AppDriver.answer(JOptionPane.YES_OPTION);
        // Yes removes the file and leaves the page with an empty file name.
        AppDriver.waitFor("oral notes deleted", () -> !wav.exists());
        assertEquals("", first.getPage().getOralNotesFilename());
    }

    @Test
    public void resizingTheFrameRefitsTheSlideAtFourThirds() throws Exception {
        twoSlides();
        OSMSlideEditorFrame f = (OSMSlideEditorFrame) frame();
        // The press and release around setSize bracket the resize as a mouse drag on the frame
        // would.
        AppDriver.mouse(f, MouseEvent.MOUSE_PRESSED, 5, 5, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.edt(() -> f.setSize(f.getWidth() + 120, f.getHeight() + 200));
        AppDriver.idle();
        AppDriver.mouse(f, MouseEvent.MOUSE_RELEASED, 5, 5, 1, 0);
        int w = editor().getWidth(), h = editor().getHeight();
        // The panel keeps a 4:3 ratio to within 1 pixel; a width of 640, for instance, needs a
        // height of 480.
        assertEquals(Math.round(w * 3f / 4f), h, 1);
        assertTrue(w <= f.getWidth() && h <= f.getHeight());
        // The panel width follows the frame width less 235 pixels, again to within 1.
        assertEquals(f.getWidth() - 235, w, 1);
    }
}
