/*
 * Holds one background and an ordered list of Sticker items, drawn as background, then items from
 * first to last, then an optional logo. Every visible change goes through changed(), which
 * invalidates and calls onCanvasChanged; selection changes also call onSelectionCleared and
 * onSelectionChanged, all empty in this class. A press starts in touchDown, which runs a handle
 * action or picks the topmost item and sets the mode; move events then drag, rotate or scale the
 * selected item until up or cancel. getBgClass and getStickersAndTextClassArray export the state
 * as plain records, and setBgClass and setStickersAndTextClassArray rebuild it, reloading bitmaps
 * from resources or source files.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renlazo.litelogoart.BitmapSticker;
import com.renlazo.litelogoart.CropActivity;
import com.renlazo.litelogoart.R;
import com.renlazo.litelogoart.Sticker;
import com.renlazo.litelogoart.TextSticker;
import com.renlazo.litelogoart.listeners.OnTextEditListener;
import com.renlazo.litelogoart.store_data.BgClass;
import com.renlazo.litelogoart.store_data.CropInfo;
import com.renlazo.litelogoart.store_data.DataUtil;
import com.renlazo.litelogoart.store_data.StickerTextClass;
import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.utils.AppUtils;
import com.renlazo.litelogoart.utils.BitmapLoader;

import java.util.ArrayList;
import java.util.Random;

/**
 * A background under stickers and texts that are moved, turned, scaled, flipped and deleted with
 * the touch and the handles of the selected one. The editor stacks two: a background canvas at the
 * bottom, which ignores touches, and the sticker canvas on top.
 */
public class StickerCanvasView extends View {

    /**
     * Gesture modes; while the mode is NONE, move events are refused.
     */
    private static final int NONE = 0, DRAG = 1, ROTATE = 2, SCALE = 3;

    /**
     * Later items draw over earlier ones, and touchDown searches from the end, so the item seen on
     * top is the one hit.
     */
    private ArrayList<Sticker> items = new ArrayList<Sticker>();
    /**
     * Null or one of the items; only this item draws its boundary, and only its handles answer
     * touches.
     */
    private Sticker selected;
    private OnTextEditListener onTextEditListener;
    /**
     * printLogo adds the app icon over everything. With backgroundVisible false, only the items
     * and the logo are drawn.
     */
    private boolean backgroundClass, touchEnable = true, backgroundVisible = true, printLogo, printLogoSmall;
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Random random = new Random();

    // Background, with type and id as BgClass keeps them.
    private int bgType, bgId, bgColor;
    /**
     * Null for types 0 and 1, and also when a decode or crop failed; onDraw then draws no
     * background image.
     */
    private Bitmap bgBitmap;
    /**
     * Set only for type 3 backgrounds, where it lets setBgClass cut the image again.
     */
    private CropInfo bgCropInfo;

    // The gesture running on the selected item.
    private int mode = NONE;
    /**
     * downX and downY anchor the slop test, lastX and lastY give the drag step, and centerX and
     * centerY stay fixed from the press for rotate and scale.
     */
    private float downX, downY, lastX, lastY, centerX, centerY;
    /**
     * Snapshots taken at the press, so each move sets an absolute value from them rather than
     * adding small steps.
     */
    private float startAngle, startRotation, startDistance;
    /**
     * Once moved is set during a gesture, it stays set until the next press.
     */
    private boolean moved, editOnUp;
    private int touchSlop;

    public StickerCanvasView(Context context) {
        super(context);
        // Slop in pixels for this display; moves within it still count as a tap for text editing.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A background canvas only draws; it leaves every touch to the views above it.
     */
    public void setBackgroundClass(boolean backgroundClass) {
        this.backgroundClass = backgroundClass;
    }

    public void setBgColorCode(int color) {
        // Type 1 with id 0; the colour alone describes it.
        setBg(1, 0, color, null, null);
    }

    /**
     * The drawable resId when fromResource, else the image file at path, else the last crop of
     * CropActivity.
     */
    public void setBackground(String path, int resId, boolean fromResource) {
        // Both bounds are the screen width, a square target for the sampled decoder; onDraw then
        // scales the result to fill the view.
        int size = getResources().getDisplayMetrics().widthPixels;
        if (fromResource) {
            // BACKGROUNDS holds four command entries before bg1.
            int index = 0;
            // resId must be an entry of BACKGROUNDS for this search to stop.
            while (AppConstants.BACKGROUNDS[index] != resId) {
                index++;
            }
            // The drawable at index 4 is saved as id 1, and setBgClass maps the id back through
            // DataUtil.getBGResIDForId.
            setBg(2, index - 3, 0, AppUtils.decodeSampledBitmap(getResources(), resId, size, size), null);
        } else if (path != null) {
            // Kept as a crop of the whole image, so a saved art can rebuild it.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the size is read here, so the rect covers the full image without its pixels
            // being decoded twice.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            CropInfo cropInfo = new CropInfo();
            cropInfo.path = path;
            cropInfo.rect = new Rect(0, 0, bounds.outWidth, bounds.outHeight);
            setBg(3, 0, 0, AppUtils.decodeSampledBitmapFromFile(path, size, size), cropInfo);
        } else {
            // Reads the bitmap and crop that CropActivity left in its static fields, so a crop
            // must have finished before this call.
            setBg(3, 0, 0, CropActivity.croppedBitmap, CropActivity.cropInfo);
        }
    }

    /**
     * Every background change passes through here, so type, id, colour, bitmap and crop are
     * replaced together and one change is reported.
     */
    private void setBg(int type, int id, int color, Bitmap bitmap, CropInfo cropInfo) {
        bgType = type;
        bgId = id;
        bgColor = color;
        bgBitmap = bitmap;
        bgCropInfo = cropInfo;
        changed();
    }

    public void setBackgroundVisible(boolean visible) {
        backgroundVisible = visible;
        invalidate();
    }

    public boolean hasBackground() {
        // Type 0 is the initial state and what setBgClass leaves for an unknown type.
        return bgType != 0;
    }

    public BgClass getBgClass() {
        // The bitmap is not carried; type with id, colour or crop info is enough for setBgClass to
        // rebuild it.
        BgClass bg = new BgClass();
        bg.type = bgType;
        bg.id = bgId;
        bg.color = bgColor;
        bg.cropInfo = bgCropInfo;
        return bg;
    }

    /**
     * Rebuilds a saved background; a cropped image is cut again from its source file.
     */
    public void setBgClass(BgClass bg) {
        if (bg.type == 1) {
            setBgColorCode(bg.color);
        } else if (bg.type == 2) {
            setBackground(null, DataUtil.getBGResIDForId(bg.id), true);
        } else if (bg.type == 3) {
            // A failed read gives a null bitmap but keeps type 3 and the crop info, so a later
            // save still records the same source.
            setBg(3, 0, 0, crop(bg.cropInfo), bg.cropInfo);
        } else {
            setBg(0, 0, 0, null, null);
        }
    }

    /**
     * Null when the source file can't be read.
     */
    private static Bitmap crop(CropInfo cropInfo) {
        Bitmap source = BitmapFactory.decodeFile(cropInfo.path);
        if (source == null) {
            return null;
        }
        Rect r = cropInfo.rect;
        // The saved rect must lie inside the image, which is decoded at full size and cut without
        // sampling.
        return Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
    }

    /**
     * A colorizable sticker of the drawable at a random place inside the canvas, tagged with the
     * drawable's entry name for the save.
     */
    public void addSticker(int resId) {
        // The sticker is built at (0, 0) and then moved, so the random offset becomes its final
        // place.
        BitmapSticker sticker = new BitmapSticker(getContext(), 0, 0, BitmapLoader.loadBitmap(getContext(), resId), true);
        sticker.setColorizable(true);
        sticker.setTag(getResources().getResourceEntryName(resId));
        // nextInt(n + 1) gives 0..n, the room left on each axis. A 300 px sticker on a 1080 px
        // canvas lands at 0..780; one wider than the canvas gets 0.
        sticker.moveBy(random.nextInt((int) Math.max(getWidth() - sticker.getWidth(), 0) + 1),
                random.nextInt((int) Math.max(getHeight() - sticker.getHeight(), 0) + 1));
        addSticker(sticker);
    }

    public void addSticker(BitmapSticker sticker) {
        items.add(sticker);
        // A new item is always selected, which fires the selection hooks and redraws.
        select(sticker);
    }

    public void addText(TextSticker text) {
        // Corners are set before the item is added, so a touch before the first draw can find it.
        text.updateCorners();
        items.add(text);
        select(text);
    }

    public BitmapSticker getSeletectedSticker() {
        return selected instanceof BitmapSticker ? (BitmapSticker) selected : null;
    }

    public TextSticker getSeletectedTextView() {
        return selected instanceof TextSticker ? (TextSticker) selected : null;
    }

    public void setSelectedTextColor(int color) {
        TextSticker text = getSeletectedTextView();
        if (text != null) {
            text.setTextColor(color);
            // A picked colour belongs to slot 1, the picker's slot of the text dialog
            text.setColorIndex(1);
            changed();
        }
    }

    public void flipSelected() {
        BitmapSticker sticker = getSeletectedSticker();
        if (sticker != null) {
            sticker.flipHorizontal();
            changed();
        }
    }

    /**
     * Items are written in list order, so the stacking order survives a save.
     */
    public ArrayList<StickerTextClass> getStickersAndTextClassArray() {
        ArrayList<StickerTextClass> list = new ArrayList<StickerTextClass>();
        for (Sticker item : items) {
            StickerTextClass c = new StickerTextClass();
            c.posX = item.getPosX();
            c.posY = item.getPosY();
            // For a bitmap sticker, these two values are read back as its scale on load.
            c.width = item.getWidth();
            c.height = item.getHeight();
            c.rotation = item.getRotation();
            if (item instanceof TextSticker) {
                TextSticker text = (TextSticker) item;
                c.isText = true;
                c.rotationX = text.getRotationX();
                c.rotationY = text.getRotationY();
                c.opacity = text.getOpacity();
                c.text = text.getText();
                c.textSize = text.getTextSizeValue();
                c.textColor = text.getTextColor();
                c.colorIndex = text.getColorIndex();
                c.fontIndex = text.getFontIndex();
                c.fontPath = text.getFontPath();
                c.shadowSize = text.getShadowSize();
                c.shadowColor = text.getShadowColor();
            } else {
                BitmapSticker sticker = (BitmapSticker) item;
                c.rotationX = sticker.getRotationX();
                c.rotationY = sticker.getRotationY();
                c.opacity = sticker.getOpacity();
                // A logo from the gallery is kept as its crop, a drawable by its entry name.
                if (sticker.isUserImage()) {
                    c.cropInfo = sticker.getCropInfo();
                } else {
                    c.resName = sticker.getTag();
                }
                c.flipSign = sticker.getFlipSign();
                c.tint = sticker.getTint();
                c.colorizable = sticker.isColorizable();
            }
            list.add(c);
        }
        return list;
    }

    public void setStickersAndTextClassArray(ArrayList<StickerTextClass> list) {
        setStickersAndTextClassArray(list, null);
    }

    /**
     * Replaces the items with the saved ones. The words, when given, replace the texts in order
     * while there are words.
     */
    public void setStickersAndTextClassArray(ArrayList<StickerTextClass> list, String[] words) {
        // Clearing the selection first reports it and drops its boundary before the old items go.
        select(null);
        items.clear();
        int word = 0;
        for (StickerTextClass c : list) {
            if (c.isText) {
                // Words replace texts one by one in saved order. With three texts and words {"A",
                // "B"}, the first two read A and B and the third keeps its saved text; extra words
                // are ignored.
                String string = (words != null && word < words.length) ? words[word++] : c.text;
                // The size only bounds the random place the constructor picks, replaced below; it
                // must be positive for Random.
                TextSticker text = new TextSticker(string, Math.max(getWidth(), 1), Math.max(getHeight(), 1), getContext());
                text.setTextSize(c.textSize);
                text.setTextColor(c.textColor);
                text.setColorIndex(c.colorIndex);
                text.setFontIndex(c.fontIndex);
                text.setFont(c.fontPath);
                text.setShadowSize(c.shadowSize);
                text.setShadowColor(c.shadowColor);
                text.setOpacity(c.opacity);
                text.setRotationX(c.rotationX);
                text.setRotationY(c.rotationY);
                text.setRotation(c.rotation);
                // Moves by the difference from wherever the constructor placed the text, so the
                // saved position is restored exactly.
                text.moveBy(c.posX - text.getPosX(), c.posY - text.getPosY());
                text.updateCorners();
                items.add(text);
            } else {
                // A crop record takes precedence over the resource name.
                Bitmap bitmap = c.cropInfo != null ? crop(c.cropInfo) : BitmapLoader.loadBitmap(getContext(),
                        getResources().getIdentifier(c.resName, "drawable", getContext().getPackageName()));
                // A logo whose source image is gone is left out.
                if (bitmap == null) {
                    continue;
                }
                BitmapSticker sticker = new BitmapSticker(getContext(), c.posX, c.posY, bitmap, true);
                // The saved width and height are applied as scale, and the corners are rebuilt
                // from it before rotation is set.
                sticker.setScaleX(c.width);
                sticker.setScaleY(c.height);
                sticker.resetCorners();
                sticker.setRotation(c.rotation);
                sticker.setRotationX(c.rotationX);
                sticker.setRotationY(c.rotationY);
                sticker.setOpacity(c.opacity);
                sticker.setFlipSign(c.flipSign);
                sticker.applyTint(c.tint);
                sticker.setColorizable(c.colorizable);
                sticker.setTag(c.resName);
                sticker.setCropInfo(c.cropInfo);
                // Matches the save side, which writes cropInfo for user images and resName
                // otherwise.
                sticker.setUserImage(c.cropInfo != null);
                items.add(sticker);
            }
        }
        // One change is reported after all items are rebuilt, not one per item.
        changed();
    }

    public void setTouchEnable(boolean touchEnable) {
        // With touches off, a press only clears the selection and then passes through.
        this.touchEnable = touchEnable;
    }

    public void setOnTextEditListener(OnTextEditListener listener) {
        onTextEditListener = listener;
    }

    public void setPrintLogo(boolean printLogo) {
        this.printLogo = printLogo;
        invalidate();
    }

    public void setPrintLogoSmall(boolean printLogoSmall) {
        this.printLogoSmall = printLogoSmall;
        invalidate();
    }

    /**
     * Called when an item gets selected.
     */
    public void onSelectionChanged() {
    }

    /**
     * Called when the selection is cleared.
     */
    public void onSelectionCleared() {
    }

    /**
     * Called after any change to what the canvas shows.
     */
    public void onCanvasChanged() {
    }

    private void changed() {
        invalidate();
        onCanvasChanged();
    }

    private void select(Sticker item) {
        // Reselecting the same item fires no hook and no redraw.
        if (item == selected) {
            return;
        }
        if (selected != null) {
            // A replaced selection is reported cleared before the new one is reported
            selected.setDrawBoundry(false);
            selected = null;
            onSelectionCleared();
        }
        selected = item;
        if (item != null) {
            item.setDrawBoundry(true);
            onSelectionChanged();
        }
        changed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once touchDown returns false, the rest of that gesture is not delivered here, so the
        // other cases run only for a gesture this view accepted.
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return touchDown(x, y);
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    return false;
                }
                // Distance is measured from the press point, not from the last event.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == DRAG) {
                    // Moves by the step since the previous event.
                    selected.moveBy(x - lastX, y - lastY);
                } else if (mode == ROTATE) {
                    // Rotation is the rotation at the press plus the change in the finger's angle
                    // around the centre. Pressed at 30° and now at 75°, an item at 10° turns to
                    // 55°.
                    selected.setRotation(startRotation + angle(x, y) - startAngle);
                } else {
                    // The ratio is always taken against the distance at the press: 100 px at the
                    // press and 150 px now gives 1.5.
                    selected.scale((float) Math.hypot(x - centerX, y - centerY) / startDistance);
                    // A sticker grows from its top-left corner; moving it back keeps its centre.
                    selected.moveBy(centerX - centerX(selected), centerY - centerY(selected));
                }
                lastX = x;
                lastY = y;
                changed();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press on the already selected text that stayed within the slop opens the
                // editor.
                if (editOnUp && !moved && onTextEditListener != null) {
                    onTextEditListener.onTextEdit((TextSticker) selected);
                }
                mode = NONE;
                editOnUp = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                editOnUp = false;
                return true;
        }
        // Other actions, such as extra fingers, are claimed only while a gesture runs.
        return mode != NONE;
    }

    /**
     * A handle of the selected item acts or starts its gesture; otherwise the topmost item under
     * the finger is selected and dragged. Nothing under the finger (or touches off) clears the
     * selection and leaves the touch to the views below.
     */
    private boolean touchDown(float x, float y) {
        // Each press starts with no gesture, so a refused press never leaves an old mode active.
        mode = NONE;
        moved = false;
        editOnUp = false;
        // The background canvas refuses before anything else is checked, so its selection is left
        // as it is.
        if (backgroundClass) {
            return false;
        }
        if (!touchEnable) {
            select(null);
            return false;
        }
        downX = lastX = x;
        downY = lastY = y;
        if (selected != null) {
            // Handles are tested before any item, so a handle lying over another item still acts
            // on the selected one.
            int handle = handleAt(selected, x, y);
            if (handle == 1) {
                // Deleting consumes the press with mode NONE, so the moves that follow are
                // refused.
                items.remove(selected);
                select(null);
                return true;
            } else if (handle == 2 || handle == 3) {
                // The centre is fixed at the press; angle() and the scale distance both measure
                // from it.
                centerX = centerX(selected);
                centerY = centerY(selected);
                if (handle == 2) {
                    startAngle = angle(x, y);
                    startRotation = selected.getRotation();
                    mode = ROTATE;
                } else {
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    selected.startScale();
                    mode = SCALE;
                }
                return true;
            } else if (handle == 4) {
                // Only a bitmap sticker can return 4, so a text is never flipped here.
                flipSelected();
                return true;
            }
        }
        Sticker hit = null;
        // Searches from the top item down and stops at the first hit.
        for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
            Sticker item = items.get(i);
            refreshCorners(item);
            if (item.contains(x, y)) {
                hit = item;
            }
        }
        // An empty spot deselects and passes the press on.
        if (hit == null) {
            select(null);
            return false;
        }
        // Touching the selected text again (without a drag) edits it on the way up.
        editOnUp = hit == selected && hit instanceof TextSticker;
        // select does nothing when hit is already selected, so a second tap fires no hook.
        select(hit);
        mode = DRAG;
        return true;
    }

    /**
     * 1 delete, 2 rotate, 3 scale, 4 flip: the corner whose handle icon is under the finger, 0 for
     * none. A text has no flip handle.
     */
    private int handleAt(Sticker item, float x, float y) {
        refreshCorners(item);
        // All handles share a hit radius of half the scale_text icon's width: a 64 px icon gives
        // 32 px.
        float radius = BitmapLoader.loadBitmap(getContext(), R.drawable.scale_text).getWidth() / 2;
        float[] corners = item.getCorners();
        // Corner i sits at corners[2i], corners[2i + 1]; a text checks only the first three
        // corners.
        int handles = item instanceof BitmapSticker ? 4 : 3;
        for (int i = 0; i < handles; i++) {
            // Handles are tested in order, so where two overlap the lower number wins.
            if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= radius) {
                return i + 1;
            }
        }
        return 0;
    }

    // A text places its corners on draw; they are worked out here too so a touch before the next
    // draw finds them.
    private static void refreshCorners(Sticker item) {
        if (item instanceof TextSticker) {
            ((TextSticker) item).updateCorners();
        }
    }

    // The centre an item turns and scales around: a text's position is its centre (its width
    // stays 0), a sticker's is its top-left corner.
    private static float centerX(Sticker item) {
        return item.getPosX() + item.getWidth() / 2;
    }

    private static float centerY(Sticker item) {
        return item.getPosY() + item.getHeight() / 2;
    }

    private float angle(float x, float y) {
        // Gives degrees in −180..180 from the positive x axis. Crossing the left of the centre
        // jumps by 360, which leaves the drawn angle the same.
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the background hidden, the items are drawn over whatever lies under the view.
        if (backgroundVisible) {
            // Type 1 fills with the colour; types 2 and 3 draw the bitmap when there is one. ORing
            // in 0xff000000 also overrides a given alpha: 0x80ff0000 is drawn as 0xffff0000.
            if (bgType == 1) {
                // Colour codes may come without alpha (the plain background is 0xffffff).
                canvas.drawColor(0xff000000 | bgColor);
            } else if (bgBitmap != null) {
                // Scaled to fill the view, centred, the overflow cut off.
                float scale = Math.max((float) getWidth() / bgBitmap.getWidth(), (float) getHeight() / bgBitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postTranslate((getWidth() - bgBitmap.getWidth() * scale) / 2, (getHeight() - bgBitmap.getHeight() * scale) / 2);
                canvas.drawBitmap(bgBitmap, matrix, bitmapPaint);
            }
        }
        for (Sticker item : items) {
            // Each item draws its own boundary and handles when it is selected.
            item.draw(canvas, getContext());
        }
        if (printLogo) {
            // A fifth of the width, or an eighth when small, in the bottom-right corner.
            Bitmap logo = BitmapLoader.loadBitmap(getContext(), R.drawable.icon);
            // On a 1080 px wide view the logo is 216 px wide (135 px when small), with a margin of
            // 21.6 px (13.5 px when small).
            float w = getWidth() / (printLogoSmall ? 8f : 5f);
            float h = w * logo.getHeight() / logo.getWidth();
            float m = w / 10;
            canvas.drawBitmap(logo, null, new RectF(getWidth() - w - m, getHeight() - h - m, getWidth() - m, getHeight() - m), bitmapPaint);
        }
    }
}
