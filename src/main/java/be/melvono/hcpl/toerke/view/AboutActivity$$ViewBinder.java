/*
 * Binds the about text view of AboutActivity after the base binder has bound the header image and
 * the button. Unbinding clears it again.
 */
package be.melvono.hcpl.toerke.view;

import android.view.View;
import android.widget.TextView;

import be.melvono.hcpl.toerke.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

// Generated code from Butter Knife. Do not modify!
public class AboutActivity$$ViewBinder<T extends AboutActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The base bind builds this class's unbinder through the overridden createUnbinder, so this
    // cast holds.
    InnerUnbinder<T>unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_about, "field 'intro'");
    target.intro = finder.castView(view, R.id.text_about, "field 'intro'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AboutActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The base fields are cleared first, then the about text.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.intro = null;
    }
  }
}
