/*
 * A media of kind 3 whose load and save do nothing.
 */
package quadenix.application.data;

public class OSMSndMedia extends OSMMedia{
	
	public void loadMediaFile(){
	}

	public void saveMediaFile(){
	}

	public OSMSndMedia(OSMElement elt) {
		super(elt,3);
	}
	
}
