/*
 * Binds the list screen's rides list, progress bar, intro text and dismiss button onto a
 * ScrollingActivity. bind lets the parent bind first; the dismiss button is both assigned to a
 * field and given a debounced click listener that calls onDismissIntro, and it is also kept on the
 * unbinder. unbind clears the parent's bindings, detaches that listener and sets the four fields
 * back to null.
 */
package be.melvono.hcpl.toerke.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.melvono.hcpl.toerke.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class ScrollingActivity$$ViewBinder<T extends be.melvono.hcpl.toerke.view.ScrollingActivity> extends be.melvono.hcpl.toerke.view.BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent's views are bound first; the cast assumes the returned unbinder is this class's
    // InnerUnbinder, which createUnbinder builds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.button_dismiss, "field 'dismiss' and method 'onDismissIntro'");
    target.dismiss = finder.castView(view, R.id.button_dismiss, "field 'dismiss'");
    // Kept on the unbinder so unbind can remove the click listener, separate from the activity
    // field it nulls.
    unbinder.dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissIntro();
      }
    });
    view = finder.findRequiredView(source, R.id.text_intro, "field 'intro'");
    target.intro = finder.castView(view, R.id.text_intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.recycler_rides, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_rides, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends be.melvono.hcpl.toerke.view.ScrollingActivity> extends be.melvono.hcpl.toerke.view.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View dismissView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The listener is removed from the unbinder's stored view, after the parent's bindings are
      // cleared and before the activity fields are nulled.
      super.unbind(target);
      dismissView.setOnClickListener(null);
      target.dismiss = null;
      target.intro = null;
      target.recyclerView = null;
      target.progressBar = null;
    }
  }
}
