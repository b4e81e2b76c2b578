/*
 * Starts the program through OSMApplicationMacOsX.main, checks that the main frame has four menus
 * and three showing internal frames, then makes a host quit request and expects exit status 0.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JInternalFrame;

import org.junit.Test;

public class MacOsXStartTest {

    @Test
    public void macOsXMainStartsTheProgramAndTheHostQuitRunsExit() throws Exception {
        AppDriver.start(() -> OSMApplicationMacOsX.main(new String[0]));
        AppDriver.edt(() -> {
            assertEquals(4, OSMApplication.ApplicationFrame.getJMenuBar().getMenuCount());
            JInternalFrame[] frames = OSMApplication.Desktop.getAllFrames();
            assertEquals(3, frames.length);
            for (JInternalFrame f : frames) {
                assertTrue(f.isShowing());
            }
        });
        // The stand-in's host Quit request; the compile classpath holds the served API, which
        // lacks it, so it is called by name.
        assertEquals(Integer.valueOf(0), AppDriver.exitStatus(() -> {
            try {
                Class.forName("com.apple.eawt.Application").getMethod("requestQuit").invoke(null);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // The reflective call wraps any exception thrown by requestQuit; its cause is
                // rethrown so exitStatus sees the real one.
                throw (Exception) e.getCause();
            }
        }));
    }
}
