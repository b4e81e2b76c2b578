/*
 * Builds a small two-slide document and exports it as text, XML and HTML through the export
 * dialog, then reads the written files back. document() gives the first slide a child with text
 * media and the second slide an image, and export() picks a format by its radio label, chooses the
 * output file and presses OK. Each test waits for the output file itself before reading it.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMImgMedia;

public class ExportTest {


    /** Two slides, the first with a linked child holding a text media, the second an image. */
    static void document() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        // The line position is read so the child can be placed 90 pixels below it.
        int line = AppDriver.get(() -> OSMApplication.TreeEditor.getLinePosition());
        OSMElement first = AppDriver.newSlide(200);
        OSMElement child = AppDriver.newElement(200, line + 90).getElement();
        // A small drag of the child is what ties it to the first slide, as the assertion at the
        // end of document() checks.
        AppDriver.drag(child.getComponent(), 1, 1, 0);
        OSMElement second = AppDriver.newSlide(500);
        AppDriver.edt(() -> {
            first.setTitle("First slide");
            child.setTitle("Child point");
            second.setTitle("Second slide");
            AppDriver.textMedia(child, "Text of the child");
            // The image media is built in code and written as PNG to its own path, so the export
            // finds a real file to copy.
            OSMImgMedia img = new OSMImgMedia(second);
            BufferedImage bi = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            img.setImage(bi);
            second.setOSMImgMedia(img);
            ImageIO.write(bi, "png", new File(img.getAbsoluteFileName()));
            // The presentation title must appear as the HTML index's title.
            OSMApplication.getPresentation().setTitle("My talk");
        });
        assertEquals("First slide", child.getParentElement().getTitle());
    }

    static void export(String formatKey, File out) throws Exception {
        AppDriver.menu("TED_MenuFileExport");
        Dialog d = AppDriver.dialog("DEX_FrameTitle");
        AppDriver.edt(() -> AppDriver.find(d, JRadioButton.class, r -> AppDriver.text(formatKey).equals(r.getText())).doClick());
        AppDriver.press(d, "DEX_ButtonFile");
        AppDriver.choose(out);
        AppDriver.press(d, "DEX_ButtonOkTitle");
    }

    @Test
    public void txtIndentsTheTitlesWithTheirTexts() throws Exception {
        document();
        File out = new File(AppDriver.tempDir(), "plan.txt");
        export("DEX_FormatTxtLabel", out);
        AppDriver.answer(JOptionPane.OK_OPTION);
        AppDriver.waitFor("txt written", out::isFile);
        String txt = new String(Files.readAllBytes(out.toPath()));
        // The child is indented by one tab under its slide, and its text follows its title after a
        // tab on the same line.
        assertTrue(txt, txt.contains("First slide\n\tChild point\tText of the child\n"));
        assertTrue(txt, txt.contains("Second slide\n"));
    }

    @Test
    public void xmlNestsTheElements() throws Exception {
        document();
        // A plain file named "file" is used as the parent directory, so the first XML export
        // cannot be written and must show the EXP_ExportPbMsg error. The export is then repeated
        // to a valid path.
        File blocker = AppDriver.write(new File(AppDriver.tempDir(), "file"), "");
        export("DEX_FormatXmlLabel", new File(blocker, "plan.xml"));
        java.awt.Window w = AppDriver.window("export error", x -> x instanceof Dialog && AppDriver.find((Dialog) x, JOptionPane.class) != null);
        assertEquals(AppDriver.text("EXP_ExportPbMsg"), AppDriver.get(() -> AppDriver.find((Dialog) w, JOptionPane.class).getMessage()));
        AppDriver.answer(JOptionPane.OK_OPTION);
        File out = new File(AppDriver.tempDir(), "plan.xml");
        export("DEX_FormatXmlLabel", out);
        AppDriver.waitFor("xml written", out::isFile);
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out).getDocumentElement();
        assertEquals("document", root.getTagName());
        boolean nested = false;
        // Scans every element tag. nested is set only from the tag whose first text is "Child
        // point", and it is true only when that tag's parent starts with "First slide".
        for (int i = 0; i < root.getElementsByTagName("element").getLength(); i++) {
            Element e = (Element) root.getElementsByTagName("element").item(i);
            if (e.getFirstChild().getNodeValue().trim().equals("Child point")) {
                nested = ((Element) e.getParentNode()).getFirstChild().getNodeValue().trim().equals("First slide");
            }
        }
        assertTrue(nested);
    }

    @Test
    public void htmlWritesTheIndexTheSlidesAndTheMedia() throws Exception {
        document();
        File out = new File(AppDriver.tempDir(), "site.html");
        export("DEX_FormatHtmlLabel", out);
        File dir = new File(out.getParentFile(), "site_fichiers");
        File end = new File(dir, "theend.html");
        // The test waits up to 30000 ms for theend.html in the companion directory before reading
        // any page.
        AppDriver.waitFor("html written", end::isFile, 30000);
        String index = new String(Files.readAllBytes(out.toPath()));
        assertTrue(index, index.contains("<title>My talk</title>"));
        // No {UPPER.CASE} placeholder may be left unreplaced anywhere in the index.
        assertTrue(index, !index.matches("(?s).*\\{[A-Z.]+\\}.*"));
        assertTrue(index, index.contains("site_fichiers/" + AppDriver.text("OSM_HTMLExport_SlideFileName") + "1.html"));
        assertTrue(index, index.contains(">First slide</a>"));
        // The title and summary slides come first: "First slide" is the third page.
        String slide3 = new String(Files.readAllBytes(new File(dir, AppDriver.text("OSM_HTMLExport_SlideFileName") + "3.html").toPath()));
        assertTrue(slide3.contains(">First slide</div>"));
        assertTrue(slide3.contains("Child point"));
        assertTrue(slide3.contains("Text of the child"));
        // Slide 3 must link to slide 4 as its next page.
        assertTrue(slide3.contains("href=\"" + AppDriver.text("OSM_HTMLExport_SlideFileName") + "4.html\""));
        assertTrue(!slide3.contains("{TITLE") && !slide3.contains("{SLIDE"));
        // The document holds exactly one image media, so exactly one image page is expected, along
        // with at least one copied PNG.
        File[] images = dir.listFiles((f, n) -> n.startsWith("image") && n.endsWith(".html"));
        assertEquals(1, images.length);
        assertTrue(dir.listFiles((f, n) -> n.endsWith(".png")).length > 0);
    }
}
