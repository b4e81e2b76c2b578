/*
 * Checks printing and page settings on a new document given two titled slides: OSMSlidePrinter
 * must report the presentation's page count, a landscape format and a different drawing for each
 * page, and the page settings dialog must store its notes choices in the presentation.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.Test;

import quadenix.application.data.OSMPresentation;
import quadenix.application.slideprinter.OSMSlidePrinter;

public class PrintTest {


    static void presentation() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        AppDriver.newSlide(200).setTitle("First slide");
        AppDriver.newSlide(500).setTitle("Second slide");
    }

    @Test
    public void eachPageInRangeDrawsItsSlideInLandscapeAndTheNextIsNoSuchPage() throws Exception {
        presentation();
        OSMSlidePrinter printer = AppDriver.get(() -> new OSMSlidePrinter(OSMApplication.getDocument()));
        // The printer's page count must equal the presentation's, and the two added slides give at
        // least 2.
        int pages = printer.getNumberOfPages();
        assertEquals(AppDriver.get(() -> OSMApplication.getPresentation().getNumberOfPages()).intValue(), pages);
        assertTrue(pages >= 2);
        PageFormat pf = printer.getPageFormat(0);
        assertEquals(PageFormat.LANDSCAPE, pf.getOrientation());
        java.util.Set<Integer> drawn = new java.util.HashSet<>();
        // The loop runs one index past the last page to check the out-of-range answer.
        for (int i = 0; i <= pages; i++) {
            int page = i;
            // Each call draws on a fresh white image, so countDrawn sees only what that one call
            // drew.
            BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            int result = AppDriver.get(() -> printer.print(g, pf, page));
            if (page < pages) {
                assertEquals(Printable.PAGE_EXISTS, result);
                // The slide is drawn inside the imageable area, within its frame.
                BufferedImage inside = img.getSubimage((int) pf.getImageableX() + 2, (int) pf.getImageableY() + 2,
                        (int) pf.getImageableWidth() - 4, (int) pf.getImageableHeight() - 4);
                assertTrue("page " + page, countDrawn(inside) > 1000);
                // Set.add returns false for a repeated count, so two pages drawing the same number
                // of pixels fail; this is how the test tells that each page shows a different
                // slide.
                assertTrue("page " + page, drawn.add(countDrawn(inside)));
            } else {
                assertEquals(Printable.NO_SUCH_PAGE, result);
                // Past the last page nothing at all is drawn.
                assertEquals(0, countDrawn(img));
            }
        }
    }

    /**
     * Counts every pixel whose ARGB value is not opaque white, 0xFFFFFFFF; on a white background
     * this is the number of pixels print changed.
     */
    static int countDrawn(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                n += img.getRGB(x, y) != 0xFFFFFFFF ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void pageSettingsKeepsTheNotesChoicesInThePresentation() throws Exception {
        presentation();
        OSMPresentation p = AppDriver.get(OSMApplication::getPresentation);
        assertTrue(AppDriver.item("TED_MenuFilePageSettings").isEnabled());
        AppDriver.menu("TED_MenuFilePageSettings");
        Dialog d = AppDriver.dialog("DPS_FrameTitle");
        AppDriver.edt(() -> {
            // The first check box in the dialog is taken to be the include-notes option and is
            // clicked only when set, since doClick toggles it.
            JCheckBox include = AppDriver.find(d, JCheckBox.class);
            if (include.isSelected()) {
                include.doClick();
            }
            AppDriver.find(d, JRadioButton.class, r -> AppDriver.text("DPS_NotesToRightTitle").equals(r.getText())).doClick();
        });
        AppDriver.press(d, "DPS_ButtonOkTitle");
        AppDriver.waitFor("page settings closed", () -> !d.isShowing());
        // OK must have written the cleared option and the right-hand notes position into the
        // presentation.
        assertFalse(p.getIncludedOnFirstSlide("notes"));
        assertEquals("right", p.getProperty("notes.position", ""));
    }
}
