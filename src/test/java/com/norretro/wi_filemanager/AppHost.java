package com.norretro.wi_filemanager;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's host for the README's start command (not a test; surefire skips it by name): opens
 * MainActivity, grants the permissions that it asks for as the system would, taps the main button
 * once as the user would, then keeps the main looper running and prints the main text and the IP
 * line whenever they change, until it is killed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Phone.open();
        Phone.answerPermissions(activity, true);
        activity.getMainBtnView().performClick();
        TextView ipAddress = activity.findViewById(R.id.ipAddress);
        String shown = "";
        while (true) {
            String now = "Phone: " + Phone.mainText(activity) + " | " + ipAddress.getText();
            if (!now.equals(shown))
                System.out.println(shown = now);
            Thread.sleep(100);
        }
    }
}
