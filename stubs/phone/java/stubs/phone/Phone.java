// Phone stand-in: Robolectric plays the phone. It starts the game-server stand-in, launches the
// launcher activity of the manifest, follows every activity the app starts and reads user steps.
package stubs.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps, one to a line ('#' starts a comment):
 * <pre>
 * launch [key=value ...]   start the launcher activity, with string extras (data=URI sets the intent's data)
 * tap ID                   click the view with that id name
 * press TEXT               click the view that shows TEXT (a list row, a crest, a menu entry)
 * type ID TEXT             put TEXT into the view with that id name
 * menu ID                  pick the options-menu item with that id name
 * back                     press back
 * wait [MS]                run the main looper and the network answers for MS milliseconds (default 1500)
 * shot FILE                save a PNG of the screen
 * quit                     close every activity, as the app being swiped away
 * </pre>
 * Run: mvn -q test -Dtest=Phone -Dsteps=FILE (default stubs/phone/example.steps).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    @Test
    public void run() throws Exception {
        GameServer.start(java.net.URI.create(System.getProperty("ufl.server", "http://localhost:8642/")).getPort());
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("steps", "stubs/phone/example.steps")));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                step(line);
                follow();
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            print();
        }
        quit();
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "launch":
                launch(line.substring(w[0].length()).trim());
                break;
            case "tap":
                find(w[1]).performClick();
                break;
            case "press":
                press(line.substring(w[0].length()).trim());
                break;
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "menu":
                shadowOf(front()).clickMenuItem(id(w[1]));
                break;
            case "back":
                front().onBackPressed();
                break;
            case "wait":
                waitFor(w.length > 1 ? Long.parseLong(w[1]) : 1500);
                break;
            case "shot":
                shot(w[1]);
                break;
            case "quit":
                quit();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + w[0]);
        }
    }

    private void launch(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).get(0);
        intent.setClassName(app, info.activityInfo.name);
        for (String kv : extras.isEmpty() ? new String[0] : extras.split("\\s+")) {
            String[] p = kv.split("=", 2);
            if (p[0].equals("data")) intent.setData(android.net.Uri.parse(p[1]));
            else intent.putExtra(p[0], p[1]);
        }
        start(intent);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (c.get().getClass() == cls) close(c);
                }
            }
            if (!stack.isEmpty() && stopped.add(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent);
        }
    }

    /** Starts what the app started and drops what it finished, as the phone would. */
    private void follow() {
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean changed = false;
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    close(c);
                    changed = true;
                }
            }
            if (next != null && next.getComponent() != null) {
                start(next);
                changed = true;
            }
            if (!changed) return;
            if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        stack.remove(c);
        try {
            if (!stopped.remove(c)) c.pause().stop();
            c.destroy();
        } catch (RuntimeException e) {
            System.out.println("! closing " + c.get().getClass().getSimpleName() + ": " + e);
        }
    }

    private void quit() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (!c.get().isFinishing()) c.get().finish();
            close(c);
        }
    }

    private void waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            follow();
            Thread.sleep(25);
        }
    }

    private Activity front() {
        if (stack.isEmpty()) throw new IllegalStateException("no activity in front");
        return stack.get(stack.size() - 1).get();
    }

    private int id(String name) {
        int id = front().getResources().getIdentifier(name, "id", front().getPackageName());
        if (id == 0) id = front().getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    private View find(String name) {
        View v = front().getWindow().getDecorView().findViewById(id(name));
        if (v == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return v;
    }

    private void press(String text) {
        View v = withText(front().getWindow().getDecorView(), text);
        if (v == null) throw new IllegalArgumentException("no view shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void shot(String file) throws Exception {
        View root = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("  (no activity)");
            return;
        }
        Activity a = front();
        System.out.println("  activity: " + a.getClass().getSimpleName());
        if (a instanceof FragmentActivity) {
            List<String> names = new ArrayList<>();
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f != null && f.isVisible()) names.add(f.getClass().getSimpleName());
            }
            System.out.println("  fragments: " + names);
        }
        List<String> texts = new ArrayList<>();
        texts(a.getWindow().getDecorView(), texts);
        System.out.println("  texts: " + texts);
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (h != null && h.length() > 0) out.add("[" + h + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
