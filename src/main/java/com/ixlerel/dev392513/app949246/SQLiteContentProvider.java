/*
 * Abstract content provider base holding a per-thread transaction flag.
 */
package com.ixlerel.dev392513.app949246;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
