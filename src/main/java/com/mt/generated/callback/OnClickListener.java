/*
 * Turns a click on any View into a call to a shared Listener, passing the fixed position given at
 * construction, so one handler can serve many views.
 */
package com.mt.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
   public interface Listener {
      void onClickAt(int position);
   }

   public final Listener listener;
   public final int position;

   public OnClickListener(Listener listener, int position) {
      this.listener = listener;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      this.listener.onClickAt(this.position);
   }
}
