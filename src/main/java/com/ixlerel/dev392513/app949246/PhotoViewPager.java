/*
 * A ViewPager that also carries a field other classes in the package can set.
 */
package com.ixlerel.dev392513.app949246;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
	/**
	 * The page item the user is acting on; selecting another page clears it.
	 */
	Object activeItem;

	/**
	 * Layout inflation calls this two-argument constructor.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
