/*
 * Waits in the background for the renderer passed to execute to produce a frame, then runs the
 * callback on the UI thread unless the owner's activity is finishing.
 */
package app.core;

import android.os.AsyncTask;

import dk.lantevik.opengl.AbstractRenderer;

final class SurfaceAsyncTask extends AsyncTask {
   final GlSurfaceController owner;
   final Runnable callback;

   SurfaceAsyncTask(GlSurfaceController owner, Runnable callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      ((AbstractRenderer[])params)[0].waitForFrame();
      return null;
   }

   @Override
   protected final void onPostExecute(Object result) {
      if(!this.owner.activity.isFinishing()) {
         this.callback.run();
      }

   }
}
