package quadenix.application.slideeditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMSlide;

/**
 * This class provides component to write or record notes on a slide
 */

public class OSMSlideEditorNotesPanel extends JPanel
{
    /**
     * Stacks the written notes panel above the oral notes panel.
     */
    private OSMSlideEditorNotesSoundPanel			m_OralPanel;
    private OSMSlideEditorNotesWritePanel	 		m_WritePanel;
    private GridBagLayout												m_MainLayout = new GridBagLayout();

    public OSMSlideEditorNotesPanel()
    {
        setLayout(m_MainLayout);
        setFont(OSMApplication.getFrameFont());

        TitledBorder border = new TitledBorder(OSMApplication.Localisation.getString("SED_NotesAreaTitle"));
        border.setTitleFont(OSMApplication.getFrameFont());
        setBorder(border);

        m_WritePanel = new OSMSlideEditorNotesWritePanel();
        m_OralPanel = new OSMSlideEditorNotesSoundPanel();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        add(m_WritePanel, c);
        c.gridy = 1;
        add(m_OralPanel, c);

    }

    /**
     * Updates the panel to have corresponding slide(s) notes. Note that if the
     * slide is null, then the panels are disabled and no text is displayed
     * @param slide OSMSlide : Slide we want notes for
     * @param ongonextFlag boolean : true to go on recording on this slide when in recording mode
     */
    public void onComponentSlideSelected(OSMSlide slide, boolean ongonextFlag)
    {

        if (slide != null) {
            Vector v = slide.getElement().getSonsOnTheLine();

            //  Notes are enabled when the element has sons on the line,
            //  or when the slide is of type 1 or 2
            if ((v.size() > 0) || (slide.getType() == 2) || (slide.getType() == 1))
            {
                m_WritePanel.setEnabled(true);
                m_WritePanel.addToListener();
                m_OralPanel.setEnabled(true);
            }

            //  Else, we disable panel
            else {
                m_WritePanel.setEnabled(false);
                m_WritePanel.removeToListener();
                m_OralPanel.setEnabled(false);
            }
        }
        else
        {
            m_WritePanel.setEnabled(false);
            m_WritePanel.removeToListener();
            m_OralPanel.setEnabled(false);
        }
        // Both panels are refreshed in every branch, including a null slide. This runs after the
        // enable step, so a disabled sound panel has already cleared its file name.
        m_WritePanel.updateNotes(slide);
        m_OralPanel.updateNotes(slide, ongonextFlag);
    }

}
