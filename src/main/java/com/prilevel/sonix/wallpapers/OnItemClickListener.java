package com.prilevel.sonix.wallpapers;

/**
 * Receives the adapter position of a tapped item.
 */
public interface OnItemClickListener {
    void onItemClick(int index);
}
