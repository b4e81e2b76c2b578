/*
 * Opens a .quadenix file in a new tree editor frame. After the user picks a file, the frames in
 * OSMApplication.TreeEditorFrameList are scanned. If one already holds a document with the same
 * directory and file name, compared with all slashes removed, only a warning is shown. Otherwise
 * OSMFileLoad reads the file, and a new frame is created, added to the list and the desktop, shown
 * and selected. The loaded document is then set on the tree editor as unmodified. The directory
 * goes to "load.lastpath", and any exception ends in a load-error dialog.
 */
package quadenix.application.menucommand;

import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.documenteditor.OSMTreeEditorFrame;
import quadenix.application.file.OSMFileLoad;
import quadenix.application.user.OSMUser;

/**
 * Menu command - File load.
 */
public class OSMMenuFileLoad {

    OSMDocument m_Document;
    OSMFrame    m_Frame;

    /**
     * User menu file Load handling.
     */
    public boolean runCommand() {
        // True only when a file was loaded and shown. A cancel, the already-open case and a failed
        // load all leave it false.
        boolean bRet=false;

        try{
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(OSMApplication.Localisation.getString("TED_FileChooserLoadTitle"));

            // retrieve and set last path
            String lastpath=(String)OSMUser.USER.getProperty("load.lastpath","");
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
                OSMUser.USER.setProperty("load.lastpath",chooser.getCurrentDirectory().getAbsolutePath());
                OSMUser.USER.saveProperties();

                Vector v=OSMApplication.TreeEditorFrameList;
                boolean bFound=false;
                // The !bFound test stops the scan at the first matching frame.
                for(int i=0;i<v.size() && !bFound;i++){
                    OSMTreeEditorFrame f=(OSMTreeEditorFrame)v.get(i);
                    OSMDocument doc=f.getTreeEditorPanel().getDocument();
                    String path=getNameWithoutSlash(doc.getPath());
                    String name=getNameWithoutSlash(doc.getFileName());
                    // Both sides go through getNameWithoutSlash, so a trailing separator does not
                    // matter: "C:\docs\" and "C:\docs" both become "C:docs".
                    String pc=getNameWithoutSlash(chooser.getCurrentDirectory().getAbsolutePath());
                    String fc=getNameWithoutSlash(chooser.getSelectedFile().getName());
                    if(pc.equals(path) && fc.equals(name))
                        bFound=true;
                }
                if(bFound){
                    // warn that the file is already opened
                    String title=OSMApplication.Localisation.getString("TED_FileChooserLoadAlreadyOpenedTitle");
                    String msg=OSMApplication.Localisation.getString("TED_FileChooserLoadAlreadyOpenedMsg");
                    JOptionPane.showMessageDialog(OSMApplication.ApplicationFrame,
                                                  msg,
                                                  title,
                                                  JOptionPane.WARNING_MESSAGE);
                } else {
                    OSMFileLoad loader=new OSMFileLoad(chooser.getCurrentDirectory().getAbsolutePath(),
                                                               chooser.getSelectedFile().getName());

                    // A false result shows no message; the method simply returns false.
                    bRet=loader.loadFromFile();
                    if(bRet){
                        OSMTreeEditorFrame newFrame = new OSMTreeEditorFrame();
                        OSMApplication.TreeEditorFrameList.add(newFrame);
                             OSMApplication.Desktop.add(newFrame);
                        newFrame.setVisible(true);
                        newFrame.setSelected(true);
                        OSMApplication.TreeEditor.setDocument(loader.getDocument());

                        // The freshly loaded document starts unmodified, whereas import and insert
                        // mark theirs as modified.
                        OSMApplication.TreeEditor.getDocument().setModified(false);
                    }
                }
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

    /**
     * Initialization.
     */
    public OSMMenuFileLoad(OSMFrame frame, OSMDocument doc){
        m_Frame     = frame;
        m_Document  = doc;
    }

    /**
     * Enleve les slash d'un nom.
     */
    private String getNameWithoutSlash(String s){
        // Drops every '\' and '/' and keeps the other characters in order, so "/home/u/a.quadenix"
        // becomes "homeua.quadenix". A null argument throws NullPointerException at s.length(),
        // and the catch in runCommand turns it into the load-error dialog.
        String r="";

        for(int i=0;i<s.length();i++)
            if((s.charAt(i)!='\\') && (s.charAt(i)!='/'))
                r+=s.charAt(i);

        return r;
    }

    /**
     * Chooser filter for load: shows directories and .quadenix files.
     */
    public static class OSMFileFileFilter extends FileFilter{
        final OSMMenuFileLoad owner;

        //Accept all directories and all quadenix files.
        public boolean accept(File f) {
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

            // "Slides.QUADENIX" gives "quadenix". A name without a dot, with only a leading dot or
            // ending in a dot gives null.
            if (i > 0 &&  i < s.length() - 1) {
                ext = s.substring(i+1).toLowerCase();
            }
            return ext;
        }

        public OSMFileFileFilter(OSMMenuFileLoad load){
          owner=load;
        }

        protected boolean checkFileExtention(File f){
            boolean bRet=false;
            String extension=getExtension(f);

            // With the literal first, a null extension just fails the check.
            if("quadenix".equals(extension))
                bRet=true;

            return bRet;
        }

    };
}
