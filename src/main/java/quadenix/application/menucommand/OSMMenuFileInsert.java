/*
 * Loads a .quadenix file with OSMFileLoad and merges its elements into the document already open
 * in the tree editor, instead of opening a new frame. Before the merge, each element yielded by
 * the loaded document's elements() is shifted horizontally by the loaded view offset minus the
 * current one, and its y is kept. The chosen directory is kept in the user property
 * "insert.lastpath". Any exception ends in a load-error dialog.
 */
package quadenix.application.menucommand;

import java.io.File;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.data.OSMElement;
import quadenix.application.file.OSMFileLoad;
import quadenix.application.user.OSMUser;

/**
 * Menu command - File Insert.
 */
public class OSMMenuFileInsert {

    OSMDocument m_Document;
    OSMFrame    m_Frame;

    /**
     * Initialization.
     */
    public OSMMenuFileInsert(OSMFrame frame, OSMDocument doc){
        m_Frame     = frame;
        m_Document  = doc;
    }

    /**
     * User menu file Insert handling.
     */
    public boolean runCommand() {
        // True only when loadFromFile succeeds; a cancelled dialog leaves it false.
        boolean bRet=false;

        try{
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(OSMApplication.Localisation.getString("TED_FileChooserLoadTitle"));

            // retrieve and set last path
            String lastpath=(String)OSMUser.USER.getProperty("insert.lastpath","");
            File lp=new File(lastpath);
            if(lp.exists())
                chooser.setCurrentDirectory(lp);

            chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
            chooser.setMultiSelectionEnabled(false);
            // Only directories and files ending in ".quadenix" (any letter case) are offered.
            OSMFileFileFilter filter=new OSMFileFileFilter(this);
            chooser.setFileFilter(filter);

            // show Dialog
            int returnVal = chooser.showOpenDialog(m_Frame);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // saves last path
                OSMUser.USER.setProperty("insert.lastpath",chooser.getCurrentDirectory().getAbsolutePath());
                // The directory is saved before loading, so it is kept even if the load fails.
                OSMUser.USER.saveProperties();

               // The file is resolved from the chooser's current directory and the selected file's
               // name.
               OSMFileLoad loader=new OSMFileLoad(chooser.getCurrentDirectory().getAbsolutePath(),
                                                             chooser.getSelectedFile().getName());

                    bRet=loader.loadFromFile();
                    if(bRet){
                        OSMDocument doc2Ins=loader.getDocument();
                        int deltaIns=doc2Ins.getDeltaView();

                        int curDelta=OSMApplication.getDocument().getDeltaView();

                        // Example: a loaded offset of 10 and a current offset of 40 give a delta
                        // of -30, so an element at x 100 is placed at 70.
                        int delta=-curDelta+deltaIns;
                //modification du document récupéré
                Enumeration e=doc2Ins.elements();
                while(e.hasMoreElements()){
                  OSMElement eRoot=(OSMElement)e.nextElement();
                  int x=eRoot.getX();
                  int y=eRoot.getY();
                  eRoot.setPosition(x+delta,y);
                }

                      OSMApplication.TreeEditor.insertDocument(doc2Ins,false);
                    }
                    // This sits outside the success test, so the editor's document is marked
                    // modified whenever a file was approved, even if loadFromFile returned false.
                    // No message is shown for that false result.
                    OSMApplication.TreeEditor.getDocument().setModified(true);

            }
        } catch(Exception e){
            String title=OSMApplication.Localisation.getString("OSM_FileLoadPbTitle");
            String msg=OSMApplication.Localisation.getString("OSM_FileLoadPbMsg");
            JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame,
                                          msg,
                                          title,
                                          JOptionPane.ERROR_MESSAGE);
        }   // catch

        return bRet;
    }

    public static class OSMFileFileFilter extends FileFilter{
        final OSMMenuFileInsert owner;

        //Accept all directories and all quadenix files.
        public boolean accept(File f) {
            // Directories are accepted so the chooser can browse into them.
            if (f.isDirectory()) {
                return true;
            }
            return checkFileExtention(f);
        }

        //The description of this filter
        public String getDescription() {
            return OSMApplication.Localisation.getString("TED_FileChooserLoadFilter");
        }

        /**
         * Retrieve file extension.
         */
        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            // Null for names with no dot, a leading dot or a trailing dot; "Deck.QUADENIX" gives
            // "quadenix".
            if (i > 0 &&  i < s.length() - 1) {
                ext = s.substring(i+1).toLowerCase();
            }
            return ext;
        }

        public OSMFileFileFilter(OSMMenuFileInsert insert){
          owner=insert;
        }

        protected boolean checkFileExtention(File f){
            boolean bRet=false;
            String extension=getExtension(f);

            // With the literal first, a null extension compares false instead of throwing.
            if("quadenix".equals(extension))
                bRet=true;

            return bRet;
        }
    }
}
