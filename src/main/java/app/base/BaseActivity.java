/*
 * Base activity that injects itself from the application before the platform's create step.
 * Whenever a layout is set, it binds annotated views and then calls the onContentReady hook. On
 * destroy it unbinds views, detaches the presenter's view, disposes its subscriptions and drops
 * the presenter. onDestroy, onResume and setContentView are final, so subclasses extend through
 * the hook.
 */
package app.base;

import common.AppComponent;
import injection.HasInjector;

import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseActivity extends AppCompatActivity {

  public ViewPresenter<Object> presenter;
  public Unbinder unbinder;

  public void onContentReady() {}

  @Override
  public void onCreate(Bundle bundle) {
    Application app = getApplication();
    if (!(app instanceof HasInjector)) {
      throw new RuntimeException(String.format("%s does not implement %s",
          app.getClass().getCanonicalName(), HasInjector.class.getCanonicalName()));
    }

    AppComponent.inject(this, (HasInjector) app);
    super.onCreate(bundle);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (unbinder != null) unbinder.unbind();
    ViewPresenter<Object> presenter = this.presenter;
    if (presenter != null) {
      // A presenter whose view is already null fails here, so presenter.view must still be set
      // when the activity is destroyed.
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
  public final void onResume() {
    super.onResume();
    if (presenter != null) presenter.onResume();
  }

  @Override
  public final void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    unbinder = ButterKnife.bind(this, getWindow().getDecorView());
    onContentReady();
  }
}
