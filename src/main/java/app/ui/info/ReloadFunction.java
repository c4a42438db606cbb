/*
 * Event-bus callback holding the presenter: it reloads the permission groups only for a
 * PermissionsLoadedEvent and ignores every other event. It returns Unit to fit Kotlin's
 * one-argument function type.
 */
package app.ui.info;

import events.Event;
import events.PermissionsLoadedEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloadFunction extends Lambda implements Function1 {
  public final InfoPresenterImpl presenter;

  public ReloadFunction(InfoPresenterImpl infoPresenterImpl) {
    super(1);
    this.presenter = infoPresenterImpl;
  }

  @Override
  public final Object invoke(Object object) {
    if (((Event) object) instanceof PermissionsLoadedEvent) {
      presenter.loadPermissionGroups();
    }
    return Unit.INSTANCE;
  }
}
