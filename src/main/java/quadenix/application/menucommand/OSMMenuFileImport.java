/*
 * Lets the user pick a .txt file in a Swing file chooser, imports it with OSMFileImport and puts
 * the result in the tree editor. If any tree editor frame is open, the imported elements are
 * shifted horizontally by the difference in view offsets and merged into the current document.
 * Otherwise a new editor frame is opened that shows the imported document alone. The chosen
 * directory is kept in the user property "import.lastpath", so the next import opens there. The
 * nested filter limits the chooser to directories and to files whose extension is "txt" in any
 * letter case.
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
import quadenix.application.documenteditor.OSMTreeEditorFrame;
import quadenix.application.file.OSMFileImport;
import quadenix.application.user.OSMUser;

/**
 * Menu command - File imort.
 */
public class OSMMenuFileImport {

    OSMDocument m_Document;
    OSMFrame    m_Frame;

    /**
     * Initialization.
     */
    public OSMMenuFileImport(OSMFrame frame, OSMDocument doc){
        m_Frame     = frame;
        m_Document  = doc;
    }

    /**
     * User menu file import handling.
     */
    public boolean runCommand() {
        // Stays false on cancel and on a failed import, and becomes true only when importFromFile
        // succeeds. If an exception is thrown, the catch shows an error dialog and the method
        // returns whatever this held at that moment.
        boolean bRet=false;

        try{
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(OSMApplication.Localisation.getString("TED_FileChooserImportTitle"));

            // retrieve and set last path
            String lastpath=(String)OSMUser.USER.getProperty("import.lastpath","");
            // A missing or unset stored path fails exists(), so the chooser keeps its default
            // directory.
            File lp=new File(lastpath);
            if(lp.exists())
                chooser.setCurrentDirectory(lp);

            chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
            chooser.setMultiSelectionEnabled(false);
            OSMFileFileFilter filter=new OSMFileFileFilter(this);
            chooser.setFileFilter(filter);

            // show Dialog
            int returnVal = chooser.showOpenDialog(m_Frame);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // saves last path
                OSMUser.USER.setProperty("import.lastpath",chooser.getCurrentDirectory().getAbsolutePath());
                // The directory is saved before the import runs, so it is remembered even when the
                // import then fails.
                OSMUser.USER.saveProperties();

                // The file is located from the chooser's current directory plus the bare name of
                // the selected file, not from the selected file's own path.
                OSMFileImport importFile=new OSMFileImport(chooser.getCurrentDirectory().getAbsolutePath(),
                                                           chooser.getSelectedFile().getName());

                bRet=importFile.importFromFile();
                if(bRet){
                    //insert document
                  if (OSMApplication.TreeEditorFrameList.size()>0){


                    OSMDocument doc2Imp=importFile.getDocument();
                    int deltaImp=doc2Imp.getDeltaView();
                    int curDelta=OSMApplication.getDocument().getDeltaView();
                    // Example: an imported view offset of 50 and a current one of 20 give a delta
                    // of 30, so an element at x 100 moves to 130 while its y is kept.
                    int delta=-curDelta+deltaImp;
                    Enumeration e=doc2Imp.elements();
                    while(e.hasMoreElements()){
                      OSMElement eRoot=(OSMElement)e.nextElement();
                      int x=eRoot.getX();
                      int y=eRoot.getY();
                      eRoot.setPosition(x+delta,y);
                    }

                    OSMApplication.TreeEditor.insertDocument(doc2Imp,false);
                    }
                    else
                    {
                    // With no editor frame open, a new frame is registered in TreeEditorFrameList,
                    // added to the desktop, shown and selected before the imported document is
                    // set. This branch applies no x shift.
                    OSMTreeEditorFrame newFrame = new OSMTreeEditorFrame();
                OSMApplication.TreeEditorFrameList.add(newFrame);
                OSMApplication.Desktop.add(newFrame);
                newFrame.setVisible(true);
                newFrame.setSelected(true);
                OSMApplication.TreeEditor.setDocument(importFile.getDocument());

                    }

                  // Both branches mark the tree editor's document as modified.
                  OSMApplication.TreeEditor.getDocument().setModified(true);
                } else {
                    // When importFromFile returns false without throwing, this warning appears
                    // instead of the error dialog from the catch.
                    String title=OSMApplication.Localisation.getString("IMP_LoadingProblemTitle");
                    String msg=OSMApplication.Localisation.getString("IMP_LoadingProblemMsg");
                    JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame,
                                                  msg,
                                                  title,
                                                  JOptionPane.WARNING_MESSAGE);
                }
            }
        } catch(Exception e){
            String title=OSMApplication.Localisation.getString("OSM_FileImportPbTitle");
            String msg=OSMApplication.Localisation.getString("OSM_FileImportPbMsg");
            JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame,
                                          msg,
                                          title,
                                          JOptionPane.ERROR_MESSAGE);
        }

        return bRet;
    }

    public static class OSMFileFileFilter extends FileFilter{
        final OSMMenuFileImport owner;

        //Accept all directories and all txt files.
        public boolean accept(File f) {
            // Directories pass, so the user can still browse into them.
            if (f.isDirectory()) {
                return true;
            }
            return checkFileExtension(f);
        }

        //The description of this filter
        public String getDescription() {
            return OSMApplication.Localisation.getString("TED_FileChooserImportFilter");
        }

        /**
         * Retrieve file extension.
         */
        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            // "a.TXT" gives "txt". A name with no dot, with only a leading dot (".txt") or ending
            // in a dot gives null.
            if (i > 0 &&  i < s.length() - 1) {
                ext = s.substring(i+1).toLowerCase();
            }
            return ext;
        }

        public OSMFileFileFilter(OSMMenuFileImport osmmfi){
          owner=osmmfi;
        }

        /**
         * Check valid file extension.
         */
        protected boolean checkFileExtension(File f){
            boolean bRet=false;
            String normalExtension = "txt";
            String extension=getExtension(f);

            // With the literal on the left, a null extension just fails the match instead of
            // throwing.
            if(normalExtension.equals(extension))
                bRet=true;

            return bRet;
        }

    };

}
