package quadenix.application.slideeditor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMSlide;

/**
 * This class implement the slide editors note text panel
 */

public class OSMSlideEditorNotesWritePanel extends JPanel
{
	public String      			textAreaString;
	public JTextArea    		m_TextArea;
  public OSMSlide         m_Slide;
  public MyDocListener    docListener;
  /**
   * Only the text area is toggled; the scroll pane around it stays active.
   */
  public void setEnabled(boolean b)
  {
    m_TextArea.setEnabled(b);
  }

  /**
   * This can be called repeatedly: at most one listener is attached, so each edit is written to
   * the slide once.
   */
  public void removeToListener()
  {
      if (docListener != null) {
          m_TextArea.getDocument().removeDocumentListener(docListener);
          docListener = null;
      }

  }

  /**
   * A new listener is created only when none is attached, which avoids registering two.
   */
  public void addToListener()
  {
      if (docListener == null) {
          docListener = new MyDocListener();
          m_TextArea.getDocument().addDocumentListener(docListener);
      }
  }

	public OSMSlideEditorNotesWritePanel()
	{
    setFont(OSMApplication.getFrameFont());
		textAreaString = "";
		m_TextArea = new JTextArea();
    m_TextArea.setBackground(Color.WHITE);
    m_TextArea.setFont(OSMApplication.getFrameFont());
    m_TextArea.setText(textAreaString);
    m_TextArea.setLineWrap(true);
    m_TextArea.setWrapStyleWord(true);
    // Put the Text Area in a Scroll Pane
		JScrollPane areaScrollPane = new JScrollPane(m_TextArea);
		// The vertical scroll bar is always shown. The area is held at 190 by 80 pixels.
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setMinimumSize(new Dimension(190, 80));
		areaScrollPane.setPreferredSize(new Dimension(190, 80));

    //  Disabled panel
    m_TextArea.setEnabled(false);

		add(areaScrollPane);
	}

    /**
     * Updates the written text area for the corresponding slide.
     * If the slide is null then the area is empty, else the slide's
     * written text is set.
     * @param slide OSMSlide : Slide we want notes for
     */
  public void updateNotes(OSMSlide slide)
  {

      // m_Slide is set before setText. With the listener attached, the document events fired by
      // setText then write to the new slide, not the previous one.
      m_Slide = slide;
      if (m_Slide != null)
      {
          textAreaString = m_Slide.getWrittenNotes();
      } else {
          textAreaString = "";
      }

      m_TextArea.setText(new String(textAreaString));

  }

    /**
     * This class handles change in the text area.
     * When the text area changes, the slide's written notes are updated
     */

    class MyDocListener implements DocumentListener
    {
        /**
         * The whole text is copied into the slide on each change, not just the changed part.
         */
        public void removeUpdate(DocumentEvent evt)
        {
            Document doc = evt.getDocument();
            try
            {
                textAreaString = doc.getText(0, doc.getLength());

                // Nothing is written when no slide is selected.
                if ((textAreaString != null) && (m_Slide != null))
                    m_Slide.setWrittenNotes(textAreaString);

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Attribute changes carry no text, so there is nothing to copy.
         */
        public void changedUpdate(DocumentEvent evt)
        {
        }

        public void insertUpdate(DocumentEvent evt)
        {
            Document doc = evt.getDocument();
            try
            {
                if (doc.getLength() > 0)
                {
                    textAreaString = doc.getText(0, doc.getLength());
                }

                if ((textAreaString != null) && (m_Slide != null))
                    m_Slide.setWrittenNotes(textAreaString);

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

}
