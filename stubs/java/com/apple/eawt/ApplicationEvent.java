/*
 * STAND-IN for the macOS runtime's com.apple.eawt.ApplicationEvent (see Application).
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {
    public ApplicationEvent(Object source) {
        super(source);
    }
}
