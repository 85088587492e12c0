/*
 * Click handler that finishes the activity held by its adapter, closing the screen on any tap.
 */
package com.dalvonix.stitch.client.adapter;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
  final BasePagerAdapter owner;

  FinishOnClickListener(BasePagerAdapter adapter) {
    owner = adapter;
  }

  @Override
  public final void onClick(View view) {
    owner.activity.finish();
  }
}
