/*
 * Wires a TutoringSessionActivity to its layout when constructed and releases that wiring in
 * unbind. The constructor looks up each view id under a source view and stores the view in the
 * matching target field. It attaches debounced click listeners that forward back-image and
 * buy-button clicks to the target's methods, and it resolves one color into an int field. The two
 * clickable views are also kept here so that unbind can detach their listeners after nulling the
 * same view fields. Each binding can be unbound once; a second call throws.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralsaro.mebox_ebox.R;

public class TutoringSessionActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private TutoringSessionActivity target;

  /**
   * The back view that holds a click listener, kept so unbind can remove it; it stays null when
   * the layout has no back_image_view.
   */
  private View viewBackImage;

  private View viewBuyNow;

  /**
   * Searches the whole window from its decor view, so the activity's content must already be set
   * or every lookup comes back null.
   */
  public TutoringSessionActivity_ViewBinding(TutoringSessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutoringSessionActivity_ViewBinding(final TutoringSessionActivity target, View source) {
    this.target = target;

    View view;
    // findViewById gives null for a missing id; the null check below then skips the listener and
    // leaves the field null.
    view = source.findViewById(R.id.back_image_view);
    target.backButtonImageView = butterknife.internal.Utils.castView(view, R.id.back_image_view, "field 'backButtonImageView'", ImageView.class);
    if (view != null) {
      viewBackImage = view;
      // ButterKnife's debouncing listener drops clicks that follow too closely on an accepted one,
      // so a double tap calls the target method once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.backButtonImageView(clicked);
        }
      });
    }
    // These optional lookups leave a field null instead of failing when the id is absent, so the
    // activity must null-check them.
    target.daterecyclerView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.recycler_view_date, "field 'daterecyclerView'", RecyclerView.class);
    target.dateEventRecyclerView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.recycler_view_date_event, "field 'dateEventRecyclerView'", RecyclerView.class);
    target.batchtext = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.batch_text_view, "field 'batchtext'", TextView.class);
    target.timeDuration = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.time_duration, "field 'timeDuration'", TextView.class);
    target.dateDuration = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.date_duration, "field 'dateDuration'", TextView.class);
    target.totalClasses = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.total_class, "field 'totalClasses'", TextView.class);
    target.amount = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.availableslots = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.available_slots, "field 'availableslots'", TextView.class);
    target.skillImageView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.skill_image_view, "field 'skillImageView'", ImageView.class);
    view = source.findViewById(R.id.buy_now);
    target.buyNow = butterknife.internal.Utils.castView(view, R.id.buy_now, "field 'buyNow'", Button.class);
    if (view != null) {
      viewBuyNow = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.buyNow(clicked);
        }
      });
    }
    Context context = source.getContext();
    // Resolved once at bind time from the source view's context; as an int it is not cleared by
    // unbind.
    target.primaryColor = ContextCompat.getColor(context,R.color.primaryColor);
  }

  @Override
  public void unbind() {
    TutoringSessionActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButtonImageView = null;
    target.daterecyclerView = null;
    target.dateEventRecyclerView = null;
    target.batchtext = null;
    target.timeDuration = null;
    target.dateDuration = null;
    target.totalClasses = null;
    target.amount = null;
    target.availableslots = null;
    target.skillImageView = null;
    target.buyNow = null;

    // Detaching the listeners matters because each anonymous listener captures the activity, and
    // the view would otherwise keep it reachable.
    if (viewBackImage != null) {
      viewBackImage.setOnClickListener(null);
      viewBackImage = null;
    }
    if (viewBuyNow != null) {
      viewBuyNow.setOnClickListener(null);
      viewBuyNow = null;
    }
  }
}
