/*
 * Application-wide dependency graph: it owns the application Context, one lazy provider per shared
 * service, and one provider per screen, receiver, service or widget that supplies that target's
 * injector factory. The constructor first creates the injector factory providers, each holding
 * this component. It then checks the context and builds the service providers in dependency order,
 * so each one only captures lazies assigned above it. Injectors and subcomponents read these
 * public fields directly and call get() on the lazies they need at injection time.
 */
package app.injection;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.accessibility.permission.PermissionGroupHandler;
import app.accessibility.permission.RemoverProvider;
import app.backup.BackupOperations;
import app.log.Logger;
import app.log.LoggerFactory;
import app.notification.Notifier;
import app.notification.PermissionNotifierFactory;
import app.permission.AppRepository;
import app.permission.revoke.ManagerProvider;
import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;
import app.removal.db.RemovalDao;

import java.text.DateFormat;

import app.di.DependencyFactory;
import di.InstanceFactory;
import di.Memoizer;
import events.EventBus;
import inject.Lazy;
import modules.AppComponent;
import root.KeyedProvider;
import root.RootCommander;
import scheduling.DefaultSchedulerProviderFactory;
import scheduling.SchedulerProvider;

public final class AppComponent2 {
    /**
     * self is this same instance; the factory providers hand it to each injector factory they
     * create.
     */
    public final AppComponent2 self = this;
    public final Context context;
    /**
     * Providers created in the constructor from this component; for example,
     * runActivityInjectorFactoryProvider returns a new injector factory on every get().
     */
    public AllAppsFragmentInjectorFactoryProvider allAppsFragmentInjectorProvider;
    public EasterEggInjectorFactoryProvider easterEggActivityInjectorProvider;
    public ProvidedInjectorFactoryProvider easterEggFragmentInjectorProvider;
    public HelpFragmentInjectorFactoryProvider helpFragmentInjectorProvider;
    public ProblemsFragmentInjectorFactoryProvider problemsFragmentInjectorProvider;
    public RecentFragmentInjectorFactoryProvider recentFragmentInjectorProvider;
    public ScheduleActivityInjectorFactoryProvider scheduleActivityInjectorProvider;
    public PermissionServiceInjectorFactoryProvider permissionServiceInjectorFactoryProvider;
    public PermissionReceiverInjectorFactoryProvider permissionReceiverInjectorFactoryProvider;
    public RunActivityInjectorFactoryProvider runActivityInjectorFactoryProvider;
    public FailedReceiverInjectorFactoryProvider failedReceiverInjectorFactoryProvider;
    public MainActivityInjectorFactoryProvider mainActivityInjectorFactoryProvider;
    public InfoFragmentInjectorFactoryProvider infoFragmentInjectorProvider;
    public ReceiverInjectorFactoryProvider screenReceiverInjectorProvider;
    public SettingsFragmentInjectorFactoryProvider settingsFragmentInjectorProvider;
    public SettingsActivityInjectorFactoryProvider settingsActivityInjectorProvider;
    public SetupActivityInjectorFactoryProvider setupActivityInjectorProvider;
    public ReasonReceiverInjectorFactoryProvider reasonReceiverInjectorProvider;
    public ShutdownReceiverInjectorFactoryProvider shutdownReceiverInjectorProvider;
    public NotificationSettingsActivityInjectorFactoryProvider notificationSettingsActivityInjectorProvider;
    public HowItWorksFragmentInjectorFactoryProvider howItWorksFragmentInjectorProvider;
    public WidgetInjectorFactoryProvider widgetInjectorProvider;
    public ShortcutActivityInjectorFactoryProvider shortcutActivityInjectorProvider;
    public InstanceFactory contextFactory;
    /**
     * Shared services, each reached through the lazy chain built in the constructor; consumers
     * call get() during injection rather than when they are constructed.
     */
    public Lazy<RemovalDao> removalDao;
    public Lazy<Logger> logger;
    public Lazy<PackageManager> packageManager;
    public Lazy<AppRepository> appRepository;
    public Lazy<SharedPreferences> sharedPreferences;
    public Lazy<PreferenceStore> preferenceStore;
    public Lazy<RemovalScheduler> removalScheduler;
    public Lazy<SchedulerProvider> schedulerProvider;
    public Lazy<EventBus> bus;
    public Lazy<NotificationManager> notificationManager;
    public Lazy<BackupOperations> backupOperations;
    public Lazy<RootCommander> rootCommander;
    public Lazy<DateFormat> dateFormat;
    public Lazy<PermissionGroupHandler> permissionGroupHandler;
    public Lazy<Notifier> notifier;

    public AppComponent2(AppComponent appModule, AppComponent componentModule, Context context) {
        this.context = context;
        // Each injector factory provider receives this component before any service field below is
        // assigned, so it must not read those fields while being constructed.
        this.allAppsFragmentInjectorProvider = new AllAppsFragmentInjectorFactoryProvider(this);
        this.easterEggActivityInjectorProvider = new EasterEggInjectorFactoryProvider(this);
        this.easterEggFragmentInjectorProvider = new ProvidedInjectorFactoryProvider(this);
        this.helpFragmentInjectorProvider = new HelpFragmentInjectorFactoryProvider(this);
        this.problemsFragmentInjectorProvider = new ProblemsFragmentInjectorFactoryProvider(this);
        this.recentFragmentInjectorProvider = new RecentFragmentInjectorFactoryProvider(this);
        this.scheduleActivityInjectorProvider = new ScheduleActivityInjectorFactoryProvider(this);
        this.permissionServiceInjectorFactoryProvider = new PermissionServiceInjectorFactoryProvider(this);
        this.permissionReceiverInjectorFactoryProvider = new PermissionReceiverInjectorFactoryProvider(this);
        this.runActivityInjectorFactoryProvider = new RunActivityInjectorFactoryProvider(this);
        this.failedReceiverInjectorFactoryProvider = new FailedReceiverInjectorFactoryProvider(this);
        this.mainActivityInjectorFactoryProvider = new MainActivityInjectorFactoryProvider(this);
        this.infoFragmentInjectorProvider = new InfoFragmentInjectorFactoryProvider(this);
        this.screenReceiverInjectorProvider = new ReceiverInjectorFactoryProvider(this);
        this.settingsFragmentInjectorProvider = new SettingsFragmentInjectorFactoryProvider(this);
        this.settingsActivityInjectorProvider = new SettingsActivityInjectorFactoryProvider(this);
        this.setupActivityInjectorProvider = new SetupActivityInjectorFactoryProvider(this);
        this.reasonReceiverInjectorProvider = new ReasonReceiverInjectorFactoryProvider(this);
        this.shutdownReceiverInjectorProvider = new ShutdownReceiverInjectorFactoryProvider(this);
        this.notificationSettingsActivityInjectorProvider = new NotificationSettingsActivityInjectorFactoryProvider(this);
        this.howItWorksFragmentInjectorProvider = new HowItWorksFragmentInjectorFactoryProvider(this);
        this.widgetInjectorProvider = new WidgetInjectorFactoryProvider(this);
        this.shortcutActivityInjectorProvider = new ShortcutActivityInjectorFactoryProvider(this);
        // A null context is rejected before contextFactory wraps it, since many of the bindings
        // below take contextFactory as their input.
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }

        // Wraps the context so it can be passed to the factories below as their context input.
        InstanceFactory contextInstance = this.contextFactory = new InstanceFactory<>(context);
        // The removal DAO depends only on the context, and it is the one binding here that goes
        // through appModule instead of componentModule.
        this.removalDao = Memoizer.memoize(new DependencyFactory(appModule, contextInstance, 0));
        LoggerFactory loggerFactory = new LoggerFactory(this.contextFactory);
        // SwitchProvider id 1 returns the logger made by LoggerFactory after a null check.
        this.logger = Memoizer.memoize(new SwitchProvider(componentModule, loggerFactory, 1));
        // The ModuleProvider calls taking contextFactory differ only in their trailing number (3
        // here, 6 for shared preferences, 2 for the notification manager), so that number alone
        // decides which object each one yields.
        Lazy packageManagerProvider = this.packageManager = Memoizer.memoize(new ModuleProvider(componentModule, this.contextFactory, 3));
        // The app repository is built from the context and the package manager lazy, then passed
        // through SwitchProvider id 3, which casts it to PermissionRepository and rejects null.
        DependencyFactory appRepositoryFactory = new DependencyFactory(this.contextFactory, packageManagerProvider);
        this.appRepository = Memoizer.memoize(new SwitchProvider(componentModule, appRepositoryFactory, 3));
        Lazy sharedPreferencesProvider = this.sharedPreferences = Memoizer.memoize(new ModuleProvider(componentModule, this.contextFactory, 6));
        // The preference store is three providers deep: shared preferences feed KeyedProvider 1,
        // which feeds ModuleProvider 4.
        KeyedProvider preferenceStoreFactory = new KeyedProvider(1, sharedPreferencesProvider);
        Lazy preferenceStoreProvider = this.preferenceStore = Memoizer.memoize(new ModuleProvider(componentModule, preferenceStoreFactory, 4));
        // The removal scheduler factory takes the DAO, logger, repository and preference store
        // lazies, so all four must be assigned before this line.
        ManagerProvider removalSchedulerFactory = new ManagerProvider(this.removalDao, this.logger, this.appRepository, preferenceStoreProvider, 0);
        this.removalScheduler = Memoizer.memoize(new ModuleProvider(componentModule, removalSchedulerFactory, 5));
        // The scheduler provider factory is a shared instance held by InstanceHolder; id 4 reaches
        // SwitchProvider's default branch, which casts the result to DefaultSchedulerProvider.
        DefaultSchedulerProviderFactory schedulerProviderFactory = DefaultSchedulerProviderFactory.InstanceHolder.INSTANCE;
        Lazy schedulerProviderProvider = this.schedulerProvider = Memoizer.memoize(new SwitchProvider(componentModule, schedulerProviderFactory, 4));
        // SwitchProvider id 0 builds the EventBus from the scheduler provider lazy, so bus must be
        // set after schedulerProvider.
        this.bus = Memoizer.memoize(new SwitchProvider(componentModule, schedulerProviderProvider, 0));
        this.notificationManager = Memoizer.memoize(new ModuleProvider(componentModule, this.contextFactory, 2));
        // Backup operations need the context, removal scheduler and preference store lazies.
        RemoverProvider backupOperationsFactory = new RemoverProvider(this.contextFactory, this.removalScheduler, this.preferenceStore, 2);
        this.backupOperations = Memoizer.memoize(new ModuleProvider(componentModule, backupOperationsFactory, 1));
        KeyedProvider rootCommanderFactory = new KeyedProvider(0, this.logger);
        this.rootCommander = Memoizer.memoize(new ModuleProvider(componentModule, rootCommanderFactory, 0));
        // The date format takes componentModule itself as its input rather than another lazy.
        this.dateFormat = Memoizer.memoize(new KeyedProvider(2, componentModule));
        // The two handler factories differ only in their trailing number; both go into a single
        // RemoverProvider with componentModule, which yields the permission group handler.
        RemoverProvider primaryHandlerFactory = new RemoverProvider(this.logger, this.appRepository, this.contextFactory, 1);
        RemoverProvider alternateHandlerFactory = new RemoverProvider(this.logger, this.appRepository, this.contextFactory, 0);
        this.permissionGroupHandler = Memoizer.memoize(new RemoverProvider(componentModule, primaryHandlerFactory, alternateHandlerFactory));
        // The notifier needs the context, preference store, notification manager and app
        // repository, so it comes after all four; SwitchProvider id 2 returns it after a null
        // check.
        PermissionNotifierFactory notifierFactory = new PermissionNotifierFactory(this.contextFactory, this.preferenceStore, this.notificationManager, this.appRepository);
        this.notifier = Memoizer.memoize(new SwitchProvider(componentModule, notifierFactory, 2));
    }
}
