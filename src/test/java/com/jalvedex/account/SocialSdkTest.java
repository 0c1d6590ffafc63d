/*
 * Drives the social SDK under Robolectric against a local SocialServer. Before each test, the
 * session is logged out, a fresh Activity is built and initialize is called, and the test waits
 * until AccountInfo reports a connection. The tests cover the registration and away login dialogs,
 * score submission, the dispatch of server command arrays to delegates and AccountInfo, the
 * WebScriptBase script bridge, and the ActivityNavigator's exit dialog and link routing. SocialSdk
 * and AccountInfo are reached through getInstance, so scores and nickname carry from one call to
 * the next within a test. The await helper from SocialViewTest idles the main looper while it
 * polls.
 */
package com.jalvedex.account;

import static com.mg.SocialViewTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.caldaza.hunter.ViewIds;
import com.jalvedex.base.EntryActivity;
import com.jalvedex.chat.FriendsActivity;
import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.PPYSocial;
import com.jalvedex.web.WebActivity;
import com.jalvedex.web.WebScriptBase;
import com.jalvedex.web.WebViewController;

import host.SocialServer;
import host.Views;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The social SDK's own entries on the service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialSdkTest {
    private Activity activity;
    /**
     * Every test works on the object SocialSdk.getInstance hands out; initialize below re-runs its
     * setup before each test.
     */
    private final SocialSdk sdk = SocialSdk.getInstance();

    @BeforeClass
    public static void startServer() {
        // The server is started once for the class, and a false return fails the class before any
        // test runs.
        assertTrue(SocialServer.start());
    }

    @Before
    public void initialize() {
        // Logging out first makes each test begin as a guest, whatever an earlier test signed
        // into.
        AppRuntime.getSession().logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The connection is polled for rather than asserted at once, so every test can rely on a
        // connected account and its UID.
        sdk.initialize(activity, new ConfigSnapshot("test", "test", PPYSNSRegion.GLOBAL, null, null, 1, 0, true, true,
            Activity.class, com.caldaza.hunter.R.class));
        await(() -> AccountInfo.getInstance().isConnected());
    }

    /**
     * Reads a TextView's text inside a dialog; an id that is missing throws a
     * NullPointerException, and a view that is not a TextView throws a ClassCastException.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void registrationRefusesAnEmptyNameAndAnotherAccountSignsIn() {
        // The dialog call is expected to return the request code it was given, 5, and the dialog
        // it shows is then taken as the latest one.
        assertEquals(5, new RegistrationManager(activity).showRegistrationDialog(5, true));
        RegistrationDialog registration = (RegistrationDialog) ShadowDialog.getLatestDialog();
        // Confirming with the name left empty must keep the dialog open and show a validation
        // message.
        registration.findViewById(ViewIds.confirmButton).performClick();
        assertEquals("Please enter a user name.", text(registration, ViewIds.validationView));

        // The away button leads to a chooser, and its papayaButton opens the away login dialog.
        registration.findViewById(ViewIds.awayButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.papayaButton).performClick();
        AwayLoginDialog login = (AwayLoginDialog) ShadowDialog.getLatestDialog();
        login.usernameBox.setText("bob@");
        assertEquals("bob@gmail.com", login.usernameBox.getAdapter().getItem(0));
        login.usernameBox.setText("player@example.com");
        // An empty password is rejected with no await, so no server answer is needed for it.
        login.passwordBox.setText("");
        login.findViewById(ViewIds.loginButton).performClick();
        assertEquals("The password is not valid.", text(login, ViewIds.validationView));
        login.passwordBox.setText("wrong");
        // A wrong password is judged by the server, so its message arrives later and is polled
        // for.
        login.findViewById(ViewIds.loginButton).performClick();
        await(() -> text(login, ViewIds.validationView).equals("The email or the password is wrong."));
        login.passwordBox.setText("hunter2");
        login.findViewById(ViewIds.loginButton).performClick();
        // The right credentials sign in as the server's account named Archer; afterwards no dialog
        // may remain open and the account must not be a casual one.
        await(() -> "Archer".equals(AccountInfo.getInstance().getNickname()));
        assertFalse(login.isShowing() || registration.isShowing() || RegistrationDialog.dialogShowing);
        assertFalse(AccountInfo.getInstance().isCasual());
    }

    @Test
    public void scoresAreSignedOverTheRawBoardNameAndUpdatesAdd() {
        // The board name holds spaces and parentheses, and it is used as is in every call that
        // follows.
        String board = "Stage ranking (hard)";
        sdk.setScore(activity, 5, board);
        await(() -> AccountInfo.getInstance().getScore(board) == 5);
        // updateScore adds to the figure already held: 5 + 2 = 7, readable at once without an
        // await.
        sdk.updateScore(activity, 2, board);
        assertEquals(7, AccountInfo.getInstance().getScore(board));
        sdk.setScore(activity, 3, board);
        // the service keeps the best, and its answer replaces the local figure
        await(() -> AccountInfo.getInstance().getScore(board) == 7);
        // Only the first ten characters are compared, which is enough to see that the list opens
        // with an entry of rank 1.
        assertEquals("[{\"rank\":1", WebScriptBase.newWebScript(new PapayaWebView(activity)).listLocalScores_name_(1, board).substring(0, 10));
    }

    @Test
    public void scriptSavesNewKeysAndBuildsWidgetsOnAPageWithoutController() {
        // A page whose controller is null checks that saving keys and building widgets still work
        // without a controller.
        WebScriptBase script = WebScriptBase.newWebScript(new PapayaWebView(activity) {
            @Override
            public WebViewController getController() {
                return null;
            }
        });
        // Writes a key that is not yet present and reads it back, so the value must have been
        // saved.
        script.db_scope_key_value_("game", 1, "level", "3");
        assertEquals("3", script.db_scope_key_("game", 1, "level"));
        script.avatarBarCreate_json_x_y_w_h_("avatars", "{}", 0, 0, 100, 40);
        script.horibarCreate_json_x_y_w_h_("tabs", "{}", 0, 40, 100, 40);
        script.menuCreate_json_x_y_w_h_("menu", "{}", 0, 80, 100, 40);
        // Idling the main looper runs any work the widget calls left there before the frame is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected frame is all zeros, not the rectangle passed when the menu was created.
        assertEquals("[0, 0, 0, 0]", script.menuFrame_("menu"));
    }

    @Test
    public void serverCommandsAreDispatched() throws Exception {
        ArrayList<String> calls = new ArrayList<>();
        // Each callback appends a string, so the order of the calls can be compared as one list.
        sdk.addDelegate(new PPYSocial.Delegate() {
            public void onAccountChanged(int from, int to) { calls.add("account " + from + ">" + to); }
            public void onScoreUpdated() { calls.add("scores"); }
            public void onSessionUpdated() { calls.add("session"); }
        }, false);
        int uid = AccountInfo.getInstance().getUID();
        // Command 0 carries a UID 100 above the current one; the expected list starts with
        // onAccountChanged from the old UID to the new one, followed by a session update.
        sdk.handleResponse(new JSONArray().put(0).put(uid + 100).put("key").put(3600).put("Robin").put(0).put(1).put(0)
            .put("sid").put("").put("").put(0).put(0));
        // Command 4 carries a board and score pair; it sets "kills" to 12 and brings the "scores"
        // callback.
        sdk.handleResponse(new JSONArray("[4, [\"kills\", 12]]"));
        // Command 3 replaces the nickname.
        sdk.handleResponse(new JSONArray("[3, \"Robin Hood\"]"));
        // Command 1 lists friends as id and name pairs, 9 "Zed" then 8 "Amy"; listFriends_ later
        // returns them with Amy first.
        sdk.handleResponse(new JSONArray("[1, 9, \"Zed\", 8, \"Amy\"]"));
        // Command 6 brings a toast that shows its second and third fields as "Hello: there"; its
        // other fields are not checked.
        sdk.handleResponse(new JSONArray("[6, \"\", \"Hello\", \"there\", 5000, \"top\", 100]"));
        // Callbacks and the toast go through the main looper, so it is idled before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[account " + uid + ">" + (uid + 100) + ", session, scores, session]", calls.toString());
        assertEquals(12, AccountInfo.getInstance().getScore("kills"));
        assertEquals("Robin Hood", AccountInfo.getInstance().getNickname());
        assertEquals("[8,\"Amy\",9,\"Zed\"]", WebScriptBase.newWebScript(new PapayaWebView(activity)).listFriends_(0));
        assertEquals("Hello: there", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigatorShowsTheExitDialogAndRoutesLinks() {
        // The navigator is told the activity was created and resumed, which makes it the active
        // activity that hosts the dialog.
        ActivityNavigator.onCreated(activity);
        ActivityNavigator.onResumed(activity);
        // Dialog 9 is the exit prompt; Views.texts joins its texts with " | ".
        ActivityNavigator.showOverlayDialog(9, activity);
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Warning | Do you want to quit? | No | Yes", Views.texts(exit.getWindow().getDecorView()));
        Views.withText(exit.getWindow().getDecorView(), "Yes").performClick();
        // Choosing Yes must finish the hosting activity.
        assertTrue(activity.isFinishing());
        // the active activity is gone: the cached dialog of another one is dropped, none is built
        ActivityNavigator.onResumed(new Activity());
        // Repeated collections give the navigator's hold on the new, unreferenced activity a
        // chance to clear; the loop stops once getActiveActivity returns null, or after 50 tries.
        for (int i = 0; i < 50 && ActivityNavigator.getActiveActivity() != null; i++) {
            System.gc();
        }
        ActivityNavigator.showOverlayDialog(9, activity);
        // No new dialog may be shown, so the latest dialog is still the earlier exit prompt.
        assertEquals(exit, ShadowDialog.getLatestDialog());

        ActivityNavigator.openPRIALink(activity, "friends://");
        ActivityNavigator.openPRIALink(activity, "static_leaderboard", "game");
        ActivityNavigator.openPRIALink(activity, "static_invite");
        // the last started comes first
        Intent page = shadowOf(activity).getNextStartedActivity();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        Intent friends = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(EntryActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("game", tab.getStringExtra("active_tab"));
        assertEquals("static_invite", page.getStringExtra("init_url"));
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
    }
}
