/*
 * Checks that the Me tab shows the stored profile and that picking an avatar stores and shows the
 * chosen picture. The Gallery provider is registered under the MediaStore authority and answers
 * every query with the path of a red PNG written to the cache directory. A cancelled pick leaves
 * the avatar empty. An accepted pick stores the file path from the provider, and the test polls
 * until the red image reaches the avatar view.
 */
package com.gardaren.stepcounter;

import static com.gardaren.stepcounter.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.gardaren.stepcounter.activity.MainActivity;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics makes the PNG decode to real pixels, so isRed can read an actual colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /** The gallery: one picture, whose file path it gives in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; it must be set before
         * the provider answers a query.
         */
        static String path;

        /**
         * Ignores the URI and selection and returns one row holding path, so the projection must
         * be non-null with exactly one column, or MatrixCursor rejects it.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Only query is used by the avatar flow; the other operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void showsTheProfileAndTakesAPickedAvatar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore.setName(context, "Bea");
        SettingsStore.setAge(context, 28);
        SettingsStore.setWeight(context, 55);
        SettingsStore.setHeight(context, 165);
        // false is female here, which the sex icon check below relies on.
        SettingsStore.setSex(context, false);
        File picture = new File(context.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getAbsolutePath();
        // The provider is registered before the activity starts, so the pick result can be
        // resolved through it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        MainActivity activity = MainScreenTest.startMain();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bea", text(activity, R.id.tvNameMe));
        assertEquals("28", text(activity, R.id.tvAgeMe));
        assertEquals("55", text(activity, R.id.tvWeightMe));
        assertEquals("165", text(activity, R.id.tvHeightMe));
        ImageView sex = activity.findViewById(R.id.imgSexMe);
        assertEquals(R.drawable.ic_female_active, shadowOf(sex.getDrawable()).getCreatedFromResId());

        ImageView avatar = activity.findViewById(R.id.imgAvatarMe);
        // Tapping the avatar starts an ACTION_PICK for a result over external images.
        avatar.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // After a cancel the avatar keeps its default, the empty string.
        assertEquals("", SettingsStore.getAvatar(context));

        avatar.performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // Any id works, since Gallery ignores the URI.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The stored value is the file path from the provider's row, not the content URI.
        assertEquals(picture.getAbsolutePath(), SettingsStore.getAvatar(context));
        // The picture reaches the view later, so the loop checks up to 50 times, 100 ms apart
        // (about 5 seconds), idling the main looper each time so the posted result is applied.
        for (int i = 0; i < 50 && !isRed(avatar.getDrawable()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, isRed(avatar.getDrawable()));
    }

    /**
     * Samples only the centre pixel; any drawable that is not a bitmap, such as an icon resource,
     * counts as not red.
     */
    private static boolean isRed(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.RED;
    }
}
