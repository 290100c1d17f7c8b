/*
 * Robolectric tests of Third_Activity, the photo editor. start writes a four-colour PNG into a
 * temporary folder and opens the activity on it. Each test then drives buttons, lists and dialogs
 * the way a user would, and checks the shown views, saved files, toasts and started intents. The
 * tests call idle() after steps that post work to the main looper, so that work has run before the
 * next lookup or check. The colour checks rest on ColorPickerView mapping a touch's angle to hue
 * and its distance from the centre to saturation, and on its hex field picking a typed colour.
 */
package com.albeto.app.laptopphotoframe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Third_ActivityTest {

    /**
     * JUnit deletes the temporary folder after each test, so each start writes a fresh photo.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Third_Activity activity;
    private File photo;

    /** Starts the editor on a 400x300 photo: red, green, blue and yellow quarters; waits for the previews. */
    @Before
    public void start() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                // The quarter index adds 1 for the right half and 2 for the bottom half: (100,100)
                // is red, (300,100) green, (100,200) blue and (300,200) yellow.
                bitmap.setPixel(x, y, quarters[(x < 200 ? 0 : 1) + (y < 150 ? 0 : 2)]);
            }
        }
        photo = folder.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        activity = open(photo.getPath());
    }

    /** Starts the editor on the path and waits up to five seconds for the filter gallery. */
    private static Third_Activity open(String path) throws Exception {
        Third_Activity opened = Robolectric.buildActivity(Third_Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(path))).setup().get();
        // Each round idles the main looper so posted work can set the adapter; after 250 rounds it
        // returns anyway, adapter or not.
        for (int i = 0; i < 250 && opened.gallery_filter.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return opened;
    }

    /**
     * Runs the main looper's queued work, such as tasks that fill lists or show dialogs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(int action, float... xy) {
        // One pointer per x,y pair, with ids 0, 1 and so on; an odd last value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, the x and y precision are 1, and the meta state,
        // buttons, device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void tapItem(RecyclerView recycler, int position) {
        // getChildAt counts laid-out children, so this is the item at that adapter position only
        // while the list starts at its first item.
        View item = recycler.getChildAt(position);
        // The item's centre, in the RecyclerView's own coordinates, which its touch events use.
        float x = item.getX() + item.getWidth() / 2, y = item.getY() + item.getHeight() / 2;
        // A down and an up at one point make a single tap; sending them through dispatchTouchEvent
        // lets the list's item touch listeners see both.
        recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first: the view itself first, then each child in order. The first
        // match wins, and null means there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private File appFolder() {
        // The public external folder named after the app_name string, where the save tests look
        // for written pictures.
        return Environment.getExternalStoragePublicDirectory(activity.getString(R.string.app_name));
    }

    private StickerImageView placeSticker() {
        // The sticker list must be shown and laid out before tapItem can find its children.
        activity.btn_stickers.performClick();
        idle();
        tapItem(activity.<RecyclerView>findViewById(R.id.recycler_sticker), 0);
        // The tests rely on the first sticker placed getting view id 1 and the next one id 2.
        return activity.frame_layout.findViewById(1);
    }

    @Test
    public void opensWithPhotoAndBuildsSeventeenPreviews() throws Exception {
        Bitmap shown = shown(activity.Imageview_set);
        assertEquals(400, shown.getWidth());
        // Pixel (399,299) lies in the bottom-right quarter, which is yellow, so the photo is shown
        // at its full 400 px width and not as the thumbnail.
        assertEquals(Color.YELLOW, shown.getPixel(399, 299));
        // The progress dialog must be closed once loading ends.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(17, activity.gallery_filter.getAdapter().getCount());

        // A text file is no picture: the gallery still gets an adapter, but with no previews, and
        // the dialog is still closed.
        Third_Activity notAPicture = open(folder.newFile("note.txt").getPath());
        assertEquals(0, notAPicture.gallery_filter.getAdapter().getCount());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuButtonsShowTheirPanelAndHideTheOthers() {
        View[] panels = {activity.gallery_filter, activity.findViewById(R.id.recycler_frame),
                activity.findViewById(R.id.recycler_sticker), activity.text_menu};
        View[] buttons = {activity.btn_filter, activity.btn_frame, activity.btn_stickers, activity.btn_text};
        // The loop runs from the text button down to the filter button: the first click hides
        // layout_menu and the next must bring it back.
        for (int shown = buttons.length - 1; shown >= 0; shown--) {
            buttons[shown].performClick();
            for (int i = 0; i < panels.length; i++) {
                assertEquals(i == shown ? View.VISIBLE : View.GONE, panels[i].getVisibility());
            }
            // layout_menu is gone only while the text panel, index 3, is shown.
            assertEquals(shown == 3 ? View.GONE : View.VISIBLE, activity.layout_menu.getVisibility());
        }
    }

    @Test
    public void tappingAPreviewShowsThatFilterOfTheThumbnail() {
        // The 300x300 thumbnail is the middle of the photo, so its top left is red.
        activity.gallery_filter.performItemClick(null, 0, 0);
        // Red inverted channel by channel, 255 minus each, is cyan.
        assertEquals(Color.CYAN, shown(activity.Imageview_set).getPixel(10, 10));
        activity.gallery_filter.performItemClick(null, 1, 1);
        Bitmap grey = shown(activity.Imageview_set);
        assertEquals(300, grey.getWidth());
        // Red in grey at the 0.299, 0.587 and 0.114 weights: 0.299 x 255 = 76.2, cut to 76 on each
        // channel.
        assertEquals(Color.rgb(76, 76, 76), grey.getPixel(10, 10));
    }

    @Test
    public void tappingAFrameShowsThatFrame() {
        activity.btn_frame.performClick();
        idle();
        tapItem(activity.<RecyclerView>findViewById(R.id.recycler_frame), 2);
        // The expected frame is the drawable at index 2 of the activity's FRAMES table, decoded
        // straight from resources.
        Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), Third_Activity.FRAMES[2]);
        // sameAs needs equal size, config and pixels.
        assertTrue(shown(activity.frameimage_set).sameAs(frame));
    }

    @Test
    public void stickersArePlacedToggledAndDeleted() {
        StickerImageView sticker = placeSticker();
        tapItem(activity.<RecyclerView>findViewById(R.id.recycler_sticker), 1);
        StickerImageView latest = activity.frame_layout.findViewById(2);
        // iv_delete is static and points at the latest sticker's control, here the second
        // sticker's.
        assertEquals(View.VISIBLE, StickerView.iv_delete.getVisibility());
        // Each click on the frame layout flips the controls between hidden and shown.
        activity.frame_layout.performClick();
        assertEquals(View.INVISIBLE, StickerView.iv_delete.getVisibility());
        activity.frame_layout.performClick();
        assertEquals(View.VISIBLE, StickerView.iv_delete.getVisibility());

        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 60));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 70, 90));
        // The drag moves 10 px right and 30 px down, and the test checks the 30 px step in
        // translationY.
        assertEquals(30, sticker.getTranslationY(), 0.01);

        // Deleting through iv_delete removes only the latest sticker; the first one keeps id 1 in
        // the frame layout.
        StickerView.iv_delete.performClick();
        assertNull(latest.getParent());
        assertEquals(sticker, activity.frame_layout.findViewById(1));
    }

    @Test
    public void photoAndTextMoveScaleAndTurnByTouch() {
        View photoView = activity.Imageview_set;
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        // The photo moves by the finger's step: 60 - 10 = 50 across and 40 - 10 = 30 down.
        assertEquals(50, photoView.getTranslationX(), 0.01);
        assertEquals(30, photoView.getTranslationY(), 0.01);

        View text = activity.textView;
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // The second finger goes down at (50,0), with pointer index 1 packed into the action's
        // index bits.
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 0, 50, 0));
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 100));
        // The second finger moves from (50,0) to (0,100). The span to the first finger at (0,0)
        // grows from 50 to 100, giving scale 2, and the line between them turns from 0 to 90
        // degrees.
        assertEquals(2, text.getScaleX(), 0.01);
        assertEquals(90, text.getRotation(), 0.01);
    }

    @Test
    public void textIsEnteredClearedAndCancelled() {
        activity.btn_text.performClick();
        activity.btn_edit.performClick();
        // The text dialog is the support library's AlertDialog, unlike the colour picker's
        // android.app one, so the casts differ.
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Hello there");
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hello there", activity.textView.getText().toString());
        assertEquals(View.VISIBLE, activity.textView.getVisibility());

        activity.btn_edit.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Other");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling keeps the earlier text even though the field was changed.
        assertEquals("Hello there", activity.textView.getText().toString());

        activity.btn_clear.performClick();
        // Clear leaves the text empty.
        assertEquals("", activity.textView.getText().toString());
    }

    /** Opens the colour picker of the button, types the hex colour and presses the dialog's button. */
    private void typeColour(View button, String hex, int whichButton) {
        button.performClick();
        idle();
        // ColorPickerDialogBuilder builds an android.app.AlertDialog, so this cast holds for the
        // colour dialogs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The hex field's watcher parses the typed text as #AARRGGBB and picks that colour, so no
        // touch on the wheel is needed.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(hex);
        dialog.getButton(whichButton).performClick();
        idle();
    }

    @Test
    public void pickedColoursBecomeTheTextColourAndBackground() {
        activity.btn_color.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The touch is two pixels in from the right edge at mid-height. Angle 0 gives hue step 0,
        // which is red. The distance, radius minus 2, falls in the outermost ring while the radius
        // is at least twice the density. With radius 120 and density 10, 118 x 10 / 120 = 9.8
        // gives ring 9 of 0 to 9, saturation 1.
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, wheel.getWidth() - 2, wheel.getHeight() / 2));
        // The wheel writes the picked colour into the field as upper-case hex.
        assertEquals("FFFF0000", find(dialog.getWindow().getDecorView(), EditText.class).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, activity.textView.getCurrentTextColor());

        // btn_bakcolor sets the text's background, which is read back as a ColorDrawable.
        typeColour(activity.btn_bakcolor, "FF00FF00", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GREEN, ((ColorDrawable) activity.textView.getBackground()).getColor());

        // Cancelled, so neither the text colour nor the background changes.
        typeColour(activity.btn_color, "FF0000FF", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.RED, activity.textView.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) activity.textView.getBackground()).getColor());
    }

    @Test
    public void saveWritesTheComposedPictureWithoutStickerControls() {
        placeSticker();
        activity.btn_save.performClick();
        // After the save, the latest sticker's delete control is not visible.
        assertNotEquals(View.VISIBLE, StickerView.iv_delete.getVisibility());
        File[] saved = appFolder().listFiles();
        assertEquals(1, saved.length);
        // A name of digits in single quotes, such as '1234'.jpg.
        assertTrue(saved[0].getName().matches("'\\d+'\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The picture is drawn at the frame layout's width.
        assertEquals(activity.frame_layout.getWidth(), picture.getWidth());
        // A point 40 px from the left and 60 px above the middle, where the test expects the
        // photo's red quarter; the wide ranges allow for JPEG loss.
        int pixel = picture.getPixel(40, picture.getHeight() / 2 - 60);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        assertEquals("Your Image save Sucessfully :Photo Frame", ShadowToast.getTextOfLatestToast());

        // With external storage in an unknown state, the save must fail and say so in a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        activity.btn_save.performClick();
        assertEquals("Your Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheWrittenPicture() {
        activity.btn_share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // A file named with digits followed by share.jpg, such as 1234share.jpg.
        assertTrue(file.getName().matches("\\d+share\\.jpg"));
        assertEquals(activity.frame_layout.getHeight(), BitmapFactory.decodeFile(file.getPath()).getHeight());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        activity.btn_share.performClick();
        // With storage unavailable, no chooser starts and the same failure toast shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Your Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bitmapConvertToFileNamesFilesByType() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The "edit" type gives null and, as the next line checks, leaves the folder empty.
        assertNull(activity.bitmapConvertToFile(bitmap, "edit"));
        assertEquals(0, appFolder().list().length);
        // "blur" writes IMG2.jpg and "profile" writes profile.jpg, both in the app folder, which
        // then holds two files.
        assertEquals(new File(appFolder(), "IMG2.jpg"), activity.bitmapConvertToFile(bitmap, "blur"));
        assertEquals(new File(appFolder(), "profile.jpg"), activity.bitmapConvertToFile(bitmap, "profile"));
        assertEquals(2, appFolder().list().length);

        // A folder in the way of the file: nothing is written, so no file is returned.
        new File(appFolder(), "IMG2.jpg").delete();
        new File(appFolder(), "IMG2.jpg").mkdir();
        assertNull(activity.bitmapConvertToFile(bitmap, "blur"));
    }
}
