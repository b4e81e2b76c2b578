/*
 * STAND-IN for the macOS runtime's com.apple.eawt.Application, which these machines lack (the
 * served AppleJavaExtensions jar only throws when run). It keeps the application listeners of the
 * process and, in the host's place, hands them its Quit request through requestQuit().
 */
package com.apple.eawt;

import java.util.Vector;

public class Application {

    private static final Vector listeners = new Vector();

    public Application() {
    }

    public void addApplicationListener(ApplicationListener listener) {
        listeners.add(listener);
    }

    /**
     * The host's Quit request (Quit in the application menu on macOS): each listener's
     * handleQuit is called.
     */
    public static void requestQuit() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ApplicationListener) listeners.get(i)).handleQuit(new ApplicationEvent(Application.class));
        }
    }
}
