package quadenix.application;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Classe de proprietes de l'applications.
 */

public class OSMProperties extends Properties
{
	/**
	 * Charge un fichier de proprietes
	 */
	public boolean loadFile(String fileName)
	{
		boolean bRet = true;
		try (FileInputStream in = new FileInputStream(fileName))
		{
			load(in);
		} catch (Exception e)
		{
			// Any exception while opening or reading gives false.
			bRet = false;
		}
		return bRet;
	}
	/**
	 * Recupere une proprietes d'application de type chaine
	 */
	public String getStringProp(String key)
	{
		// A missing key gives an empty string, never null.
		return getProperty(key, "");
	}
	/**
	 * Recupere une proprietes d'application de type integer
	 */
	public int getIntProp(String key)
	{
		String str = getProperty(key);
		int ret = 0;
		// A missing key gives 0. A non-numeric value throws NumberFormatException to the caller.
		if (str != null)
		{
			ret = Integer.parseInt(str);
		}
		return ret;
	}

}
