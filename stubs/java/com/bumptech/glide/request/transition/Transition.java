/*
 * Stand-in for Glide's Transition (see com/bumptech/glide/Glide.java): the stand-in never animates.
 */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
