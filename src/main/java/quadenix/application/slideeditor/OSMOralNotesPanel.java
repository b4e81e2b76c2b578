package quadenix.application.slideeditor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.sound.OSMSoundPanel;
import quadenix.application.sound.notification.OSMSoundEvent;

/**
 * Sound panel for the slide's oral notes, adding a delete button kept enabled only while no play
 * or record is running.
 */
public class OSMOralNotesPanel extends OSMSoundPanel
{
    private JButton m_SuppressButton;
    private OSMSlideEditorNotesSoundPanel m_NotesSoundPanel;
    
    /**
     * Method : void actionPerformed(ActionEvent)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // Click on the "suppress" button, we delete the filename as asked
        if ("DELETE".equals(e.getActionCommand()))
        {
            // has to have a file set 
            // and the user has to confirm this delete
            if (   (m_NotesSoundPanel.getFilename() != null)
                   && isDeleteConfirmed()
               )
               {
                   // Playback or recording is stopped before the file name is cleared, so the
                   // sound panel never keeps using a dropped file.
                   stop();
                   
                   // Goes through the override, which also disables the delete button since the
                   // name is null.
                   setFileName(null);
                   
                   // Only after this does the notes panel drop its file name.
                   m_NotesSoundPanel.deleteFilename();
                   
               }        
        }
        else super.actionPerformed(e);
    }   
    

    /**
     * Constructor
     * Creates the omonymous button 
     * @param notesSoundPanel the panel holding the notes' sound file
     */
    public OSMOralNotesPanel(OSMSlideEditorNotesSoundPanel notesSoundPanel)
    {
        // Size is pinned to 200x120 by equal minimum, maximum and preferred sizes.
        super(true);
        // The parts flow in rows inside the small fixed box, the Delete button last.
        setLayout(new FlowLayout());
        
        setMaximumSize(new Dimension(200,120));
        setMinimumSize(new Dimension(200,120));
        setPreferredSize(new Dimension(200,120));
        
        m_NotesSoundPanel = notesSoundPanel;
        
        m_SuppressButton = new JButton("Supprimer");
        m_SuppressButton.setActionCommand("DELETE");
        m_SuppressButton.addActionListener(this);
        
        // adds the button to the panel
        add(m_SuppressButton);
        
    }
    
    
    /**
     * Method : void setEnabled(bool)
     *
     * @see quadenix.application.sound.OSMSoundPanel#setEnabled(boolean)
     */
    public void setEnabled(boolean b)
    {
        m_SuppressButton.setEnabled(b);

        super.setEnabled(b);
    }
    
    
    /**
     * Method : bool setFileName(String)
     *
     * @see quadenix.application.sound.OSMSoundPanel#setFileName(java.lang.String)
     */
    public boolean setFileName(String s)
    {
        // The delete button is usable only when a file is set.
        m_SuppressButton.setEnabled(s != null);
        
        return super.setFileName(s);
    }
    
    
    /**
     * Method : void play()
     *
     * @see quadenix.application.sound.OSMSoundPanel#play()
     */
    public void play()
    {
        // Delete stays disabled until onStopPlaying or stop re-enables it.
        m_SuppressButton.setEnabled(false);
        
        super.play();
    }
    
    
    /**
     * Method : void record()
     *
     * @see quadenix.application.sound.OSMSoundPanel#record()
     */
    public void record()
    {
        // create / get a filename
        String filename = m_NotesSoundPanel.getFilename();
        // An existing notes file is reused and recorded over; a new name is made only when none
        // exists yet.
        if (filename == null)
           filename = m_NotesSoundPanel.createFilename();

        m_SuppressButton.setEnabled(false);
        
        // Calls the parent directly, skipping the override, so the delete button stays disabled
        // during recording.
        super.setFileName(filename);
        
        // The notes panel is put into recording mode before recording starts; stop switches it
        // back.
        m_NotesSoundPanel.setRecordingMode(true);
        
        super.record();        
    }
    

    
    /**
     * Method : void onStopRecording(OSMSoundEvent)
     *
     * @see quadenix.application.sound.OSMSoundPanel#onStopRecording(quadenix.application.sound.notification.OSMSoundEvent)
     */
    public void onStopRecording(OSMSoundEvent e)
    {
        m_SuppressButton.setEnabled(true);

        super.onStopRecording(e);
    }
    
    
    /**
     * Method : void onStopPlaying(OSMSoundEvent)
     *
     * @see quadenix.application.sound.OSMSoundPanel#onStopPlaying(quadenix.application.sound.notification.OSMSoundEvent)
     */
    public void onStopPlaying(OSMSoundEvent e)
    {
        m_SuppressButton.setEnabled(true);

        super.onStopPlaying(e);
    }


    /**
     * Method : void stop()
     *
     * @see quadenix.application.sound.OSMSoundPanel#stop()
     */
    public void stop()
    {
        m_NotesSoundPanel.setRecordingMode(false);        
        
        m_SuppressButton.setEnabled(true);

        super.stop();
    }

    
    /**
     * Method : bool isDeleteConfirmed()
     * To ask for a delete confirmation
     * @return boolean : true is the delete is confirmed
     */
    protected boolean isDeleteConfirmed()
    {
        String title = OSMApplication.Localisation.getString("MED_MediaDelConfirmTitle");
        String msg = OSMApplication.Localisation.getString("MED_MediaDelConfirmMsg");
        
        // Closing the dialog gives neither answer as YES, so it counts as a refusal.
        int answer = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);

        if (answer == JOptionPane.YES_OPTION)
           return true;
        
        return false; 
    } 
}
