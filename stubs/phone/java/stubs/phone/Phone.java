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
 * tap ID [N]               click the view with that id name (the Nth one shown, as in a list's rows)
 * press TEXT               click the view that shows TEXT (a list row, a crest, a menu entry)
 * type ID TEXT             put TEXT into the view with that id name
 * menu ID                  pick the options-menu item with that id name
 * back                     press back
 * pull ID                  drag the view down from its top and let go (pull to refresh)
 * wait [MS]                run the main looper and the network answers for MS milliseconds (default 1500)
 * shot FILE                save a PNG of the screen
 * quit                     close every activity, as the app being swiped away
 * call METHOD PATH         call a stand-in/ control path of the game-server stand-in (e.g. call POST stand-in/finish_drafts)
 * allow                    grant the permissions the front activity last asked for
 * pick FILE                the outside app last started (a gallery, a camera) answers with this file
 * </pre>
 * Run: mvn -q test -Dtest=Phone -Dsteps=FILE (default stubs/phone/example.steps).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private Intent outside;
    private final Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

    /** The server is up before the app starts, as it is for a phone: the app's start-up downloads reach it. */
    @org.junit.BeforeClass
    public static void server() {
        GameServer.start(java.net.URI.create(System.getProperty("ufl.server", "http://localhost:8642/")).getPort());
    }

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
                // where it broke: the innermost cause and its first frames
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                if (root != e) System.out.println("!   caused by " + root);
                StackTraceElement[] frames = root.getStackTrace();
                for (int i = 0; i < Math.min(8, frames.length); i++) System.out.println("!     at " + frames[i]);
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
                (w.length > 2 ? nth(w[1], Integer.parseInt(w[2])) : find(w[1])).performClick();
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
                back();
                break;
            case "pull":
                pull(find(w[1]));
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
            case "allow":
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(front()).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                front().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                break;
            case "pick":
                shadowOf(front()).receiveResult(outside, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(new java.io.File(w[1]).getAbsoluteFile())));
                break;
            case "call":
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("ufl.server", "http://localhost:8642/") + w[2]).openConnection();
                c.setRequestMethod(w[1]);
                System.out.println("  " + c.getResponseCode());
                c.disconnect();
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
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) close(c);
            }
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
            } else if (next != null) {
                // another app's screen (a share sheet, a gallery): only noted
                outside = next;
                System.out.println("  outside: " + next.getAction() + (next.getType() != null ? " " + next.getType() : ""));
            }
            if (!changed) return;
            if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        int below = stack.indexOf(c) - 1;
        stack.remove(c);
        try {
            if (!stopped.remove(c)) c.pause().stop();
            c.destroy();
        } catch (RuntimeException e) {
            System.out.println("! closing " + c.get().getClass().getSimpleName() + ": " + e);
        }
        if (below >= 0 && c.get().isFinishing()) {
            // the result of an activity started for one goes back to the activity below it
            try {
                shadowOf(stack.get(below).get()).receiveResult(c.get().getIntent(),
                        shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            } catch (RuntimeException e) {
                // "No intent matches": it was started without asking for a result
                if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) System.out.println("! result: " + e);
            }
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
            // the phone's clock moves with the wait, so animations, delayed posts and timers run
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            follow();
            // and its screen is drawn, which is what moves scrollers such as a sliding drawer
            if (!stack.isEmpty()) front().getWindow().getDecorView().draw(new Canvas(frame));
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

    /** A finger drags the view down from its top and lets go, as to refresh a list. */
    private static void pull(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** Back goes to the topmost dialog shown, else to the front activity. */
    private void back() {
        android.app.Dialog top = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) top = d;
        }
        if (top != null) top.onBackPressed();
        else front().onBackPressed();
    }

    /** The windows of the dialogs shown over the front activity (topmost first), then the activity's own. */
    private List<View> windows() {
        List<View> list = new ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) list.add(0, d.getWindow().getDecorView());
        }
        // popup menus and drop-down lists are windows of their own
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getClass().getName().contains("Popup") && root.isShown()) list.add(0, root);
        }
        list.add(front().getWindow().getDecorView());
        return list;
    }

    private View find(String name) {
        View v = null;
        for (View w : windows()) if (v == null) v = topmost(w, id(name));
        for (View w : windows()) if (v == null) v = w.findViewById(id(name));
        if (v == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return v;
    }

    /** Of the shown views with the id, the one drawn last (an overlay such as a bottom sheet over the screen). */
    private static View topmost(View v, int id) {
        if (!v.isShown()) return null;
        View found = v.getId() == id ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View inChild = topmost(((ViewGroup) v).getChildAt(i), id);
                if (inChild != null) found = inChild;
            }
        }
        return found;
    }

    private View nth(String name, int n) {
        List<View> found = new ArrayList<>();
        for (View w : windows()) withId(w, id(name), found);
        if (found.size() < n) throw new IllegalArgumentException("only " + found.size() + " views " + name + " on screen");
        return found.get(n - 1);
    }

    private static void withId(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private void press(String text) {
        View v = null;
        for (View w : windows()) if (v == null) v = withText(w, text);
        if (v == null) throw new IllegalArgumentException("no view shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            // a row of a list (a popup menu's entries) is picked through its list
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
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
        for (View w : windows()) texts(w, texts);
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
