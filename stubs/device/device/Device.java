/*
 * Stand-in for the device that hosts the app: run in its own JVM under Robolectric (see the
 * README's start command), it starts the launcher activity on a landscape 800x480 screen, creates
 * the GL surface as a device does (with -Dlocation=COUNTRY,CITY,ZIP, a location fix and the
 * geocoder's answer for it), lets real time pass while the game's GL thread draws on the
 * stand-in GPU and the main looper runs its messages, and takes the steps given in -Dplay:
 *   wait MS | click ID-or-TEXT | touch down|up X Y | key CODE | menu ITEM | back | shot NAME
 *   | lowmemory (the system's low-memory call to the activity in front)
 * After each step it prints the activity and dialog in front, the visible texts, the game's stats
 * and the stand-in GPU's frame, draw and deleted texture counts.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.GameState;
import app.core.GameStats;
import app.core.MusicPlayer;
import com.valdatro.slideandfly.SlideAndFlyActivity;
import dk.lantevik.opengl.GLSurfaceView;
import server.GameServer;
import javax.microedition.khronos.egl.StandInGpu;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    /** The activities started, the launcher's first; the last is in front. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<ShadowActivity.IntentForResult>();
    private Activity activity;
    /** What the app opened outside itself, such as a store page. */
    private String opened = "";

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        start();
        String[] words = System.getProperty("play", "wait 8000").trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            String step = words[i];
            switch (step) {
                case "wait": pass(Long.parseLong(words[++i])); break;
                case "click": step += " " + words[++i] + (click(words[i]) ? "" : " (not in front)"); break;
                case "touch": touch(words[++i], Float.parseFloat(words[++i]), Float.parseFloat(words[++i])); break;
                case "key": key(Integer.parseInt(words[++i])); step += " " + words[i]; break;
                case "menu": step += " " + words[++i] + (menu(Integer.parseInt(words[i])) ? "" : " (not shown)"); break;
                case "back": key(KeyEvent.KEYCODE_BACK); break;
                case "shot": shot(words[++i]); step += " " + words[i]; break;
                case "lowmemory": activity.onLowMemory(); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            pass(50);
            System.out.println(step + " | " + report());
            opened = "";
        }
        stop();
    }

    /** The stand-in of the game's server, which the app's server settings point at. */
    public GameServer server;

    /** Starts the launcher activity and creates its surface, as a device does. */
    public Activity start() throws IOException {
        server = GameServer.start();
        System.setProperty("slideandfly.scores", server.url());
        System.setProperty("slideandfly.config", server.url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // The device plays every raw sound, ready at once and an hour long, so looped music never
        // wraps within a run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        if (System.getProperty("location") != null) {
            // The GPS provider, the first that meets a coarse criteria, with a last known fix;
            // DeviceGeocoderShadow names its place.
            LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        stack.add(Robolectric.buildActivity(SlideAndFlyActivity.class, launch).setup());
        requests.add(null);
        activity = stack.get(0).get();
        GLSurfaceView surface = ((SlideAndFlyActivity) activity).surfaceController.getGlView();
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), PixelFormat.RGB_565, 800, 480);
        return activity;
    }

    /** Closes the activities; their views leave the window and the GL thread ends. */
    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Starts what the activity in front asked for: an activity of the app comes to the front, the
     * one behind it paused; anything else is noted as opened. A finished activity leaves the
     * front and hands its result to the one behind.
     */
    private void followActivities() {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        if (next != null) {
            Intent intent = next.intent;
            ResolveInfo target = activity.getPackageManager().resolveActivity(intent, 0);
            if (target != null && activity.getPackageName().equals(target.activityInfo.packageName)) {
                try {
                    Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
                    focus(false);
                    // A device pauses the activity behind, then stops it only after the new one
                    // has resumed; here it is paused and stopped before the new one is even
                    // created.
                    stack.get(stack.size() - 1).pause().stop();
                    stack.add(Robolectric.buildActivity(type, intent).setup());
                    requests.add(next);
                    activity = stack.get(stack.size() - 1).get();
                    focus(true);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                opened = String.valueOf(intent.getData() != null ? intent.getData() : intent.getAction());
            }
        }
        if (activity.isFinishing() && stack.size() > 1) {
            ShadowActivity finished = shadowOf(activity);
            focus(false);
            // On a device the finished activity is stopped and destroyed only after the one behind
            // has resumed; here it is destroyed first.
            stack.remove(stack.size() - 1).pause().stop().destroy();
            ShadowActivity.IntentForResult request = requests.remove(requests.size() - 1);
            activity = stack.get(stack.size() - 1).get();
            if (request.requestCode >= 0) {
                // The result arrives here before onRestart and onStart, while a device delivers it
                // just before onResume.
                shadowOf(activity).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
            }
            stack.get(stack.size() - 1).restart().start().resume();
            focus(true);
        }
    }

    /** Gives the window focus to the activity in front, or takes it from the one that leaves. */
    private void focus(boolean gained) {
        focused = gained;
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(gained);
    }

    /**
     * Lets real time pass: a clock thread moves the system clock on with real time, so the game's
     * GL thread paces its frames as on a device, while the main looper runs what falls due and
     * the window in front is drawn every 50 ms, as a device's display does.
     */
    public void pass(long ms) throws InterruptedException {
        if (clock == null) {
            clock = new Thread(Device::tick, "device clock");
            clock.setDaemon(true);
            clock.start();
        }
        long end = System.nanoTime() / 1000000 + ms;
        long nextDraw = 0;
        while (System.nanoTime() / 1000000 < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            followActivities();
            boolean dialogShown = dialog() != null;
            if (dialogShown == focused && !activity.isFinishing()) {
                // A dialog in front takes the window focus from the activity, and gives it back.
                focused = !dialogShown;
                activity.getWindow().getDecorView().dispatchWindowFocusChanged(focused);
            }
            if (System.nanoTime() / 1000000 >= nextDraw && !activity.isFinishing()) {
                draw(front());
                nextDraw = System.nanoTime() / 1000000 + 50;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Thread clock;
    private boolean focused = true;

    private static void tick() {
        long last = realMillis();
        while (true) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return;
            }
            long now = realMillis();
            ShadowSystemClock.advanceBy(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** The machine's own clock, which Robolectric's simulated one does not replace here. */
    private static long realMillis() {
        return java.lang.management.ManagementFactory.getRuntimeMXBean().getUptime();
    }

    private Bitmap screen;

    private Bitmap draw(View view) {
        if (view.isLayoutRequested()) {
            view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        if (screen == null || screen.getWidth() != w || screen.getHeight() != h) {
            screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        screen.eraseColor(0);
        view.draw(new Canvas(screen));
        return screen;
    }

    /** The dialog in front: the last shown that is still showing. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View front() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /**
     * Clicks the shown view of the window in front with this id name, or else with this text; a
     * row of a list is clicked through its list. A click on nothing does nothing.
     */
    public boolean click(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : front().findViewById(id);
        if (view == null) {
            view = withText(front(), name);
        }
        if (view == null || !view.isShown()) {
            return false;
        }
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return true;
        }
        view.performClick();
        return true;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity in front. */
    public Activity activity() {
        return activity;
    }

    public void touch(String action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action.equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0);
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dispatchTouchEvent(event);
        } else {
            activity.dispatchTouchEvent(event);
        }
        event.recycle();
    }

    public void key(int code) {
        Dialog dialog = dialog();
        // These events carry a zero down and event time, while a device stamps its key events with
        // when they happened.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        }
    }

    /** Opens the options menu and selects the item, if the menu shows it. */
    public boolean menu(int item) {
        // A new menu is built at each menu step, so onCreateOptionsMenu runs every time, while a
        // device calls it once and then only onPrepareOptionsMenu.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        MenuItem shown = menu.findItem(item);
        if (shown == null || !shown.isVisible()) {
            return false;
        }
        activity.onOptionsItemSelected(shown);
        return true;
    }

    private void shot(String name) throws Exception {
        Bitmap bitmap = draw(front());
        File file = new File("target/play/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** One line: what is in front, its visible texts, the game's stats and the GPU's counts. */
    public String report() {
        Dialog dialog = dialog();
        List<String> texts = new ArrayList<String>();
        collectTexts(front(), texts);
        GameStats stats = GameState.stats;
        return activity.getClass().getSimpleName() + (dialog == null ? "" : " + " + dialog.getClass().getSimpleName())
                + (opened.isEmpty() ? "" : " | opened " + opened)
                + " | texts " + texts
                + " | stats " + (stats == null ? "-" : "frames=" + stats.frameCount + " distance=" + stats.distanceScore() + " islands=" + stats.islandCount
                        + " coins=" + stats.coinCount + " swooshes=" + stats.swooshCount + " eggs=" + stats.sunEggs
                        + " score=" + stats.totalScore() + " finished=" + stats.isFinished())
                + " | music " + music()
                + " | gpu frames=" + StandInGpu.frames() + " draws=" + StandInGpu.draws()
                + " deleted-textures=" + StandInGpu.deletedTextures.get();
    }

    /** Which track the speaker plays, as the music player holds it. */
    private static String music() {
        MusicPlayer player = MusicPlayer.getInstance();
        MediaPlayer current = player == null ? null : ReflectionHelpers.getField(player, "currentPlayer");
        if (current == null) {
            return "none";
        }
        String track = current == ReflectionHelpers.getField(player, "backgroundPlayer") ? "background" : "game-over";
        return track + (current.isPlaying() ? " playing" : " paused");
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
