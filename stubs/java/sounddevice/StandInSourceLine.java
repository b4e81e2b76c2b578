/*
 * STAND-IN for a sound device's playback line: written bytes fill the buffer and are consumed
 * at the format's byte rate while the line runs; nothing is heard.
 */
package sounddevice;

import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

class StandInSourceLine extends StandInDataLine implements SourceDataLine {

    /** Bytes handed to write so far. */
    private long written;

    StandInSourceLine(DataLine.Info info) {
        super(info);
    }

    long position() {
        return deviceBytes(written());
    }

    private synchronized long written() {
        return written;
    }

    public int available() {
        return (int) (bufferSize - (written() - position()));
    }

    /** Blocks until every byte is in the buffer, or the line stops or closes. */
    public int write(byte[] b, int off, int len) {
        return transfer(b, off, len);
    }

    synchronized void moved(byte[] b, int off, int n) {
        written += n;
    }

    /** Blocks until the buffer has been played, or the line stops or closes. */
    public void drain() {
        while (isRunning() && position() < written()) {
            pause();
        }
    }

    public synchronized void flush() {
        written = position();
    }
}
