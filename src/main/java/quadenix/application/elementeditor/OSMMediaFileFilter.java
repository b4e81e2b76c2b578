package quadenix.application.elementeditor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import quadenix.application.OSMApplication;

/**
 * A convenience implementation of FileFilter that filters media files
 * based on their extensions. The class is initialized using the type of
 * media, which is also used to retrieve an internationalized description of
 * the filter. The extensions to use are specified as public static attributes
 * of this class.
 */
public class OSMMediaFileFilter
    extends
        FileFilter
{
    /** Common wave sound extension */
    public final static String WAV = "wav";

    /** Common gif image extension */
    public final static String GIF = "gif";

    /** Common video extension */
    public final static String AVI = "avi";

    /** Common video extension */
    public final static String MPG = "mpg";

    /** Common video extension */
    public final static String MOV = "mov";

    /** Common jpeg image extension */
    public final static String JPG = "jpg";

    /** Common jpeg image extension */
    public final static String JPEG = "jpeg";

    /** Common text extension */
    public final static String TXT = "txt";

    /** Common png image extension */
    public final static String PNG = "png";

    /** Common sound extension */
    public final static String MP3 = "mp3";

    /** Common sound extension */
    public final static String AIFF = "aiff";

    /** Common sound extension */
    public final static String AIF = "aif";

    /**
     * Type of media (sound, picture, video, text)
     */
    private int                m_type;

    /**
     * Retrieves a User Interface description for this file filter
     */
    public String getDescription()
    {
        // Each type code has its own localized label; unknown codes get an empty description.
        switch (m_type) {
            // Fichier images
            case 0:
                return OSMApplication.Localisation.getString("MED_FilterImageLabel");
                // Fichiers textes
            case 1:
                return OSMApplication.Localisation.getString("MED_FilterTextLabel");
                // Fichiers sons
            case 3:
                return OSMApplication.Localisation.getString("MED_FilterSoundLabel");
                // Fichiers videos
            case 4:
                return OSMApplication.Localisation.getString("MED_FilterVideoLabel");
            default:
                return "";
        }
    }

    /**
     * Accept or reject a file depending on its extension.
     * 
     * @param f -
     *            file to considerate
     * @return true if this file type is accepted
     */
    public boolean accept(File f)
    {
        // Directories are always accepted so the user can browse into them.
        if (f.isDirectory()) {
            return true;
        }

        // Files are judged only by the name's extension, not by their content.
        return checkMediaExtention(f, m_type);
    }

    /**
     * Builds an OSMMediaFileFilter filter for the given type of media.
     * 
     * @param type -
     *            int indicating the type of media
     */
    public OSMMediaFileFilter(int type)
    {
        // The type is fixed for the life of the filter.
        m_type = type;
    }

    /**
     * Extracts the extension of a file (characters chomed after the last
     * <code>'.'</code>).
     * 
     * @param f -
     *            file to parse.
     * @return the extension of the file.
     */
    public static String getExtension(File f)
    {
        String ext = null;
        String s = f.getName();
        // The last dot counts, so "a.b.PNG" yields "png" after lower-casing.
        int i = s.lastIndexOf('.');

        // A leading dot (".gif") or a trailing dot ("pic.") gives no extension, and null is
        // returned.
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }

        return ext;
    }

    protected boolean checkMediaExtention(File f, int type)
    {
        String extension = OSMMediaFileFilter.getExtension(f);
        // Files without an extension are always rejected.
        if (extension != null) {
            switch (type) {
                // Fichier images
                case 0:
                    // Extensions are compared in lower case, so "PHOTO.JPG" passes as "jpg".
                    if (extension.equals(OSMMediaFileFilter.GIF)
                        || extension.equals(OSMMediaFileFilter.JPEG)
                        || extension.equals(OSMMediaFileFilter.JPG)
                        || extension.equals(OSMMediaFileFilter.PNG)) {
                        return true;
                    }
                    break;
                    // Fichiers textes
                case 1:
                    if (extension.equals(OSMMediaFileFilter.TXT)) {
                        return true;
                    }
                    break;
                    // Fichiers sons
                case 3:
                    if (extension.equals(OSMMediaFileFilter.WAV)
                        || extension.equals(OSMMediaFileFilter.AIFF)
                        || extension.equals(OSMMediaFileFilter.MP3)
                        || extension.equals(OSMMediaFileFilter.AIF)) {
                        return true;
                    }
                    break;
                    // Fichiers videos
                case 4:
                    if (extension.equals(OSMMediaFileFilter.AVI)
                        || extension.equals(OSMMediaFileFilter.MOV)
                        || extension.equals(OSMMediaFileFilter.MPG)) {
                        return true;
                    }
                    break;
                // Any type other than 0, 1, 3 and 4 accepts no file.
                default:
                    return false;
            }
        }
        return false;
    }
}
