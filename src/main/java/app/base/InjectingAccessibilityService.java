/*
 * Accessibility service base that injects itself from the application before the platform's create
 * step and, on destroy, detaches and clears its presenter the way BaseActivity does.
 */
package app.base;

import common.AppComponent;
import injection.HasInjector;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;

public abstract class InjectingAccessibilityService extends AccessibilityService {

  public ViewPresenter<Object> presenter;

  @Override
  public void onCreate() {
    Application app = getApplication();
    if (!(app instanceof HasInjector)) {
      throw new RuntimeException(String.format("%s does not implement %s",
          app.getClass().getCanonicalName(), HasInjector.class.getCanonicalName()));
    }

    AppComponent.inject(this, (HasInjector) app);
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ViewPresenter<Object> presenter = this.presenter;
    if (presenter != null) {
      // No views are bound here, yet a presenter whose view is null still throws, so a view must
      // be attached before the service is destroyed.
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
}
