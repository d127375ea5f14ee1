/*
 * Runs the editor screen where a user builds logo art from stacked layers inside editingLayout: a
 * background canvas, an optional collage image view, a paint layer and, on top, a canvas of
 * stickers and texts. Tool buttons open dialogs or side panels that change the current selection,
 * the paint mode or the background, and the sliders turn their positions into opacity, tint and
 * rotation of that selection. Image picks and camera shots come back through onActivityResult,
 * which the awaiting flags and cameraPending steer into CropActivity; the cropped bitmap then
 * returns as a logo sticker or as a background. Saving writes the layer data through
 * Art.saveNameArt, captures a view's drawing cache into a bitmap and stores it. The filter screen
 * instead captures editingLayout into a GL view and applies a vignette plus a chosen filter. Ads
 * are loaded at start, and a finished rewarded video stores a reward time in Prefs before
 * AppUtils.isLocked is checked again.
 */
package com.renlazo.litelogoart;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.litelogoart.gles.FilterUtils;
import com.renlazo.litelogoart.gles.MyGLESView;
import com.renlazo.litelogoart.gles.filters.BaseFilter;
import com.renlazo.litelogoart.gles.filters.FilterGroup;
import com.renlazo.litelogoart.gles.filters.VignetteEffect;
import com.renlazo.litelogoart.listeners.OnColorPickListener;
import com.renlazo.litelogoart.listeners.OnImagePickListener;
import com.renlazo.litelogoart.listeners.OnSliderPositionListener;
import com.renlazo.litelogoart.listeners.OnTextEditListener;
import com.renlazo.litelogoart.store_data.Art;
import com.renlazo.litelogoart.store_data.ArtInfo;
import com.renlazo.litelogoart.store_data.DataUtil;
import com.renlazo.litelogoart.store_data.FilterClass;
import com.renlazo.litelogoart.store_data.NameArtClass;
import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.utils.AppUtils;
import com.renlazo.litelogoart.utils.OnImageSavedListener;
import com.renlazo.litelogoart.utils.Prefs;
import com.renlazo.litelogoart.viewgroups.ThreeLayoutCreateViewGroup;
import com.renlazo.litelogoart.views.ColorTabview2;
import com.renlazo.litelogoart.views.FilterThumbView;
import com.renlazo.litelogoart.views.ImagePickView;
import com.renlazo.litelogoart.views.MyCustomTextView;
import com.renlazo.litelogoart.views.NameArtDialogSelectColorView;
import com.renlazo.litelogoart.views.NameArtPopUpSliderView;
import com.renlazo.litelogoart.views.NameArtPopUpSliderViewColorize;
import com.renlazo.litelogoart.views.PageIndicatorView;
import com.renlazo.litelogoart.views.PaintView;
import com.renlazo.litelogoart.views.PhotoViewB;
import com.renlazo.litelogoart.views.PhotoViewC;
import com.renlazo.litelogoart.views.PhotoViewD;
import com.renlazo.litelogoart.views.PhotoViewE;
import com.renlazo.litelogoart.views.PhotoViewF;
import com.renlazo.litelogoart.views.StickerCanvasView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.io.File;
import java.util.Random;
import java.util.Vector;

/**
 * Editor screen for composing logo art from texts, stickers, paint and filters.
 */
public class CreateTextActivity extends Activity {
    /**
     * Shadow radius, opacity (0.0 to 1.0) and shadow colour of the text open in the text dialog.
     * showTextEditDialog resets them for new text or loads them from the sticker being edited, its
     * sliders and shadow picker change them, and the done button copies them into the TextSticker.
     */
    float shadowSize = 0;
    float textOpacity = 1.0f;
    int shadowColor = 0xff000000;
    private ImageView textStyleButton;
    private ImageView textColorButton;
    private ImageView flipButton;
    private ImageView symbolButton;
    private ImageView textureBgButton;
    private ImageView paintButton;
    private ImageView magicBrushButton;
    private ImageView featherButton;
    private ImageView coupleButton;
    private ImageView iluButton;
    private ImageView strokeButton;
    private ImageView fontButton;
    private ImageView textButton;
    private ImageView stickerButton;
    private ImageView smileyButton;
    private ImageView threeDButton;
    private ImageView opacityButton;
    private ImageView rewardedVideoButton;
    /**
     * Top layer in editingLayout, holding stickers and texts; most tool buttons and sliders act on
     * its current selection and check it for null first.
     */
    private StickerCanvasView stickerCanvas;
    /**
     * Bottom layer holding only the background; on a layout pass where its size changed it also
     * loads a saved art when the launching Intent asks for one.
     */
    private StickerCanvasView bgCanvas;
    /**
     * Layer for freehand paint and magic brush strokes; its stroke data is saved with the art as
     * touch classes and restored from them on load.
     */
    private PaintView paintView;
    private LinearLayout opacityLayout, textStyleLayout, paintLayout, magicBrushLayout, eraserSizeLayout, brushStyleLayout, undoRedoLayout;
    private LinearLayout extraToolsLayout;
    private LinearLayout toolsLayout;
    private RelativeLayout editingLayout;
    private LinearLayout collageToolsLayout;
    private LinearLayout saveColorizeLayout, layout3D;
    /**
     * Holds "mannualCollage" or "predefinedCollage" from the launching Intent; many steps compare
     * against these exact strings, and only the manual kind creates collageView.
     */
    private String collageType;
    /**
     * An ImagePickView in the manual collage; it is made transparent when a background is chosen
     * so the background layer shows through, and opaque white when a background pick is cancelled
     * while no background is set.
     */
    private View collageView;

    // Sliders
    private NameArtPopUpSliderView opacitySlider;
    private NameArtPopUpSliderViewColorize colorizeSlider;
    private NameArtPopUpSliderViewColorize d3XSlider, d3YSlider, d3ZSlider;
    private NameArtPopUpSliderView paintSizeSlider;
    private NameArtPopUpSliderView paintSmoothSlider;
    private NameArtPopUpSliderView magicBrushSizeSlider;
    /**
     * Paths of images placed into collageView through request code 2000, in the order they
     * arrived, whether from the camera file or a returned Uri.
     */
    private Vector<String> savedImagePaths = new Vector<String>();
    /**
     * These flags, not the request code, decide how onActivityResult routes a picker or camera
     * result. Each is set before its picker starts and cleared once its result is dealt with:
     * passed on to the cropper, or cancelled. cameraPending means the image is in cameraFile
     * rather than in the returned Intent.
     */
    private boolean awaitingStickerPick, awaitingBackgroundPick, cameraPending;
    /**
     * Filter id and vignette bounds that saveNameArt writes with the art; the filter thumbnails
     * and vignette slider update it, and loading a saved art replaces the whole object with the
     * loaded one.
     */
    private FilterClass filterSettings = new FilterClass();
    /**
     * Font and colour indexes last confirmed in the text dialog; the done button overwrites each
     * only when it finds a selected item, so an empty selection keeps the previous value. The
     * colour index starts at 2, the slot a new text preselects.
     */
    private int selectedFontIndex;
    private int selectedColorIndex = 2;
    private ViewPager viewPager;
    /**
     * Set by startGalleryForLogo; routes the picker result to handleGalleryResult with 321, so the
     * crop comes back under 321 as a logo sticker.
     */
    private boolean awaitingLogoPick = false;
    private ImageView eraserSizeButton, brushStyleButton,
            eraseButton, paintBrushButton, colorPickerButton,
            magicBrushSmallButton;
    private LinearLayout paintBrushBgLayout, eraseBgLayout, magicBrushBgLayout,
            magicEraseBgLayout;
    /**
     * File the camera writes into through EXTRA_OUTPUT; onActivityResult reads it back only while
     * cameraPending is set.
     */
    private File cameraFile;

    // Filter Related
    private LinearLayout filterScreenLayout, filterMainBottomTool, filterFilterToolLayout, filterVignetteToolLayout;
    private ImageView filterButton;
    private ImageView vignetteButton;
    private ThreeLayoutCreateViewGroup threeLayoutGroup;
    private MyGLESView glesView;
    /**
     * Snapshot of editingLayout handed to the GL preview each time the filter screen opens.
     */
    private Bitmap savedBitmap;
    /**
     * The chosen filter and the vignette; applyFilter groups them with the vignette first, the
     * filter thumbnails replace filterEffect, and the vignette slider changes vignetteEffect.
     */
    private BaseFilter filterEffect = new BaseFilter();
    private VignetteEffect vignetteEffect = new VignetteEffect();
    /**
     * Interstitial shown after a plain save or on exit, and the rewarded video behind the reward
     * dialog; both are created in onCreate, and rewardedAd is forwarded the activity's pause,
     * resume and destroy.
     */
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;

    // Saves the art data under the given file name, minus its extension
    private String saveNameArt(String fileName) {
        String tmpFileName = null;
        try {
            // Drops everything from the first '.', so "MyLogoArt123.png" becomes "MyLogoArt123". A
            // name with no '.' gives indexOf -1, substring throws, and the catch returns null.
            fileName = fileName.substring(0, fileName.indexOf('.'));

            NameArtClass naObj = new NameArtClass();

            ArtInfo artInfo = new ArtInfo();
            // The layout size is stored so that loading can scale every coordinate by the ratio of
            // the new width to this saved width.
            artInfo.width = editingLayout.getWidth();
            artInfo.height = editingLayout.getHeight();
            naObj.artInfo = artInfo;

            // Each layer supplies its own state: background class, stickers and texts, the current
            // filter settings and the paint strokes as JSON data.
            naObj.bg = bgCanvas.getBgClass();
            naObj.stickersAndTexts = stickerCanvas.getStickersAndTextClassArray();
            naObj.filter = filterSettings;
            naObj.touchClasses = paintView.getJSONPaintData();
            // Returns whatever name Art.saveNameArt reports; an exception anywhere in the method
            // yields null instead, with nothing logged.
            tmpFileName = Art.saveNameArt(this, naObj, fileName);
        } catch (Exception e) {
            tmpFileName = null;
        }
        return tmpFileName;
    }

    // Loading Rewarded Ad
    private void loadRewardedAd() {
        // Called at start and after each closed video, in both cases only while AppUtils.isLocked
        // still reports the first reward sticker as locked; a successful load then reveals the
        // reward button through onRewardedVideoAdLoaded.
        rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000001",
                new AdRequest.Builder().addTestDevice("").build());
    }

    // Backgrounds bg21 to bg60 get the logo printed in small size
    private void updateLogoSmallState(int bgResID) {
        // Only the ids listed here turn small-logo printing on. bg39 is not among them, so it,
        // like every other id, turns it off. Called when a background drawable is picked and when
        // a loaded art has a type 2 background.
        if (bgResID == R.drawable.bg21 || bgResID == R.drawable.bg22 || bgResID == R.drawable.bg23 || bgResID == R.drawable.bg24
                || bgResID == R.drawable.bg25 || bgResID == R.drawable.bg26 || bgResID == R.drawable.bg27 || bgResID == R.drawable.bg28
                || bgResID == R.drawable.bg29 || bgResID == R.drawable.bg30 || bgResID == R.drawable.bg31 || bgResID == R.drawable.bg32
                || bgResID == R.drawable.bg33 || bgResID == R.drawable.bg34 || bgResID == R.drawable.bg35 || bgResID == R.drawable.bg36
                || bgResID == R.drawable.bg37 || bgResID == R.drawable.bg38 || bgResID == R.drawable.bg40 || bgResID == R.drawable.bg41
                || bgResID == R.drawable.bg42 || bgResID == R.drawable.bg43 || bgResID == R.drawable.bg44 || bgResID == R.drawable.bg45
                || bgResID == R.drawable.bg46 || bgResID == R.drawable.bg47 || bgResID == R.drawable.bg48 || bgResID == R.drawable.bg49
                || bgResID == R.drawable.bg50 || bgResID == R.drawable.bg51 || bgResID == R.drawable.bg52 || bgResID == R.drawable.bg53
                || bgResID == R.drawable.bg54 || bgResID == R.drawable.bg55 || bgResID == R.drawable.bg56 || bgResID == R.drawable.bg57 || bgResID == R.drawable.bg58 || bgResID == R.drawable.bg59 || bgResID == R.drawable.bg60) {
            stickerCanvas.setPrintLogoSmall(true);
        } else
            stickerCanvas.setPrintLogoSmall(false);
    }

    // This method is to handle the Gallery image
    private void handleGalleryResult(int requestType, int requestCode, Intent data) {
        // 65 and 64 are the two codes startGallery and startGalleryForLogo launch with; both
        // branches do the same work, and any other code starts nothing.
        if (requestCode == 65) {
            // Resolves the content Uri to a file path through the MediaStore DATA column, reading
            // the first row of the returned cursor and closing it before the crop starts.
            Uri uri = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(uri, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String picturePath = c.getString(columnIndex);
            c.close();

            // CropActivity receives the path as the "image" extra and is started with requestType,
            // so its result arrives under that code: 321 adds a logo sticker and 100 updates the
            // background.
            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.putExtra("image", picturePath);
            startActivityForResult(intent, requestType);
        } else if (requestCode == 64) {
            Uri uri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(uri, projection, null, null, null);
            c.moveToFirst();
            final int columnIndex = c.getColumnIndex(projection[0]);
            String picturePath = c.getString(columnIndex);
            c.close();

            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.putExtra("image", picturePath);
            startActivityForResult(intent, requestType);
        }
    }

    // Show the colour picking dialog. Colour types:
    // 1 - selected text, 2 - paint, 3 - given text view, 4 - background
    private void showColorPicker(final int colorType, final TextView textView) {
        // Type 3 colours a TextView inside the text dialog and uses a non-fullscreen translucent
        // theme; every other type uses the fullscreen one.
        int themeId = (colorType == 3) ? android.R.style.Theme_Translucent_NoTitleBar
                : android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        final Dialog colorPickDialog = new Dialog(CreateTextActivity.this, themeId);
        View root = LayoutInflater.from(CreateTextActivity.this).inflate(R.layout.color_picker_dialog, null);
        colorPickDialog.setContentView(root);

        // Load and add listeners
        ColorTabview2 colorView = (ColorTabview2) colorPickDialog.findViewById(R.id.colorView);
        // Each pick applies at once, so OK and Cancel both only dismiss the dialog; neither undoes
        // a colour already applied.
        colorView.setOnView2ClickListener(new OnColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                // Background colour: sets the colour code, shows the background layer and, in a
                // manual collage, makes collageView transparent so the colour is visible beneath
                // it.
                if (colorType == 4) {
                    bgCanvas.setBgColorCode(color);
                    bgCanvas.setBackgroundVisible(true);
                    if (collageType.equals("mannualCollage"))
                        collageView.setBackgroundColor(0);
                    else if (collageType.equals("predefinedCollage")) {
                    }
                } else if (colorType == 2) {
                    paintView.setPaintColor(color);
                } else if (colorType == 1) {
                    // Type 1 recolours the canvas's selected text; textColorButton opens this type
                    // only after checking that a text is selected.
                    stickerCanvas.setSelectedTextColor(color);
                } else if (colorType == 3) {
                    // Resetting the text to its plain string drops any rainbow
                    // ForegroundColorSpans, which would otherwise override the single colour set
                    // next.
                    textView.setText(textView.getText().toString());
                    textView.setTextColor(color);
                }
            }
        });

        // Handle the ok and cancel buttons
        ImageView ok = (ImageView) colorPickDialog.findViewById(R.id.colorDialogOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickDialog.dismiss();
            }
        });
        ImageView cancel = (ImageView) colorPickDialog.findViewById(R.id.colorDialogCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickDialog.dismiss();
            }
        });

        colorPickDialog.show();
    }

    // Same as showColorPicker, but a given listener replaces the default one
    private void showColorPickerWithListener(final int colorType, final TextView textView, OnColorPickListener listener) {
        // A supplied listener replaces the type-based handling entirely, so colorType then only
        // chooses the theme; the text dialog passes type 0 with a listener that sets the shadow
        // colour. With a null listener it behaves as showColorPicker, except that only the OK
        // button is wired.
        int themeId = (colorType == 3) ? android.R.style.Theme_Translucent_NoTitleBar
                : android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        final Dialog colorPickDialog = new Dialog(CreateTextActivity.this, themeId);
        View root = LayoutInflater.from(CreateTextActivity.this).inflate(R.layout.color_picker_dialog, null);
        colorPickDialog.setContentView(root);

        // Load and add listeners
        ColorTabview2 colorView = (ColorTabview2) colorPickDialog.findViewById(R.id.colorView);
        if (listener != null)
            colorView.setOnView2ClickListener(listener);
        else {
            colorView.setOnView2ClickListener(new OnColorPickListener() {
                @Override
                public void onColorPicked(int color) {
                    if (colorType == 4) {
                        bgCanvas.setBgColorCode(color);
                        bgCanvas.setBackgroundVisible(true);
                        if (collageType.equals("mannualCollage"))
                            collageView.setBackgroundColor(0);
                        else if (collageType.equals("predefinedCollage")) {
                        }
                    } else if (colorType == 2) {
                        paintView.setPaintColor(color);
                    } else if (colorType == 1) {
                        stickerCanvas.setSelectedTextColor(color);
                    } else if (colorType == 3) {
                        textView.setText(textView.getText().toString());
                        textView.setTextColor(color);
                    }
                }
            });
        }
        // Handle ok buttons
        View ok = colorPickDialog.findViewById(R.id.colorDialogOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickDialog.dismiss();
            }
        });
        colorPickDialog.show();
    }

    // Shows the dialog offering a rewarded video ad
    private void showRewardDialog(final Dialog nameArtStickerDialog) {
        // Offers a rewarded video. The sticker dialog passed in may be null and is closed only
        // when an ad is actually shown.
        final Dialog rewardDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rewardDialog.setContentView(R.layout.reward_dialog);

        // Load and add listeners
        ImageView watchAdBtn = (ImageView) rewardDialog.findViewById(R.id.reward_watch_ad_btn);
        ImageView rewardDialogCloseBtn = (ImageView) rewardDialog.findViewById(R.id.reward_dilog_close_btn);

        LinearLayout rewardViewPagerLayout = (LinearLayout) rewardDialog.findViewById(R.id.reward_dialog_view_pager);

        // Pager that takes the height of its tallest child
        ViewPager rewardPager = new ViewPager(this) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Measures each created page with the pager's own specs, keeps the tallest and
                // forces that height EXACTLY; e.g. pages of 300 and 420 pixels give a 420-pixel
                // pager. Only pages already created count, which with an offscreen limit of 1
                // means the current page and its neighbours.
                int maxHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    v.measure(widthMeasureSpec, heightMeasureSpec);
                    int height = v.getMeasuredHeight();
                    if (height > maxHeight)
                        maxHeight = height;
                }
                int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightSpec);
            }
        };

        // The indicator starts on page 0 and is kept in step with the pager through
        // onPageSelected.
        final PageIndicatorView rewardPageIndicator = new PageIndicatorView(CreateTextActivity.this, true);
        rewardPageIndicator.setCurrentPage(0);
        rewardPager.setOffscreenPageLimit(1);
        rewardPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                rewardPageIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Screen width and height in pixels are passed to the adapter for sizing its pages.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        RewardPagerAdapter rewardPagerAdapter = new RewardPagerAdapter(this, dm.widthPixels, dm.heightPixels);
        rewardPager.setAdapter(rewardPagerAdapter);
        rewardViewPagerLayout.addView(rewardPager);
        rewardViewPagerLayout.addView(rewardPageIndicator);
        watchAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded ad a toast is shown instead; either way the reward dialog closes
                // after the tap.
                if (rewardedAd.isLoaded()) {
                    if (nameArtStickerDialog != null && nameArtStickerDialog.isShowing())
                        nameArtStickerDialog.dismiss();
                    rewardedAd.show();
                } else
                    Toast.makeText(CreateTextActivity.this, "Unable to Show Ad. Please Try Again Later." , Toast.LENGTH_SHORT).show();
                rewardDialog.dismiss();
            }
        });

        rewardDialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardDialog.dismiss();
            }
        });

        rewardDialog.show();
    }

    // Sets the heading of the sticker dialog
    // According to the type of category the user has chosen
    private void setStickerDialogHeader(final Dialog stickerDialog, final int[] stickers) {
        // Compares array references, not contents, so only the exact AppConstants arrays set a
        // header; any other array, such as a logo category, leaves the header text as the layout
        // has it.
        if (stickers == AppConstants.BACKGROUNDS)
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Background");
        else if (stickers == AppConstants.HEART_STICKERS)
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Heart");
        else if (stickers == AppConstants.FEATHER_STICKERS)
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Feather");
        else if (stickers == AppConstants.STROKE_STICKERS)
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Strokes");
        else if (stickers == AppConstants.SMILEY_STICKERS)
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Smiley");
        else if (stickers == AppConstants.STICKERS)
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Sticker");

        // The list adapter is replaced on every call, so choosing another category swaps the
        // content of the same dialog.
        ListView stickerListView = (ListView) stickerDialog.findViewById(R.id.stickersDialogListView);
        stickerListView.setAdapter(new StickerListAdapter(this, 0, stickers) {
            @Override
            public void onStickerClicked(final int index) {
                // A locked item opens the reward dialog instead, passing this dialog so it closes
                // if the ad plays.
                if (AppUtils.isLocked(CreateTextActivity.this, stickers[index])) {
                    showRewardDialog(stickerDialog);
                } else {
                    if (stickers == AppConstants.BACKGROUNDS) {
                        // The first background entries are actions rather than images: b0 sets
                        // colour code 0xffffff, the camera and gallery entries set
                        // awaitingBackgroundPick before launching so onActivityResult treats the
                        // image as a background, and text_color_picker opens the background colour
                        // picker.
                        if (stickers[index] == R.drawable.b0) {
                            bgCanvas.setBgColorCode(0xffffff);
                            bgCanvas.setBackgroundVisible(true);
                        } else if (stickers[index] == R.drawable.b_camera) {
                            awaitingBackgroundPick = true;
                            startCamera(1);
                        } else if (stickers[index] == R.drawable.b_gallery) {
                            awaitingBackgroundPick = true;
                            startGallery(1);
                        } else if (stickers[index] == R.drawable.text_color_picker) {
                            openColorPicker(4);
                        } else {
                            // Any other background entry is a drawable shown directly; it also
                            // decides small-logo printing, and a manual collage turns transparent
                            // so it shows.
                            bgCanvas.setBackgroundVisible(true);
                            bgCanvas.setBackground(null, stickers[index], true);
                            if (collageType.equals("mannualCollage"))
                                collageView.setBackgroundColor(0);
                            else if (collageType.equals("predefinedCollage")) {
                            }
                            updateLogoSmallState(stickers[index]);
                        }
                    } else {
                        // For every array other than BACKGROUNDS the tapped resource is added as a
                        // sticker on the top canvas.
                        stickerCanvas.addSticker(stickers[index]);
                    }
                    // Closes after every unlocked tap, including taps that only launched the
                    // camera, the gallery or a colour picker.
                    stickerDialog.dismiss();
                }
            }
        });
    }

    // Open store with the specified listing.
    //
    // @param context Context to start activity
    // @param appIdentifier Identifier to launch application. If launching from Google Play,
    //            this should be the package name.
    public static void openStoreListing(Context context, String appIdentifier) {
        String urlString = null;
        // getPackageInfo throws when the store app is not installed; that skips the market:
        // address and falls through to the web store page address.
        try {
            // If Google Play is installed, use it
            context.getPackageManager()
                    .getPackageInfo("com.android.vending", 0);
            urlString = "market://details?id=" + appIdentifier;
        } catch (Exception e) {
            // Else use open play store in the browser
            urlString = "https://play.google.com/store/apps/details?id=" + appIdentifier;
        }

        Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
        openPlayStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        context.startActivity(openPlayStore);
    }

    // Dialog for adding a new text or editing an existing one
    private void showTextEditDialog(final TextSticker textSticker) {
        // Serves both adding, with a null textSticker, and editing. While the dialog is open the
        // preview hintText carries the font, colour, opacity and shadow; only the done button
        // writes them to a sticker.
        final Dialog textDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        View mainView = LayoutInflater.from(CreateTextActivity.this).inflate(R.layout.name_art_add_text_dialog_layout, null);
        textDialog.setContentView(mainView);

        final LinearLayout textEditorBottom = (LinearLayout) textDialog.findViewById(R.id.textEditorBottom);

        final ImageView fontButton = (ImageView) textDialog.findViewById(R.id.font_text_pager_btn);
        final ImageView colorButton = (ImageView) textDialog.findViewById(R.id.color_text_pager_btn);
        final ImageView filterButton = (ImageView) textDialog.findViewById(R.id.filter_text_pager_btn);

        final LinearLayout fontLayoutSelect = (LinearLayout) textDialog.findViewById(R.id.font_text_pager_ll_select);
        final LinearLayout colorLayoutSelect = (LinearLayout) textDialog.findViewById(R.id.color_text_pager_ll_select);
        final LinearLayout filterLayoutSelect = (LinearLayout) textDialog.findViewById(R.id.filter_text_pager_ll_select);

        // Setting up the Page Adapter
        class TextPagerAdapter extends PagerAdapter {
            @Override
            public int getCount() {
                // The three pages are views already inside the dialog layout: instantiateItem only
                // looks them up by id and never adds them to the container, and destroyItem leaves
                // them alone, so pages are never recreated.
                return 3;
            }

            @Override
            public Object instantiateItem(View collection, int position) {
                int id = 0;
                switch (position) {
                    case 0:
                        id = R.id.page_one;
                        break;
                    case 1:
                        id = R.id.page_two;
                        break;
                    case 2:
                        id = R.id.page_three;
                        break;
                }
                return textDialog.findViewById(id);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        }

        final TextPagerAdapter textAdapter = new TextPagerAdapter();
        final ViewPager naTextMainPager = (ViewPager) textDialog.findViewById(R.id.naTextMainPager);
        // All three pages stay instantiated, so the third is measured with the others.
        naTextMainPager.setOffscreenPageLimit(2);
        naTextMainPager.setAdapter(textAdapter);

        // Handle the view pager listener
        naTextMainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tab under the selected page gets the slider drawable; the other two get
                // 0xffffff, whose alpha byte is zero, so they turn transparent.
                if (position == 0) {
                    fontLayoutSelect.setBackgroundResource(R.drawable.na_tab_slider);
                    colorLayoutSelect.setBackgroundColor(0xffffff);
                    filterLayoutSelect.setBackgroundColor(0xffffff);
                } else if (position == 1) {
                    fontLayoutSelect.setBackgroundColor(0xffffff);
                    filterLayoutSelect.setBackgroundColor(0xffffff);
                    colorLayoutSelect.setBackgroundResource(R.drawable.na_tab_slider);
                } else if (position == 2) {
                    filterLayoutSelect.setBackgroundResource(R.drawable.na_tab_slider);
                    fontLayoutSelect.setBackgroundColor(0xffffff);
                    colorLayoutSelect.setBackgroundColor(0xffffff);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Load and add listeners
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naTextMainPager.setCurrentItem(0, true);

            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naTextMainPager.setCurrentItem(1, true);
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naTextMainPager.setCurrentItem(2, true);
            }
        });

        // Load and add listeners
        final MyCustomTextView[] fonts = new MyCustomTextView[50];
        // The array holds exactly the 50 font views the layout provides. The index here is what
        // setFontIndex stores, and each view's tag holds the font file name applied to the text.
        fonts[0] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView0);
        fonts[1] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView1);
        fonts[2] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView2);
        fonts[3] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView3);
        fonts[4] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView4);
        fonts[5] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView5);
        fonts[6] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView6);
        fonts[7] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView7);
        fonts[8] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView8);
        fonts[9] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView9);
        fonts[10] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView10);
        fonts[11] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView11);
        fonts[12] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView12);
        fonts[13] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView13);
        fonts[14] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView14);
        fonts[15] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView15);
        fonts[16] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView16);
        fonts[17] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView17);
        fonts[18] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView18);
        fonts[19] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView19);
        fonts[20] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView20);
        fonts[21] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView21);
        fonts[22] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView22);
        fonts[23] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView23);
        fonts[24] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView24);
        fonts[25] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView25);
        fonts[26] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView26);
        fonts[27] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView27);
        fonts[28] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView28);
        fonts[29] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView29);
        fonts[30] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView30);
        fonts[31] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView31);
        fonts[32] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView32);
        fonts[33] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView33);
        fonts[34] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView34);
        fonts[35] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView35);
        fonts[36] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView36);
        fonts[37] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView37);
        fonts[38] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView38);
        fonts[39] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView39);
        fonts[40] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView40);
        fonts[41] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView41);
        fonts[42] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView42);
        fonts[43] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView43);
        fonts[44] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView44);
        fonts[45] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView45);
        fonts[46] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView46);
        fonts[47] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView47);
        fonts[48] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView48);
        fonts[49] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView49);

        final NameArtDialogSelectColorView[] colors = new NameArtDialogSelectColorView[20];
        // Slot 0 is the rainbow choice and slot 1 the custom picker. Slot 0's colour 0xffffffff is
        // -1 as a Java int, the value the done button and the loaded sticker use to mark rainbow
        // text; slot 1's 0xfffffffe is -2, so the custom slot is never taken for rainbow.
        colors[0] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView1);
        colors[0].setColor(0xffffffff);
        colors[1] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView2);
        colors[1].setColor(0xfffffffe);
        colors[2] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView3);
        // Slots 2 and up keep whatever colours the layout gives them.
        colors[3] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView4);
        colors[4] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView5);
        colors[5] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView6);
        colors[6] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView7);
        colors[7] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView8);
        colors[8] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView9);
        colors[9] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView10);
        colors[10] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView11);
        colors[11] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView12);
        colors[12] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView13);
        colors[13] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView14);
        colors[14] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView15);
        colors[15] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView16);
        colors[16] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView17);
        colors[17] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView18);
        colors[18] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView19);
        colors[19] = (NameArtDialogSelectColorView) mainView.findViewById(R.id.dialogSelectColorView20);

        final MyCustomTextView hintText = (MyCustomTextView) mainView.findViewById(R.id.hinttextView);
        // The preview starts black. selectColorItem only marks a slot and does not recolour the
        // preview, so a new text keeps black until a slot is clicked.
        hintText.setTextColor(0xff000000);

        // New text: font 44, which the fontfilename45 resource matches, colour slot 2, full
        // opacity and no shadow. The shared fields are reset because they still hold the last
        // dialog's values.
        if (textSticker == null) {
            hintText.setFontType(getString(R.string.fontfilename45));
            selectFontItem(fonts, 44);
            selectColorItem(colors, 2);
            textOpacity = 1.0f;
            shadowSize = 0;
            shadowColor = 0xff000000;
        } else {
            // The sticker stores opacity as 0 to 255; e.g. 204 becomes 0.8 here.
            textOpacity = ((float) textSticker.getOpacity()) / 255;
            shadowColor = textSticker.getShadowColor();
            shadowSize = textSticker.getShadowSize();

            hintText.setAlpha(textOpacity);
            hintText.setShadowLayer(shadowSize, 0, 0, shadowColor);
        }

        final EditText hintEdit = (EditText) mainView.findViewById(R.id.addeditText);

        ImageView pickShadowColorButton = (ImageView) mainView.findViewById(R.id.btn_text_shadow_color_pick);
        pickShadowColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 with its own listener: only the shadow colour and the preview change, not
                // the selected colour slot.
                showColorPickerWithListener(0, null, new OnColorPickListener() {
                    @Override
                    public void onColorPicked(int color) {
                        shadowColor = color;
                        hintText.setShadowLayer(shadowSize, 0, 0,
                                shadowColor);
                        hintText.postInvalidate();
                    }
                });
            }
        });

        final NameArtPopUpSliderView opacitySlider = (NameArtPopUpSliderView) textDialog.findViewById(R.id.naSliderTextOpacity);
        // The thumb is on a 0 to 100 scale and inverted: opacity 0.8 puts it at 20, and full
        // opacity at 0.
        opacitySlider.setThumb((1.0f - textOpacity) * 100);
        opacitySlider.setOnPositionChangeListener(new OnSliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                // Inverted so a higher thumb means more transparent, matching how the thumb was
                // placed above.
                textOpacity = 1.0f - AppUtils.mapRange(0, 255, position) / 255;
                hintText.setAlpha(textOpacity);
                hintText.postInvalidate();
            }
        });

        final NameArtPopUpSliderView shadowSlider = (NameArtPopUpSliderView) textDialog.findViewById(R.id.naSliderTextShadow);
        // shadowSize runs from 0 to 20 and the thumb from 0 to 100, so a size of 4 places the
        // thumb at 20.
        shadowSlider.setThumb((shadowSize * 5));
        shadowSlider.setOnPositionChangeListener(new OnSliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                shadowSize = AppUtils.mapRange(0, 20.0f, position);
                hintText.setShadowLayer(shadowSize, 0, 0, shadowColor);
                hintText.postInvalidate();
            }
        });

        if (textSticker != null) {
            hintText.setText(textSticker.getText());
            // -1 marks the rainbow colouring
            if (textSticker.getTextColor() == -1) {
                String text = hintText.getText().toString();
                int rainbowColors[] = AppConstants.RAINBOW_COLORS;
                Spannable sb = new SpannableString(text);
                for (int i = 0; i < text.length(); i++) {
                    sb.setSpan(new ForegroundColorSpan(rainbowColors[i
                                    % rainbowColors.length]), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                hintText.setText(sb);
            } else {
                hintText.setTextColor(textSticker.getTextColor());
            }
            // The stored indexes reselect the matching colour slot and font view, and the font
            // file name comes from that view's tag.
            selectColorItem(colors, textSticker.getColorIndex());
            hintText.setFontType((String) fonts[textSticker.getFontIndex()].getTag());
            selectFontItem(fonts, textSticker.getFontIndex());
            hintEdit.setText(textSticker.getText());
            // Puts the cursor after the existing text.
            hintEdit.setSelection(textSticker.getText().length());
        }

        hintEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Rainbow spans are rebuilt on every edit while slot 0 is selected, because each
                // new character needs its own span. Otherwise the plain string is copied and the
                // preview keeps its current text colour.
                if (colors[0].isSelected()) {
                    String text = s.toString();
                    int rainbowColors[] = AppConstants.RAINBOW_COLORS;
                    Spannable sb = new SpannableString(text);
                    for (int i = 0; i < text.length(); i++) {
                        sb.setSpan(new ForegroundColorSpan(rainbowColors[i % rainbowColors.length]), i, i + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    hintText.setText(sb);
                } else {
                    hintText.setText(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        for (int i = 0; i < fonts.length; i++) {
            final int index = i;
            MyCustomTextView mtv = fonts[i];
            mtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintText.setFontType((String) fonts[index].getTag());
                    selectFontItem(fonts, index);
                }
            });
        }
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            NameArtDialogSelectColorView sv = colors[i];
            sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot 0 applies rainbow spans to the current preview text, slot 1 opens the
                    // type 3 picker on the preview, and any other slot strips spans and sets its
                    // flat colour. The clicked slot is selected in every case.
                    if (index == 0) {
                        String text = hintText.getText().toString();
                        int rainbowColors[] = AppConstants.RAINBOW_COLORS;
                        Spannable sb = new SpannableString(text);
                        for (int i = 0; i < text.length(); i++) {
                            sb.setSpan(new ForegroundColorSpan(
                                            rainbowColors[i % rainbowColors.length]), i,
                                    i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        hintText.setText(sb);
                    } else if (index == 1) {
                        showColorPicker(3, hintText);
                    } else {
                        hintText.setText(hintText.getText().toString());
                        hintText.setTextColor(colors[index].getColor());
                    }
                    selectColorItem(colors, index);
                }
            });
        }
        LinearLayout doneButtonLayout = (LinearLayout) mainView.findViewById(R.id.doneButtonLayout);
        doneButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "Adding Text");
                int selectColor = 0xff000000;
                // Takes the first selected slot; with none selected, selectColor stays black and
                // selectedColorIndex keeps its old value.
                for (int i = 0; i < colors.length; i++) {
                    if (colors[i].isSelected()) {
                        selectedColorIndex = i;
                        selectColor = colors[i].getColor();
                        break;
                    }
                }
                String fontString = null;
                for (int i = 0; i < fonts.length; i++) {
                    if (fonts[i].isSelected()) {
                        selectedFontIndex = i;
                        fontString = (String) fonts[i].getTag();
                        break;
                    }
                }
                // Empty input changes nothing, neither a new nor an edited sticker, but the dialog
                // still closes.
                if (!TextUtils.isEmpty(hintEdit.getText().toString())) {

                    if (textSticker == null) {
                        Log.d("DEBUG", "Adding new Text object");
                        // A new sticker is sized against the sticker canvas's current width and
                        // height, so that canvas should already be laid out.
                        TextSticker newTextSticker = new TextSticker(hintEdit
                                .getText().toString(), stickerCanvas.getWidth(),
                                stickerCanvas.getHeight(),
                                CreateTextActivity.this);
                        newTextSticker.setShadowColor(shadowColor);
                        newTextSticker.setShadowSize(shadowSize);
                        newTextSticker.setOpacity((int) (textOpacity * 255));
                        if (fontString != null)
                            newTextSticker.setFont(fontString);
                        else
                            newTextSticker.setFont((String) null);
                        newTextSticker.setFontIndex(selectedFontIndex);
                        newTextSticker.setColorIndex(selectedColorIndex);
                        // Only rainbow keeps -1. Every other case takes the preview's current
                        // colour, which covers the custom slot, since its colour lives on the
                        // preview rather than in the slot.
                        if (selectColor == -1) {
                            newTextSticker.setTextColor(selectColor);
                        } else {
                            newTextSticker.setTextColor(hintText.getCurrentTextColor());
                        }
                        stickerCanvas.addText(newTextSticker);
                    } else {
                        Log.d("DEBUG", "Setting text to previous ");
                        textSticker.setText(hintEdit.getText().toString());
                        textSticker.setShadowColor(shadowColor);
                        textSticker.setShadowSize(shadowSize);
                        textSticker.setOpacity((int) (textOpacity * 255));
                        if (fontString != null)
                            textSticker.setFont(fontString);
                        else
                            textSticker.setFont((String) null);
                        textSticker.setFontIndex(selectedFontIndex);
                        textSticker.setColorIndex(selectedColorIndex);
                        if (selectColor == -1) {
                            textSticker.setTextColor(selectColor);
                        } else {
                            textSticker.setTextColor(hintText.getCurrentTextColor());
                        }
                        // Edits change the existing sticker in place, so the canvas only needs a
                        // redraw.
                        stickerCanvas.invalidate();
                    }

                } else {
                    Log.d("DEBUG", "Empty Text");
                }

                textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    // Saving the Collage as JPEG or PNG
    private void saveCollage(final boolean shareEnabled, final boolean shouldUseEditingLayout) {
        // A synthetic ACTION_DOWN at (-1100, -100), outside every view, goes to the collage and
        // sticker views before capture, so whatever they do on such a touch is done before the
        // image is taken. The event is recycled right after dispatch, as MotionEvent.obtain
        // requires.
        if (collageType.equals("mannualCollage")) {
            MotionEvent eventDown = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN,
                    -1100, -100, 5363534);
            collageView.dispatchTouchEvent(eventDown);
            stickerCanvas.dispatchTouchEvent(eventDown);
            eventDown.recycle();
            editingLayout.postInvalidate();
        } else if (collageType.equals("predefinedCollage")) {
            MotionEvent eventDown = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN,
                    -1100, -100, 5363534);
            stickerCanvas.dispatchTouchEvent(eventDown);
            eventDown.recycle();
            editingLayout.postInvalidate();

        }
        if (!canSaveCollage()) {

        } else {
            // The progress dialog stays up until the saved-image callback dismisses it.
            final ProgressDialog savingDialog = new ProgressDialog(
                    CreateTextActivity.this, 0);
            savingDialog.setCancelable(true);
            savingDialog.setMessage(getResources().getString(
                    R.string.saving_collage));
            savingDialog.show();
            // The 300 ms delay lets the posted invalidate redraw the layers before the drawing
            // cache is read.
            editingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String fileName;
                    // Sharing and saving use different prefixes, each followed by a timestamp and
                    // .png.
                    if (shareEnabled)
                        fileName = "MyLogoArt_share" + AppUtils.getTimeStamp() + ".png";
                    else
                        fileName = "MyLogoArt" + AppUtils.getTimeStamp() + ".png";

                    // The layer data is written under the same name without its extension, before
                    // the image is captured; the returned name is not used here.
                    saveNameArt(fileName);
                    View viewToUseForSaving;
                    // The PNG button passes true and captures editingLayout; the JPEG and share
                    // paths pass false and capture the saveViewForJpeg view.
                    if (shouldUseEditingLayout)
                        viewToUseForSaving = editingLayout;
                    else
                        viewToUseForSaving = findViewById(R.id.saveViewForJpeg);
                    viewToUseForSaving.setDrawingCacheEnabled(true);
                    viewToUseForSaving.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    viewToUseForSaving.buildDrawingCache();
                    // The cache is copied into a new bitmap because destroyDrawingCache on the
                    // next line frees the cached one.
                    final Bitmap bm = Bitmap.createBitmap(viewToUseForSaving.getDrawingCache());
                    viewToUseForSaving.destroyDrawingCache();
                    viewToUseForSaving.setDrawingCacheEnabled(false);

                    // AppUtils.saveImage reports the stored Uri through the listener. The work
                    // after it touches views, so it is posted to the UI thread.
                    AppUtils.saveImage("LogoLiteArt", fileName, bm, getApplicationContext(), new OnImageSavedListener() {
                        @Override
                        public void onImageSaved(final Uri path) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sharing goes straight to a chooser with the saved Uri and
                                    // skips the interstitial and the after-save dialog.
                                    if (shareEnabled) {

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by this awesome app https://share.example/app");
                                        shareIntent.setType("image/jpeg");

                                        CreateTextActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_collage)));

                                        savingDialog.dismiss();

                                    } else {
                                        // The interstitial is shown only if it has finished
                                        // loading; the save dialog is built and shown after it
                                        // either way.
                                        if (!shareEnabled && interstitialAd.isLoaded())
                                            interstitialAd.show();

                                        final Dialog saveDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                        saveDialog.setContentView(R.layout.save_dialog);

                                        LinearLayout adLayout = (LinearLayout) saveDialog.findViewById(R.id.saveDialogAdView);
                                        // A new banner for the dialog stays GONE until it loads,
                                        // so a failed ad leaves no empty space.
                                        final AdView adView = new AdView(CreateTextActivity.this);
                                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
                                        adView.setAdSize(AdSize.SMART_BANNER);
                                        adView.setVisibility(View.GONE);
                                        adView.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdLoaded() {
                                                super.onAdLoaded();
                                                adView.setVisibility(View.VISIBLE);
                                                adView.requestLayout();
                                            }
                                        });
                                        adView.loadAd(AdRequestFactory.create(CreateTextActivity.this));
                                        adLayout.addView(adView);

                                        ImageView mainImageView = (ImageView) saveDialog.findViewById(R.id.afterSaveMainImage);
                                        mainImageView.setImageBitmap(bm);
                                        ImageView shareButton = (ImageView) saveDialog.findViewById(R.id.imageButtonShareCollage);
                                        shareButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent shareIntent = new Intent();
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by this awesome app https://share.example/app");
                                                shareIntent.setType("image/jpeg");

                                                CreateTextActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_collage)));
                                            }
                                        });
                                        final ImageButton imageButtonLike = (ImageButton) saveDialog.findViewById(R.id.imageButtonRateApp);
                                        imageButtonLike.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppUtils.openPlayStore(CreateTextActivity.this, true);
                                            }
                                        });
                                        final ImageButton imageButtonMoreApps = (ImageButton) saveDialog.findViewById(R.id.imageButtonMoreApps);
                                        imageButtonMoreApps.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppUtils.openPlayStore(CreateTextActivity.this, false);
                                            }
                                        });
                                        // The invitation uses the app icon as an android.resource
                                        // Uri for its image. 5467 is the request code
                                        // onActivityResult matches to log the sent invitation ids.
                                        View inviteFriendButton = saveDialog.findViewById(R.id.buttonInviteFromSave);
                                        inviteFriendButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Resources resources = getResources();
                                                Uri imageUri = Uri.parse(
                                                        "android.resource://" +
                                                                resources.getResourcePackageName(R.drawable.icon) + "/" +
                                                                resources.getResourceTypeName(R.drawable.icon) + "/" +
                                                                resources.getResourceEntryName(R.drawable.icon));
                                                Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                                                        .setMessage(getString(R.string.invitation_message))
                                                        .setCustomImage(imageUri)
                                                        .setCallToActionText(getString(R.string.invitation_cta))
                                                        .build();
                                                startActivityForResult(intent, 5467);
                                            }
                                        });

                                        // Dismissing the after-save dialog in any way finishes the
                                        // activity.
                                        saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                CreateTextActivity.this.finish();
                                            }
                                        });
                                        savingDialog.dismiss();
                                        saveDialog.show();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            , 300);
        }
    }

    // Showing Sticker Dialog
    // Parameter is a list of all resources of stickers to be shown
    private void showStickerDialog(final int[] stickers) {
        // Shows the category list first.
        showStickerDialogFlagged(stickers, false);
    }

    // Showing Sticker Dailog
    // Parameters : Sticker resources and flag that indicates whether to directly show the resources
    // in the dialog or show the categories first and then the resources
    private void showStickerDialogFlagged(final int[] stickers,
                                          final boolean skipCategories) {
        // In category mode the first Back hides the llStickers item list to return to the
        // categories, and only a second Back closes; with skipCategories, Back closes at once.
        final Dialog stickerDialog = new Dialog(CreateTextActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

            @Override
            public void onBackPressed() {
                if (skipCategories) {
                    super.onBackPressed();
                } else if (findViewById(R.id.llStickers).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llStickers).setVisibility(View.GONE);
                } else {
                    super.onBackPressed();
                }
            }
        };
        stickerDialog.setContentView(LayoutInflater.from(CreateTextActivity.this)
                .inflate(R.layout.sticker_select_dialog, null));

        // The gallery entry starts a logo pick and closes the dialog; the picked image returns as
        // a logo sticker through request code 321.
        View.OnClickListener openGalleryClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGalleryForLogo(v);
                stickerDialog.dismiss();
            }
        };
        stickerDialog.findViewById(R.id.pickLogoFromGallery).setOnClickListener(openGalleryClick);
        ListView categoryListView = (ListView) stickerDialog.findViewById(R.id.stickersDialogMainListView);
        categoryListView.setAdapter(new StickerCategoryAdapter(this, 0, stickers) {
            @Override
            public void onCategoryClicked(final int index) {

                // Shows the item list and fills it with the category's array; an unrecognised
                // category falls back to FOOD_LOGOS.
                stickerDialog.findViewById(R.id.llStickers).setVisibility(View.VISIBLE);
                if (stickers[index] == R.drawable.logo_category_agriculture) {
                    setStickerDialogHeader(stickerDialog, AppConstants.AGRICULTURE_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_animal) {
                    setStickerDialogHeader(stickerDialog, AppConstants.ANIMAL_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_entertainment) {
                    setStickerDialogHeader(stickerDialog, AppConstants.ENTERTAINMENT_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_food) {
                    setStickerDialogHeader(stickerDialog, AppConstants.FOOD_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_shapes) {
                    setStickerDialogHeader(stickerDialog, AppConstants.SHAPE_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_health) {
                    setStickerDialogHeader(stickerDialog, AppConstants.HEALTH_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_retail) {
                    setStickerDialogHeader(stickerDialog, AppConstants.RETAIL_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_sports) {
                    setStickerDialogHeader(stickerDialog, AppConstants.SPORTS_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_etc) {
                    setStickerDialogHeader(stickerDialog, AppConstants.ETC_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_beauty) {
                    setStickerDialogHeader(stickerDialog, AppConstants.BEAUTY_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_business) {
                    setStickerDialogHeader(stickerDialog, AppConstants.BUSINESS_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_event) {
                    setStickerDialogHeader(stickerDialog, AppConstants.EVENT_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_kids) {
                    setStickerDialogHeader(stickerDialog, AppConstants.KIDS_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_lifestyle) {
                    setStickerDialogHeader(stickerDialog, AppConstants.LIFESTYLE_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_education) {
                    setStickerDialogHeader(stickerDialog, AppConstants.EDUCATION_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_art_design) {
                    setStickerDialogHeader(stickerDialog, AppConstants.ART_DESIGN_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_communication) {
                    setStickerDialogHeader(stickerDialog, AppConstants.COMMUNICATION_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_computer) {
                    setStickerDialogHeader(stickerDialog, AppConstants.COMPUTER_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_transport) {
                    setStickerDialogHeader(stickerDialog, AppConstants.TRANSPORT_LOGOS);
                } else if (stickers[index] == R.drawable.logo_category_3d) {
                    setStickerDialogHeader(stickerDialog, AppConstants.LOGOS_3D);
                } else if (stickers[index] == R.drawable.symbol_category_stickers) {
                    setStickerDialogHeader(stickerDialog, AppConstants.STICKERS);
                } else {
                    setStickerDialogHeader(stickerDialog, AppConstants.FOOD_LOGOS);
                }

            }
        });
        stickerDialog.show();
        // Direct mode skips the category list and fills the item list with the given array, which
        // also sets the header when it is one of the named arrays.
        if (skipCategories) {
            stickerDialog.findViewById(R.id.llStickers).setVisibility(View.VISIBLE);
            setStickerDialogHeader(stickerDialog, stickers);
        }
    }

    /**
     * Highlights only the font at index and clears the rest; each font view's parent must be a
     * LinearLayout for the cast. An index outside 0 to 49 leaves none selected.
     */
    private void selectFontItem(MyCustomTextView[] fonts, int index) {
        for (int i = 0; i < fonts.length; i++) {
            if (i == index) {
                ((LinearLayout) fonts[i].getParent())
                        .setBackgroundResource(R.drawable.na_text_bg_focus);
                fonts[i].setSelected(true);
            } else {
                ((LinearLayout) fonts[i].getParent())
                        .setBackgroundResource(R.drawable.na_text_bg);
                fonts[i].setSelected(false);
            }
        }
    }

    /**
     * Selects only the slot at index; the done button later finds it through isSelected.
     */
    private void selectColorItem(NameArtDialogSelectColorView[] colors, int index) {
        for (int i = 0; i < colors.length; i++) {
            if (i == index) {
                colors[i].setSelected(true);
            } else {
                colors[i].setSelected(false);
            }
        }
    }

    // Loading the banner ad
    private void loadBannerAd() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.adViewLayout);
        // The banner is added hidden and made visible only in onAdLoaded, so a failed load takes
        // no space in adViewLayout.
        final AdView adView = new AdView(CreateTextActivity.this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        adView.loadAd(AdRequestFactory.create(CreateTextActivity.this));
        layout.addView(adView);
    }

    /**
     * The requestCode argument only reaches the log. The picker always starts with 64 on KitKat
     * and later, using ACTION_PICK on MediaStore images, or 65 before that through a GET_CONTENT
     * chooser; these are the two codes handleGalleryResult accepts.
     */
    private void startGallery(int requestCode) {
        Log.d("DEBUG", "startGallery " + requestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 64);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Choose Image"), 65);
        }
    }

    // Font Dialog
    private void showFontDialog(final TextSticker textSticker) {
        // Changes only the font of an existing text. No font is preselected, and with a null
        // textSticker the done button just closes the dialog.
        final Dialog textDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View mainView = LayoutInflater.from(CreateTextActivity.this).inflate(R.layout.name_art_font_dialog_layout, null);
        textDialog.setContentView(mainView);

        // Loading Fonts
        final MyCustomTextView[] fonts = new MyCustomTextView[50];
        fonts[0] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView0);
        fonts[1] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView1);
        fonts[2] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView2);
        fonts[3] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView3);
        fonts[4] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView4);
        fonts[5] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView5);
        fonts[6] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView6);
        fonts[7] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView7);
        fonts[8] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView8);
        fonts[9] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView9);
        fonts[10] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView10);
        fonts[11] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView11);
        fonts[12] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView12);
        fonts[13] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView13);
        fonts[14] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView14);
        fonts[15] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView15);
        fonts[16] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView16);
        fonts[17] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView17);
        fonts[18] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView18);
        fonts[19] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView19);
        fonts[20] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView20);
        fonts[21] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView21);
        fonts[22] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView22);
        fonts[23] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView23);
        fonts[24] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView24);
        fonts[25] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView25);
        fonts[26] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView26);
        fonts[27] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView27);
        fonts[28] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView28);
        fonts[29] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView29);
        fonts[30] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView30);
        fonts[31] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView31);
        fonts[32] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView32);
        fonts[33] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView33);
        fonts[34] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView34);
        fonts[35] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView35);
        fonts[36] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView36);
        fonts[37] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView37);
        fonts[38] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView38);
        fonts[39] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView39);
        fonts[40] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView40);
        fonts[41] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView41);
        fonts[42] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView42);
        fonts[43] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView43);
        fonts[44] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView44);
        fonts[45] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView45);
        fonts[46] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView46);
        fonts[47] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView47);
        fonts[48] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView48);
        fonts[49] = (MyCustomTextView) mainView.findViewById(R.id.fontTypetextView49);

        for (int i = 0; i < fonts.length; i++) {
            final int index = i;
            MyCustomTextView mtv = fonts[i];
            mtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFontItem(fonts, index);
                }
            });
        }

        LinearLayout doneButtonLayout = (LinearLayout) mainView.findViewById(R.id.doneButtonLayout);
        doneButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fontString = null;

                Log.d("DEBUG", "Adding Text");
                // Loops without a break, so the last selected view wins; selectFontItem keeps at
                // most one selected. With none selected the font stays as it was, but setFontIndex
                // still writes the previous selectedFontIndex.
                for (int i = 0; i < fonts.length; i++) {
                    if (fonts[i].isSelected()) {
                        selectedFontIndex = i;
                        fontString = (String) fonts[i].getTag();
                    }
                }

                if (textSticker == null)
                    ;
                else {
                    Log.d("DEBUG", "Setting text to previous ");
                    if (fontString != null)
                        textSticker.setFont(fontString);
                    textSticker.setFontIndex(selectedFontIndex);
                    stickerCanvas.invalidate();
                }
                textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    // Finds the views of the tool pane
    private void bindViews() {
        // With any other package name nothing is bound and every field below stays null;
        // setupSliderListeners and the later handlers read these fields.
        if(!getPackageName().equals("com.renlazo.litelogoart"))
            return;
        undoRedoLayout = (LinearLayout) findViewById(R.id.undoRedoLayout);
        opacityLayout = (LinearLayout) findViewById(R.id.opacityOption);

        threeDButton = (ImageView) findViewById(R.id.naBtn3D);
        fontButton = (ImageView) findViewById(R.id.naBtnFont);
        textButton = (ImageView) findViewById(R.id.naBtnText);
        stickerButton = (ImageView) findViewById(R.id.naBtnSticker);
        featherButton = (ImageView) findViewById(R.id.naBtnFeather);
        opacityButton = (ImageView) findViewById(R.id.naBtnOpacity);
        coupleButton = (ImageView) findViewById(R.id.naBtnCouple);
        iluButton = (ImageView) findViewById(R.id.naBtnIlu);
        strokeButton = (ImageView) findViewById(R.id.naBtnStroke);
        smileyButton = (ImageView) findViewById(R.id.naBtnSmiley);
        flipButton = (ImageView) findViewById(R.id.naBtnFlip);
        symbolButton = (ImageView) findViewById(R.id.naBtnSymbol);
        textStyleButton = (ImageView) findViewById(R.id.naBtnTextStyle);
        textColorButton = (ImageView) findViewById(R.id.naBtnTextColor);

        paintButton = (ImageView) findViewById(R.id.naBtnPaint);
        magicBrushButton = (ImageView) findViewById(R.id.naBtnMagicBrush);
        textureBgButton = (ImageView) findViewById(R.id.naBtnTextureBg);

        eraserSizeButton = (ImageView) findViewById(R.id.btn_magic_paint_eraser_size);
        brushStyleButton = (ImageView) findViewById(R.id.btn_magic_paint_brush_style_image);
        eraseButton = (ImageView) findViewById(R.id.btnPaintErase);
        paintBrushButton = (ImageView) findViewById(R.id.naBtnPaintPaintBarush);
        colorPickerButton = (ImageView) findViewById(R.id.naBtnPaintColorPicker);
        magicBrushSmallButton = (ImageView) findViewById(R.id.btn_magic_paint_brush);

        eraseBgLayout = (LinearLayout) findViewById(R.id.naBtnPaintEraseBGLL);
        paintBrushBgLayout = (LinearLayout) findViewById(R.id.naBtnPaintPaintBarushBGLL);

        magicEraseBgLayout = (LinearLayout) findViewById(R.id.naBtnMagicEraseBGLL);
        magicBrushBgLayout = (LinearLayout) findViewById(R.id.naBtnMagicBarushBGLL);

        textStyleLayout = (LinearLayout) findViewById(R.id.textStyleOptions);
        paintLayout = (LinearLayout) findViewById(R.id.paintOption);
        magicBrushLayout = (LinearLayout) findViewById(R.id.magicBrushOption);
        eraserSizeLayout = (LinearLayout) findViewById(R.id.magicBrushEraserSizeOption);
        brushStyleLayout = (LinearLayout) findViewById(R.id.magicBrushPaintBrushStyleOptions);
        toolsLayout = (LinearLayout) findViewById(R.id.toolsParentLayout);
        editingLayout = (RelativeLayout) findViewById(R.id.editingLayout);
        extraToolsLayout = (LinearLayout) findViewById(R.id.extraToolsParentlayout);
        collageToolsLayout = (LinearLayout) findViewById(R.id.collageToolsLayout);
        opacitySlider = (NameArtPopUpSliderView) findViewById(R.id.opacitySlider);
        paintSizeSlider = (NameArtPopUpSliderView) findViewById(R.id.paintSizeSliderView);
        paintSmoothSlider = (NameArtPopUpSliderView) findViewById(R.id.paintSmoothSliderView);
        magicBrushSizeSlider = (NameArtPopUpSliderView) findViewById(R.id.magicBrushSizeSliderView);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        threeLayoutGroup = (ThreeLayoutCreateViewGroup) findViewById(R.id.threeLayoutViewGroup1);
        layout3D = (LinearLayout) findViewById(R.id.layoutFor3D);
        saveColorizeLayout = (LinearLayout) findViewById(R.id.middleLyaoutSaveColorizePart);

    }

    /**
     * Types 1, 2 and 4 need no target view, so null is passed.
     */
    private void openColorPicker(int type) {
        showColorPicker(type, null);
    }

    // All the slider views and tool buttons are setup with their respective listeners in this method
    private void setupSliderListeners() {

        // Looked up again here; it is the same view bindViews found.
        opacitySlider = (NameArtPopUpSliderView) findViewById(R.id.opacitySlider);

        colorizeSlider = (NameArtPopUpSliderViewColorize) findViewById(R.id.colorizeSlider);
        colorizeSlider.setOnPositionChangeListener(new OnSliderPositionListener() {

            @Override
            public void onPositionChanged(float position) {
                BitmapSticker bitmapSticker = stickerCanvas.getSeletectedSticker();

                if (bitmapSticker != null) {
                    // Tint runs from -180 to 180. onSelectionChanged places the thumb with ((tint
                    // + 180) / 360) * 100, so a tint of 90 shows at 75.
                    bitmapSticker.applyTint((int) AppUtils.mapRange(0, 360, position) - 180);
                }
                stickerCanvas.postInvalidate();
            }
        });

        d3XSlider = (NameArtPopUpSliderViewColorize) findViewById(R.id.D3XSlider);
        d3XSlider.setOnPositionChangeListener(new OnSliderPositionListener() {

            @Override
            public void onPositionChanged(float position) {

                TextSticker textSticker = stickerCanvas.getSeletectedTextView();
                if (textSticker != null) {
                    // X and Y rotate from -60 to 60, and a selected text takes priority over a
                    // selected sticker. onSelectionChanged places the thumb with ((r + 60) / 120)
                    // * 100, so 0 sits at 50 and 30 at 75.
                    textSticker.setRotationX((int) AppUtils.mapRange(0, 120, position) - 60);
                } else {
                    BitmapSticker bitmapSticker = stickerCanvas.getSeletectedSticker();
                    if (bitmapSticker != null) {
                        bitmapSticker.setRotationX((int) AppUtils.mapRange(0, 120, position) - 60);
                    }
                }
                stickerCanvas.postInvalidate();
            }
        });

        d3YSlider = (NameArtPopUpSliderViewColorize) findViewById(R.id.D3YSlider);
        d3YSlider.setOnPositionChangeListener(new OnSliderPositionListener() {

            @Override
            public void onPositionChanged(float position) {

                TextSticker textSticker = stickerCanvas.getSeletectedTextView();
                if (textSticker != null) {
                    textSticker.setRotationY((int) AppUtils.mapRange(0, 120, position) - 60);
                } else {
                    BitmapSticker bitmapSticker = stickerCanvas.getSeletectedSticker();
                    if (bitmapSticker != null) {
                        bitmapSticker.setRotationY((int) AppUtils.mapRange(0, 120, position) - 60);
                    }
                }
                stickerCanvas.postInvalidate();
            }
        });

        d3ZSlider = (NameArtPopUpSliderViewColorize) findViewById(R.id.D3ZSlider);
        d3ZSlider.setOnPositionChangeListener(new OnSliderPositionListener() {

            @Override
            public void onPositionChanged(float position) {

                TextSticker textSticker = stickerCanvas.getSeletectedTextView();
                if (textSticker != null) {
                    // Z rotation runs from 0 to 360 with no offset and turns the text in its
                    // plane. onSelectionChanged does not reposition this thumb.
                    textSticker.setRotation((int) AppUtils.mapRange(0, 360, position));
                } else {
                    BitmapSticker bitmapSticker = stickerCanvas.getSeletectedSticker();
                    if (bitmapSticker != null) {
                        bitmapSticker.setRotationZ((int) AppUtils.mapRange(0, 360, position));
                    }
                }
                stickerCanvas.postInvalidate();
            }
        });

        opacitySlider.setOnPositionChangeListener(new OnSliderPositionListener() {

            @Override
            public void onPositionChanged(float position) {

                // A selected sticker wins over a selected text. The value is inverted as 255 minus
                // the mapped position, so the left end means fully opaque, matching
                // onSelectionChanged's ((255 - opacity) / 255) * 100 thumb.
                if (stickerCanvas.getSeletectedSticker() != null) {
                    int sliderPosInInt = (int) AppUtils.mapRange(0, 255, position);
                    int posInInt = 255 - sliderPosInInt;
                    stickerCanvas.getSeletectedSticker().setOpacity(posInInt);
                    stickerCanvas.postInvalidate();
                } else {
                    TextSticker textSticker = stickerCanvas.getSeletectedTextView();
                    if (textSticker != null) {
                        // set opacity here
                        textSticker.setOpacity(255 - (int) AppUtils.mapRange(0, 255, position));
                        stickerCanvas.postInvalidate();
                    }
                }

            }
        });

        // Magic brush size and paint size both go to paintView.setSize; the eraser and brush
        // buttons place these thumbs from paintView's own percentages.
        magicBrushSizeSlider.setOnPositionChangeListener(new OnSliderPositionListener() {

            @Override
            public void onPositionChanged(float position) {

                paintView.setSize(position);
            }
        });

        paintSizeSlider.setOnPositionChangeListener(new OnSliderPositionListener() {

            @Override
            public void onPositionChanged(float position) {

                Log.d("size change", "sizse " + position);
                paintView.setSize(position);

            }
        });

        paintSmoothSlider.setOnPositionChangeListener(new OnSliderPositionListener() {

            @Override
            public void onPositionChanged(float position) {

                paintView.setSmoothEdgePosition(position);
            }
        });

        // Each tool button acts on ACTION_UP and returns true for every event; returning true on
        // ACTION_DOWN is what makes Android deliver the later ACTION_UP to this listener.
        flipButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stickerCanvas.flipSelected();
                }
                return true;
            }
        });
        // Opens the dialog with no sticker; a text is added only if the done button is pressed
        // with non-empty input. Text-related buttons also show collageToolsLayout again.
        textButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    showTextEditDialog(null);
                }
                return true;
            }
        });
        fontButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);

                    TextSticker textSticker = stickerCanvas.getSeletectedTextView();
                    if (textSticker == null)
                        Toast.makeText(CreateTextActivity.this,
                                "Please select a Text first !!!", Toast.LENGTH_LONG)
                                .show();
                    else {
                        showFontDialog(textSticker);
                    }
                }
                return true;
            }
        });
        // Swaps the save and colorize strip for the 3D sliders; close3DOptions and Back swap them
        // back.
        threeDButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    saveColorizeLayout.setVisibility(View.GONE);
                    layout3D.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // The sticker and symbol buttons open category lists, while the smiley, feather, stroke
        // and texture buttons go straight to one array.
        stickerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showStickerDialog(AppConstants.STICKER_CATEGORIES);
                }
                return true;
            }
        });
        symbolButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showStickerDialog(AppConstants.SYMBOL_CATEGORIES);
                }
                return true;
            }
        });

        smileyButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showStickerDialogFlagged(AppConstants.SMILEY_STICKERS, true);
                }
                return true;
            }
        });
        // Requires a selected sticker or text, then hides the main tools and shows the opacity
        // panel. The thumb comes from the selection's opacity: 255 gives 0 and 51 gives 80.
        opacityButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    BitmapSticker bitmapSticker = stickerCanvas.getSeletectedSticker();
                    TextSticker textSticker = stickerCanvas.getSeletectedTextView();
                    if (bitmapSticker == null && textSticker == null)
                        Toast.makeText(CreateTextActivity.this,
                                "Please select a Sticker or Text first !!!", Toast.LENGTH_LONG)
                                .show();
                    else {
                        // INVISIBLE keeps the main tool bar's space in the layout, while the
                        // panels it swaps with use GONE.
                        toolsLayout.setVisibility(View.INVISIBLE);
                        paintLayout.setVisibility(View.GONE);
                        textStyleLayout.setVisibility(View.GONE);
                        collageToolsLayout.setVisibility(View.GONE);
                        opacityLayout.setVisibility(View.VISIBLE);
                        extraToolsLayout.setVisibility(View.VISIBLE);
                        if (bitmapSticker != null) {
                            opacitySlider.setThumb((1.0f - (float) bitmapSticker
                                    .getOpacity() / 255) * 100);
                        } else if (textSticker != null) {
                            opacitySlider.setThumb((1.0f - (float) textSticker
                                    .getOpacity() / 255) * 100);
                        }
                    }
                }
                return true;
            }
        });
        textColorButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    TextSticker textSticker = stickerCanvas.getSeletectedTextView();
                    if (textSticker == null) {
                        Toast.makeText(CreateTextActivity.this,
                                "Please select a Text first !!!", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        openColorPicker(1);
                    }
                }
                return true;
            }
        });
        featherButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showStickerDialogFlagged(AppConstants.FEATHER_STICKERS, true);
                }
                return true;
            }
        });
        iluButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return true;
            }
        });
        coupleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return true;
            }
        });
        strokeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showStickerDialogFlagged(AppConstants.STROKE_STICKERS, true);
                }
                return true;
            }
        });
        // Magic brush mode: the sticker canvas is told to stop taking touches so strokes reach the
        // paint layer below it, undo and redo appear, and the brush tab is highlighted. 0xff0000
        // has a zero alpha byte, so it clears the other tab to transparent rather than red.
        magicBrushButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stickerCanvas.setTouchEnable(false);
                    undoRedoLayout.setVisibility(View.VISIBLE);
                    paintView.setMagicBrush(true);
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    eraserSizeLayout.setVisibility(View.GONE);
                    magicBrushLayout.setVisibility(View.VISIBLE);
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    magicEraseBgLayout.setBackgroundColor(0xff0000);
                    paintLayout.setVisibility(View.GONE);
                    textStyleLayout.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });
        // Paint mode mirrors magic brush mode with the plain brush; the size slider and its label
        // image switch to the brush size.
        paintButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stickerCanvas.setTouchEnable(false);
                    undoRedoLayout.setVisibility(View.VISIBLE);
                    ImageView sizeTextImage = (ImageView) findViewById(R.id.paintEraserSizeTextForChange);
                    sizeTextImage.setImageResource(R.drawable.na_paint_brush_size_text);
                    paintView.setPainting(true);
                    paintSizeSlider.setThumb(paintView.getPaintPercentageSize());
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    paintLayout.setVisibility(View.VISIBLE);
                    paintBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    eraseBgLayout.setBackgroundColor(0xff0000);
                    textStyleLayout.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });
        // Within paint mode, switches to erasing and shows the eraser size on the same slider; the
        // label image tells which size the slider is editing.
        eraseButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    paintView.setPainting(false);
                    paintView.setErase(true);
                    ImageView sizeTextImage = (ImageView) findViewById(R.id.paintEraserSizeTextForChange);
                    sizeTextImage.setImageResource(R.drawable.na_paint_eraser_size_text);
                    paintSizeSlider.setThumb(paintView.getEraserSizePercentage());
                    paintBrushBgLayout.setBackgroundColor(0xff0000);
                    eraseBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);

                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });

        // Type 2 sets the paint colour.
        colorPickerButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openColorPicker(2);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });

        paintBrushButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ImageView sizeTextImage = (ImageView) findViewById(R.id.paintEraserSizeTextForChange);
                    sizeTextImage.setImageResource(R.drawable.na_paint_brush_size_text);
                    paintSizeSlider.setThumb(paintView.getPaintPercentageSize());
                    paintView.setErase(false);
                    paintView.setPainting(true);
                    paintBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    eraseBgLayout.setBackgroundColor(0xff0000);

                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });

        textStyleButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    textStyleLayout.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.GONE);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });
        // Returns from the magic eraser to the magic brush without changing panels.
        magicBrushSmallButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    paintView.setErase(false);
                    paintView.setPainting(false);
                    paintView.setMagicBrush(true);
                    magicEraseBgLayout.setBackgroundColor(0xff0000);
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);

                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });

        // Magic eraser: shows the eraser size panel, loading its thumb from the eraser's current
        // size before the mode changes.
        eraserSizeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    magicBrushSizeSlider.setThumb(paintView.getEraserSizePercentage());
                    paintView.setErase(true);
                    paintView.setPainting(false);
                    paintView.setMagicBrush(false);
                    magicBrushBgLayout.setBackgroundColor(0xff0000);
                    magicEraseBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    eraserSizeLayout.setVisibility(View.VISIBLE);
                    textStyleLayout.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });

        // Opens the brush style grid in place of the magic brush panel; Back, the reward callback
        // and showFilterScreen return from this grid to the magic brush panel rather than closing
        // the tools.
        brushStyleButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    paintView.setErase(false);
                    paintView.setPainting(false);
                    paintView.setMagicBrush(true);
                    magicEraseBgLayout.setBackgroundColor(0xff0000);
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    toolsLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.VISIBLE);
                    brushStyleLayout.setVisibility(View.VISIBLE);
                    magicBrushLayout.setVisibility(View.GONE);
                    eraserSizeLayout.setVisibility(View.GONE);
                    textStyleLayout.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                }
                return true;
            }
        });

        textureBgButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showStickerDialogFlagged(AppConstants.BACKGROUNDS, true);

                }
                return true;
            }
        });
    }

    // Open camera with the specified request code
    private void startCamera(int requestCode) {
        // Set before launching because, with EXTRA_OUTPUT, the photo lands in cameraFile rather
        // than in the returned Intent. The flags steer the result; only codes 1000 and 2000 are
        // checked by value.
        cameraPending = true;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file name is a timestamp in the root of external storage.
        cameraFile = new File(
                Environment.getExternalStorageDirectory() + File.separator
                        + AppUtils.getTimeStamp() + ".jpg");

        // The authority, package name plus ".com.renlazo.litelogoart.provider", must match the
        // provider declared in the manifest. cameraFile's directory must be covered by that
        // provider's paths, or getUriForFile throws IllegalArgumentException.
        Uri uriSavedImage = FileProvider.getUriForFile(this,
                getPackageName() + ".com.renlazo.litelogoart.provider", cameraFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
        startActivityForResult(cameraIntent, requestCode);
    }

    // Clears the magic brush styles
    private void clearMagicBrushStyles() {
        // Clears styles 1 to 30 and 50 to 61 to 0xffffff, which is transparent because its alpha
        // byte is zero; magicBrushStyleClicked calls this before highlighting the chosen style.
        findViewById(R.id.magicBrushStyle1).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle2).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle3).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle4).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle5).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle6).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle7).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle8).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle9).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle10).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle11).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle12).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle13).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle14).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle15).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle16).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle17).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle18).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle19).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle20).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle21).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle22).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle23).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle24).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle25).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle26).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle27).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle28).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle29).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle30).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle50).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle51).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle52).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle53).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle54).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle55).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle56).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle57).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle58).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle59).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle60).setBackgroundColor(0xffffff);
        findViewById(R.id.magicBrushStyle61).setBackgroundColor(0xffffff);
    }

    // Saving is always allowed
    private boolean canSaveCollage() {
        return true;
    }

    // Init the filter Screen view and its features
    private void initFilterScreen() {
        filterScreenLayout = (LinearLayout) findViewById(R.id.filterScreenMainlayout);
        glesView = (MyGLESView) findViewById(R.id.filterViewCenterImageView);

        filterMainBottomTool = (LinearLayout) findViewById(R.id.filterMainBottomTool);
        filterFilterToolLayout = (LinearLayout) findViewById(R.id.filterFilterToolBottomLayout);
        filterVignetteToolLayout = (LinearLayout) findViewById(R.id.filterVignetteToolBottomLayout);

        filterButton = (ImageView) findViewById(R.id.naFilterFilter);
        vignetteButton = (ImageView) findViewById(R.id.naFilterVignette);
        // Cleared first so the thumbnails added below are its only children.
        filterFilterToolLayout.removeAllViews();

        // Listener for the filter button in the toolbar
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMainBottomTool.setVisibility(View.INVISIBLE);
                filterVignetteToolLayout.setVisibility(View.GONE);
                filterFilterToolLayout.setVisibility(View.VISIBLE);
            }
        });

        // Listener for the vignette button
        vignetteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMainBottomTool.setVisibility(View.INVISIBLE);
                filterFilterToolLayout.setVisibility(View.GONE);
                filterVignetteToolLayout.setVisibility(View.VISIBLE);
            }
        });

        // Listener for the thumbnail image of the filter
        View.OnClickListener onFilterItemClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Moves the focus mark to the tapped thumbnail only.
                if (v instanceof FilterThumbView) {
                    int childCount = filterFilterToolLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (filterFilterToolLayout.getChildAt(i) instanceof FilterThumbView)
                            ((FilterThumbView) filterFilterToolLayout.getChildAt(i)).setFilterFocus(false);
                    }
                    ((FilterThumbView) v).setFilterFocus(true);
                }

                // for vignette
                if (v.getId() == 1) {
                    // The filter whose view id is 1 pins vignette start and end to 1, both in the
                    // effect and in the saved settings; any other filter records the vignette
                    // values currently on vignetteEffect.
                    vignetteEffect.setVignetteStart(1);
                    vignetteEffect.setVignetteEnd(1);
                    filterSettings.vignetteEnd = 1;
                    filterSettings.vignetteStart = 1;

                } else {
                    filterSettings.vignetteEnd = vignetteEffect.getVignetteEnd();
                    filterSettings.vignetteStart = vignetteEffect.getVignetteStart();

                }
                // The thumbnail's view id is the filter id, so the same number builds the filter
                // and is stored for saving.
                filterEffect = FilterUtils.createFilter(v.getId(), CreateTextActivity.this, null);
                filterSettings.id = v.getId();
                applyFilter();
            }
        };

        // One sample drawable feeds every thumbnail, each rendered through its own filter; the
        // first thumbnail starts focused.
        Bitmap sampleTempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.na_filter_image);
        for (int i = 0; i < FilterUtils.FILTER_IDS.length; i++) {
            FilterThumbView ftv = new FilterThumbView(CreateTextActivity.this);
            if (i == 0) {
                ftv.setFilterFocus(true);
            }
            ftv.setImageBitmap(FilterUtils.createThumbnail(FilterUtils.FILTER_IDS[i], sampleTempBitmap, CreateTextActivity.this));
            ftv.setId(FilterUtils.FILTER_IDS[i]);
            ftv.setOnClickListener(onFilterItemClick);
            filterFilterToolLayout.addView(ftv);
        }

        OnSliderPositionListener onVignettePositionListener = new OnSliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                // Start and end both fall as the thumb rises, with start mapped over 0.35 to 1.00
                // and end over 0 to 0.25 before subtracting from 1; both land in filterSettings so
                // they are saved.
                filterSettings.vignetteStart = 1 - FilterUtils.mapValue((int) position, 0.35f, 1.00f);
                filterSettings.vignetteEnd = 1 - FilterUtils.mapValue((int) position, 0.00f, 0.25f);
                vignetteEffect.setVignetteStart(filterSettings.vignetteStart);
                vignetteEffect.setVignetteEnd(filterSettings.vignetteEnd);
                applyFilter();
            }
        };

        NameArtPopUpSliderView vignetteSlider = (NameArtPopUpSliderView) findViewById(R.id.vignetteSlider);
        vignetteSlider.setThumb(30);
        vignetteSlider.setOnPositionChangeListener(onVignettePositionListener);

    }

    // Applies the vignette and the selected filter to the filter preview
    private void applyFilter() {
        // A new group is built on each call, with the vignette added before the filter, then
        // handed to the GL view to redraw.
        FilterGroup filterGroup = new FilterGroup();
        filterGroup.addFilter(vignetteEffect);
        filterGroup.addFilter(filterEffect);
        glesView.setFilter(filterGroup);
        glesView.postInvalidate();
    }

    // This method is used for holding the back button event
    public void back(View v) {

        // Not cancellable, so only its buttons close it. The no button shows a loaded interstitial
        // and finishes the activity; the yes button only closes the dialog and stays in the
        // editor.
        final Dialog sureToExitDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        sureToExitDialog.setCancelable(false);
        sureToExitDialog.setContentView(R.layout.rewarded_sure_to_exit_dialog);

        ImageView noButtonSureToExit = (ImageView) sureToExitDialog.findViewById(R.id.noButtonSureToExit);
        noButtonSureToExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureToExitDialog.dismiss();

                if (interstitialAd.isLoaded())
                    interstitialAd.show();

                finish();
            }
        });

        ImageView yesButtonSureToExit = (ImageView) sureToExitDialog.findViewById(R.id.yesButtonSureToExit);
        yesButtonSureToExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureToExitDialog.dismiss();
            }
        });

        // Find the next promoted app that is not installed yet
        int appNumber = (Integer) Prefs.get(CreateTextActivity.this, Prefs.KEY_PROMO_APP_INDEX);
        boolean foundApp = false;
        // Starts at the stored index and checks each package at most once, wrapping to 0, and
        // stops at the first one not installed. E.g. with four packages, stored index 2, package 2
        // installed and package 3 not, it shows package 3 and stores 0. If all are installed no
        // promo is shown and nothing is stored.
        for (int i = 0; i < AppConstants.PROMO_APP_PACKAGES.length; i++) {
            if(!AppUtils.isAppInstalled(AppConstants.PROMO_APP_PACKAGES[appNumber], getPackageManager())){
                foundApp = true;
                break;
            }

            appNumber++;
            if(appNumber >= AppConstants.PROMO_APP_PACKAGES.length)
                appNumber = 0;
        }

        if (foundApp) {
            ImageView adImageView = (ImageView) sureToExitDialog.findViewById(R.id.exit_dialog_ad_image_view);
            adImageView.setImageResource(AppConstants.PROMO_APP_ICONS[appNumber]);

            final String appPackageValue = AppConstants.PROMO_APP_PACKAGES[appNumber];
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStoreListing(CreateTextActivity.this, appPackageValue);
                }
            });

            // Advances past the shown app, so the next exit dialog starts its search at the
            // following package.
            appNumber++;
            if (appNumber >= AppConstants.PROMO_APP_PACKAGES.length)
                appNumber = 0;
            Prefs.put(CreateTextActivity.this, Prefs.KEY_PROMO_APP_INDEX, Integer.valueOf(appNumber));
        }

        sureToExitDialog.show();
    }

    /**
     * Undo and redo step only through paintView's history, not through sticker or text changes.
     */
    public void btnRedoClick(View v) {
        paintView.redo();
    }

    public void btnUndoClick(View v) {
        paintView.undo();
    }

    /**
     * Also called from onBackPressed with a null view.
     */
    public void close3DOptions(View v) {
        saveColorizeLayout.setVisibility(View.VISIBLE);
        layout3D.setVisibility(View.GONE);
    }

    public void magicBrushStyleClicked(View v) {
        // The style id is read from the clicked view; clearing runs before the new highlight, so
        // only one style is marked.
        int backgroundId = AppUtils.getBrushStyleId(v);
        clearMagicBrushStyles();
        v.setBackgroundResource(R.drawable.mgbg);
        paintView.setMagicBrushStyle(backgroundId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below needs RESULT_OK; any other result can only restore a white collage
        // background when a background pick left none set.
        if (resultCode == Activity.RESULT_OK) {
            // 5467 is the invitation started from the after-save dialog; the sent ids are only
            // logged.
            if (requestCode == 5467) {
                if (resultCode == RESULT_OK) {
                    // Get the invitation IDs of all sent messages
                    String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                    for (String id : ids) {
                        Log.d("NAMEART", "onActivityResult: sent invitation " + id);
                    }
                } else {
                    Log.d("NAMEART", "onActivityResult: senting failed");
                }
            }

            // Code 1000 crops either the camera file or the returned image and sends the crop back
            // under 200, which passes it to collageView.
            if (requestCode == 1000) {
                if (cameraPending) {
                    Intent intent = new Intent(getApplicationContext(),
                            CropActivity.class);
                    intent.putExtra("image", cameraFile.getAbsolutePath());
                    startActivityForResult(intent, 200);
                    cameraPending = false;
                } else {
                    Intent intent = new Intent(getApplicationContext(),
                            CropActivity.class);
                    intent.putExtra("image",
                            AppUtils.getPathFromUri(data.getData(), getApplicationContext()));
                    startActivityForResult(intent, 200);
                }
            } else if (awaitingLogoPick) {
                // A logo pick hands the gallery result to handleGalleryResult with 321, so the
                // crop returns under 321 and becomes a sticker.
                handleGalleryResult(321, requestCode, data);
                awaitingLogoPick = false;
            } else if (awaitingBackgroundPick) {
                // A background pick crops the camera file or the gallery result and returns under
                // 100; by then the flags are cleared, so that result reaches the code 100 branch.
                if (cameraPending) {
                    Intent intent = new Intent(getApplicationContext(),
                            CropActivity.class);
                    intent.putExtra("image", cameraFile.getAbsolutePath());
                    startActivityForResult(intent, 100);
                    cameraPending = false;
                } else {
                    handleGalleryResult(100, requestCode, data);
                }
                awaitingBackgroundPick = false;
            } else if (awaitingStickerPick) {
                // A sticker pick gives the sticker canvas the picked file path through
                // setBackground, without cropping.
                String imagePath = AppUtils.getPathFromUri(data.getData(),
                        getApplicationContext());
                stickerCanvas.setBackground(imagePath, 0, false);
                awaitingStickerPick = false;
            } else if (requestCode == 2000) {
                // Code 2000 puts the image straight into collageView, whichever of the five photo
                // view classes it is, and records its path in savedImagePaths.
                if (cameraPending) {
                    if (collageView instanceof PhotoViewD)
                        ((PhotoViewD) collageView).setImage(cameraFile.getAbsolutePath(),
                                false);
                    else if (collageView instanceof PhotoViewF)
                        ((PhotoViewF) collageView).setImage(cameraFile.getAbsolutePath(),
                                false);
                    else if (collageView instanceof PhotoViewE)
                        ((PhotoViewE) collageView).setImage(cameraFile.getAbsolutePath(),
                                false);
                    else if (collageView instanceof PhotoViewC)
                        ((PhotoViewC) collageView).setImage(cameraFile.getAbsolutePath(),
                                false);
                    else if (collageView instanceof PhotoViewB)
                        ((PhotoViewB) collageView).setImage(cameraFile.getAbsolutePath(),
                                false);
                    cameraPending = false;
                    savedImagePaths.add(cameraFile.getAbsolutePath());
                } else {
                    if (collageView instanceof PhotoViewD)
                        ((PhotoViewD) collageView).setImage(AppUtils.getPathFromUri(data.getData(),
                                getApplicationContext()), false);
                    else if (collageView instanceof PhotoViewF)
                        ((PhotoViewF) collageView).setImage(AppUtils.getPathFromUri(data.getData(),
                                getApplicationContext()), false);
                    else if (collageView instanceof PhotoViewE)
                        ((PhotoViewE) collageView).setImage(AppUtils.getPathFromUri(data.getData(),
                                getApplicationContext()), false);
                    else if (collageView instanceof PhotoViewC)
                        ((PhotoViewC) collageView).setImage(AppUtils.getPathFromUri(data.getData(),
                                getApplicationContext()), false);
                    else if (collageView instanceof PhotoViewB)
                        ((PhotoViewB) collageView).setImage(AppUtils.getPathFromUri(data.getData(),
                                getApplicationContext()), false);
                    savedImagePaths.add(AppUtils.getPathFromUri(data.getData(),
                            CreateTextActivity.this));
                }
            } else if (requestCode == 100) {
                // After the background crop, bgCanvas gets a null path, id 0 and false, and a
                // manual collage turns transparent so the background shows.
                bgCanvas.setBackground(null, 0, false);
                if (collageType.equals("mannualCollage"))
                    collageView.setBackgroundColor(0);
                else if (collageType.equals("predefinedCollage")) {
                }
            } else if (requestCode == 321) {
                // The cropped bitmap and crop info are read from CropActivity's static fields, not
                // from the Intent.
                Bitmap bitmap = CropActivity.croppedBitmap;
                int minx, miny;
                if (bitmap != null) {
                    // Places the logo at a random offset in [0, |canvas − bitmap|] on each axis;
                    // e.g. a 1000-pixel-wide canvas and a 300-pixel bitmap give x from 0 to 700.
                    // Math.abs keeps the bound positive when the bitmap is larger, and the + 1
                    // keeps nextInt's argument above zero when the sizes match.
                    minx = new Random()
                            .nextInt(Math.abs(stickerCanvas.getWidth()
                                    - bitmap.getWidth()) + 1);
                    miny = new Random()
                            .nextInt(Math.abs(stickerCanvas.getHeight()
                                    - bitmap.getHeight()) + 1);
                } else {
                    minx = 0;
                    miny = 0;
                }
                final BitmapSticker logoSticker = new BitmapSticker(
                        CreateTextActivity.this, minx, miny,
                        bitmap, true);
                // User logos are marked non-colorizable, so selecting one does not show the
                // colorize slider.
                logoSticker.setColorizable(false);
                logoSticker.setCropInfo(CropActivity.cropInfo);
                logoSticker.setUserImage(true);
                stickerCanvas.addSticker(logoSticker);
            } else if (requestCode == 200) {
                ((ImagePickView) collageView).setCroppedImage(CropActivity.croppedBitmap,
                        CropActivity.cropInfo);
            }
        } else if (awaitingBackgroundPick && !bgCanvas.hasBackground()) {
            // A cancelled background pick with no background set makes collageView opaque white in
            // a manual collage.
            if (collageType.equals("mannualCollage"))
                collageView.setBackgroundColor(0xffffffff);
            else if (collageType.equals("predefinedCollage")) {
            }
        }

        // Cleared after every result, so a later pick never reads an old cameraFile nor is routed
        // by the flags of a cancelled pick.
        cameraPending = false;
        awaitingLogoPick = awaitingBackgroundPick = false;
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one level at a time in this order: 3D sliders, filter or vignette tool
        // panel, filter screen, brush style grid, any other tool panel; only from the main tools
        // does it open the exit dialog.
        if (layout3D.getVisibility() == View.VISIBLE)
            close3DOptions(null);
        else if (filterFilterToolLayout.getVisibility() == View.VISIBLE
                || filterVignetteToolLayout.getVisibility() == View.VISIBLE) {
            filterVignetteToolLayout.setVisibility(View.GONE);
            filterFilterToolLayout.setVisibility(View.GONE);
            filterMainBottomTool.setVisibility(View.VISIBLE);
        } else if (filterScreenLayout.getVisibility() == View.VISIBLE) {
            threeLayoutGroup.setVisibility(View.VISIBLE);
            filterScreenLayout.setVisibility(View.GONE);
            // Turns logo printing off again, reversing the setPrintLogo(true) of showFilterScreen.
            stickerCanvas.setPrintLogo(false);
        } else if (extraToolsLayout.getVisibility() == View.VISIBLE) {
            if (brushStyleLayout.getVisibility() == View.VISIBLE) {
                magicBrushLayout.setVisibility(View.VISIBLE);
                brushStyleLayout.setVisibility(View.GONE);
                eraserSizeLayout.setVisibility(View.GONE);

            } else {
                // Leaving a tool panel restores sticker touches and turns every paint mode off.
                stickerCanvas.setTouchEnable(true);
                undoRedoLayout.setVisibility(View.INVISIBLE);
                extraToolsLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                paintLayout.setVisibility(View.GONE);
                magicBrushLayout.setVisibility(View.GONE);
                toolsLayout.setVisibility(View.VISIBLE);
                paintView.setMagicBrush(false);
                paintView.setPainting(false);
                paintView.setErase(false);
            }
        } else
            back(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_text_edit_screen_layout);

        this.rewardedVideoButton = (ImageView) findViewById(R.id.rewardedVideoAdBtn);
        rewardedVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called with no sticker dialog to close.
                showRewardDialog(null);
            }
        });
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The button appears, with a bobbing animation, only once a video has loaded.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bobble_anim);
                rewardedVideoButton.startAnimation(animation);
                rewardedVideoButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward time goes into Prefs; the panels then close as Back would, except
                // that an open brush style grid only returns to the magic brush panel.
                Prefs.put(CreateTextActivity.this, Prefs.KEY_REWARD_TIME, Long.valueOf(System.currentTimeMillis()));
                if (extraToolsLayout.getVisibility() == View.VISIBLE) {
                    if (brushStyleLayout.getVisibility() == View.VISIBLE) {
                        magicBrushLayout.setVisibility(View.VISIBLE);
                        brushStyleLayout.setVisibility(View.GONE);
                        eraserSizeLayout.setVisibility(View.GONE);
                        return;
                    }
                    stickerCanvas.setTouchEnable(true);
                    undoRedoLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.GONE);
                    textStyleLayout.setVisibility(View.GONE);
                    paintLayout.setVisibility(View.GONE);
                    magicBrushLayout.setVisibility(View.GONE);
                    toolsLayout.setVisibility(View.VISIBLE);
                    paintView.setMagicBrush(false);
                    paintView.setPainting(false);
                    paintView.setErase(false);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Another video is loaded while the first reward sticker is still locked; once
                // unlocked, the button stops animating and hides, and a toast reports the unlock.
                if (AppUtils.isLocked(CreateTextActivity.this, AppConstants.REWARD_STICKERS[0]))
                    loadRewardedAd();
                else {
                    rewardedVideoButton.clearAnimation();
                    rewardedVideoButton.setVisibility(View.GONE);
                    Toast.makeText(CreateTextActivity.this, "Congratulations, Stickers and Backgrounds are Unlocked For One Day. Enjoy!!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRewardedVideoStarted() {

            }
        });
        if (AppUtils.isLocked(CreateTextActivity.this, AppConstants.REWARD_STICKERS[0]))
            loadRewardedAd();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
        interstitialAd.loadAd(AdRequestFactory.create(CreateTextActivity.this));

        // Banner first, then views are bound and listeners set; setupSliderListeners reads the
        // fields bindViews fills, so this order must hold.
        loadBannerAd();

        bindViews();

        setupSliderListeners();

        // The pager keeps two pages on each side and shows the neighbours' edges through its
        // padding and page margin.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPadding(20, 5, 20, 5);
        viewPager.setPageMargin(10);

        collageType = getIntent().getStringExtra("collageType");

        // The sticker canvas's callbacks keep the side panels in step with the selection; the
        // canvas is added to editingLayout further down, after the background and paint layers.
        stickerCanvas = new StickerCanvasView(this) {
            @Override
            public void onSelectionCleared() {
                // Hides the colorize slider whenever nothing is selected; onSelectionChanged shows
                // it again only for a colorizable sticker.
                CreateTextActivity.this.findViewById(R.id.colorizeSliderLayout).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSelectionChanged() {
                BitmapSticker bitmapSticker = getSeletectedSticker();
                if (bitmapSticker != null) {
                    // E.g. a rotation X of -30 gives ((-30 + 60) / 120) * 100 = 25, and an opacity
                    // of 255 gives a thumb of 0.
                    d3XSlider.setThumb(((bitmapSticker.getRotationX() + 60) / 120.0f) * 100);
                    d3YSlider.setThumb(((bitmapSticker.getRotationY() + 60) / 120.0f) * 100);
                    opacitySlider.setThumb(((255.0f - bitmapSticker.getOpacity()) / 255) * 100);
                    if (bitmapSticker.isColorizable()) {
                        CreateTextActivity.this.findViewById(R.id.colorizeSliderLayout).setVisibility(View.VISIBLE);

                        colorizeSlider.setThumb(((bitmapSticker.getTint() + 180) / 360.0f) * 100);
                    }
                } else {
                    TextSticker textSticker = getSeletectedTextView();
                    if (textSticker != null) {
                        d3XSlider.setThumb(((textSticker.getRotationX() + 60) / 120.0f) * 100);
                        d3YSlider.setThumb(((textSticker.getRotationY() + 60) / 120.0f) * 100);
                        opacitySlider.setThumb(((255.0f - textSticker.getOpacity()) / 255) * 100);
                    }
                }
            }

            @Override
            public void onCanvasChanged() {
                // In a manual collage the collage view is redrawn whenever the canvas changes.
                if (collageType.equals("mannualCollage")) {
                    collageView.postInvalidate();
                } else if (collageType.equals("predefinedCollage")) {
                }
            }
        };
        stickerCanvas.setBackgroundVisible(false);
        // Tapping to edit an existing text reopens the text dialog with that sticker.
        stickerCanvas.setOnTextEditListener(new OnTextEditListener() {
            @Override
            public void onTextEdit(TextSticker textToedit) {
                showTextEditDialog(textToedit);
            }
        });
        // The saved art is loaded here rather than in onCreate because scaling needs the laid-out
        // width; it runs on every layout pass whose size changed.
        bgCanvas = new StickerCanvasView(this) {
            @Override
            protected void onLayout(boolean changed, int left, int top,
                                    int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                if (changed) {
                    // Intent extras: "is path there" enables loading, "path_string" names the art,
                    // "from_assets" reads it from assets, and "user_text" supplies words for the
                    // loaded texts.
                    if (getIntent().getBooleanExtra("is path there", false)) {
                        String artPath = getIntent().getStringExtra("path_string");

                        String articleNamesIntent = getIntent().getStringExtra("user_text");

                        String[] articleNames = null;
                        if (articleNamesIntent != null) {
                            // Splits on single spaces and drops empty pieces, so "  Ann  Bo "
                            // yields {"Ann", "Bo"}.
                            articleNamesIntent = articleNamesIntent.trim();
                            String articleNamesTemp[] = articleNamesIntent.split(" ");
                            Vector<String> namesTemp = new Vector<String>();
                            for (int i = 0; i < articleNamesTemp.length; i++) {
                                String tmpString = articleNamesTemp[i].trim();
                                if (tmpString.length() > 0)
                                    namesTemp.add(tmpString);
                            }
                            articleNames = new String[namesTemp.size()];
                            namesTemp.copyInto(articleNames);
                        }

                        NameArtClass tmpNameArtOpened = null;
                        if (getIntent().getBooleanExtra("from_assets", false)) {
                            tmpNameArtOpened = Art.getNameArt(getApplicationContext(), artPath, getAssets());
                        } else
                            tmpNameArtOpened = Art.getNameArt(getApplicationContext(), artPath);

                        if (tmpNameArtOpened != null) {

                            // Coordinates are scaled by the current width over the saved width, or
                            // over 1048 when the art has no size info; e.g. a 786-pixel-wide
                            // canvas gives 0.75 in that case.
                            float ratio = getWidth() / 1048.0f;
                            if (tmpNameArtOpened.artInfo != null)
                                ratio = getWidth() / tmpNameArtOpened.artInfo.width;

                            DataUtil.updateDimensions(tmpNameArtOpened, ratio);

                            bgCanvas.setBgClass(tmpNameArtOpened.bg);

                            // A type 2 background maps its id to a drawable, so the small-logo
                            // rule applies to loaded art as well.
                            if(tmpNameArtOpened.bg.type == 2) {
                                int logoBgId = DataUtil.getBGResIDForId(tmpNameArtOpened.bg.id);
                                updateLogoSmallState(logoBgId);

                            }

                            // Any background type other than 0 makes the manual collage view
                            // transparent.
                            if (tmpNameArtOpened.bg.type != 0 && collageType.equals("mannualCollage")) {
                                collageView.setBackgroundColor(0);
                            }


                            // When user words are present, the canvas receives them along with the
                            // loaded stickers and texts.
                            if (articleNames != null)
                                stickerCanvas.setStickersAndTextClassArray(tmpNameArtOpened.stickersAndTexts, articleNames);
                            else
                                stickerCanvas.setStickersAndTextClassArray(tmpNameArtOpened.stickersAndTexts);

                            paintView.setPaintDataFromJSON(tmpNameArtOpened.touchClasses);
                            // Vignette, filter effect and filterSettings are restored together, so
                            // a later save writes the same values.
                            vignetteEffect.setVignetteStart(tmpNameArtOpened.filter.vignetteStart);
                            vignetteEffect.setVignetteEnd(tmpNameArtOpened.filter.vignetteEnd);
                            filterEffect = FilterUtils.createFilter(tmpNameArtOpened.filter.id, CreateTextActivity.this, null);
                            filterSettings = tmpNameArtOpened.filter;
                            applyFilter();
                            bgCanvas.postInvalidate();
                            stickerCanvas.postInvalidate();
                            paintView.postInvalidate();
                        }
                    }
                }
            }
        };
        bgCanvas.setBackgroundClass(true);


        // Layers are added bottom to top: background, collage view, paint, then stickers, so the
        // sticker canvas draws last and is hit first by touches. paintView is created only here,
        // before any touch or save reaches it.
        if (collageType.equals("mannualCollage")) {
            editingLayout.addView(bgCanvas);

            collageView = new ImagePickView(this);
            collageView.setBackgroundColor(0);
            editingLayout.addView(collageView);

            paintView = new PaintView(this);
            editingLayout.addView(paintView);
            editingLayout.addView(stickerCanvas);
            if (!bgCanvas.hasBackground())
                collageView.setBackgroundColor(0);
            ((ImagePickView) collageView)
                    .setOnImagePickListener(new OnImagePickListener() {
                        @Override
                        public void onImagePicked(float x, float y) {
                        }
                    });
        } else if (collageType.equals("predefinedCollage")) {

        }

        // Runs last; it builds the filter thumbnails and reads views of the layout set above.
        initFilterScreen();
    }

    @Override
    public void onDestroy(){
        // Forwards the lifecycle to the rewarded ad; onPause and onResume below do the same.
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause(){
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume(){
        rewardedAd.resume(this);
        super.onResume();
    }

    /**
     * save button method
     */

    public void save(View v) {
        // The JPEG button captures saveViewForJpeg and the PNG button captures editingLayout; both
        // save rather than share, and both name the file .png.
        final Dialog savePngOrJpegDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        savePngOrJpegDialog.setContentView(R.layout.save_jpg_png_dialog);

        ImageView buttonSaveJpeg = (ImageView) savePngOrJpegDialog.findViewById(R.id.saveJpeg);
        buttonSaveJpeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCollage(false, false);
                savePngOrJpegDialog.dismiss();
            }
        });

        ImageView buttonSavePng = (ImageView) savePngOrJpegDialog.findViewById(R.id.savePng);
        buttonSavePng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCollage(false, true);
                savePngOrJpegDialog.dismiss();
            }
        });

        ImageView buttonSaveCancel = (ImageView) savePngOrJpegDialog.findViewById(R.id.saveDialogCancel);
        buttonSaveCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                savePngOrJpegDialog.dismiss();
            }
        });
        savePngOrJpegDialog.show();
    }

    public void share(View v) {
        // Captures the saveViewForJpeg view and opens the share chooser once the image is stored.
        saveCollage(true, false);
    }

    public void showFilterScreen(View v) {
        // Logo printing is switched on before the capture and switched off again when Back leaves
        // the filter screen.
        stickerCanvas.setPrintLogo(true);
        if (collageType.equals("mannualCollage")) {
            MotionEvent eventDown = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, -1100, -100, 5363534);
            collageView.dispatchTouchEvent(eventDown);
            stickerCanvas.dispatchTouchEvent(eventDown);
            eventDown.recycle();
            editingLayout.postInvalidate();
        } else if (collageType.equals("predefinedCollage")) {
            MotionEvent eventDown = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN,
                    -1100, -100, 5363534);
            stickerCanvas.dispatchTouchEvent(eventDown);
            eventDown.recycle();
            editingLayout.postInvalidate();

        }
        // Runs after 300 ms so the synthetic touch and invalidate have been drawn. It restores
        // sticker touches, captures editingLayout for the GL view, swaps the editor for the filter
        // screen and closes open paint panels as Back would.
        editingLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                stickerCanvas.setTouchEnable(true);
                undoRedoLayout.setVisibility(View.INVISIBLE);
                editingLayout.setDrawingCacheEnabled(true);
                editingLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // The cache bitmap is copied before caching is disabled, since disabling releases
                // it.
                savedBitmap = Bitmap.createBitmap(editingLayout.getDrawingCache());
                editingLayout.setDrawingCacheEnabled(false);

                glesView.setImage(savedBitmap);
                glesView.forceLayout();
                glesView.postInvalidate();
                threeLayoutGroup.setVisibility(View.GONE);
                filterScreenLayout.setVisibility(View.VISIBLE);

                if (extraToolsLayout.getVisibility() == View.VISIBLE) {
                    if (brushStyleLayout.getVisibility() == View.VISIBLE) {
                        magicBrushLayout.setVisibility(View.VISIBLE);
                        brushStyleLayout.setVisibility(View.GONE);
                        eraserSizeLayout.setVisibility(View.GONE);

                    } else {

                        extraToolsLayout.setVisibility(View.GONE);
                        textStyleLayout.setVisibility(View.GONE);
                        paintLayout.setVisibility(View.GONE);
                        magicBrushLayout.setVisibility(View.GONE);
                        toolsLayout.setVisibility(View.VISIBLE);
                        paintView.setMagicBrush(false);
                        paintView.setPainting(false);
                        paintView.setErase(false);
                    }
                }
            }
        }, 300);

    }

    public void showHelp(View v) {
    }

    public void startGalleryForLogo(View v) {
        // Same pickers and codes as startGallery; the flag makes onActivityResult route the pick
        // to the logo crop.
        awaitingLogoPick = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 64);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Choose Image"), 65);
        }
    }
}
