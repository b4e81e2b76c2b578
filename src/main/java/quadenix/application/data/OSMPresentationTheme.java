/*
 * A presentation theme whose cleanup first cleans every page model in its model list, then empties
 * that list and runs the inherited cleanup.
 */
package quadenix.application.data;

import quadenix.application.data.theme.OSMTheme;

public class OSMPresentationTheme extends OSMTheme{
	
	public void clean() {
		for (int i=0; i < m_ModelList.size(); i++) {
			OSMPageModel model = (OSMPageModel)m_ModelList.get(i);
			model.clean();
		}
		// Emptied only after the loop, so each model is cleaned before it leaves the list.
		m_ModelList.removeAllElements();
		super.clean();
	}
	
	/**
	 * Constructor of the presentation theme
	 * @param name
	 * @param type
	 */
	public OSMPresentationTheme(String name, int type){
		super(name, type);
	}
	
}
