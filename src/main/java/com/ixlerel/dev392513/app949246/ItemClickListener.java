/*
 * A callback that receives the adapter position of a clicked item.
 */
package com.ixlerel.dev392513.app949246;

public interface ItemClickListener {
	void onItemClick(int position);
}
