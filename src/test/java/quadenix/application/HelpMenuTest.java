/*
 * Checks the Help menu: About opens an OSMAboutBox that its OK button closes, and Help runs the
 * program named by the user's browser property on the help page. The browser here is a shell
 * script that writes its arguments to args.txt, so the test reads back the path it received,
 * expects the absolute path of config/aide.html and checks that file holds the expected heading.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import quadenix.application.help.OSMAboutBox;
import quadenix.application.user.OSMUser;

public class HelpMenuTest {

    @Test
    public void aboutShowsItsBoxAndOkClosesIt() throws Exception {
        AppDriver.start();
        AppDriver.menu("TED_MenuHelpAbout");
        Window about = AppDriver.window("about box", w -> w instanceof OSMAboutBox);
        AppDriver.press(about, "ABT_OkButton");
        AppDriver.waitFor("about closed", () -> !about.isShowing());
    }

    @Test
    public void helpRunsTheConfiguredBrowserOnTheHelpPage() throws Exception {
        AppDriver.start();
        File dir = AppDriver.tempDir();
        File out = new File(dir, "args.txt");
        File browser = AppDriver.write(new File(dir, "browser.sh"), "#!/bin/sh\necho \"$@\" > " + out + "\n");
        assertTrue(browser.setExecutable(true));
        OSMUser.USER.setProperty("browser", browser.getPath());
        AppDriver.menuAndWait("TED_MenuHelpHelp");
        AppDriver.waitFor("browser run", () -> out.isFile() && out.length() > 0);
        String page = new String(Files.readAllBytes(out.toPath())).trim();
        assertEquals(new File("config/aide.html").getAbsolutePath(), page);
        assertTrue(new String(Files.readAllBytes(new File(page).toPath()), "UTF-8").contains("<h1>Aide</h1>"));
    }
}
