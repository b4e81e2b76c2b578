package quadenix.application.data.theme;

/** 
 * Specifies the behaviour of the <i>transition</i> model item.
 */
public class OSMItemTransition extends OSMModelItem {
	
	/**
	 * Constructs an <code>OSMItemTransition</code> object.
	 */
	public OSMItemTransition() {
		// Unlike other model items, a transition starts as neither inherited nor displayed.
		super();
		setInherited(false);
		setDisplayed(false);
		return;
	}
	

	
	/**
	 * Initializes the different transition item values. Does nothing.
	 * @param values The different transition item values in an array of
	 * <code>String</code> objects.
	 */
	public void init(String[] values) {
		// The values are ignored, so any array, including null, is accepted.
		return;
	}
	
}
