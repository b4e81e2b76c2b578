/*
 * Starts the application on Mac OS X as a com.apple.eawt Application subclass, registering a quit
 * handler before running the same OSMApplication startup; a system Quit request becomes an exit
 * command run on the current document.
 */
package quadenix.application;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import javax.media.Manager;
import javax.swing.UIManager;

import quadenix.application.menucommand.OSMMenuFileExit;

/**
 * Point d'entre typique des applications MacOsX
 */
public class OSMApplicationMacOsX extends Application
{

	public OSMApplicationMacOsX()
	{
		// Registered first, so the handler is already attached while OSMApplication's constructor
		// builds every window.
		addApplicationListener(new MacEventHandler(this));
		new OSMApplication();
	}

	/**
	 * Point d'entre de l'application
	 */
	public static void main(String[] args)
	{
		System.setProperty("apple.awt.fullscreenhidecursor", "true");
		System.setProperty("apple.awt.antialiasing", "on");
		try
		{
			// Cross-platform look and feel here, unlike OSMApplication.main, which picks the
			// system one.
			UIManager.setLookAndFeel(
				UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e)
		{
		}
		// pour JMF : rendu leger
		Manager.setHint(Manager.LIGHTWEIGHT_RENDERER,new Boolean(true));
		new OSMApplicationMacOsX();
	}
	static class MacEventHandler extends ApplicationAdapter
	{
		final OSMApplicationMacOsX owner;

		public MacEventHandler(OSMApplicationMacOsX x)
		{
			owner = x;
		}
		
		public void handleQuit(ApplicationEvent e)
		{
			OSMMenuFileExit cmd = new OSMMenuFileExit(
				null, 
				OSMApplication.getDocument());
			cmd.runCommand();
		}
	}
}
