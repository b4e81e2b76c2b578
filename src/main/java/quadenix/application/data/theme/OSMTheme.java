package quadenix.application.data.theme;

import java.util.Vector;

import quadenix.application.data.OSMPageModel;

public class OSMTheme {
	private String m_ThemeName;
	private int m_ThemeType;
	/**
	 * This list never holds the base model; it holds only models added through addModel.
	 */
	protected Vector m_ModelList;
	private OSMModel m_BaseModel;
	
	

	/**
	 * Returns the name of all <code>OSMModel</code> objects included in the 
	 * theme instance.
	 * @return An array of strings, <code>null</code> if the theme has no
	 * model.
	 */
	public String[] getAllModelsName() {
		// When there are no models, this returns null rather than an empty array, so callers must
		// check. A null entry in the list throws here.
		String[] nameList;
		if (m_ModelList.size() > 0) {
			nameList = new String[m_ModelList.size()];
			for (int i = 0; i < m_ModelList.size(); i++) {
		  		nameList[i] = ((OSMModel)m_ModelList.get(i)).getName();
			}
			return nameList;
		}
		nameList = null;
		return nameList;
	}
	
	
	
	/**
	 * Returns an <code>OSMModel</code> from a given name.
	 * @param name The name of the <code>OSMModel</code> to be returned.
	 * @return An <code>OSMModel</code> object corresponding to the given name,
	 * the base model if none of the <code>OSMModel</code>s names matches
	 * the given name.
	 */
	public OSMModel getModelByName(String name) {
		// The first model whose name equals the argument wins. A null name matches nothing and so
		// yields the base model.
		boolean bFound = false;
		OSMModel model = null;
		for (int i = 0; i < m_ModelList.size(); i++) {
		  model = (OSMModel)m_ModelList.get(i);
		  // A listed model with a null name, such as one that has been cleaned, throws
		  // NullPointerException here.
		  if (model.getName().equals(name)) {
		  	bFound = true;
		  	break;
		  }	
		}
		// Without a match, this returns the base model. That is null only after clean.
		if (!bFound) model = getBaseModel();
		return model;
	}



	/**
	 * Sets the theme instance's base model.
	 * @param model The <code>OSMModel</code> to be base one.
	 */
	public void setBaseModel(OSMModel model) {
		m_BaseModel = model;
		return;
	}
	
	/**
	 * Constructs an <code>OSMTheme</code> object.
	 */
	public OSMTheme(String name, int type) {
		m_ThemeName = name;
		m_ThemeType = type;
		m_ModelList = new Vector();
		// The base model is created here but not added to m_ModelList, so getNumberOfModels and
		// getAllModelsName leave it out.
		m_BaseModel = new OSMPageModel("BASE", this);
		m_BaseModel.setAsBaseModel();
		return;
	}
	
	
	
	/**
	 * Returns the name of the theme.
	 * @return The name of the theme.
	 */
	public String getName() {
		return m_ThemeName;
	}
	
	
	
	public void setName(String name) {
		m_ThemeName = name;
		return;
	}
	
	
	
	public int getNumberOfModels() {
		return m_ModelList.size();
	}
	
	
	/**
	 * This returns the live Vector, so changes made through it bypass addModel and removeModel.
	 */
	public Vector getModelsList() {
		return m_ModelList;
	}
	
	
	/**
	 * The model list is left intact. Afterwards getBaseModel returns null, and so does an
	 * unmatched getModelByName.
	 */
	public void clean() {
		m_ThemeName = null;
		m_BaseModel = null;
	}
	
	
	public int getType() {
		return m_ThemeType;
	}
	
	
	
	public void addModel(OSMModel model) {
		// Duplicates and null are accepted; getModelByName returns the first of duplicate names.
		m_ModelList.add(model);
		return;
	}



	/**
	 * Removes the specified <code>OSMModel</code> from the theme.
	 * @param model An <code>OSMModel</code> object to be removed.
	 */
	public void removeModel(OSMModel model) {
		// Removes only the first equal entry. Removing the base model has no effect, since it is
		// never in the list.
		m_ModelList.remove(model);
		return;
	}
	
	
	
	/**
	 * Returns the theme instance's base model.
	 * @return The base <code>OSMModel</code>.
	 */
	public OSMModel getBaseModel() {
		return m_BaseModel;
	}
	
	
}
