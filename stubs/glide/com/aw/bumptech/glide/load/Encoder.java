// Stand-in for the image library's Encoder type, which the project's registry holds; no member is called.
package com.aw.bumptech.glide.load;

/**
 * Declares no encode method, unlike Glide's Encoder.
 */
public interface Encoder<T> {
}
