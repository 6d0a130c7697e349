/*
 * Tests NotificationActivity, the list of stored notifications, against a NotificationRepository
 * filled directly before the screen opens. It covers how many rows load and in which order, the
 * empty state, each row's text, age, sender, picture and read styling, and pull to refresh. It
 * also covers mark-all-read while another connection holds the database, tapping a row and leaving
 * the screen. setUp registers Picasso's content provider so Picasso gets a context. open waits
 * until the adapter has rows or the empty view shows, because loading is asynchronous.
 */
package com.norberex.app.ui;

import static testing.Poll.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norberex.app.MainActivity;
import com.norberex.app.R;
import com.squareup.picasso.PicassoProvider;

import notification.Notification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private Application app;
    private app.notification.NotificationRepository repo;
    /**
     * One fixed reference time, so the ages given to row match what the screen computes.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        repo = new app.notification.NotificationRepository(app);
    }

    /**
     * Builds a notification whose text is n plus the id, which rows show as their title,
     * timestamped age milliseconds before now.
     */
    private Notification row(int id, boolean read, long age, String name, String pic, String link) {
        return new Notification(id, "n" + id, read, now - age, null, name, pic, link);
    }

    // Opens the screen with the Intent the bridge's openNotifications starts
    private NotificationActivity open() throws InterruptedException {
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class)).setup().get();
        // Either rows or the empty view must appear before any test can assert on the screen.
        await(() -> a.adapter.getItemCount() > 0 || a.emptyView.getVisibility() == View.VISIBLE);
        return a;
    }


    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int style(View row) {
        Typeface face = ((TextView) row.findViewById(R.id.notificationTitle)).getTypeface();
        // A TextView with no typeface set counts as normal style.
        return face == null ? Typeface.NORMAL : face.getStyle();
    }

    private static Drawable picture(View row) {
        return ((ImageView) row.findViewById(R.id.senderPicture)).getDrawable();
    }

    private int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void opensWithNewestFiftyRows() throws Exception {
        List<Notification> rows = new ArrayList<>();
        // 51 rows aged i seconds, so n0 is newest; only the 50 newest are expected, with n0 at the
        // top.
        for (int i = 0; i < 51; i++) {
            rows.add(row(i, false, i * 1000L, null, null, null));
        }
        repo.saveNotifications(rows);
        NotificationActivity a = open();
        assertEquals("Notifications", a.getSupportActionBar().getTitle());
        assertEquals(50, a.adapter.getItemCount());
        assertEquals("n0", text(a.recyclerView.getChildAt(0), R.id.notificationTitle));
        assertEquals(View.VISIBLE, a.markAllReadButton.getVisibility());
        assertEquals(View.GONE, a.emptyView.getVisibility());
    }

    @Test
    public void emptyDatabaseShowsEmptyText() throws Exception {
        NotificationActivity a = open();
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals(View.GONE, a.recyclerView.getVisibility());
        assertEquals(View.GONE, a.markAllReadButton.getVisibility());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void rowsShowContentAgeSenderPictureAndReadState() throws Exception {
        File pic = new File(app.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // old is the age that places row 5 on a fixed calendar day, so it shows as a full date
        // rather than a relative age.
        long old = now - new GregorianCalendar(2020, 0, 15, 12, 0).getTimeInMillis();
        repo.saveNotifications(Arrays.asList(
                row(1, false, 0, "Alice", "file://" + pic.getPath(), null),
                row(2, true, 150000, "", "file:///missing.png", null),
                row(3, true, 5400000, null, null, null),
                row(4, true, 3 * 86400000L + 5000, null, null, null),
                row(5, true, old, null, null, null)));
        NotificationActivity a = open();
        // Worked ages: 0 ms shows just now; 150000 ms is 2.5 minutes, shown as 2 min; 5400000 ms
        // is 90 minutes, shown as 1h; three days plus 5 seconds shows 3j; older rows show a date.
        String[] ages = {"À l'instant", "2 min", "1h", "3j", "Le 15/01/2020"};
        for (int i = 0; i < 5; i++) {
            View r = a.recyclerView.getChildAt(i);
            assertEquals("n" + (i + 1), text(r, R.id.notificationTitle));
            assertEquals(ages[i], text(r, R.id.notificationTime));
        }
        View unread = a.recyclerView.getChildAt(0);
        View read = a.recyclerView.getChildAt(1);
        assertEquals("Alice", text(unread, R.id.senderName));
        // Row 2's sender name is empty, so the name view is hidden.
        assertEquals(View.GONE, read.findViewById(R.id.senderName).getVisibility());
        assertEquals(View.VISIBLE, unread.findViewById(R.id.unreadIndicator).getVisibility());
        assertEquals(Typeface.BOLD, style(unread));
        assertEquals(app.getColor(R.color.notification_unread), background(unread));
        assertEquals(View.GONE, read.findViewById(R.id.unreadIndicator).getVisibility());
        assertEquals(Typeface.NORMAL, style(read));
        assertEquals(app.getColor(R.color.notification_read), background(read));
        // Loaded picture, then a picture that fails to load and a row without one: placeholder
        await(() -> picture(unread).getIntrinsicWidth() == 8);
        // Row 2's picture file is missing and row 3 has none, and both are expected to show
        // default_avatar.
        assertEquals(R.drawable.default_avatar, shadowOf(picture(read)).getCreatedFromResId());
        assertEquals(R.drawable.default_avatar, shadowOf(picture(a.recyclerView.getChildAt(2))).getCreatedFromResId());
    }

    @Test
    public void rowRecycledToOneWithoutPictureKeepsThePlaceholder() throws Exception {
        File pic = new File(app.getCacheDir(), "recycled.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Notification> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Only row 19, beyond the first screen, has a picture.
            rows.add(row(i, true, i * 1000L, null, i == 19 ? "file://" + pic.getPath() : null, null));
        }
        repo.saveNotifications(rows);
        NotificationActivity a = open();
        // A row off screen with a picture, recycled to the first row before its load ends
        recycler.ViewHolder holder = a.adapter.onCreateViewHolder(a.recyclerView, 0);
        // Binding 19 starts a picture load into this holder; binding 0 right after must leave the
        // placeholder even if the bitmap arrives later.
        a.adapter.onBindViewHolder(holder, 19);
        a.adapter.onBindViewHolder(holder, 0);
        // Waits until the loader's executor has finished every submitted task, so a late result
        // would already have been applied.
        ThreadPoolExecutor loads = imageloader.ImageLoader.singleton.dispatcher.executor;
        await(() -> loads.getCompletedTaskCount() == loads.getTaskCount());
        ImageView view = holder.itemView.findViewById(R.id.senderPicture);
        assertEquals(R.drawable.default_avatar, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshShowsNewRows() throws Exception {
        repo.saveNotifications(Arrays.asList(row(1, false, 60000, null, null, null)));
        NotificationActivity a = open();
        // Row 2 is saved after the screen opened, so it appears only after the refresh reloads,
        // first because it is newest.
        repo.saveNotifications(Arrays.asList(row(2, false, 0, null, null, null)));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.swipeRefresh)).onRefresh();
        await(() -> a.recyclerView.getChildCount() == 2);
        assertEquals("n2", text(a.recyclerView.getChildAt(0), R.id.notificationTitle));
        assertFalse(a.swipeRefresh.isRefreshing());
    }

    @Test
    public void markAllReadMarksRowsAndClearsBadge() throws Exception {
        repo.saveNotifications(Arrays.asList(row(1, false, 0, null, null, null), row(2, false, 1000, null, null, null)));
        NotificationActivity a = open();
        // As on devices, reads do not wait for writes; another writer holds the database for a
        // while, so marking them read is slow.
        a.notificationManager.repository.getDbHelper().getWritableDatabase().enableWriteAheadLogging();
        // A second connection opens a non-exclusive transaction and writes, holding the write lock
        // until it commits below, while the button is clicked.
        SQLiteDatabase db = repo.getDbHelper().getWritableDatabase();
        db.beginTransactionNonExclusive();
        db.execSQL("UPDATE notifications SET content = content");
        a.markAllReadButton.performClick();
        // About 40 rounds of 20 ms keep the main looper running for roughly 800 ms while the
        // mark-read write waits for the lock.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        int read = app.getColor(R.color.notification_read);
        // Once the lock is released both rows are expected in the read color and the badge count
        // stored as 0.
        await(() -> background(a.recyclerView.getChildAt(0)) == read && background(a.recyclerView.getChildAt(1)) == read
                && app.getSharedPreferences("NorbeRexPrefs", 0).getInt("notification_badge_count", -1) == 0);
        assertEquals(0, repo.getUnreadCount());
    }

    @Test
    public void tapMarksReadAndOpensLink() throws Exception {
        repo.saveNotifications(Arrays.asList(row(1, false, 0, null, null, "https://x.example/p"),
                row(2, false, 1000, null, null, null)));
        NotificationActivity a = open();
        // Row 2 has no link, so tapping it only marks it read: no activity starts and the screen
        // stays open.
        a.recyclerView.getChildAt(1).performClick();
        assertEquals(1, repo.getUnreadCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // Row 1 has a link: tapping marks it read, starts MainActivity with that link and finishes
        // this screen.
        a.recyclerView.getChildAt(0).performClick();
        assertEquals(0, repo.getUnreadCount());
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://x.example/p", started.getStringExtra("link"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAndUpOpenMainActivity() throws Exception {
        NotificationActivity a = open();
        // Back and the Up item both start MainActivity; back is also expected to finish the
        // screen.
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
