/*
 * Binds the ride form's three text fields and its date and time click handlers onto a
 * CrudActivity, and undoes that on unbind. bind lets the parent bind its views first, then looks
 * up each required view by id and either assigns it to the activity or attaches a debounced click
 * listener. The date and time views are not fields of the activity, so they are kept on the
 * unbinder instead, and unbind uses them to detach those two listeners after the parent has
 * cleared its own bindings.
 */
package be.melvono.hcpl.toerke.view;

import android.view.View;
import android.widget.EditText;

import be.melvono.hcpl.toerke.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CrudActivity$$ViewBinder<T extends be.melvono.hcpl.toerke.view.CrudActivity> extends be.melvono.hcpl.toerke.view.BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent's views are bound first; the cast assumes the unbinder it returns is this class's
    // InnerUnbinder, which createUnbinder builds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.text_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.text_description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.text_location, "field 'locationView'");
    target.locationView = finder.castView(view, R.id.text_location, "field 'locationView'");
    view = finder.findRequiredView(source, R.id.text_date, "method 'onDateSelectionTriggered'");
    // Kept only on the unbinder, because the activity has no field for this view and unbind still
    // needs it to remove the listener.
    unbinder.dateSelectionView = view;
    // The listener forwards the click to the activity's date picker handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateSelectionTriggered();
      }
    });
    view = finder.findRequiredView(source, R.id.text_time, "method 'onTimeSelectionTriggered'");
    unbinder.timeSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSelectionTriggered();
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends be.melvono.hcpl.toerke.view.CrudActivity> extends be.melvono.hcpl.toerke.view.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View dateSelectionView;
    View timeSelectionView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The parent's bindings are cleared first, then this subclass's three fields and the two
      // click listeners.
      super.unbind(target);
      target.titleView = null;
      target.descriptionView = null;
      target.locationView = null;

      dateSelectionView.setOnClickListener(null);
      timeSelectionView.setOnClickListener(null);
    }
  }
}
