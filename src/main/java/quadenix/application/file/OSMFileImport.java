package quadenix.application.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;

/**
 * <p>Title: OSMFileImport</p>
 *
 * <p>Description: This class allows to create a map from a text file
 *                 structured with tabulations</p>
 */
public class OSMFileImport {

  /**
   * Roots sit at y 30 with x 50200, 50500, 50800 and so on. The third child of a parent gets x
   * -240 + 3*120 = 120 and y equal to the parent's y plus 30.
   */
  static final int CHILD_POSX = - 240;
    static final int POSY = 30;
    static final int POSX = 50200;
    static final int INCREMENT_X = 300;
    static final int INCREMENT_CHILD_X = 120;

    private int[] idParent;
    private OSMDocument m_OSMDocument;
    private String m_PathName;
    private String m_FileName;
    private int nbParents;
    private int[] idChild;

    public OSMDocument getDocument() {
      return m_OSMDocument;
    }

    /**
     * Lines are decoded with the platform default charset. Ids run 1..n in line order, and the id
     * counter is set to n + 1 so later elements continue after them.
     */
    public boolean importFromFile() throws Exception {
      boolean bRet = true;

    // formattage du chemin de lecture du fichier
      FileInputStream fis = new FileInputStream(m_PathName + m_FileName);
      // ouverture du buffer de lecture du fichier
      BufferedReader bufReader = new BufferedReader(new InputStreamReader(fis));
      try {
      m_OSMDocument = new OSMDocument(1);
      int numberOfElements = 0;
      String tmpString;
      // Lecture des lignes du fichier une par une :
      // tant qu'il reste des informations
      while (((tmpString = bufReader.readLine()) != null) && (bRet)) {
        bRet = decodeLine(tmpString, m_OSMDocument, numberOfElements + 1);
        if (bRet) {
          numberOfElements++;
        }
      }
      if (bRet) {
        m_OSMDocument.setElementIDCounter(numberOfElements + 1);
      }
      } finally {
        bufReader.close();
      }
      return bRet;
    }

    public OSMFileImport(String path, String fileName) {
      m_FileName = fileName;
      m_PathName = path;

      if (!m_PathName.endsWith(File.separator)) {
        m_PathName += File.separator;
      }
      m_OSMDocument = null;
      nbParents = 0;
      // These arrays limit nesting: a line with 20 or more leading tabs throws
      // ArrayIndexOutOfBoundsException.
      idParent = new int[20];
      idChild = new int[20];
    }

    /**
     * This method reads the form of a text file line
     * @param theLine  This parameter is the theLine to read
     * @param doc  This paaramter is the Document to modify
     * @param id  This paaramter is the id of the elemrent to create
     * @return true if sucessfull, false if operation failed
     */

    private boolean decodeLine(String theLine, OSMDocument doc, int id) {
      boolean bRet = true;
      OSMElement elt = new OSMElement(doc, id);
      int nbTab = 0;
      // An empty line is skipped by the tab count, because countTabulation needs at least one
      // character. It becomes a root with an empty title.
      if (!theLine.equals("")) {
        nbTab = countTabulation(theLine);
        theLine = theLine.substring(nbTab);
      }
      // Marks this element as the latest one at its depth, so following deeper lines attach to it,
      // and restarts its child count.
      idParent[nbTab] = id;
      idChild[nbTab] = 0;
      if (nbTab > 0) {
        idChild[nbTab - 1]++;
        OSMElement parent = doc.getElementById(idParent[nbTab - 1]);
        // When no element matches the remembered parent id, the new element is neither attached
        // nor positioned.
        if (parent != null) {
          parent.addChild(elt);
          elt.setPosition(CHILD_POSX + idChild[nbTab - 1] * INCREMENT_CHILD_X,
                          parent.getY() + POSY);
        }
      }
      else {
        nbParents++;
        elt.setPosition(POSX + (nbParents - 1) * INCREMENT_X, POSY);
        doc.addOSMElement(elt);
      }
      elt.setTitle(theLine);
      return bRet;
    }

    /**
     * Counts leading tabs and requires a non-empty line. The loop keeps one character so the final
     * check is valid: "\t\t" gives 2, and the title becomes empty.
     */
    private int countTabulation(String line) {
      String tmpStr = line;
      int nb = 0;
      boolean tabOk = true;
      while (tmpStr.length() > 1 && tabOk) {
        if (tmpStr.charAt(0) == '\t') {
          nb++;
          tmpStr = tmpStr.substring(1);
        }
        else {
          tabOk = false;
        }
      }
      if (tmpStr.charAt(0) == '\t') nb++;
      return nb;
    }
}
