/*
 * Presenter base that holds its view and a subscription container, which owning screens clear on
 * teardown; onResume is an empty hook.
 */
package app.base;

import io.reactivex.disposables.CompositeDisposable;

public abstract class ViewPresenter<V> {

  public V view;
  public final CompositeDisposable disposables;

  public ViewPresenter() {
    disposables = new CompositeDisposable();
  }

  public void attachView(V view) {
    this.view = view;
  }

  public void onResume() {

  }
}
