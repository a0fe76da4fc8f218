package com.bramerel.collage.musically.grid.task;

import android.os.AsyncTask;

/**
 * Work off the main thread whose result is handed back on it: AsyncTask's execute, cancel and
 * callbacks.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
