/*
 * Event whose source is the presentation or model item that changed.
 */
package quadenix.application.data.notification;

import java.util.EventObject;

/**
 * @see OSMThemeEventListener
 */
public class OSMThemeEvent extends EventObject {
	public OSMThemeEvent(Object source) {
		super(source);
	}
}
