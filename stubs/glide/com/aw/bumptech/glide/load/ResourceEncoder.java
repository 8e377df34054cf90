// Stand-in for the image library's ResourceEncoder type, which the project's registry holds; no member is called.
package com.aw.bumptech.glide.load;

/**
 * Neither extends Encoder nor declares getEncodeStrategy, unlike Glide's.
 */
public interface ResourceEncoder<T> {
}
