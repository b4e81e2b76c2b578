/*
 * Drives the tree editor's File menu through AppDriver and checks what each action leaves: frames
 * opened or closed, the current document, the files written and the values read back. doc, frames
 * and element read application state through AppDriver.get, and are called again after each action
 * because the current document changes with it. sampleDocument builds the fixture most tests save
 * and reload: a four-title outline in which Part A has a text media, a URL and a colour, and the
 * presentation has an author name.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMImgMedia;
import quadenix.application.documenteditor.OSMTreeEditorFrame;

public class FileMenuTest {

    /**
     * Returns whatever document OSMApplication reports as current at the moment of the call, so a
     * test that needs the document after a menu action must call it again.
     */
    static OSMDocument doc() throws Exception {
        return AppDriver.get(OSMApplication::getDocument);
    }

    /**
     * Tests compare this count before and after an action to tell whether a tree editor frame was
     * opened or closed.
     */
    static int frames() throws Exception {
        return AppDriver.get(() -> OSMApplication.TreeEditorFrameList.size());
    }

    /**
     * Walks the root elements in index order and each subtree in preorder, root first, returning
     * the first element whose title equals the given one, or null when none does; in the sample
     * outline Part A is reached under Intro before End is visited. A null element title never
     * matches, since equals is called on the argument.
     */
    static OSMElement element(OSMDocument d, String title) throws Exception {
        return AppDriver.get(() -> {
            for (int i = 0; i < d.getNbOSMElement(); i++) {
                for (Enumeration e = d.getOSMElementAt(i).preorderEnumeration(); e.hasMoreElements();) {
                    OSMElement elt = (OSMElement) e.nextElement();
                    if (title.equals(elt.getTitle())) {
                        return elt;
                    }
                }
            }
            return null;
        });
    }

    /** A new document with linked elements, a text media, a URL and a colour. */
    static OSMDocument sampleDocument() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        // Tabs set the depth: Intro and End become roots, and Part A and Part B become children of
        // Intro, as the save and load test later checks.
        AppDriver.importOutline("Intro\n\tPart A\n\tPart B\nEnd\n");
        OSMDocument d = doc();
        AppDriver.edt(() -> {
            OSMElement a = element(d, "Part A");
            AppDriver.textMedia(a, "Some text of part A");
            a.setURL("example.org/a");
            a.setColor(3);
            d.getPresentation().setAuthorName("Ann Author");
        });
        return d;
    }

    /**
     * Returns the folder dir/name rather than a file: the tests expect saving as name to create
     * that folder, holding name.quadenix, theme/name.theme and a medias directory.
     */
    static File saveAs(String name) throws Exception {
        File dir = AppDriver.tempDir();
        AppDriver.menu("TED_MenuFileSaveAs");
        AppDriver.choose(new File(dir, name));
        AppDriver.idle();
        return new File(dir, name);
    }

    /**
     * Expects the path of a .quadenix file inside a saved folder; a successful load opens one more
     * frame.
     */
    static void load(File file) throws Exception {
        AppDriver.menu("TED_MenuFileLoad");
        AppDriver.choose(file);
        AppDriver.idle();
    }

    @Test
    public void newOpensAFrameOnATemporaryDocument() throws Exception {
        AppDriver.start();
        int before = frames();
        OSMDocument old = doc();
        AppDriver.menuAndWait("TED_MenuFileNew");
        assertEquals(before + 1, frames());
        assertNotEquals(old, doc());
        assertTrue(doc().isTemporary());
        assertEquals(0, doc().getNbOSMElement());
    }

    @Test
    public void saveAsSaveAndLoadKeepTheDocument() throws Exception {
        OSMDocument d = sampleDocument();
        File folder = saveAs("Talk");
        assertTrue(new File(folder, "Talk.quadenix").isFile());
        assertTrue(new File(folder, "theme/Talk.theme").isFile());
        assertTrue(new File(folder, "medias").isDirectory());
        File txt = new File(element(d, "Part A").getOSMTxtMedia().getAbsoluteFileName());
        // The text media's file lies in a directory directly below the saved folder, so its
        // grandparent is that folder; comparing canonical files keeps relative or linked paths
        // from causing a mismatch.
        assertEquals(folder.getCanonicalFile(), txt.getParentFile().getParentFile().getCanonicalFile());
        assertEquals("Some text of part A", new String(Files.readAllBytes(txt.toPath())));
        assertFalse(d.isModified());
        assertFalse(d.isTemporary());

        // The title change is followed by an explicit setModified(true) so that Save has a pending
        // change, and the saved file is then searched for the new title.
        AppDriver.edt(() -> {
            element(d, "End").setTitle("The end");
            d.setModified(true);
        });
        AppDriver.menuAndWait("TED_MenuFileSave");
        assertFalse(d.isModified());
        assertTrue(new String(Files.readAllBytes(new File(folder, "Talk.quadenix").toPath()), "ISO-8859-1").contains("The end"));

        // Part B's position and the page count are read before closing, to compare with the
        // reloaded copy.
        int x = element(d, "Part B").getX(), y = element(d, "Part B").getY();
        int pages = d.getPresentation().getPageList().size();
        // d was just saved and is unmodified, so closing it needs no answer.
        AppDriver.menuAndWait("TED_MenuFileClose");
        int before = frames();
        load(new File(folder, "Talk.quadenix"));
        assertEquals(before + 1, frames());
        OSMDocument l = doc();
        assertNotEquals(d, l);
        assertFalse(l.isModified());
        OSMElement a = element(l, "Part A");
        assertNotNull(a);
        assertEquals("Intro", a.getParentElement().getTitle());
        assertEquals("Intro", element(l, "Part B").getParentElement().getTitle());
        // End, renamed before the save, comes back as a root with no parent.
        assertNull(element(l, "The end").getParentElement());
        assertEquals("example.org/a", a.getURL());
        assertEquals(3, a.getColor());
        assertEquals("Some text of part A", a.getOSMTxtMedia().getText());
        assertEquals("Ann Author", l.getPresentation().getAuthorName());
        assertEquals(x, element(l, "Part B").getX());
        assertEquals(y, element(l, "Part B").getY());
        assertEquals(pages, l.getPresentation().getPageList().size());
    }

    @Test
    public void saveWritesASavedDocumentThatHasNoElements() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        OSMDocument d = doc();
        // The empty document is saved as first so that the later Save has a folder to write to;
        // finding the author name then shows the presentation is written even with no elements.
        File folder = saveAs("Empty");
        AppDriver.edt(() -> {
            d.getPresentation().setAuthorName("Ann Author");
            d.setModified(true);
        });
        AppDriver.menuAndWait("TED_MenuFileSave");
        assertFalse(d.isModified());
        assertTrue(new String(Files.readAllBytes(new File(folder, "Empty.quadenix").toPath()), "ISO-8859-1").contains("Ann Author"));
    }

    @Test
    public void saveReportsAnImageThatCannotBeWritten() throws Exception {
        OSMDocument d = sampleDocument();
        OSMElement end = element(d, "End");
        AppDriver.edt(() -> {
            OSMImgMedia img = new OSMImgMedia(end);
            img.setImage(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB));
            end.setOSMImgMedia(img);
        });
        saveAs("Pics");
        File png = new File(end.getOSMImgMedia().getAbsoluteFileName());
        // Replacing the written image file with a directory of the same name makes the next write
        // to that path fail.
        assertTrue(png.delete() && png.mkdir());
        AppDriver.edt(() -> d.setModified(true));
        AppDriver.menu("TED_MenuFileSave");
        // The prompt raised by Save is dismissed with OK, and the document stays modified because
        // the save did not complete.
        AppDriver.answer(JOptionPane.OK_OPTION);
        assertTrue(d.isModified());
    }

    @Test
    public void aDocumentWithAnEmptiedInfoFieldLoadsAgain() throws Exception {
        OSMDocument d = sampleDocument();
        AppDriver.edt(() -> {
            d.getPresentation().setKeywords("");
            // An image whose file goes missing does not stop the document from opening.
            quadenix.application.data.OSMImgMedia img = new quadenix.application.data.OSMImgMedia(element(d, "Part B"));
            img.setImage(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB));
            element(d, "Part B").setOSMImgMedia(img);
        });
        File folder = saveAs("Empty");
        // The image file written for Part B is deleted after saving, so the reload meets a media
        // whose file is gone.
        assertTrue(new File(element(d, "Part B").getOSMImgMedia().getAbsoluteFileName()).delete());
        AppDriver.menuAndWait("TED_MenuFileClose");
        load(new File(folder, "Empty.quadenix"));
        assertNotEquals(d, doc());
        assertEquals("", doc().getPresentation().getKeywords());
        assertNotNull(element(doc(), "Part A"));
        // Clicking Part B's box selects only that element, so the reloaded tree stays usable
        // around the missing image.
        AppDriver.click(AppDriver.box("Part B"), 0);
        assertEquals(java.util.Arrays.asList("Part B"), AppDriver.selected());
    }

    @Test
    public void aUrlWithAnAmpersandIsOpenedAsTyped() throws Exception {
        ElementEditorTest.selectedElement();
        JTextField title = AppDriver.get(() -> AppDriver.find(OSMApplication.ElementEditor, JTextField.class));
        ElementEditorTest.type(title, "Venus");
        // The URL field is taken to be the first text field in the element editor other than the
        // title field.
        JTextField url = AppDriver.get(() -> AppDriver.find(OSMApplication.ElementEditor, JTextField.class, f -> f != title));
        ElementEditorTest.type(url, "http://example.org/search?q=venus&hl=fr");
        File folder = saveAs("Venus");
        AppDriver.menuAndWait("TED_MenuFileClose");
        load(new File(folder, "Venus.quadenix"));
        assertEquals("http://example.org/search?q=venus&hl=fr", element(doc(), "Venus").getURL());
    }

    @Test
    public void closeAsksAndCancelKeepsTheFrame() throws Exception {
        sampleDocument();
        OSMTreeEditorFrame frame = AppDriver.get(() -> OSMApplication.TreeEditor.getFrame());
        int before = frames();
        AppDriver.menu("TED_MenuFileClose");
        AppDriver.answer(JOptionPane.CANCEL_OPTION);
        assertEquals(before, frames());
        assertTrue(frame.isShowing());
        // The slide editor's GO_NEXT button must still be enabled after the cancelled close.
        assertTrue(AppDriver.get(() -> AppDriver.find(SlideEditorTest.frame(), javax.swing.AbstractButton.class,
                b -> "GO_NEXT".equals(b.getActionCommand())).isEnabled()));
        AppDriver.menu("TED_MenuFileClose");
        // No closes without saving; the frame hides after the prompt is answered, so the count is
        // checked only once it is no longer showing.
        AppDriver.answer(JOptionPane.NO_OPTION);
        AppDriver.waitFor("frame closed", () -> !frame.isShowing());
        assertEquals(before - 1, frames());
    }

    @Test
    public void insertMergesAnotherDocumentWithItsMedia() throws Exception {
        sampleDocument();
        File folder = saveAs("Source");
        AppDriver.menuAndWait("TED_MenuFileNew");
        OSMDocument target = doc();
        AppDriver.newElement(300, 100);
        AppDriver.menu("TED_MenuFileInsert");
        AppDriver.choose(new File(folder, "Source.quadenix"));
        AppDriver.idle();
        assertEquals(target, doc());
        // The one root made here plus the source's two roots, Intro and End, gives 3.
        assertEquals(3, target.getNbOSMElement());
        OSMElement a = element(target, "Part A");
        assertEquals("Intro", a.getParentElement().getTitle());
        File media = new File(a.getOSMTxtMedia().getAbsoluteFileName());
        assertTrue(media.isFile());
        // Part A's text file is copied into the target's medias directory rather than left in the
        // source folder.
        assertEquals(new File(target.getMediasPath()).getCanonicalFile(), media.getParentFile().getCanonicalFile());
        assertEquals("Some text of part A", a.getOSMTxtMedia().getText());
    }

    @Test
    public void importWithNoDocumentOpenGivesANewFrameAndFreshIds() throws Exception {
        AppDriver.start();
        // Clearing each modified flag before closing keeps the close from prompting, and the loop
        // runs until no frame is left.
        while (frames() > 0) {
            AppDriver.edt(() -> OSMApplication.getDocument().setModified(false));
            AppDriver.menuAndWait("TED_MenuFileClose");
        }
        AppDriver.importOutline("One\n\tTwo\n\t\tThree\nFour\n");
        assertEquals(1, frames());
        OSMDocument d = doc();
        assertEquals("Two", element(d, "Three").getParentElement().getTitle());
        assertEquals("One", element(d, "Two").getParentElement().getTitle());
        // One and Four are the only roots; Two and Three nest below One.
        assertEquals(2, d.getNbOSMElement());
        OSMElement created = AppDriver.newElement(300, 150).getElement();
        for (String t : new String[] { "One", "Two", "Three", "Four" }) {
            // The element made after the import must get an ID different from each imported one.
            assertNotEquals(t, element(d, t).getID(), created.getID());
        }
    }

    /** Answers the next n prompts with option, in the background. */
    static Thread answering(int n, int option) {
        // The answers are given on a separate thread so the test thread can meanwhile make the
        // call that raises the prompts; any exception ends this thread wrapped in a
        // RuntimeException.
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < n; i++) {
                    AppDriver.answer(option);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    @Test
    public void exitAsksForModifiedDocumentsThenEnds() throws Exception {
        OSMDocument d = sampleDocument();
        // Yes to saving a document whose save fails keeps the program open.
        File folder = new File(saveAs("Doomed.quadenix").getParentFile(), "Doomed");
        AppDriver.edt(() -> {
            // Every open document is marked unmodified and then only d is marked modified, so d is
            // the one document with unsaved changes when exit runs.
            for (Object f : OSMApplication.TreeEditorFrameList) {
                ((OSMTreeEditorFrame) f).getTreeEditorPanel().getDocument().setModified(false);
            }
            d.setModified(true);
        });
        // Moving the folder aside and writing a plain file at its path makes saving d fail.
        assertTrue(folder.renameTo(new File(folder.getPath() + ".gone")));
        AppDriver.write(folder, "not a folder");
        Thread yes = answering(2, JOptionPane.YES_OPTION);
        // exitStatus yields null when the program keeps running and the exit code otherwise; here
        // the failed save stops the exit.
        assertNull(AppDriver.exitStatus(() -> AppDriver.item("TED_MenuFileExit").doClick()));
        yes.join(20000);
        assertFalse(yes.isAlive());
        // Counts the documents still modified, which gives the number of No answers the final exit
        // needs.
        int modified = AppDriver.get(() -> {
            int n = 0;
            for (Object f : OSMApplication.TreeEditorFrameList) {
                n += ((OSMTreeEditorFrame) f).getTreeEditorPanel().getDocument().isModified() ? 1 : 0;
            }
            return n;
        });
        assertTrue(modified > 0);
        // Closing the main window asks too; Cancel keeps the program running.
        Thread cancel = answering(1, JOptionPane.CANCEL_OPTION);
        // Dispatching WINDOW_CLOSING to the application frame imitates the user closing the main
        // window.
        assertNull(AppDriver.exitStatus(() -> OSMApplication.ApplicationFrame.dispatchEvent(
                new java.awt.event.WindowEvent(OSMApplication.ApplicationFrame, java.awt.event.WindowEvent.WINDOW_CLOSING))));
        cancel.join(20000);
        assertFalse(cancel.isAlive());
        Thread no = answering(modified, JOptionPane.NO_OPTION);
        // With one No per modified document nothing is saved and the program ends with status 0.
        assertEquals(Integer.valueOf(0), AppDriver.exitStatus(() -> AppDriver.item("TED_MenuFileExit").doClick()));
        no.join(20000);
        assertFalse(no.isAlive());
    }
}
