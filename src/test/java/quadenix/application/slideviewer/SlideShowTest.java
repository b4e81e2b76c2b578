/*
 * Opens the full-screen slide viewer from a Document menu item and steps through it with keys.
 * twoSlides makes a new document with two titled slides, gives the first a sound and oral notes
 * backed by generated WAV files, and selects it; viewer opens the menu item and waits until a page
 * is shown. Pages are numbered from 1, and the viewer reaches one past the last page before it
 * closes.
 */
package quadenix.application.slideviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.Test;

import quadenix.application.AppDriver;
import quadenix.application.OSMApplication;
import quadenix.application.common.slidecomponent.OSMSlideTxtComponent;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMSndMedia;

/** The full-screen viewer, driven with its keys from the menu item to its end. */
public class SlideShowTest {

    /**
     * Set anew by twoSlides for each test and read by the helpers.
     */
    static OSMElement first;

    static OSMElement second;

    /** Two slides; the first has a sound and oral notes. */
    static void twoSlides() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        // The slide made at 500 comes before the one at 200, yet the viewer must open on the
        // latter, so page order here is not creation order.
        second = AppDriver.newSlide(500);
        first = AppDriver.newSlide(200);
        AppDriver.edt(() -> {
            first.setTitle("First slide");
            second.setTitle("Second slide");
            OSMSndMedia snd = new OSMSndMedia(first);
            // The media names its own file, and the WAV is written at that absolute path so the
            // viewer finds a real file.
            first.setOSMSndMedia(snd);
            AppDriver.wav(new File(snd.getAbsoluteFileName()), 0.5);
            first.getPage().setOralNotesFilename("notes1.wav");
            AppDriver.wav(new File(first.getDocument().getMediasPath(), "notes1.wav"), 0.5);
        });
        AppDriver.click(first.getComponent(), 0);
    }

    static OSMSlideViewer viewer(String menuKey) throws Exception {
        AppDriver.menu(menuKey);
        OSMSlideViewer v = (OSMSlideViewer) AppDriver.window("slide viewer", w -> w instanceof OSMSlideViewer);
        // The current page stays 0 until the viewer shows one.
        AppDriver.waitFor("first page", () -> v.m_Panel.getCurrentPage() > 0);
        return v;
    }

    static String shownTitle(OSMSlideViewer v) throws Exception {
        return AppDriver.get(() -> {
            // The page on show, which the viewer draws with its title component.
            assertNotNull(AppDriver.find(v.m_Panel, OSMSlideTxtComponent.class));
            // Page n is entry n - 1 of the presentation's page list, whose element gives the
            // title.
            quadenix.application.data.OSMPage page = (quadenix.application.data.OSMPage) first.getDocument()
                    .getPresentation().getPageList().get(v.m_Panel.getCurrentPage() - 1);
            return page.getElement().getTitle();
        });
    }

    @Test
    public void viewGoesThroughTheSlidesWithTheirSoundsToTheEnd() throws Exception {
        twoSlides();
        OSMSlideViewer v = viewer("TED_MenuDocumentView");
        OSMSlideViewerPanel p = v.m_Panel;
        int page = p.getCurrentPage();
        assertEquals("First slide", shownTitle(v));
        // In plain view, the play list starts with the first slide's own sound file.
        assertEquals(first.getOSMSndMedia().getAbsoluteFileName(), p.m_PlayListPlayer.getFileAt(0));
        // Right goes forward, Backspace back, Down to the last page and Up to the first.
        AppDriver.key(v, KeyEvent.VK_RIGHT);
        assertEquals(page + 1, p.getCurrentPage());
        assertEquals("Second slide", shownTitle(v));
        AppDriver.key(v, KeyEvent.VK_BACK_SPACE);
        assertEquals(page, p.getCurrentPage());
        AppDriver.key(v, KeyEvent.VK_DOWN);
        assertEquals(p.getNumberOfPages(), p.getCurrentPage());
        AppDriver.key(v, KeyEvent.VK_UP);
        assertEquals(1, p.getCurrentPage());
        assertTrue(AppDriver.get(() -> AppDriver.find(p, quadenix.application.common.OSMBackGroundComponent.class) != null));
        AppDriver.key(v, KeyEvent.VK_DOWN);
        // From the last page, Space goes one past it, to getNumberOfPages() + 1, and a second
        // Space closes the viewer.
        AppDriver.key(v, KeyEvent.VK_SPACE);
        assertEquals(p.getNumberOfPages() + 1, p.getCurrentPage());
        AppDriver.key(v, KeyEvent.VK_SPACE);
        AppDriver.waitFor("viewer closed", () -> !v.isShowing());
    }

    @Test
    public void viewWithAudioPlaysTheOralNotesAndEscapeEnds() throws Exception {
        twoSlides();
        OSMSlideViewer v = viewer("TED_MenuDocumentViewWithAudio");
        assertEquals("First slide", shownTitle(v));
        // With audio the play list starts with the oral notes instead; both sides go through File,
        // so their paths compare in the same normalised form.
        assertEquals(new File(first.getDocument().getMediasPath(), "notes1.wav").getPath(),
                new File(v.m_Panel.m_PlayListPlayer.getFileAt(0)).getPath());
        AppDriver.key(v, KeyEvent.VK_ESCAPE);
        AppDriver.waitFor("viewer closed", () -> !v.isShowing());
        // Escape ends the show while the application frame stays open and showing.
        assertNotNull(OSMApplication.ApplicationFrame);
        assertTrue(OSMApplication.ApplicationFrame.isShowing());
    }
}
