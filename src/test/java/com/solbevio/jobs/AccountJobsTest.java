/*
 * Runs account and family flows end to end through real activities under Robolectric, against a
 * CloudServer started per test and the local DataEngine store. Static helpers come from
 * AppTestSupport, while the local ones type into fields, click views or list items and idle the
 * main looper so handlers, toasts and started activities settle before each assertion. The tests
 * cover sign-in replacing local members and weighings, an expired session leading back to login,
 * phone registration with a verification countdown, and the family screen's add, edit and delete
 * paths and its member limit.
 */
package com.solbevio.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.CropImageActivity;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.account.LoginActivity;
import com.solbevio.btcontrol.activity.family.AddRoleActivity;
import com.solbevio.btcontrol.activity.setting.FamilyActivity;
import com.solbevio.btcontrol.activity.setting.RegisterOtherActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.db.RemindWeightDBUtil;
import com.solbevio.code.db.RoleDataDBUtil;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.FileUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.stub.CloudServer;
import com.solbevio.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.solbevio.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        freshInstall();
    }

    private static DataEngine data() {
        return DataEngine.getInstance(app());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks, then idles, so anything the click posts is visible to the next line.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Fires the list's item click with no child view and with position as both position and id,
     * then idles.
     */
    private static void item(Activity a, int id, int position) {
        ((AbsListView) a.findViewById(id)).performItemClick(null, position, position);
        idle();
    }

    /**
     * Compares the latest toast with a string resource, so a test checks which message appeared,
     * not merely that one did.
     */
    private static void toast(int res) {
        assertEquals(app().getString(res), ShadowToast.getTextOfLatestToast());
    }

    private static String name(Activity main) {
        return ((TextView) main.findViewById(R.id.currName)).getText().toString();
    }

    private static List<String> names() {
        List<String> names = new ArrayList<String>();
        for (RoleInfo r : data().findRoleALL()) names.add(r.getNickname());
        return names;
    }

    /**
     * Content of the latest popup window shown through the application; the wheel pickers appear
     * there.
     */
    private static View popup() {
        return shadowOf((Application) app()).getLatestPopupWindow().getContentView();
    }

    private static void wheel(int id, int position) {
        ((WheelView) popup().findViewById(id)).setSelection(position);
    }

    /**
     * Stores a member directly with the next id from getRoleId and fixed sex, birthday and height,
     * without going through the screens.
     */
    private static RoleInfo role(String name) {
        RoleInfo r = new RoleInfo();
        r.setId(data().getRoleId());
        r.setNickname(name);
        r.setSex("女");
        r.setBirthday("1980-01-01");
        r.setHeight(160);
        data().storeRole(r);
        return r;
    }

    private static void weighing(int roleId) {
        RoleDataInfo d = new RoleDataInfo();
        d.setRole_id(roleId);
        d.setWeight(70);
        d.setWeight_time("2017-05-01 08:00:00");
        data().storeRoleData(d);
    }

    /**
     * Types the credentials and clicks sign-in; if an activity was started it advances twice with
     * next, otherwise it returns null, which is how a rejected password shows.
     */
    private static Activity signIn(Activity login, String uid, String password) throws Exception {
        type(login, R.id.login_account, uid);
        type(login, R.id.login_password, password);
        click(login, R.id.login_sure);
        return shadowOf(login).peekNextStartedActivity() == null ? null : next(next(login));
    }

    // Signing in replaces the previous account's members and weighings; an expired session leads back to login.
    @Test
    public void signInStoresAccountRolesRemindersAndExpiredTokenLeadsToLogin() throws Exception {
        CloudServer server = startServer();
        try {
            // A member with a weighing exists before sign-in, so the test can show that both are
            // replaced.
            weighing(role("Old").getId());
            Activity login = next(launch());
            // A wrong password starts nothing and shows the handler102 message.
            assertNull(signIn(login, CloudServer.DEMO_UID, "654321"));
            toast(com.solbevio.code.R.string.handler102);
            Activity main = signIn(login, CloudServer.DEMO_UID, CloudServer.DEMO_PASSWORD);
            assertEquals("Demo", name(main));
            assertEquals(1, data().getAccount().getId());
            assertEquals(CloudServer.DEMO_UID, data().getAccount().getEmail());
            // No stored preference value equals the MD5 of the password, so it is not kept even in
            // hashed form.
            assertFalse(app().getSharedPreferences(PrefsUtil.SP_NAME, 0).getAll().containsValue(StandardUtil.md5(CloudServer.DEMO_PASSWORD)));
            // The server's two members replace Old, and role 1 has no local weighings.
            assertEquals("[Demo, Lily]", names().toString());
            assertEquals(0, RoleDataDBUtil.getInstance(app()).findRoleDataAllByRoleId(1).size());
            List<RemindeWeightTimeInfo> reminds = RemindWeightDBUtil.getInstance(app()).findWeightRemindAllByAccountId(1);
            assertEquals(3, reminds.size());
            // The account's three reminders start at 07:30, unlike the 08:00 defaults a new
            // account receives.
            assertEquals("07:30", reminds.get(0).getRemind_time());

            // A restarted server leaves the app holding a session token the new server does not
            // accept, so the feedback is not stored and confirming the tip dialog opens
            // LoginActivity.
            server.stop();
            server = startServer();
            click(main, R.id.tab_setting);
            // Item 7 of the settings list opens feedback.
            item(main, R.id.setting_listview, 7);
            Activity feedback = next(main);
            type(feedback, R.id.feed_back_content, "Scale works");
            click(feedback, R.id.feed_back_send);
            assertTrue(server.getFeedback().isEmpty());
            ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
            assertEquals(LoginActivity.class, next(feedback).getClass());
        } finally {
            server.stop();
        }
    }

    // Registering by phone from the login screen, then signing in with the phone: the new account has no member yet, so its first one is made.
    @Test
    @Config(qualifiers = "h1000dp")
    public void registerByPhoneWithCodeThenSignIn() throws Exception {
        CloudServer server = startServer();
        try {
            Activity login = next(launch());
            click(login, R.id.login_register);
            Activity register = next(login);
            assertEquals(RegisterOtherActivity.class, register.getClass());
            TextView get = (TextView) register.findViewById(R.id.register_other_get_verification);
            // With no number the empty-account tip shows; ten digits give the phone-number tip
            // instead.
            click(register, R.id.register_other_get_verification);
            toast(R.string.rlAccountEmptyTip);
            type(register, R.id.register_other_phone_number, "1380013800");
            click(register, R.id.register_other_get_verification);
            toast(R.string.rlPhoneNumberTip);
            type(register, R.id.register_other_phone_number, "13800138000");
            type(register, R.id.register_other_password, "abc");
            click(register, R.id.register_other_get_verification);
            // The button becomes a countdown from 120; five seconds of main-looper time bring it
            // to 115, and it stays unclickable meanwhile.
            assertEquals("120", get.getText().toString());
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals("115", get.getText().toString());
            assertFalse(get.isClickable());
            click(register, R.id.register_other);
            // A three-character password is refused on submit with the 6-to-18 message.
            assertEquals("The password must be 6 to 18 characters", ShadowToast.getTextOfLatestToast());
            type(register, R.id.register_other_password, "abcdef");
            click(register, R.id.register_other);
            // Submitting with no code entered shows the verification-code tip.
            toast(R.string.rlVerificationCodeTip);
            String code = server.getCode("13800138000");
            // A wrong code is whichever of 000000 and 111111 differs from the real one, so the
            // server answers with handler104.
            type(register, R.id.register_other_verification_code, code.equals("000000") ? "111111" : "000000");
            click(register, R.id.register_other);
            toast(com.solbevio.code.R.string.handler104);
            type(register, R.id.register_other_verification_code, code);
            click(register, R.id.register_other);
            // With the right code the register screen finishes and the account's phone is stored
            // locally.
            assertTrue(register.isFinishing());
            assertEquals("13800138000", data().getAccount().getPhone());

            // The new account has id 2 and no members, so sign-in lands on AddRoleActivity rather
            // than the main screen.
            Activity add = signIn(login, "13800138000", "abcdef");
            assertEquals(AddRoleActivity.class, add.getClass());
            assertEquals(2, data().getAccount().getId());
            assertTrue(names().isEmpty());
            type(add, R.id.nicknameEidt, "Ann");
            click(add, R.id.confirmBto);
            Activity main = next(add);
            assertEquals(MainActivity.class, main.getClass());
            assertEquals("Ann", name(main));
            assertEquals("[Ann]", names().toString());
            List<String> times = new ArrayList<String>();
            // A newly made account gets the default reminders, read back in stored order.
            for (RemindeWeightTimeInfo r : RemindWeightDBUtil.getInstance(app()).findWeightRemindAllByAccountId(2)) times.add(r.getRemind_time());
            assertEquals("[08:00, 12:00, 18:00]", times.toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Sets targetSdkVersion to 30, opens the head-image dialog, writes a JPEG at the camera's
     * EXTRA_OUTPUT path or at the given album file, feeds that back as the pick result, then
     * builds the crop activity started for result and hands its result code back to the caller.
     */
    private static void camera(Activity add, int mode, File picture) throws Exception {
        add.getApplicationInfo().targetSdkVersion = 30;
        click(add, R.id.headImg);
        ShadowDialog.getLatestDialog().findViewById(mode).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // 40x30 is not square, so the square saved icon checked later shows that cropping took
        // place.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Uri uri = mode == R.id.head_photo_camera ? (Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.fromFile(picture);
        FileOutputStream out = new FileOutputStream(uri.getPath());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's result code is returned with no data intent.
        shadowOf(add).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
        idle();
    }

    /**
     * Idles first so the grid has rebound, then lists its texts.
     */
    private static String grid(Activity family) {
        idle();
        return texts(family.findViewById(R.id.family_gridview)).toString();
    }

    // Family: list with an add tile, add (camera, cm), edit (album, ft/in), delete with data, member limit.
    @Test
    @Config(qualifiers = "h1000dp")
    public void familyAddEditDeleteAndMemberLimit() throws Exception {
        Activity main = visitorMain();
        click(main, R.id.tab_setting);
        item(main, R.id.setting_listview, 0);
        ActivityController<FamilyActivity> controller = Robolectric.buildActivity(FamilyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FamilyActivity family = controller.get();
        // A visitor has one member plus the add tile.
        assertEquals("[Visitor, Add member]", grid(family));
        item(family, R.id.family_gridview, 1);
        Activity add = next(family);
        click(add, R.id.confirmBto);
        toast(R.string.nameReinput);
        type(add, R.id.nicknameEidt, "Tom");
        View sex = add.findViewById(R.id.about_sex_swithch);
        // A touch-up at the switch's right edge flips the sex; the saved role has sex 女.
        sex.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, sex.getWidth() - 1, 1, 0));
        item(add, R.id.listview, 2);
        // Wheel positions, not values: these positions give the birthday in the screen text, and
        // feet-wheel position 130 gives 180 cm while the unit is cm.
        wheel(R.id.date_select_wheel_view_year, 92);
        wheel(R.id.date_select_wheel_view_day, 2);
        popup().findViewById(R.id.date_select_button_ok).performClick();
        item(add, R.id.listview, 3);
        wheel(R.id.height_select_wheel_view_feet, 130);
        popup().findViewById(R.id.height_select_button_ok).performClick();
        item(add, R.id.listview, 4);
        View ruler = ShadowDialog.getLatestDialog().findViewById(R.id.add_weight_ruler);
        // Drags the ruler from x=100 to 80 dp left of the start in four events 500 ms apart, which
        // sets the goal weight to 51.0 kg.
        float x = 100 - 80 * app().getResources().getDisplayMetrics().density;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) ruler.dispatchTouchEvent(MotionEvent.obtain(0, i * 500, actions[i], i == 0 ? 100 : x, 100, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.add_sure).performClick();
        camera(add, R.id.head_photo_camera, null);
        assertEquals("[Back, Add member, Tom, Sex, Birthday, 1992-05-03, Height, 180 cm, Goal weight, 51.0 kg, OK, Solbevio]", screen(add).toString());
        click(add, R.id.confirmBto);
        assertTrue(add.isFinishing());
        // Pausing and resuming refreshes the grid, where Tom now sits before the add tile.
        controller.pause().resume();
        assertEquals("[Visitor, Tom, Add member]", grid(family));
        RoleInfo tom = data().findRoleALL().get(1);
        // The icon is saved under PATH_PICTURE as roleIcon plus the role id, and the crop made it
        // square.
        assertEquals("女 1992-05-03 180 51.0 " + FileUtil.PATH_PICTURE + "roleIcon" + tom.getId() + ".jpg",
                tom.getSex() + " " + tom.getBirthday() + " " + tom.getHeight() + " " + tom.getWeight_goal() + " " + tom.getIcon_image_path());
        Bitmap icon = BitmapFactory.decodeFile(tom.getIcon_image_path());
        assertEquals(icon.getWidth(), icon.getHeight());

        // In inches the height picker shows feet and inches; 6'0" is 72 in × 2.54 = 182.88, stored
        // as 183 cm.
        data().setLengthUnit(PrefsUtil.INCH);
        item(family, R.id.family_gridview, 1);
        Activity edit = next(family);
        type(edit, R.id.nicknameEidt, "Tommy");
        item(edit, R.id.listview, 3);
        wheel(R.id.height_select_wheel_view_feet, 5);
        wheel(R.id.height_select_wheel_view_inch, 0);
        popup().findViewById(R.id.height_select_button_ok).performClick();
        // The old icon is removed first, so its existence afterwards proves the album image was
        // saved again under the same path.
        new File(tom.getIcon_image_path()).delete();
        camera(edit, R.id.head_photo_album, new File(FileUtil.PATH_PICTURE, "album.jpg"));
        assertEquals("[Back, Edit member, Tommy, Sex, Birthday, 1992-05-03, Height, 6'0\", Goal weight, 51.0 kg, OK, Solbevio]", screen(edit).toString());
        click(edit, R.id.confirmBto);
        assertEquals(183, data().findRole(tom.getId()).getHeight());
        assertTrue(new File(tom.getIcon_image_path()).exists());
        // Relaunching shows the renamed member as current.
        assertEquals("Tommy", name(next(launch())));

        // Tom gets a weighing so the delete can be shown to remove his data too.
        weighing(tom.getId());
        // The right title text switches the grid to delete mode; tile 1 is rebound from the
        // adapter to read its label.
        click(family, R.id.common_right_text);
        GridView tiles = (GridView) family.findViewById(R.id.family_gridview);
        assertEquals("[Tommy]", texts(tiles.getAdapter().getView(1, tiles.getChildAt(2), tiles)).toString());
        // Tile 0 is the main member and refuses deletion; tile 1 asks for confirmation, after
        // which the role and its weighing are gone.
        item(family, R.id.family_gridview, 0);
        assertEquals("The main member cannot be deleted", ShadowToast.getTextOfLatestToast());
        item(family, R.id.family_gridview, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        assertEquals("[Visitor]", names().toString());
        assertEquals(0, RoleDataDBUtil.getInstance(app()).findRoleDataAllByRoleId(tom.getId()).size());
        assertEquals("Visitor", name(next(launch())));

        // Seven more members make eight, so position 8 is still the add tile and opens
        // AddRoleActivity.
        for (int i = 2; i <= 8; i++) role("M" + i);
        controller.pause().resume();
        item(family, R.id.family_gridview, 8);
        assertEquals(AddRoleActivity.class, next(family).getClass());
        // A ninth member fills the family: the tile at 9 now shows the myselfNoAdd toast and
        // starts nothing.
        role("M9");
        controller.pause().resume();
        while (shadowOf(family).getNextStartedActivity() != null) ;
        item(family, R.id.family_gridview, 9);
        toast(R.string.myselfNoAdd);
        assertNull(shadowOf(family).peekNextStartedActivity());
    }
}
