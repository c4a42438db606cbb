package events

/** Anything posted on the [EventBus]. */
interface Event

/** Run the due removals; [ignoreTime] runs every scheduled one. */
class PermissionsChangedEvent @JvmOverloads constructor(
  @JvmField val ignoreTime: Boolean,
  @JvmField val restartPending: Boolean,
  @JvmField val workaroundPending: Boolean = false
) : Event

/** The search text of the main screen changed. */
class PermissionChangedEvent(@JvmField val query: String) : Event

/** The app lists were loaded again. */
object PermissionsLoadedEvent : Event

/** A setting that the removal engine reads changed. */
object SettingsChangedEvent : Event

/** A notification about a removal was acted on. */
object ScheduleEvent : Event

/** The system closed its dialogs for [action] (homekey, recentapps, fs_gesture, …). */
class ReasonEvent(@JvmField val action: String?) : Event

/** The screen turned off, or the user unlocked it. */
class ScreenStateEvent(@JvmField val screenOn: Boolean) : Event

/** A package was installed. */
object AppInstalledEvent : Event

/** Posted where nothing needs to happen; the removal presenter ignores it. */
object IgnoredEvent : Event
