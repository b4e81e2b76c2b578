/*
 * Event whose source is the media object a change was reported for.
 */
package quadenix.application.data.notification;

import java.util.EventObject;

/**
 * @see OSMMedia
 */
public class OSMMediaEvent extends EventObject {
	public OSMMediaEvent(Object source) {
		super(source);
	}
}
