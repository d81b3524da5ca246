/*
 * Checks app-wide rules through plain calls and a few views run under Robolectric. It covers the
 * play queue's position math under each play mode and the mode kept in the cache, lyric parsing
 * read back through taps on a laid-out LyricView, and the countdown button as the main looper's
 * clock advances. It also covers permission callbacks, money, time and date formatting, small
 * random and click helpers, OkHttp body logging tied to developer mode, and the base fragment's
 * hidden flag. The tests that swap System.out, the default time zone or the shared HTTP client put
 * the old value back in a finally block.
 */
package com.zenraren.songs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.zenraren.songs.common.base.CommonBaseFragment;
import com.zenraren.songs.common.cache.CacheUtils;
import com.zenraren.songs.common.http.RetrofitBuildApi;
import com.zenraren.songs.common.permission.PermissionManager;
import com.zenraren.songs.common.utils.DateUtils;
import com.zenraren.songs.common.utils.FastClickUtils;
import com.zenraren.songs.common.utils.RandomUtils;
import com.zenraren.songs.common.view.CountdownView;
import com.zenraren.songs.player.PlayQueueManager;
import com.zenraren.songs.ui.DebugActivity;
import com.zenraren.songs.ui.widget.LyricView;
import com.zenraren.songs.util.MoneyUtils;
import com.zenraren.songs.util.TimeUtils;
import com.zenraren.songs.util.debug.AppDebugSwitch;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dates, money, time and small utilities, and the rules of the player, lyrics, code button
 * and permissions.
 */
public class RulesTest extends AppTestCase {

    @Test
    public void queueMovesByModeWrapsAndKeepsTheModeAcrossStarts() {
        // A fresh start is in order mode, where next and previous step by one and wrap: in a queue
        // of 5, position 4 goes to 0 and 0 goes back to 4, and a one-song queue stays at 0.
        assertEquals(PlayQueueManager.MODE_ORDER, PlayQueueManager.loadPlayMode());
        assertEquals(3, PlayQueueManager.getNextPosition(5, 2));
        assertEquals(0, PlayQueueManager.getNextPosition(5, 4));
        assertEquals(1, PlayQueueManager.getPreviousPosition(5, 2));
        assertEquals(4, PlayQueueManager.getPreviousPosition(5, 0));
        assertEquals(0, PlayQueueManager.getNextPosition(1, 0));
        assertEquals(0, PlayQueueManager.getPreviousPosition(1, 0));

        // Each toggle returns the new mode, stepping from order to single loop to random and back
        // to order.
        assertEquals(PlayQueueManager.MODE_SINGLE_LOOP, PlayQueueManager.togglePlayMode());
        // Single loop repeats the current song in both directions; an out-of-range -1 falls back
        // to 0.
        assertEquals(2, PlayQueueManager.getNextPosition(5, 2));
        assertEquals(2, PlayQueueManager.getPreviousPosition(5, 2));
        assertEquals(0, PlayQueueManager.getNextPosition(5, -1));

        assertEquals(PlayQueueManager.MODE_RANDOM, PlayQueueManager.togglePlayMode());
        // Random never picks the current song again and stays inside the queue; 20 draws from 3
        // songs give a repeat many chances to show.
        for (int i = 0; i < 20; i++) {
            int next = PlayQueueManager.getNextPosition(3, 1);
            assertNotEquals(1, next);
            assertTrue(next >= 0 && next < 3);
        }
        // A new start reads the kept mode.
        setStaticQuietly(PlayQueueManager.class, "playMode", 0);
        // With the in-memory field cleared, only the cached value is left, and loadPlayMode must
        // bring back random from it; the next toggle wraps to order and writes that to CacheUtils.
        assertEquals(PlayQueueManager.MODE_RANDOM, PlayQueueManager.loadPlayMode());
        assertEquals(PlayQueueManager.MODE_ORDER, PlayQueueManager.togglePlayMode());
        assertEquals(PlayQueueManager.MODE_ORDER, CacheUtils.getPlayMode());
    }

    /**
     * Rethrows setStatic's checked exceptions as an AssertionError, so a test that declares no
     * exceptions can still set a static field.
     */
    private static void setStaticQuietly(Class<?> type, String name, Object value) {
        try {
            setStatic(type, name, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lyricsParseTagsFractionsAndRepeatsAndSkipUntimedLines() throws Exception {
        // The file mixes tag lines, a one-digit fraction, a line out of time order, one text under
        // two time tags and a line with no time at all.
        File lrc = new File(app.getCacheDir(), "song.lrc");
        Files.write(lrc.toPath(), ("[ti:歌名]\n[ar:歌手]\n[00:05.5]第二句\n[00:01]第一句\n"
                + "[00:10.25][00:20.250]副歌\n没有时间的行\n").getBytes(StandardCharsets.UTF_8));
        LyricView view = new LyricView(launch(DebugActivity.class));
        // Gives the view a size, so the tap at 180 by 200 lands at its centre.
        view.layout(0, 0, 360, 400);
        view.loadLyric(lrc, "UTF-8");
        List<String> heard = new ArrayList<>();
        view.setOnPlayerClickListener(new LyricView.OnPlayerClickListener() {
            @Override
            public void onPlayerClicked(long progress, String content) {
                heard.add(progress + " " + content);
            }

            @Override
            public void onLyricDismissed() {
                heard.add("dismissed");
            }
        });
        // Each time is set and then tapped, and the tap reports the line in force with that line's
        // own start: at 0, before any line, the first line at 1000 comes back; at 5600, the line
        // that began at 5500; and the chorus comes back once for each of its two tags.
        long[] times = {0, 5600, 10300, 20250};
        for (long time : times) {
            view.setCurrentTimeMillis(time);
            tapCentre(view);
        }
        // "[00:05.5]" counts as half a second, 5500 ms, and "[00:20.250]" as 20250 ms; the file
        // order does not matter, and the tag lines and the untimed line give nothing.
        assertEquals(List.of("1000 第一句", "5500 第二句", "10250 副歌", "20250 副歌"), heard);

        // A file that does not exist leaves no lyrics, so the tap reports the dismissal instead of
        // a line.
        view.loadLyric(new File(app.getCacheDir(), "missing.lrc"), "UTF-8");
        tapCentre(view);
        assertEquals("dismissed", heard.get(heard.size() - 1));
    }

    private static void tapCentre(LyricView view) {
        // Advances the clock between taps, then sends a down and an up 50 ms later at the same
        // point, a short tap at the view's centre.
        idle(400);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 180, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 180, 200, 0));
    }

    @Test
    public void codeButtonCountsDownDisabledThenComesBack() {
        DebugActivity activity = launch(DebugActivity.class);
        CountdownView button = new CountdownView(activity);
        // Attached to the activity's content, the button runs as a shown view.
        activity.addContentView(button, new android.view.ViewGroup.LayoutParams(200, 60));
        button.setText("获取验证码");
        // Starting disables the button and shows 60s; each second on the main looper's clock takes
        // one off.
        button.start();
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals("59s", button.getText().toString());
        button.start();
        assertEquals("a running count ignores start", "59s", button.getText().toString());
        // Sixty more seconds run the count out, which enables the button again and restores the
        // text set before start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void permissionGrantedAtOnceOrDeniedWithNoAskAgain() {
        FragmentActivity activity = launch(DebugActivity.class);
        List<String> answers = new ArrayList<>();
        PermissionManager.OnPermissionCallback callback = new PermissionManager.OnPermissionCallback() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied(boolean doNotAskAgain) {
                answers.add("denied " + doNotAskAgain);
            }
        };
        // The permission is held at this point, so the callback answers granted at once.
        PermissionManager.with(activity).callback(callback).request(Manifest.permission.READ_PHONE_STATE);
        assertEquals(List.of("granted"), answers);

        // Once the permission is denied, the request goes to the activity; the result is fed back
        // as denied, and the callback reports it with doNotAskAgain true.
        deny(Manifest.permission.READ_PHONE_STATE);
        PermissionManager.with(activity).callback(callback).request(Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("granted", "denied true"), answers);
    }

    @Test
    public void moneyTimeDateAndSmallUtilities() {
        // fenToYuan turns 1850 fen into "18.5", with no trailing zero; centsStringToYuan with true
        // groups thousands and keeps two decimals, so "123450" becomes "1,234.50", and a string
        // that is not a number comes back unchanged.
        assertEquals("18.5", MoneyUtils.fenToYuan(1850));
        assertEquals("1,234.50", MoneyUtils.centsStringToYuan("123450", true));
        assertEquals("12ab", MoneyUtils.centsStringToYuan("12ab", false));
        // formatAmount groups thousands; with false it keeps the decimals given and leaves "1234"
        // whole, and with true it pads to two places.
        assertEquals("1,234,567.9", MoneyUtils.formatAmount("1234567.9", false));
        assertEquals("1,234", MoneyUtils.formatAmount("1234", false));
        assertEquals("1,234.00", MoneyUtils.formatAmount("1234", true));

        // 3723000 ms is 1 h 2 min 3 s, printed "01:02:03"; under an hour the hour field is
        // dropped, so 65000 ms prints "01:05".
        assertEquals("01:02:03", TimeUtils.formatDuration(3723000));
        assertEquals("01:05", TimeUtils.formatDuration(65000));

        // System.out is swapped for a buffer to catch what DateUtils.main prints, and it is
        // restored in finally so later output still reaches the console.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            DateUtils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Carriage returns are stripped so the check holds with either line ending; the expected
        // lines are the first Monday of September 2021 and four Monday-to-Sunday weeks from it,
        // the last of which runs into October.
        assertEquals("monthFirstMondayTime:2021-09-06\n1-start:2021-09-06,end:2021-09-12\n"
                + "2-start:2021-09-13,end:2021-09-19\n3-start:2021-09-20,end:2021-09-26\n"
                + "4-start:2021-09-27,end:2021-10-03\n", printed.toString().replace("\r", ""));
        Date wednesday = new Date(DateUtils.formatToTimeMillis("yyyy-MM-dd HH:mm", "2021-09-08 15:30"));
        // For Wednesday 2021-09-08, the week runs from Monday at 00:00:00.000 to Sunday at
        // 23:59:59.999, the month ends on the 30th at its last millisecond, and the year starts on
        // January 1.
        assertEquals("2021-09-06 00:00:00.000", DateUtils.format("yyyy-MM-dd HH:mm:ss.SSS", DateUtils.getWeekStartTime(wednesday).getTime()));
        assertEquals("2021-09-12 23:59:59.999", DateUtils.format("yyyy-MM-dd HH:mm:ss.SSS", DateUtils.getWeekEndTime(wednesday).getTime()));
        assertEquals("2021-09-30 23:59:59.999", DateUtils.format("yyyy-MM-dd HH:mm:ss.SSS", DateUtils.getMonthEndTime(wednesday).getTime()));
        assertEquals("2021-01-01", DateUtils.format("yyyy-MM-dd", DateUtils.getYearStartTime(wednesday).getTime()));
        // September 2021 touches five Monday-to-Sunday weeks, from Aug 30 to Sep 5 and then four
        // more through Oct 3; the year list has one entry per month.
        assertEquals(12, DateUtils.yearMonthList(wednesday).size());
        assertEquals(5, DateUtils.monthWeekList(wednesday).size());
        // An unparseable string yields 0 instead of throwing.
        assertEquals(0, DateUtils.formatToTimeMillis("yyyy-MM-dd", "not a date"));
        // A Sunday ends its Monday-to-Sunday week: August 2021 starts on one, January 2022 is 31
        // days from a Saturday to a Monday.
        Date sunday = new Date(DateUtils.formatToTimeMillis("yyyy-MM-dd", "2021-08-01"));
        assertEquals("2021-07-26", DateUtils.format("yyyy-MM-dd", DateUtils.getWeekStartTime(sunday).getTime()));
        assertEquals("2021-08-01", DateUtils.format("yyyy-MM-dd", DateUtils.getWeekEndTime(sunday).getTime()));
        assertEquals("2021-07-26", DateUtils.format("yyyy-MM-dd", DateUtils.monthWeekList(sunday).get(0)[0].getTime()));
        List<Date[]> january = DateUtils.monthWeekList(new Date(DateUtils.formatToTimeMillis("yyyy-MM-dd", "2022-01-15")));
        // The last week of January 2022 runs from Monday Jan 31 to Sunday Feb 6, so the list's
        // last end date is Feb 6.
        assertEquals("2022-02-06", DateUtils.format("yyyy-MM-dd", january.get(january.size() - 1)[1].getTime()));
        TimeZone zone = TimeZone.getDefault();
        // New York's clocks move forward on 2021-03-14, so the 13th to the 15th is 47 hours;
        // counting by days must still give 2, where 47 divided by 24 would give 1.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("across the spring change", 2, DateUtils.getGapCount(
                    new Date(DateUtils.formatToTimeMillis("yyyy-MM-dd", "2021-03-13")),
                    new Date(DateUtils.formatToTimeMillis("yyyy-MM-dd", "2021-03-15"))));
        } finally {
            TimeZone.setDefault(zone);
        }

        // The id is "h5_code_" followed by exactly eight digits, and a random number with bound 0
        // is 0.
        assertTrue(RandomUtils.getRandomId().matches("h5_code_\\d{8}"));
        assertEquals(0, RandomUtils.getRandomNum(0));
        // With the last click time cleared, the first call is not a fast click, and an immediate
        // second call is.
        FastClickUtils.cleanLastClickTime();
        assertFalse(FastClickUtils.isFastClick());
        assertTrue(FastClickUtils.isFastClick());
        // This checks only the weekday of the first Monday, not its date.
        assertEquals(Calendar.MONDAY, dayOf(DateUtils.getMonthFirstMondayTime(wednesday)));
    }

    /**
     * Reads the day of the week in the default zone.
     */
    private static int dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** A plain GET through RetrofitBuildApi's shared client. */
    interface Raw {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    private byte[] fetchThroughNewClient(String baseUrl, String url) throws Exception {
        // Clears the shared client so that this call's client is made under the developer mode of
        // the moment, which the log counts below depend on.
        setStatic(RetrofitBuildApi.class, "okHttpClient", null);
        Call<ResponseBody> call = RetrofitBuildApi.getInterface(baseUrl, Raw.class).get(url);
        // Off the main thread, as the app's calls run.
        FutureTask<byte[]> task = new FutureTask<>(() -> call.execute().body().bytes());
        new Thread(task).start();
        return task.get();
    }

    @Test
    public void retrofitLogsBodiesOnlyInDeveloperModeAndKeepsThemWhole() throws Exception {
        Field client = RetrofitBuildApi.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        // Keeps the client set before this test so the finally block can put it back for other
        // tests.
        Object shared = client.get(null);
        String cover = server.getBaseUrl() + "/files/cover/1.png";
        try {
            byte[] plain = fetchThroughNewClient(server.getBaseUrl() + "/release/", cover);
            // Outside developer mode the interceptor's tag logs nothing; in it, one request logs
            // exactly one entry.
            assertTrue(ShadowLog.getLogsForTag("---OkhttpInterceptor---").isEmpty());
            AppDebugSwitch.setDeveloperMode(true);
            byte[] logged = fetchThroughNewClient(server.getBaseUrl() + "/developer/", cover);
            assertEquals(1, ShadowLog.getLogsForTag("---OkhttpInterceptor---").size());
            // Identical bytes from both calls show that the logging reads the body without
            // consuming or cutting it.
            assertArrayEquals("the image comes through whole", plain, logged);
        } finally {
            client.set(null, shared);
        }
    }

    @Test
    public void baseFragmentFollowsHiddenState() {
        FragmentActivity activity = launch(DebugActivity.class);
        CommonBaseFragment fragment = new CommonBaseFragment();
        // commitNow runs each transaction at once, so the hidden flag can be read straight after.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertTrue(fragment.hidden);
    }
}
