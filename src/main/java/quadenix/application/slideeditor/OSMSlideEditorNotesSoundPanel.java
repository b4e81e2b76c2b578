package quadenix.application.slideeditor;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;

import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMSlide;
import quadenix.application.sound.OSMSoundPanel;

/**
 * This class provides the component to record oral notes from the user
 */

public class OSMSlideEditorNotesSoundPanel extends JPanel
{
    String m_filename;
    boolean inRecordingMode;
    OSMSlide m_Slide;

    /**
     * The sound panel is built during field initialisation, before the constructor body, and
     * receives this panel while inRecordingMode and m_filename still hold their defaults.
     */
    private	OSMSoundPanel			m_SoundPanel = new OSMOralNotesPanel(this);
    private	JButton 			m_SuppressButton;

    /**
     * Disabling also clears the file name, so no sound from the previous slide stays loaded.
     */
    public void setEnabled(boolean b)
    {
        m_SoundPanel.setEnabled(b);
        if (b==false) {
            m_filename = null;
            m_SoundPanel.setFileName(m_filename);
        }
    }

    /**
     * This does nothing without a slide. It removes the slide's file, leaves recording mode and
     * disables play.
     */
    public void deleteFilename()
    {
        if (m_Slide != null)
        {
            m_Slide.deleteOralNotesFile();
            inRecordingMode = false;
            m_filename = null;

            m_SoundPanel.getPlayButton().setEnabled(false);

        }

    }

    /**
     * The slide stores only the bare file name. This panel keeps and returns the full path: the
     * media directory, File.separator, then the name.
     */
    public String createFilename()
    {
        m_filename = OSMSlide.createOralNotesFilename(m_Slide);
        if (m_Slide != null) {
            m_Slide.setOralNotesFilename(m_filename);
        }

        m_filename = getPath(m_Slide)+File.separator+m_filename;
        return m_filename;
    }

    public String getFilename() {
        return m_filename;
    }

    public OSMSlideEditorNotesSoundPanel()
    {
        // The panel is fixed at 200 by 120 pixels.
        setMaximumSize(new Dimension(200, 120));
        setMinimumSize(new Dimension(200, 120));
        setPreferredSize(new Dimension(200, 120));

        m_SoundPanel.setEnabled(false);

        inRecordingMode = false;
        m_filename = null;

        add(m_SoundPanel);

    }

    /**
     * Updates the recording sound panel for the corresponding slide. If the
     * slide has no oral notes file, then the file is null and no sound is
     * displayed. Otherwise, the correct sound file is computed and displayed.
     * @param slide OSMSlide : Slide we want notes for
     * @param ongonextFlag boolean : go on recording only when in recording mode and this flag is set
     */
    public void updateNotes(OSMSlide slide, boolean ongonextFlag)
    {

        // With a null slide m_filename is left as it was. OSMSlideEditorNotesPanel disables this
        // panel first, which clears it.
        m_Slide = slide;
        if (m_Slide != null)
        {
            // An empty name means the slide has no recording, so play is disabled.
            if (!m_Slide.getOralNotesFilename().equals("")){
                m_filename = getPath(slide)+File.separator+slide.getOralNotesFilename();
                m_SoundPanel.getPlayButton().setEnabled(true);
            } else {
                m_filename = null;
                m_SoundPanel.getPlayButton().setEnabled(false);
            }
        }

        // Whatever was playing or recording is stopped before the file name changes. Recording
        // resumes on the new slide only when in recording mode and ongonextFlag is true.
        if (ongonextFlag && inRecordingMode) {
            m_SoundPanel.stop();
            m_SoundPanel.setFileName(m_filename);

            m_SoundPanel.record();

        } else {
            m_SoundPanel.stop();
            m_SoundPanel.setFileName(m_filename);
        }

    }

    public void setRecordingMode(boolean recordingMode) {
        this.inRecordingMode = recordingMode;
    }

    /**
     * Pads the ID with leading zeros to at least 5 digits, so 42 becomes "00042". Longer IDs are
     * kept as they are.
     */
    private String getElementId(OSMElement elt) {
        Integer idInt = new Integer(elt.getID());
        String idStr = idInt.toString();
        while (idStr.length() < 5) {
            idStr = "0"+idStr;
        }
        return idStr;
    }


    /**
     * Oral notes files live in the document's media directory.
     */
    private String getPath(OSMSlide slide) {
        OSMElement elt = slide.getElement();
        String path = elt.getDocument().getMediasPath();
        return path;
    }

}
