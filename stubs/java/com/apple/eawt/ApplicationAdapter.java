/*
 * STAND-IN for the macOS runtime's com.apple.eawt.ApplicationAdapter (see Application).
 */
package com.apple.eawt;

public class ApplicationAdapter implements ApplicationListener {
    public void handleQuit(ApplicationEvent event) {
    }
}
