/*
 * Starts the application and, in one edt block, checks its first window: four menus in the order
 * File, Edit, Document, Help with their localised labels, one showing internal frame of each
 * editor kind, and a temporary document with no elements.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

import org.junit.Test;

import quadenix.application.documenteditor.OSMTreeEditorFrame;
import quadenix.application.elementeditor.OSMElementEditorFrame;
import quadenix.application.slideeditor.OSMSlideEditorFrame;

public class StartTest {

    @Test
    public void mainOpensTheMenusAndTheThreeEditorsOnANewDocument() throws Exception {
        AppDriver.start();
        AppDriver.edt(() -> {
            JMenuBar bar = OSMApplication.ApplicationFrame.getJMenuBar();
            assertEquals(4, bar.getMenuCount());
            String[] keys = { "TED_MenuFile", "TED_MenuEdit", "TED_MenuDocument", "TED_MenuHelp" };
            for (int i = 0; i < keys.length; i++) {
                // Labels are compared with the localisation bundle, so the check holds in any
                // language the bundle gives.
                assertEquals(OSMApplication.Localisation.getString(keys[i]), bar.getMenu(i).getText());
            }
            assertTrue(OSMApplication.ApplicationFrame.isShowing());
            int tree = 0, slide = 0, element = 0;
            // Every desktop frame must be showing; frames of other types may exist, but each
            // editor type must be counted exactly once.
            for (JInternalFrame f : OSMApplication.Desktop.getAllFrames()) {
                assertTrue(f.isShowing());
                if (f instanceof OSMTreeEditorFrame) tree++;
                if (f instanceof OSMSlideEditorFrame) slide++;
                if (f instanceof OSMElementEditorFrame) element++;
            }
            assertEquals(1, tree);
            assertEquals(1, slide);
            assertEquals(1, element);
            assertNotNull(OSMApplication.TreeEditor);
            assertTrue(OSMApplication.getDocument().isTemporary());
            assertEquals(0, OSMApplication.getDocument().getNbOSMElement());
        });
    }
}
