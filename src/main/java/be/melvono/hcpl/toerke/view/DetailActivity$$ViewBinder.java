/*
 * Binds the five read-only labels of the ride detail screen onto a DetailActivity and clears them
 * again on unbind. bind lets the parent bind first, then looks up each required view by id and
 * casts it to its field type; unbind clears the parent's bindings and then sets all five fields
 * back to null. No click listeners are attached here.
 */
package be.melvono.hcpl.toerke.view;

import android.view.View;
import android.widget.TextView;

import be.melvono.hcpl.toerke.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class DetailActivity$$ViewBinder<T extends be.melvono.hcpl.toerke.view.DetailActivity> extends be.melvono.hcpl.toerke.view.BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The parent's views are bound first; the cast assumes the returned unbinder is this class's
    // InnerUnbinder, which createUnbinder builds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.text_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.text_description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.text_location, "field 'locationView'");
    target.locationView = finder.castView(view, R.id.text_location, "field 'locationView'");
    view = finder.findRequiredView(source, R.id.text_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.text_date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.text_people, "field 'peopleView'");
    target.peopleView = finder.castView(view, R.id.text_people, "field 'peopleView'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends be.melvono.hcpl.toerke.view.DetailActivity> extends be.melvono.hcpl.toerke.view.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // Parent bindings go first, then each field set in bind is cleared so the activity no longer
      // holds its views.
      super.unbind(target);
      target.titleView = null;
      target.descriptionView = null;
      target.locationView = null;
      target.dateView = null;
      target.peopleView = null;
    }
  }
}
