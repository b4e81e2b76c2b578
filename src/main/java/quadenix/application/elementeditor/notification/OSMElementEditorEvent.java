package quadenix.application.elementeditor.notification;

import java.util.EventObject;

import quadenix.application.data.OSMElement;

/**
 * <p>Description: This class implements the common object attribute for edition's events </b>
 */
public class OSMElementEditorEvent extends EventObject
{
  /**
   * attribute for the OSM Element in edition
   */
  private OSMElement m_Element;
  /**
   * method to return the attribute for the Element in edition
   *
   * @return the OSM Element in edition
   */
  public OSMElement getElement()
  {
    return m_Element;
  }

  /**
   * constructor
   *
   * @param source source of event
   * @param elt OSM Element in edition
   * @param type the type of media to add
   */
  public OSMElementEditorEvent(Object source,OSMElement elt,int type)
  {
    // EventObject rejects a null source with IllegalArgumentException, so every event needs a
    // non-null editor panel.
    super(source);
    m_Element=elt;
    // The field initializer for m_MediaType runs before this body, so the value passed in is kept
    // and not reset to 0.
    m_MediaType=type;
  }

  /**
   * attribute for the media type of the added media
   */
  private int m_MediaType=0;

  /**
   * method to return the kind of media
   *
   * @return the kind of media
   */
  public int getMediaType()
  {
    return m_MediaType;
  }
}
