/*
 * STAND-IN for the macOS runtime's com.apple.eawt.ApplicationListener (see Application).
 */
package com.apple.eawt;

import java.util.EventListener;

public interface ApplicationListener extends EventListener {
    void handleQuit(ApplicationEvent event);
}
