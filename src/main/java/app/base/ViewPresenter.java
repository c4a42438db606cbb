package app.base;

import rx.DisposableBag;

public abstract class ViewPresenter<V> {

  /**
   * Null when detached. Owners clear it on destroy and expect it set until then.
   */
  public V view;
  public final DisposableBag disposables;

  public ViewPresenter() {
    disposables = new DisposableBag();
  }

  public void attachView(V view) {
    this.view = view;
  }

  public void onResume() {

  }
}
