/*
 * STAND-IN for a sound device's data line: a clock that moves bytes at the format's byte rate
 * while the line runs. The playback and capture lines build on it.
 */
package sounddevice;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;

abstract class StandInDataLine extends StandInLine implements DataLine {

    static final int DEFAULT_BUFFER_SIZE = 16384;

    private final DataLine.Info info;

    AudioFormat format;

    int bufferSize = DEFAULT_BUFFER_SIZE;

    private boolean open;

    private boolean running;

    /** Bytes the device has moved, counted when the clock was last set. */
    private long deviceBytes;

    private long clockNanos;

    StandInDataLine(DataLine.Info info) {
        this.info = info;
        this.format = info.getFormats()[0];
    }

    /**
     * Bytes the device has moved by now: the clock runs while the line is started, as far as
     * limit allows (a playback line can't play what was not written).
     */
    synchronized long deviceBytes(long limit) {
        if (running) {
            long now = System.nanoTime();
            double rate = format.getFrameRate() * format.getFrameSize();
            long moved = deviceBytes + (long) ((now - clockNanos) * rate / 1e9);
            if (moved >= limit) {
                moved = limit;
            }
            deviceBytes = moved - moved % format.getFrameSize();
            clockNanos = now;
        }
        return deviceBytes;
    }

    synchronized void resetClock(long bytes) {
        deviceBytes = bytes;
        clockNanos = System.nanoTime();
    }

    static void pause() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Hands over n bytes at off in b: into the buffer to play, or out of it as captured. */
    abstract void moved(byte[] b, int off, int n);

    /**
     * Moves len bytes as available() allows, blocking until all are moved or the line stops or
     * closes; returns how many were moved.
     */
    int transfer(byte[] b, int off, int len) {
        if (len % format.getFrameSize() != 0) {
            throw new IllegalArgumentException("Not a whole number of frames: " + len);
        }
        int done = 0;
        while (done < len) {
            int n = Math.min(available(), len - done);
            if (n > 0) {
                moved(b, off + done, n);
                done += n;
            } else if (!isRunning()) {
                break;
            } else {
                pause();
            }
        }
        return done;
    }

    public void open(AudioFormat wanted, int size) throws LineUnavailableException {
        if (!info.isFormatSupported(wanted) || wanted.getFrameRate() <= 0) {
            throw new IllegalArgumentException("Format not supported: " + wanted);
        }
        synchronized (this) {
            format = wanted;
            int frame = wanted.getFrameSize();
            bufferSize = size > 0 ? Math.max(frame, size - size % frame) : DEFAULT_BUFFER_SIZE;
            resetClock(0);
            open = true;
        }
    }

    public void open(AudioFormat wanted) throws LineUnavailableException {
        open(wanted, AudioSystem.NOT_SPECIFIED);
    }

    public void open() throws LineUnavailableException {
        open(format);
    }

    public synchronized void close() {
        running = false;
        open = false;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void start() {
        if (open && !running) {
            resetClock(deviceBytes);
            running = true;
        }
    }

    public synchronized void stop() {
        if (running) {
            position();
            running = false;
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return isRunning();
    }

    public AudioFormat getFormat() {
        return format;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getFramePosition() {
        return (int) getLongFramePosition();
    }

    public long getLongFramePosition() {
        return position() / format.getFrameSize();
    }

    public long getMicrosecondPosition() {
        return (long) (getLongFramePosition() * 1000000.0 / format.getFrameRate());
    }

    /** Bytes played or captured so far. */
    abstract long position();

    public float getLevel() {
        return AudioSystem.NOT_SPECIFIED;
    }

    public Line.Info getLineInfo() {
        return info;
    }
}
