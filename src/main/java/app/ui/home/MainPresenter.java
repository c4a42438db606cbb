/*
 * Checks the repository each time a view attaches and opens the setup when it is not loaded, and
 * turns each search query into an event on the bus.
 */
package app.ui.home;

import app.advisor.PermissionAdvisor;
import app.base.ViewPresenter;
import app.permission.AppRepository;
import app.preferences.PreferenceStore;

import com.solvino.permission.ui.home.MainActivity;

import events.EventBus;
import events.PermissionChangedEvent;

/**
 * Presenter of the main screen: hands the search text to the lists and sends a user whose
 * accessibility service is not enabled yet to the setup.
 */
public final class MainPresenter extends ViewPresenter<MainActivity> {
    public final EventBus bus;
    public final PreferenceStore preferences;
    public final AppRepository repository;
    public final PermissionAdvisor advisor;

    public MainPresenter(EventBus bus, PreferenceStore preferences, AppRepository repository, PermissionAdvisor advisor) {
        this.bus = bus;
        this.preferences = preferences;
        this.repository = repository;
        this.advisor = advisor;
    }

    @Override
    public void attachView(MainActivity view) {
        // super runs first so the view is attached before openSetup is called; the check repeats
        // on every attach.
        super.attachView(view);
        if (!repository.isLoaded()) {
            view.openSetup();
        }
    }

    public void search(String query) {
        // A new event per query, empty text included, with no debouncing.
        bus.post(new PermissionChangedEvent(query));
    }
}
