package quadenix.application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import quadenix.application.data.OSMElement;
import quadenix.application.data.OSMTxtMedia;
import quadenix.application.documenteditor.OSMElementComponent;
import quadenix.application.documenteditor.OSMTreeEditorPanel;

/**
 * Drives the running program for the tests: starts it as main does, clicks its menu items and
 * answers its dialogs (never left waiting).
 */
public final class AppDriver {

    private AppDriver() {
    }

    public interface Action {
        void run() throws Exception;
    }

    /** Starts the program once in this JVM as main does, with a user home of its own. */
    public static void start() throws Exception {
        start(() -> OSMApplication.main(new String[0]));
    }

    public static synchronized void start(Action main) throws Exception {
        if (OSMApplication.ApplicationFrame != null) {
            return;
        }
        File home = Files.createTempDirectory("quadenix-home").toFile();
        System.setProperty("user.home", home.getAbsolutePath());
        main.run();
        idle();
    }

    /** Thrown instead of ending the JVM when the program calls System.exit. */
    static final class Exited extends SecurityException {
        final int status;

        Exited(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private static volatile boolean trapExit;

    /** Runs action and returns the status it exits with, or null when it does not exit. */
    @SuppressWarnings("removal")
    public static Integer exitStatus(Action action) throws Exception {
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(java.security.Permission p) {
                }

                public void checkPermission(java.security.Permission p, Object context) {
                }

                public void checkExit(int status) {
                    if (trapExit) {
                        throw new Exited(status);
                    }
                }
            });
        }
        trapExit = true;
        try {
            action.run();
        } catch (Exited e) {
            return e.status;
        } finally {
            trapExit = false;
        }
        return null;
    }

    public static void edt(Action action) throws Exception {
        get(() -> {
            action.run();
            return null;
        });
    }

    public static <T> T get(Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** Runs on the event thread without waiting: for what opens a modal dialog. */
    public static void later(Action action) {
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(20);
        }
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, 15000);
    }

    public static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!get(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The language bundle's text for key. */
    public static String text(String key) {
        return OSMApplication.Localisation.getString(key);
    }

    /** The menu item whose text is the bundle's text for key. */
    public static JMenuItem item(String key) throws Exception {
        String text = text(key);
        return get(() -> {
            javax.swing.JMenuBar bar = OSMApplication.ApplicationFrame.getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                JMenu menu = bar.getMenu(m);
                for (int i = 0; i < menu.getItemCount(); i++) {
                    JMenuItem it = menu.getItem(i);
                    if (it != null && text.equals(it.getText())) {
                        return it;
                    }
                }
            }
            throw new AssertionError("No menu item " + key);
        });
    }

    /** Opens the menu whose text is the bundle's text for key, as a user's click does. */
    public static JMenu openMenu(String key) throws Exception {
        String text = OSMApplication.Localisation.getString(key);
        return get(() -> {
            javax.swing.JMenuBar bar = OSMApplication.ApplicationFrame.getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                if (text.equals(bar.getMenu(m).getText())) {
                    bar.getMenu(m).setSelected(true);
                    return bar.getMenu(m);
                }
            }
            throw new AssertionError("No menu " + key);
        });
    }

    /** Clicks a menu item as a user does, without waiting for the dialog it may open. */
    public static void menu(String key) throws Exception {
        JMenuItem it = item(key);
        later(it::doClick);
    }

    /** Clicks a menu item and waits until its command has ended. */
    public static void menuAndWait(String key) throws Exception {
        JMenuItem it = item(key);
        edt(it::doClick);
        idle();
    }

    public static Window window(String what, Predicate<Window> which) throws Exception {
        Window[] found = new Window[1];
        waitFor(what, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && which.test(w)) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The showing dialog with this bundle title. */
    public static Dialog dialog(String titleKey) throws Exception {
        String title = OSMApplication.Localisation.getString(titleKey);
        return (Dialog) window("dialog " + titleKey,
                w -> w instanceof Dialog && title.equals(((Dialog) w).getTitle()));
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> which) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && which.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T t = find((Container) c, type, which);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, c -> true);
    }

    /** Clicks the button whose text is the bundle's text for key. */
    public static void press(Container root, String key) throws Exception {
        String text = OSMApplication.Localisation.getString(key);
        AbstractButton b = get(() -> find(root, AbstractButton.class, x -> text.equals(x.getText())));
        if (b == null) {
            throw new AssertionError("No button " + key);
        }
        later(b::doClick);
        idle();
    }

    /** Answers the next option pane with the given option (YES_OPTION, NO_OPTION, ...). */
    public static void answer(int option) throws Exception {
        Window w = window("option pane", x -> x instanceof Dialog && find((Container) x, JOptionPane.class) != null);
        // The pane resets its value when its dialog is shown: answer after that event.
        Thread.sleep(200);
        idle();
        edt(() -> find((Container) w, JOptionPane.class).setValue(option));
        waitFor("option pane closed", () -> !w.isShowing());
    }

    /** Answers the next input pane with this text. */
    public static void answerInput(String text) throws Exception {
        Window w = window("input pane", x -> x instanceof Dialog && find((Container) x, JOptionPane.class) != null);
        Thread.sleep(200);
        idle();
        edt(() -> {
            JOptionPane pane = find((Container) w, JOptionPane.class);
            pane.setInputValue(text);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        waitFor("input pane closed", () -> !w.isShowing());
    }

    /** Answers the next colour chooser with this colour. */
    public static void chooseColor(java.awt.Color color) throws Exception {
        Window w = window("colour chooser", x -> x instanceof Dialog && find((Container) x, javax.swing.JColorChooser.class) != null);
        String ok = javax.swing.UIManager.getString("ColorChooser.okText");
        edt(() -> {
            find((Container) w, javax.swing.JColorChooser.class).setColor(color);
            find((Container) w, AbstractButton.class, b -> ok.equals(b.getText())).doClick();
        });
        waitFor("colour chooser closed", () -> !w.isShowing());
    }

    /** Answers the next file chooser with this file. */
    public static void choose(File file) throws Exception {
        Window w = window("file chooser", x -> x instanceof Dialog && find((Container) x, JFileChooser.class) != null);
        edt(() -> {
            JFileChooser chooser = find((Container) w, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitFor("file chooser closed", () -> !w.isShowing());
    }

    public static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    /** Writes a WAV file of silence, 8 kHz 16-bit mono, of this length. */
    public static File wav(File file, double seconds) throws Exception {
        javax.sound.sampled.AudioFormat f = new javax.sound.sampled.AudioFormat(8000, 16, 1, true, false);
        byte[] data = new byte[(int) (seconds * 8000) * 2];
        file.getParentFile().mkdirs();
        javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(
                new java.io.ByteArrayInputStream(data), f, data.length / 2),
                javax.sound.sampled.AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** Sends a key press to a component, as the keyboard does. */
    public static void key(Component c, int code) throws Exception {
        key(c, code, 0);
    }

    /** Sends a key press with these modifiers (InputEvent.CTRL_DOWN_MASK, ...) to a component. */
    public static void key(Component c, int code, int modifiers) throws Exception {
        edt(() -> c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), modifiers, code, java.awt.event.KeyEvent.CHAR_UNDEFINED)));
        idle();
    }

    /** Gives the element a text media holding this text; on the event thread. */
    public static void textMedia(OSMElement elt, String text) {
        OSMTxtMedia media = new OSMTxtMedia(elt);
        media.setText(text);
        elt.setOSMTxtMedia(media);
    }

    public static File tempDir() throws Exception {
        return Files.createTempDirectory("quadenix-test").toFile();
    }

    /** Imports a tab-indented outline into the current document through File > Import. */
    public static void importOutline(String outline) throws Exception {
        File txt = write(new File(tempDir(), "plan.txt"), outline);
        menu("TED_MenuFileImport");
        choose(txt);
        idle();
    }

    /** Sends a mouse event to a component as a user's gesture does. */
    public static void mouse(Component c, int id, int x, int y, int clicks, int modifiers) throws Exception {
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, clicks,
                false, MouseEvent.BUTTON1)));
    }

    /** A double-click on the tree editor's background, at this point of its visible area. */
    public static OSMElementComponent newElement(int vx, int vy) throws Exception {
        OSMTreeEditorPanel p = OSMApplication.TreeEditor;
        int x = vx - p.getX();
        mouse(p, MouseEvent.MOUSE_PRESSED, x, vy, 2, InputEvent.BUTTON1_DOWN_MASK);
        mouse(p, MouseEvent.MOUSE_RELEASED, x, vy, 2, 0);
        idle();
        return get(() -> ((OSMElement) p.getSelectedElement().get(0)).getComponent());
    }

    /** A double-click on the tree editor's line: a new element that is a slide. */
    public static OSMElement newSlide(int vx) throws Exception {
        return newElement(vx, get(() -> OSMApplication.TreeEditor.getLinePosition())).getElement();
    }

    /** A click on a box (away from its media icons); SHIFT_DOWN_MASK adds it to the selection. */
    public static void click(Component box, int modifiers) throws Exception {
        int x = box.getWidth() - 10;
        int y = box.getHeight() - 8;
        mouse(box, MouseEvent.MOUSE_PRESSED, x, y, 1, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        mouse(box, MouseEvent.MOUSE_RELEASED, x, y, 1, modifiers);
        idle();
    }

    /** Drags a box by (dx, dy) in a few steps, as a user's mouse does. */
    public static void drag(Component box, int dx, int dy, int modifiers) throws Exception {
        int px = box.getWidth() - 10;
        int py = box.getHeight() - 8;
        int x0 = get(box::getX) + px;
        int y0 = get(box::getY) + py;
        mouse(box, MouseEvent.MOUSE_MOVED, px, py, 0, modifiers);
        mouse(box, MouseEvent.MOUSE_PRESSED, px, py, 1, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        int steps = 5;
        for (int i = 1; i <= steps; i++) {
            int tx = x0 + dx * i / steps;
            int ty = y0 + dy * i / steps;
            int ex = tx - get(box::getX);
            int ey = ty - get(box::getY);
            mouse(box, MouseEvent.MOUSE_DRAGGED, ex, ey, 1, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        }
        mouse(box, MouseEvent.MOUSE_RELEASED, x0 + dx - get(box::getX), y0 + dy - get(box::getY), 1, modifiers);
        idle();
    }

    /** The titles of the tree editor's boxes. */
    public static java.util.List<String> boxes() throws Exception {
        return get(() -> {
            java.util.List<String> titles = new java.util.ArrayList<>();
            for (Component c : OSMApplication.TreeEditor.getComponents()) {
                if (c instanceof OSMElementComponent && c.isVisible()) {
                    titles.add(((OSMElementComponent) c).getElement().getTitle());
                }
            }
            java.util.Collections.sort(titles);
            return titles;
        });
    }

    /** The titles of the selected elements. */
    public static java.util.List<String> selected() throws Exception {
        return get(() -> {
            java.util.List<String> titles = new java.util.ArrayList<>();
            for (Object e : OSMApplication.TreeEditor.getSelectedElement()) {
                titles.add(((OSMElement) e).getTitle());
            }
            java.util.Collections.sort(titles);
            return titles;
        });
    }

    /** The tree editor's box of the element with this title. */
    public static OSMElementComponent box(String title) throws Exception {
        return get(() -> {
            for (Component c : OSMApplication.TreeEditor.getComponents()) {
                if (c instanceof OSMElementComponent
                        && title.equals(((OSMElementComponent) c).getElement().getTitle())) {
                    return (OSMElementComponent) c;
                }
            }
            throw new AssertionError("No box " + title);
        });
    }
}
