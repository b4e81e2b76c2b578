/*
 * Drives the two sound recorders, the element editor's sound tab and the slide editor's oral
 * notes, through their Swing buttons, and checks the WAV files they leave in the document's medias
 * folder. record starts and stops a take of about a second, recordAndPlay plays that take to its
 * end, and assertAboutOneSecond reads its duration back through AudioSystem.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.JTabbedPane;

import org.junit.Test;

import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMSlide;
import quadenix.application.elementeditor.OSMSoundElementEditorPanel;
import quadenix.application.slideeditor.OSMOralNotesPanel;
import quadenix.application.sound.OSMSoundPanel;

/** Recording and playing through the sound device stand-in. */
public class SoundTest {


    /**
     * Finds a JButton under root whose text is the localised string for key; the label changes
     * with the state, so a key finds the button only while it shows that label.
     */
    static JButton button(java.awt.Container root, String key) throws Exception {
        return AppDriver.get(() -> AppDriver.find(root, JButton.class, b -> AppDriver.text(key).equals(b.getText())));
    }

    /** Records about a second with the panel's Record button. */
    static void record(OSMSoundPanel panel) throws Exception {
        JButton rec = button(panel, "MED_SoundButtonRecordLabel");
        // Laid out where a user sees and reaches them.
        assertTrue(AppDriver.get(() -> rec.isShowing() && rec.getWidth() > 20 && panel.getPlayButton().getWidth() > 20));
        // The same button object is clicked twice, and each wait on its text confirms the switch
        // to stop and back before the next step.
        AppDriver.later(rec::doClick);
        AppDriver.waitFor("recording", () -> AppDriver.text("MED_SoundButtonStopLabel").equals(rec.getText()));
        // This sleep sets the take's length, which assertAboutOneSecond accepts between 0.7 and
        // 2.0 seconds.
        Thread.sleep(1000);
        AppDriver.later(rec::doClick);
        AppDriver.waitFor("recording stopped", () -> AppDriver.text("MED_SoundButtonRecordLabel").equals(rec.getText()));
    }

    /** Records about a second, then plays it to its end. */
    static void recordAndPlay(OSMSoundPanel panel) throws Exception {
        record(panel);
        JButton play = panel.getPlayButton();
        AppDriver.waitFor("play enabled", play::isEnabled);
        // 300 ms keeps the Play click past the 250 ms after the last Record click, during which
        // the panel takes no click.
        Thread.sleep(300);
        AppDriver.later(play::doClick);
        AppDriver.waitFor("playing", () -> AppDriver.text("MED_SoundButtonStopLabel").equals(play.getText()));
        // No Stop click is sent, so the label returns to Play only when playback ends by itself.
        AppDriver.waitFor("end of playing", () -> AppDriver.text("MED_SoundButtonPlayLabel").equals(play.getText()), 10000);
    }

    static void assertAboutOneSecond(File wav) throws Exception {
        AppDriver.waitFor("wav written " + wav, () -> wav.length() > 0);
        Thread.sleep(300);
        javax.sound.sampled.AudioInputStream in = AudioSystem.getAudioInputStream(wav);
        // Duration is frames over frame rate: 22050 frames at 22050 frames a second give 1.0 s,
        // while 44100 give 2.0 s and fail; a stream of unknown length reports -1 frames, which
        // fails too.
        double seconds = in.getFrameLength() / in.getFormat().getFrameRate();
        in.close();
        assertTrue("length " + seconds, seconds > 0.7 && seconds < 2.0);
    }

    @Test
    public void elementEditorRecordsAndPlaysASound() throws Exception {
        AppDriver.start();
        AppDriver.newElement(200, 100);
        OSMElement elt = AppDriver.get(() -> (OSMElement) OSMApplication.TreeEditor.getSelectedElement().get(0));
        OSMSoundElementEditorPanel snd = AppDriver.get(() -> AppDriver.find(OSMApplication.ElementEditor, OSMSoundElementEditorPanel.class));
        // Tab 3 of the element editor is selected before the input button is pressed, and that
        // press must attach an OSMSndMedia before anything is recorded.
        AppDriver.edt(() -> AppDriver.find(OSMApplication.ElementEditor, JTabbedPane.class).setSelectedIndex(3));
        AppDriver.press(snd, "MED_InputSndButton");
        assertNotNull(elt.getOSMSndMedia());
        recordAndPlay(AppDriver.get(() -> AppDriver.find(snd, OSMSoundPanel.class)));
        File wav = new File(elt.getOSMSndMedia().getAbsoluteFileName());
        // Canonical files are compared so that relative parts or symbolic links in either path
        // don't cause a mismatch.
        assertEquals(new File(elt.getDocument().getMediasPath()).getCanonicalFile(), wav.getParentFile().getCanonicalFile());
        assertAboutOneSecond(wav);
        assertTrue(AppDriver.get(() -> elt.getComponent().getElement().getOSMSndMedia() != null));
    }

    static OSMSoundPanel oralNotes() throws Exception {
        // The oral notes panel is searched for across the whole internal frame holding the slide
        // editor.
        return AppDriver.get(() -> AppDriver.find(
                SwingUtilities.getAncestorOfClass(JInternalFrame.class, OSMApplication.SlideEditor), OSMOralNotesPanel.class));
    }

    @Test
    public void slideEditorRecordsAndPlaysOralNotes() throws Exception {
        AppDriver.start();
        AppDriver.newSlide(400);
        OSMElement elt = AppDriver.get(() -> (OSMElement) OSMApplication.TreeEditor.getSelectedElement().get(0));
        OSMSlide slide = (OSMSlide) elt.getPage();
        assertNotNull(slide);
        recordAndPlay(oralNotes());
        assertAboutOneSecond(new File(elt.getDocument().getMediasPath(), slide.getOralNotesFilename()));
    }

    @Test
    public void aNewOralNoteLeavesTheRecordingsOfTheMediasFolder() throws Exception {
        AppDriver.start();
        AppDriver.menuAndWait("TED_MenuFileNew");
        OSMElement first = AppDriver.newSlide(300);
        record(oralNotes());
        // The next number's file stands in the folder, as one recorded before the document was
        // opened again does.
        int n = Integer.parseInt(first.getPage().getOralNotesFilename().replaceAll("\\D", ""));
        File earlier = AppDriver.wav(new File(first.getDocument().getMediasPath(), String.format("oralnotes%05d.wav", n + 1)), 0.2);
        // Its length is kept so the last check can show the second recording left that file's
        // bytes as they were.
        long length = earlier.length();
        OSMElement second = AppDriver.newSlide(500);
        // The panel takes no click within 250 ms of the last one.
        Thread.sleep(300);
        record(oralNotes());
        String name = second.getPage().getOralNotesFilename();
        assertNotEquals(earlier.getName(), name);
        assertNotEquals(first.getPage().getOralNotesFilename(), name);
        assertAboutOneSecond(new File(second.getDocument().getMediasPath(), name));
        assertEquals(length, earlier.length());
    }
}
