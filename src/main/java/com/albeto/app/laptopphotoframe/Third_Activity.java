/*
 * Builds a framed photo: it decodes the image whose path comes from the launching Intent's data,
 * shows it under a frame overlay the user picks, and lets the user apply filter previews, place
 * stickers and add a movable text label. onCreate wires every view and listener, then starts
 * FilterPreviewTask. That task makes a 300x300 thumbnail on a background thread, fills
 * mBitmapArray through loadBitmaps, and hands the array to the filter Gallery in
 * setAdapterAndListener. Save and share both capture frame_layout's drawing cache and pass it to
 * bitmapConvertToFile, which writes a JPEG into a public folder named after the app; shareImage
 * then rebuilds that file's path from the shared time field. setAdd requests a banner and an
 * interstitial ad, at creation and again on save, share and the text background-color button.
 */
package com.albeto.app.laptopphotoframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mukesh.image_processing.ImageProcessor;
import com.albeto.app.laptopphotoframe.Adapter.ImageAdapter;
import com.albeto.app.laptopphotoframe.Adapter.RecyclerView_Adapter_Frame;
import com.albeto.app.laptopphotoframe.Modle.Data_Model;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the editor state in fields because the anonymous listeners created in onCreate read and
 * change them long after onCreate returns.
 */
public class Third_Activity extends Activity {

    /**
     * Imageview_set shows the photo and is replaced by a filter variant when one is tapped;
     * frameimage_set shows the full-size frame chosen from the frame strip.
     */
    ImageView Imageview_set, frameimage_set;
    /**
     * Points only at the most recently placed sticker. Save, share and the frame_layout click
     * handler act on this one, while earlier stickers stay in the layout with no field referring
     * to them.
     */
    StickerImageView iv_sticker;
    FrameLayout frame_layout;
    Gallery gallery_filter;
    Button btn_filter, btn_frame, btn_stickers, btn_save, btn_share, btn_edit, btn_text, btn_color, btn_clear, btn_bakcolor;
    TextView textView;
    LinearLayout layout_menu, text_menu;
    InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Full-size decode of the source file, set once in onCreate; the filter variants come from a
     * separate 300x300 thumbnail, not from this bitmap.
     */
    Bitmap bmp_Image_set;
    private RecyclerView recycler_frame, recycler_sticker;
    /**
     * Millisecond stamp used in output file names. It is set by the save and share paths and again
     * inside bitmapConvertToFile, and shareImage relies on the value bitmapConvertToFile left
     * behind to find the file it just wrote.
     */
    long time;
    /**
     * sticker_placed is 0 until the first sticker is placed, then 1. Save and share read it to decide whether
     * to hide sticker controls first. sticker_inc counts placed stickers and becomes each
     * sticker's view id, so the first id is 1.
     */
    int sticker_inc = 0, sticker_placed = 0;
    /**
     * Taken from the Intent data; its string form is used directly as a file path, both in
     * onCreate and in FilterPreviewTask.
     */
    Uri uri;
    ProgressDialog pd;
    private ImageProcessor mImageProcessor;
    final Context context = this;

    /**
     * Written on the background thread in doInBackground and read on the UI thread only after
     * onPostExecute. It holds 17 variants when the thumbnail decoded, otherwise an empty array.
     */
    private Bitmap[] mBitmapArray;

    /**
     * Thumbnails for the frame strip. Index i pairs with FRAMES[i], so the two arrays must keep
     * the same order and length (20 each).
     */
    public static final Integer[] TMB_FRAMES = {
            R.mipmap.tm_1, R.mipmap.tm_2, R.mipmap.tm_3, R.mipmap.tm_4, R.mipmap.tm_5,
            R.mipmap.tm_6, R.mipmap.tm_7, R.mipmap.tm_8, R.mipmap.tm_9, R.mipmap.tm_10,
            R.mipmap.tm_11, R.mipmap.tm_12, R.mipmap.tm_13, R.mipmap.tm_14, R.mipmap.tm_15,
            R.mipmap.tm_16, R.mipmap.tm_17, R.mipmap.tm_18, R.mipmap.tm_19, R.mipmap.tm_20
    };

    /**
     * Full-size frame overlays, chosen by the position tapped in the frame strip.
     */
    public static final Integer[] FRAMES = {
            R.mipmap.img_1, R.mipmap.img_2, R.mipmap.img_3, R.mipmap.img_4, R.mipmap.img_5,
            R.mipmap.img_6, R.mipmap.img_7, R.mipmap.img_8, R.mipmap.img_9, R.mipmap.img_10,
            R.mipmap.img_11, R.mipmap.img_12, R.mipmap.img_13, R.mipmap.img_14, R.mipmap.img_15,
            R.mipmap.img_16, R.mipmap.img_17, R.mipmap.img_18, R.mipmap.img_19, R.mipmap.img_20
    };

    /**
     * Thirty sticker drawables, used both as the strip thumbnails and as the image of the sticker
     * that gets placed.
     */
    public static final Integer[] STICKERS = {
            R.mipmap.st_1, R.mipmap.st_2, R.mipmap.st_3, R.mipmap.st_4,
            R.mipmap.st_5, R.mipmap.st_6, R.mipmap.st_7, R.mipmap.st_8,
            R.mipmap.st_9, R.mipmap.st_10, R.mipmap.st_11, R.mipmap.st_12,
            R.mipmap.st_13, R.mipmap.st_14, R.mipmap.st_15, R.mipmap.st_16,
            R.mipmap.st_17, R.mipmap.st_18, R.mipmap.st_19, R.mipmap.st_20,
            R.mipmap.st_21, R.mipmap.st_22, R.mipmap.st_23, R.mipmap.st_24,
            R.mipmap.st_25, R.mipmap.st_26, R.mipmap.st_27, R.mipmap.st_28,
            R.mipmap.st_29, R.mipmap.st_30
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is inflated without the status
        // bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_third);
        uri = getIntent().getData();
        // setAdd looks up R.id.ad_view, so it has to run after setContentView; before it,
        // findViewById would return null.
        setAdd();


        Imageview_set = findViewById(R.id.imageview_set);
        frameimage_set = findViewById(R.id.frameimage_set);
        gallery_filter = findViewById(R.id.filter_gallery);
        btn_filter = findViewById(R.id.btn_filter);
        btn_frame = findViewById(R.id.btn_frame);
        btn_stickers = findViewById(R.id.btn_stickers);
        btn_save = findViewById(R.id.btn_save);
        btn_share = findViewById(R.id.btn_share);
        frame_layout = findViewById(R.id.frame_layout);
        layout_menu = findViewById(R.id.layout_menu);

        text_menu = findViewById(R.id.text_menu);
        textView = findViewById(R.id.text_view);
        btn_text = findViewById(R.id.btn_text);
        btn_edit = findViewById(R.id.btn_edit);
        btn_clear = findViewById(R.id.btn_clear);
        btn_color = findViewById(R.id.btn_color);
        btn_bakcolor = findViewById(R.id.btn_bakcolor);

        // BitmapFactory.decodeFile returns null when the path can't be decoded, and
        // setImageBitmap(null) then leaves the photo view empty.
        bmp_Image_set = BitmapFactory.decodeFile(String.valueOf(uri));
        Imageview_set.setImageBitmap(bmp_Image_set);
        Imageview_set.setOnTouchListener(new MultiTouchListener());


        // Filter previews are built off the UI thread; until onPostExecute runs, the filter
        // Gallery has no adapter and shows nothing.
        new FilterPreviewTask().execute();

        recycler_frame = findViewById(R.id.recycler_frame);
        recycler_frame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Data_Model> arrayList_frame = new ArrayList<>();

        for (int i = 0; i < TMB_FRAMES.length; i++) {
            arrayList_frame.add(new Data_Model(TMB_FRAMES[i]));
        }
        RecyclerView_Adapter_Frame adapter_frame = new RecyclerView_Adapter_Frame(Third_Activity.this, arrayList_frame);
        recycler_frame.setAdapter(adapter_frame);
        adapter_frame.notifyDataSetChanged();
        // Taps are handled by a touch listener on the RecyclerView rather than inside the adapter,
        // and the adapter position is used as the index into FRAMES.
        recycler_frame.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, tapping the third thumbnail (position 2) shows R.mipmap.img_3 over
                // the photo.
                frameimage_set.setImageResource(FRAMES[position]);
            }
        }));

        recycler_sticker = findViewById(R.id.recycler_sticker);
        recycler_sticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();

        for (int i = 0; i < STICKERS.length; i++) {
            arrayList_sticker.add(new Data_Model(STICKERS[i]));
        }
        RecyclerView_Adapter_Frame adapter = new RecyclerView_Adapter_Frame(Third_Activity.this, arrayList_sticker);
        recycler_sticker.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recycler_sticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Setting the flag tells save and share that a sticker's control items may need
                // hiding before capture.
                sticker_placed = 1;
                // Incremented before setId, so ids run 1, 2, 3…; the third sticker placed gets id
                // 3.
                sticker_inc++;
                // Each tap creates a new sticker view and reassigns iv_sticker, so only the newest
                // one stays reachable from this class.
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(STICKERS[position]);
                iv_sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Added as the last child of frame_layout, so it is drawn above the photo and the
                // frame and is included in the saved capture.
                frame_layout.addView(iv_sticker);
                // The click handler is replaced on every placement. It toggles the newest
                // sticker's controls according to the visibility of the static
                // StickerView.iv_delete: visible means hide, otherwise show.
                frame_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StickerView.iv_delete.getVisibility() == View.VISIBLE) {
                            iv_sticker.setControlItemsHidden(true);
                        } else {
                            iv_sticker.setControlItemsHidden(false);

                        }
                    }
                });

            }
        }));

        /*
            Menu Button
         */

        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter gallery, frame strip and sticker strip are shown one at a time: each
                // menu button shows its own panel, hides the other two and the text menu, and
                // keeps layout_menu visible.
                gallery_filter.setVisibility(View.VISIBLE);
                recycler_frame.setVisibility(View.GONE);
                recycler_sticker.setVisibility(View.GONE);

                text_menu.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);


            }
        });

        btn_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_frame.setVisibility(View.VISIBLE);
                gallery_filter.setVisibility(View.GONE);
                recycler_sticker.setVisibility(View.GONE);
                text_menu.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);
            }
        });

        btn_stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_sticker.setVisibility(View.VISIBLE);
                gallery_filter.setVisibility(View.GONE);
                recycler_frame.setVisibility(View.GONE);
                text_menu.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);
            }
        });

        /*
            Save Button
         */
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch runs the same capture and save steps. Only the branch with a placed
                // sticker whose delete icon is visible differs, because it hides the sticker
                // controls first.
                if (sticker_placed == 0) {
                    setAdd();
                    time = System.currentTimeMillis();
                    // The order matters: enable, build, read the cache, write the file, then
                    // destroy. destroyDrawingCache recycles the cached bitmap, so the JPEG has to
                    // be written before that call.
                    frame_layout.setDrawingCacheEnabled(true);
                    frame_layout.buildDrawingCache();
                    Bitmap map = frame_layout.getDrawingCache();
                    File saved = bitmapConvertToFile(map, "full");
                    frame_layout.destroyDrawingCache();
                    // A null return from bitmapConvertToFile selects the failure message;
                    // otherwise the message names the app's folder.
                    Toast.makeText(getApplicationContext(), saved != null ? "Your Image save Sucessfully :" + getString(R.string.app_name) : "Your Image could not be saved", Toast.LENGTH_SHORT).show();
                } else if (sticker_placed == 1) {
                    // Hiding the controls before the capture keeps the sticker handles out of the
                    // saved image. They stay hidden afterwards until frame_layout is tapped again.
                    if (StickerView.iv_delete.getVisibility() == View.VISIBLE) {
                        iv_sticker.setControlItemsHidden(true);
                        setAdd();
                        time = System.currentTimeMillis();
                        frame_layout.setDrawingCacheEnabled(true);
                        frame_layout.buildDrawingCache();
                        Bitmap map = frame_layout.getDrawingCache();
                        File saved = bitmapConvertToFile(map, "full");
                        frame_layout.destroyDrawingCache();
                        Toast.makeText(getApplicationContext(), saved != null ? "Your Image save Sucessfully :" + getString(R.string.app_name) : "Your Image could not be saved", Toast.LENGTH_SHORT).show();
                    } else {
                        setAdd();
                        time = System.currentTimeMillis();
                        frame_layout.setDrawingCacheEnabled(true);
                        frame_layout.buildDrawingCache();
                        Bitmap map = frame_layout.getDrawingCache();
                        File saved = bitmapConvertToFile(map, "full");
                        frame_layout.destroyDrawingCache();
                        Toast.makeText(getApplicationContext(), saved != null ? "Your Image save Sucessfully :" + getString(R.string.app_name) : "Your Image could not be saved", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    setAdd();
                    time = System.currentTimeMillis();
                    frame_layout.setDrawingCacheEnabled(true);
                    frame_layout.buildDrawingCache();
                    Bitmap map = frame_layout.getDrawingCache();
                    File saved = bitmapConvertToFile(map, "full");
                    frame_layout.destroyDrawingCache();
                    Toast.makeText(getApplicationContext(), saved != null ? "Your Image save Sucessfully :" + getString(R.string.app_name) : "Your Image could not be saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*
            share Button
         */
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the save branches: controls are hidden first only when a sticker was
                // placed and its delete icon is visible, and every branch then shares through
                // shareImage.
                if (sticker_placed == 0) {
                    shareImage();

                } else if (sticker_placed == 1) {
                    if (StickerView.iv_delete.getVisibility() == View.VISIBLE) {
                        iv_sticker.setControlItemsHidden(true);
                        shareImage();

                    } else {
                        shareImage();
                    }
                } else {
                    shareImage();
                }
            }
        });

        btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other menu buttons, this one also hides layout_menu, so text_menu
                // replaces the whole bottom menu until filter, frame or sticker is tapped.
                text_menu.setVisibility(View.VISIBLE);
                recycler_frame.setVisibility(View.GONE);
                recycler_sticker.setVisibility(View.GONE);
                gallery_filter.setVisibility(View.GONE);
                layout_menu.setVisibility(View.GONE);

            }
        });

        // The text label gets the same multi-touch handler as the photo.
        textView.setOnTouchListener(new MultiTouchListener());
        // Edit & Add Text
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        Third_Activity.this);

                alert.setTitle("Enter Your Name Here");

                // Set an EditText view to get user input
                final EditText input = new EditText(context);
                alert.setView(input);

                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // An empty entry still sets empty text and makes the label
                                // visible.
                                String text = input.getEditableText().toString();
                                textView.setText(text);
                                textView.setVisibility(View.VISIBLE);

                            }
                        });
                alert.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();

            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is emptied; the label's visibility and its text and background
                // colors stay as they were.
                textView.setText("");
            }
        });

        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Color wheel picker with a density of 12 and an editable hex field; only the OK
                // button changes anything.
                com.flask.colorpicker.builder.ColorPickerDialogBuilder
                        .with(context)
                        .setTitle(R.string.color_dialog_title)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color == null) continue;
                                        if (sb == null) sb = new StringBuilder("Color List:");
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }

                                }
                                // selectedColor is an ARGB int and becomes the label's text color.
                                textView.setTextColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(Third_Activity.this, android.R.color.holo_blue_bright))
                        .build()
                        .show();
            }
        });

        btn_bakcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a new ad load before opening the picker.
                Third_Activity.this.setAdd();
                com.flask.colorpicker.builder.ColorPickerDialogBuilder
                        .with(context)
                        .setTitle(R.string.color_dialog_title)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color == null) continue;
                                        if (sb == null) sb = new StringBuilder("Color List:");
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }

                                }
                                // Colors only the label's background, not the frame or the photo.
                                textView.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(Third_Activity.this, android.R.color.holo_blue_bright))
                        .build()
                        .show();
            }
        });


    }// oncreat finish

    /**
     * Called from doInBackground, so it runs on the worker thread. It builds 17 variants from the
     * same input bitmap, and a tap on gallery position i later shows mBitmapArray[i].
     */
    private void loadBitmaps(Bitmap bmp_image) {

        mImageProcessor = new ImageProcessor();

        // Entry order is gallery order. For example, position 0 is the doInvert result, position 1
        // the doGreyScale result, and position 16 the input rotated by 340.
        mBitmapArray = new Bitmap[]{

                mImageProcessor.doInvert(bmp_image),
                mImageProcessor.doGreyScale(bmp_image),
                mImageProcessor.doGamma(bmp_image, 0.6, 0.6, 0.6),
                mImageProcessor.doGamma(bmp_image, 1.8, 1.8, 1.8),
                mImageProcessor.doColorFilter(bmp_image, 1, 0, 0),
                mImageProcessor.doBrightness(bmp_image, 20),
                mImageProcessor.doColorFilter(bmp_image, 0, 1, 0),
                mImageProcessor.doBrightness(bmp_image, 80),
                mImageProcessor.doColorFilter(bmp_image, 0, 0, 1),
                mImageProcessor.doBrightness(bmp_image, 40),
                mImageProcessor.createSepiaToningEffect(bmp_image, 150, .7, 0.3, .12),
                mImageProcessor.createSepiaToningEffect(bmp_image, 150, .8, .2, .0),
                mImageProcessor.decreaseColorDepth(bmp_image, 32),
                mImageProcessor.decreaseColorDepth(bmp_image, 64),
                mImageProcessor.decreaseColorDepth(bmp_image, 128),
                mImageProcessor.createContrast(bmp_image, 100),
                mImageProcessor.rotate(bmp_image, 340),

        };

    }

    /**
     * Runs only from onPostExecute, after the background task has filled mBitmapArray. Any
     * earlier call would pass null to the adapter.
     */
    private void setAdapterAndListener() {

        // With an empty array the gallery shows no items, so no click can reach mBitmapArray.
        gallery_filter.setAdapter(new ImageAdapter(this, mBitmapArray));
        gallery_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The chosen variant is built from the 300x300 thumbnail, so it replaces the
                // full-size photo with that smaller bitmap.
                Imageview_set.setImageBitmap(mBitmapArray[position]);
            }
        });
    }


    /**
     * Takes no usable parameters and returns null; its only output is mBitmapArray, which it fills
     * as a side effect.
     */
    class FilterPreviewTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background work starts and is
            // dismissed in onPostExecute.
            pd = new ProgressDialog(Third_Activity.this);
            pd.setMessage("loading");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Decodes the source a second time from the uri string, independently of
            // bmp_Image_set.
            File myFile = new File(uri.toString());
            // extractThumbnail scales and center-crops to exactly 300 by 300: for example, a
            // 1200x800 photo is scaled to 450x300 and the middle 300 columns are kept.
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(myFile.getPath()), 300, 300);
            // A path that can't be decoded gives no thumbnail, and then no previews.
            if (thumbnail == null) {
                mBitmapArray = new Bitmap[0];
            } else {
                loadBitmaps(thumbnail);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the gallery is filled, so the previews appear as the
            // spinner goes away.
            if (pd != null) {
                pd.dismiss();
            }
            setAdapterAndListener();
        }
    }

    /**
     * Captures frame_layout the same way the save button does, but writes it under the "share"
     * name before building the send Intent.
     */
    private void shareImage() {

        setAdd();

        time = System.currentTimeMillis();
        frame_layout.setDrawingCacheEnabled(true);
        frame_layout.buildDrawingCache();
        Bitmap map = frame_layout.getDrawingCache();
        File shared = bitmapConvertToFile(map, "share");
        frame_layout.destroyDrawingCache();
        // Stops before any Intent is built when the file could not be written.
        if (shared == null) {
            Toast.makeText(getApplicationContext(), "Your Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Rebuilds the path bitmapConvertToFile just used: it reset time and wrote
        // "<time>share.jpg", so with time 12345 both point to "12345share.jpg". This local uri
        // shadows the field of the same name.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(getString(R.string.app_name)), time + "share.jpg"));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Shows the system chooser titled "send" instead of picking a target app.
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a public folder named after the app, and
     * returns the file, or null when it can't be written. "edit" writes nothing and returns null.
     * "blur" and "profile" use fixed names that overwrite earlier files. "share" gives
     * "<time>share.jpg". Any other type gives the time wrapped in single quotes, for example
     * "'12345'.jpg".
     */
    public File bitmapConvertToFile(Bitmap bitmap, String btn_type) {
        // Stays null for the "edit" type and after any failure, which callers treat as "not
        // saved".
        File localFile = null;

        FileOutputStream fileOutputStream = null;
        // Overwrites the caller's time, so anything that reads time after this call sees this
        // value.
        time = System.currentTimeMillis();

        try {
            try {
                if (btn_type.equals("edit")) {

                } else {
                    File root = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name));
                    // mkdir creates only the last folder level and its result isn't checked; if
                    // the folder is missing, opening the stream throws and the catch returns null.
                    if (!root.exists()) {
                        root.mkdir();
                    }
                    if (btn_type.equals("blur")) {
                        localFile = new File(root, "IMG2.jpg");
                    } else if (btn_type.equals("share")) {
                        localFile = new File(root, time + "share.jpg");
                    } else if (btn_type.equals("profile")) {
                        localFile = new File(root, "profile.jpg");
                    } else {
                        Log.d("datetume : ", "" + time);
                        localFile = new File(root, "'" + time + "'" + ".jpg");
                    }
                    fileOutputStream = new FileOutputStream(localFile);
                    // Turning a false compress result into an exception sends it through the same
                    // catch, so the caller gets null.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        throw new IOException("compress failed");
                    }
                    // Asks the media scanner to index the new file so gallery apps can list it;
                    // both callbacks do nothing.
                    MediaScannerConnection.scanFile(this, new String[]{localFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, Uri uri) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception, including one from a null bitmap, clears localFile so the method
                // returns null.
                e.printStackTrace();
                localFile = null;
            }
        } finally {
            // Runs on both success and failure to flush and close the stream. Errors while closing
            // are ignored, so the return value depends only on the steps before.
            if (fileOutputStream != null)
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                }
        }
        return localFile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        new FilterPreviewTask().cancel(true);
    }

    /**
     * Each call creates a new InterstitialAd and loads both the banner and the interstitial, so
     * every save, share or background-color tap can bring up another full-screen ad.
     */
    private void setAdd() {
        MobileAds.initialize(this, getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Needs the layout from setContentView to find the banner view.
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            // The interstitial is shown as soon as it finishes loading, not at a chosen point in
            // the flow.
            public void onAdLoaded() {
                // isLoaded guards show(), which has nothing to display if loading didn't finish.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

}
