package quadenix.application.common;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

import quadenix.application.OSMApplication;

/**
 * Fullscreen display runs on its own thread, which waits until returnFromFullScreen clears
 * m_Running.
 */
public class OSMFullScreenFrame extends OSMFrame implements Runnable {

  private boolean m_FullScreenSupported;

  private GraphicsDevice m_Device;

  private boolean m_InFullScreen;

  private boolean m_Running;

  public void begin2Draw() {

  }

  public void returnFromFullScreen() {
    m_Running = false;
  }

  public void showInFullScreen() {

    m_Running = true;
    Thread thr = new Thread(this);
    thr.start();
  }

  public OSMFullScreenFrame() {
    // CONSTRUCTEUR
    setTitle(OSMApplication.Localisation.getString("SVR_Visualisation"));
    m_Running = false;
    m_InFullScreen = false;
    m_Device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    m_FullScreenSupported = m_Device.isFullScreenSupported();
    // On Mac OS X exclusive fullscreen is not used. Closing the window calls onFrameClosing
    // instead of closing it.
    if (OSMApplication.isMacOsX()) {
      m_FullScreenSupported = false;
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }
  }

  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      onFrameClosing();
    }
  }

  public void onFrameClosing() {

  }

  public void run() {

    try {

      // Est-on en FullScreen ?
      if (m_FullScreenSupported) {

        // Oui. A frame shown before stays displayable and is already undecorated.
        if (!isUndecorated())
          setUndecorated(true);
        setResizable(false);
        setIgnoreRepaint(true);
        m_Device.setFullScreenWindow(this);

      }
      else {

        // Non
        showInFullSize();

      }

      m_InFullScreen = true;

      begin2Draw();

      // attend que m_Running passe à false
      while (m_Running) {
        // The flag is checked every 50 ms, so returning can take up to that long.
        Thread.sleep(50);
      }


    }
    catch (Exception e) {}
    finally {

      // Si en fullscreen
      if (m_InFullScreen) {

        // le retour d'un fullscreen est-il supporté ?
        if (m_FullScreenSupported) {

          // si oui on supprime le FullScreenWindow
          m_Device.setFullScreenWindow(null);
          hide();
          m_InFullScreen = false;

        }
        else {

          // sinon on cache la fenêtre
          hideFromFullSize();

        }
      }
    }
  }

  private void hideFromFullSize() {
    setVisible(false);
  }

  private void showInFullSize() {
    if (OSMApplication.isMacOsX()) {
      GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
      // On Mac OS X the maximum window bounds are used, which leave out system bars.
      Rectangle bounds = env.getMaximumWindowBounds();
      setBounds(0, 0, bounds.width, bounds.height);
    }
    else {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setBounds(0, 0, screenSize.width, screenSize.height);
      // The frame is made undecorated before setVisible, which makes it displayable; a frame
      // shown before is already undecorated.
      if (!isUndecorated())
        setUndecorated(true);
    }
    setVisible(true);
    toFront();
  }
}
