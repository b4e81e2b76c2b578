package quadenix.application.data.theme;

public class OSMModel {
	private String m_ModelName;
	/**
	 * Protected, so subclasses can set it directly. Nothing here sets it back to false once
	 * setAsBaseModel has run.
	 */
	protected boolean m_isBaseModel;
	
	
	/**
	 * Returns the name of the <code>OSMModel</code> object.
	 * @return A string.
	 */
	public String getName() {
		return m_ModelName;
	}
	
	
	
	/**
	 * Sets the current model as the base model.
	 */
	public void setAsBaseModel() {
		m_isBaseModel = true;
	}
	
	
	
	/**
	 * Determines the current model is the base one.
	 * @return <code>true</code> if the current model is the base one.
	 */
	public boolean isBaseModel() {
		return m_isBaseModel;
	}
	
	
	
	/**
	 * Constructs an <code>OSMModel</code> with the given name.
	 * @param name The name of the model.
	 */
	public OSMModel(String name) {
		m_ModelName = name;
		m_isBaseModel = false;
		return;
	}
	
	
	/**
	 * After this, getName returns null. OSMTheme.getModelByName would then throw while scanning a
	 * list that still holds this model.
	 */
	public void clean() {
		m_ModelName = null;
	}
	
}
