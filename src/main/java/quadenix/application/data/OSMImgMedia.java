package quadenix.application.data;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import quadenix.application.OSMApplication;

//=========================
// class OSMImgMedia
//=========================
/**
 * the OSMImgMedia class for QuadeNix
 * <p>
 * OSMImgMedia is a class for images
 * <p>
 * OSMImgMedia is a media
 */

public class OSMImgMedia extends OSMMedia
{
    // instances variables
    private BufferedImage m_elementImg;

    /**
    * return the element image
    */
    public BufferedImage getImage()
    {return(m_elementImg);}

    /**
    * set the element image
    */
    public void setImage(BufferedImage img)
    {
        m_elementImg = img;
    }
    
    /**
    * Create a oSMImgMedia
    */
    public OSMImgMedia(OSMElement elt)
    {
        super(elt,0);
        m_elementImg = null;
    }
    
    /*
    * load this image
    */
    public void loadMediaFile()
    {
	    // createImage returns at once and loads in the background; the tracker blocks until
	    // loading ends. Errors and interruption are ignored.
	    Image img = Toolkit.getDefaultToolkit().createImage(getAbsoluteFileName());
	    try
	    {
	    	MediaTracker t = new MediaTracker(OSMApplication.ElementEditor);
	    	t.addImage(img,0);
	    	t.waitForAll();
	    }
	    catch(Exception e){};
	    // If loading failed, width and height are -1, and a 1 x 1 image stands in for the file, as
	    // the editors and slides need an image.
	    int w = Math.max(1, img.getWidth(OSMApplication.ElementEditor));
	    int h = Math.max(1, img.getHeight(OSMApplication.ElementEditor));
	    // TYPE_INT_RGB has no alpha, so transparent areas end up black.
	    m_elementImg = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
	    Graphics2D g2 = m_elementImg.createGraphics();
	    g2.drawImage(img, 0,0, OSMApplication.ElementEditor);
	    g2.dispose();
    }

    /*
    * save this image
    */
    public void saveMediaFile()
    {
    	try
    	{
    	    File f = new File(getAbsoluteFileName());
    	    FileOutputStream fos = new FileOutputStream(f);
    	    // Always written as PNG whatever the file name says; a failure, including a null image,
    	    // goes on to the caller, so that a save reports it.
    	    try
    	    {
    	    	ImageIO.write(m_elementImg, "png", fos);
    	    }
    	    finally
    	    {
    	    	fos.close();
    	    }
    	}
    	catch(IOException e){ throw new UncheckedIOException(e); }
    }
    
    public void clean()
    {
    	m_elementImg = null;
    	super.clean();
    }
}
