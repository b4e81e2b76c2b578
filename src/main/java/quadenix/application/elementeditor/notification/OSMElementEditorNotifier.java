package quadenix.application.elementeditor.notification;

import java.util.Vector;

import quadenix.application.data.OSMElement;
import quadenix.application.elementeditor.OSMElementEditorPanel;

/**
 * <p>Description: This class sends events on some items in the element's editor</p>
 */
public class OSMElementEditorNotifier
{
  /**
   * Holds registered listeners in registration order; the contains check on add keeps each one (by
   * equals) listed only once.
   */
  Vector m_ClientList=new Vector();

  /**
   * default constructor
   */
  public OSMElementEditorNotifier()
  {
  }

  /**
   * method to add a listener for edition events
   *
   * @param lster Listener to add
   */
  public void addElementEditorListener(OSMElementEditorListener lster)
  {
    if (!m_ClientList.contains(lster))
      m_ClientList.add(lster);
  }

  /**
   * method to remove a Listener for edition events
   *
   * @param lster Listener to remove
   */
  public void removeElementEditorListener(OSMElementEditorListener lster)
  {
    // Removing a listener that was never added does nothing.
    m_ClientList.remove(lster);
  }

  /**
   * method to notify a media add event
   *
   * @param ec object source of the event
   * @param elt Element in edition
   * @param type media type
   */
  public void notifyAddMedia(OSMElementEditorPanel ec, OSMElement elt, int type)
  {
    // The size is re-read on every pass, so a listener added during dispatch is also called in the
    // same round.
    for (int i=0; i<m_ClientList.size(); i++)
    {
      OSMElementEditorListener lster=(OSMElementEditorListener)
          m_ClientList.get(i);
      // Each listener gets its own event object, all carrying the same source, element and type.
      lster.onAddMedia(new OSMElementEditorEvent(ec, elt, type));
    }
  }

  /**
   * method to notify a media remove event
   *
   * @param ec object source of the event
   * @param elt Element in edition
   * @param type media type
   */
  public void notifyRemoveMedia(OSMElementEditorPanel ec, OSMElement elt, int type)
  {
    for (int i=0; i<m_ClientList.size(); i++)
    {
      OSMElementEditorListener lster=(OSMElementEditorListener)
          m_ClientList.get(i);
      lster.onRemoveMedia(new OSMElementEditorEvent(ec, elt, type));
    }
  }

  /**
   * method to notify a title include event
   *
   * @param ec object source of the event
   * @param elt Element in edition
   * @param type media type
   */
  public void notifyTitleInclude(OSMElementEditorPanel ec, OSMElement elt, int type)
  {
    for (int i=0; i<m_ClientList.size(); i++)
    {
      OSMElementEditorListener lster=(OSMElementEditorListener)
          m_ClientList.get(i);
      lster.onTitleInclude(new OSMElementEditorEvent(ec, elt, type));
    }
  }

  /**
   * method to notify a media include event
   *
   * @param ec object source of the event
   * @param elt Element in edition
   * @param type media type
   */
  public void notifyMediaInclude(OSMElementEditorPanel ec, OSMElement elt, int type)
  {
    for (int i=0; i<m_ClientList.size(); i++)
    {
      OSMElementEditorListener lster=(OSMElementEditorListener)
          m_ClientList.get(i);
      lster.onMediaInclude(new OSMElementEditorEvent(ec, elt, type));
    }
  }

}
