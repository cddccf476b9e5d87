import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet as the phone does, in this test JVM (one MIDlet a JVM: each test class is forked
 * on its own), on the stand-in server of stubs/ started here on a free port and reached through
 * the HTTP proxy setting. Keys and commands go through MicroEmulator's DisplayAccess.
 */
abstract class Phone {

    static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT,
            FIRE = Canvas.FIRE, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Starts the stand-in on a temporary copy of its data, then the MIDlet; returns the copy. */
    static Path start() throws Exception {
        ScoreServer.dataFile = Files.createTempFile("scores", ".txt");
        ScoreServer.dataFile.toFile().deleteOnExit();
        Files.copy(Paths.get("stubs", "scores.txt"), ScoreServer.dataFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("http.proxyPort", String.valueOf(ScoreServer.start(0)));
        startMidlet();
        awaitTitle("Select Series");
        return ScoreServer.dataFile;
    }

    static void startMidlet() {
        Headless.main(new String[] {"--quiet", "--appclassloader", "system", "--propertiesjad",
                "target/LiveCricket.jad", "MainMidlet"});
    }

    /** Replaces text in the stand-in's data, which it reads again on every request. */
    static void edit(String from, String to) throws Exception {
        String scores = new String(Files.readAllBytes(ScoreServer.dataFile), StandardCharsets.ISO_8859_1);
        Files.write(ScoreServer.dataFile, scores.replace(from, to).getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Points the app's proxy at a port where nothing listens: the server is down from now on. */
    static void serverDown() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void until(String what, BooleanSupplier done) {
        until(what, done, 20000);
    }

    static void until(String what, BooleanSupplier done, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what + "; showing " + current());
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T> T await(Class<T> type) {
        until("a " + type.getSimpleName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    /** Waits for the CricketCanvas of that title, and its listener, and returns it. */
    static CricketCanvas awaitTitle(String title) {
        until("the list " + title, () -> current() instanceof CricketCanvas && title.equals(field(current(), "title"))
                && ((CricketCanvas) current()).listener != null);
        return (CricketCanvas) current();
    }

    /** The texts of a CricketCanvas list. */
    static List<String> items(CricketCanvas list) {
        List<String> texts = new ArrayList<>();
        for (Object item : (Vector<?>) field(list, "items")) texts.add(((TextCount) item).text);
        return texts;
    }

    /** Presses a game action key (UP, DOWN, ...) or a soft key code on the current canvas. */
    static void press(int key) {
        Canvas canvas = (Canvas) current();
        display().keyPressed(key < 0 ? key : canvas.getKeyCode(key));
    }

    /** Moves the list's focus to the item and selects it with FIRE. */
    static void choose(String title, String item) {
        choose(title, items(awaitTitle(title)).indexOf(item));
    }

    static void choose(String title, int index) {
        CricketCanvas list = awaitTitle(title);
        for (int i = (int) field(list, "selected"); i != index; i += i < index ? 1 : -1) press(i < index ? DOWN : UP);
        until("the item " + index, () -> (int) field(list, "selected") == index);
        press(FIRE);
    }

    /** Fires the current screen's command of that label, as its soft key would. */
    static void command(String label) {
        Displayable screen = current();
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    /** The stand-in answers unpaid again after each test that set it paid. */
    @After
    public void unpaid() {
        ScoreServer.paid = false;
    }

    /** The text of a WrappedTextCanvas, its lines joined. */
    static String text(WrappedTextCanvas screen) {
        return String.join("", (String[]) field(screen, "lines")).trim();
    }

    static boolean ended() {
        return !(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a match of "Champions Trophy" with the stand-in answering paid, and waits for its menu. */
    static CricketCanvas openMatch(String match) throws Exception {
        ScoreServer.paid = true;
        start();
        choose("Select Series", "Champions Trophy");
        choose("Select Match", match);
        return awaitTitle("Cricket Updates");
    }

    /** Chooses an item of the match menu. */
    static void openMenuItem(int index) {
        choose("Cricket Updates", index);
    }
}
