/*
 * STAND-IN for a sound device's capture line: while the line runs it captures silence at the
 * format's byte rate into a buffer of its size (the oldest bytes are lost when nobody reads).
 */
package sounddevice;

import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

class StandInTargetLine extends StandInDataLine implements TargetDataLine {

    /** Bytes read or lost so far. */
    private long taken;

    StandInTargetLine(DataLine.Info info) {
        super(info);
    }

    long position() {
        return deviceBytes(Long.MAX_VALUE - 1);
    }

    public synchronized int available() {
        long captured = position();
        if (captured - taken > bufferSize) {
            taken = captured - bufferSize;
        }
        return (int) (captured - taken);
    }

    /** Blocks until len bytes are captured, or the line stops or closes. */
    public int read(byte[] b, int off, int len) {
        return transfer(b, off, len);
    }

    /** The captured bytes are silence. */
    synchronized void moved(byte[] b, int off, int n) {
        byte silence = AudioFormat.Encoding.PCM_UNSIGNED.equals(format.getEncoding()) ? (byte) 0x80 : 0;
        Arrays.fill(b, off, off + n, silence);
        taken += n;
    }

    public void drain() {
        while (isRunning() && available() > 0) {
            pause();
        }
    }

    public synchronized void flush() {
        taken = position();
    }
}
