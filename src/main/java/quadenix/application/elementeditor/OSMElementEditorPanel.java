/*
 * Edits the element currently selected in the tree editor. A title field and an include checkbox
 * sit on top, six media editor tabs in the centre, and a URL field with a browser button at the
 * bottom. Tree editor selection events bind an element into m_Element and enable the controls. Any
 * other selection clears it, disables everything and returns to the default media tab. Title and
 * URL typing is written straight into the bound element by document listeners. The checkbox and
 * the media tabs report changes through an OSMElementEditorNotifier, and drawing listeners are
 * handed to the image tab.
 */
package quadenix.application.elementeditor;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMElement;
import quadenix.application.documenteditor.OSMTreeEditorPanel;
import quadenix.application.documenteditor.notification.OSMTreeEditorEvent;
import quadenix.application.documenteditor.notification.OSMTreeEditorListener;
import quadenix.application.draw.notification.OSMDrawingListener;
import quadenix.application.elementeditor.notification.OSMElementEditorListener;
import quadenix.application.elementeditor.notification.OSMElementEditorNotifier;
import quadenix.application.user.OSMUser;

/**
 class <code>OSMElementEditorPanel</code> manage the different  
 tabPanes of media editing.
 **/

public class OSMElementEditorPanel
	extends JPanel
	implements
		OSMTreeEditorListener,
		ActionListener,
		ItemListener,
		MouseListener {
	/**
	 * Media tabs in their tab order: image 0, text 1, rich text 2, sound 3, video 4, table 5. The
	 * sound panel is declared further down.
	 */
	private OSMMediaElementEditorPanel m_RichtexttMediaPanel;
	private OSMMediaElementEditorPanel m_VideoMediaPanel;
	private OSMMediaElementEditorPanel m_TabMediaPanel;
	private OSMMediaElementEditorPanel m_TextMediaPanel;
	private OSMMediaElementEditorPanel m_ImageMediaPanel;

	private JButton m_NavigatorBtn;

	/**
	 * Tab indices come from the addTab order in the constructor; setVisibleMedia, setEnabledAt and
	 * getSelectedTabPane all rely on that order.
	 */
	private OSMEditTabPane workPanel;

	private OSMMediaElementEditorPanel m_SoundMediaPanel;

	/**
	 * Full current text of the title field, refreshed on each insert or remove; it keeps its
	 * previous value if reading the document fails.
	 */
	private String m_titleString;

	private OSMElementEditorNotifier m_Notifier;
	
	// l'url du navigateur web
	private JTextField m_Url;
	private JInternalFrame m_frame;

	private JCheckBox m_titleChkb;

	private JTextField m_title;
	/**
	 * Null whenever nothing editable is selected; every listener checks it before writing into the
	 * element.
	 */
	private OSMElement m_Element; // l'element en cours d'edition
	
	private static final int BORDER_LAYOUT_V_GAP= 5;
	private static final int BORDER_LAYOUT_H_GAP= 5;
	
	/**
	 * registers a listener of image modifications (scale, rotation ...)
	 * on the image editor.
	 */

	public void addDrawingListener(OSMDrawingListener lster) {
		// The cast holds because the constructor always builds this tab as an
		// OSMImageElementEditorPanel.
		OSMImageElementEditorPanel ip =(OSMImageElementEditorPanel) m_ImageMediaPanel;
		ip.addDrawingListener(lster);

	}

	/**
	 * Retourne l'index du tabbedPanel pour savoir quel media est actuellement sélectionné
	 */
	
	public int getSelectedTabPane() {
		// Returns the tab order index, e.g. 3 when the sound tab is showing.
		return this.workPanel.getSelectedIndex();
	}

	public void mouseEntered(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	
	/**
	 * manages the broadcaster of modifications
	 * @param lster
	 */

	public void removeElementEditorListener(OSMElementEditorListener lster) {
		m_Notifier.removeElementEditorListener(lster);
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		super.paint(g2);
	}

	/**
	 * Only the title checkbox changes the element's title-included flag, but the notification is
	 * sent for any item event reaching this listener.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source= e.getItemSelectable();
		if (source == m_titleChkb) {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				m_Element.setTitleIsIncluded(false);
			} else {
				m_Element.setTitleIsIncluded(true);
			}
		}
		// Passes -1 as the media type argument, since no media tab is involved.
		m_Notifier.notifyTitleInclude(this, m_Element, -1);
	}

	public void onComponentLinked(OSMTreeEditorEvent e) {
	}

	/**
	 * Exactly one selected element is bound. Zero or several selected elements clear the editor as
	 * if nothing were selected.
	 */
	public void onComponentSelected(OSMTreeEditorEvent e) {
		OSMTreeEditorPanel editor = (OSMTreeEditorPanel) e.getSource();
		Vector v= editor.getSelectedElement();
		if (v.size() == 1) {
			OSMElement elt=(OSMElement) v.get(0);
			this.setElement(elt);
		}
		else this.setElement(null);
	}

	/**
	 * Opens the element url in the web browser
	 */

	public void actionPerformed(ActionEvent e)
	{
		// Only the URL button sets this command.
		if ("OPEN_URL".equals(e.getActionCommand())) {

			// On Mac the system open command is used. Elsewhere the user's browser property is
			// used, and an empty value makes the button do nothing.
			java.lang.String browser = null;
			// get default browser
			if (System.getProperty("os.name").toLowerCase().startsWith("mac"))     // try to handle MAC OS
				browser = "open";
			else
				browser = (java.lang.String)OSMUser.USER.getProperty("browser", "");
			
			if (browser.length() > 0) {
				// the url is passed as a single argument of the browser command
				StringTokenizer st = new StringTokenizer(browser);
				// With browser "firefox -new-tab" there are two tokens, so the array has length 3
				// and the URL goes in the last slot even if it contains spaces.
				java.lang.String[] commandLine = new java.lang.String[st.countTokens() + 1];
				int i = 0;
				while (st.hasMoreTokens()) commandLine[i++] = st.nextToken();
				commandLine[i] = m_Url.getText();
			 	try{
			    	Runtime.getRuntime().exec(commandLine);
				 } catch (Exception ex) {
				 	// Launch failures show only a localised error dialog; the exception itself is
				 	// not reported.
				 	JOptionPane.showMessageDialog(this, OSMApplication.Localisation.getString("MED_UrlOpenError"), OSMApplication.Localisation.getString("MED_UrlOpenErrorTitle"), JOptionPane.ERROR_MESSAGE);

				 }
			}
		}
	}

	/**
	 * effacement de tous
	 */
	public void monitorNoElement() {
		// Clears the bound element, empties the fields and disables every control.
		this.setElement(null);
	}
	
	/**
	 * maintains drawing events
	 * @param lster
	 */
	 
	public void removeDrawingListener(OSMDrawingListener lster) {

		OSMImageElementEditorPanel ip = (OSMImageElementEditorPanel) m_ImageMediaPanel;
		ip.removeDrawingListener(lster);
	}

	public void addElementEditorListener(OSMElementEditorListener lster) {
		m_Notifier.addElementEditorListener(lster);
	}

	/**
	 * Selects the tab at media index 0–5 and gives it focus; any other value does nothing. For 3
	 * (sound) and 4 (video), launch=true also starts playback, which relies on those tab positions
	 * holding those panel types.
	 */
	public void setVisibleMedia(final int media, boolean launch) {
		int index;
		switch (media) {
			case 0 :
				this.workPanel.setSelectedIndex(0);
				this.workPanel.getComponent(0).requestFocus();
				break;
			case 1 :
				this.workPanel.setSelectedIndex(1);
				this.workPanel.getComponent(1).requestFocus();
				break;
			case 2 :
				this.workPanel.setSelectedIndex(2);
				this.workPanel.getComponent(2).requestFocus();
				break;
			case 3 :
				index = 3;
				this.workPanel.setSelectedIndex(index);
				if (launch) {
					((OSMSoundElementEditorPanel) this.workPanel.getComponent(index)).play();
				}
				this.workPanel.getComponent(index).requestFocus();
				break;
			case 4 :
				index = 4;
				this.workPanel.setSelectedIndex(index);
				if (launch) {
					((OSMVideoElementEditorPanel) this.workPanel.getComponent(index)).play();
				}
				this.workPanel.getComponent(index).requestFocus();
				break;
			case 5 :
				this.workPanel.setSelectedIndex(5);
				this.workPanel.getComponent(5).requestFocus();
				break;
		}
	}


	/**
	 * Constructor for <code>OSMElementEditorPanel</code>.
	 * 
	 * @param frame 
	 */

	public OSMElementEditorPanel(JInternalFrame frame) {
		super();
		m_frame= frame;

		m_Notifier = new OSMElementEditorNotifier();

		// The user's media.default setting overrides the application default. Whichever is used
		// must be an Integer for the cast to succeed.
		int defaultMedia = ((Integer)OSMUser.USER.getProperty("media.default", new Integer(OSMApplication.Properties.getIntProp("OSM_DefaultMedia")))).intValue();
	
		BorderLayout mainLayout= new BorderLayout(BORDER_LAYOUT_H_GAP, BORDER_LAYOUT_V_GAP);

		setFont(OSMApplication.getFrameFont());
		setLayout(mainLayout);

		// label
		Border loweredetched= BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);

		// title
		JPanel titlePanel= new JPanel();
		Border titleBorder= BorderFactory.createTitledBorder(loweredetched, OSMApplication.Localisation.getString("MED_TitleAreaTitle"));
		titlePanel.setBorder(titleBorder);
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		// zone de saisie du titre
		m_title= new JTextField(25);
		m_title.setFont(OSMApplication.getFrameFont());
		m_title.setText("");
		m_title.getDocument().addDocumentListener(new MyDocumentListener());
		// Key presses in the title field reach the application frame's key handling.
		m_title.addKeyListener(new KeyEH(this));
		// Ctrl+Delete is left to the Delete menu item instead of deleting the next word.
		m_title.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK), "none");
		titlePanel.add(m_title);
		// include title ? 
		m_titleChkb= new JCheckBox(OSMApplication.Localisation.getString("MED_TitleIncluded"));
		m_titleChkb.setFont(OSMApplication.getFrameFont());
		// The checkbox stays disabled until an element with a non-empty title is bound.
		m_titleChkb.setEnabled(false);
		m_titleChkb.setSelected(true);
		titlePanel.add(m_titleChkb);
		
		// on place le tout
		this.add(titlePanel, BorderLayout.NORTH);

		// editor panel with different tab (image,text richtext, sounds, video, tab)
		// Le onglet edit
		workPanel= new OSMEditTabPane(m_frame);
		// l'editeur d'image
		ImageIcon imageIcon = new ImageIcon(OSMApplication.ImageFactory.getImageImage());
		// m_Element is still null here, so every media panel starts without an element. They learn
		// of selections as tree editor listeners added in register2TreeEditor.
		m_ImageMediaPanel= new OSMImageElementEditorPanel(this, m_Element);
		workPanel.addTab(OSMApplication.Localisation.getString("MED_ImageTab"), imageIcon, m_ImageMediaPanel);
		if (defaultMedia == 0) workPanel.setSelectedIndex(0);
		
		// l'editeur de texte
		ImageIcon textIcon = new ImageIcon(OSMApplication.ImageFactory.getImageSimpleText());
		m_TextMediaPanel= new OSMTextElementEditorPanel(this, m_Element);
		workPanel.addTab(OSMApplication.Localisation.getString("MED_TextTab"), textIcon, m_TextMediaPanel);
		if (defaultMedia == 1) workPanel.setSelectedIndex(1);
		
		// l'editeur de texte riche
		ImageIcon richTextIcon = new ImageIcon(OSMApplication.ImageFactory.getImageRichText());
		m_RichtexttMediaPanel= new OSMRichTextElementEditorPanel(this, m_Element);
		workPanel.addTab(OSMApplication.Localisation.getString("MED_RichTextTab"), richTextIcon, m_RichtexttMediaPanel);
		// Rich text and table tabs are created disabled, while sound and video are explicitly
		// enabled.
		workPanel.setEnabledAt(2, false);
		if (defaultMedia == 2) workPanel.setSelectedIndex(2);
		
		// l'editeur de sons
		ImageIcon sndIcon = new ImageIcon(OSMApplication.ImageFactory.getImageSound());
		m_SoundMediaPanel= new OSMSoundElementEditorPanel(this, m_Element);
		workPanel.addTab(OSMApplication.Localisation.getString("MED_SoundTab"), sndIcon, m_SoundMediaPanel);
		workPanel.setEnabledAt(3, true);
		if (defaultMedia == 3) workPanel.setSelectedIndex(3);
		
		// l'editeur de videos
		ImageIcon videoIcon = new ImageIcon(OSMApplication.ImageFactory.getImageVideo());
		m_VideoMediaPanel= new OSMVideoElementEditorPanel(this, m_Element);
		workPanel.addTab(OSMApplication.Localisation.getString("MED_VideoTab"), videoIcon, m_VideoMediaPanel);
		workPanel.setEnabledAt(4, true);
		if (defaultMedia == 4) workPanel.setSelectedIndex(4);
		
		// l'editeur de tableaux
		ImageIcon tabIcon = new ImageIcon(OSMApplication.ImageFactory.getImageTab());
		// The table tab uses the generic media panel, given its tab index 5 as the type.
		m_TabMediaPanel = new OSMMediaElementEditorPanel(this, m_Element, 5);
		workPanel.addTab(OSMApplication.Localisation.getString("MED_TableTab"), tabIcon, m_TabMediaPanel);
		workPanel.setEnabledAt(5, false);
		if (defaultMedia == 5) workPanel.setSelectedIndex(5);

		// Les onglets
		this.add(workPanel, BorderLayout.CENTER);

		// url du navigateur web
		JPanel urlPanel = new JPanel();
		Border urlBorder = BorderFactory.createTitledBorder(loweredetched,OSMApplication.Localisation.getString("MED_URLAreaTitle"));
		urlPanel.setBorder(urlBorder);
		urlPanel.setLayout(new BoxLayout(urlPanel, BoxLayout.X_AXIS));
		m_Url =new javax.swing.JTextField(25);
		m_Url.getDocument().addDocumentListener(new MyURLListener());
		m_Url.setText("");
		urlPanel.add(m_Url);
		//Web browser button
		m_NavigatorBtn= new JButton(OSMApplication.Localisation.getString("MED_NavigatorTitle"));
		m_NavigatorBtn.setFont(OSMApplication.getFrameFont());
		m_NavigatorBtn.setEnabled(true);
		// This command is what actionPerformed matches to launch the browser.
		m_NavigatorBtn.setActionCommand("OPEN_URL");
		m_NavigatorBtn.addActionListener(this);
		
		urlPanel.add(m_NavigatorBtn);
		
		// on place le tout en bas
		this.add(urlPanel, BorderLayout.SOUTH);

		// on place les listeners
		m_title.addActionListener(this);
		m_titleChkb.addItemListener(this);
		// Requires OSMApplication.TreeEditor to be set before this panel is constructed.
		register2TreeEditor(OSMApplication.TreeEditor);
		addMouseListener(this);
	}

	/**
	 * Registers this panel first, then every media tab, so each receives selection events
	 * directly. unRegister2TreeEditor removes the same set.
	 */
	public void register2TreeEditor(OSMTreeEditorPanel tep) {
		tep.addTreeEditorListener(this);
		tep.addTreeEditorListener(m_ImageMediaPanel);
		tep.addTreeEditorListener(m_TextMediaPanel);
		tep.addTreeEditorListener(m_RichtexttMediaPanel);
		tep.addTreeEditorListener(m_SoundMediaPanel);
		tep.addTreeEditorListener(m_VideoMediaPanel);
		tep.addTreeEditorListener(m_TabMediaPanel);
	}

	public void unRegister2TreeEditor(OSMTreeEditorPanel tep) {
		tep.removeTreeEditorListener(this);
		tep.removeTreeEditorListener(m_ImageMediaPanel);
		tep.removeTreeEditorListener(m_TextMediaPanel);
		tep.removeTreeEditorListener(m_RichtexttMediaPanel);
		tep.removeTreeEditorListener(m_SoundMediaPanel);
		tep.removeTreeEditorListener(m_VideoMediaPanel);
		tep.removeTreeEditorListener(m_TabMediaPanel);
	}

	/**
	 * Forwards to the notifier with this panel as the event source; the two methods below do the
	 * same for include and add.
	 */
	protected void notifyRemoveMedia(OSMElement elt, int type) {
		m_Notifier.notifyRemoveMedia(this, elt, type);
	}

	protected void notifyMediaInclude(OSMElement elt, int type) {
		m_Notifier.notifyMediaInclude(this, elt, type);	
	}

	protected void notifyAddMedia(OSMElement elt, int type) {
		m_Notifier.notifyAddMedia(this, elt, type);	
	}

	/**
	 * enable media
	 * @param b
	 */

	protected void setEnable(boolean b) {
		// When disabling, switches back to the default media tab without starting playback, before
		// the controls are greyed out.
		if( !b) {
			final Integer defMedia = new Integer( OSMApplication.Properties.getIntProp("OSM_DefaultMedia"));
			final int defaultMedia = ((Integer)OSMUser.USER.getProperty("media.default", defMedia)).intValue();
			this.setVisibleMedia(defaultMedia,false);
		}
		m_title.setEnabled(b);
		m_titleChkb.setEnabled(b);
		m_Url.setEnabled(b);
		m_NavigatorBtn.setEnabled(b);
		this.workPanel.setEnabled(b);
		// Each media tab applies the same enabled state to its own controls.
		m_ImageMediaPanel.setEnable(b);m_TextMediaPanel.setEnable(b);m_RichtexttMediaPanel.setEnable(b);m_SoundMediaPanel.setEnable(b); m_VideoMediaPanel.setEnable(b); m_TabMediaPanel.setEnable(b);
	}

	/**
	 *  set the element to edit
	 */

	private void setElement(final OSMElement elt) {
		boolean bNoElt= true;
		// The document's title and summary title elements are handled like an empty selection, so
		// they cannot be edited here.
		if( elt != null && ! elt.equals( OSMApplication.getDocument().getTitleElement()) && ! elt.equals( OSMApplication.getDocument().getSummaryTitleElement())) {
			// acceptable element
			bNoElt= false;
			this.setEnable(true);
			m_title.requestFocus(); // pour forcer la prise de foccus
			// m_Element must be set before the field texts change, because the document listeners
			// write those texts back into m_Element.
			m_Element= elt;
			// setText fires a remove then an insert, so the element's title briefly becomes empty
			// before being restored to the same value.
			m_title.setText(m_Element.getTitle());
			// The checkbox is enabled only for a non-empty title, but in both branches it shows
			// the element's stored flag; an untitled element shows its flag greyed out.
			if (m_Element.getTitle().length() > 0) {
				m_titleChkb.setEnabled(true);
				m_titleChkb.setSelected(m_Element.getTitleIsIncluded());
			}
			else {
				m_titleChkb.setEnabled(false);
				m_titleChkb.setSelected(m_Element.getTitleIsIncluded());
			}
			// Goes through MyURLListener, which writes the same URL back into the element.
			m_Url.setText(m_Element.getURL());
		}
		
		if( bNoElt) {
			// Nulling m_Element before emptying the fields keeps the listeners from erasing the
			// previous element's title and URL.
			m_Element= null;
			this.setEnable(false);
			m_title.setText("");
			m_title.requestFocus(); // pour forcer la prise de foccus
			m_Url.setText("");
			
		}
		
	}

	/**
	 * Listener of title text changes
	 */
	 
	class MyDocumentListener implements DocumentListener {

		/**
		 * Each change stores the whole title in the element and enables the checkbox only while
		 * the title is non-empty.
		 */
		public void removeUpdate(DocumentEvent evt) {
			Document doc= (Document) evt.getDocument();
			try {
				m_titleString= doc.getText(0, doc.getLength());
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			if (m_Element != null) {
				m_Element.setTitle(m_titleString);
				if (m_titleString.length() > 0) {
					m_titleChkb.setEnabled(true);
				}
				else m_titleChkb.setEnabled(false);
			}
		}
		public void insertUpdate(DocumentEvent evt) {
			Document doc= (Document) evt.getDocument();
			try {
				m_titleString= doc.getText(0, doc.getLength());
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			if (m_Element != null) {
				m_Element.setTitle(m_titleString);
				if (m_titleString.length() > 0) {
					m_titleChkb.setEnabled(true);
				}
				else m_titleChkb.setEnabled(false);
			}
		}
		/**
		 * Plain text fields report no attribute changes worth handling, so this stays empty.
		 */
		public void changedUpdate(DocumentEvent e) {


		}
	}

	/**
	 * Listener d'evenements sur la zone d'url
	 */
	 
	class MyURLListener implements DocumentListener {
		/**
		 * Copies the whole field text into the bound element on each edit; read errors are only
		 * printed.
		 */
		public void removeUpdate(DocumentEvent evt) {
			Document doc =(Document) evt.getDocument();
			try {
				String url =doc.getText(0, doc.getLength());
				if (m_Element != null) {
					m_Element.setURL(url);
				}
	
			} catch (Exception exc) {
				exc.printStackTrace();
			}
	
		}
		public void insertUpdate(DocumentEvent evt) {
			Document doc =(Document) evt.getDocument();
			try {
				String url =doc.getText(0, doc.getLength());
				if (m_Element != null) {
					m_Element.setURL(url);
				}
	
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * Passes key presses from the title field to the application frame when it exists.
	 */
	static class KeyEH extends KeyAdapter {
		final OSMElementEditorPanel panel;

		KeyEH(OSMElementEditorPanel panel) {
			this.panel =panel;
		}

		public void keyPressed(KeyEvent e) {
			if( OSMApplication.ApplicationFrame != null) { 
				OSMApplication.ApplicationFrame.processKeyEvent(e);	
			}
		}
	};
	
}
