/*
 * Edits the sound media of the element currently chosen in the tree editor, showing an
 * OSMSoundPanel inside the run card supplied by the superclass. actionPerformed turns button
 * commands into creating, importing, including or deleting the element's OSMSndMedia, and
 * onComponentSelected swaps in a new element and reloads the player. Every add or removal is
 * reported to m_Panel with the media code 3 that is also passed to the superclass.
 * super.actionPerformed runs only once a change has been kept, and all commands are ignored until
 * an element has been set.
 */
package quadenix.application.elementeditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;

import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMSndMedia;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.documenteditor.notification.OSMTreeEditorEvent;
import quadenix.application.documenteditor.notification.OSMTreeEditorListener;
import quadenix.application.sound.OSMSoundPanel;

public class OSMSoundElementEditorPanel extends OSMMediaElementEditorPanel
	implements OSMTreeEditorListener
	{
	OSMSoundPanel	m_SoundPanel = new OSMSoundPanel();

	public		OSMSoundElementEditorPanel(OSMElementEditorPanel pane, OSMElement elt)
		{
		// Media code 3 identifies this panel's media kind to the superclass and to every
		// notifyAddMedia or notifyRemoveMedia call below.
		super(pane, elt, 3);
		m_SoundPanel.setBorder(BorderFactory.createEmptyBorder(30,30,30,30));
		m_runPanel.add(m_SoundPanel, BorderLayout.CENTER);
		}
	public void	requestFocus()
		{
		m_SoundPanel.requestFocus();
		}
	public void play()
		{
		m_SoundPanel.play();
		}
	public void	actionPerformed(ActionEvent e)
		{
		if (m_element != null)
			{
			if ("DELETE".equals(e.getActionCommand()))
				{
				if (isDeleteConfirmed())
					{	
					// Playback is stopped and the player's file cleared before the media file is
					// deleted and detached from the element.
					m_SoundPanel.stop();
					m_SoundPanel.setFileName(null);
			    	m_element.getOSMSndMedia().deleteMediaFile();
			    	m_element.setOSMSndMedia(null);
			    	m_Panel.notifyRemoveMedia(m_element, 3);
					super.actionPerformed(e);
					}
				}
			else if ("INCLUDE_CHECKBOX".equals(e.getActionCommand()))
				m_element.getOSMSndMedia().setIncluded(m_chkbMedia.isSelected());
			else
				{
				// Both remaining commands first attach a fresh OSMSndMedia and announce it. The
				// import branch takes this back with a matching removal if no file is chosen or
				// the copy fails to load.
				m_element.setOSMSndMedia(new OSMSndMedia(m_element));
		    	m_Panel.notifyAddMedia(m_element, 3);
				if ("INPUT".equals(e.getActionCommand()))
					{
					// On INPUT, Play stays disabled while the player is pointed at the new media's
					// own file name.
					m_SoundPanel.getPlayButton().setEnabled(false);
					m_SoundPanel.setFileName(m_element.getOSMSndMedia().getAbsoluteFileName());
					m_mediaCardLayout.show(OSMSoundElementEditorPanel.this, "RUN");
					super.actionPerformed(e);
					}
				else
					{
					// When selectMediaFile returns false, the media attached just above is
					// detached again and its removal is notified.
					if (!selectMediaFile(3))
						{
						m_element.setOSMSndMedia(null);
						m_Panel.notifyRemoveMedia(m_element, 3);
						}
					else
						{
						String file           = m_fileSelected.getAbsolutePath();
		                String extension      = OSMMediaFileFilter.getExtension(m_fileSelected);
		                String sTmp           = m_element.getOSMSndMedia().getFileName();
		                // Drops the last three characters of the default name and appends the
		                // chosen file's extension. This assumes the default name ends in a
		                // three-letter extension, so "snd01.abc" keeps "snd01." before the new
		                // extension.
		                String newFileName    = sTmp.substring(0, sTmp.length() - 3) + extension;
		                m_element.getOSMSndMedia().setFileName(newFileName);
		                // The chosen file is copied to the media's own absolute path, and the
		                // player then loads that copy rather than the original.
		                importMediaFile(file, m_element.getOSMSndMedia().getAbsoluteFileName());
		                boolean bRet = m_SoundPanel.setFileName(m_element.getOSMSndMedia().getAbsoluteFileName());
		                // Play is enabled only when the copied file loads. Otherwise the copy is
		                // deleted and the media object is removed from the element.
		                if (bRet)
		                	{
		                	m_SoundPanel.getPlayButton().setEnabled(true);
		                	super.actionPerformed(e);
		                	}
						else
							{
							m_element.getOSMSndMedia().deleteMediaFile();
							m_element.setOSMSndMedia(null);
							m_Panel.notifyRemoveMedia(m_element, 3);
							}
						}
					}
				}
			}
		}
	/**
	 * Stops playback on every selection event. Only a selection of exactly one element replaces
	 * m_element; any other selection count leaves the element and the displayed card as they were.
	 */
	public void onComponentSelected(OSMTreeEditorEvent e)
		{
		OSMTreeEditorPanel		editor = (OSMTreeEditorPanel) e.getSource();
		m_SoundPanel.stop();
        Vector  v = editor.getSelectedElement();
        if (v.size() == 1)
            {
            OSMElement    elt = (OSMElement) v.get(0);
			m_element = elt;
			if (m_element.getOSMSndMedia() == null)
				{
				m_SoundPanel.setFileName(null);
				m_mediaCardLayout.show(OSMSoundElementEditorPanel.this, "VIRGIN");
				}
			else
				{
				m_SoundPanel.setFileName(m_element.getOSMSndMedia().getAbsoluteFileName());
				// The checkbox is restored from the stored include flag so that it matches the
				// element just selected.
				m_chkbMedia.setSelected(m_element.getOSMSndMedia().isIncluded());
				m_mediaCardLayout.show(OSMSoundElementEditorPanel.this, "RUN");
				}
            }
		}
	/**
	 * Link events need no handling here.
	 */
	public void		onComponentLinked(OSMTreeEditorEvent e)
		{
		}
	}
