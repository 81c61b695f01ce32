/*
 * Fills TutoringBatchActivity's two batch RecyclerView fields and two colour ints from the
 * activity's window or a given root view. Both views are looked up as optional, so a layout
 * without my_batches or re1 leaves that field null instead of failing.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;

public class TutoringBatchActivity_ViewBinding implements Unbinder {
  private TutoringBatchActivity target;

  @UiThread
  public TutoringBatchActivity_ViewBinding(TutoringBatchActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutoringBatchActivity_ViewBinding(TutoringBatchActivity target, View source) {
    this.target = target;

    target.myBatchClassRecyclerView = Utils.findOptionalViewAsType(source, R.id.my_batches, "field 'myBatchClassRecyclerView'", RecyclerView.class);
    target.availableBatchClassRecyclerView = Utils.findOptionalViewAsType(source, R.id.re1, "field 'availableBatchClassRecyclerView'", RecyclerView.class);
    Context context = source.getContext();
    target.darkPinkBgColor = ContextCompat.getColor(context, R.color.darkPinkBgColor);
    target.solvedColor = ContextCompat.getColor(context, R.color.solvedColor);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the two view fields but leaves the colour ints set. A second call throws, because the
    // target is already null.
    TutoringBatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myBatchClassRecyclerView = null;
    target.availableBatchClassRecyclerView = null;
  }
}
