package quadenix.application.draw.notification;

import java.util.EventObject;

/**
 * This class implements the event for drawing event.
 * When an image transform event occured this object is transmitted to the listeners.
 */

public class OSMDrawingEvent extends EventObject {
	
	/**
	 * The source is the drawing panel whose image changed.
	 */
	public OSMDrawingEvent(Object source) {
		super(source);
	}
}
