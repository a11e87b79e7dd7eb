/*
 * Robolectric tests that drive MainActivity through the Phone helper. They cover the launch state
 * and permission request, granting or denying the permissions, the main button starting and
 * stopping the servers on ports 8080 and 9090, the commands tab's list and example dialog, and the
 * help tab. Each test gets a freshly opened activity, and tearDown stops any running servers so
 * that the next test can bind the same ports.
 */
package com.norretro.wi_filemanager;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norretro.wi_filemanager.Handlers.ConnectionHandler;
import com.norretro.wi_filemanager.Handlers.PermissionRequestHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opened anew by setUp before each test, so no view state or dialog carries over between
     * tests.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Phone.open();
    }

    @After
    public void tearDown() {
        // stopServers toggles the server only when the handler is a running ConnectionHandler, so
        // tests that never granted the permissions, or already stopped the servers, pass through
        // unchanged; a test that fails midway would otherwise leave the ports bound.
        Phone.stopServers(activity);
    }

    /**
     * Returns one of View.VISIBLE, INVISIBLE or GONE for a view looked up in the activity's own
     * layout.
     */
    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Searches inside the given view rather than the activity, so it also reads list rows and
     * dialog windows.
     */
    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTheSessionViewAndTheAddressAndAsksForThePermissions() {
        assertEquals(View.VISIBLE, visibility(R.id.session_view));
        assertEquals(View.VISIBLE, visibility(R.id.msg_permissions));
        String address = text(activity.getWindow().getDecorView(), R.id.ipAddress);
        // Both forms are accepted, so the result doesn't depend on whether the machine running the
        // test has a usable IPv4 address.
        assertTrue(address, address.matches("http://\\d+\\.\\d+\\.\\d+\\.\\d+:8080")
                || address.equals(activity.getString(R.string.connect_wifi_str)));
        // The order counts: the array is compared element by element with what the activity
        // requested.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedPermissionsHandOverToTheConnectionHandler() {
        // Grants the permissions and feeds the result back to the activity, which swaps its
        // handler and shows the navigation bar.
        Phone.answerPermissions(activity, true);
        assertTrue(activity.getHandler() instanceof ConnectionHandler);
        assertEquals(View.VISIBLE, visibility(R.id.navigation));
        assertEquals(View.INVISIBLE, visibility(R.id.msg_permissions));
    }

    @Test
    public void deniedPermissionsShowTheErrorDialogWithOkayAndBye() {
        // Kept so that its identity can show whether Okay really made a new request.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        Phone.answerPermissions(activity, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.perm_error_str), shadowOf(dialog).getMessage().toString());

        // Okay asks again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted to the main looper run before the dialog and the request are
        // checked.
        Phone.idle();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        // A different request object proves that Okay asked for the permissions again.
        assertNotSame(first, second);

        // Bye only closes the dialog.
        Phone.answerPermissions(activity, false);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.bye), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertFalse(dialog.isShowing());
        // The same object as before: Bye made no new request, and the activity stays with its
        // permission handler.
        assertSame(second, shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.getHandler() instanceof PermissionRequestHandler);
    }

    /**
     * Passes only if connecting fails. There is no wait here, so the port must already be closed
     * when the call returns.
     */
    private void assertRefused(int port) {
        try {
            new Socket("127.0.0.1", port).close();
            fail("port " + port + " still listens");
        } catch (IOException expected) {
        }
    }

    @Test
    public void mainButtonStartsAndStopsBothServers() throws Exception {
        Phone.answerPermissions(activity, true);
        View button = activity.getMainBtnView();

        button.performClick();
        assertEquals(activity.getString(R.string.stop_txt), Phone.mainText(activity));
        assertEquals(View.GONE, visibility(R.id.startTxt));
        // awaitListening retries for up to 250 × 20 ms, about 5 s. The probe connection is closed
        // at once.
        Phone.awaitListening(8080).close();
        Phone.awaitListening(9090).close();
        // The session help dialog appears on the first start. Its positive button is the choice
        // that the preference check below confirms as remembered.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.info_title), shadowOf(help).getTitle().toString());
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        button.performClick();
        assertEquals(activity.getString(R.string.start_txt), Phone.mainText(activity));
        assertRefused(8080);
        assertRefused(9090);

        // "Don't show again" is remembered, and Back stops the servers.
        button.performClick();
        Phone.awaitListening(8080).close();
        // The same dialog object as before means that the second start showed no new help dialog.
        assertSame(help, ShadowAlertDialog.getLatestAlertDialog());
        // The default of true makes a missing key fail the assertion, so only an explicit false
        // passes.
        assertFalse(activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("main_h", true));
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.start_txt), Phone.mainText(activity));
        assertRefused(8080);
        assertRefused(9090);
    }

    @Test
    public void commandsTabListsTheCommandsAndShowsAnExample() {
        Phone.answerPermissions(activity, true);
        // Selecting the item switches the visible view and shows the commands help dialog, as the
        // next assertions check.
        activity.getNavView().setSelectedItemId(R.id.navigation_cmd);
        assertEquals(View.VISIBLE, visibility(R.id.cmd_view));
        assertEquals(View.INVISIBLE, visibility(R.id.session_view));
        assertEquals(activity.getString(R.string.cmd_help_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ListView list = activity.findViewById(R.id.cmdListView);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        // A null convertView makes the adapter build each row fresh, so every row's text is read
        // independently.
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(text(adapter.getView(i, null, list), R.id.command_list_item_cmdTxt));
        assertEquals(Arrays.asList("ls", "cd", "echo", "cat", "touch", "mkdir", "rm", "cp", "mv", "find",
                "help", "dwn", "upl", ">", ">>", ";"), names);
        // Position 9 is "find" in the list asserted above.
        View find = adapter.getView(9, null, list);
        assertEquals(activity.getString(R.string.desc_find), text(find, R.id.command_list_item_descTxt));

        // Position and id are both 9, matching the row that was just built.
        list.performItemClick(find, 9, 9);
        Dialog example = ShadowDialog.getLatestDialog();
        assertTrue(example.isShowing());
        assertEquals("find -r *.jpg\nfind -d -r Cam*", text(example.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void helpTabShowsTheHelpText() {
        Phone.answerPermissions(activity, true);
        activity.getNavView().setSelectedItemId(R.id.navigation_help);
        assertEquals(View.VISIBLE, visibility(R.id.help_view));
        assertEquals(View.INVISIBLE, visibility(R.id.session_view));
        assertEquals(View.GONE, visibility(R.id.cmd_view));
        // The help text is expected to be the first child of the help view's layout.
        TextView help = (TextView) ((ViewGroup) activity.findViewById(R.id.help_view)).getChildAt(0);
        assertEquals(activity.getString(R.string.help_text), help.getText().toString());
    }
}
