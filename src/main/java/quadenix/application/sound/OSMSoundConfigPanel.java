/*
 * Lets the user pick a sample rate, sample size and channel mode from three combo boxes, and keeps
 * an AudioFormat that matches the selection. The constructor stores the given format, or a 44100
 * Hz, 16-bit, stereo, signed, big-endian default when it is null. It then builds and lays out the
 * components and selects the entries that match that format. Only after that does it attach itself
 * as action listener, so any later combo change rebuilds the format from all three selections.
 */
package quadenix.application.sound;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import quadenix.application.OSMApplication;

public class OSMSoundConfigPanel extends JPanel implements ActionListener
{

	AudioFormat m_AudioFormat;

	/**
	 * @return Returns the m_AudioFormat.
	 */

	public AudioFormat getAudioFormat()
	{
		return m_AudioFormat;
	}

	/**
	 * Registers the listener on the three combo boxes instead of on the panel, so keys typed while
	 * a combo has focus reach it.
	 */
	public void addKeyListener(KeyListener listener)
	{
		m_FreqCombo.addKeyListener(listener);
		m_ResCombo.addKeyListener(listener);
		m_ModeCombo.addKeyListener(listener);
	}

	/**
	 * Constructor of the class.
	 */

	public OSMSoundConfigPanel(AudioFormat format)
	{

		//Place holder for the audio format.

		if (format != null)
		{
			m_AudioFormat = format;
		}
		else
		{
			m_AudioFormat = new AudioFormat(44100.0f, 16, 2, true, true);
		}


		//Initialization of graphical components.

		initComponents();
		initLayout();
		// This runs before the action listeners are attached, so setting the selections here does
		// not rebuild the format from the combos.
		refreshComponents();


		//Local listener.

		m_FreqCombo.addActionListener(this);
		m_ResCombo.addActionListener(this);
		m_ModeCombo.addActionListener(this);
	}

	/**
	 * Event forwarded by the comboboxs (freq, resolution and mode).
	 * @param e Event forwarded to listeners.
	 */

	public void actionPerformed(ActionEvent e)
	{
		refreshAudioFormat();
	}


	/**
	 * Refresh the audio format according to the selected parameters.
	 */

	private void refreshAudioFormat()
	{
		// The combo entries are numeric strings. Choosing 22050, 8 and Mono, for example, gives a
		// 22050 Hz, 8-bit, one-channel, signed, big-endian format.
		int frequency = Integer.parseInt((String) m_FreqCombo.getSelectedItem());
		int size = Integer.parseInt((String) m_ResCombo.getSelectedItem());

		int mode;
		String sMode = (String) m_ModeCombo.getSelectedItem();
		if ("Mono".equals(sMode))
		{
			mode = 1;
		}
		else
		{
			// Any selection other than Mono is taken as two channels.
			mode = 2;
		}
		m_AudioFormat = new AudioFormat(frequency, size, mode, true, true);
	}


	/**
	 * Initialization of the graphical layout.
	 */

	private void initLayout()
	{
		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		// Each cell gets a 20-pixel margin. Labels sit in column 0 aligned west and combos in
		// column 1 aligned east, one row per parameter.
		c.insets = new Insets(20, 20, 20, 20);

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		add(m_FreqLabel, c);

		c.gridy = 1;
		add(m_ResLabel, c);

		c.gridy = 2;
		add(m_ModeLabel, c);

		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		add(m_FreqCombo, c);

		c.gridy = 1;
		add(m_ResCombo, c);

		c.gridy = 2;
		add(m_ModeCombo, c);
	}

	/**
	 * Creates the different graphical components.
	 */

	private void initComponents()
	{

		//Creation and assembly of different components.

		m_FreqLabel = new JLabel(OSMApplication.Localisation.getString("OSM_SoundFreq"));
		m_ResLabel = new JLabel(OSMApplication.Localisation.getString("OSM_SoundRes"));
		m_ModeLabel = new JLabel(OSMApplication.Localisation.getString("OSM_SoundMode"));

		Vector vFreq = new Vector();
		vFreq.add("8000");
		vFreq.add("11025");
		vFreq.add("16000");
		vFreq.add("22050");
		vFreq.add("44100");
		m_FreqCombo = new JComboBox(vFreq);

		Vector vRes = new Vector();
		vRes.add("8");
		vRes.add("16");
		m_ResCombo = new JComboBox(vRes);

		Vector vMode = new Vector();
		vMode.add("Mono");
		vMode.add("Stereo");
		m_ModeCombo = new JComboBox(vMode);
	}

	/**
	 * Sets the values of the graphical parameters according to the audio format.
	 */

	private void refreshComponents()
	{
		// The float rate is cast to int so it matches the combo text, e.g. 44100.0 becomes
		// "44100". A rate or size missing from the list leaves that non-editable combo's selection
		// unchanged.
		String freq = new StringBuffer().append((int) m_AudioFormat.getSampleRate()).toString();
		m_FreqCombo.setSelectedItem(freq);

		String size = new StringBuffer().append(m_AudioFormat.getSampleSizeInBits()).toString();
		m_ResCombo.setSelectedItem(size);

		// Any channel count other than one is shown as Stereo.
		if (m_AudioFormat.getChannels() == 1)
		{
			m_ModeCombo.setSelectedItem("Mono");
		}
		else
		{
			m_ModeCombo.setSelectedItem("Stereo");
		}
	}


	private JLabel m_FreqLabel;
	private JComboBox m_FreqCombo;
	private JLabel m_ResLabel;
	private JComboBox m_ResCombo;
	private JLabel m_ModeLabel;
	private JComboBox m_ModeCombo;

}
