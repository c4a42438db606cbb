/*
 * Base fragment that finds an injector up its hierarchy and injects itself before the platform's
 * attach step. Once the activity is created, it binds annotated views and calls onViewBound. The
 * injector lookup tries each ancestor fragment, nearest first, then the host activity, then the
 * application, and throws if none implements HasInjector. View teardown matches BaseActivity:
 * unbind, detach the presenter's view, dispose its subscriptions, then drop it.
 */
package app.base;

import dagger.internal.Preconditions;
import injection.HasInjector;
import injector.Injector;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

  public ViewPresenter<Object> presenter;
  public Unbinder unbinder;

  public abstract void onViewBound();

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    // Flags the lifecycle callback as completed.
    super.onActivityCreated(savedInstanceState);
    // getView() is the view returned from onCreateView, so a subclass must create one before
    // binding happens here.
    unbinder = ButterKnife.bind(this, getView());
    onViewBound();
  }

  @Override
  public final void onAttach(Context context) {
    Fragment parentFragment = this;

    Object candidate;
    // Example: for a fragment inside a parent fragment that is not an injector, the loop steps to
    // the parent, then gets null and falls through to the activity check.
    do {
      parentFragment = parentFragment.getParentFragment();
      candidate = parentFragment;
      if (candidate == null) {
        FragmentActivity activity = this.getActivity();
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
    Preconditions.checkNotNull(fragmentInjector, "%s.androidInjector() returned null",
        parentComponent.getClass());

    // Injection runs before super.onAttach, so fields are set before the rest of attach runs.
    fragmentInjector.inject(this);
    super.onAttach(context);
  }

  @Override
  public final void onDestroyView() {
    // Flags the lifecycle callback as completed.
    super.onDestroyView();
    if (unbinder != null) unbinder.unbind();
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
  public void onResume() {
    // Flags the lifecycle callback as completed.
    super.onResume();
    if (presenter != null) presenter.onResume();
  }
}
