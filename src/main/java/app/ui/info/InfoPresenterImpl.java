/*
 * Presenter for one app's info screen. On attach it subscribes to the event bus and sets
 * revocability, label and accent colour. Each resume or PermissionsLoadedEvent rebuilds the
 * permission-group map and replaces the grants subscription. Removals go through RemovalScheduler,
 * cancelling a group's pending change before scheduling removal at the current time, then refresh
 * the app repository and post a PermissionsChangedEvent. groupsByKey is shared state:
 * loadPermissionGroups clears and refills it, resetAll iterates it. attachView must run first,
 * since most methods read the view's package name without a null check.
 */
package app.ui.info;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import adapters.CallbackAdapter;
import app.log.Logger;
import app.permission.AppRepository;
import app.permission.PermissionDetails;
import app.permission.revoke.RemovalScheduler;
import collections.CollectionUtils;
import events.Event;
import events.EventBus;
import events.PermissionsChangedEvent;
import graphics.DrawableColors;
import model.AppTag;
import model.ChangeSource;
import model.PermissionGroup;
import scheduling.SchedulerProvider;

public final class InfoPresenterImpl extends InfoPresenter {
  public final EventBus bus;
  /**
   * Permission details grouped by group, rebuilt on every load; the view receives this same map
   * object, not a copy.
   */
  public final HashMap<PermissionGroup, ArrayList<PermissionDetails>> groupsByKey;
  public final Logger logger;
  public final AppRepository permissionsManager;
  public final RemovalScheduler repository;

  public final SchedulerProvider scheduleProvider;
  /** The grants subscription of the last load; the next load replaces it. */
  public LambdaSubscriber<List<AppTag>> grantsSubscriber;

  /**
   * Subscriptions go into disposables so the base presenter can dispose them; the two blockingGet
   * calls wait on the calling thread for the label and icon.
   */
  @Override
  public final void attachView(InfoView object) {
    view = (InfoView) object;
    Observable<Event> eventSource = bus.events();

    // Only PermissionsLoadedEvent triggers a reload in ReloadFunction; stream errors are printed.
    Consumer<Event> onNext = new ReloadFunction(this)::invoke;
    Consumer<Throwable> onError = ErrorLogger.INSTANCE::invoke;

    LambdaObserver<Event> observer = new LambdaObserver<>(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    eventSource.subscribe(observer);

    disposables.add(observer);
    String packageName = ((InfoView) view).getPackageName();
    // An app the repository reports as hidden is marked not revocable.
    boolean revocable = !permissionsManager.isHidden(packageName);
    ((InfoView) view).setRevocable(revocable);

    Object appLabel = permissionsManager.observeApp(((InfoView) view).getPackageName()).blockingGet();

    ((InfoView) view).setAppLabel((String) appLabel);
    Drawable drawable =
        (Drawable) permissionsManager.observeIncluded(((InfoView) view).getPackageName(), true).blockingGet();

    // extractColor may return null; then mid grey, -7829368 (0xFF888888), is used.
    Integer color = DrawableColors.extractColor(drawable);
    int fallbackColor = -7829368;
    int accentColor;
    if (color != null) {
      accentColor = color;
    } else {
      accentColor = -7829368;
    }
    // Relative luminance; too light a colour falls back to grey.
    double luminance = Color.red(accentColor);

    // For white (255,255,255) luminance is 255, above 170, so grey is used; for (21,101,192) it is
    // 4.46+72.24+13.86 ≈ 90.6, so the icon colour is kept. A colour int of 0 also falls back.
    luminance = luminance * 0.2126 + Color.green(accentColor) * 0.7152;
    luminance += Color.blue(accentColor) * 0.0722;

    ((InfoView) view)
        .setAccentColor(!(luminance > 170.0) && accentColor != 0 ? accentColor : fallbackColor);
  }

  @Override
  public final void onResume() {
    loadPermissionGroups();
  }

  @Override
  public final void removeGroup(PermissionGroup permissionGroup) {
    // Cancel comes before scheduling, the same order resetAll uses for each group.
    repository.cancelPendingFor(((InfoView) view).getPackageName(), permissionGroup);

    StringBuilder sb = new StringBuilder("Remove from app ");
    sb.append(((InfoView) view).getPackageName());
    logger.write(sb.toString());

    repository.scheduleRemoval(
        ((InfoView) view).getPackageName(),
        permissionGroup,
        System.currentTimeMillis(),
        ChangeSource.SINGLE_FROM_BOUNCER);
    permissionsManager.refresh();
    // resetAll posts this same event with the same (false, true) flags.
    bus.post(new PermissionsChangedEvent(false, true));
  }

  @Override
  public final void removeTag(AppTag appTag) {
    // After the grant is deleted the whole screen is reloaded, which also replaces the grants
    // subscription.
    repository.deleteGrant(appTag);
    loadPermissionGroups();
  }

  @Override
  public final void resetAll() {
    StringBuilder sb = new StringBuilder("Reset single app ");
    // Only this log line tolerates a detached view. The loop covers just the groups of the last
    // load; an empty map schedules nothing but still refreshes and posts the event.
    sb.append(view != null ? ((InfoView) view).getPackageName() : null);
    logger.write(sb.toString());

    for (Map.Entry<PermissionGroup, ArrayList<PermissionDetails>> entry : groupsByKey.entrySet()) {
      PermissionGroup permissionGroup = entry.getKey();

      repository.cancelPendingFor(((InfoView) view).getPackageName(), permissionGroup);
      repository.scheduleRemoval(
          ((InfoView) view).getPackageName(),
          permissionGroup,
          System.currentTimeMillis(),
          ChangeSource.SINGLE_FROM_BOUNCER);
    }
    permissionsManager.refresh();
    bus.post(new PermissionsChangedEvent(false, true));
  }

  @Override
  public final void toggleGroup(PermissionGroup permissionGroup) {
    // A hidden app gets the revoke dialog instead of a removal confirmation; the removal itself is
    // removeGroup, the call RemoveGroupListener makes.
    if (permissionsManager.isHidden(((InfoView) view).getPackageName())) {
      ((InfoView) view).showRevokeDialog();
    } else {
      ((InfoView) view).showRemoveConfirm(permissionGroup);
    }
  }

  @Override
  public final void refreshState() {
    // Does nothing when no view is attached; otherwise the checked state mirrors whether the
    // repository ignores the package.
    if (((InfoView) view) != null) {
      ((InfoView) view)
          .setChecked(permissionsManager.isIgnored(((InfoView) view).getPackageName()));
    }
  }

  /**
   * Rebuilds groupsByKey in passes: drop redundant permission names, map names to details, drop
   * duplicates by title and description, then group non-null details. It then shows the groups and
   * resubscribes to the package's grants.
   */
  public final void loadPermissionGroups() {
    groupsByKey.clear();
    ArrayList list =
        permissionsManager.getPermissions(((InfoView) view).getPackageName());

    Iterable iterable = (Iterable) list;
    Collection collection = new ArrayList();

    Iterator iterator = iterable.iterator();

    // Coarse location is left out when fine location is requested too.
    while (iterator.hasNext()) {
      Object object = iterator.next();
      // The fine-location check uses the original list, so for [COARSE_LOCATION, FINE_LOCATION,
      // CAMERA] only COARSE_LOCATION is dropped; coarse alone is kept.
      boolean keep =
          Intrinsics.areEqual(
                  (String) object,
                  (Object) "android.permission.ACCESS_COARSE_LOCATION")
              && list.contains("android.permission.ACCESS_FINE_LOCATION");
      keep = !keep;
      if (keep) {
        collection.add(object);
      }
    }

    iterable = (Iterable) collection;
    collection = new ArrayList();
    iterator = iterable.iterator();

    // Receiving SMS is left out when reading SMS is requested too.
    while (iterator.hasNext()) {
      Object object = iterator.next();
      boolean keep =
          Intrinsics.areEqual((String) object, (Object) "android.permission.RECEIVE_SMS")
              && list.contains("android.permission.READ_SMS");
      keep = !keep;
      if (keep) {
        collection.add(object);
      }
    }

    iterable = (Iterable) collection;
    // The list is presized from the filtered names.
    collection = new ArrayList(CollectionUtils.sizeOrDefault(iterable));

    iterator = iterable.iterator();

    while (iterator.hasNext()) {
      Object object = (String) iterator.next();
      // Details may be null for a name; such entries are kept until filterNotNull below.
      collection.add(permissionsManager.getPermissionDetails(((InfoView) view).getPackageName(), (String) object));
    }

    // Keep the first details for each key pair.
    HashSet seenKeys = new HashSet();
    ArrayList distinct = new ArrayList();
    for (Object object : collection) {
      PermissionDetails details = (PermissionDetails) object;
      StringBuilder key = new StringBuilder();
      Integer secondaryKey = null;
      StringBuilder keyPrefix =
          key.append(details != null ? details.title : null).append('-');
      if (details != null) {
        secondaryKey = details.description;
      }
      // The key is title, '-' and description, so two details with title T and description 5 both
      // give "T-5" and only the first stays; null details all give "null-null" and collapse into
      // one.
      if (seenKeys.add(keyPrefix.append(secondaryKey).toString())) {
        distinct.add(object);
      }
    }

    for (PermissionDetails details : (ArrayList<PermissionDetails>) CollectionsKt.filterNotNull(distinct)){
      PermissionGroup permissionGroup = details.group;
      // Within each group, details keep their order of first appearance; the HashMap itself has no
      // order.
      if (groupsByKey.containsKey(permissionGroup)) {
      }else{
        groupsByKey.put(permissionGroup, new ArrayList<>());
      }
      ArrayList<PermissionDetails> al = groupsByKey.get(permissionGroup);

      if (al != null)
        al.add(details);
    }

    if (((InfoView) view) != null) ((InfoView) view).showGroups(groupsByKey);

    // Emissions are delivered on the provider's observe scheduler and the subscription runs on its
    // subscribe scheduler; a null scheduler throws NullPointerException before anything
    // subscribes.
    Flowable<List<AppTag>> grants = repository.getGrantsForPackage(((InfoView) view).getPackageName());

    Scheduler observeScheduler = scheduleProvider.observeScheduler();
    if (observeScheduler == null) {
      throw new NullPointerException("scheduler is null");
    }
    int bufferSize = Flowable.bufferSize();
    ObjectHelper.verifyPositive(bufferSize, "bufferSize");
    Flowable<List<AppTag>> observeOn = grants.observeOn(observeScheduler, false, bufferSize);
    Scheduler subscribeScheduler = scheduleProvider.subscribeScheduler();
    if (subscribeScheduler == null) {
      throw new NullPointerException("scheduler is null");
    }
    // This flag decides whether subscribeOn also runs downstream requests on the subscribe
    // scheduler; it is false only when the upstream is a FlowableCreate.
    boolean nonScheduledRequests = !(observeOn instanceof FlowableCreate);
    Flowable<List<AppTag>> stream = observeOn.subscribeOn(subscribeScheduler, nonScheduledRequests);

    final class ShowPermissionsFunction extends Lambda implements Function1 {
      ShowPermissionsFunction() {
        super(1);
      }

      @Override
      public final Object invoke(Object object) {
        List list = (List) object;
        InfoView infoView = (InfoView) InfoPresenterImpl.this.view;

        if (infoView != null)
          infoView.showPermissions(list);
        return Unit.INSTANCE;
      }
    }

    ShowPermissionsFunction onNext = new ShowPermissionsFunction();
    Consumer<List<AppTag>> nextConsumer = onNext::invoke;

    // Errors go to IgnoreErrorFunction, so a failing grants stream ends without any report.
    CallbackAdapter errorConsumer = new CallbackAdapter(
        IgnoreErrorFunction.INSTANCE, 7);

    // RequestMax makes the subscriber request an unbounded number of items when it subscribes.
    LambdaSubscriber<List<AppTag>> subscriber = new LambdaSubscriber<>(nextConsumer, errorConsumer, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);

    // Each load registers its subscriber in place of the previous one, so repeated resumes and
    // reload events leave one grants subscriber in disposables.
    if (grantsSubscriber != null) disposables.remove(grantsSubscriber);
    grantsSubscriber = subscriber;
    stream.subscribe(subscriber);
    disposables.add(subscriber);
  }

  /**
   * groupsByKey starts empty and is filled by the first load.
   */
  public InfoPresenterImpl(RemovalScheduler repository, EventBus bus, Logger logger, SchedulerProvider scheduleProvider, AppRepository permissionsManager) {
    this.repository = repository;
    this.bus = bus;
    this.logger = logger;
    this.scheduleProvider = scheduleProvider;
    this.permissionsManager = permissionsManager;
    groupsByKey = new HashMap<>();
  }
}
