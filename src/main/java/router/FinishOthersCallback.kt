package router

/** Implemented by MainActivity; the first commit declares no member of it. */
interface FinishOthersCallback
