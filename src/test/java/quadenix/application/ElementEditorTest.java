/*
 * Exercises the element editor on a newly created slide: the title and URL fields, the browser
 * button, text media, drawing on an image, and importing images, sound and video.
 * selectedElement() makes a fresh document with one slide and returns its element, which the tests
 * treat as the one the editor shows. tab() selects a tab by index (0 image, 1 text, 3 sound, 4
 * video) and returns the first component of the requested type. tool() and stroke() drive the
 * drawing canvas with button clicks and synthetic mouse events, and countNotWhite() measures the
 * drawn result in pixels.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import quadenix.application.data.OSMElement;
import quadenix.application.draw.OSMDrawingPanel;
import quadenix.application.elementeditor.OSMImageElementEditorPanel;
import quadenix.application.elementeditor.OSMSoundElementEditorPanel;
import quadenix.application.elementeditor.OSMTextElementEditorPanel;
import quadenix.application.elementeditor.OSMVideoElementEditorPanel;
import quadenix.application.sound.OSMSoundPanel;
import quadenix.application.user.OSMUser;

public class ElementEditorTest {


    static OSMElement selectedElement() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        return AppDriver.newSlide(300);
    }

    static <T extends Component> T tab(int index, Class<T> type) throws Exception {
        // The tab is selected in one event-thread call and looked up in a second, so the lookup
        // sees the panel of the newly selected tab.
        AppDriver.edt(() -> AppDriver.find(OSMApplication.ElementEditor, JTabbedPane.class).setSelectedIndex(index));
        return AppDriver.get(() -> AppDriver.find(OSMApplication.ElementEditor, type));
    }

    static void type(javax.swing.text.JTextComponent field, String value) throws Exception {
        // The whole value is set in one call instead of key by key, so the tests depend on the
        // editor reacting to document changes rather than to keystrokes.
        AppDriver.edt(() -> field.setText(value));
    }

    @Test
    public void titleAndUrlFieldsAndTheBrowserButton() throws Exception {
        OSMElement elt = selectedElement();
        JTextField title = AppDriver.get(() -> AppDriver.find(OSMApplication.ElementEditor, JTextField.class));
        type(title, "Typed title");
        assertEquals("Typed title", elt.getTitle());
        // The element reached through the slide's component must carry the same title, which shows
        // that the box and the editor share one element.
        assertEquals("Typed title", elt.getComponent().getElement().getTitle());
        JCheckBox included = AppDriver.get(() -> AppDriver.find(OSMApplication.ElementEditor, JCheckBox.class,
                c -> AppDriver.text("MED_TitleIncluded").equals(c.getText())));
        AppDriver.edt(included::doClick);
        assertFalse(elt.getTitleIsIncluded());

        // The URL field is found as the first text field that is not the title field.
        JTextField url = AppDriver.get(() -> AppDriver.find(OSMApplication.ElementEditor, JTextField.class, f -> f != title));
        type(url, "http://example.org/page");
        assertEquals("http://example.org/page", elt.getURL());
        File dir = AppDriver.tempDir();
        File out = new File(dir, "args.txt");
        // The script writes all its arguments to args.txt, so the test can see which URL the
        // browser button passed.
        File browser = AppDriver.write(new File(dir, "browser.sh"), "#!/bin/sh\necho \"$@\" > " + out + "\n");
        browser.setExecutable(true);
        OSMUser.USER.setProperty("browser", browser.getPath());
        AppDriver.press(OSMApplication.ElementEditor, "MED_NavigatorTitle");
        // The test waits until the script has written something, because the browser runs outside
        // the event thread.
        AppDriver.waitFor("browser run", () -> out.length() > 0);
        assertEquals("http://example.org/page", new String(Files.readAllBytes(out.toPath())).trim());
    }

    @Test
    public void textTabInputImportIncludeAndDelete() throws Exception {
        OSMElement elt = selectedElement();
        OSMTextElementEditorPanel panel = tab(1, OSMTextElementEditorPanel.class);
        AppDriver.press(panel, "MED_InputButton");
        assertNotNull(elt.getOSMTxtMedia());
        type(AppDriver.get(() -> AppDriver.find(panel, JTextArea.class)), "Typed text");
        assertEquals("Typed text", elt.getOSMTxtMedia().getText());
        AppDriver.edt(() -> AppDriver.find(panel, JCheckBox.class).doClick());
        assertFalse(elt.getOSMTxtMedia().isIncluded());

        // The click is queued with later because it opens a confirmation dialog, which answer then
        // accepts with YES.
        AppDriver.later(() -> AppDriver.find(panel, AbstractButton.class, b -> "DELETE".equals(b.getActionCommand())).doClick());
        AppDriver.answer(JOptionPane.YES_OPTION);
        AppDriver.idle();
        assertNull(elt.getOSMTxtMedia());

        File txt = AppDriver.write(new File(AppDriver.tempDir(), "notes.txt"), "Imported text\n");
        AppDriver.press(panel, "MED_ImportButton");
        AppDriver.choose(txt);
        AppDriver.idle();
        assertEquals("Imported text\n", elt.getOSMTxtMedia().getText());
        // The imported text, trailing newline included, is also copied into the media's own file.
        assertEquals("Imported text\n", new String(Files.readAllBytes(new File(elt.getOSMTxtMedia().getAbsoluteFileName()).toPath())));
    }

    /**
     * Masks off alpha with 0xFFFFFF so only RGB is compared, and counts every pixel that is not
     * pure white. A fresh 200 by 100 canvas gives 0.
     */
    static int countNotWhite(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                n += (img.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF ? 1 : 0;
            }
        }
        return n;
    }

    static void tool(Container root, String command) throws Exception {
        // The tool button is found by its action command, not by its label.
        AppDriver.edt(() -> AppDriver.find(root, AbstractButton.class, b -> command.equals(b.getActionCommand())).doClick());
    }

    /**
     * Sends a press, a drag to the midpoint, a drag to the end point and a release. For (20,20) to
     * (80,60), the middle drag lands at (50,40). The button mask is set on the press and the drags
     * but dropped on the release, when the button is up.
     */
    static void stroke(OSMDrawingPanel canvas, int x0, int y0, int x1, int y1, int modifiers) throws Exception {
        AppDriver.mouse(canvas, MouseEvent.MOUSE_PRESSED, x0, y0, 1, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(canvas, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 1, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(canvas, MouseEvent.MOUSE_DRAGGED, x1, y1, 1, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(canvas, MouseEvent.MOUSE_RELEASED, x1, y1, 1, modifiers);
    }

    @Test
    public void imageTabDrawsOnAWhiteCanvasAndImportsAPicture() throws Exception {
        OSMElement elt = selectedElement();
        OSMImageElementEditorPanel panel = tab(0, OSMImageElementEditorPanel.class);
        AppDriver.press(panel, "MED_InputImgButton");
        Dialog size = AppDriver.dialog("DSZ_FrameTitle");
        AppDriver.edt(() -> {
            java.util.List<JSpinner> spinners = new java.util.ArrayList<>();
            // add returns true, so the predicate never matches; this makes find visit every
            // spinner and collect all of them in order.
            AppDriver.find(size, JSpinner.class, s -> !spinners.add(s));
            // Spinner 0 sets the width and spinner 1 the height, as the 200 by 100 image checked
            // below confirms.
            spinners.get(0).setValue(200);
            spinners.get(1).setValue(100);
            AppDriver.find(size, JButton.class, b -> "Ok".equals(b.getText())).doClick();
        });
        AppDriver.waitFor("image media", () -> elt.getOSMImgMedia() != null);
        BufferedImage img = elt.getOSMImgMedia().getImage();
        assertEquals(200, img.getWidth());
        assertEquals(100, img.getHeight());
        assertEquals(0, countNotWhite(img));

        OSMDrawingPanel canvas = AppDriver.get(() -> AppDriver.find(panel, OSMDrawingPanel.class));
        tool(panel, "RECT");
        stroke(canvas, 20, 20, 80, 60, 0);
        int afterRect = countNotWhite(elt.getOSMImgMedia().getImage());
        assertTrue(afterRect > 100);
        // A click with no drag marks its own point, not the last rectangle again.
        AppDriver.mouse(canvas, MouseEvent.MOUSE_PRESSED, 150, 80, 1, InputEvent.BUTTON1_DOWN_MASK);
        AppDriver.mouse(canvas, MouseEvent.MOUSE_RELEASED, 150, 80, 1, 0);
        // The pixel at (150, 80) must be marked, which shows a plain click draws at its own point.
        assertNotEquals(0xFFFFFF, elt.getOSMImgMedia().getImage().getRGB(150, 80) & 0xFFFFFF);
        afterRect = countNotWhite(elt.getOSMImgMedia().getImage());
        tool(panel, "FREE");
        stroke(canvas, 100, 10, 150, 80, 0);
        int afterPen = countNotWhite(elt.getOSMImgMedia().getImage());
        assertTrue(afterPen > afterRect);
        tool(panel, "FILL");
        // Start and end are the same point, so this is a single click at (50,40), inside the box
        // the rectangle stroke spanned; the fill must add more than 1000 pixels.
        stroke(canvas, 50, 40, 50, 40, 0);
        assertTrue(countNotWhite(elt.getOSMImgMedia().getImage()) > afterPen + 1000);
        // A fill released outside the picture fills nothing.
        int afterFill = countNotWhite(elt.getOSMImgMedia().getImage());
        // The release at (250,150) lies beyond the 200 by 100 picture, so the count must not
        // change.
        stroke(canvas, 50, 40, 250, 150, 0);
        assertEquals(afterFill, countNotWhite(elt.getOSMImgMedia().getImage()));

        File gif = new File(AppDriver.tempDir(), "picture.gif");
        // A new TYPE_INT_RGB image is all black, so every pixel of the imported picture differs
        // from the canvas.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "gif", gif);
        AppDriver.press(panel, "MED_ImportButton");
        AppDriver.choose(gif);
        AppDriver.idle();
        assertTrue(elt.getOSMImgMedia().getFileName().endsWith(".png"));
        assertEquals(30, elt.getOSMImgMedia().getImage().getWidth());
        AppDriver.edt(() -> OSMApplication.getDocument().saveAllMedias());
        assertEquals(30, ImageIO.read(new File(elt.getOSMImgMedia().getAbsoluteFileName())).getWidth());
    }

    @Test
    public void soundTabImportsAWaveAndPlaysIt() throws Exception {
        OSMElement elt = selectedElement();
        OSMSoundElementEditorPanel panel = tab(3, OSMSoundElementEditorPanel.class);
        // The sound panel must show 1.50, the 1.5 passed to wav written with two decimals.
        File wav = AppDriver.wav(new File(AppDriver.tempDir(), "voice.wav"), 1.5);
        AppDriver.press(panel, "MED_ImportButton");
        AppDriver.choose(wav);
        AppDriver.idle();
        assertNotNull(elt.getOSMSndMedia());
        assertTrue(new File(elt.getOSMSndMedia().getAbsoluteFileName()).isFile());
        OSMSoundPanel sound = AppDriver.get(() -> AppDriver.find(panel, OSMSoundPanel.class));
        assertTrue(AppDriver.get(() -> AppDriver.find(sound, JLabel.class, l -> l.getText().contains("1.50")) != null));
        JButton play = sound.getPlayButton();
        // The click is queued with later so the test thread is not held up while playback starts.
        AppDriver.later(play::doClick);
        AppDriver.waitFor("playing", () -> AppDriver.text("MED_SoundButtonStopLabel").equals(play.getText()));
        // The label returns to the play text when playback ends, which is given up to 10000 ms.
        AppDriver.waitFor("played", () -> AppDriver.text("MED_SoundButtonPlayLabel").equals(play.getText()), 10000);
    }

    @Test
    public void soundPanelLaysItsPartsOutInRows() throws Exception {
        selectedElement();
        OSMSoundPanel sound = AppDriver.get(() -> AppDriver.find(tab(3, OSMSoundElementEditorPanel.class), OSMSoundPanel.class));
        AppDriver.edt(() -> {
            assertTrue(sound.getLayout() instanceof GridBagLayout);
            JLabel label = AppDriver.find(sound, JLabel.class);
            JSlider slider = AppDriver.find(sound, JSlider.class);
            JButton play = sound.getPlayButton();
            // Checks the rows from top to bottom: the label's row above the slider, the slider
            // above the play button's row, and that row inside the panel's height.
            int labelsBottom = label.getParent().getY() + label.getParent().getHeight();
            assertTrue(slider.getY() >= labelsBottom);
            assertTrue(play.getParent().getY() >= slider.getY() + slider.getHeight());
            assertTrue(play.getParent().getY() + play.getParent().getHeight() <= sound.getHeight());
        });
    }

    @Test
    public void videoTabImportsACinepakAviAndShowsIt() throws Exception {
        OSMElement elt = selectedElement();
        OSMVideoElementEditorPanel panel = tab(4, OSMVideoElementEditorPanel.class);
        File avi = new File(AppDriver.tempDir(), "clip.avi");
        // The clip is copied out of the test resources into a temp file that the file chooser can
        // select.
        Files.copy(getClass().getResourceAsStream("/clip.avi"), avi.toPath());
        AppDriver.press(panel, "MED_ImportButton");
        AppDriver.choose(avi);
        AppDriver.waitFor("video media", () -> elt.getOSMVidMedia() != null, 30000);
        AppDriver.waitFor("video imported", () -> new File(elt.getOSMVidMedia().getAbsoluteFileName()).isFile(), 30000);
        assertTrue(elt.getOSMVidMedia().getVideoReadable());
        assertEquals(new java.awt.Dimension(160, 120), elt.getOSMVidMedia().getDimension());
        // The same length as the source shows that the imported file is a byte-length copy of the
        // clip.
        assertEquals(avi.length(), new File(elt.getOSMVidMedia().getAbsoluteFileName()).length());
        quadenix.application.video.OSMVideoPanel video = AppDriver.get(() -> AppDriver.find(panel, quadenix.application.video.OSMVideoPanel.class));
        // The JMF player's picture, prefetched from the copied file.
        AppDriver.waitFor("player shown", () -> AppDriver.find(video, Component.class,
                c -> c.getClass().getName().startsWith("com.sun.media.renderer.video")) != null, 30000);
        // The picture component is fetched again once the wait has seen it appear.
        Component picture = AppDriver.get(() -> AppDriver.find(video, Component.class,
                c -> c.getClass().getName().startsWith("com.sun.media.renderer.video")));
        assertEquals(new java.awt.Dimension(160, 120), picture.getPreferredSize());
        // The test waits until the picture is actually showing at the 160-pixel width of the clip.
        AppDriver.waitFor("picture shown", () -> picture.isShowing() && picture.getWidth() == 160);
    }
}
