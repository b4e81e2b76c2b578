package quadenix.application.sound.notification;

import java.util.EventListener;

/**
 * Listener of the events raised by the matching notifier.
 */
public interface OSMSoundListener extends EventListener {
	void onStartRecording(OSMSoundEvent e);
	void onRecordingTic(OSMSoundEvent e);
	void onStopRecording(OSMSoundEvent e);
	void onStartPlaying(OSMSoundEvent e);
	void onPlayingTic(OSMSoundEvent e);
	void onStopPlaying(OSMSoundEvent e);
	void onFileReload(OSMSoundEvent e);
}
