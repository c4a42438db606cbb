/*
 * Watches for newly granted permissions and takes due permission groups back from apps, one
 * package per run. The constructor subscribes to the event bus and blocks for a snapshot of each
 * app's granted permissions, and bus events then lead to startRemoval, showRemovalPrompt or
 * detectGrantChanges. startRemoval polls the scheduler for the next due package and records it in
 * the run fields. It then either revokes through root shell commands or asks the view to open the
 * app's details. onRemovalFinished or onRemovalFailed closes the run, and advanceRemoval resets
 * state before starting the next due package or leaving the screen.
 */
package app.bouncer;

import app.advisor.PermissionAdvisor;
import events.ReasonEvent;
import events.Event;
import events.EventBus;
import events.IgnoredEvent;
import events.PermissionsChangedEvent;
import events.PermissionsLoadedEvent;
import events.ScheduleEvent;
import events.ScreenStateEvent;
import events.SettingsChangedEvent;
import app.log.Logger;
import model.AppTag;
import model.ChangeSource;
import model.HistoryType;
import model.PermissionEntry;
import model.PermissionGroup;
import app.notification.Notifier;
import app.permission.AppRepository;
import app.permission.revoke.RemovalScheduler;
import app.preferences.AutoRemovePreference;
import app.preferences.ForceRecentTriggerPreference;
import app.preferences.LockNotificationPreference;
import app.preferences.PreferenceStore;
import app.preferences.RemoveMode;
import app.preferences.RemoveModePreference;
import app.preferences.RootPreference;
import app.preferences.ToastsPreference;
import app.preferences.UseBackExitPreference;
import root.RootCommander;
import scheduling.SchedulerProvider;
import common.AppComponent;
import collections.CollectionUtils;
import collections.CollectionUtilsImpl;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import kotlin.Pair;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RemovalPresenter extends BouncerPresenter {
	public final RemovalScheduler repository;
	public final EventBus eventBus;
	public final Logger logger;
	public final SchedulerProvider scheduleProvider;
	public final AppRepository permissionsManager;
	public final Notifier notificationsFactory;
	public final RootCommander commander;
	public final PermissionAdvisor diagnostics;
	public final PreferenceStore preferences;

	/**
	 * Package name mapped to its granted permission names; detectGrantChanges compares each new
	 * snapshot against it and then replaces it whole, while onRemovalFinished refreshes one
	 * package's entry after a revoke.
	 */
	public HashMap<String, List<String>> grantedPermissions;
	/**
	 * Package of the current run, or null when idle; this null test is how startRemoval and the
	 * screen-state handler tell whether a run is active.
	 */
	public String removingPackage;
	public long removalStartTime;
	/**
	 * Removal type of the run's first entry; a RESET_ALL run makes the next trigger skip the
	 * current package.
	 */
	public ChangeSource removalReason;
	public List<PermissionEntry> pendingPackages;
	/**
	 * Set by a non-trigger broadcast on API levels below 28, and cleared by the next trigger
	 * broadcast or by any broadcast mid-run; while set, a trigger action does not prompt.
	 */
	public boolean needsRecentsHandling;
	public boolean screenOffWhileRemoving;
	/**
	 * Set by onPermissionsDialogShown and cleared by detectGrantChanges; while set, every
	 * broadcast and every screen-on reruns grant detection.
	 */
	public boolean permissionsDialogShowing;
	public boolean homeWorkaroundActive;
	public boolean workaroundPending;
	public boolean removalInProgress;
	/**
	 * Passed to Notifier.showFailed; it goes back to false only when a new run starts, not in
	 * resetState.
	 */
	public boolean cancelRequested;
	/**
	 * Copied from PermissionsChangedEvent; it suppresses the removal toast and makes
	 * advanceRemoval open the main screen once nothing is due.
	 */
	public boolean restartPending;

	public RemovalPresenter(
			Context context,
			RemovalScheduler repository,
			EventBus bus,
			Logger logger,
			SchedulerProvider scheduleProvider,
			AppRepository permissionsManager,
			Notifier notificationsFactory,
			RootCommander commander,
			PermissionAdvisor diagnostics,
			PreferenceStore preferences
			) {
		super();

		this.repository = repository;
		this.eventBus = bus;
		this.logger = logger;
		this.scheduleProvider = scheduleProvider;
		this.permissionsManager = permissionsManager;
		this.notificationsFactory = notificationsFactory;
		this.commander = commander;
		this.diagnostics = diagnostics;
		this.preferences = preferences;
		this.grantedPermissions = new HashMap<>();

		// The handler runs on whatever thread the bus emits on, and an exception thrown in it goes
		// to RxJava's missing-error handler.
		Disposable eventObserver = bus.events().subscribe(
				(Event event) -> {
					if (event instanceof PermissionsChangedEvent) {
						PermissionsChangedEvent event2 = (PermissionsChangedEvent) event;
						this.restartPending = event2.restartPending;
						this.workaroundPending = event2.workaroundPending;
						startRemoval(event2.ignoreTime);
					} else if (event instanceof SettingsChangedEvent) {
						String launcherApp = diagnostics.getHomeLauncherPackage();
						boolean showNotice = diagnostics.shouldWarnLauncher();

						RemovalView view = this.view;
						if (view != null) view.showLauncherNotice(showNotice, launcherApp);
					} else if (event instanceof ScheduleEvent) {
						RemovalView view = this.view;
						if (view != null) view.closeSystemDialogs();
					} else if (event instanceof ReasonEvent) {
						String action = ((ReasonEvent) event).action;

						if (removalInProgress) {
							logger.write("Broadcast " + action);
						}

						if (!preferences.read(LockNotificationPreference.instance)) {
							notificationsFactory.cancelAll();
						}

						if (permissionsDialogShowing) {
							detectGrantChanges();
						}

						// With ForceRecentTriggerPreference, Arrays.copyOf grows the array to four
						// with a null last slot, which is then set to the lower-case "recentapps".
						String[] triggeringActions = new String[]{"homekey", "fs_gesture", "recentApps"};

						if (preferences.read(ForceRecentTriggerPreference.instance)) {
							triggeringActions = Arrays.copyOf(triggeringActions, 4);
							triggeringActions[3] = "recentapps";
						}

						// Example: "homekey" with needsRecentsHandling false prompts and leaves it
						// false; "homekey" with it true only clears it; any other action mid-run
						// clears it; any other action while idle sets it to whether the API level
						// is below 28.
						if (CollectionUtils.contains(triggeringActions, action) || removalInProgress) {
							if (CollectionUtils.contains(triggeringActions, action) && !needsRecentsHandling) {
								showRemovalPrompt();
							}
							needsRecentsHandling = false;
						} else {
							needsRecentsHandling = android.os.Build.VERSION.SDK_INT < 28;
						}
					} else if (event instanceof ScreenStateEvent) {
						boolean screenOn = ((ScreenStateEvent) event).screenOn;

						if (removingPackage != null) {
							// Screen on after going off mid-run: the run is reset and retried,
							// unless the "issue_cannot_start" issue is active, in which case
							// showRemovalPrompt lets the remove mode decide.
							if (screenOn && screenOffWhileRemoving) {
								logger.write("User present whilst removing, attempting to remove again");
								resetState();
								if (diagnostics.hasActiveIssue("issue_cannot_start")) {
									showRemovalPrompt();
								} else {
									startRemoval(false);
								}
							} else if (!screenOn) {
								logger.write("Screen turned off whilst removing");
								screenOffWhileRemoving = true;
							}
						}

						if (screenOn && permissionsDialogShowing) {
							detectGrantChanges();
						}
					} else if (event instanceof IgnoredEvent) {
						// Doesn't need handling
					}
				},
				Functions.ON_ERROR_MISSING);
		disposables.add(eventObserver);

		// Blocks the constructing thread until the first snapshot arrives; this becomes the
		// baseline for the first detectGrantChanges.
		HashMap<String, List<String>> currentApps = (HashMap<String, List<String>>) permissionsManager.observeAllApps().blockingGet();
		grantedPermissions = currentApps;
	}

	@Override
	public final void attachView(RemovalView o) {
		RemovalView view = (RemovalView) o;
		this.view = view;
		notificationsFactory.createChannel();
	}

	@Override
	public final void onRemovalFinished() {
		logger.write("Finished removing, going home (" + (System.currentTimeMillis() - removalStartTime) + "ms)");

		// Coming from the root path, pendingPackages is already null because resetState ran before
		// the shell finished, so this call gets an empty array; those entries were executed
		// earlier.
		PermissionEntry[] removed = pendingPackages != null ? pendingPackages.toArray(new PermissionEntry[0]) : new PermissionEntry[0];
		repository.executeRemovals(removed);
		// Requires an active removal; the root path hands its package back for this.
		String packageName = Objects.requireNonNull(removingPackage);
		// Re-reads the package's permissions so the baseline reflects the revoke; e.g. with five
		// held and two revoked, a baseline left at five would hide a later re-grant back to five,
		// since detection only reacts to a longer list.
		grantedPermissions.put(packageName, permissionsManager.getPermissions(packageName));

		permissionsManager.refresh();
		// The lists shown (All apps, an open app sheet) load the taken-back state again.
		eventBus.post(PermissionsLoadedEvent.INSTANCE);

		advanceRemoval();
	}

	/**
	 * A due group the app still holds was not turned off: the user is told (retry, ignore, support)
	 * and the removals stay due. When none is held any more, the removal finished.
	 */
	@Override
	public final void onRemovalFailed() {
		// Read once and checked against every due group; the first group with any permission still
		// held ends the loop, so only one failure notification is shown however many groups
		// remain.
		List<String> held = permissionsManager.getPermissions(Objects.requireNonNull(removingPackage));
		for (PermissionEntry entry : pendingPackages) {
			if (!CollectionUtils.intersect(entry.permissionGroup.permissions, held).isEmpty()) {
				logger.write("Failed to remove " + entry.permissionGroup.name() + " from " + removingPackage);
				notificationsFactory.showFailed(removingPackage, cancelRequested);
				resetState();
				return;
			}
		}
		onRemovalFinished();
	}

	@Override
	public final boolean isRemoving() {
		return removalInProgress;
	}

	@Override
	public final void onServiceConnected() {
		logger.write("Service connected");

		String launcherApp = diagnostics.getHomeLauncherPackage();
		boolean showNotice = diagnostics.shouldWarnLauncher();

		RemovalView view = this.view;
		if (view != null) view.showLauncherNotice(showNotice, launcherApp);
	}

	@Override
	public final boolean detectGrantChanges() {
		logger.write("Detecting changes now");

		// Blocking snapshot that is compared against the grantedPermissions baseline.
		HashMap<String, List<String>> after = (HashMap<String, List<String>>) permissionsManager.observeAllApps().blockingGet();
		Map<PermissionGroup, List<String>> changedGroups = new LinkedHashMap<>();
		String changedPackage = null;

		// The scan stops at the first package that yields any grouped new permission, so a call
		// reports at most one package.
		for (Map.Entry<String, List<String>> entry : after.entrySet()) {
			String packageName = entry.getKey();
			List<String> afterPermissions = entry.getValue();

			List<String> grantedList = new ArrayList<>();

			if (grantedPermissions.containsKey(packageName)) {
				List<String> beforePermissions = grantedPermissions.get(packageName);
				if (beforePermissions == null) beforePermissions = new ArrayList<>();

				// A known package counts only when its list grew: before [A, B] and after [A, C]
				// report nothing, while before [A] and after [A, B, C] report B and C.
				if (afterPermissions.size() > beforePermissions.size()) {
					changedPackage = packageName;

					List<String> additions = new ArrayList<>();
					for (String permission : afterPermissions) {
						if (!beforePermissions.contains(permission)) {
							additions.add(permission);
						}
					}

					grantedList.addAll(additions);
				}
			} else if (!permissionsManager.isHidden(packageName)) {
				grantedList.addAll(afterPermissions);
				changedPackage = packageName;
			}

			// Permissions are grouped by the group that getPermissionGroup returns; those with a
			// null group are dropped below, and LinkedHashMap keeps first-seen order.
			Map<PermissionGroup, List<String>> changedPermissions = new LinkedHashMap<>();
			for (String permission : grantedList) {
				PermissionGroup permissionGroup = permissionsManager.getPermissionGroup(Objects.requireNonNull(changedPackage), permission);
				List<String> permissionList = changedPermissions.get(permissionGroup);

				if (permissionList == null) {
					permissionList = new ArrayList<>();
					changedPermissions.put(permissionGroup, permissionList);
				}
				permissionList.add(permission);
			}

			Map<PermissionGroup, List<String>> filteredPermissions = new LinkedHashMap<>();
			for (Map.Entry<PermissionGroup, List<String>> grouped : changedPermissions.entrySet()) {
				if (grouped.getKey() == null) continue;
				filteredPermissions.put(grouped.getKey(), grouped.getValue());
			}

			if (!filteredPermissions.isEmpty()) {
				changedGroups.clear();
				changedGroups.putAll(filteredPermissions);
				break;
			}
		}

		// The baseline is replaced even when nothing was found, so each grant is reported once.
		grantedPermissions = after;

		if (!changedGroups.isEmpty() && changedPackage != null) {
			String appName = permissionsManager.observeApp(changedPackage).blockingGet();
			logger.write("Detected grant for " + appName);

			// Each granted group cancels its pending removal and is recorded as GRANTED; with
			// auto-remove off, or with no tag from getRemovalState, the user only gets the added
			// notification.
			for (PermissionGroup group : changedGroups.keySet()) {
				repository.cancelPendingFor(changedPackage, group);
				repository.recordChange(changedPackage, group, HistoryType.GRANTED, System.currentTimeMillis());

				if (!preferences.read(AutoRemovePreference.instance)) {
					notificationsFactory.showAdded(changedPackage, group, appName);
					continue;
				}

				AppTag appTag = repository.getRemovalState(changedPackage, group).blockingGet();
				if (appTag == null) {
					notificationsFactory.showAdded(changedPackage, group, appName);
					continue;
				} else if (preferences.read(ToastsPreference.instance)) {
					RemovalView view = this.view;
					if (view != null) view.showAutoRemoveNotice(appName, group);
				}

				// Due at now plus the tag's wait time in milliseconds; e.g. a waitTime of 60000
				// makes it due one minute after the grant was seen.
				repository.scheduleRemoval(changedPackage, group, System.currentTimeMillis() + appTag.waitTime, ChangeSource.FROM_APP);
			}

			permissionsManager.refresh();
		}

		// Cleared whether or not anything changed; the result is true only when a group was found.
		permissionsDialogShowing = false;
		return !changedGroups.isEmpty();
	}

	@Override
	public final void onPermissionsDialogShown() {
		logger.write("Showing permissions request dialog");
		permissionsDialogShowing = true;
	}

	@Override
	public final void showRemovalPrompt() {
		// WIDGET mode prompts nothing here; NOTIFICATION mode posts a pending notice for the first
		// due package, if there is one; every other mode starts removing at once.
		if (preferences.read(RemoveModePreference.instance) == RemoveMode.WIDGET) {
			return;
		} else if (preferences.read(RemoveModePreference.instance) == RemoveMode.NOTIFICATION) {
			Pair<String, List<PermissionEntry>> result = repository.pollDueRemovals(false);

			if (result != null) {
				notificationsFactory.showRemovalPending(result.getFirst());
			}
		} else {
			startRemoval(false);
		}
	}

	@Override
	public final void markCancelRequested() {
		cancelRequested = true;
	}

	/**
	 * Clears only the run fields; cancelRequested, restartPending, needsRecentsHandling,
	 * permissionsDialogShowing and the baseline are left as they are.
	 */
	public final void resetState() {
		removingPackage = null;
		removalStartTime = 0;
		removalReason = null;
		pendingPackages = null;
		screenOffWhileRemoving = false;
		removalInProgress = false;
		homeWorkaroundActive = false;
		workaroundPending = false;

		RemovalView view = this.view;
		if (view != null) view.reset();
	}

	@SuppressLint("CheckResult")
	public final void startRemoval(boolean ignoreTime) {
		// The event's workaroundPending, kept for the home workaround choice past resetState below.
		boolean workaroundRequested = workaroundPending;
		Pair<String, List<PermissionEntry>> result = repository.pollDueRemovals(ignoreTime);

		if (result == null) {
			if (ignoreTime) {
				RemovalView view = this.view;
				if (view != null) view.showNothingToRemove();
			}

			permissionsManager.refresh();

			// A timed trigger stops here. A user request retries only when detection found a
			// grant, and the retry's detection compares against the baseline that was just
			// replaced, so it recurses again only on a further grant.
			if (!ignoreTime || !detectGrantChanges()) {
				return;
			}

			startRemoval(true);
			return;
		}

		// While idle, removalStartTime is 0, so timeSince equals the current epoch time; both
		// checks below also require removingPackage, so idle calls pass them.
		long timeSince = System.currentTimeMillis() - removalStartTime;

		// Repeated triggers shortly after a home workaround bounce are ignored
		if (removingPackage != null && homeWorkaroundActive && timeSince < 400) {
			return;
		}

		String packageName = result.getFirst();
		List<PermissionEntry> permissionEntries = result.getSecond();

		logger.write("Initiating bouncer removal " + packageName + " " + permissionEntries.get(0).removalType);

		// During a RESET_ALL run, a new trigger cancels the current package's entries and moves on
		// to whatever is due, instead of starting the polled package.
		if (removingPackage != null && removalReason == ChangeSource.RESET_ALL) {
			logger.write("Skipping " + removingPackage + " during " + removalReason);

			PermissionEntry[] skipped = pendingPackages != null ? pendingPackages.toArray(new PermissionEntry[0]) : new PermissionEntry[0];
			repository.cancelRemovals(skipped);
			advanceRemoval();
			return;
		}

		// A run active for 2500 ms or more gets the failure notice and is dropped without starting
		// anything; a shorter one outside the 400 ms guard is reset and replaced, e.g. timeSince
		// 1000 without the workaround starts the polled package.
		if (removingPackage != null && timeSince >= 2500) {
			notificationsFactory.showFailed(removingPackage, cancelRequested);
			resetState();
			logger.write("Already trying to remove package, asking user");
			return;
		} else {
			resetState();
		}

		notificationsFactory.cancelFailed();
		notificationsFactory.cancelRemovalPending();

		RemovalView view = this.view;
		if (view != null) view.setRemovals(packageName, permissionEntries);

		removingPackage = packageName;
		pendingPackages = permissionEntries;
		removalReason = permissionEntries.get(0).removalType;
		removalStartTime = System.currentTimeMillis();
		removalInProgress = true;
		cancelRequested = false;
		workaroundPending = workaroundRequested;

		// With root, each permission in permissionsForPackage, filled from the pending groups,
		// becomes one "pm revoke <package> <permission>" command; the entries are marked executed
		// and state is reset before the shell finishes.
		if (preferences.read(RootPreference.instance)) {
			List<String> permissionsForPackage = new ArrayList<>();
			if (pendingPackages != null) {
				for (PermissionEntry entry : pendingPackages) {
					CollectionUtilsImpl.addElements(CollectionUtils.asList(entry.permissionGroup.permissions), (ArrayList) permissionsForPackage);
				}
			}

			List<String> cmds = new ArrayList<>(CollectionUtils.sizeOrDefault(permissionsForPackage));

			for (String pkg : permissionsForPackage)
				cmds.add("pm revoke " + removingPackage + " " + pkg);

			commander.execute(cmds.toArray(new String[0]));

			PermissionEntry[] removed = pendingPackages != null ? pendingPackages.toArray(new PermissionEntry[0]) : new PermissionEntry[0];
			repository.executeRemovals(removed);

			permissionsManager.refresh();
			resetState();

			// Another due package starts right away and this call returns, which skips
			// commander.finish and the toast below for this package.
			if (repository.pollDueRemovals(false) != null) {
				startRemoval(false);
				return;
			}

			Completable completion = commander.finish();
			Scheduler subscribeScheduler = scheduleProvider.subscribeScheduler();
			if (subscribeScheduler == null) {
				throw new NullPointerException("scheduler is null");
			}
			Completable subscribed = completion.subscribeOn(subscribeScheduler);
			Scheduler observeScheduler = scheduleProvider.observeScheduler();
			if (observeScheduler == null) {
				throw new NullPointerException("scheduler is null");
			}
			Completable observed = subscribed.observeOn(observeScheduler);
			// On error the stack trace is printed and onRemovalFinished does not run, so no next
			// package is started from this path.
			observed.subscribe(() -> { removingPackage = packageName; onRemovalFinished(); }, error -> ErrorPrinter.INSTANCE.invoke(error));
		} else {
			// Without root, the view performs the bounce
			boolean shouldShowWorkaround = preferences.read(RemoveModePreference.instance) == RemoveMode.HOME_WORKAROUND && !workaroundPending;
			homeWorkaroundActive = shouldShowWorkaround;

			view = this.view;
			if (view != null) view.openAppDetails(packageName, shouldShowWorkaround);
		}

		// The toast resolves the app name on the provider's schedulers and is skipped while
		// restartPending is set.
		if (!restartPending && preferences.read(ToastsPreference.instance)) {
			AppComponent.applySchedulers(permissionsManager.observeApp(packageName), scheduleProvider)
					.subscribe(
							displayName -> {
								RemovalView view2 = this.view;
								if (view2 != null) view2.showRemovingPermission(displayName);
							},
							Functions.ON_ERROR_MISSING);
		}

		// Limits the event's workaroundPending to this one run.
		workaroundPending = false;
	}

	/**
	 * Every finished or skipped run ends here: the next due package starts, or else the view
	 * leaves, going to the main screen when restartPending is set, calling goBack twice with
	 * UseBackExitPreference, and calling goHome otherwise.
	 */
	public final void advanceRemoval() {
		resetState();

		boolean hasDuePackages = repository.pollDueRemovals(false) != null;

		if (hasDuePackages) {
			startRemoval(false);
		} else {
			if (restartPending) {
				RemovalView view = this.view;
				if (view != null) view.openMainScreen();
			} else if (preferences.read(UseBackExitPreference.instance)) {
				RemovalView view = this.view;
				if (view != null) view.goBack();

				view = this.view;
				if (view != null) view.goBack();
			} else {
				RemovalView view = this.view;
				if (view != null) view.goHome();
			}

			// Cleared only when nothing is due, so restartPending holds across a chain of packages
			// until the last one finishes.
			restartPending = false;
		}
	}
}
