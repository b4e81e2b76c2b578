package quadenix.application.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Save filter for quadenix presentations
 */
public class OSMFileFilter implements FilenameFilter
{

  /**
   * default constructor
   */
  public OSMFileFilter()
  {
  }

  /**
   * method coming from the interface
   *
   * @param dir directory used
   * @param name name of the argument
   * @return true if the argument conform try the filter
   */
  public boolean accept(File dir, String name)
  {
    // Every name is accepted, whatever its extension.
    return true;
  }
}
