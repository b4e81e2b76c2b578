/*
 * Keeps a table from property name to a Vector of listeners and delivers PropertyChangeEvents to
 * them. Listeners added without a name are stored under the "ALL_PROPERTIES" key and receive every
 * event fired, while named ones receive only events for their property. Each firing builds one
 * event with this dispatcher as source and hands it first to the named listeners, then to the
 * catch-all ones. The add and remove methods return whether the table changed, and a name's entry
 * is dropped once its list empties.
 */
package quadenix.application.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OSMPropertyChangeEventDispatcher {
	/**
	 * A key is created with its first listener and removed with its last.
	 */
	private Hashtable pr_=new Hashtable();
	
	public boolean addPropertyChangeListener(String _p,PropertyChangeListener _l){
		if((_p==null)||(_l==null))return false;
		if(pr_.containsKey(_p)){
			Vector _prop=(Vector)pr_.get(_p);
			if(_prop==null)return false;
			// A listener already on this name's list is not added again, so it is called once per
			// event for that name.
			if(_prop.contains(_l)) return false;
			_prop.add(_l);
		}else{
			Vector _prop=new Vector();
			_prop.add(_l);
			pr_.put(_p,_prop);
		}
		return true;
	}
	
	public boolean addPropertyChangeListener(PropertyChangeListener _l){
		return addPropertyChangeListener("ALL_PROPERTIES",_l);
	}
	
	public boolean removePropertyChangeListener(String _p,PropertyChangeListener _l){
		// retourne faux si l'element n'existe pas
		if((_p==null)||(_l==null))return false;
		if(pr_.containsKey(_p)){
			Vector _prop=(Vector)pr_.get(_p);
			if(_prop==null)return false;
			if(!_prop.contains(_l)) return false;
			_prop.remove(_l);
			if(_prop.size()<=0) pr_.remove(_p);
		}else{
			return false;	
		}
		return true;
	}
	
	public boolean removePropertyChangeListener(PropertyChangeListener _l){
		// retirer le listener de toutes les properties
		// renvoie vrai si le listener a existé
		boolean found=false;
		Vector _prop;
		Object _k;
		Enumeration enum_ = pr_.keys();
	    while(enum_.hasMoreElements()){
	    	_k=enum_.nextElement();
	    	_prop=(Vector)pr_.get(_k);
			if(_prop!=null){
				if(_prop.contains(_l)){
				   found=true;
				   // The key is dropped with its last listener, as in the single-property remove.
				   _prop.remove(_l);
				   if(_prop.size()<=0) pr_.remove(_k);
				}
			}
		}
	    return found;
	}
	
	public boolean firePropertyChange(String _p,Object _oldValue,Object _newValue){
		// retourne faux si la valeur n'a pas change ou s'il n'y a aucun listener
		if(_oldValue!=null){
			// Equal old and new values notify no one, but a null old value skips this check, so a
			// null-to-null change is still delivered.
			if(_oldValue.equals(_newValue)) return false;
		}
		// The name is used as a Hashtable key, so it must not be null.
		Vector _prop=(Vector)pr_.get(_p);
		Vector _allprop=(Vector)pr_.get("ALL_PROPERTIES");
		if((_prop==null)&&(_allprop==null))return false;
		PropertyChangeEvent _e=new PropertyChangeEvent(this,_p,_oldValue,_newValue);
		if(_prop!=null){
			// Copying the listeners to an array first lets a listener add or remove listeners
			// during delivery without disturbing this loop.
			PropertyChangeListener[] _pl=(PropertyChangeListener[])_prop.toArray(new PropertyChangeListener[0]);
			if(_pl!=null){
				for(int i=0;i<_pl.length;i++)
					_pl[i].propertyChange(_e);
			}
		}
		if(_allprop!=null){
			PropertyChangeListener[] _pl=(PropertyChangeListener[])_allprop.toArray(new PropertyChangeListener[0]);
			if(_pl!=null){
				for(int i=0;i<_pl.length;i++)
					_pl[i].propertyChange(_e);
				return true;
			}
		}
		return true;
	}
	
	public boolean removeAllPropertyChangeListenerOfProperty(String _p){
		if(_p==null) return false;
		if(pr_.containsKey(_p)){
			  Vector _prop=(Vector)pr_.get(_p);
			  if(_prop==null)return false;
			  if(_prop.size()<=0)return false;
			  _prop.removeAllElements();
			  pr_.remove(_p);
			  return true;
		}else{
			  return false;
		}
	}

	public void removeAllPropertyChangeListener(){
		// Replacing the table drops named and catch-all listeners alike.
		pr_=new Hashtable();
	}
	
	/**
	 * Boxing lets the equality check compare by value, so firing 5 to 5 returns false and notifies
	 * no one.
	 */
	protected boolean firePropertyChange(String property,long o,long n){
		return firePropertyChange(property,new Long(o),new Long(n));
	}
	protected boolean firePropertyChange(String property,double o,double n){
		return firePropertyChange(property,new Double(o),new Double(n));
	}
	protected boolean firePropertyChange(String property,int o,int n){
		return firePropertyChange(property,new Integer(o),new Integer(n));
	}
	protected boolean firePropertyChange(String property,boolean o,boolean n){
		return firePropertyChange(property,new Boolean(o),new Boolean(n));
	}
}
