package com.renlazo.litelogoart.store_data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Writes an art as JSON into the app's files folder and reads it back from a file or an asset.
 * The keys are the field names of the store classes; a rect is [left, top, right, bottom].
 */
public class Art {

    /**
     * Writes files/name.json and returns its absolute path.
     */
    public static String saveNameArt(Context context, NameArtClass art, String name) throws IOException, JSONException {
        File file = new File(context.getFilesDir(), name + ".json");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(toJson(art).toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Null when the file is missing or not an art.
     */
    public static NameArtClass getNameArt(Context context, String path) {
        try {
            return fromJson(read(new FileInputStream(path)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads an art shipped in assets, e.g. templates/template1.json; null when it can't.
     */
    public static NameArtClass getNameArt(Context context, String path, AssetManager assets) {
        try {
            return fromJson(read(assets.open(path)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static JSONObject toJson(NameArtClass art) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("artInfo", new JSONObject().put("width", art.artInfo.width).put("height", art.artInfo.height));
        json.put("bg", new JSONObject().put("type", art.bg.type).put("id", art.bg.id).put("color", art.bg.color)
                .put("cropInfo", cropToJson(art.bg.cropInfo)));
        JSONArray items = new JSONArray();
        for (StickerTextClass item : art.stickersAndTexts) {
            JSONObject o = new JSONObject();
            o.put("isText", item.isText).put("posX", item.posX).put("posY", item.posY)
                    .put("width", item.width).put("height", item.height).put("rotation", item.rotation)
                    .put("rotationX", item.rotationX).put("rotationY", item.rotationY).put("opacity", item.opacity);
            if (item.isText) {
                o.put("text", item.text).put("textSize", item.textSize).put("shadowSize", item.shadowSize)
                        .put("textColor", item.textColor).put("shadowColor", item.shadowColor)
                        .put("colorIndex", item.colorIndex).put("fontIndex", item.fontIndex)
                        .put("fontPath", item.fontPath);
            } else {
                // A null resName or cropInfo leaves its key out.
                o.put("resName", item.resName).put("cropInfo", cropToJson(item.cropInfo))
                        .put("flipSign", item.flipSign).put("tint", item.tint).put("colorizable", item.colorizable);
            }
            items.put(o);
        }
        json.put("stickersAndTexts", items);
        json.put("filter", new JSONObject().put("id", art.filter.id).put("vignetteStart", art.filter.vignetteStart)
                .put("vignetteEnd", art.filter.vignetteEnd));
        JSONArray touches = new JSONArray();
        for (TouchClass touch : art.touchClasses) {
            JSONArray points = new JSONArray();
            for (float p : touch.points) {
                points.put(p);
            }
            touches.put(new JSONObject().put("tool", touch.tool).put("color", touch.color).put("size", touch.size)
                    .put("smooth", touch.smooth).put("style", touch.style).put("points", points));
        }
        json.put("touchClasses", touches);
        return json;
    }

    private static NameArtClass fromJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        NameArtClass art = new NameArtClass();
        // Every key is required except artInfo, which the editor can do without.
        JSONObject info = json.optJSONObject("artInfo");
        if (info != null) {
            art.artInfo = new ArtInfo();
            art.artInfo.width = (float) info.getDouble("width");
            art.artInfo.height = (float) info.getDouble("height");
        }
        JSONObject bg = json.getJSONObject("bg");
        art.bg = new BgClass();
        art.bg.type = bg.getInt("type");
        art.bg.id = bg.getInt("id");
        art.bg.color = bg.getInt("color");
        art.bg.cropInfo = cropFromJson(bg.optJSONObject("cropInfo"));
        art.stickersAndTexts = new ArrayList<StickerTextClass>();
        JSONArray items = json.getJSONArray("stickersAndTexts");
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            StickerTextClass item = new StickerTextClass();
            item.isText = o.getBoolean("isText");
            item.posX = (float) o.getDouble("posX");
            item.posY = (float) o.getDouble("posY");
            item.width = (float) o.getDouble("width");
            item.height = (float) o.getDouble("height");
            item.rotation = (float) o.getDouble("rotation");
            item.rotationX = o.getInt("rotationX");
            item.rotationY = o.getInt("rotationY");
            item.opacity = o.getInt("opacity");
            if (item.isText) {
                item.text = o.getString("text");
                item.textSize = (float) o.getDouble("textSize");
                item.shadowSize = (float) o.getDouble("shadowSize");
                item.textColor = o.getInt("textColor");
                item.shadowColor = o.getInt("shadowColor");
                item.colorIndex = o.getInt("colorIndex");
                item.fontIndex = o.getInt("fontIndex");
                item.fontPath = o.optString("fontPath", null);
            } else {
                item.resName = o.optString("resName", null);
                item.cropInfo = cropFromJson(o.optJSONObject("cropInfo"));
                item.flipSign = o.getInt("flipSign");
                item.tint = o.getInt("tint");
                item.colorizable = o.getBoolean("colorizable");
            }
            art.stickersAndTexts.add(item);
        }
        JSONObject filter = json.getJSONObject("filter");
        art.filter = new FilterClass();
        art.filter.id = filter.getInt("id");
        art.filter.vignetteStart = (float) filter.getDouble("vignetteStart");
        art.filter.vignetteEnd = (float) filter.getDouble("vignetteEnd");
        art.touchClasses = new ArrayList<TouchClass>();
        JSONArray touches = json.getJSONArray("touchClasses");
        for (int i = 0; i < touches.length(); i++) {
            JSONObject o = touches.getJSONObject(i);
            TouchClass touch = new TouchClass();
            touch.tool = o.getInt("tool");
            touch.color = o.getInt("color");
            touch.size = (float) o.getDouble("size");
            touch.smooth = (float) o.getDouble("smooth");
            touch.style = o.getInt("style");
            JSONArray points = o.getJSONArray("points");
            touch.points = new float[points.length()];
            for (int j = 0; j < points.length(); j++) {
                touch.points[j] = (float) points.getDouble(j);
            }
            art.touchClasses.add(touch);
        }
        return art;
    }

    private static JSONObject cropToJson(CropInfo crop) throws JSONException {
        if (crop == null) {
            return null;
        }
        return new JSONObject().put("path", crop.path).put("rect", new JSONArray()
                .put(crop.rect.left).put(crop.rect.top).put(crop.rect.right).put(crop.rect.bottom));
    }

    private static CropInfo cropFromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        CropInfo crop = new CropInfo();
        crop.path = json.getString("path");
        JSONArray r = json.getJSONArray("rect");
        crop.rect = new Rect(r.getInt(0), r.getInt(1), r.getInt(2), r.getInt(3));
        return crop;
    }
}
