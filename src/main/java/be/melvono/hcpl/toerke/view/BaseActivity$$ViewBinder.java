package be.melvono.hcpl.toerke.view;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import be.melvono.hcpl.toerke.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the layout, so every subclass layout must
   * contain toolbar_backdrop and fab.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T>unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_backdrop, "field 'headerImage'");
    target.headerImage = finder.castView(view, R.id.toolbar_backdrop, "field 'headerImage'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    return unbinder;
  }

  /**
   * Subclasses override this to return an unbinder that also clears their own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Allowed once only. A second call throws because target has been cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releasing the target stops the unbinder from holding on to the activity.
      target = null;
    }

    protected void unbind(T target) {
      target.headerImage = null;
      target.fab = null;
    }
  }
}
