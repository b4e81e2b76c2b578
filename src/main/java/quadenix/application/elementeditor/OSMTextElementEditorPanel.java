/*
 * Edits the text media of the selected element in a word-wrapping text area placed in the
 * superclass's run card. A document listener copies the whole area into the element's OSMTxtMedia
 * after every insert or removal, so the media text tracks each keystroke. Commands create, import,
 * include or delete the media. Importing copies the chosen file line by line to the media's own
 * file, loads it back and appends its text to the area. Selecting one element in the tree editor
 * reloads the area and shows either the VIRGIN or the RUN card, and m_texteString mirrors the last
 * text taken from the area or the media.
 */
package quadenix.application.elementeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMTxtMedia;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.documenteditor.notification.OSMTreeEditorEvent;
import quadenix.application.documenteditor.notification.OSMTreeEditorListener;

public class OSMTextElementEditorPanel extends OSMMediaElementEditorPanel
	implements OSMTreeEditorListener 
	{
	private JTextArea 	m_textArea = new JTextArea("");
	/**
	 * Last text read from the area or the media. It is set to null after a delete or a cancelled
	 * import and to an empty string when new media is created.
	 */
	private String 		m_texteString;

	public void 	onComponentLinked(OSMTreeEditorEvent e) {}

	public OSMTextElementEditorPanel(OSMElementEditorPanel pane, OSMElement elt)
		{
		// Media code 1 identifies text media to the superclass and in every notification sent to
		// m_Panel.
		super(pane, elt, 1);
		

        m_textArea.setLineWrap(true);
        m_textArea.setWrapStyleWord(true);
        // The listener is registered here, so every later setText or append call in this class
        // also fires it and writes back to the current element's media.
        m_textArea.getDocument().addDocumentListener(new MyDocumentListener());
        JScrollPane areaScrollPane = new JScrollPane(m_textArea);
        areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The scroll pane's preferred size comes from the MED_TextAreaWidth and MED_TextAreaHeight
        // application properties.
        areaScrollPane.setPreferredSize(new Dimension(OSMApplication.Properties.getIntProp("MED_TextAreaWidth"), OSMApplication.Properties.getIntProp("MED_TextAreaHeight")));
        Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        areaScrollPane.setBorder(emptyBorder);
        m_runPanel.add(areaScrollPane, BorderLayout.CENTER);
        }

	public void	requestFocus()
		{
		m_textArea.requestFocus();
		}

	public void onComponentSelected(OSMTreeEditorEvent e) 
        {
        OSMTreeEditorPanel  editor = (OSMTreeEditorPanel) e.getSource();
        Vector              v = editor.getSelectedElement();
        // Only a single selected element switches the editor; any other selection count leaves the
        // area untouched.
        if (v.size() == 1)
            {
            OSMElement    elt = (OSMElement) v.get(0);
			m_element = elt;
			if (m_element.getOSMTxtMedia() == null)
				{
				// Clearing the area fires at most a removal, and removeUpdate skips writing while
				// this element has no text media.
				m_textArea.setText("");
				m_mediaCardLayout.show(OSMTextElementEditorPanel.this, "VIRGIN");
				}
			else
				{
				m_texteString = m_element.getOSMTxtMedia().getText();
				// setText fires a removal and then an insertion. Because m_element already points
				// at the new element, the listener writes that same text back into its media.
				m_textArea.setText(m_texteString);
				m_chkbMedia.setSelected(m_element.getOSMTxtMedia().isIncluded());
				m_mediaCardLayout.show(OSMTextElementEditorPanel.this, "RUN");
				}
            }
        }      
		
	public void	actionPerformed(ActionEvent e)
		{
		if (m_element != null)
			{
			if ("DELETE".equals(e.getActionCommand()))
				{
				if (isDeleteConfirmed())
					{	
			    	// The area is cleared while the media still exists, so removeUpdate stores the
			    	// empty text in it before it is deleted and detached.
			    	m_textArea.setText("");
					m_texteString = null;
			    	m_element.getOSMTxtMedia().deleteMediaFile();
			    	m_element.setOSMTxtMedia(null);
			    	m_Panel.notifyRemoveMedia(m_element, 1);
					super.actionPerformed(e);
					}
				}
			else if ("INCLUDE_CHECKBOX".equals(e.getActionCommand()))
				{
				m_element.getOSMTxtMedia().setIncluded(m_chkbMedia.isSelected());
				m_Panel.notifyMediaInclude(m_element, 1);
				}
			else
				{
				// A fresh media object is attached and announced before either path. A failed file
				// selection takes it back with a removal notification.
				m_texteString = new String();
				m_element.setOSMTxtMedia(new OSMTxtMedia(m_element));
		    	m_Panel.notifyAddMedia(m_element, 1);
				if ("INPUT".equals(e.getActionCommand()))
					super.actionPerformed(e);
				else
					{
					if (!selectMediaFile(1))
						{
						m_texteString = null;
						m_element.setOSMTxtMedia(null);
						m_Panel.notifyRemoveMedia(m_element, 1);
						}
					else
                        {
						// Uses this class's own importMediaFile, which rewrites the chosen file as
						// text rather than copying it byte for byte.
						importMediaFile(m_fileSelected.getAbsolutePath(), m_element.getOSMTxtMedia().getAbsoluteFileName());
						// Reloads the media from the copy just written, so getText returns the
						// imported content.
						m_element.getOSMTxtMedia().loadMediaFile();
						m_texteString = m_element.getOSMTxtMedia().getText();
                        // append fires insertUpdate, which stores the whole area text, including
                        // anything already in it, into the media.
                        m_textArea.append(m_texteString);
                        super.actionPerformed(e);
                        }
					}
				}
			}
		}
	/**
	 * Reads the input with the platform default charset and adds "\n" after each line, so "a\r\nb"
	 * is written as "a\nb\n" encoded as ISO-8859-1. If the input is missing or unreadable, nothing
	 * is written. Every exception is swallowed, so the caller goes on to loadMediaFile whatever
	 * happens here.
	 */
	protected void	importMediaFile(String inputFileName, String outputFileName)
		{
		try
			{
            File    f = new File(inputFileName);
		    if ((f.exists()) && (f.canRead()))
    			{
                // readLine strips line terminators of every kind, which is why each line is
                // re-terminated with "\n" below.
                BufferedReader  BuffIn = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(inputFileName))));
                String          sText = "";
                String          sRead = "";
                try
                    {
                    while ((sRead = BuffIn.readLine()) != null)
                        sText += sRead + "\n";
                    }
                finally
                    {
                    BuffIn.close();
                    }
                FileOutputStream os = new FileOutputStream(new File(outputFileName));
                try
                    {
                    os.write(sText.getBytes("ISO-8859-1"));
                    os.flush();
                    }
                finally
                    {
                    os.close();
                    }
                }
			}
		catch (FileNotFoundException exc) {}
		catch (Exception exc) {}
		}
		
	/**
	 * Keeps m_texteString and the current element's media text in step with the full document
	 * after each insert or removal.
	 */
	class MyDocumentListener implements DocumentListener 
		{
	    public void insertUpdate(final DocumentEvent evt) 
        	{
			Document doc = evt.getDocument();
        	try 
        		{
            	m_texteString = doc.getText(0, doc.getLength());
				}
			catch (Exception exc)
				{
				exc.printStackTrace();
				}
			m_element.getOSMTxtMedia().setText(m_texteString);
        	}
		/**
		 * Attribute changes do not alter the text, so nothing is stored.
		 */
		public void changedUpdate(DocumentEvent e) {}
	    public void removeUpdate(DocumentEvent evt) 
        	{
			Document doc = evt.getDocument();
        	try 
        		{
            	m_texteString = doc.getText(0, doc.getLength());
				}
			catch (Exception exc)
				{
				exc.printStackTrace();
				}
			// A removal can arrive while the element has no text media, as when
			// onComponentSelected clears the area, so the write is skipped then.
			if (m_element.getOSMTxtMedia() != null)
				m_element.getOSMTxtMedia().setText(m_texteString);
        	}
		}
	}
