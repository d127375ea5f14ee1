/*
 * A plain holder whose values stay as they are when an art is rescaled, since none of them is a
 * canvas length.
 */
package com.renlazo.litelogoart.store_data;

/**
 * The chosen filter id and vignette; a new one is the plain filter without vignette.
 */
public class FilterClass {
    public int id = 1;
    public float vignetteStart = 1, vignetteEnd = 1;
}
