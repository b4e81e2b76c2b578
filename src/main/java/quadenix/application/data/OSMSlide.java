package quadenix.application.data;

/**
 * A page shown as a slide. Every constructor defers to OSMPage.
 */
public class OSMSlide extends OSMPage{

	/**
	 *  Constructor for a slide from another one
	 */
	public OSMSlide(OSMSlide slide, OSMElement elt, String modelName){
		super(slide, elt, modelName);
	}

	/**
	 *  Constructor with doc and no presentationModel
	 */
	public OSMSlide(OSMDocument doc){
		super(doc);
	}

	/**
	 *  Constructor with element and no presentationModel
	 */
	public OSMSlide(OSMElement elt){
		super(elt);
	}

}
