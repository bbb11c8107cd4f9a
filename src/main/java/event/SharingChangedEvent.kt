package event

/** Posted when a share link was changed or cancelled; the My sharing list reloads on it. */
class SharingChangedEvent
