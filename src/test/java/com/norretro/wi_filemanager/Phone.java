package com.norretro.wi_filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.norretro.wi_filemanager.Handlers.AppHandlerBase;
import com.norretro.wi_filemanager.Handlers.ConnectionHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens MainActivity, answers its permission request as the system would, and reads its main
 * text: the tests' helper, and the host of the README's start command.
 */
class Phone {

    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void answerPermissions(MainActivity activity, boolean granted) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (granted)
            shadowOf(activity.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /** Opens the app, grants its permissions and taps the main button: both servers listen. */
    static MainActivity startServers() throws InterruptedException, IOException {
        MainActivity activity = open();
        answerPermissions(activity, true);
        activity.getMainBtnView().performClick();
        awaitListening(8080).close();
        // The probe's terminal session shows a password; once it ends, the label is back.
        Socket probe = awaitListening(9090);
        String password = awaitPassword(activity);
        probe.close();
        awaitMainTextOtherThan(activity, password);
        return activity;
    }

    static void stopServers(MainActivity activity) {
        AppHandlerBase handler = activity.getHandler();
        if (handler instanceof ConnectionHandler && ((ConnectionHandler) handler).isRunning())
            ((ConnectionHandler) handler).StartStopServer();
        idle();
    }

    static Socket awaitListening(int port) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (IOException e) {
                Thread.sleep(20);
            }
        }
        throw new AssertionError("nothing listens on " + port);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String mainText(MainActivity activity) {
        idle();
        return ((TextView) activity.findViewById(R.id.mainTxtID)).getText().toString();
    }

    /** Waits until the main text shows something other than the given texts. */
    static String awaitMainTextOtherThan(MainActivity activity, String... texts) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            String text = mainText(activity);
            if (!Arrays.asList(texts).contains(text))
                return text;
            Thread.sleep(20);
        }
        throw new AssertionError("the main text stays " + mainText(activity));
    }

    /** Waits for a new password on the phone's main text. */
    static String awaitPassword(MainActivity activity, String... old) throws InterruptedException {
        String[] texts = Arrays.copyOf(old, old.length + 2);
        texts[old.length] = activity.getString(R.string.start_txt);
        texts[old.length + 1] = activity.getString(R.string.stop_txt);
        return awaitMainTextOtherThan(activity, texts);
    }
}
