package app.bouncer;

import app.advisor.PermissionAdvisor;
import app.event.BroadcastEvent;
import app.event.Event;
import app.event.EventBus;
import app.event.IgnoredEvent;
import app.event.PermissionsChangedEvent;
import app.event.ScheduleEvent;
import app.event.ScreenStateEvent;
import app.event.SettingsChangedEvent;
import app.log.Logger;
import app.model.AppTag;
import app.model.ChangeSource;
import app.model.HistoryType;
import app.model.PermissionEntry;
import app.model.PermissionGroup;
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
import app.root.RootCommander;
import app.scheduler.SchedulerProvider;
import app.util.AppComponent;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Drives one removal at a time: takes the next due permission entries, revokes them through root
 * commands or a bounce done by the view, then moves on to the next due package or leaves the
 * screen. The per-removal fields are cleared together by resetState.
 */
public final class RemovalPresenter extends BasePresenter {
	public final RemovalScheduler repository;
	public final EventBus eventBus;
	public final Logger logger;
	public final SchedulerProvider scheduleProvider;
	public final AppRepository permissionsManager;
	public final Notifier notificationsFactory;
	public final RootCommander commander;
	public final PermissionAdvisor diagnostics;
	public final PreferenceStore preferences;

	public HashMap<String, List<String>> grantedPermissions;
	public String removingPackage;
	public long removalStartTime;
	public ChangeSource removalReason;
	public List<PermissionEntry> pendingPackages;
	public boolean needsRecentsHandling;
	public boolean screenOffWhileRemoving;
	public boolean permissionsDialogShowing;
	public boolean homeWorkaroundActive;
	public boolean workaroundPending;
	public boolean removalInProgress;
	public boolean cancelRequested;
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
		// Starts as an empty map rather than null, so events delivered before the snapshot below
		// is taken still find a map.
		this.grantedPermissions = new HashMap<>();

		l5.d_2<Event> eventObserver = new l5.d_2<Event>(
				(Event event) -> {
					if (event instanceof PermissionsChangedEvent) {
						PermissionsChangedEvent event2 = (PermissionsChangedEvent) event;
						// Stored before startRemoval because it reads restartPending for the toast
						// and workaroundPending for the home workaround choice.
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
						if (view != null) view.onScheduleChanged();
					} else if (event instanceof BroadcastEvent) {
						String action = ((BroadcastEvent) event).action;

						if (removalInProgress) {
							logger.write("Broadcast " + action);
						}

						if (!preferences.read(LockNotificationPreference.instance)) {
							notificationsFactory.cancelAll();
						}

						// detectGrantChanges clears permissionsDialogShowing, so each shown dialog
						// is checked at most once across broadcast and screen events.
						if (permissionsDialogShowing) {
							detectGrantChanges();
						}

						String[] triggeringActions = new String[]{"homekey", "fs_gesture", "recentApps"};

						if (preferences.read(ForceRecentTriggerPreference.instance)) {
							// Grows the array by one and keeps the three defaults in place.
							triggeringActions = Arrays.copyOf(triggeringActions, 4);
							triggeringActions[3] = "recentapps";
						}

						if (a6.b_2.H0(triggeringActions, action) || removalInProgress) {
							if (a6.b_2.H0(triggeringActions, action) && !needsRecentsHandling) {
								showRemovalPrompt();
							}
							needsRecentsHandling = false;
						} else {
							// Only below API level 28 does a broadcast that takes neither branch
							// above arm needsRecentsHandling. The next pass through the branch
							// above then skips the prompt once and clears it.
							needsRecentsHandling = android.os.Build.VERSION.SDK_INT < 28;
						}
					} else if (event instanceof ScreenStateEvent) {
						boolean screenOn = ((ScreenStateEvent) event).screenOn;

						if (removingPackage != null) {
							// The screen went off and came back during a removal, so it is
							// restarted from a clean state. With the "issue_cannot_start" issue
							// active it goes through the prompt, which respects the remove mode.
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
				j5.a_2.d);
		bus.events().E(eventObserver);
		Subscriptions.retain(eventObserver);

		// Baseline of package to granted permissions. detectGrantChanges compares against it and
		// then replaces it.
		HashMap<String, List<String>> currentApps = (HashMap<String, List<String>>) permissionsManager.observeAllApps().b();
		grantedPermissions = currentApps;
	}

	@Override
	public final void attachView(Object o) {
		RemovalView view = (RemovalView) o;
		this.view = view;
		notificationsFactory.createChannel();
	}

	@Override
	public final void onRemovalFinished() {
		logger.write("Finished removing, going home (" + (System.currentTimeMillis() - removalStartTime) + "ms)");

		PermissionEntry[] removed = pendingPackages != null ? pendingPackages.toArray(new PermissionEntry[0]) : new PermissionEntry[0];
		repository.executeRemovals(removed);
		// Requires an active removal; throws NullPointerException once resetState has cleared
		// removingPackage.
		String packageName = Objects.requireNonNull(removingPackage);
		// Refreshes the baseline for this package. Without this, a later re-grant would not raise
		// the count above the stale pre-removal list and would go unnoticed.
		grantedPermissions.put(packageName, permissionsManager.getPermissions(packageName));

		permissionsManager.refresh();

		advanceRemoval();
	}

	@Override
	public final boolean isRemovalInProgress() {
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

		HashMap<String, List<String>> after = (HashMap<String, List<String>>) permissionsManager.observeAllApps().b();
		Map<PermissionGroup, List<String>> changedGroups = new LinkedHashMap<>();
		String changedPackage = null;

		for (Map.Entry<String, List<String>> entry : after.entrySet()) {
			String packageName = entry.getKey();
			List<String> afterPermissions = entry.getValue();

			List<String> grantedList = new ArrayList<>();

			if (grantedPermissions.containsKey(packageName)) {
				List<String> beforePermissions = grantedPermissions.get(packageName);
				if (beforePermissions == null) beforePermissions = new ArrayList<>();

				// A known package counts only if its list grew, and additions are entries missing
				// from the old list. Before [A,B], after [A,C,D] gives [C,D]. Before [A,B], after
				// [B,C] gives nothing because the size did not change.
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
				// Permissions without a group are dropped. A package whose additions are all
				// ungrouped does not stop the scan.
				if (grouped.getKey() == null) continue;
				filteredPermissions.put(grouped.getKey(), grouped.getValue());
			}

			if (!filteredPermissions.isEmpty()) {
				changedGroups.clear();
				changedGroups.putAll(filteredPermissions);
				break;
			}
		}

		// Replaced even when nothing was found, so each addition is reported only once.
		grantedPermissions = after;

		if (!changedGroups.isEmpty() && changedPackage != null) {
			String appName = (String) permissionsManager.observeApp(changedPackage).b();
			logger.write("Detected grant for " + appName);

			for (PermissionGroup group : changedGroups.keySet()) {
				repository.cancelPendingFor(changedPackage, group);
				repository.recordChange(changedPackage, group, HistoryType.GRANTED, System.currentTimeMillis());

				// With auto-remove off, or with no removal state for the group, the user is only
				// notified and nothing is scheduled.
				if (!preferences.read(AutoRemovePreference.instance)) {
					notificationsFactory.showAdded(changedPackage, group, appName);
					continue;
				}

				AppTag appTag = (AppTag) repository.getRemovalState(changedPackage, group).b();
				if (appTag == null) {
					notificationsFactory.showAdded(changedPackage, group, appName);
					continue;
				} else if (preferences.read(ToastsPreference.instance)) {
					RemovalView view = this.view;
					if (view != null) view.showRemovalScheduled(appName, group);
				}

				// Due time in milliseconds: a removalDelay of 60000 schedules the removal one
				// minute from now.
				repository.scheduleRemoval(changedPackage, group, System.currentTimeMillis() + appTag.removalDelay, ChangeSource.FROM_APP);
			}

			permissionsManager.refresh();
		}

		// Cleared unconditionally, so a later broadcast does not check the same dialog again.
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
		// WIDGET mode never prompts. NOTIFICATION posts a notice for the next due package. Any
		// other mode starts removing at once.
		if (preferences.read(RemoveModePreference.instance) == RemoveMode.WIDGET) {
			return;
		} else if (preferences.read(RemoveModePreference.instance) == RemoveMode.NOTIFICATION) {
			z5.a_2 result = repository.pollDueRemovals(false);

			if (result != null) {
				notificationsFactory.showRemovalPending((String) result.c);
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
	 * Clears per-removal state but leaves cancelRequested and restartPending. startRemoval resets
	 * the first and advanceRemoval the second.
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
		if (view != null) view.clearRemoval();
	}

	@SuppressLint("CheckResult")
	public final void startRemoval(boolean ignoreTime) {
		z5.a_2 result = repository.pollDueRemovals(ignoreTime);

		if (result == null) {
			if (ignoreTime) {
				RemovalView view = this.view;
				if (view != null) view.showNothingToRemove();
			}

			permissionsManager.refresh();

			// Only a forced run retries, and only after a new grant was detected. The retry ends
			// because the baseline has already absorbed that grant.
			if (!ignoreTime || !detectGrantChanges()) {
				return;
			}

			startRemoval(true);
			return;
		}

		// With no active removal removalStartTime is 0, so this is large. The checks below test
		// removingPackage first.
		long timeSince = System.currentTimeMillis() - removalStartTime;

		// Repeated triggers shortly after a home workaround bounce are ignored
		if (removingPackage != null && homeWorkaroundActive && timeSince < 400) {
			return;
		}

		String packageName = (String) result.c;
		List<PermissionEntry> permissionEntries = (List<PermissionEntry>) result.d;

		logger.write("Initiating bouncer removal " + packageName + " " + permissionEntries.get(0).source);

		// During a RESET_ALL run a new trigger cancels the current package's remaining entries and
		// advances instead of restarting it.
		if (removingPackage != null && removalReason == ChangeSource.RESET_ALL) {
			logger.write("Skipping " + removingPackage + " during " + removalReason);

			PermissionEntry[] skipped = pendingPackages != null ? pendingPackages.toArray(new PermissionEntry[0]) : new PermissionEntry[0];
			repository.cancelRemovals(skipped);
			advanceRemoval();
			return;
		}

		// A removal still unfinished after 2500 ms is treated as stuck: the user is told, the
		// state is cleared, and the new removal is not started.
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
		if (view != null) view.showRemoving(packageName, permissionEntries);

		// Set only after resetState, which would otherwise wipe these fields. get(0) assumes the
		// due list is non-empty.
		removingPackage = packageName;
		pendingPackages = permissionEntries;
		removalReason = permissionEntries.get(0).source;
		removalStartTime = System.currentTimeMillis();
		removalInProgress = true;
		cancelRequested = false;

		if (preferences.read(RootPreference.instance)) {
			List<String> permissionsForPackage = new ArrayList<>();
			if (pendingPackages != null) {
				for (PermissionEntry entry : pendingPackages) {
					a6.d_2.O0(a6.b_2.L0(entry.group.permissions), permissionsForPackage);
				}
			}

			List<String> cmds = new ArrayList<>(a6.b_2.G0(permissionsForPackage));

			// One pm revoke command per permission gathered from every entry's group, all sent as
			// one batch.
			for (String pkg : permissionsForPackage)
				cmds.add("pm revoke " + removingPackage + " " + pkg);

			commander.execute(cmds.toArray(new String[0]));

			// The root path records the removal and resets at once. Further due packages start
			// immediately through recursion.
			PermissionEntry[] removed = pendingPackages != null ? pendingPackages.toArray(new PermissionEntry[0]) : new PermissionEntry[0];
			repository.executeRemovals(removed);

			permissionsManager.refresh();
			resetState();

			if (repository.pollDueRemovals(false) != null) {
				startRemoval(false);
				return;
			}

			// Only reached when nothing more is due. Completion is delivered to onRemovalFinished,
			// and errors print their stack trace.
			m5.a_2 completion = commander.finish();
			e5.b_2 subscribeScheduler = scheduleProvider.subscribeScheduler();
			if (subscribeScheduler == null) {
				throw new NullPointerException("scheduler is null");
			}
			m5.b_2 subscribed = new m5.b_2(completion, subscribeScheduler);
			d5.j_2 observeScheduler = scheduleProvider.observeScheduler();
			if (observeScheduler == null) {
				throw new NullPointerException("scheduler is null");
			}
			androidx.activity.result.c_2 observed = new m5.c_2(subscribed, observeScheduler);
			observed.B(new l5.c_2(this::onRemovalFinished, error -> ErrorPrinter.INSTANCE.c(error)));
		} else {
			// Without root, the view performs the bounce
			boolean shouldShowWorkaround = preferences.read(RemoveModePreference.instance) == RemoveMode.HOME_WORKAROUND && !workaroundPending;
			homeWorkaroundActive = shouldShowWorkaround;

			view = this.view;
			if (view != null) view.bounce(packageName, shouldShowWorkaround);
		}

		// No app-name toast when a restart is pending.
		if (!restartPending && preferences.read(ToastsPreference.instance)) {
			AppComponent.applySchedulers(permissionsManager.observeApp(packageName), scheduleProvider)
					.a(new o5.b_2<>(
							displayName -> {
								RemovalView view2 = this.view;
								if (view2 != null) view2.showAppName((String) displayName);
							},
							j5.a_2.d));
		}

		workaroundPending = false;
	}

	public final void advanceRemoval() {
		resetState();

		boolean hasDuePackages = repository.pollDueRemovals(false) != null;

		if (hasDuePackages) {
			startRemoval(false);
		} else {
			if (restartPending) {
				RemovalView view = this.view;
				if (view != null) view.restart();
			} else if (preferences.read(UseBackExitPreference.instance)) {
				RemovalView view = this.view;
				if (view != null) view.goBack();

				view = this.view;
				if (view != null) view.goBack();
			} else {
				RemovalView view = this.view;
				if (view != null) view.goHome();
			}

			// Cleared only after the last due package, so the restart waits for the whole chain.
			restartPending = false;
		}
	}
}
