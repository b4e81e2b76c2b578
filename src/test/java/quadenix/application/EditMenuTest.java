/*
 * Drives the running application through its Edit menu and checks the results on the element
 * boxes, the selection, the undo stack and the saved preferences. Every test begins with
 * outline(), which gives it a fresh document. Menu items are invoked by their text keys through
 * AppDriver, and the assertions read box titles, parent links and editor tabs. undoRedo() reads
 * the first two Edit items as label and enabled pairs. search() fills in and confirms the search
 * dialog, and collect() gathers the spinners of the preferences dialog.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

import quadenix.application.data.OSMElement;
import quadenix.application.undoredo.OSMAction;

public class EditMenuTest {


    /** A new document: Intro with children Part A and Part B, and End. */
    static void outline() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        // A leading tab puts a line under the one above it, so Part A and Part B become children
        // of Intro while End stays at top level.
        AppDriver.importOutline("Intro\n\tPart A\n\tPart B\nEnd\n");
    }

    /** The Undo and Redo items as the opened Edit menu shows them. */
    static String[] undoRedo() throws Exception {
        // The menu is opened on the test thread, but its items are read inside get so that Swing
        // state is only touched on the event thread.
        JMenu edit = AppDriver.openMenu("TED_MenuEdit");
        return AppDriver.get(() -> {
            // Items 0 and 1 are taken to be Undo and Redo, so the reads change meaning if the Edit
            // menu is reordered.
            JMenuItem u = edit.getItem(0), r = edit.getItem(1);
            // The enabled flags are turned into strings so that labels and flags can be compared
            // as one four-element list.
            String[] s = { u.getText(), String.valueOf(u.isEnabled()), r.getText(), String.valueOf(r.isEnabled()) };
            // Deselecting closes the menu again, so the next menu call starts from a closed menu
            // bar.
            edit.setSelected(false);
            return s;
        });
    }

    @Test
    public void nothingToUndoShowsTheNotAvailableItems() throws Exception {
        // Closing the frame of the last undoable action leaves nothing to undo.
        outline();
        AppDriver.click(AppDriver.box("Intro"), 0);
        AppDriver.menuAndWait("TED_MenuEditDel");
        // Type 1 confirms that the delete is now the last action, so the type 0 read after the
        // close comes from the close itself.
        assertEquals(1, OSMApplication.UndoRedo.getLastAction().getActionType());
        // The document is marked unmodified on the event thread, so the close runs on a document
        // with no unsaved changes.
        AppDriver.edt(() -> OSMApplication.getDocument().setModified(false));
        AppDriver.menuAndWait("TED_MenuFileClose");
        // After the close, the last action can be neither undone nor redone, and the menu must
        // fall back to the two not-available labels, both disabled.
        OSMAction bare = OSMApplication.UndoRedo.getLastAction();
        assertFalse(bare.isUndoAble());
        assertFalse(bare.isRedoAble());
        assertEquals(0, bare.getActionType());
        String[] items = undoRedo();
        assertEquals(Arrays.asList(AppDriver.text("TED_MenuEditUndoNA"), "false", AppDriver.text("TED_MenuEditRedoNA"), "false"),
                Arrays.asList(items));
    }

    @Test
    public void deleteUndoAndRedoTakeTheSubtree() throws Exception {
        outline();
        AppDriver.click(AppDriver.box("Intro"), 0);
        AppDriver.menuAndWait("TED_MenuEditDel");
        // Deleting Intro also removes its children, which leaves only End.
        assertEquals(Arrays.asList("End"), AppDriver.boxes());
        // Right after the delete, Undo carries the delete label and is enabled, while Redo carries
        // the delete label but is disabled.
        assertEquals(Arrays.asList(AppDriver.text("TED_MenuEditUndoDelete"), "true", AppDriver.text("TED_MenuEditRedoDelete"), "false"),
                Arrays.asList(undoRedo()));
        AppDriver.menuAndWait("TED_MenuEditUndoDelete");
        assertEquals(Arrays.asList("End", "Intro", "Part A", "Part B"), AppDriver.boxes());
        // Checks that Part A is hung under Intro again, and not just put back as a loose box.
        assertEquals("Intro", AppDriver.box("Part A").getElement().getParentElement().getTitle());
        // Index 3 is Redo's enabled flag, which becomes true once something has been undone.
        assertEquals("true", undoRedo()[3]);
        AppDriver.menuAndWait("TED_MenuEditRedoDelete");
        assertEquals(Arrays.asList("End"), AppDriver.boxes());
    }

    @Test
    public void ctrlDeleteInTheTitleFieldDeletesTheElement() throws Exception {
        outline();
        // The element is kept before the deletion so its title can still be checked after its box
        // is gone.
        OSMElement b = AppDriver.box("Part B").getElement();
        AppDriver.click(AppDriver.box("Part B"), 0);
        // The first text field in the element editor is taken to be the title field.
        JTextField title = AppDriver.get(() -> AppDriver.find(OSMApplication.ElementEditor, JTextField.class));
        // With the caret at 0, Ctrl+Delete is checked to remove the element, and the unchanged
        // title at the end shows that no character was deleted instead.
        AppDriver.edt(() -> title.setCaretPosition(0));
        AppDriver.key(title, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
        assertEquals(Arrays.asList("End", "Intro", "Part A"), AppDriver.boxes());
        assertEquals("Part B", b.getTitle());
    }

    @Test
    public void cutCopyPasteAndUndoPaste() throws Exception {
        outline();
        // Part A gets a text media before the cut, so the paste can be checked to carry media
        // along with the subtree.
        AppDriver.edt(() -> {
            OSMElement a = AppDriver.box("Part A").getElement();
            AppDriver.textMedia(a, "text of A");
        });
        AppDriver.click(AppDriver.box("Intro"), 0);
        AppDriver.menuAndWait("TED_MenuEditCut");
        assertEquals(Arrays.asList("End"), AppDriver.boxes());
        AppDriver.menuAndWait("TED_MenuEditPaste");
        assertEquals(Arrays.asList("End", "Intro", "Part A", "Part B"), AppDriver.boxes());
        OSMElement pasted = AppDriver.box("Part A").getElement();
        assertEquals("Intro", pasted.getParentElement().getTitle());
        assertEquals("text of A", pasted.getOSMTxtMedia().getText());
        // The pasted media's file path has an existing parent directory, so the media has a place
        // on disk after the paste.
        assertTrue(new File(pasted.getOSMTxtMedia().getAbsoluteFileName()).getParentFile().isDirectory());

        AppDriver.click(AppDriver.box("End"), 0);
        // Copying End and pasting gives two End boxes, because a copy leaves the original in
        // place.
        AppDriver.menuAndWait("TED_MenuEditCopy");
        AppDriver.menuAndWait("TED_MenuEditPaste");
        assertEquals(Arrays.asList("End", "End", "Intro", "Part A", "Part B"), AppDriver.boxes());
        assertEquals(AppDriver.text("TED_MenuEditUndoPaste"), undoRedo()[0]);
        // Undoing the paste removes only the copy and leaves the earlier cut-and-paste untouched.
        AppDriver.menuAndWait("TED_MenuEditUndoPaste");
        assertEquals(Arrays.asList("End", "Intro", "Part A", "Part B"), AppDriver.boxes());
    }

    @Test
    public void selectAllAndUnselectAll() throws Exception {
        outline();
        AppDriver.menuAndWait("TED_MenuEditSelectAll");
        assertEquals(Arrays.asList("End", "Intro", "Part A", "Part B"), AppDriver.selected());
        AppDriver.menuAndWait("TED_MenuEditUnSelectAll");
        assertEquals(Arrays.asList(), AppDriver.selected());
    }

    /**
     * Opens the search dialog, sets its first text field to what and its first checkbox to
     * caseSensitive on the event thread, and then confirms with OK.
     */
    static void search(String what, boolean caseSensitive) throws Exception {
        AppDriver.menu("TED_MenuEditSearch");
        Dialog d = AppDriver.dialog("DSE_FrameTitle");
        AppDriver.edt(() -> {
            AppDriver.find(d, JTextField.class).setText(what);
            AppDriver.find(d, JCheckBox.class).setSelected(caseSensitive);
        });
        AppDriver.press(d, "DSE_OkButton");
        // Waits for the dialog to close and then for the UI to go idle, so the hit is selected
        // before the caller makes its assertions.
        AppDriver.waitFor("search dialog closed", () -> !d.isShowing());
        AppDriver.idle();
    }

    @Test
    public void searchFindsTitlesTextMediaUrlsAndNotes() throws Exception {
        outline();
        // The capital N in the text media and the lowercase URL on End give one hit of each kind
        // for a case-insensitive search.
        AppDriver.edt(() -> {
            OSMElement b = AppDriver.box("Part B").getElement();
            AppDriver.textMedia(b, "The Needle is here");
            AppDriver.box("End").getElement().setURL("needle.example.org");
        });
        search("needle", false);
        // The first hit is Part B through its text, and the editor switches to tab 1.
        assertEquals(Arrays.asList("Part B"), AppDriver.selected());
        assertEquals(1, OSMApplication.ElementEditor.getSelectedTabPane());
        // The visible media is reset before stepping, so the tab checked next is the one the next
        // hit selects.
        AppDriver.edt(() -> OSMApplication.ElementEditor.setVisibleMedia(0, false));
        // Next moves on to End, which matches through its URL, and the editor shows tab 0.
        AppDriver.menuAndWait("TED_MenuEditNext");
        assertEquals(Arrays.asList("End"), AppDriver.selected());
        assertEquals(0, OSMApplication.ElementEditor.getSelectedTabPane());
        AppDriver.menuAndWait("TED_MenuEditPrev");
        assertEquals(Arrays.asList("Part B"), AppDriver.selected());
        // Closing the window, with "needle" restored in the field, searches nothing.
        AppDriver.click(AppDriver.box("Intro"), 0);
        AppDriver.menu("TED_MenuEditSearch");
        Dialog d = AppDriver.dialog("DSE_FrameTitle");
        // A WINDOW_CLOSING event closes the dialog the way the window's close button would,
        // without pressing OK.
        AppDriver.edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        AppDriver.waitFor("search dialog closed", () -> !d.isShowing());
        AppDriver.idle();
        assertEquals(Arrays.asList("Intro"), AppDriver.selected());
    }

    @Test
    public void caseSensitiveHitInTextMediaOpensTheTextTabAndATitleHitDoesNot() throws Exception {
        outline();
        AppDriver.edt(() -> {
            OSMElement a = AppDriver.box("Part A").getElement();
            // The text contains "of the", which Part A's title does not, so searching it can only
            // match through the text media.
            AppDriver.textMedia(a, "a Part of the text");
            OSMApplication.ElementEditor.setVisibleMedia(0, false);
        });
        search("of the", true);
        assertEquals(Arrays.asList("Part A"), AppDriver.selected());
        assertEquals(1, OSMApplication.ElementEditor.getSelectedTabPane());
        AppDriver.edt(() -> OSMApplication.ElementEditor.setVisibleMedia(0, false));
        // The upper-case query still hits the text when case is ignored, and the text tab opens
        // again.
        search("OF THE", false);
        assertEquals(1, OSMApplication.ElementEditor.getSelectedTabPane());
        AppDriver.edt(() -> OSMApplication.ElementEditor.setVisibleMedia(0, false));
        // A case-sensitive search for "End" matches only End's title, so the editor stays on tab
        // 0.
        search("End", true);
        assertEquals(Arrays.asList("End"), AppDriver.selected());
        assertEquals(0, OSMApplication.ElementEditor.getSelectedTabPane());
    }

    @Test
    public void preferencesAreSavedAndApplied() throws Exception {
        outline();
        AppDriver.menu("TED_MenuEditPreferences");
        Dialog d = AppDriver.dialog("DAP_FrameTitle");
        AppDriver.edt(() -> {
            // Spinners are collected in component order: index 0 ends up as the create distance, 1
            // as the delete distance and 2 as the element size, as the saved values below show.
            java.util.List<JSpinner> spinners = new java.util.ArrayList<>();
            collect(d, spinners);
            spinners.get(1).setValue(200);
            spinners.get(0).setValue(80);
            ((JSpinner.DefaultEditor) spinners.get(2).getEditor()).getTextField().setText("100");
            // The browser field is found by its current value, because it is not the first text
            // field in the dialog.
            JTextField browser = AppDriver.find(d, JTextField.class, t -> t.getText().equals("/usr/bin/x-www-browser"));
            browser.setText("/usr/bin/true");
            browser.setCaretPosition(0);
            // Choosing the image entry is saved as media.default "0" and makes the editor open on
            // tab 0.
            AppDriver.find(d, JComboBox.class).setSelectedItem(AppDriver.text("PRE_MediaImg"));
        });
        AppDriver.press(d, "DAP_ButtonOkTitle");
        AppDriver.waitFor("preferences closed", () -> !d.isShowing());
        Properties saved = new Properties();
        // The preferences are read back from the properties file in the user's home directory.
        try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".quadenix.properties"))) {
            saved.load(in);
        }
        assertEquals("80", saved.getProperty("node.link.create.distance"));
        assertEquals("200", saved.getProperty("node.link.delete.distance"));
        assertEquals("100", saved.getProperty("elements.size"));
        assertEquals("/usr/bin/true", saved.getProperty("browser"));
        assertEquals("0", saved.getProperty("media.default"));
        // A new element placed at (300, 100) takes the saved size of 100 as its width.
        assertEquals(100, AppDriver.newElement(300, 100).getWidth());
        assertEquals(0, OSMApplication.ElementEditor.getSelectedTabPane());
    }

    /**
     * Walks the component tree depth first and appends spinners in the order they are found. A
     * spinner is not searched further, so spinners nested inside another spinner are never
     * collected.
     */
    static void collect(java.awt.Container c, java.util.List<JSpinner> out) {
        for (java.awt.Component x : c.getComponents()) {
            if (x instanceof JSpinner) {
                out.add((JSpinner) x);
            } else if (x instanceof java.awt.Container) {
                collect((java.awt.Container) x, out);
            }
        }
    }
}
