// Phone stand-in: Robolectric plays the phone. It starts the game-server stand-in, launches the
// launcher activity of the manifest, follows every activity the app starts and reads user steps;
// it also plays the rest of the phone: FCM pushes, the notification shade, toasts, alarms, the clock,
// broadcasts from the system, and a finger's touches.
package stubs.phone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps, one to a line ('#' starts a comment):
 * <pre>
 * launch [key=value ...]   start the launcher activity, with string extras (data=URI sets the intent's data)
 * tap ID [N]               a finger on the centre of the view with that id name (the Nth one on the screen, as in a list's rows)
 * press TEXT [N]           a finger on the (Nth) view on the screen that shows TEXT (a list row, a crest, a menu entry)
 * swipe ID|screen DIR      a finger's swipe up, down, left or right over most of the view (or the topmost window)
 * drag ID N up|down ROWS   a finger holds the Nth view with that id name and drags it up or down past ROWS rows of its list
 * type ID TEXT             put TEXT into the view with that id name
 * menu ID                  pick the options-menu item with that id name
 * back                     press back
 * pull ID                  drag the view down from its top and let go (pull to refresh)
 * wait [MS]                run the main looper and the network answers for MS milliseconds (default 1500)
 * clock MINUTES            move the phone's clock and the game-server stand-in's on by MINUTES
 * push KEY=VALUE ...       FCM delivers a data message (body=TEXT: its notification's body) to the manifest's service
 * open N                   tap the Nth notification of the shade
 * broadcast ACTION K=V ... the system sends a broadcast with string extras to the app's receivers
 * shot FILE                save a PNG of the screen, dialogs and popups drawn over it
 * quit                     close every activity, as the app being swiped away
 * call METHOD PATH         call a stand-in/ control path of the game-server stand-in (e.g. call POST stand-in/finish_drafts)
 * allow                    grant the permissions the front activity last asked for
 * pick FILE                the outside app last started (a gallery, a camera) answers with this file
 * </pre>
 * A finger reaches a view only when it is shown, enabled and nothing clickable (a dialog, an overlay) lies over
 * its centre; otherwise the step says what the finger hit. Alarms the app set go off when the phone's clock
 * passes them. After each step it prints the screen, the notifications in the shade and the toasts shown.
 * Run: mvn -q test -Dtest=Phone -Dsteps=FILE (default stubs/phone/example.steps).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = Phone.Starts.class)
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private Intent outside;
    private int toasts;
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
                tap(w.length > 2 ? nth(w[1], Integer.parseInt(w[2])) : find(w[1]));
                break;
            case "press":
                tap(press(line.substring(w[0].length()).trim()));
                break;
            case "swipe":
                swipe(w[1].equals("screen") ? windows().get(0) : find(w[1]), w[2]);
                break;
            case "drag":
                String[] d = w[2].split("\\s+");
                drag(nth(w[1], Integer.parseInt(d[0])), d[1], Integer.parseInt(d[2]));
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
            case "clock":
                call("POST", "stand-in/clock/advance?minutes=" + Long.parseLong(w[1]));
                org.joda.time.DateTimeUtils.setCurrentMillisOffset(clock() - System.currentTimeMillis() + Long.parseLong(w[1]) * 60000);
                alarms();
                break;
            case "push":
                push(pairs(line.substring(w[0].length()).trim()));
                break;
            case "open":
                open(shade().get(Integer.parseInt(w[1]) - 1));
                break;
            case "broadcast":
                Intent broadcast = new Intent(w[1]).setPackage(RuntimeEnvironment.getApplication().getPackageName());
                for (Map.Entry<String, String> e : pairs(w.length > 2 ? w[2] : "").entrySet()) broadcast.putExtra(e.getKey(), e.getValue());
                RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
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
                call(w[1], w[2]);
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
        alarms();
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
            frames(25);
            Thread.sleep(25);
        }
    }

    /** The phone's clock moves on by MS, so animations, delayed posts and timers run, and its screen is drawn, which is what moves scrollers such as a sliding drawer or a pager. */
    private void frames(long ms) {
        for (long t = 0; t < ms; t += 25) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            follow();
            if (!stack.isEmpty()) front().getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** The phone's wall clock: the machine's, moved on by the clock steps (the app reads it through Joda time). */
    private static long clock() {
        return org.joda.time.DateTimeUtils.currentTimeMillis();
    }

    /** The alarms the app set go off once the phone's clock has passed them. */
    private void alarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
            if (a.triggerAtTime <= (wall ? clock() : SystemClock.elapsedRealtime())) alarms.fireAlarm(a);
        }
    }

    private static void call(String method, String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("ufl.server", "http://localhost:8642/") + path).openConnection();
        c.setRequestMethod(method);
        int code = c.getResponseCode();
        java.io.InputStream body = code < 400 ? c.getInputStream() : c.getErrorStream();
        System.out.println("  " + code + (body == null ? "" : " " + new String(readAll(body), java.nio.charset.StandardCharsets.UTF_8).trim()));
        c.disconnect();
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** KEY=VALUE pairs; a value runs on, spaces and all, up to the next KEY=. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> pairs = new java.util.LinkedHashMap<>();
        for (String kv : text.isEmpty() ? new String[0] : text.split("\\s+(?=[\\w.]+=)")) {
            String[] p = kv.split("=", 2);
            pairs.put(p[0], p.length > 1 ? p[1] : "");
        }
        return pairs;
    }

    /** FCM hands a message to the service the manifest declares for MESSAGING_EVENT; body= is its notification's body. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void push(Map<String, String> data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0);
        org.robolectric.android.controller.ServiceController<?> service = Robolectric.buildService((Class) Class.forName(info.serviceInfo.name)).create();
        String body = data.remove("body");
        ((com.google.firebase.messaging.FirebaseMessagingService) service.get()).onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data, body));
        service.destroy();
    }

    /** The notifications the app has posted and not withdrawn, as the shade lists them. */
    private static List<StatusBarNotification> shade() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        return Arrays.asList(shadowOf(nm).getActiveNotifications());
    }

    /** A tap on the notification: its content intent is sent, and it goes away if it cancels itself. */
    private static void open(StatusBarNotification n) throws Exception {
        n.getNotification().contentIntent.send();
        if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancel(n.getTag(), n.getId());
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
    private static void pull(View v) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, 610, 0));
        if (v instanceof android.support.v4.widget.SwipeRefreshLayout && ((android.support.v4.widget.SwipeRefreshLayout) v).isRefreshing()) {
            // the spinner's animation tells the listener when it ends, which Robolectric's ending of it never does
            java.lang.reflect.Field circle = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circle.setAccessible(true);
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(circle.get(v));
        }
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
        for (View w : windows()) if (v == null && w.findViewById(id(name)) != null) throw new IllegalArgumentException(name + " is not shown");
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
        found.removeIf(v -> !onScreen(v));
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

    /** The view shown that shows TEXT, or, when none does and TEXT ends in a number N, the Nth that shows the rest. */
    private View press(String text) {
        List<View> found = new ArrayList<>();
        for (View w : windows()) withText(w, text, found);
        for (View v : found) if (onScreen(v)) return v;
        if (!found.isEmpty()) return found.get(0);
        int n = text.lastIndexOf(' ');
        if (n > 0 && text.substring(n + 1).matches("\\d+")) {
            for (View w : windows()) withText(w, text.substring(0, n), found);
            found.removeIf(v -> !onScreen(v));
            if (found.size() >= Integer.parseInt(text.substring(n + 1))) return found.get(Integer.parseInt(text.substring(n + 1)) - 1);
        }
        throw new IllegalArgumentException(found.isEmpty() ? "no view shows " + text : "only " + found.size() + " views show " + text.substring(0, n));
    }

    private static void withText(View v, String text, List<View> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withText(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** A finger taps the view's centre; the click runs when it lifts (a list's row after its pressed state). */
    private void tap(View v) {
        float[] at = reach(v);
        finger(false, at, at);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger swipes over most of the view, then stops before it lifts, so a list moves on by about a screenful and a pager turns a page. */
    private void swipe(View v, String dir) {
        float[] c = reach(v);
        int sx = dir.equals("left") ? -1 : dir.equals("right") ? 1 : 0, sy = dir.equals("up") ? -1 : dir.equals("down") ? 1 : 0;
        if (sx == 0 && sy == 0) throw new IllegalArgumentException("swipe up, down, left or right");
        float[][] path = new float[20][];
        for (int i = 0; i < path.length; i++) {
            float f = 0.8f * (Math.min(i, 11) / 11f - 0.5f);
            path[i] = new float[]{c[0] + sx * f * v.getWidth(), c[1] + sy * f * v.getHeight()};
        }
        finger(false, path);
        frames(500);
    }

    /** A finger holds the view's centre and moves up or down an eighth of its row a frame, until it has passed ROWS times the height of the row (the view's ancestor in a list, else the view), then lifts. */
    private void drag(View v, String dir, int rows) {
        float[] c = reach(v);
        int sy = dir.equals("up") ? -1 : dir.equals("down") ? 1 : 0;
        if (sy == 0) throw new IllegalArgumentException("drag up or down");
        View row = v;
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof android.support.v7.widget.RecyclerView || p.getParent() instanceof android.widget.AdapterView) {
                row = p;
                break;
            }
        }
        int steps = rows * 8 + 1;
        float[][] path = new float[steps + 2][];
        for (int i = 0; i < path.length; i++) path[i] = new float[]{c[0], c[1] + sy * Math.min(i, steps) * row.getHeight() / 8f};
        // frames come on the display's beat as the clock moves, as on a phone; Robolectric's own draw the next one at once,
        // so a list's scroll at its edge, which asks for a frame in each frame while the finger holds there, never lets the looper rest
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        try {
            finger(true, path);
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
        frames(500);
    }

    /** Where a finger on the view's centre lands on the screen; it fails, saying what the finger hit, unless it reaches the view. */
    private float[] reach(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        if (!onScreen(v)) {
            throw new IllegalStateException(describe(v) + " is off the screen at its centre: swipe to it");
        }
        View window = windowAt(x, y);
        window.getLocationOnScreen(at);
        View hit = hit(window, x - at[0], y - at[1], v);
        if (hit == null || hit != v && !isInside(hit, v)) {
            throw new IllegalStateException("the finger on " + describe(v) + " hit " + (hit != null ? describe(hit) : "nothing there")
                    + (window != v.getRootView() ? ", on the window over it: " + describe(window) : ""));
        }
        if (!v.isEnabled()) throw new IllegalStateException(describe(v) + " is not enabled");
        return new float[]{x, y};
    }

    /** The window a finger at x, y of the screen lands on: the topmost that holds the point or takes every touch (a dialog). */
    private View windowAt(float x, float y) {
        for (View w : windows()) {
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            boolean holds = x >= at[0] && y >= at[1] && x < at[0] + w.getWidth() && y < at[1] + w.getHeight();
            boolean modal = !(w.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0;
            if (holds || modal) return w;
        }
        return front().getWindow().getDecorView();
    }

    /** The first view, from the top down, at x, y (in v's own coordinates) that takes a touch: a clickable one, a list's row, or the one aimed at. */
    private static View hit(View v, float x, float y, View aim) {
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View c = children.get(i);
                View h = hit(c, x + v.getScrollX() - c.getLeft() - c.getTranslationX(), y + v.getScrollY() - c.getTop() - c.getTranslationY(), aim);
                if (h != null) return h;
            }
        }
        return v == aim || v.isClickable() || v.isLongClickable() || v.getParent() instanceof android.widget.AdapterView ? v : null;
    }

    /** Whether the view's centre is on the screen, not scrolled or clipped away. */
    private static boolean onScreen(View v) {
        android.graphics.Rect shown = new android.graphics.Rect();
        int[] in = new int[2];
        v.getLocationInWindow(in);
        return v.getGlobalVisibleRect(shown) && shown.contains(in[0] + v.getWidth() / 2, in[1] + v.getHeight() / 2);
    }

    private static boolean isInside(View v, View group) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == group) return true;
        return false;
    }

    /** A view as a reader would name it: its id name, its kind and the first text it shows. */
    private static String describe(View v) {
        String name = v.getClass().getSimpleName();
        try {
            if (v.getId() != View.NO_ID) name = v.getResources().getResourceEntryName(v.getId()) + " (" + name + ")";
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time
        }
        List<String> texts = new ArrayList<>();
        texts(v, texts);
        return name + (texts.isEmpty() ? "" : " \"" + texts.get(0) + "\"");
    }

    /** A finger goes down at the first point of the screen, moves through the others and lifts, on the window under it; with frames, the phone runs a frame between its events. */
    private void finger(boolean frames, float[]... points) {
        View window = windowAt(points[0][0], points[0][1]);
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            if (frames && i > 0) frames(25);
            MotionEvent e = MotionEvent.obtain(t, frames ? SystemClock.uptimeMillis() : t + i * 16, action, points[i][0] - at[0], points[i][1] - at[1], 0);
            e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private void shot(String file) throws Exception {
        View root = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the dialogs and popups over it, from the lowest up, each where its window is, dimming what is behind if it does
        List<View> over = windows();
        for (int i = over.size() - 2; i >= 0; i--) {
            View w = over.get(i);
            if (w.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawARGB((int) (255 * ((WindowManager.LayoutParams) w.getLayoutParams()).dimAmount), 0, 0, 0);
            }
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            // a window that wraps its content is as tall as that content, placed by its gravity (Robolectric lays it out screen-high)
            int h = w.getHeight();
            View content = w.findViewById(android.R.id.content);
            if (w.getLayoutParams() instanceof WindowManager.LayoutParams && w.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                    && content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
                View inside = ((ViewGroup) content).getChildAt(0);
                int[] in = new int[2];
                inside.getLocationInWindow(in);
                h = Math.min(h, in[1] + inside.getHeight() + w.getPaddingBottom());
                int gravity = ((WindowManager.LayoutParams) w.getLayoutParams()).gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
                at[1] += gravity == android.view.Gravity.BOTTOM ? w.getHeight() - h : gravity == android.view.Gravity.CENTER_VERTICAL ? (w.getHeight() - h) / 2 : 0;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            canvas.clipRect(0, 0, w.getWidth(), h);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void print() {
        List<String> shade = new ArrayList<>();
        for (StatusBarNotification n : shade()) {
            android.os.Bundle x = n.getNotification().extras;
            CharSequence[] lines = x.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            shade.add((shade.size() + 1) + ". " + x.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + (x.getCharSequence(Notification.EXTRA_TEXT) != null || lines == null ? x.getCharSequence(Notification.EXTRA_TEXT) : Arrays.toString(lines)));
        }
        if (!shade.isEmpty()) System.out.println("  notifications: " + shade);
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            String text = ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text");
            List<String> texts = new ArrayList<>();
            if (text == null && shown.get(toasts).getView() != null) texts(shown.get(toasts).getView(), texts);
            System.out.println("  toast: " + (text != null ? text : texts));
        }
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

    /** Activities started together (a task stack, as Parse's push receiver starts the launcher) are recorded one by one, so they are followed too. */
    @Implements(android.app.Instrumentation.class)
    public static class Starts extends ShadowInstrumentation {
        @Implementation
        protected int execStartActivitiesAsUser(android.content.Context who, android.os.IBinder thread, android.os.IBinder token, Activity target,
                                                Intent[] intents, android.os.Bundle options, int userId) {
            execStartActivities(who, thread, token, target, intents, options);
            return 0;
        }
    }
}
