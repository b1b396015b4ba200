/*
 * Runnable posted to the main looper that hands a ParamsThread's filled values to its callback,
 * doing nothing when the callback is null.
 */
package sdk.client;

class MainThreadPoster implements Runnable {
   final ParamsThread paramsThread;

   MainThreadPoster(ParamsThread paramsThread) {
      this.paramsThread = paramsThread;
   }

   @Override
   public void run() {
      if (this.paramsThread.callback != null) {
         this.paramsThread.callback.onValues(this.paramsThread.values);
      }

   }
}
