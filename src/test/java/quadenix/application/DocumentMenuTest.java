/*
 * Drives the Document menu's Info, Options and Colors dialogs and the theme editor in the running
 * program, checking that each change reaches the presentation, the saved files and the painted
 * boxes. Each test first builds a document from a small tab-indented outline. The helpers read the
 * presentation on the event thread, find text fields by the text they hold and type into them
 * there. Modal dialogs are opened with clicks that do not wait, then answered through AppDriver
 * before the results are checked.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import quadenix.application.data.OSMPresentation;
import quadenix.application.data.theme.OSMItemBackground;
import quadenix.application.documenteditor.OSMColorComponent;
import quadenix.application.themeeditor.OSMThemeBackgroundEditorPanel;

public class DocumentMenuTest {


    static OSMPresentation presentation() throws Exception {
        return AppDriver.get(OSMApplication::getPresentation);
    }

    /**
     * Start runs only once per JVM, so later tests reuse the running program and get a fresh
     * document from File > New. The outline gives Intro, with children Part A (holding Detail) and
     * Part B, then End.
     */
    static void newDocument() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        AppDriver.importOutline("Intro\n\tPart A\n\t\tDetail\n\tPart B\nEnd\n");
    }

    /**
     * Matches on the field's current text, so it must be called before that field is retyped;
     * returns null when no field holds that text.
     */
    static JTextComponent field(Container root, String content) throws Exception {
        return AppDriver.get(() -> AppDriver.find(root, JTextComponent.class, t -> content.equals(t.getText())));
    }

    static void type(JTextComponent field, String value) throws Exception {
        AppDriver.edt(() -> {
            field.setText(value);
            field.setCaretPosition(0);
        });
    }

    @Test
    public void infoKeepsTheFieldsAndTheTitleElementFollows() throws Exception {
        newDocument();
        OSMPresentation p = presentation();
        AppDriver.menu("TED_MenuDocumentInfo");
        Dialog d = AppDriver.dialog("DDI_FrameTitle");
        type(field(d, p.getTitle()), "My talk");
        type(field(d, p.getAuthorName()), "Ann Author");
        JTextComponent keywords = field(d, p.getKeywords());
        type(keywords, "talk, demo");
        // The keywords checkbox is the first one inside the container that holds the keywords'
        // scroll pane; unticking it leaves the title included, as the asserts check.
        AppDriver.edt(() -> AppDriver.find(javax.swing.SwingUtilities.getAncestorOfClass(
                javax.swing.JScrollPane.class, keywords).getParent(), JCheckBox.class).setSelected(false));
        AppDriver.press(d, "DDI_ButtonOkTitle");
        AppDriver.waitFor("info closed", () -> !d.isShowing());
        assertEquals("My talk", p.getTitle());
        assertEquals("Ann Author", p.getAuthorName());
        assertEquals("talk, demo", p.getKeywords());
        assertTrue(p.isThereTitleIncluded());
        assertFalse(p.isThereKeywordsIncluded());
        assertEquals("My talk", OSMApplication.getDocument().getTitleElement().getTitle());
        File dir = AppDriver.tempDir();
        AppDriver.menu("TED_MenuFileSaveAs");
        AppDriver.choose(new File(dir, "Info"));
        AppDriver.idle();
        // Save As with the name Info writes into a folder of that name, Info/Info.quadenix, which
        // is read here as ISO-8859-1.
        String xml = new String(Files.readAllBytes(new File(dir, "Info/Info.quadenix").toPath()), "ISO-8859-1");
        assertTrue(xml.contains("My talk"));
        assertTrue(xml.contains("Ann Author"));
    }

    @Test
    public void optionsAddTitleSummaryAndPartTitleSlides() throws Exception {
        newDocument();
        OSMPresentation p = presentation();
        AppDriver.edt(() -> {
            // All three flags start off, so doClick, which toggles, turns the two ticked options
            // on whatever the defaults were; the page list then grows by exactly two.
            p.setSlideForTitle(false);
            p.setSlideForSummary(false);
            p.setSlideForPartTitle(false);
        });
        int before = p.getPageList().size();
        AppDriver.menu("TED_MenuDocumentOptions");
        Dialog d = AppDriver.dialog("DPO_FrameTitle");
        for (String key : new String[] { "DPO_CheckBoxTitleAutoSlideTitle", "DPO_CheckBoxSummaryAutoSlideTitle" }) {
            AppDriver.edt(() -> AppDriver.find(d, JCheckBox.class, c -> AppDriver.text(key).equals(c.getText())).doClick());
        }
        AppDriver.press(d, "DPO_ButtonOkTitle");
        AppDriver.waitFor("options closed", () -> !d.isShowing());
        assertTrue(p.isThereSlideForTitle());
        assertTrue(p.isThereSlideForSummary());
        assertFalse(p.isThereSlideForPartTitle());
        assertEquals(before + 2, p.getPageList().size());
        assertTrue(p.getPageList().contains(p.getTitlePage()));
        assertTrue(p.getPageList().contains(p.getSummaryPage()));
    }

    /**
     * Paints the component into an off-screen RGB image and returns one pixel. That image type
     * gives an opaque alpha, so the pixel equals Color.getRGB of an opaque colour.
     */
    static int pixel(java.awt.Component c, int x, int y) throws Exception {
        return AppDriver.get(() -> {
            java.awt.image.BufferedImage i = new java.awt.image.BufferedImage(c.getWidth(), c.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            c.paint(i.getGraphics());
            return i.getRGB(x, y);
        });
    }

    @Test
    public void coloursChangeTheSwatchesTheColourBarAndTheBoxes() throws Exception {
        newDocument();
        AppDriver.click(AppDriver.box("Part A"), 0);
        // A click on the colour bar's second swatch colours the selected box with colour index 1.
        OSMColorComponent second = AppDriver.get(() -> (OSMColorComponent) AppDriver.find(
                OSMApplication.TreeEditor.getFrame(), OSMColorComponent.class).getParent().getComponent(1));
        AppDriver.click(second, 0);
        AppDriver.waitFor("box recoloured", () -> AppDriver.box("Part A").getElement().getColor() == 1);
        AppDriver.menu("TED_MenuDocumentColors");
        Dialog d = AppDriver.dialog("DDC_FrameTitle");
        // The label field is found by its default text, the bundle's label for colour 2, which is
        // colour index 1.
        type(field(d, AppDriver.text("OSM_Color2Label")), "Urgent");
        JPanel swatch = AppDriver.get(() -> {
            java.util.List<JPanel> swatches = new java.util.ArrayList<>();
            // The predicate records every JPanel with mouse listeners and returns true only on the
            // second, which stops the search there.
            AppDriver.find(d, JPanel.class, x -> x.getMouseListeners().length > 0 && swatches.add(x) && swatches.size() == 2);
            return swatches.get(1);
        });
        // Sent with later because the press opens a modal colour chooser, which would block an edt
        // call until it is answered.
        AppDriver.later(() -> AppDriver.mouse(swatch, java.awt.event.MouseEvent.MOUSE_PRESSED, 2, 2, 1, 0));
        Color c = new Color(10, 20, 30);
        AppDriver.chooseColor(c);
        AppDriver.press(d, "DDC_ButtonOkTitle");
        AppDriver.waitFor("colours closed", () -> !d.isShowing());
        OSMPresentation p = presentation();
        assertEquals("Urgent", p.getProperty("colors.color2.label", ""));
        assertEquals(c, p.getColorByIndex(1));
        // The bar's swatch at (4, 4) and the box near its top-right corner must both paint in the
        // new colour.
        assertEquals(c.getRGB(), pixel(second, 4, 4));
        java.awt.Component box = AppDriver.box("Part A");
        assertEquals(c.getRGB(), pixel(box, box.getWidth() - 8, 4));
    }

    @Test
    public void themeEditorAddsAModelSetsABackgroundSavesOpensAndApplies() throws Exception {
        newDocument();
        AppDriver.menu("TED_MenuEditTheme");
        Dialog d = AppDriver.dialog("THE_FrameTitle");
        AppDriver.press(d, "THE_Add");
        AppDriver.answerInput("Mine");
        OSMPresentation p = presentation();
        assertTrue(Arrays.asList(p.getTheme().getAllModelsName()).contains("Mine"));
        OSMThemeBackgroundEditorPanel bg = AppDriver.get(() -> AppDriver.find(d, OSMThemeBackgroundEditorPanel.class));
        AppDriver.edt(() -> {
            // Unticking the inherited box, when it is set, lets the model take its own background;
            // choosing gradient then gives type 1.
            AbstractButton inherited = AppDriver.find(bg, AbstractButton.class, b -> "CHECK_HERITED".equals(b.getActionCommand()));
            if (inherited.isSelected()) {
                inherited.doClick();
            }
            AppDriver.find(bg, AbstractButton.class, b -> "RADIO_GRADIENT".equals(b.getActionCommand())).doClick();
        });
        OSMItemBackground background = ((quadenix.application.data.OSMPageModel) p.getTheme().getModelByName("Mine")).getTrueBackground();
        assertEquals(1, background.getType());

        File dir = AppDriver.tempDir();
        AppDriver.press(d, "THE_SaveAs");
        AppDriver.choose(new File(dir, "Blue"));
        File theme = new File(dir, "Blue/Blue.theme");
        // Save As named Blue writes Blue/Blue.theme, which is polled for because the file appears
        // after the chooser closes.
        AppDriver.waitFor("theme saved", theme::isFile);
        assertTrue(new String(Files.readAllBytes(theme.toPath()), "ISO-8859-1").contains("Mine"));
        // Saving again over it writes the new state.
        AppDriver.press(d, "THE_Add");
        AppDriver.answerInput("Second");
        AppDriver.press(d, "THE_Add");
        // A name with an ampersand must still be in the theme after the file is reopened.
        AppDriver.answerInput("R&D");
        AppDriver.press(d, "THE_SaveAs");
        AppDriver.choose(new File(dir, "Blue"));
        // Polled until the file holds the new model; a read that throws counts as not yet.
        AppDriver.waitFor("theme saved again", () -> {
            try {
                return new String(Files.readAllBytes(theme.toPath()), "ISO-8859-1").contains("Second");
            } catch (Exception e) {
                return false;
            }
        });

        // Open: a theme file replaces the document's theme.
        AppDriver.edt(() -> p.getTheme().removeModel(p.getTheme().getModelByName("Mine")));
        AppDriver.press(d, "THE_Open");
        AppDriver.choose(theme);
        AppDriver.idle();
        assertTrue(Arrays.asList(presentation().getTheme().getAllModelsName()).contains("Mine"));
        // Cleared just before Close, so the check after it shows that closing the editor marks the
        // document modified.
        AppDriver.edt(() -> OSMApplication.getDocument().setModified(false));
        AppDriver.press(d, "THE_Close");
        AppDriver.waitFor("theme editor closed", () -> !d.isShowing());
        assertTrue(OSMApplication.getDocument().isModified());
        assertNotEquals(null, presentation().getTheme().getModelByName("Second"));
        assertNotEquals(null, presentation().getTheme().getModelByName("R&D"));
    }
}
