package quadenix.application.sound;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

import quadenix.application.OSMApplication;
import quadenix.application.sound.notification.OSMSoundEvent;
import quadenix.application.sound.notification.OSMSoundListener;

/**
 * Sound panel to be added to a media.
 */

public class OSMSoundPanel extends JPanel implements ActionListener, OSMSoundListener
{

	///////////////////////////////////////////////////////
	// Management of the OSMSoundListener implementation.
	///////////////////////////////////////////////////////

	/**
	 * Nothing to do when a record starts.
	 * @param e OSMSoundEvent from the player.
	 */

	public void onStartRecording(OSMSoundEvent e)
	{
	}

	/**
	 * To update the display (sound length & position).
	 * @param e OSMSoundEvent from the player.
	 */

	public void onRecordingTic(OSMSoundEvent e)
	{
		// While recording, the elapsed time is also the current length.
		m_TimeLabel.setText(new StringBuffer(String.valueOf(m_TimeString)).append(getDisplayableTime(e.getTime())).toString());
		m_LenLabel.setText(new StringBuffer(String.valueOf(m_LenString)).append(getDisplayableTime(e.getTime())).toString());
	}

	/**
	 * To update the display (sound length & position).
	 * @param e OSMSoundEvent from the player.
	 */

	public void onStopRecording(OSMSoundEvent e)
	{
		m_PlayButton.setEnabled(true);
		m_RecButton.setText(m_RecLabel);
		m_LenLabel.setText(new StringBuffer(String.valueOf(m_LenString)).append(getDisplayableTime(e.getDuration())).toString());
		m_TimeLabel.setText(new StringBuffer(String.valueOf(m_TimeString)).append(getDisplayableTime(0)).toString());
	}

	/**
	 * Nothing to do when the playing starts.
	 * @param e OSMSoundEvent from the player.
	 */

	public void onStartPlaying(OSMSoundEvent e)
	{
	}

	/**
	 * To init the display (sound length & position).
	 * @param e OSMSoundEvent from the player.
	 */

	public void onStopPlaying(OSMSoundEvent e)
	{
		m_PlayButton.setText(m_PlayLabel);
		m_RecButton.setEnabled(true);
		m_TimeLabel.setText(new StringBuffer(String.valueOf(m_TimeString)).append(getDisplayableTime(0)).toString());
		m_Slider.setValue(m_Slider.getMinimum());
	}

	/**
	 * Updates the display when the audio file is reloaded.
	 * @param e OSMSoundEvent from the sound Player.
	 */

	public void onFileReload(OSMSoundEvent e)
	{
		// The slider works in milliseconds: a 2.5 s duration gives a maximum of 2500.
		m_Slider.setMaximum((int)(e.getDuration() * 1000));
		m_LenLabel.setText(new StringBuffer(String.valueOf(m_LenString)).append(getDisplayableTime(e.getDuration())).toString());
		m_TimeLabel.setText(new StringBuffer(String.valueOf(m_TimeString)).append(getDisplayableTime(0)).toString());
	}

	/**
	 * To update the display (sound length & position).
	 * @param e OSMSoundEvent from the player.
	 */

	public void onPlayingTic(OSMSoundEvent e)
	{
		// Same millisecond scale as the slider maximum.
		m_Slider.setValue((int) (e.getTime() * 1000));
		m_TimeLabel.setText(new StringBuffer(String.valueOf(m_TimeString)).append(getDisplayableTime(e.getTime())).toString());
	}

	/**
	 * To manage playing & recording buttons.
	 * @param e ActionEvent.
	 */

	public void actionPerformed(ActionEvent e)
	{
		long time = e.getWhen();
		// Actions less than 250 ms after the last accepted one are ignored. This stops a double
		// click from starting and then immediately stopping.
		if (time - m_LastActionTime < 250)
		{
			return;
		}
		m_LastActionTime = time;

		Object source = e.getSource();

		if (m_PlayButton.equals(source))
		{
			// The button text is the state: the Play label means idle and the Stop label means
			// active.
			if (m_PlayLabel.equals(m_PlayButton.getText()))
			{
				play();
			}
			else
			{
				stop();
			}
		}
		else
			if (m_RecButton.equals(source))
			{
				if (m_RecLabel.equals(m_RecButton.getText()))
				{
					if (m_Player.isAudioFormatSupported())
					{
						// A non-zero duration means a sound already exists. The user must confirm
						// with Yes (answer 0) before it is overwritten.
						if (m_Player.getDuration() != 0)
						{
							String title = OSMApplication.Localisation.getString("MED_RecConfirmTitle");
							String msg = OSMApplication.Localisation.getString("MED_RecConfirmMessage");
							int answer = JOptionPane.showConfirmDialog(this, msg, title, 0);
							if (answer == 0)
							{
								record();
							}
						}
						else
						{
							record();
						}
					}
					else
					{
						String title = OSMApplication.Localisation.getString("MED_RecFormatPbTitle");
						String msg = OSMApplication.Localisation.getString("MED_RecFormatPbMessage");
						JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
					}
				}
				else
				{
					// The buttons and labels are restored in onStopRecording or onStopPlaying, not
					// here.
					stop();
				}
			}
	}


	/**
	 * Enables or disables the component.
	 * @param b true for enabling, false for disabling.
	 */

	public void setEnabled(boolean b)
	{
		m_LenLabel.setEnabled(b);
		m_TimeLabel.setEnabled(b);
		m_Slider.setEnabled(b);
		m_PlayButton.setEnabled(b);
		m_RecButton.setEnabled(b);
	}


	///////////////////////////////////////////////////////
	// Management of user's actions.
	///////////////////////////////////////////////////////

	/**
	 * Starts a new record.
	 */

	public synchronized void record()
	{
		// Play stays disabled until onStopRecording, so only one action runs at a time.
		m_PlayButton.setEnabled(false);
		m_RecButton.setText(m_StopLabel);
		m_Player.record();
	}

	/**
	 * Stops the current record or playing action.
	 */

	public synchronized void stop()
	{
		m_Player.stop();
	}

	/**
	 * Starts the playing.
	 */

	public synchronized void play()
	{
		m_PlayButton.setText(m_StopLabel);
		// Record stays disabled until onStopPlaying re-enables it.
		m_RecButton.setEnabled(false);
		m_Player.play();
	}

	///////////////////////////////////////////////////////
	// Implementation of the member functions of the class.
	///////////////////////////////////////////////////////

	/**
	 * Constructor of the class.
	 */

	public OSMSoundPanel()
	{
		this(false);
	}

	/**
	 * Constructor of the class.
	 * @param shortlabel true to use the short position and length labels.
	 */

	public OSMSoundPanel(boolean shortlabel)
	{

		//Initialization of the labels and of the sound recorder/player.

		if( shortlabel )
		{
			// These replace the long labels set by the field initializers, which run before this
			// body.
			m_LenString = new StringBuffer(String.valueOf(
					OSMApplication.Localisation.getString("MED_SoundPositionLabelShort"))).append(" : ").toString();
			m_TimeString = new StringBuffer(String.valueOf(
					OSMApplication.Localisation.getString("MED_SoundLengthLabelShort"))).append(" : ").toString();
		}
		else
		{
			m_LenString = new StringBuffer(String.valueOf(
					OSMApplication.Localisation.getString("MED_SoundPositionLabel"))).append(" : ").toString();
			m_TimeString = new StringBuffer(String.valueOf(
					OSMApplication.Localisation.getString("MED_SoundLengthLabel"))).append(" : ").toString();
		}
		m_Player = new OSMSoundPlayerRecorder();

		initLayout();

		m_PlayButton.addActionListener(this);
		m_RecButton.addActionListener(this);
		// Registered last, so no callback can reach components that initLayout has not yet
		// created.
		m_Player.addSoundListener(this);
	}

	/**
	 * Sets the audio file to use for the record
	 * @param s Audio file to use.
	 * @return True if the specified file is valid, otherwise false.
	 */

	public synchronized boolean setFileName(String s)
	{
		return m_Player.setFileName(s);
	}

	/**
	 * Focus goes to the Play button instead of the panel.
	 */
	public void requestFocus()
	{
		m_PlayButton.requestFocus();
	}
	//////////////////////////////////////////////////////////////
	// Management of the layout and some internal functionalities.
	//////////////////////////////////////////////////////////////

	/**
	 * Initialization of the layout.
	 */

	private void initLayout()
	{
		setLayout(new GridBagLayout());

		//Label.

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new GridLayout(1, 2));

		m_LenLabel = new JLabel(new StringBuffer(String.valueOf(m_LenString)).append(getDisplayableTime(0)).toString());
		m_LenLabel.setFont(OSMApplication.getFrameFont());
		m_LenLabel.setHorizontalAlignment(SwingConstants.LEFT);

		m_TimeLabel = new JLabel(new StringBuffer(String.valueOf(m_TimeString)).append(getDisplayableTime(0)).toString());
		m_TimeLabel.setFont(OSMApplication.getFrameFont());
		m_TimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		labelPanel.add(m_LenLabel);
		labelPanel.add(m_TimeLabel);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(30, 30, 30, 30);

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		add(labelPanel, c);

		//Slider.

		m_Slider = new JSlider();
		m_Slider.setMinimum(0);
		m_Slider.setValue(0);
		c.gridy = 1;
		add(m_Slider, c);

		//Buttons.

		m_RecButton = new JButton(m_RecLabel);
		m_RecButton.setFont(OSMApplication.getFrameFont());
		m_PlayButton = new JButton(m_PlayLabel);
		m_PlayButton.setFont(OSMApplication.getFrameFont());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 2));
		buttonPanel.add(m_RecButton);
		buttonPanel.add(m_PlayButton);

		c.gridy = 2;
		add(buttonPanel, c);
	}

	/**
	 * Formats a time in seconds for display.
	 * @param t Time in seconds.
	 * @return String that represents the time.
	 */

	private String getDisplayableTime(double t)
	{
		// For example, 3.456 becomes "3.46 s.", with the decimal separator of the default locale.
		// The result is empty if formatting throws.
		String sRet = "";
		try
		{
			DecimalFormat df = new DecimalFormat("0.00");
			sRet = new StringBuffer(df.format(t)).append(" s.").toString();
		}
		catch (Exception e)
		{
		}
		return sRet;
	}

	/**
	 * To get the playing button
	 * @return The playing button
	 */

	public JButton getPlayButton()
	{
		return m_PlayButton;
	}

	//private variables.

	private String m_RecLabel = OSMApplication.Localisation.getString("MED_SoundButtonRecordLabel");
	private String m_StopLabel = OSMApplication.Localisation.getString("MED_SoundButtonStopLabel");
	private String m_PlayLabel = OSMApplication.Localisation.getString("MED_SoundButtonPlayLabel");
	private String m_TimeString = new StringBuffer(String.valueOf(OSMApplication.Localisation.getString("MED_SoundLengthLabel"))).
		append(" : ").toString();
	private String m_LenString = new StringBuffer(String.valueOf(OSMApplication.Localisation.getString("MED_SoundPositionLabel"))).
		append(" : ").toString();
	private OSMSoundPlayerRecorder m_Player;
	private JButton m_RecButton;
	private JButton m_PlayButton;
	private JSlider m_Slider;
	private JLabel m_TimeLabel;
	private JLabel m_LenLabel;
	/**
	 * Starts at 0, so the first click is accepted.
	 */
	private long m_LastActionTime = 0;
}
