/*
 * Event whose source is the element an element notifier reports on.
 */
package quadenix.application.data.notification;

import java.util.EventObject;

/**
 * @see OSMElement
 */
public class OSMElementEvent extends EventObject {
	public OSMElementEvent(Object source) {
		super(source);
	}
}
