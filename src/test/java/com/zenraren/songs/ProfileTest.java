/*
 * Drives the profile screens after a login. ModifyInfoActivity is checked for the nickname and
 * gender it shows, for a gender picked from its list, and for an avatar that a picker hands back
 * as a file Uri and that is then uploaded to the test server. ModifyNameActivity is checked for
 * its live character counter, its 15-character cap, and saving a nickname on back only when it
 * changed. Each save is awaited through its toast before UserSession is read.
 */
package com.zenraren.songs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.ui.ModifyInfoActivity;
import com.zenraren.songs.ui.ModifyNameActivity;
import com.zenraren.songs.util.UserSession;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, its avatar, gender and nickname. */
public class ProfileTest extends AppTestCase {

    /**
     * Reads a view's text by id; the cast assumes the id names a TextView in that activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void genderFromTheListAndAvatarFromThePicker() throws Exception {
        login();
        ModifyInfoActivity profile = launch(ModifyInfoActivity.class);
        assertEquals(UserSession.getUserInfo().getNick_name(), text(profile, R.id.tv_nickname));
        assertEquals("未知", text(profile, R.id.tv_gender));

        profile.findViewById(R.id.item_gender).performClick();
        // Picks the list entry by its label; the session then stores gender code 2 for it.
        clickText(profile, "女");
        waitUntil("the gender", () -> "性别修改成功".equals(toast()));
        assertEquals("女", text(profile, R.id.tv_gender));
        assertEquals(2, UserSession.getUserInfo().getGender());

        // A real 80 by 40 PNG in the cache directory stands as the picked photo, so the upload has
        // file bytes to send.
        File picked = new File(app.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.iv_avatar).performClick();
        // Lets the click's work run before the started-for-result request is read back.
        idle(10);
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Answers that request as a picker would, with RESULT_OK and the file's Uri as data.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil("the upload", () -> "头像修改成功".equals(toast()));
        assertTrue(UserSession.getUserInfo().getHeader_img().startsWith(server.getBaseUrl() + "/files/avatar/"));
    }

    @Test
    public void nicknameCountsAndSavesOnBackWhenChanged() {
        login();
        ModifyNameActivity rename = launch(ModifyNameActivity.class);
        EditText name = rename.findViewById(R.id.et_name);
        // The counter reads the current length over 15, e.g. "2/15" after two characters.
        assertEquals(name.length() + "/15", text(rename, R.id.tv_num));
        name.setText("小明");
        assertEquals("2/15", text(rename, R.id.tv_num));
        // Sixteen characters go in, and the field keeps only 15.
        name.setText("一二三四五六七八九十一二三四五六");
        assertEquals(15, name.length());
        name.setText("小明");
        rename.onBackPressed();
        waitUntil("the save", rename::isFinishing);
        assertEquals("昵称修改成功", toast());
        assertEquals("小明", UserSession.getUserInfo().getNick_name());

        // With nothing changed, back finishes the screen at once, with no save to wait for.
        ModifyNameActivity unchanged = launch(ModifyNameActivity.class);
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
    }
}
