/*
 * Makes processKeyEvent public so callers can hand key events to this frame.
 */
package quadenix.application.common;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class OSMFrame extends JFrame {

  public void processKeyEvent(KeyEvent e) {
    super.processKeyEvent(e);
  }
}
