/*
 * Binds the three views of a RecyclerViewAdapterDate.ViewHolder from its item layout and clears
 * them again. The constructor looks up each id in source and throws an exception naming the field
 * if the view is missing or has another type. unbind nulls the fields and drops the target first,
 * so a second call throws IllegalStateException.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.ralsaro.mebox_ebox.R;

public class RecyclerViewAdapterDate$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewAdapterDate.ViewHolder target;

  public RecyclerViewAdapterDate$ViewHolder_ViewBinding(RecyclerViewAdapterDate.ViewHolder target,
      View source) {
    this.target = target;

    target.date = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.day = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.dateAndDay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_view_date_and_day, "field 'dateAndDay'", CardView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewAdapterDate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.day = null;
    target.dateAndDay = null;
  }
}
