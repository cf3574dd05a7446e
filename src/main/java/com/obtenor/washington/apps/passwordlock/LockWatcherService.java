package com.obtenor.washington.apps.passwordlock;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.appthruster.utils.DataBase;

/**
 * The lock watcher: about once a second it finds the app that last came to the front and, when
 * that app is locked in "getapppackage", starts LockActivity for it. After the right PIN
 * LockActivity writes "Lock" = "True", and the same app is let through until another comes to the
 * front.
 */
public class LockWatcherService extends Service {

    Handler handler = new Handler(Looper.getMainLooper());
    String lastPackage;

    Runnable watch = new Runnable() {
        @Override
        public void run() {
            checkFrontApp();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(watch);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(watch);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void checkFrontApp() {
        String front = null;
        long now = System.currentTimeMillis();
        UsageEvents events = ((UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE)).queryEvents(now - 5000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            }
        }
        // This app's own screens, the lock screen among them, are passed over.
        if (front == null || front.equals(getPackageName())) {
            return;
        }
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        if (front.equals(lastPackage) && pref.getString("Lock", "True").equals("True")) {
            return;
        }
        lastPackage = front;
        DataBase db = new DataBase(this).open();
        boolean locked = db.isLocked(front);
        db.close();
        if (locked) {
            pref.edit().putString("Lock", "False").commit();
            Intent intent = new Intent(this, LockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Packagename", front);
            startActivity(intent);
        }
    }
}
