/*
 * Catalogue tests stand up a local HTTP server on port 8089, either from ThemeServer with a stub
 * file or from answering. They then idle the main looper until the background load has reported
 * back. The other catalogue cases cover an empty or malformed answer, closing the screen while it
 * loads, and having no network. The remaining tests cover the videos and themes modes without any
 * server.
 */
package com.obtenor.washington.apps.passwordlock;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.appthruster.object.ThemeData;
import com.appthruster.utils.PrefUtils;
import com.google.gson.Gson;
import com.newdata.FragmentLoaderActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import themeserver.ThemeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photos, videos and themes of FragmentLoaderActivity, and the theme catalogue it leads to. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLoaderActivityTest {

    @Test
    public void videosAskForPermissionThenListMediaStoreNames() {
        FragmentLoaderActivity activity = Robolectric.buildActivity(FragmentLoaderActivity.class,
                new Intent().putExtra("pos", 1)).setup().get();
        // Robolectric grants no permission by default, so the videos mode asks for storage access
        // as it is created.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);

        ContentValues video = new ContentValues();
        video.put(MediaStore.MediaColumns.DISPLAY_NAME, "holiday.mp4");
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        // The grant is delivered by calling the callback directly after the video is inserted, so
        // loadMedia finds that video.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = (ListView) activity.findViewById(R.id.list_items);
        assertEquals("holiday.mp4", list.getAdapter().getItem(0));
    }

    @Test
    public void themesSectionListsSavedThemesAndOpensCatalogue() {
        ThemeData theme = new ThemeData();
        theme.setBanner_name("Ocean");
        // Saved as a JSON array of one ThemeData, the same form that loadThemes parses.
        PrefUtils.setTheme(RuntimeEnvironment.getApplication(), new Gson().toJson(Arrays.asList(theme)));
        FragmentLoaderActivity activity = Robolectric.buildActivity(FragmentLoaderActivity.class,
                new Intent().putExtra("pos", 2)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_items);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ocean", list.getAdapter().getItem(0));
        // Position 1 is the last entry, "More themes", which comes after the single saved theme.
        list.performItemClick(null, 1, 1);
        assertEquals(NotificationDisplayClass.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void catalogueOnlineFillsGridAndOpensStorePage() throws Exception {
        // ThemeServer is given port 8089 and a stub file. The assertions below expect three
        // themes, with position 1 leading to the sunset theme's store page.
        HttpServer server = ThemeServer.start(8089, "stubs/themeserver/themes.txt");
        try {
            NotificationDisplayClass activity = Robolectric.buildActivity(NotificationDisplayClass.class).setup().get();
            GridView grid = (GridView) activity.findViewById(R.id.themegrid);
            // Waits for the grid to fill. If it stays empty after about five seconds, the wait
            // ends and the count assertion fails.
            idleUntil(() -> grid.getAdapter().getCount() > 0);
            assertEquals(3, grid.getAdapter().getCount());
            grid.performItemClick(null, 1, 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString().endsWith("?id=com.obtenor.washington.apps.passwordlock.theme.sunset"));
            activity.findViewById(R.id.imgback).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // The server is stopped in finally, so port 8089 is free for the next catalogue test
            // even when an assertion fails.
            server.stop(0);
        }
    }

    /** The catalogue loads on a background thread and answers on the main one. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms for the background thread, then runs the main looper's queued
        // tasks, which is where the answer lands. 500 rounds cap the wait near five seconds, and
        // the caller's assertions decide the outcome.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A catalogue server that answers with the given bodies in turn, once let go. */
    private static HttpServer answering(CountDownLatch go, String... bodies) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        AtomicInteger next = new AtomicInteger();
        // Each request blocks on the latch, then takes the next body in order, so bodies needs an
        // entry for every request made.
        server.createContext("/app_theme", exchange -> {
            try {
                go.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = bodies[next.getAndIncrement()].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that there is no body, whereas 0 would mean a
            // chunked body of unknown length.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void catalogueEmptyOrMalformedAnswerLeavesGridEmpty() throws Exception {
        // A latch at zero never blocks, so the server answers at once. The first activity gets an
        // empty body and the second gets the HTML.
        HttpServer server = answering(new CountDownLatch(0), "", "<html>busy</html>");
        try {
            for (int answer = 0; answer < 2; answer++) {
                NotificationDisplayClass activity = Robolectric.buildActivity(NotificationDisplayClass.class).setup().get();
                // The latest dialog after setup is taken as the loading dialog, and the test waits
                // for it to close.
                Dialog loading = ShadowDialog.getLatestDialog();
                idleUntil(() -> !loading.isShowing());
                assertFalse(loading.isShowing());
                assertEquals(0, ((GridView) activity.findViewById(R.id.themegrid)).getAdapter().getCount());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void catalogueClosedWhileLoadingDismissesDialog() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        // The latch holds the answer back, so the load is still pending when the activity is torn
        // down.
        HttpServer server = answering(go, "{\"listdata\":[]}");
        try {
            // Pause, stop and destroy run while the request is still waiting, and afterwards the
            // dialog must already be closed.
            Robolectric.buildActivity(NotificationDisplayClass.class).setup().pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Releasing the latch first lets the blocked handler finish, so stop(1) does not have
            // to wait out its one-second delay.
            go.countDown();
            server.stop(1);
        }
    }

    @Test
    public void catalogueOfflineShowsMessage() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        NotificationDisplayClass activity = Robolectric.buildActivity(NotificationDisplayClass.class).setup().get();
        assertEquals("Please check your internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, ((GridView) activity.findViewById(R.id.themegrid)).getAdapter().getCount());
    }
}
