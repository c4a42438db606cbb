package app.base;

import core.AppComponent;
import injection.HasInjector;
import injection.Injector;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.o_2;
import androidx.fragment.app.r_2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base that injects itself from the nearest HasInjector and owns view binding and
 * presenter teardown.
 */
public abstract class BaseFragment extends o_2 {

  public ViewPresenter<Object> presenter;
  public Unbinder unbinder;

  public abstract void onViewBound();

  @Override
  public final void J(Bundle savedInstanceState) {
    // Flags the lifecycle callback as completed.
    F = true;
    // Views are bound first, so onViewBound can use them.
    unbinder = ButterKnife.a(H, this);
    onViewBound();
  }

  @Override
  public final void L(Context context) {
    // Parent fragments are searched outward first, so the nearest injecting ancestor wins over the
    // activity or application.
    o_2 parentFragment = this;

    Object candidate;
    do {
      parentFragment = parentFragment.x_3;
      candidate = parentFragment;
      // Past the top of the fragment chain: try the activity, then its application, otherwise fail
      // naming this class.
      if (candidate == null) {
        r_2 activity = this.w();
        candidate = activity;
        if (candidate instanceof HasInjector) {
          break;
        }

        if (activity.getApplication() instanceof HasInjector) {
          candidate = activity.getApplication();
          break;
        }

        throw new IllegalArgumentException(String.format("No injector was found for %s", getClass().getCanonicalName()));
      }
    } while (!(candidate instanceof HasInjector));

    HasInjector parentComponent = (HasInjector) candidate;
    if (Log.isLoggable("dagger.android.support", Log.DEBUG))
      Log.d("dagger.android.support", String.format("An injector for %s was found in %s",
          getClass().getCanonicalName(), parentComponent.getClass().getCanonicalName()));

    Injector fragmentInjector = parentComponent.androidInjector();
    // A null injector is rejected with the owner's class in the message.
    AppComponent.checkNotNull(fragmentInjector, "%s.androidInjector() returned null",
        parentComponent.getClass());

    // Members are injected before the base class continues.
    fragmentInjector.inject(this);
    super.L(context);
  }

  @Override
  public final void O() {
    // Flags the lifecycle callback as completed.
    F = true;
    // Same teardown order as the activity: unbind, detach view, clear disposables, drop presenter.
    if (unbinder != null) unbinder.a();
    ViewPresenter<Object> presenter = this.presenter;
    if (presenter != null) {
      if (presenter.view == null) {
        throw new IllegalStateException("View has already been removed");
      }
      presenter.view = null;
    }
    if (presenter != null) {
      presenter.disposables.clear();
    }
    this.presenter = null;
  }

  @Override
  public void S() {
    // Flags the lifecycle callback as completed.
    F = true;
    // Forwards resume only when a presenter was injected.
    if (presenter != null) presenter.onResume();
  }
}
