/*
 * A plain holder for one stroke; updateDimensions scales size and every point coordinate but not
 * smooth.
 */
package com.renlazo.litelogoart.store_data;

/**
 * One paint stroke.
 */
public class TouchClass {
    public int tool; /* 0 brush, 1 eraser, 2 magic brush */
    public int color;
    public float size, smooth;
    public int style;
    public float[] points; /* x0,y0,x1,y1,... */
}
