/*
 * Holds the element and attribute names used to write document and theme files as XML, plus small
 * file helpers. Tags are built as strings with getTag1 and getTag2, which write names as given and
 * escape nothing. moveOSMFile copies only the media folder through copyDir, and copyDir copies
 * each top-level file through copyFile. The instance methods check a file's version text, parse
 * numbers that have line breaks in them, and look for non-writable files.
 */
package quadenix.application.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.data.OSMDocument;

/**
 * <p>Description: Common constants and file helpers for saving/serialization </b>
 */
public class OSMFile
{
//XML File in Root Directory [case sensitive]
  public static final String OSM_FILE_EXTENSION = "quadenix";
  public static final String OSM_THEMEFILE_EXTENSION = "theme";
  public static final String OSM_XML_ENCODING = "ISO-8859-1";
  /**
   * With the encoding above, the preface is the text <?xml version='1.0' encoding='ISO-8859-1'?>
   * followed by a newline.
   */
  public static final String OSM_XML_PREFACE = "<?xml version='1.0' encoding='" +
      OSM_XML_ENCODING+"'?>\n";

  public static final String OSM_DOC_TAG = "document";
  public static final String OSM_SOFT_VERSION = "soft-version";
  /**
   * Several constants share one value, such as "type", "include" or "title"; which one applies
   * depends on the tag the name is written under.
   */
  public static final String OSM_DOC_ATT_TYPE = "type";
  public static final String OSM_DOC_ATT_LASTID = "lastid";
  public static final String OSM_ELT_TAG = "element";
  public static final String OSM_ELTURL_TAG = "url";
  public static final String OSM_ELT_ATT_ONLINE="ontheline";
  public static final String OSM_ELT_ATT_COLLAPSED="collapsed";
  public static final String OSM_ELT_ATT_FATHERCOLLAPSED="fathercollapsed";
  public static final String OSM_ELTPARENT_TAG = "parent";
  public static final String OSM_ELTTITLE_TAG = "title";
  public static final String OSM_ELTTITLE_ATT_INCLUDE="include";
  public static final String OSM_ELTX_TAG = "x";
  public static final String OSM_ELTY_TAG = "y";
  public static final String OSM_ELTCOLOR_TAG = "color";
  public static final String OSM_MEDIA_TAG = "media";
  public static final String OSM_MEDIA_ATT_TYPE = "type";
  public static final String OSM_MEDIA_ATT_INCLUDE="include";
  public static final String OSM_MEDIA_ATT_POSITION="position";
  public static final String OSM_MEDIA_FILE= "file";

  public static final String OSM_SLIDE_TAG = "slide";

  public static final String OSM_PRESENTATION_TAG = "presentation";
  public static final String OSM_PRESENTATION_PROPERTY_TAG = "presentation_property";
  public static final String OSM_PRESENTATION_PROPERTY_ATT_NAME = "name";
  public static final String OSM_PRESENTATION_PROPERTY_ATT_TYPE = "type";
  public static final String OSM_PRESENTATION_PROPERTIES = "presentation.properties";

  public static final String OSM_PRESENTATION_TITLE = "title";
  public static final String OSM_PRESENTATION_AUTHORNAME = "author.name";
  public static final String OSM_PRESENTATION_AUTHORORG = "author.org";
  public static final String OSM_PRESENTATION_AUTHORADD = "author.add";
  public static final String OSM_PRESENTATION_VERSION = "version";
  public static final String OSM_PRESENTATION_DATE = "date";
  public static final String OSM_PRESENTATION_KEYWORDS = "keywords";
  public static final String OSM_PRESENTATION_RESUME = "resume";
  public static final String OSM_PRESENTATION_PURPOSE = "purpose";
  public static final String OSM_PRESENTATION_TITLEINCLUDE="title.include";
  public static final String OSM_PRESENTATION_SUMMARYINCLUDE="summary.include";
  public static final String OSM_PRESENTATION_SUMMARYDEPTH="summary.depth";
  public static final String OSM_PRESENTATION_PARTTITLEINCLUDE="parttitle.include";
  public static final String OSM_PRESENTATION_PARTTITLEDEPTH="parttitle.depth";

  public static final String OSM_PRESENTATION_PROPINCLUDE = "include";

  public static final String OSM_SLIDE_ATT_PARENT = "parent";
  public static final String OSM_SLIDE_MODEL = "model";
  public static final String OSM_SLIDE_TYPE = "type";
  public static final String OSM_SLIDE_TITLE = "title";
  public static final String OSM_SLIDE_NUMBER = "number";
  public static final String OSM_SLIDE_BODY = "body";
  public static final String OSM_SLIDE_MEDIA = "media";
  public static final String OSM_SLIDE_WRITTEN_NOTES = "writtennotes";
  public static final String OSM_SLIDE_ORAL_NOTES = "oralnotes";
  public static final String OSM_SLIDE_X = "x";
  public static final String OSM_SLIDE_Y = "y";
  public static final String OSM_SLIDE_W = "w";
  public static final String OSM_SLIDE_H = "h";
  public static final String OSM_SLIDE_VIDEO_READABLE="videoreadable";
  public static final String OSM_SLIDE_VIDEO_WIDTH="videowidth";
  public static final String OSM_SLIDE_VIDEO_HEIGHT="videoheight";



  public static final String OSMTHM_TAG = "theme";
  public static final String OSMTHM_ATTTYPE = "type";

  public static final String OSMTHM_MODEL_TAG = "model";
  public static final String OSMTHM_MODEL_TITLE = "title";
  public static final String OSMTHM_MODEL_ATT_HERITED="herited";
  public static final String OSMTHM_MODEL_ATT_DISPLAYED="displayed";
  public static final String OSMTHM_MODEL_CONSTRAINTS = "constraints";
  public static final String OSMTHM_MODEL_X = "x";
  public static final String OSMTHM_MODEL_Y = "y";
  public static final String OSMTHM_MODEL_W = "w";
  public static final String OSMTHM_MODEL_H = "h";
  public static final String OSMTHM_MODEL_COLOR = "color";
  public static final String OSMTHM_MODEL_COLRED = "red";
  public static final String OSMTHM_MODEL_COLGREEN = "green";
  public static final String OSMTHM_MODEL_COLBLUE = "blue";
  public static final String OSMTHM_MODEL_FONT = "font";
  public static final String OSMTHM_MODEL_FONTBOLD = "bold";
  public static final String OSMTHM_MODEL_FONTUNDERLINED = "underlined";
  public static final String OSMTHM_MODEL_FONTITALIC = "italic";
  public static final String OSMTHM_MODEL_FONTNAME = "name";
  public static final String OSMTHM_MODEL_FONTSIZE = "size";
  public static final String OSMTHM_MODEL_BODY = "body";
  public static final String OSMTHM_MODEL_NUMBER = "number";
  public static final String OSMTHM_MODEL_CHIPS = "chips";
  public static final String OSMTHM_MODEL_CHIPLEVEL = "level";
  public static final String OSMTHM_MODEL_CHIPLEVELNUMBER = "num";
  public static final String OSMTHM_MODEL_BACKGROUND = "background";
  public static final String OSMTHM_MODEL_BGTYPE = "type";
  public static final String OSMTHM_MODEL_BGGRADTYPE = "gradtype";
  public static final String OSMTHM_MODEL_BGCOLOR1 = "color1";
  public static final String OSMTHM_MODEL_BGCOLOR2 = "color2";
  public static final String OSMTHM_MODEL_BGPICTURE = "picture";
  public static final String OSMTHM_MODEL_MEDIAS = "medias";
  public static final String OSMTHM_MODEL_TEXTS = "texts";

  public static final String OSM_DOC_THEMEFILE = "theme";

  /**
   * Opening tag with no attributes: getTag1("x") gives "<x>".
   */
  public static String getTag1(String tag)
  {
    String result = "<" + tag + ">";
    return result;
  }

  /**
   * The attribute text is inserted as given, so the caller supplies the name, equals sign and
   * quotes: getTag1("media", "type='2'") gives "<media type='2'>".
   */
  public static String getTag1(String tag, String att)
  {
    String result = "<" + tag + ' ' + att + ">";
    return result;
  }

  public static String getTag1(String tag, String att1, String att2)
  {
    // The two attribute strings are put in the given order, with one space between them.
    String result = "<" + tag + ' ' + att1 + ' ' + att2 + ">";
    return result;
  }

  public static String getTag2(String tag)
  {
    // Closing tag that pairs with a getTag1 call for the same tag: getTag2("x") gives "</x>".
    String result = "</" + tag + ">";
    return result;
  }

  /**
   * Does nothing when the source is missing or not a regular file. The destination folder and its
   * parents are created first. An I/O error goes on to the caller as an UncheckedIOException.
   */
  public static void copyFile(String srcPath,String srcFile,String dstPath,String dstFile)
  {
    File fSrc=new File(srcPath+File.separator+srcFile);
    if ((fSrc.exists())&&(fSrc.isFile()))
    {
      File pDst=new File(dstPath);
      // The boolean from mkdirs is not checked; if the folder still can't be made, the
      // FileOutputStream below throws, and that error is wrapped further down.
      if (!pDst.exists())
        pDst.mkdirs();
      try
      {
        FileInputStream fin=new FileInputStream(srcPath+File.separator+srcFile);
        // The nested try/finally blocks close each stream even when opening the other stream, or
        // the copy, fails; the output is closed before the input.
        try
        {
        FileOutputStream fout=new FileOutputStream(dstPath+File.separator+dstFile);
        try
        {
        // The copy goes in chunks of at most 8096 bytes until read returns -1. A 20000-byte file
        // is read as 8096, 8096 and 3808 bytes.
        byte[] buf=new byte[8096];
        int read=0;
        while ((read=fin.read(buf))>0)
          fout.write(buf,0,read);
        }
        finally
        {
        fout.close();
        }
        }
        finally
        {
        fin.close();
        }
      }
      catch (IOException e)
      {
        // The checked exception is wrapped, so callers such as copyDir and moveOSMFile do not have
        // to declare IOException.
        throw new UncheckedIOException(e);
      }
    }
  }

  /**
   * Only the media subfolder is copied and nothing is removed from src. The result is just whether
   * src exists; a failed copy throws.
   */
  public static boolean moveOSMFile(String src,String dst)
  {
    File fSrc=new File(src);
    boolean bRet=fSrc.exists();
    if (bRet)
    {
      // The result of copyDir is ignored, so a source with no media folder still returns true.
      copyDir(src+File.separator+OSMDocument.OSM_PATH_MEDIAS,dst+File.separator+OSMDocument.OSM_PATH_MEDIAS);
    }
    return bRet;
  }

  /**
   * Identical path strings return false without copying. Only top-level regular files are copied;
   * subfolders are skipped. True means src is an existing folder; a failed copy throws.
   */
  public static boolean copyDir(String src,String dst)
  {
    boolean bRet=false;
    // Only the strings are compared, not canonical paths, so two spellings of the same folder are
    // not treated as equal here.
    if (!src.equals(dst))
    {
      File fSrc=new File(src);
      bRet=(fSrc.exists())&&(fSrc.isDirectory());
      if (bRet)
      {
        File[] fList=fSrc.listFiles();
        for (int i=0;(i<fList.length); i++)
        {
          File f=fList[i];
          // The destination folder is only created inside copyFile, so an empty source folder, or
          // one with only subfolders, leaves dst uncreated.
          if (f.isFile())
            copyFile(src+File.separator,f.getName(),dst+File.separator,f.getName());
        }
      }
    }
    return bRet;
  }

  /**
   * Children are removed before their parent because File.delete removes only empty folders. A
   * delete that fails is not reported, and the folder that holds that file then stays too.
   */
  public static void delTree(File file)
  {
    if (file.isDirectory())
    {
      File[] dir=file.listFiles();
      for (int i=0; i<dir.length; i++)
        delTree(dir[i]);
    }
    // A path that does not exist is left alone, so calling this on a missing file does nothing.
    if (file.exists())
      file.delete();
  }

  /**
   * This function converts a String into an int, ignoring
   * all the "end of line" characters it contains
   *
   * @param text String to convert
   * @return int value of this string
   */
  protected int parseInt(String text)
  {
    int ret=0;
    String str2Convert="";
    // Only '\n' is dropped, so "12\n3\n" becomes "123" and gives 123. A '\r', a space, any other
    // non-digit, or text that ends up empty makes Integer.parseInt throw NumberFormatException.
    for (int i=0; i<text.length(); i++)
    {
      char c=text.charAt(i);
      if (c!='\n')
        str2Convert+=c;
    }
    ret=Integer.parseInt(str2Convert);
    return ret;
  }

/**
 * this function verifies the software version of the file with the application version
 * @param version software version stored in the file
 * @return true if the software version is compatible with the application version
 */
  public boolean verifySoftwareVersion(String version)
  {
    boolean bRet=false;
    // If the version has no dot, lastIndexOf returns -1 and substring throws
    // StringIndexOutOfBoundsException before any dialog is shown.
    int indexVersion=version.lastIndexOf(".");
    String truncateVersion=version.substring(0,indexVersion);
    // The last component is dropped and the rest must equal "0.1": "0.1.40" becomes "0.1" and
    // passes, "0.9" becomes "0" and fails, "0.2.0" becomes "0.2" and fails.
    if (truncateVersion.equals("0.1"))
    {
    bRet=true;
    }
    else
    {
      // The dialog title and message come from the localised strings under these two keys.
      String title=OSMApplication.Localisation.getString("OSM_BadVersionTitle");
      String msg=OSMApplication.Localisation.getString("OSM_BadVersionMsg");
      // A fixed version string and a period are added to the message after a space.
      msg+=" "+"0.1.33"+".";
      // This shows a modal error dialog with no owner window, and the method returns false only
      // after the user closes it.
      JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
    }
    return bRet;
  }


  /**
   *  this function verifies if there's any read-only files in the specified folder
   *
   * @param path folder to check
   * @return true if a read-only file was found
   */
  public boolean isThereReadOnlyFiles(String path)
  {
    boolean bRet=false;
    File f, fp = new File(path);
    if (fp.exists()){
    // fp.list() returns null when path is not a folder, so path must name a folder. Names of
    // subfolders are included, so a subfolder that can't be written also counts.
    String[] flist = fp.list();
     // The !bRet condition stops the scan at the first non-writable entry.
     for (int i=0;(i<flist.length)&&(!bRet);i++){
       f=new File(path+"/"+flist[i]);
       if(!f.canWrite())
         bRet=true;
     }
    }

    return bRet;
  }



}
