package quadenix.application.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import quadenix.application.OSMApplication;

/**
 * Chooser filter for quadenix themes: accepts the folders and the theme files.
 */
public class OSMThemeFileFilter extends FileFilter {

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String s = f.getName();
        int i = s.lastIndexOf('.');
        return i > 0 && OSMFile.OSM_THEMEFILE_EXTENSION.equals(s.substring(i + 1).toLowerCase());
    }

    //The description of this filter
    public String getDescription() {
        return OSMApplication.Localisation.getString("THE_FileChooserThemeFilter");
    }
}
