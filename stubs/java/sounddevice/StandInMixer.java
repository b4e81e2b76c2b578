/*
 * STAND-IN for a sound device: a mixer that gives a playback line (SourceDataLine) and a capture
 * line (TargetDataLine) for PCM formats, which run at the format's byte rate like a real device.
 */
package sounddevice;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

public class StandInMixer extends StandInLine implements Mixer {

    private static final int ANY = AudioSystem.NOT_SPECIFIED;

    private final Mixer.Info info = new Mixer.Info("Stand-in sound device", "quadenix stubs",
            "Plays and captures silence at the format's byte rate", "1.0") {
    };

    private final DataLine.Info sourceInfo = new DataLine.Info(SourceDataLine.class, formats(), ANY, ANY);

    private final DataLine.Info targetInfo = new DataLine.Info(TargetDataLine.class, formats(), ANY, ANY);

    private boolean open;

    /** Signed PCM of 8 or 16 bits, mono or stereo, either byte order, any rate; unsigned 8 bits. */
    private static AudioFormat[] formats() {
        AudioFormat[] f = new AudioFormat[10];
        int n = 0;
        for (int channels = 1; channels <= 2; channels++) {
            f[n++] = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 8, channels, channels, ANY, false);
            f[n++] = new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, ANY, 8, channels, channels, ANY, false);
            f[n++] = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 16, channels, 2 * channels, ANY, false);
            f[n++] = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 16, channels, 2 * channels, ANY, true);
        }
        AudioFormat[] ret = new AudioFormat[n];
        System.arraycopy(f, 0, ret, 0, n);
        return ret;
    }

    public Mixer.Info getMixerInfo() {
        return info;
    }

    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[] { sourceInfo };
    }

    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[] { targetInfo };
    }

    public Line.Info[] getSourceLineInfo(Line.Info wanted) {
        return wanted.matches(sourceInfo) ? getSourceLineInfo() : new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo(Line.Info wanted) {
        return wanted.matches(targetInfo) ? getTargetLineInfo() : new Line.Info[0];
    }

    public boolean isLineSupported(Line.Info wanted) {
        return wanted.matches(sourceInfo) || wanted.matches(targetInfo);
    }

    public Line getLine(Line.Info wanted) throws LineUnavailableException {
        if (wanted.matches(sourceInfo)) {
            return new StandInSourceLine(sourceInfo);
        }
        if (wanted.matches(targetInfo)) {
            return new StandInTargetLine(targetInfo);
        }
        throw new IllegalArgumentException("Line not supported: " + wanted);
    }

    public int getMaxLines(Line.Info wanted) {
        return isLineSupported(wanted) ? ANY : 0;
    }

    /**
     * Always empty here, even while lines got from getLine are open, whereas the Mixer contract
     * has getSourceLines and getTargetLines list the lines currently open on the mixer.
     */
    public Line[] getSourceLines() {
        return new Line[0];
    }

    public Line[] getTargetLines() {
        return new Line[0];
    }

    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("Synchronization not supported");
    }

    public void unsynchronize(Line[] lines) {
        throw new IllegalArgumentException("Synchronization not supported");
    }

    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
