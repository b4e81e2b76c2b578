/*
 * Edits the video media of the selected element, with an OSMVideoPanel shown in the superclass's
 * run card. Import checks the chosen file with OSMVideoSizeValidator and only warns, without
 * stopping, when the file is unreadable or reports a zero dimension. It then records the
 * dimension, name and readability in a new OSMVidMedia, copies the file under a renamed extension
 * and initialises the player. The add is announced to m_Panel with code 4 only when init succeeds;
 * otherwise the copy is deleted and the media detached. A selection reloads the player only when a
 * different element is chosen, and play() runs only for media marked readable.
 */
package quadenix.application.elementeditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMVidMedia;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.documenteditor.notification.OSMTreeEditorEvent;
import quadenix.application.documenteditor.notification.OSMTreeEditorListener;
import quadenix.application.video.OSMVideoPanel;
import quadenix.application.video.OSMVideoSizeValidator;

public class OSMVideoElementEditorPanel extends OSMMediaElementEditorPanel
	implements OSMTreeEditorListener
	{
	private OSMVideoPanel		m_VideoPanel = new OSMVideoPanel();

	public OSMVideoElementEditorPanel(OSMElementEditorPanel pane, OSMElement elt)
		{
		// Media code 4 identifies video media to the superclass and in every notification to
		// m_Panel.
		super(pane, elt, 4);
		m_runPanel.add(m_VideoPanel, BorderLayout.CENTER);
		}
	/**
	 * Left empty, so a focus request does not move focus into the video panel.
	 */
	public void	requestFocus()
		{
		}
	public void	actionPerformed(ActionEvent e)
		{
		if (m_element != null)
			{
			if ("DELETE".equals(e.getActionCommand()))
				{
				if (isDeleteConfirmed())
					{	
					// The player is stopped and unloaded before its file is deleted from disk and
					// the media detached.
					m_VideoPanel.stop();
					m_VideoPanel.unload();
			    	m_element.getOSMVidMedia().deleteMediaFile();
			    	m_element.setOSMVidMedia(null);
			    	m_Panel.notifyRemoveMedia(m_element, 4);
					super.actionPerformed(e);
					}
				}
			else if ("INCLUDE_CHECKBOX".equals(e.getActionCommand()))
				{
				m_element.getOSMVidMedia().setIncluded(m_chkbMedia.isSelected());
				m_Panel.notifyMediaInclude(m_element, 4);
				}
			else if ("INPUT".equals(e.getActionCommand()))
				{
				// On INPUT the command goes straight to the superclass, and no media object is
				// created here.
				super.actionPerformed(e);
				}
			else
				{
				if (!selectMediaFile(4))
					{
					m_element.setOSMVidMedia(null);
					}
				else
					{
					// The validator is queried for readability and dimension before any media
					// object exists. Its results are stored in the media created below.
					OSMVideoSizeValidator vd = new OSMVideoSizeValidator();
                    boolean videoReadable = vd.isReadable(m_fileSelected.getAbsolutePath());

					if (!videoReadable)
						{
						String title = OSMApplication.Localisation.getString("MED_VideoFormatPbTitle");
						String msg   = OSMApplication.Localisation.getString("MED_VideoFormatPbMessage");
                        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
						}
                    // A zero width or height raises a second warning, so one file can produce two
                    // dialogs. Neither warning prevents the import.
                    if ((vd.getDimension().width == 0) || (vd.getDimension().height == 0))
						{
						String title = OSMApplication.Localisation.getString("MED_VideoFormatPbTitle");
						String msg   = OSMApplication.Localisation.getString("MED_VideoSizePbMessage");
                        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
						}
					m_element.setOSMVidMedia(new OSMVidMedia(m_element));
					m_element.getOSMVidMedia().setDimension(vd.getDimension());
					m_element.getOSMVidMedia().setVideoName(m_fileSelected.getName());
					m_element.getOSMVidMedia().setVideoReadable(videoReadable);
	                String extension      = OSMMediaFileFilter.getExtension(m_fileSelected);
	                String sTmp           = m_element.getOSMVidMedia().getFileName();
	                // Swaps the last three characters of the default name for the chosen file's
	                // extension, as in the sound editor, which assumes a three-letter default
	                // extension.
	                String newFileName    = sTmp.substring(0, sTmp.length() - 3) + extension;
	                m_element.getOSMVidMedia().setFileName(newFileName);
					importMediaFile(m_fileSelected.getAbsolutePath(), m_element.getOSMVidMedia().getAbsoluteFileName());
					// Loads the copied file, not the original. init receives true here and false
					// when an element is reselected in onComponentSelected.
					boolean bRead = m_VideoPanel.init(m_element.getOSMVidMedia().getAbsoluteFileName(), true, m_element.getOSMVidMedia().getVideoReadable());
					// The add is announced only on success, so a failed load needs no removal
					// notification.
					if (bRead)
						{
						m_Panel.notifyAddMedia(m_element, 4);
						super.actionPerformed(e);
						}
					else
						{
						m_VideoPanel.unload();
				    	m_element.getOSMVidMedia().deleteMediaFile();
				    	m_element.setOSMVidMedia(null);
						}
					}
				}
			}
		}
	public void	onComponentSelected(OSMTreeEditorEvent e)
		{
		OSMTreeEditorPanel		editor = (OSMTreeEditorPanel) e.getSource();
        Vector  v = editor.getSelectedElement();
        if (v.size() == 1)
            {
            OSMElement    elt = (OSMElement) v.get(0);
			// Compares by identity. Reselecting the element already shown keeps the loaded video
			// and leaves the card as it is.
			boolean bNewElt = m_element != elt;
			m_element = elt;
			if (bNewElt)
				m_VideoPanel.unload();
			// An element without video media always shows the VIRGIN card, whether or not it was
			// already selected.
			if (m_element.getOSMVidMedia() == null)
				{
				m_mediaCardLayout.show(OSMVideoElementEditorPanel.this, "VIRGIN");
				}
			else if (bNewElt)
				{
				m_chkbMedia.setSelected(m_element.getOSMVidMedia().isIncluded());
				m_mediaCardLayout.show(OSMVideoElementEditorPanel.this, "RUN");
				m_VideoPanel.init(m_element.getOSMVidMedia().getAbsoluteFileName(), false, m_element.getOSMVidMedia().getVideoReadable());
				}
            }
		}
	public void		onComponentLinked(OSMTreeEditorEvent e)
		{
		}
	/**
	 * Plays only when the current element has video media that was marked readable at import.
	 */
	public void play() 
		{
		OSMVidMedia vm = m_element.getOSMVidMedia();
		if ((vm != null) && (vm.getVideoReadable()))
			m_VideoPanel.play();
		}
	}
