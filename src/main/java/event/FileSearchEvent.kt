package event

/** Posted when the cloud search's keyword changes: each result page searches again. */
class FileSearchEvent
